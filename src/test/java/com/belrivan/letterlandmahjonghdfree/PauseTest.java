/*
 * Opens chapter 2, level 12 and checks the pause screen. It should show the chapter and level
 * digits, stop the seconds counter, and resume by its button or the back key. It can also leave to
 * the level screen with the menu song, turn music and sounds off in both the globals and the saved
 * preferences, and deal the board anew.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PauseTest extends GameTest {
    @Test
    public void pauseMenuResumesSwitchesAndSavesSoundsDealsAnewAndLeaves() {
        launchToMainMenu();
        openLevel(2, 12);
        tap(987.5f, 43.5f);
        assertEquals(Layers.PAUSE_SCREEN, layer());
        // Level 12 shows as digit 1 in level1 and digit 2 in level2, and the chapter sprite shows
        // 2.
        assertShows("chapter", "Numbers/U_num02.png");
        assertShows("level1", "Numbers/U_num01.png");
        assertShows("level2", "Numbers/U_num02.png");
        int seconds = field("seconds");
        play(2000);
        assertEquals("timer stopped", seconds, (int) field("seconds"));
        tap(150, 440);
        assertEquals(Layers.GAME_LAYER, layer());
        assertTrue("timer runs", (int) field("seconds") > seconds);

        tap(987.5f, 43.5f);
        activity.onBackPressed();
        // Real time only: the back key's close waits for the frame loop, so the layer must not
        // have changed yet.
        sleep(700);
        assertEquals("the pause screen goes on the frame loop", Layers.PAUSE_SCREEN, layer());
        play(1600);
        assertEquals(Layers.GAME_LAYER, layer());

        tap(987.5f, 43.5f);
        tap(150, 123);
        assertEquals(Layers.LEVEL_SCREEN, layer());
        assertEquals(R.raw.menu, ESMusicPlayer.nCurrentSongID);
        assertTrue(music().isPlaying());

        // Taps level 1, the grid's first spot, to get back onto a board.
        tap(80, 640);
        CCMenu board = field("tilesMenu");
        tap(987.5f, 43.5f);
        tap(104, 214);
        tap(200, 214);
        SharedPreferences settings = activity.getSharedPreferences("LetterLandMHDFree", 0);
        assertFalse(Globals.bMusic || settings.getBoolean("Music", true));
        assertFalse(Globals.bSounds || settings.getBoolean("Sounds", true));
        assertFalse(music().isPlaying());
        tap(150, 304);
        assertEquals(Layers.GAME_LAYER, layer());
        // Dealing anew builds a new tiles menu, so the reference taken earlier no longer matches.
        assertNotSame("dealt anew", board, field("tilesMenu"));
        assertEquals(12, tiles().size());
    }

    /**
     * Compares the sprite's texture by identity with the cache's texture for the image, relying on
     * the cache handing back the same texture for an image already loaded.
     */
    private static void assertShows(String sprite, String image) {
        CCSprite number = field(sprite);
        assertSame(CCTextureCache.sharedTextureCache().addImage(image), ReflectionHelpers.getField(number, "texture"));
    }
}
