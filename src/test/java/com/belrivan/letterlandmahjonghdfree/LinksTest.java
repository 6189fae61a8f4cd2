/*
 * Taps the main menu's More games button and the two social page buttons in turn. It checks that
 * each starts a view intent with its address and logs its own event under the analytics tag.
 */
package com.belrivan.letterlandmahjonghdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LinksTest extends GameTest {
    @Test
    public void moreGamesFacebookAndTwitterOpenTheirPages() {
        launchToMainMenu();
        tap(112, 59);
        assertOpened("market://search?q=ExampleStudio&c=apps");
        tap(934, 730);
        assertOpened("http://www.facebook.com/ExampleStudio");
        tap(980, 730);
        assertOpened("http://twitter.com/#!/ExampleStudio");
        String log = ShadowLog.getLogsForTag("FlurryAgent").toString();
        assertTrue(log, log.contains("logEvent More BelriVan Games Touch"));
        assertTrue(log, log.contains("logEvent Goto Facebook Touch Google"));
        assertTrue(log, log.contains("logEvent Goto Twitter Touch Google"));
    }

    /**
     * Takes the next started activity, so each call must follow exactly one tap, or it reads the
     * wrong intent.
     */
    private void assertOpened(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
