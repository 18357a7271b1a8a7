/*
 * Gives the tests three shared steps: starting the site, polling a condition while draining the
 * main looper, and completing a picker round trip. until is the wait the other steps and the tests
 * build on. pick opens the picker the form starts, waits for its rows and hands its result back to
 * the form as the system would.
 */
package com.belraria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cysania.AutoSelectorItem;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import site.DromSite;

/** Test helper: starts the stand-in site, runs the main looper until a condition holds and answers pickers. */
public final class AppDriver {

	public static void site() throws Exception {
		DromSite.start();
	}

	public static void until(BooleanSupplier condition) {
		// Polls for at most 15 seconds and idles the main looper before each check so posted
		// results are applied. A condition that is already true returns after the first idle.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				// The short sleep lets background threads make progress between checks instead of
				// spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not met in time");
	}

	/** Taps the form's button, picks the named row in the picker it opens and hands the answer back. */
	public static void pick(Activity form, int button, String name) {
		form.findViewById(button).performClick();
		ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
		// The picker class is read from the started intent, so any BaseSelectorActivity the form
		// launches works without the caller naming it.
		BaseSelectorActivity picker = Robolectric.buildActivity(selector(open.intent), open.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listViewResult);
		until(() -> list.getAdapter() != null);
		// Every row whose name matches is clicked, not just the first. With no match nothing is
		// clicked, and the form receives whatever result the untouched picker holds.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((AutoSelectorItem) list.getAdapter().getItem(i)).getName().equals(name))
				list.performItemClick(null, i, 0);
		shadowOf(form).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends BaseSelectorActivity> selector(Intent intent) {
		try {
			return (Class<? extends BaseSelectorActivity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
