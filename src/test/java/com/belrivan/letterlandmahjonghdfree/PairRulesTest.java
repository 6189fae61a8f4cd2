/*
 * Resumes a chapter 4 board of eight free tiles and checks the pairing rules. Pictures below 4
 * pair with each other, as do pictures 4 to 7, while letters pair by number2. It also checks that
 * no tile takes a tap while a selection's tint runs.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

import org.junit.Test;

public class PairRulesTest extends GameTest {
    @Test
    public void shapesPairInTheirGroupAndChapterFourLettersPairByNumber2() {
        // Chapter 4: pictures 8 and 9 are A and a (number2 8), 10 and 11 are B and b (number2 9).
        resume(4, 14, 0, 0, 0,
                new int[] {0, 0, 0, 0, 0}, new int[] {0, 2, 0, 3, 3}, new int[] {0, 4, 0, 4, 4}, new int[] {0, 6, 0, 7, 7},
                new int[] {8, 0, 0, 8, 8}, new int[] {8, 2, 0, 9, 8}, new int[] {8, 4, 0, 10, 9}, new int[] {8, 6, 0, 11, 9});
        assertEquals(8, tiles().size());
        // Selects picture 0, so the next press on picture 4 is a mismatch that moves the selection
        // onto it.
        pick(0, 0);
        press(tileAt(0, 4, 0));
        press(tileAt(0, 6, 0));
        press(tileAt(0, 6, 0));
        // The presses on picture 7 came with no time passing, so they were dropped and the second
        // selection is still the row 4 tile.
        assertSame("no tile takes a tap during the tint", tileAt(0, 4, 0), field("secondSelectedTile"));
        play(400);
        assertEquals("a pyramid and a cube do not pair", 8, tiles().size());
        // Picture 7 pairs with the selected picture 4 tile, because both are in the 4 to 7 group.
        pick(0, 6);
        assertEquals("two cubes pair", 6, tiles().size());
        pick(0, 0);
        pick(0, 2);
        assertEquals("two pyramids pair", 4, tiles().size());
        // number2 8 against 9 is a mismatch that leaves the selection on the B tile, so the next
        // pick pairs it with b.
        pick(8, 0);
        pick(8, 4);
        assertEquals("A and B do not pair", 4, tiles().size());
        pick(8, 6);
        assertEquals("B and b pair", 2, tiles().size());
        pick(8, 0);
        pick(8, 2);
        assertEquals("A and a pair", 0, tiles().size());
    }

    /**
     * Unlike tapTile, lets no time pass after the press.
     */
    private void press(GameScreenLayer.Tile tile) {
        touch(MotionEvent.ACTION_DOWN, tile.getPosition().x, tile.getPosition().y);
        touch(MotionEvent.ACTION_UP, tile.getPosition().x, tile.getPosition().y);
    }

    private void pick(int col, int row) {
        tapTile(tileAt(col, row, 0));
        play(400);
    }
}
