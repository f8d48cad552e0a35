/**
 * Shared settings: the tick period in milliseconds and a sound on/off switch.
 */
public class GameState {
	public int frameTime		= 50;
	public boolean soundEnabled	= true;
}
