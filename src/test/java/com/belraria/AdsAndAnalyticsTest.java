/*
 * Checks that screens put an AdView in their ads layout and that screen and menu events reach
 * analytics. The events are read back from log lines tagged Analytics.
 */
package com.belraria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.news.NewsListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	private static List<String> trackedPages() {
		List<String> pages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			pages.add(item.msg.replace(AppVaribles.GA_ID + " ", ""));
		return pages;
	}

	@Test
	public void screensShowTheBannerAndTrackTheirPage() {
		NewsListActivity news = Robolectric.setupActivity(NewsListActivity.class);
		LinearLayout ads = (LinearLayout) news.findViewById(R.id.LinearLayoutAds);
		// Exactly one child is expected, so a second banner added to the layout fails this check.
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);
		assertTrue(trackedPages().contains(Analytics.NEWS_LIST));
	}

	@Test
	public void menuActionsAreTracked() {
		Main main = Robolectric.setupActivity(Main.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.info));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		// The exact, ordered list means setting up Main adds no Analytics line of its own before
		// the two menu taps.
		assertEquals(List.of(Analytics.ABOUT_BUTTON, Analytics.RATE_BUTTON), trackedPages());
	}
}
