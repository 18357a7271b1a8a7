/*
 * Exercises the AdMob and MoPub custom-event adapters with listener stubs that only record the
 * last outcome. Each test configures an adapter for an ad space and passes it, or its local
 * extras, into a fresh adapter's request. The fresh adapter must fail at once when given nothing
 * usable and otherwise wait for a result. The tests collect that result with AppDriver.until or by
 * polling the log, and dismiss each configured adapter at the end.
 */
package com.mad.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belraria.Main;
import com.belraria.AppDriver;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MadAdaptersTest {

	/**
	 * The banner size given to every configured adapter.
	 */
	private static final Dimension BANNER = new Dimension(320, 50);

	/** Records what an AdMob banner listener is told. */
	static final class AdMobListener implements CustomEventBannerListener {
		String result;

		public void onReceivedAd(View view) {
			result = "ad";
		}

		public void onFailedToReceiveAd() {
			result = "failed";
		}

		public void onClick() {
		}
	}

	/** Records what a MoPub banner listener is told. */
	static final class MoPubListener implements CustomEventBanner.CustomEventBannerListener {
		MoPubErrorCode failure;

		public void onBannerLoaded(View bannerView) {
		}

		public void onBannerFailed(MoPubErrorCode errorCode) {
			failure = errorCode;
		}

		public void onBannerExpanded() {
		}

		public void onBannerCollapsed() {
		}

		public void onBannerClicked() {
		}
	}

	/**
	 * The values the AdMob request carries through mediation. The first test checks that the
	 * gender and keywords reach the client request.
	 */
	private static MediationAdRequest mediation() {
		return new MediationAdRequest(25, com.google.ads.AdRequest.Gender.FEMALE, null, Collections.singleton("cars"), null);
	}

	@SuppressWarnings("deprecation")
	private static void request(AdMobListener listener, Activity activity, Object extra) {
		new AdMobMadAdapter().requestBannerAd(listener, activity, "madnet", null, AdSize.SMART_BANNER, mediation(), extra);
	}

	@Test
	public void adMobHearsThatNoAdCame() {
		Activity activity = Robolectric.setupActivity(Main.class);
		AdMobMadAdapter configured = new AdMobMadAdapter(activity, BANNER, "space1", true);
		AdRequest clientRequest = new AdRequest.Builder().getRequest();
		clientRequest.setAge(30);
		configured.setRequest(clientRequest);

		AdMobListener listener = new AdMobListener();
		request(listener, activity, configured);
		AppDriver.until(() -> listener.result != null);
		assertEquals("failed", listener.result);
		// The age set on the client request is still 30 afterwards. The gender and keywords, never
		// set on the client, now match the mediation values.
		assertEquals(Integer.valueOf(30), clientRequest.getAge());
		assertEquals(AdRequest.Gender.FEMALE, clientRequest.getGender());
		Set<String> keywords = clientRequest.getKeywords();
		assertEquals(Collections.singleton("cars"), keywords);
		configured.dismiss();
	}

	@Test
	public void adMobFailsAtOnceWithoutAUsableAdapter() {
		Activity activity = Robolectric.setupActivity(Main.class);
		// A null extra and a non-adapter extra both fail synchronously, so the result is checked
		// without waiting.
		for (Object extra : new Object[] { null, "not an adapter" }) {
			AdMobListener listener = new AdMobListener();
			request(listener, activity, extra);
			assertEquals("failed", listener.result);
		}
		// A dismissed adapter is refused at once as well.
		AdMobMadAdapter dismissed = new AdMobMadAdapter(activity, BANNER, "space1");
		dismissed.dismiss();
		AdMobListener listener = new AdMobListener();
		request(listener, activity, dismissed);
		assertEquals("failed", listener.result);
	}

	@Test
	public void moPubHearsNoFillOrAConfigurationError() {
		Activity activity = Robolectric.setupActivity(Main.class);
		AdMopubMadAdapter configured = new AdMopubMadAdapter(activity, BANNER, "space2");
		MoPubListener listener = new MoPubListener();
		// The configured adapter's local extras are how the fresh MoPub adapter finds it. With no
		// ad available, the load ends in NO_FILL.
		new AdMopubMadAdapter().loadBanner(activity, listener, configured.getLocalExtra(), new HashMap<String, String>());
		AppDriver.until(() -> listener.failure != null);
		assertEquals(MoPubErrorCode.NO_FILL, listener.failure);
		configured.dismiss();

		MoPubListener missing = new MoPubListener();
		// Empty extras name no adapter and give ADAPTER_CONFIGURATION_ERROR synchronously. After
		// dismiss, the same extras give UNSPECIFIED, also without waiting.
		new AdMopubMadAdapter().loadBanner(activity, missing, new HashMap<String, Object>(), new HashMap<String, String>());
		assertEquals(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, missing.failure);
		MoPubListener dismissed = new MoPubListener();
		new AdMopubMadAdapter().loadBanner(activity, dismissed, configured.getLocalExtra(), new HashMap<String, String>());
		assertEquals(MoPubErrorCode.UNSPECIFIED, dismissed.failure);
	}

	private static boolean logged(String message) {
		// Scans every log line under the adapter's tag for an exact message match.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMopubMadAdapter"))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	@Test
	public void moPubWaitsForItsOwnBannerNotForAnotherAdapters() throws Exception {
		Activity activity = Robolectric.setupActivity(Main.class);
		AdMopubMadAdapter configured = new AdMopubMadAdapter(activity, BANNER, "space2");
		AdMopubMadAdapter other = new AdMopubMadAdapter(activity, BANNER, "space3");
		new AdMopubMadAdapter().loadBanner(activity, new MoPubListener(), configured.getLocalExtra(), new HashMap<String, String>());
		// The main looper stays idle, so the adapter's own load result can't end its wait.
		for (int i = 0; i < 500 && !logged("Rotation launched"); i++)
			Thread.sleep(20);
		assertTrue(logged("Rotation launched"));
		// Another adapter's showability change must not release this load. After 300 ms the
		// completion message must still not have been logged.
		other.onShowableChanged(false);
		Thread.sleep(300);
		assertFalse(logged("Loading complete, see result below"));
		configured.dismiss();
		other.dismiss();
	}
}
