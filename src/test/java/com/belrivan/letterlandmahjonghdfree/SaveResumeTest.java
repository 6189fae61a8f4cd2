/*
 * Checks that pausing mid-board saves the board and that a fresh start resumes it. On chapter 3
 * level 2, after one match and one hint, the board, points and seconds are captured. The pause
 * must write one tilegame row per remaining tile, tagged with chapter, level, time, score and hint
 * count. The static start-up flags are then reset to imitate a new process. Answering the resume
 * prompt at (364, 310) must restore the board, points, hint count and time (within 2 s), and must
 * empty the table.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SaveResumeTest extends GameTest {
    @Test
    public void leavingMidBoardSavesItAndTheNextStartResumesIt() {
        launchToMainMenu();
        openLevel(3, 2);
        match(freePair());
        // This tap uses a hint, which is why every saved row carries hint=1.
        tap(987.5f, 107);
        List<String> board = board();
        int points = field("totalPoints");

        controller.pause();
        int seconds = field("seconds");
        assertEquals("one row a remaining tile", 18, count("SELECT COUNT(*) FROM tilegame"));
        assertEquals(18, count("SELECT COUNT(*) FROM tilegame WHERE chapter=3 AND level=2 AND time=" + seconds
                + " AND score=" + points + " AND hint=1"));
        controller.stop();

        // A new process: the start-up flags the game's classes begin with.
        LetterLandFreeActivity.bOnCreate = true;
        LetterLandFreeActivity.currentLayer = -1;
        Globals.bGameScreenShowed = false;
        launchToMainMenu();
        assertNotNull("the resume prompt", ReflectionHelpers.getField(screen(), "savedGameMenu"));
        tap(364, 310);
        assertEquals(Layers.GAME_LAYER, layer());
        assertEquals(3, Globals.Chapter);
        assertEquals(board, board());
        assertEquals(points, (int) field("totalPoints"));
        assertEquals(1, (int) field("hintCounter"));
        assertEquals(seconds, (int) field("seconds"), 2);
        assertEquals("a save loads once", 0, count("SELECT COUNT(*) FROM tilegame"));
    }

    /**
     * Keys each tile by column, row, level and image name, sorted, so two boards compare equal
     * whatever their tile order.
     */
    private static List<String> board() {
        List<String> list = new ArrayList<String>();
        for (GameScreenLayer.Tile t : tiles()) {
            list.add(t.nCol + "," + t.nRow + "," + t.nLevel + ":" + t.strImage);
        }
        java.util.Collections.sort(list);
        return list;
    }
}
