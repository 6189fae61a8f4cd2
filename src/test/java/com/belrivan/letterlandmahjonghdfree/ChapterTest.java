/*
 * Seeds level results in the database and checks that the chapter screen sums points and stars for
 * each chapter on its own. It then checks that a chapter's button opens its level screen and sets
 * the current chapter. Both the on-screen back button and the device back key should step back one
 * screen at a time.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;

import org.cocos2d.nodes.CCLabel;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ChapterTest extends GameTest {
    @Test
    public void chaptersShowTheirOwnTotalsOpenTheirLevelsAndGoBack() {
        launchToMainMenu();
        // Chapter 1 gets 2 + 3 stars and 4500 + 6000 points, which are the totals of 5 and 10500
        // expected below.
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 1, 3, 2, 60, 4500, 0);
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 1, 30, 3, 70, 6000, 1);
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 2, 3, 1, 80, 1000, 2);
        tap(512, 80);
        ChapterLayer chapters = screen();
        assertEquals("10500", label(chapters, "spTotalPointsOne"));
        assertEquals("5", label(chapters, "spTotalStarsOne"));
        assertEquals("1000", label(chapters, "spTotalPointsTwo"));
        assertEquals("1", label(chapters, "spTotalStarsTwo"));
        assertEquals("0", label(chapters, "spTotalPointsFour"));

        tap(740, 545);
        assertEquals(Layers.LEVEL_SCREEN, layer());
        assertEquals(2, Globals.Chapter);
        tap(86, 90);
        assertEquals(Layers.CHAPTER_LAYER, layer());
        tap(86, 85);
        assertEquals(Layers.MAIN_LAYER, layer());

        tap(512, 80);
        tap(700, 308);
        assertEquals(4, Globals.Chapter);
        back();
        assertEquals(Layers.CHAPTER_LAYER, layer());
        back();
        assertEquals(Layers.MAIN_LAYER, layer());
    }

    /**
     * Reads the named label field of the chapter layer by reflection and returns its text.
     */
    private static String label(ChapterLayer layer, String field) {
        CCLabel label = ReflectionHelpers.getField(layer, field);
        return label.getString();
    }
}
