/*
 * Opens help over a running board and checks that it stops the seconds counter and blocks taps on
 * tiles. Its close button and the back key should both return to the board with play going on.
 * Help shown as a bare scene should simply close on back.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class HelpTest extends GameTest {
    @Test
    public void helpStopsTheTimerAndClosesByItsButtonOrBack() {
        launchToMainMenu();
        openLevel(1, 1);
        tap(987.5f, 170.5f);
        assertEquals(Layers.HELP_SCREEN, layer());
        int seconds = field("seconds");
        GameScreenLayer.Tile free = freePair()[0];
        tapTile(free);
        play(2000);
        assertEquals("timer stopped", seconds, (int) field("seconds"));
        assertEquals("the board takes no taps", 255, free.getOpacity());

        tap(970, 710);
        assertEquals(Layers.GAME_LAYER, layer());
        assertTrue("timer runs", (int) field("seconds") > seconds);
        tapTile(free);
        assertEquals("play goes on", 125, free.getOpacity());

        tap(987.5f, 170.5f);
        assertEquals(Layers.HELP_SCREEN, layer());
        back();
        assertEquals(Layers.GAME_LAYER, layer());

        // This scene is built apart from the board, so it has no close listener, and back should
        // leave the layer empty.
        CCDirector.sharedDirector().replaceScene(HelpScreen.scene());
        back();
        assertTrue("a help with no close listener just closes", screen().getChildren().isEmpty());
    }
}
