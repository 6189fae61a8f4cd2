package com.belrivan.letterlandmahjonghdfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.SoundPool;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Assert;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the game as a user does, on Robolectric. Each test class runs in a JVM of its own
 * (surefire reuseForks=false), so the game's static fields start as in a new process.
 * Coordinates are the game's 1024x768 layout, which is the window's size here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<LetterLandFreeActivity> controller;
    protected LetterLandFreeActivity activity;

    /** The host's part: media info for MediaPlayer; then Android starts the activity. */
    protected void launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(LetterLandFreeActivity.class).setup();
        activity = controller.get();
    }

    /** Launches and waits out the splash and the fade to the main menu. */
    protected void launchToMainMenu() {
        launch();
        play(4200);
    }

    /**
     * Lets ms pass on the main looper's clock (the frame loop) and in real time (the game's
     * java.util.Timer threads) together.
     */
    protected void play(long ms) {
        for (long t = 0; t < ms; t += 20) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets ms pass in real time only: the game's java.util.Timer threads run, the frame loop waits. */
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends one pointer event to the content view at layout coordinates (y up). */
    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, 768 - y, 0);
        activity._glSurfaceView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger down and up at one spot, then the time a button's pulse and fade take. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        play(1600);
    }

    protected void back() {
        activity.onBackPressed();
        play(1600);
    }

    /** A system broadcast, such as the screen going off, and the time it takes to act. */
    protected void broadcast(String action) {
        activity.sendBroadcast(new Intent(action));
        play(100);
    }

    /** The board's timer counts on over a second and a half of play. */
    protected void assertTimerRuns(String message) {
        int seconds = field("seconds");
        play(1500);
        Assert.assertTrue(message, (int) field("seconds") > seconds);
    }

    protected static int layer() {
        return LetterLandFreeActivity.currentLayer;
    }

    protected static MediaPlayer music() {
        return ReflectionHelpers.getStaticField(ESMusicPlayer.class, "mpPlayer");
    }

    /** From the main menu: Play, the chapter's button, the level's button. */
    protected void openLevel(int chapter, int level) {
        tap(512, 80);
        tap(chapter % 2 == 1 ? 360 : (chapter == 2 ? 740 : 700), chapter <= 2 ? 545 : 308);
        tap(80 + 142 * ((level - 1) % 7), 640 - 195 * ((level - 1) / 7));
    }

    /** The tiles on the board, in drawing order. */
    protected static List<GameScreenLayer.Tile> tiles() {
        CCMenu menu = ReflectionHelpers.getStaticField(GameScreenLayer.class, "tilesMenu");
        List<GameScreenLayer.Tile> tiles = new ArrayList<GameScreenLayer.Tile>();
        for (CCNode n : menu.getChildren()) {
            tiles.add((GameScreenLayer.Tile) n);
        }
        return tiles;
    }

    /** Whether two tiles pair: by picture below chapter 4, else by number2. */
    protected static boolean pairs(GameScreenLayer.Tile a, GameScreenLayer.Tile b) {
        int x = Globals.Chapter < 4 ? a.number : a.number2;
        int y = Globals.Chapter < 4 ? b.number : b.number2;
        return a != b && (x == y || (x < 4 && y < 4) || (x >= 4 && x < 8 && y >= 4 && y < 8));
    }

    /** A free matching pair, or null. */
    protected static GameScreenLayer.Tile[] freePair() {
        for (GameScreenLayer.Tile a : tiles()) {
            for (GameScreenLayer.Tile b : tiles()) {
                if (a.isEnabled() && b.isEnabled() && pairs(a, b)) {
                    return new GameScreenLayer.Tile[] {a, b};
                }
            }
        }
        return null;
    }

    /** Taps a tile of the unzoomed board, then lets the selection's tint run. */
    protected void tapTile(GameScreenLayer.Tile tile) {
        touch(MotionEvent.ACTION_DOWN, tile.getPosition().x, tile.getPosition().y);
        touch(MotionEvent.ACTION_UP, tile.getPosition().x, tile.getPosition().y);
        play(300);
    }

    /** Taps both tiles, then waits until the board takes taps again. */
    protected void match(GameScreenLayer.Tile[] pair) {
        tapTile(pair[0]);
        tapTile(pair[1]);
        play(500);
    }

    /** Stores a saved board with the game's own SQLiteDB: tiles are {col, row, levelz, imagenum, imagenum2}. */
    protected static void saveBoard(int chapter, int level, int time, int score, int hints, int[]... tiles) {
        for (int[] t : tiles) {
            SQLiteDB.saveTileGame(SQLiteDB.db, chapter, level, t[0], t[1], t[2], t[3], time, score, hints, t[4]);
        }
    }

    /** Launches with a saved board and answers Yes to the main menu's resume prompt. */
    protected void resume(int chapter, int level, int time, int score, int hints, int[]... tiles) {
        launch();
        saveBoard(chapter, level, time, score, hints, tiles);
        play(4200);
        tap(364, 310);
    }

    /** The tile at a layout spot, or null. */
    protected static GameScreenLayer.Tile tileAt(int col, int row, int level) {
        for (GameScreenLayer.Tile t : tiles()) {
            if (t.nCol == col && t.nRow == row && t.nLevel == level) {
                return t;
            }
        }
        return null;
    }

    /** Lets the main looper's clock run without waiting: the frame loop only. */
    protected static void fastForward(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A field of the board's GameScreenLayer, static or not. */
    protected static <T> T field(String name) {
        try {
            return ReflectionHelpers.getStaticField(GameScreenLayer.class, name);
        } catch (RuntimeException notStatic) {
            return ReflectionHelpers.getField(screen(), name);
        }
    }

    /** The layer of the running scene (the game layer on the board). */
    @SuppressWarnings("unchecked")
    protected static <T extends CCNode> T screen() {
        return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** Whether one of the effects was played since the last call, which forgets them. */
    protected static boolean played(int... resIds) {
        SoundPool pool = ReflectionHelpers.getField(SoundEngine.sharedEngine(), "pool");
        boolean played = false;
        for (int id : resIds) {
            played |= shadowOf(pool).wasResourcePlayed(id);
        }
        shadowOf(pool).clearPlayed();
        return played;
    }

    protected static long count(String sql) {
        return DatabaseUtils.longForQuery(SQLiteDB.db, sql, null);
    }
}
