/*
 * Matches two free pairs on chapter 1 level 1, leaving 8 tiles. It then taps undo at (987.5, 234)
 * and checks that only the last pair returns, visible and enabled. That brings the count back to
 * 10 and costs 100 points.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UndoTest extends GameTest {
    @Test
    public void undoPutsTheLastPairBackForAHundredPoints() {
        launchToMainMenu();
        openLevel(1, 1);
        GameScreenLayer.Tile[] first = freePair();
        match(first);
        GameScreenLayer.Tile[] last = freePair();
        match(last);
        int points = field("totalPoints");
        assertEquals(8, tiles().size());

        tap(987.5f, 234);
        assertEquals(10, tiles().size());
        assertTrue(tiles().contains(last[0]) && tiles().contains(last[1]));
        assertFalse(tiles().contains(first[0]));
        assertTrue(last[0].getVisible() && last[0].isEnabled());
        assertEquals(points - 100, (int) field("totalPoints"));
    }
}
