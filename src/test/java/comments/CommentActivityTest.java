/*
 * Opens the comment screen for a page and reads its list rows back as text. The first test clears
 * the stored comment data, so the screen loads the page's comments itself. The second test stores
 * a parsed comments block first, so its rows come from that block instead of the page.
 */
package comments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.AppDriver;

import org.jsoup.Jsoup;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@BeforeClass
	public static void site() throws Exception {
		AppDriver.site();
	}

	/**
	 * The page address goes under the url extra. The helper hands AppDriver.until the condition
	 * that the list has an adapter, so callers read rows that are already filled.
	 */
	private static ListView open(String url) {
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("url", url)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listViewComments);
		AppDriver.until(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Flattens a comment to "name @ time" followed by its body parts. Quotes become " [author:
	 * text]" and plain parts become " / text". For example, a quote by A reading "first" gives "
	 * [A: first]".
	 */
	private static String describe(CommentItem comment) {
		StringBuilder sb = new StringBuilder(comment.getName() + " @ " + comment.getTime());
		for (BodyItem part : comment.getText())
			sb.append(part.isQuote() ? " [" + part.getAuthorName() + ": " + part.getText() + "]" : " / " + part.getText());
		return sb.toString();
	}

	@Test
	public void loadsThePageCommentsWhenNoneAreStored() {
		GlobalStorage.setCommentsData(null);
		ListView list = open("http://news.drom.ru/1005.html");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Андрей @ 09.03.2013 11:20 Новосибирск | / Жаль, что далеко.", describe((CommentItem) list.getAdapter().getItem(0)));
		assertEquals("Мария @ 09.03.2013 12:05 Москва | / Была там утром. [Андрей: Жаль, что далеко.] / Приезжайте в следующем году.",
				describe((CommentItem) list.getAdapter().getItem(1)));
	}

	@Test
	public void splitsQuotesAndSkipsEmptyFragments() {
		// Two quote blocks followed by plain text, so the row must split into two quoted parts and
		// one plain part, with nothing for the gaps between them.
		GlobalStorage.setCommentsData(Jsoup.parse("<div class=\"comments\"><div class=\"item\"><div class=\"a\"><a href=\"#c1\">01.01.2013 10:00</a></div>"
				+ "<div class=\"t\"><div><div class=\"qu\"><b>A</b> first</div><div class=\"qu\"><b>B</b> second</div>tail</div></div></div></div>")
				.getElementsByClass("comments").first());
		ListView list = open("http://news.drom.ru/1.html");
		// With one header link neither the author nor the time is kept.
		assertEquals(" @   [A: first] [B: second] / tail", describe((CommentItem) list.getAdapter().getItem(0)));
	}
}
