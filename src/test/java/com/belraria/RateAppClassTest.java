/*
 * Tests the rate prompt across simulated launches. No prompt appears for five launches, then a
 * dialog appears on the sixth. Back keeps it for later, Rate sends to the store, and No thanks or
 * a crash ends it for good. launch ends the RateAppClass session and clears dialogs to mimic a
 * fresh process, and store registers an activity so the market intent can resolve.
 */
package com.belraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateAppClassTest {

	@After
	public void endSession() {
		// Ends the session after each test as well, so session state left by one test does not
		// reach the next.
		RateAppClass.endSession();
	}

	/** Starts the launcher as a new process would and returns the rate dialog it shows, if any. */
	private static AlertDialog launch() {
		RateAppClass.endSession();
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(Main.class);
		// A null result means the launch showed no alert dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Registers a store activity for the app's market page and returns that page's intent. */
	private static Intent store() {
		// With checkActivities on, starting an intent that no activity resolves fails, and the
		// rate action turns that failure into a toast. The ResolveInfo below makes the market
		// intent resolvable.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.belraria"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		return market;
	}

	@Test
	public void promptShowsOnTheSixthLaunchAndRateOpensTheStore() {
		for (int i = 1; i <= 5; i++)
			assertNull(launch());
		AlertDialog prompt = launch();
		assertEquals("Оценка приложения", shadowOf(prompt).getTitle().toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_app_text), shadowOf(prompt).getMessage().toString());

		// Back leaves the prompt for a later launch.
		prompt.cancel();
		// A cancelled prompt comes back on the very next launch, the seventh.
		prompt = launch();
		Intent market = store();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(market.getDataString(), sent.getDataString());
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertFalse(prompt.isShowing());
		// Once the store has opened, later launches show no prompt.
		assertNull(launch());
	}

	@Test
	public void noThanksEndsThePrompt() {
		for (int i = 1; i <= 5; i++)
			launch();
		AlertDialog prompt = launch();
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(prompt.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(launch());
	}

	@Test
	public void noPromptAfterACrash() {
		launch();
		// Feeds a crash to the installed default handler. After that, launches 2 through 7, which
		// include the sixth, show no prompt.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
		for (int i = 2; i <= 7; i++)
			assertNull(launch());
	}

	@Test
	public void rateOpensTheMarketOrSaysItCannot() {
		Main main = Robolectric.setupActivity(Main.class);
		// With no resolver for the market intent, the rate item shows a toast rather than starting
		// anything.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		assertEquals("Ошибка подключения к Google Play...", ShadowToast.getTextOfLatestToast());

		Intent market = store();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(market.getDataString(), sent.getDataString());
		assertTrue(sent.getAction().equals(Intent.ACTION_VIEW));
	}
}
