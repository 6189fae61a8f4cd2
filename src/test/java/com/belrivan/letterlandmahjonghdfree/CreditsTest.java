/*
 * Opens the credits from the main menu and checks that, while they show, the Play and More games
 * buttons do nothing and start no activity. The credits then close both by their own button and by
 * the back key, after which Play works again.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class CreditsTest extends GameTest {
    @Test
    public void creditsLockTheMenuAndCloseByTheirButtonOrBack() {
        launchToMainMenu();
        tap(912, 59);
        assertEquals(Layers.CREDITS_LAYER, layer());
        tap(512, 80);
        tap(112, 59);
        assertEquals("Play and More games are locked", Layers.CREDITS_LAYER, layer());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A raw down and up with no wait after it, so the frame-loop timing check starts right
        // after the press.
        touch(MotionEvent.ACTION_DOWN, 722, 667);
        touch(MotionEvent.ACTION_UP, 722, 667);
        assertRemovedOnTheFrameLoop();
        assertEquals(Layers.MAIN_LAYER, layer());

        tap(912, 59);
        assertEquals(Layers.CREDITS_LAYER, layer());
        activity.onBackPressed();
        assertRemovedOnTheFrameLoop();
        assertEquals(Layers.MAIN_LAYER, layer());
        tap(512, 80);
        assertEquals("Play is unlocked", Layers.CHAPTER_LAYER, layer());
    }

    /** The credits stay until the frame loop runs, whatever time their timer takes. */
    private void assertRemovedOnTheFrameLoop() {
        CCSprite credits = ReflectionHelpers.getStaticField(MainMenuLayer.class, "spCreditBG");
        // Real time alone runs the game's timer threads but not the frame loop, so the sprite must
        // still be attached at this point.
        sleep(1200);
        assertNotNull("removed on the frame loop", credits.getParent());
        play(1600);
        assertNull(credits.getParent());
    }
}
