/*
 * Drives sound through the MIDlet lifecycle: the first start builds state, loads sounds and starts
 * a timer that ticks the sound manager every frame; pause stops sound and destroy cancels the
 * timer and releases it.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	SoundManager sound;
	private Timer timer;

	protected void startApp() {
		// Null marks the first start, so resuming after a pause reuses the loaded sounds and the
		// running timer.
		if( sound == null ) {
			GameState game = new GameState();
			sound = new SoundManager( game );
			sound.loadSounds();
			timer = new Timer();
			timer.schedule( new TimerTask() {
				public void run() { sound.tick(); }
			}, game.frameTime, game.frameTime );
		}
		sound.activate();
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
	}

	protected void pauseApp() {
		sound.stopPlaying();
		sound.deactivate();
	}

	protected void destroyApp( boolean unconditional ) {
		timer.cancel();
		sound.release();
	}
}
