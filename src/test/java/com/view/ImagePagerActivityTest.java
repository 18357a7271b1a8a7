/*
 * Starts the photo pager with three photo addresses and a chosen index. It then checks that the
 * pager holds one page per address and opens on the chosen page.
 */
package com.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Test
	public void pagesTheGivenPhotosFromTheChosenOne() {
		ArrayList<String> photos = new ArrayList<String>(Arrays.asList("http://c.rdrom.ru/a.png", "http://c.rdrom.ru/b.png", "http://c.rdrom.ru/c.png"));
		// Index 2 is the last of the three photos, so the pager must open on its final page rather
		// than the first.
		Intent start = new Intent().putExtra("current_item", 2).putStringArrayListExtra("img_list", photos);
		ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, start).setup().get();
		ViewPager pager = activity.mPager;
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}
}
