package com.belrivan.letterlandmahjonghdfree;

import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.media.SoundPool;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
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
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    protected static int layer() {
        return LetterLandFreeActivity.currentLayer;
    }

    protected static MediaPlayer music() {
        return ReflectionHelpers.getStaticField(ESMusicPlayer.class, "mpPlayer");
    }

    /** The layer of the running scene (the game layer on the board). */
    @SuppressWarnings("unchecked")
    protected static <T extends CCNode> T screen() {
        return (T) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** Whether the effect was played since the last call, which forgets it. */
    protected static boolean played(int resId) {
        SoundPool pool = ReflectionHelpers.getField(SoundEngine.sharedEngine(), "pool");
        boolean played = shadowOf(pool).wasResourcePlayed(resId);
        shadowOf(pool).clearPlayed();
        return played;
    }

    protected static long count(String sql) {
        return DatabaseUtils.longForQuery(SQLiteDB.db, sql, null);
    }
}
