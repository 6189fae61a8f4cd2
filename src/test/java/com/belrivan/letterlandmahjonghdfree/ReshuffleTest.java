/*
 * Checks the reshuffle button on chapter 1 level 2. After one pair is matched, a tap at (987.5,
 * 297.5) must replace the remaining tiles with new Tile objects, keep the same tile numbers on the
 * same spots, still leave a free pair, and keep the button enabled.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.menus.CCMenuItemImage;
import org.junit.Test;

public class ReshuffleTest extends GameTest {
    @Test
    public void reshuffleDealsTheRemainingTilesAnewOnTheirSpots() {
        launchToMainMenu();
        openLevel(1, 2);
        match(freePair());
        List<GameScreenLayer.Tile> before = tiles();
        List<String> numbers = numbersAndSpots(before, true);
        List<String> spots = numbersAndSpots(before, false);

        tap(987.5f, 297.5f);
        List<GameScreenLayer.Tile> after = tiles();
        assertEquals(18, after.size());
        // Only the first old tile is tested for identity; a fresh deal is expected to build new
        // Tile objects.
        assertFalse(after.contains(before.get(0)));
        assertEquals(numbers, numbersAndSpots(after, true));
        assertEquals(spots, numbersAndSpots(after, false));
        assertNotNull(freePair());
        assertTrue(((CCMenuItemImage) field("btnReshuffle")).isEnabled());
    }

    /**
     * With numbers true, each tile gives its number; with false it gives column, row and level
     * with its position rounded, e.g. "3,1,0@412,300". Sorting makes both lists independent of
     * tile order.
     */
    private static List<String> numbersAndSpots(List<GameScreenLayer.Tile> tiles, boolean numbers) {
        List<String> list = new ArrayList<String>();
        for (GameScreenLayer.Tile t : tiles) {
            list.add(numbers ? String.valueOf(t.number)
                    : t.nCol + "," + t.nRow + "," + t.nLevel + "@" + Math.round(t.getPosition().x) + "," + Math.round(t.getPosition().y));
        }
        Collections.sort(list);
        return list;
    }
}
