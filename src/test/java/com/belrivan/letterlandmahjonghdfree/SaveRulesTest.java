/*
 * Checks when a saved board is dropped. Answering the resume prompt with No (x 658) empties
 * tilegame, and the prompt does not come back. A board opened and paused saves 12 rows, and
 * leaving it by Back or through the in-game menu empties the table again.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SaveRulesTest extends GameTest {
    @Test
    public void noDropsTheSaveAndLeavingTheBoardByBackOrMenuDropsItToo() {
        resumeAnswer(658);
        assertEquals(Layers.MAIN_LAYER, layer());
        assertEquals(0, count("SELECT COUNT(*) FROM tilegame"));
        tap(512, 80);
        back();
        assertNull("no prompt again", ReflectionHelpers.getField(screen(), "savedGameMenu"));

        openLevel(1, 1);
        controller.pause().resume();
        assertEquals(12, count("SELECT COUNT(*) FROM tilegame"));
        back();
        assertEquals(Layers.LEVEL_SCREEN, layer());
        assertEquals("Back drops the save", 0, count("SELECT COUNT(*) FROM tilegame"));

        tap(80, 640);
        controller.pause().resume();
        tap(987.5f, 43.5f);
        tap(150, 123);
        assertEquals(Layers.LEVEL_SCREEN, layer());
        assertEquals("Menu drops the save", 0, count("SELECT COUNT(*) FROM tilegame"));
    }

    /**
     * Launches, writes a two-tile save for chapter 1 level 1, waits 4.2 s past the splash, taps
     * play, and answers the prompt at the given x, with y 310.
     */
    private void resumeAnswer(float x) {
        launch();
        saveBoard(1, 1, 0, 0, 0, new int[] {0, 0, 0, 8, 8}, new int[] {2, 0, 0, 9, 9});
        Cursor stats = SQLiteDB.getSavedStats(SQLiteDB.db);
        // Column 6 of the saved stats must be 0 for this single-layer save.
        assertEquals("MaxZ is the stack's height", 0, stats.getInt(6));
        stats.close();
        play(4200);
        tap(512, 80);
        assertEquals("the prompt keeps the menu locked", Layers.MAIN_LAYER, layer());
        tap(x, 310);
    }
}
