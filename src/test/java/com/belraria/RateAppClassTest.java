package com.belraria;

import static org.junit.Assert.assertEquals;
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
		RateAppClass.endSession();
	}

	/** Starts the launcher as a new process would and returns the rate dialog it shows, if any. */
	private static AlertDialog launch() {
		RateAppClass.endSession();
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(Main.class);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void promptShowsOnTheSixthLaunch() {
		for (int i = 1; i <= 5; i++)
			assertNull(launch());
		AlertDialog prompt = launch();
		assertEquals("Оценка приложения", shadowOf(prompt).getTitle().toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_app_text), shadowOf(prompt).getMessage().toString());
	}

	@Test
	public void noPromptAfterACrash() {
		launch();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
		for (int i = 2; i <= 7; i++)
			assertNull(launch());
	}

	@Test
	public void rateOpensTheMarketOrSaysItCannot() {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		assertEquals("Ошибка подключения к Google Play...", ShadowToast.getTextOfLatestToast());

		Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.belraria"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(market.getDataString(), sent.getDataString());
		assertTrue(sent.getAction().equals(Intent.ACTION_VIEW));
	}
}
