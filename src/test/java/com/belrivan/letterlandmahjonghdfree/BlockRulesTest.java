/*
 * Checks which tiles of a resumed, hand-built board are free to take a tap. A tile is blocked when
 * it has neighbours on both sides in its level, or when any tile sits wholly or partly above it.
 * Row ends, tiles on top and tiles with one neighbour stay free.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BlockRulesTest extends GameTest {
    @Test
    public void aTileIsBlockedHeldOnBothSidesOrCoveredFromAbove() {
        resume(1, 14, 0, 0, 0,
                tile(0, 0, 0), tile(2, 0, 0), tile(4, 0, 0),
                tile(0, 4, 0), tile(0, 4, 1),
                tile(0, 8, 0), tile(1, 9, 1),
                tile(6, 9, 0), tile(8, 10, 0), tile(10, 11, 0),
                tile(14, 2, 0), tile(16, 2, 0));
        assertEquals(12, tiles().size());
        assertFree(false, 2, 0, 0, "held on both sides");
        assertFree(true, 0, 0, 0, "a row's end");
        assertFree(true, 4, 0, 0, "a row's end");
        assertFree(false, 0, 4, 0, "covered right above");
        assertFree(true, 0, 4, 1, "on top");
        assertFree(false, 0, 8, 0, "half covered from above");
        assertFree(false, 8, 10, 0, "held by neighbours a row lower and a row higher");
        assertFree(true, 6, 9, 0, "one neighbour");
        assertFree(true, 16, 2, 0, "one neighbour");
        GameScreenLayer.Tile blocked = tileAt(8, 10, 0);
        tapTile(blocked);
        // 255 is full opacity and a selected tile drops to 125, so an unchanged value shows the
        // tap was ignored.
        assertEquals("a blocked tile takes no tap", 255, blocked.getOpacity());
    }

    /**
     * Counts the tiles made so far, so the numbers run from 9 upward and no two tiles on this
     * board pair.
     */
    private static int letter;

    private static int[] tile(int col, int row, int level) {
        letter++;
        return new int[] {col, row, level, 8 + letter, 8 + letter};
    }

    private static void assertFree(boolean free, int col, int row, int level, String why) {
        assertEquals(why, free, tileAt(col, row, level).isEnabled());
    }
}
