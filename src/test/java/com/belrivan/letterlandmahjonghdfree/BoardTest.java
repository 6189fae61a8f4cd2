/*
 * Plays chapter 1, level 1 from the main menu and checks the board's tap rules and scoring.
 * Blocked tiles ignore taps, and a free tile toggles its selection. A second tap on a non-pairing
 * tile plays a bad-touch sound and moves the selection. A matching pair removes both tiles, scores
 * from the timer bar's fill, then refills the bar.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class BoardTest extends GameTest {
    @Test
    public void onlyFreeTilesTakeTapsAndAMatchingPairScoresByTheTimerBar() {
        launchToMainMenu();
        openLevel(1, 1);
        assertEquals(Layers.GAME_LAYER, layer());
        assertEquals(12, tiles().size());
        int capitals = 0;
        for (GameScreenLayer.Tile t : tiles()) {
            capitals += t.strImage.equals("a_p.png") ? 1 : 0;
        }
        assertEquals("chapter 1 deals capitals", 4, capitals);

        GameScreenLayer.Tile blocked = null;
        for (GameScreenLayer.Tile t : tiles()) {
            // Keeps the last tile that is not enabled, so the dealt board must hold at least one
            // blocked tile.
            blocked = t.isEnabled() ? blocked : t;
        }
        tapTile(blocked);
        assertEquals(255, blocked.getOpacity());

        GameScreenLayer.Tile[] pair = freePair();
        tapTile(pair[0]);
        assertEquals("selected", 125, pair[0].getOpacity());
        tapTile(pair[0]);
        assertEquals("deselected", 255, pair[0].getOpacity());

        GameScreenLayer.Tile other = null;
        for (GameScreenLayer.Tile t : tiles()) {
            // Picks a free tile that is not the pair's first and does not pair with it, so tapping
            // it and then that first tile is a mismatch.
            other = t.isEnabled() && !pairs(t, pair[0]) && t != pair[0] ? t : other;
        }
        // Called only to forget the sounds recorded so far, so the check below sees just the
        // mismatch's effect.
        played(R.raw.click1);
        tapTile(other);
        tapTile(pair[0]);
        assertTrue(played(R.raw.badtouch1, R.raw.badtouch2, R.raw.badtouch3));
        assertEquals("the selection moved to the second tile", 125, pair[0].getOpacity());
        assertEquals(255, other.getOpacity());

        CCSprite bar = field("timerBarGreen");
        assertTrue(bar.getScaleX() < 0.99f);
        float barBefore = bar.getScaleX();
        tapTile(pair[1]);
        play(500);
        assertEquals(10, tiles().size());
        // Numbers 8 and up are letters and play the letter sound; lower numbers play one of the
        // fruit or flower effects.
        assertTrue(pair[0].number >= 8 ? played(R.raw.letter_a)
                : played(R.raw.fruit1, R.raw.fruit2, R.raw.fruit3, R.raw.flower1, R.raw.flower2, R.raw.flower3));
        int points = field("totalPoints");
        // Points are the bar's scale times 100, truncated: a bar at 0.93 gives 93, and 2 points of
        // slack cover the drain before the match lands.
        assertEquals((int) (barBefore * 100), points, 2);
        assertEquals(String.valueOf(points), ((CCLabel) field("scoreLabel")).getString());
        assertEquals("the bar refills on a match", 1f, bar.getScaleX(), 0.02f);
        float barAfter = bar.getScaleX();
        play(2000);
        // 2000 ms is 20 steps of 0.002, so the bar should sit 0.04 below its refilled value.
        assertEquals("the bar drains 0.002 a 0.1 s", barAfter - 0.04f, bar.getScaleX(), 0.005f);
    }
}
