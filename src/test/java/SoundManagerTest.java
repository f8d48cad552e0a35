/*
 * Tests SoundManager through one shared instance, so reset() re-enables and activates sound before
 * each test and runs ten ticks, the wait that playRefused shows must follow a stop. Players are
 * read by reflection from the private players array, indexed by sound id. Cases cover refused
 * play, priority between sounds, a missing player, and release followed by reload.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoundManagerTest {
	static GameState game = new GameState();
	static SoundManager sound = new SoundManager( game );

	@BeforeClass public static void load() { sound.loadSounds(); }

	@Before public void reset() {
		game.soundEnabled = true;
		sound.activate();
		ticks( 10 );
	}

	static void ticks( int n ) { for( int i = 0; i < n; ++i ) sound.tick(); }

	static Player[] players( SoundManager s ) throws Exception {
		java.lang.reflect.Field f = SoundManager.class.getDeclaredField( "players" );
		f.setAccessible( true );
		return (Player[]) f.get( s );
	}

	/**
	 * True when the player at that id is in the STARTED state.
	 */
	static boolean started( byte id ) throws Exception {
		return players( sound )[ id ].getState() == Player.STARTED;
	}

	@Test public void playRefused() {
		sound.deactivate();
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		assertFalse( sound.isPlaying() );
		sound.activate();
		game.soundEnabled = false;
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		assertFalse( sound.isPlaying() );
		game.soundEnabled = true;
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		sound.stopPlaying();
		// Nine ticks after a stop, play is still refused; the tenth tick lets it through.
		ticks( 9 );
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		assertFalse( sound.isPlaying() );
		ticks( 1 );
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		assertTrue( sound.isPlaying() );
	}

	@Test public void priority() throws Exception {
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		ticks( 10 );
		// Fire must not displace the running title tune, yet after a stop and ten ticks, hit does
		// displace fire.
		sound.play( SoundManager.COMBAT_FIRE, 100, 0 );
		assertTrue( started( SoundManager.TITLE_TUNE ) );
		assertFalse( started( SoundManager.COMBAT_FIRE ) );
		sound.stopPlaying();
		ticks( 10 );
		sound.play( SoundManager.COMBAT_FIRE, 100, 0 );
		ticks( 10 );
		sound.play( SoundManager.COMBAT_HIT, 100, 0 );
		assertTrue( started( SoundManager.COMBAT_HIT ) );
		assertFalse( started( SoundManager.COMBAT_FIRE ) );
	}

	@Test public void soundThatFailedToLoad() throws Exception {
		Player hit = players( sound )[ SoundManager.COMBAT_HIT ];
		// A null slot, as for a sound that failed to load; finally restores it because the
		// instance is shared.
		players( sound )[ SoundManager.COMBAT_HIT ] = null;
		try {
			sound.play( SoundManager.COMBAT_HIT, 100, 0 );
			assertFalse( sound.isPlaying() );
			sound.play( SoundManager.TITLE_TUNE, 100, 0 );
			assertTrue( sound.isPlaying() );
		} finally { players( sound )[ SoundManager.COMBAT_HIT ] = hit; }
	}

	@Test public void stopAndRelease() {
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		sound.stopPlaying();
		assertFalse( sound.isPlaying() );
		ticks( 10 );
		// After release, play does nothing until loadSounds runs again.
		sound.release();
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		assertFalse( sound.isPlaying() );
		sound.loadSounds();
		sound.play( SoundManager.TITLE_TUNE, 100, 0 );
		assertTrue( sound.isPlaying() );
	}
}
