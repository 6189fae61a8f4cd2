/*
 * Checks how a running board reacts to the activity pausing, the screen going off and on,
 * unlocking and phone calls. Each interruption stops the music and the seconds counter, and the
 * matching return brings both back. After a screen-off, resuming the activity is not enough: a
 * user-present or screen-on broadcast restarts play. A ringing call also writes the board to the
 * tilegame table.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;

public class DeviceEventsTest extends GameTest {
    @Test
    public void pauseLockAndCallsStopMusicAndTimerAndBringThemBack() {
        launchToMainMenu();
        openLevel(1, 1);
        controller.pause();
        assertFalse(music().isPlaying());
        assertStopped();
        controller.resume();
        assertTrue(music().isPlaying());
        assertTimerRuns("timer runs");

        broadcast(Intent.ACTION_SCREEN_OFF);
        // pause() returns the controller, so this pauses and resumes the activity in one chained
        // step.
        controller.pause().resume();
        assertFalse("the lock screen is still up", music().isPlaying());
        assertStopped();
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(music().isPlaying());
        assertTimerRuns("timer runs");

        broadcast(Intent.ACTION_SCREEN_OFF);
        controller.pause().resume();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue("no keyguard: screen on brings it back", music().isPlaying());
        assertTimerRuns("timer runs");

        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        play(100);
        assertFalse("ringing pauses", music().isPlaying());
        // Chapter 1, level 1 deals 12 tiles, so one saved row per tile is expected.
        assertEquals("and saves the board", 12, count("SELECT COUNT(*) FROM tilegame"));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        play(100);
        assertTrue("answering resumes", music().isPlaying());
        assertTimerRuns("timer runs");
    }

    /**
     * Reads the counter, lets 1.5 s pass on both clocks and expects the counter not to have moved.
     */
    private void assertStopped() {
        int seconds = field("seconds");
        play(1500);
        assertEquals("timer stopped", seconds, (int) field("seconds"));
    }
}
