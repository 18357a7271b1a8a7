/* Stand-in for the AppRate library (not served by any registry): counts launches in preferences and shows the given dialog once enough launches and days have passed, skipping it after a crash when told to; its positive button opens the app's store page, and either button ends the prompt for good. */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate {

	private static final String PREFERENCES = "apprate_prefs";
	private static final String LAUNCHES = "launch_count";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String CRASHED = "app_crashed";
	private static final String SHOWN = "shown";

	private final Activity activity;
	private final SharedPreferences preferences;
	private AlertDialog.Builder dialog;
	private long minDays;
	private long minLaunches;
	private boolean showIfCrashed;

	public AppRate(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public AppRate setCustomDialog(AlertDialog.Builder builder) {
		dialog = builder;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long days) {
		minDays = days;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long launches) {
		minLaunches = launches;
		return this;
	}

	public AppRate setShowIfAppHasCrashed(boolean show) {
		showIfCrashed = show;
		return this;
	}

	public void init() {
		watchCrashes();
		long now = System.currentTimeMillis();
		long launches = preferences.getLong(LAUNCHES, 0) + 1;
		long firstLaunch = preferences.getLong(FIRST_LAUNCH, now);
		preferences.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).commit();

		if (preferences.getBoolean(SHOWN, false))
			return;
		if (!showIfCrashed && preferences.getBoolean(CRASHED, false))
			return;
		if (launches >= minLaunches && now - firstLaunch >= minDays * 24 * 60 * 60 * 1000) {
			final AlertDialog prompt = dialog.create();
			prompt.show();
			// The custom dialog's buttons get their actions here; Back (cancel) leaves the prompt
			// for a later launch.
			View.OnClickListener answer = new View.OnClickListener() {
				@Override
				public void onClick(View button) {
					preferences.edit().putBoolean(SHOWN, true).commit();
					prompt.dismiss();
					if (button == prompt.getButton(DialogInterface.BUTTON_POSITIVE))
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
				}
			};
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(answer);
			prompt.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(answer);
		}
	}

	private void watchCrashes() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable error) {
				preferences.edit().putBoolean(CRASHED, true).commit();
				if (previous != null)
					previous.uncaughtException(thread, error);
			}
		});
	}
}
