/*
 * Moves the game through ringer modes, pause/resume cycles and screen broadcasts, and checks when
 * music plays and when the timer runs. Silent and vibrate keep music() null, both on the menu and
 * on a board, and a resume under vibrate starts none. A resume under normal mode does start music.
 * With the keyguard in restricted input mode, screen-on alone leaves the music off and
 * user-present starts it, except under vibrate. With music switched off in settings, an unlock
 * still restarts the timer, and so does a screen-on while unlocked.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RingerRulesTest extends GameTest {
    @Test
    public void silentAndVibrateKeepTheMusicOffAndUnlockingAlwaysGivesTheTimerBack() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        launchToMainMenu();
        assertNull("silent: no music at all", music());
        openLevel(4, 2);
        assertNull("not on a board either", music());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        controller.pause().resume();
        assertNull("vibrate: no music either", music());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        controller.pause().resume();
        assertTrue(music().isPlaying());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Pausing under vibrate must stop music already playing; the mode returns to normal before
        // the lock checks.
        controller.pause();
        assertFalse("none plays behind a paused activity", music().isPlaying());
        controller.resume();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Restricted input mode makes the keyguard count as up, so the screen-on broadcast alone
        // must not start music.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        lock();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertFalse("the keyguard is up", music().isPlaying());
        unlock();
        assertTrue(music().isPlaying());

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        lock();
        unlock();
        assertFalse("vibrate: unlocking leaves the music off", music().isPlaying());

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // These three taps turn music off in the game's settings, which the Globals.bMusic assert
        // confirms.
        tap(987.5f, 43.5f);
        tap(104, 214);
        tap(150, 440);
        assertFalse(Globals.bMusic);
        lock();
        unlock();
        assertTimerRuns("Music off: unlocking restarts the timer");
        // With restricted input mode off, a screen-on is treated as coming on unlocked.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        lock();
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTimerRuns("and so does a screen that comes on unlocked");
    }

    /**
     * A screen-off broadcast followed by a pause/resume cycle, as a real lock would cause.
     */
    private void lock() {
        broadcast(Intent.ACTION_SCREEN_OFF);
        controller.pause().resume();
    }

    private void unlock() {
        broadcast(Intent.ACTION_USER_PRESENT);
    }
}
