/*
 * Plays MIDI sound effects and a title tune through MIDP media players, one sound at a time, gated
 * by an active flag, the game's sound setting and a cooldown. loadSounds must run before play can
 * do anything; it fills one realized Player per entry of soundFiles. play replaces the running
 * sound only when the new one's priority is at least as high. tick counts the cooldown down by the
 * game's frame time, so play calls made in the 500 units after a successful start are dropped.
 * release stops and closes every player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundManager {
    private GameState game;

    private volatile boolean active = true;

	/**
	 * Static, so all instances share it; -1 means no sound is tracked.
	 */
	private static int playingIndex = -1;
	private Player[] players		= null;
	private int loadedCount			= 0;
	private Player musicPlayer;
	private Player auxPlayer;

	private int cooldown			= 0;

	private volatile int currentPriority	= 0;

	private static final String[] soundFiles = {
	    "sfx/asteroids_explode.mid",
	    "sfx/asteroids_fire.mid",
	    "sfx/centipede_enemy_enter.mid",
	    "sfx/centipede_explode.mid",
	    "sfx/centipede_fire.mid",
	    "sfx/centipede_mushroom_grow.mid",
	    "sfx/combat_fire.mid",
	    "sfx/combat_hit.mid",
        "sfx/title_tune.mid"
	};

	/**
	 * Parallel to soundFiles and indexed by the byte constants below.
	 */
	private static final byte[] priorities = {
        10, // ASTEROIDS_EXPLODE
        10, // ASTEROIDS_FIRE
        10, // CENTIPEDE_ENTER
        10, // CENTIPEDE_EXPLODE
        10, // CENTIPEDE_FIRE
        10, // MUSHROOM_GROW
        10, // COMBAT_FIRE
        10, // COMBAT_HIT
        50, // TITLE_TUNE
	};

	/**
	 * The constants below take 0 to 8 in order, leaving this at 9, which sizes the players array
	 * and bounds every loop over it.
	 */
	private static byte soundCount = 0;
    public static final byte
        ASTEROIDS_EXPLODE = soundCount++,
        ASTEROIDS_FIRE = soundCount++,
        CENTIPEDE_ENTER = soundCount++,
        CENTIPEDE_EXPLODE = soundCount++,
        CENTIPEDE_FIRE = soundCount++,
        MUSHROOM_GROW = soundCount++,
        COMBAT_FIRE = soundCount++,
        COMBAT_HIT = soundCount++,
        TITLE_TUNE = soundCount++;

	SoundManager( GameState game ) {
        this.game = game;
	}

    public void tick() {
        // May go below zero; play only checks for a positive value.
        if( cooldown > 0 ) cooldown -= game.frameTime;
    }

    private synchronized void setActive( boolean active ) { this.active = active; }

	void activate() {
		setActive( true );
		// Clears whatever sound was running before the manager went inactive.
		stopPlaying();
		onUpdate();
	}

	void deactivate() {
		setActive( false );
	}

	public boolean isAvailable() { return true; }

	public void loadSounds() {
		if( players == null ) {
			players = new Player[ soundCount ];
		}

        for( int i = 0; i < soundCount; ++i ) {
			try {
				// The resource path has no leading slash, so it resolves relative to this class.
				InputStream is = getClass().getResourceAsStream( soundFiles[ i ] );
				players[ i ] = Manager.createPlayer( is, "audio/midi" );
				players[ i ].realize();
			} catch( Exception e ) {
				System.out.println( "Exception caught! (" + e.toString() + ")" );
				// A failed sound keeps a null slot, which play and release both skip.
				if( players[ i ] != null ) {
					players[ i ].close();
					players[ i ] = null;
				}
			}
		}
	}

	public void release() {
		if( players != null ) {
			stopPlaying();
			for( int i = 0; i < soundCount; ++i ) {
				if( players[ i ] != null ) {
					players[ i ].deallocate();
					players[ i ].close();
					players[ i ] = null;
				}
			}
			players = null;
		}
		onUpdate();
		if( musicPlayer != null ) {
			musicPlayer.deallocate();
			musicPlayer.close();
		}
		if( auxPlayer != null ) {
			auxPlayer.deallocate();
			auxPlayer.close();
		}
		musicPlayer = auxPlayer = null;
	}

    public void play( byte sound, int vol, int loops ) {
        if( cooldown > 0 || !game.soundEnabled ) return;

        // sounds are only played while the manager is flagged active
        if( players == null || !active ) return;

		// Any exception not caught by the inner handlers, such as one from getState, clears the
		// tracked sound and its priority.
		try {
            if( playingIndex != -1 && players[ playingIndex ].getState() == Player.STARTED ) {
                // Equal priority replaces the running sound: a fire effect (10) is ignored during
                // the title tune (50), while the title tune stops any effect.
                if( priorities[ sound ] < currentPriority ) return;
                stopPlaying();
            }

            // A sound whose file failed to load has a null slot and is not played.
            if( players[ sound ] == null ) return;
            playingIndex = sound;

            try { players[ sound ].prefetch(); } catch( Exception e ) {}
            try { players[ sound ].setMediaTime(0); } catch( Exception e ) {}
            if( loops == 0 ) {
                // A loop count of -1 makes the player loop until stopped.
                loops = -1;
            }
            try { players[ sound ].setLoopCount( loops ); } catch( Exception e ) {}

            try {
                players[ sound ].start();
                // The cooldown starts only if start succeeded.
                cooldown = 500;
            } catch( Exception e ) {
            }
            currentPriority = priorities[ sound ];
        } catch( Exception e ) { playingIndex = -1; currentPriority = 0; }
    }

    public void stopPlaying() {
		if( players == null ) return;
        if( playingIndex != -1 ) {
			if( players[ playingIndex ] != null ) {
				try { players[ playingIndex ].stop(); } catch( MediaException e ) {}
				playingIndex = -1;
			}
		}
	}

	public boolean isPlaying() {
		// A sound that has finished is no longer STARTED, so it counts as not playing.
		if( players != null && playingIndex != -1 && players[ playingIndex ].getState() == Player.STARTED ) return true;
		return false;
	}

	public boolean isPaused() { return false; }

	void onSizeChanged( int width, int height ) {
	}

	public void onUpdate() {
	}
}
