package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AutoReshuffleTest extends GameTest {
    @Test
    public void whenNoFreePairIsLeftTheGameReshufflesByItself() {
        // B sits on B and C on C: once the two free A's are gone, the free tiles are one B and one C.
        resume(1, 5, 0, 0, 0,
                new int[] {0, 0, 0, 9, 9}, new int[] {0, 0, 1, 9, 9},
                new int[] {0, 2, 0, 10, 10}, new int[] {0, 2, 1, 10, 10},
                new int[] {0, 4, 0, 8, 8}, new int[] {0, 6, 0, 8, 8});
        match(new GameScreenLayer.Tile[] {tileAt(0, 4, 0), tileAt(0, 6, 0)});
        play(1500);
        assertEquals(4, tiles().size());
        for (GameScreenLayer.Tile t : tiles()) {
            assertTrue("laid out apart, all free", t.isEnabled());
            assertTrue(t.getPosition().x == 376 || t.getPosition().x == 564);
        }
        assertNotNull(freePair());
    }
}
