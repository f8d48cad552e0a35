/*
 * Checks one full start, pause and destroy cycle: playing after start, silent after pause, and the
 * private player array null after destroy.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameMIDletTest {
	@Test public void startPauseDestroy() throws Exception {
		GameMIDlet midlet = new GameMIDlet();
		midlet.startApp();
		assertTrue( midlet.sound.isPlaying() );
		midlet.pauseApp();
		assertFalse( midlet.sound.isPlaying() );
		midlet.destroyApp( true );
		assertNull( SoundManagerTest.players( midlet.sound ) );
	}
}
