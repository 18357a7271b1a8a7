/*
 * Builds search query strings from SearchParams through AutoSearchParams and compares them with a
 * fixed filter block of defaults. Extra parts such as region, flags and order appear between the
 * filter block and the keyword tail. The last test saves the params once and rereads them many
 * times.
 */
package cysania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSearchParamsTest {

	/**
	 * This is the part every query shares when nothing is chosen; the cases below replace fields
	 * in it or append to it.
	 */
	private static final String FILTERS = "?fid=0&mid=0&minprice=&maxprice=&minyear=&maxyear=&mv=&xv=&fueltype=0&transmission=0"
			+ "&privod=0&colorid=0&pts=0&damaged=0&w=0";

	private static String query(SearchParams params) {
		AutoSearchParams search = new AutoSearchParams(RuntimeEnvironment.getApplication());
		search.setParams(params);
		return search.getQueryString();
	}

	private static SearchParams inRegion(String regionId) {
		SearchParams params = new SearchParams();
		params.setRegionId(new AutoWheelDialogData(regionId, regionId));
		return params;
	}

	@Test
	public void regionsGiveRidExceptTheTwoCitiesSearchedByCityId() {
		assertEquals("http://cars.example/" + FILTERS + "&keywords=0&go_search=2", query(inRegion("0")));
		assertEquals("http://cars.example/" + FILTERS + "&rid=50&keywords=0&go_search=2", query(inRegion("50")));
		// Regions 77 and 78 are sent as city ids 92 and 135 instead of rid, and region 0 adds no
		// region part at all.
		assertEquals("http://cars.example/" + FILTERS + "&cid=92&keywords=0&go_search=2", query(inRegion("77")));
		assertEquals("http://cars.example/" + FILTERS + "&cid=135&keywords=0&go_search=2", query(inRegion("78")));
	}

	@Test
	public void volumeIsSentInLitresAndFlagsOnlyWhenSet() {
		SearchParams params = inRegion("0");
		// A volume of 1600 goes out as "mv=1.6".
		AutoWheelDialogData volume = new AutoWheelDialogData("1600", "", false);
		params.setVolume(volume);
		params.setHybrid(true);
		params.setCabriolet(true);
		params.setOrderBy(new AutoWheelDialogData("По году выпуска ↓", "&order=year"));
		assertEquals("http://cars.example/" + FILTERS.replace("&mv=&", "&mv=1.6&") + "&hybrid=1&frametype11=11&order=year&keywords=0&go_search=2",
				query(params));
	}

	@Test
	public void readingTheSavedParamsClosesTheFile() {
		AutoSearchParams search = new AutoSearchParams(RuntimeEnvironment.getApplication());
		search.setParams(inRegion("50"));
		search.save();
		// Counts this process's open descriptors before 50 reads. If each read left its file open,
		// the count would grow by about 50, past the allowed 25.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++)
			assertEquals("50", search.getParams().getRegionId().getValue());
		assertTrue(new File("/proc/self/fd").list().length < open + 25);
	}
}
