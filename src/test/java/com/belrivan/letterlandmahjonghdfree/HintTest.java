/*
 * Presses the hint button on chapter 1, level 1 and checks that a hint marks a free pair, that a
 * match after a hint adds 10 points, and that after three hints the button is off and marks
 * nothing.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.cocos2d.menus.CCMenuItemImage;
import org.junit.Test;

public class HintTest extends GameTest {
    @Test
    public void threeHintsShowFreePairsScoreTenAndThenTheButtonIsOff() {
        launchToMainMenu();
        openLevel(1, 1);
        tap(987.5f, 107);
        GameScreenLayer.Tile hint1 = field("tileHint1");
        GameScreenLayer.Tile hint2 = field("tileHint2");
        assertTrue(pairs(hint1, hint2) && hint1.isEnabled() && hint2.isEnabled());
        assertEquals("the hint overlay", 1, hint1.getChildren().size());
        tap(987.5f, 107);
        assertEquals("a hint still showing does not count again", 1, (int) field("hintCounter"));

        // The first hint is already showing, so only the later rounds press the button, and each
        // round matches the hinted pair.
        for (int hint = 1; hint <= 3; hint++) {
            if (hint > 1) {
                tap(987.5f, 107);
            }
            int before = field("totalPoints");
            match(new GameScreenLayer.Tile[] {field("tileHint1"), field("tileHint2")});
            assertEquals("a match after a hint scores 10", before + 10, (int) field("totalPoints"));
        }
        CCMenuItemImage button = field("btnHint");
        assertFalse(button.isEnabled());
        tap(987.5f, 107);
        assertNull(field("tileHint1"));
        assertEquals(3, (int) field("hintCounter"));
    }
}
