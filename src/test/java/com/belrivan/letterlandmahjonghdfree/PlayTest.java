/*
 * Presses and releases the main menu's play button at (512, 80). After 200 ms of play it checks
 * that the click sound played and that the button is scaled to about 1.3. After 1400 ms more it
 * checks that the chapter screen is showing.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.cocos2d.menus.CCMenuItemImage;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PlayTest extends GameTest {
    @Test
    public void playClicksPulsesAndFadesToTheChapterScreen() {
        launchToMainMenu();
        touch(MotionEvent.ACTION_DOWN, 512, 80);
        touch(MotionEvent.ACTION_UP, 512, 80);
        play(200);
        assertTrue(played(R.raw.click1));
        CCMenuItemImage item = ReflectionHelpers.getStaticField(MainMenuLayer.class, "itemPlay");
        assertEquals(1.3f, item.getScale(), 0.1f);
        play(1400);
        assertEquals(Layers.CHAPTER_LAYER, layer());
        assertTrue(screen() instanceof ChapterLayer);
    }
}
