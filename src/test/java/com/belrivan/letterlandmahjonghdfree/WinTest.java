/*
 * Plays chapter 1 level 1 to an empty board and checks the win sequence and the stored result. The
 * loop matches a free pair, or plays 500 ms when none is free, for up to 30 rounds. The
 * congratulation sound and fireworks must appear at once, while the win screen appears only after
 * frames are played. The labels, the single star and the chapterinfo row must show this game's
 * result, and Next must open level 2 with 20 tiles.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class WinTest extends GameTest {
    @Test
    public void aClearedBoardShowsFireworksAndTheResultStoresItAndNextGoesOn() {
        launchToMainMenu();
        // Stores 1 star, 999 s, 100 points and 3 hints, so each column can be seen overwritten by
        // the new result.
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 1, 1, 1, 999, 100, 3);
        openLevel(1, 1);
        for (int i = 0; i < 30 && !tiles().isEmpty(); i++) {
            GameScreenLayer.Tile[] pair = freePair();
            if (pair != null) {
                match(pair);
            } else {
                play(500);
            }
        }
        assertTrue(tiles().isEmpty());
        assertTrue(played(R.raw.congrats));
        assertNotNull("fireworks", field("spFire"));
        // Wall-clock sleep runs no frames, so the win screen must still be absent.
        sleep(2500);
        assertNull("the win screen is built on the frame loop", field("winScreenBg"));
        play(4000);

        int points = field("totalPoints");
        int seconds = field("seconds");
        assertEquals(String.valueOf(points), ((CCLabel) field("labelPoints")).getString());
        // The label reads hours:minutes:seconds, e.g. 00:00:12 for 12 s, so this expects the board
        // to be cleared in under a minute.
        assertEquals(String.format("00:00:%02d", seconds), ((CCLabel) field("labelWinTimer")).getString());
        assertNotNull("one star below 4000", ((CCSprite) field("star1")).getParent());
        assertNull(((CCSprite) field("star2")).getParent());
        Cursor c = SQLiteDB.db.rawQuery("SELECT stars, time, score, hint FROM chapterinfo WHERE chapter=1 AND level=1", null);
        c.moveToFirst();
        assertEquals("1 " + seconds + " " + points + " 0", c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3));
        c.close();

        tap(512, 190);
        assertEquals(Layers.GAME_LAYER, layer());
        assertEquals(2, (int) field("nLevel"));
        assertEquals(20, tiles().size());
    }
}
