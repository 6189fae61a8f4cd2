/*
 * Checks that menu buttons and the back key are ignored until a screen finishes fading in, by
 * pressing them right after each screen appears.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;

public class MenuTouchRulesTest extends GameTest {
    @Test
    public void menusAndBackWaitForTheirScreensTransitionToFinish() {
        launch();
        // 3300 ms stops short of the 4200 ms the full fade takes, so the main menu is up but still
        // fading.
        play(3300);
        assertEquals(Layers.MAIN_LAYER, layer());
        click(512, 80);
        activity.onBackPressed();
        play(800);
        assertEquals("main menu still fading in", Layers.MAIN_LAYER, layer());

        click(512, 80);
        play(700);
        assertEquals(Layers.CHAPTER_LAYER, layer());
        click(360, 545);
        activity.onBackPressed();
        play(1500);
        assertEquals("chapter screen was still fading in", Layers.CHAPTER_LAYER, layer());
        click(360, 545);
        play(1400);
        assertEquals(Layers.LEVEL_SCREEN, layer());
    }

    /**
     * A down and up with no wait after it, so the next step follows at once.
     */
    private void click(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
