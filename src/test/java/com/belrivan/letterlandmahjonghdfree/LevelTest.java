/*
 * Seeds level results, opens chapter 1's level screen and reads each level's score label and star
 * sprites by their positions. It then checks that the link button starts a view activity, that a
 * level button starts its board and back returns from it, that the scroll layer can select a
 * chapter, and that the back button reaches the chapter screen.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LevelTest extends GameTest {
    @Test
    public void levelsShowScoreAndStarsStartTheirBoardAndGoBack() {
        launchToMainMenu();
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 1, 2, 1, 50, 3000, 0);
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 1, 3, 2, 50, 4500, 0);
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 1, 9, 3, 50, 6000, 0);
        tap(512, 80);
        tap(360, 545);
        assertEquals(Layers.LEVEL_SCREEN, layer());
        // Searches the running scene's tree depth first, because the level grid sits below the top
        // layer.
        LevelNode levels = find(screen(), LevelNode.class);
        // Level n sits at column (n-1) % 7 and row (n-1) / 7 of the grid.
        assertEquals("0", scoreOf(levels, 1));
        assertEquals(0, starsOf(levels, 1));
        assertEquals("3000", scoreOf(levels, 2));
        assertEquals(1, starsOf(levels, 2));
        assertEquals(2, starsOf(levels, 3));
        assertEquals("6000", scoreOf(levels, 9));
        assertEquals(3, starsOf(levels, 9));

        // The link button only starts an activity; the layer is not checked here.
        tap(900, 100);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.belrivan.letterlandmahjonghd", intent.getDataString());

        // 222 is x(2), that is 80 + 142, and 640 is the first row, so this taps level 2.
        tap(222, 640);
        assertEquals(Layers.GAME_LAYER, layer());
        assertTrue(screen() instanceof GameScreenLayer);
        back();
        assertEquals(Layers.LEVEL_SCREEN, layer());
        CCScrollLayer pages = ReflectionHelpers.getField(screen(), "scroller");
        pages.addPage(CCLayer.node());
        assertEquals("each page once", 2, pages.getChildren().size());
        pages.selectChapter(1);
        assertEquals(1, pages.currentScreen_);
        tap(86, 90);
        assertEquals(Layers.CHAPTER_LAYER, layer());
    }

    /**
     * Column (level - 1) % 7 in steps of 142 from 80: level 9 gives 80 + 142 = 222.
     */
    private static float x(int level) {
        return 80 + 142 * ((level - 1) % 7);
    }

    /**
     * Row (level - 1) / 7 in steps of 195 down from 640: level 9 gives 445.
     */
    private static float y(int level) {
        return 640 - 195 * ((level - 1) / 7);
    }

    /**
     * The score label sits 20 below the level's centre; returns its text, or null if no label is
     * there.
     */
    private static String scoreOf(LevelNode levels, int level) {
        for (CCNode n : levels.getChildren()) {
            if (n instanceof CCLabel && n.getPosition().x == x(level) && n.getPosition().y == y(level) - 20) {
                return ((CCLabel) n).getString();
            }
        }
        return null;
    }

    private static int starsOf(LevelNode levels, int level) {
        int stars = 0;
        for (CCNode n : levels.getChildren()) {
            if (n instanceof CCSprite && n.getPosition().y == y(level) - 52
                    && Math.abs(n.getPosition().x - x(level)) <= 48) {
                stars++;
            }
        }
        return stars;
    }

    /**
     * Returns the node itself if it has the type, else the first match found depth first among its
     * children, or null.
     */
    static <T> T find(CCNode node, Class<T> type) {
        if (type.isInstance(node)) {
            return type.cast(node);
        }
        for (CCNode child : node.getChildren()) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
