/*
 * Tests pieces of the MADNET ad code in package unnamed directly, without any screen. It covers
 * BannerLayoutController holding a failed load until resume, BannerResponseParser copying a
 * banner's vendor into its tag, and BannerView.clearActive emptying the shown banner. It also
 * covers a location refresh with no provider leaving the next refresh free, and OrientationSensor
 * listening to the magnetic field sensor as well. Responses records the statuses a banner listener
 * receives so a test can wait on them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.belraria.AppDriver;
import com.mad.ad.AdResponseStatus;
import com.mad.ad.Dimension;
import com.mad.ad.simple.BannerLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MadnetPartsTest {

	/**
	 * A 320 by 50 banner size shared by the tests that build banner views.
	 */
	private static final Dimension BANNER = new Dimension(320, 50);

	/** Records the responses a banner layout's listener is told of. */
	static final class Responses implements BannerLayout.AdListener {
		final List<AdResponseStatus> seen = new ArrayList<AdResponseStatus>();

		public void onReady() {
		}

		public void onResize() {
		}

		public void onExpand() {
		}

		public void onResizeClose() {
		}

		public void onExpandClose() {
		}

		public void onClick() {
		}

		public void onGetResponse(AdResponseStatus status) {
			seen.add(status);
		}
	}

	@Test
	public void aLoadThatEndsWhilePausedIsReportedAfterResume() {
		BannerLayoutController controller = new BannerLayoutController(new BannerLayout(RuntimeEnvironment.getApplication(), BANNER));
		Responses responses = new Responses();
		controller.setAdListener(responses);
		// Pausing before the load matters, because the load's end must then be held until resume.
		controller.pause();
		// No ad server answers here, so the load ends in an error, which waits for the resume.
		controller.loadBanners(0);
		// The test takes the entry named MADNET Pause Thread in the controller's threads map as
		// the sign that the finished load is waiting. Resuming before it appears would not
		// exercise the paused path.
		AppDriver.until(() -> controller.threads.threads.containsKey("MADNET Pause Thread"));
		controller.resume();
		AppDriver.until(() -> !responses.seen.isEmpty());
		assertEquals(AdResponseStatus.RESPONSE_ERROR, responses.seen.get(0));
		controller.destroy();
	}

	@Test
	public void aBannersVendorBecomesItsTag() {
		// A one-banner JSON response of html source type; its vendor field must come back as the
		// element's tag.
		AdContainer ads = new BannerResponseParser("{\"banners\":[{\"source_type\":\"html\",\"vendor\":\"vendor1\",\"api\":\"mraid\"}]}").parse();
		assertEquals("vendor1", ads.getItems().get(0).getTag());
	}

	@Test
	public void clearActiveClearsTheBannerOnShow() {
		BannerView view = new BannerView(RuntimeEnvironment.getApplication(), BANNER);
		AdElement banner = new HtmlElement();
		banner.setUrl("http://ad.example/1");
		// After drawNextBanner and startTransition, firstView carries the banner's URL, which
		// clearActive is expected to empty.
		view.drawNextBanner(banner);
		view.startTransition();
		assertEquals("http://ad.example/1", view.firstView.getOriginalUrl());
		view.clearActive();
		assertNull(view.firstView.getOriginalUrl());
	}

	@Test
	public void aRefreshWithNoProviderLeavesTheNextRefreshFree() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The permissions are granted so the tracker may ask for updates, and both providers start
		// disabled.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// The first refresh finds no enabled provider; the test then checks that this does not
		// block the next tracker's request.
		LocationTrackerFactory.createTracker(app).refreshLocation();

		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		LocationTrackerFactory.createTracker(app).refreshLocation();
		// Exactly one network request shows that the second refresh went ahead.
		assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(55.75);
		fix.setLongitude(37.62);
		fix.setTime(System.currentTimeMillis());
		// The fix ends the request, so the tracker's timer later finds nothing to stop.
		shadowOf(manager).simulateLocation(fix);
		// Runs the tasks queued on the main looper, so the work posted by the fix is carried out
		// before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void headingListensToTheCompassToo() {
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Only the accelerometer and this magnetic field sensor are registered with the shadow
		// manager, so the check below is about the second one.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(compass);
		OrientationSensor sensor = new OrientationSensor(app, null);
		sensor.acquireHeading();
		// The OrientationSensor object itself must be the listener registered for the compass.
		assertTrue(shadowOf(sensors).hasListener(sensor, compass));
	}
}
