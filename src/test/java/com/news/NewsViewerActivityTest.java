/*
 * Tests the news viewer on a served article. It waits for the body to fill and checks the header
 * texts and the order of text and image blocks. It then opens the photo gallery at the tapped page
 * and the comments screen with the article url. A second test gives the viewer a page lacking the
 * news blocks and waits for the retry layout.
 */
package com.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.AppDriver;
import com.view.ImagePagerActivity;
import com.view.ImagePagerView;

import comments.CommentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsViewerActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	@Test
	public void showsThePageAndOpensPhotosAndComments() {
		Intent start = new Intent().putExtra("link", "http://news.drom.ru/1005.html");
		NewsViewerActivity activity = Robolectric.buildActivity(NewsViewerActivity.class, start).setup().get();
		LinearLayout body = (LinearLayout) activity.findViewById(R.id.LinearLayoutNewsBody);
		// The body is filled only after the page loads, so the test waits for its first child.
		AppDriver.until(() -> body.getChildCount() > 0);

		// On this screen these ids hold the title and the date with time.
		assertEquals("В Москве открылась автовыставка", ((TextView) activity.findViewById(R.id.textViewComments)).getText().toString());
		assertEquals("09.03.2013 10:00", ((TextView) activity.findViewById(R.id.textViewViews)).getText().toString());
		List<String> blocks = new ArrayList<String>();
		for (int i = 0; i < body.getChildCount(); i++) {
			View v = body.getChildAt(i);
			// Each body child is reduced to its trimmed text, IMG for an image, or ? for anything
			// else, so the block order can be compared as one list.
			blocks.add(v instanceof TextView ? ((TextView) v).getText().toString().trim() : v instanceof ImageView ? "IMG" : "?");
		}
		assertEquals(Arrays.asList("Выставка продлится неделю.\nВход свободный.", "IMG", "IMG", "Стенды японских марок",
				"Программа на сайте выставки.", "Извините, таблицы не поддерживаются.\nОткрыть в браузере", "Фотографии к статье:"), blocks);

		LinearLayout photos = (LinearLayout) activity.findViewById(R.id.LinearLayoutImgViewer);
		ImagePagerView pager = (ImagePagerView) photos.getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		long now = SystemClock.uptimeMillis();
		// A down and an up one pixel apart count as a tap, which opens the gallery at the pager's
		// current item, 1.
		activity.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 11, 10, 0));
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, gallery.getIntExtra("current_item", -1));
		assertEquals(Arrays.asList("http://c.rdrom.ru/img/news1005-1.png", "http://c.rdrom.ru/img/news1005-2.png"),
				gallery.getStringArrayListExtra("img_list"));

		TextView comments = (TextView) photos.getChildAt(1);
		// The label counts the three comments. The click stores the fetched comment markup in
		// GlobalStorage for the comment screen.
		assertEquals("Комментарии (3)", comments.getText().toString().trim());
		comments.performClick();
		Intent commentScreen = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), commentScreen.getComponent().getClassName());
		assertEquals("http://news.drom.ru/1005.html", commentScreen.getStringExtra("url"));
		assertEquals(3, GlobalStorage.getCommentsData().getElementsByClass("item").size());
		// The page content stays visible after the comments screen is opened.
		assertTrue(activity.findViewById(R.id.scrollViewPageContent).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aPageWithoutTheNewsBlocksOffersRetry() {
		// The news list page has no photo, date, text or comments block.
		Intent start = new Intent().putExtra("link", "http://news.drom.ru/page1.html");
		NewsViewerActivity activity = Robolectric.buildActivity(NewsViewerActivity.class, start).setup().get();
		AppDriver.until(() -> activity.findViewById(R.id.LinearLayoutRetry).getVisibility() == View.VISIBLE);
	}
}
