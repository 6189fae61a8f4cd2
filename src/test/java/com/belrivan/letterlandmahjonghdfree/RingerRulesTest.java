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
    public void silentAndVibrateKeepTheMusicOffAndAKeyguardWaitsForUnlock() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        launchToMainMenu();
        assertNull("silent: no music at all", music());
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        controller.pause().resume();
        assertNull("vibrate: no music either", music());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        controller.pause().resume();
        assertTrue(music().isPlaying());

        shadowOf(activity.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        play(100);
        controller.pause().resume();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        play(100);
        assertFalse("the keyguard is up", music().isPlaying());
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        play(100);
        assertTrue(music().isPlaying());
    }
}
