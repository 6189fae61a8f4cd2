/*
 * Checks end-of-board scoring and level progression. The board loads as chapter 2 level 14 with
 * four tiles and 5480 points, and a best result of 9000 points is stored. After 46 s the next
 * match scores 10, and a match after a hint scores 10 more. The final 5500 gives three stars and
 * leaves the stored best unchanged. Next then goes to chapter 3 level 1, and leaving level 14 of
 * chapter 4 wraps to chapter 1 level 1.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class WinRulesTest extends GameTest {
    @Test
    public void pointsStarsBestResultAndNextLevelWrapAround() {
        resume(2, 14, 100, 5480, 0,
                new int[] {0, 0, 0, 8, 8}, new int[] {0, 2, 0, 8, 8}, new int[] {8, 0, 0, 9, 9}, new int[] {8, 2, 0, 9, 9});
        SQLiteDB.saveLevelInfo(SQLiteDB.db, 2, 14, 3, 50, 9000, 0);
        fastForward(46000);
        match(new GameScreenLayer.Tile[] {tileAt(0, 0, 0), tileAt(0, 2, 0)});
        assertEquals("an empty timer bar scores 10", 5490, (int) field("totalPoints"));
        tap(987.5f, 107);
        // The two hinted tiles are read from the layer and matched, so the pair is known to be
        // free.
        match(new GameScreenLayer.Tile[] {field("tileHint1"), field("tileHint2")});
        assertEquals("after a hint a match scores 10", 5500, (int) field("totalPoints"));
        play(4000);
        assertNotNull("5500 is three stars", ((CCSprite) field("star3")).getParent());
        assertEquals("a worse result keeps the best", 9000,
                count("SELECT score FROM chapterinfo WHERE chapter=2 AND level=14"));

        tap(512, 190);
        assertEquals("after level 14 the next chapter", 3, Globals.Chapter);
        assertEquals(1, (int) field("nLevel"));
        assertEquals(12, tiles().size());

        // stars() sets totalPoints directly and calls setStar, fixing the bounds: 4000 gives one
        // star, 4001 to 5499 two, and 5501 three.
        assertEquals(1, stars(4000));
        assertEquals(2, stars(4001));
        assertEquals(2, stars(5499));
        assertEquals(3, stars(5501));

        // The chapter and level are set on the static fields, and the next-level callback is
        // called directly with a null node rather than through the button.
        ReflectionHelpers.setStaticField(GameScreenLayer.class, "nChapter", 4);
        ReflectionHelpers.setStaticField(GameScreenLayer.class, "nLevel", 14);
        ReflectionHelpers.callInstanceMethod(screen(), "nextLevelCallBack", ClassParameter.from(Object.class, null));
        play(1600);
        assertEquals("after chapter 4 chapter 1", 1, Globals.Chapter);
        assertEquals(1, (int) field("nLevel"));
    }

    private static int stars(int points) {
        ReflectionHelpers.setStaticField(GameScreenLayer.class, "totalPoints", points);
        return ReflectionHelpers.callInstanceMethod(screen(), "setStar");
    }
}
