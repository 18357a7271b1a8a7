/*
 * Checks ParserTravelsList against small hand-built pages and against a server that never replies.
 * parse wraps the HTML in a jsoup Document, runs execute on it and requires it to succeed. item
 * builds one listing block whose italic text carries the date, views and comments. The tests cover
 * how that text is split when parts are missing, when the pager adds a trailing category row and a
 * next link, and that execute returns false rather than hanging when the network stalls.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.news.NewsListItem;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserTravelsListTest {

	private static ParserTravelsList parse(String html) {
		ParserTravelsList parser = new ParserTravelsList(Jsoup.parse(html), RuntimeEnvironment.getApplication());
		assertTrue(parser.execute());
		return parser;
	}

	/**
	 * Every block has the same link and image; only the italic info text varies, and that is what
	 * the split test feeds in.
	 */
	private static String item(String info) {
		return "<div class=\"item\"><a href=\"http://travel.drom.ru/post/1/\"><img src=\"http://c.rdrom.ru/1.png\"></a>"
				+ "<a href=\"http://travel.drom.ru/post/1/\">Title</a><i>" + info + "</i></div>";
	}

	@Test
	public void splitsDateViewsAndComments() {
		List<NewsListItem> items = parse(item("12.03.2013 150 7") + item("12.03.2013 150") + item("12.03.2013")).getPageContent();
		// Three words go to date, views and comments in order. With two words, the comment count
		// becomes 0. A lone word gives 0 for all three, so even the date is not kept.
		String[][] expected = { { "12.03.2013", "150", "7" }, { "12.03.2013", "150", "0" }, { "0", "0", "0" } };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], items.get(i).getDate());
			assertEquals(expected[i][1], items.get(i).getViews());
			assertEquals(expected[i][2], items.get(i).getCommentsCount());
		}
		assertEquals("Title", items.get(0).getTitle());
		assertEquals("http://travel.drom.ru/post/1/", items.get(0).getNewsLink());
	}

	@Test
	public void addsTheNextPageRowOnlyWhenThePagerHasANextLink() {
		// The pager link labelled Следующая becomes the next link and adds a second,
		// category-flagged row after the one post. A pager with only a numbered link adds no row
		// and leaves the next link null.
		ParserTravelsList more = parse(item("1 2 3") + "<div class=\"pager\"><a href=\"/page1.html\">1</a><a href=\"http://travel.drom.ru/page2.html\">Следующая</a></div>");
		assertEquals(2, more.getPageContent().size());
		assertTrue(more.getPageContent().get(1).isCategoty());
		assertEquals("http://travel.drom.ru/page2.html", more.getNextLink());

		ParserTravelsList last = parse(item("1 2 3") + "<div class=\"pager\"><a href=\"/page1.html\">1</a></div>");
		assertEquals(1, last.getPageContent().size());
		assertFalse(last.getPageContent().get(0).isCategoty());
		assertNull(last.getNextLink());
	}

	@Test
	public void aServerThatStopsAnsweringFailsTheLoad() throws Exception {
		// The socket takes connections into its backlog but never answers them.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			ParserTravelsList parser = new ParserTravelsList(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + silent.getLocalPort() + "/");
			// execute runs on its own thread inside a FutureTask so the wait can be bounded. get
			// throws TimeoutException after 30 seconds if the parser never gives up; otherwise the
			// result must be false.
			FutureTask<Boolean> load = new FutureTask<Boolean>(parser::execute);
			new Thread(load).start();
			assertFalse(load.get(30, TimeUnit.SECONDS));
		}
	}
}
