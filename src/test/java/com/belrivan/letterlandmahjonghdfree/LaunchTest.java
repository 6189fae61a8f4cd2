/*
 * Launches the activity and checks the splash, then the main menu with its song, the seeded
 * chapter table and no saved board. It also checks that a finished song's player is released while
 * a new one starts, and that destroyMusic ends the player.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LaunchTest extends GameTest {
    @Test
    public void launchShowsTheSplashThenTheMainMenuWithItsMusic() {
        launch();
        // A layer of -1 means no menu layer is set yet, and that holds through the splash.
        assertEquals(-1, layer());
        play(2800);
        assertEquals("the splash lasts 3 s", -1, layer());
        play(1400);
        assertEquals(Layers.MAIN_LAYER, layer());
        assertTrue(Globals.EndTransition);
        assertEquals(R.raw.menu, ESMusicPlayer.nCurrentSongID);
        assertTrue(music().isPlaying());
        // Four chapters of 42 rows each, 168 in all.
        assertEquals(4 * 42, count("SELECT COUNT(*) FROM chapterinfo"));
        assertEquals(42, count("SELECT COUNT(*) FROM chapterinfo WHERE chapter=4"));
        assertEquals(0, count("SELECT COUNT(*) FROM tilegame"));

        MediaPlayer song = music();
        shadowOf(song).invokeCompletionListener();
        assertEquals("the finished player is released", ShadowMediaPlayer.State.END, shadowOf(song).getState());
        assertTrue("the song loops", music().isPlaying());
        song = music();
        ESMusicPlayer.destroyMusic();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
    }
}
