/*
 * Drives WelcomeActivity on Robolectric's main looper after startApp and checks that it opens
 * MainActivity and then finishes once about two seconds of looper time have passed, and not
 * before.
 */
package com.example.si_aosclient_sys.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {
	@Test
	public void newVersionShowsGuideThenLaterStartsOpenMainAfterTwoSeconds() throws Exception {
		startApp();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Running 1900 ms and then 200 ms more places the launch after 1.9 s and no later than 2.1
		// s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		next(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
	}
}
