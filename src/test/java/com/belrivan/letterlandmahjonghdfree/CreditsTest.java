package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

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
        tap(722, 667);
        assertEquals(Layers.MAIN_LAYER, layer());

        tap(912, 59);
        assertEquals(Layers.CREDITS_LAYER, layer());
        back();
        assertEquals(Layers.MAIN_LAYER, layer());
        tap(512, 80);
        assertEquals("Play is unlocked", Layers.CHAPTER_LAYER, layer());
    }
}
