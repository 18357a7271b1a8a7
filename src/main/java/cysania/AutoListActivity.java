/*
 * Loads a page of car listings with Jsoup and shows its table rows in a ListView, adding further
 * pages when the user asks for them. onCreate reads the search URL into mLink, binds the views and
 * starts DromAsyncTask. The task copies mLink on the UI thread and turns the table rows into
 * CysaNiaListItem objects in the background, ending with a marker item when a next page exists;
 * onPostExecute passes them to fillListView. Tapping the marker copies mNextLink into mLink and
 * starts another task, while tapping any other row opens AutoCardActivity with that row's card
 * URL.
 */
package cysania;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belraria.Analytics;
import com.belraria.AppVaribles;
import com.belraria.BaseListActivity;
import com.belraria.R;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AutoListActivity extends BaseListActivity {

	/**
	 * The row tapped last; while non-null, onPreExecute shows progress inside that row's views
	 * instead of the full-screen bar.
	 */
	private CysaNiaListItem item;
	/**
	 * Backing list shared with mAdapter: the first page is stored by reference and later pages are
	 * appended to it in place.
	 */
	private List<CysaNiaListItem> mListData = null;
	private LinearLayout mLayoutNotFound = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_result);

		initAds(true);
		initAnalytic(Analytics.AUTO_LIST);
		setActivityTitle("Результаты поиска");

		// получаем ссылку поиска из Intent
		mLink = getIntent().getExtras().getString("extra");
		initControlls();
		initControllsParams();
		// The views are bound first because onPostExecute fills mListView and switches layouts.
		new DromAsyncTask().execute();
	}

	@Override
	public void initControlls() {
		mLayoutNotFound = (LinearLayout) findViewById(R.id.LinearLayoutNoFound);
		mButtonRetry = (Button) findViewById(R.id.buttonRetry);
		mListView = (ListView) findViewById(R.id.listViewResult);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mRetryDailog = (LinearLayout) findViewById(R.id.LinearLayoutRetry);
	}

	private void showNotFound() {
		showResult();
		mLayoutNotFound.setVisibility(LinearLayout.VISIBLE);
	}

	@Override
	public void initControllsParams() {
		// A transparent cache hint keeps the list from drawing a solid background while it
		// scrolls.
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#e5e5e5")));
		mListView.setDividerHeight(2);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> items, View view, int pos, long id) {
		item = (CysaNiaListItem) items.getItemAtPosition(pos);
		// Tapping the marker row starts the next page only once. mAddLocker is released only after
		// a load succeeds; a tap on the marker meanwhile is ignored.
		if (item.isCategoty()) {
			if (!mAddLocker) {
				mAddLocker = true; // блокируем повторный вызов addMore()
				addMore(); // скачиваем еще объявления
			}
		} else {
			Intent i = new Intent(this, AutoCardActivity.class);
			i.putExtra("extra", item.getCardUrl());
			startActivity(i);
		}
	}

	// скачиваем следующую страницу объявлений
	@Override
	public void addMore() {
		// The previous successful load set mNextLink together with the marker row, so mNextLink
		// holds that page's link whenever the marker can be tapped.
		mLink = mNextLink;
		new DromAsyncTask().execute();
	}

	/**
	 * A true result means the page was fetched, whether or not it held listings; false means the
	 * fetch threw and leads to the retry dialog.
	 */
	class DromAsyncTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Set to null when the page has no listing block; fillListView takes null to mean "not
		 * found".
		 */
		List<CysaNiaListItem> m_listData = new ArrayList<CysaNiaListItem>();
		String m_request = null;
		/**
		 * Link text that the last pager link must match exactly for a next page to be recorded.
		 */
		String m_next = "Следующая";
		String m_next_link = null;

		public DromAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The URL is fixed on the UI thread so a later change to mLink cannot affect this
			// fetch.
			m_request = mLink;
			if (item != null) {
				item.rowViewsManager.showProgressBar();
			} else {
				showProgressBar();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Document doc;
			try {
				// Any exception here, such as a timeout or an HTTP error, returns false without
				// parsing.
				doc = Jsoup.connect(m_request).userAgent("Mozilla").timeout(AppVaribles.TIMEOUT)
						.get();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			Element m_cars_block = doc.getElementsByClass("newCatList").first();

			if (m_cars_block != null) {
				Elements m_cars_list = m_cars_block.select("tr");
				// The first row is treated as the table header and dropped.
				m_cars_list.remove(0);

				for (Element row : m_cars_list) {
					// A row without the expected cells, image or styled text is skipped.
					try {
						CysaNiaListItem localItem = new CysaNiaListItem();
						Elements elements = row.children();
						// The cells are read by position: 0 card link, 1 image, 2 name HTML, 3
						// year, 4 details, 5 odometer, 7 price; cell 6 is not read. A missing
						// element makes first() return null, and the exception that follows skips
						// the row.
						localItem.setCardUrl(elements.get(0).select("a[href]")
								.first().attr("href"));
						localItem.setImgUrl(elements.get(1).select("img[src]")
								.first().attr("src"));
						localItem.setName(elements.get(2).getElementsByClass(
								"f14").first().html());
						localItem.setYear(elements.get(3).getElementsByClass(
								"f14").first().text()
								+ " г.");
						// Line breaks become commas, e.g. "седан<br />бензин" gives "седан,
						// бензин".
						localItem.setData(elements.get(4).html()
								.replace("<br />", ", "));
						localItem.setOdometer(getOdoString(elements.get(5).text()));
						localItem.setPrice(elements.get(7).getElementsByClass(
								"f14").first().text());
						m_listData.add(localItem);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// If the page has no pager or no links, the exception is logged and the list
					// simply ends without a marker.
					Elements m_links = doc.getElementsByClass("pager").get(0)
							.select("a");
					if (m_next.equals(m_links.last().text())) {
						CysaNiaListItem localItem = new CysaNiaListItem();
						localItem.isCategory(true);
						m_listData.add(localItem);
						m_next_link = m_links.last().attr("href");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				m_listData = null;
			}
			return true;
		}

		/**
		 * Turns the odometer cell into display text. A lone non-breaking space gives "N/A".
		 * Otherwise the text up to the first comma is kept: with a comma, "120,5" gives "120 000
		 * км, б/п". Without one, "85" decodes as an integer and gives "85 000 km" written "85 000
		 * км", while non-numeric or empty text gives "б/п".
		 */
		private String getOdoString(String src) {
			String result;
			if (!src.equals("\u00a0")) {
				char[] arr = src.toCharArray();
				result = "";
				boolean flag = false;

				for (int i = 0; i < arr.length; i++) {
					if (arr[i] == ',') {
						flag = true;
						break;
					}
					result += arr[i];
				}

				if (flag) {
					result += " 000 км, б/п";
				} else {
					try {
						Integer.decode(result);
						result += " 000 км";
					} catch (Exception e) {
						// пробег не является числом
						result = "б/п";
					}
				}
			} else {
				result = "N/A";
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// mNextLink becomes null when this page has no next link; releasing mAddLocker
				// only here leaves the marker inactive after a failed load.
				mNextLink = m_next_link;
				mAddLocker = false;
				fillListView(m_listData);
				showResult();
			} else {
				// The retry button then refetches mLink, which still holds the URL that failed.
				mMyButtonLocker = false;
				showRetryDialog();
			}
		}

	}

	@Override
	public void onButtonRetryClick(View view) {
		if (mMyButtonLocker == false) {
			mMyButtonLocker = true; // блокируем повторный запуск загрузки
			new DromAsyncTask().execute();
		}
	}

	/**
	 * Given null, it shows the not-found layout. The first call wraps the list in a new adapter.
	 * Later calls remove the last item, which is the tapped marker, before appending: [a, b,
	 * marker] plus [c, d, marker] gives [a, b, c, d, marker].
	 */
	public void fillListView(List<CysaNiaListItem> m_listData) {
		if (m_listData == null) {
			showNotFound();
		} else {
			if (mListData == null && mAdapter == null) {
				mListData = m_listData;
				mAdapter = new AutoListAdapter(this, mListData);
				if (mAdapter != null) {
					mListView.setAdapter(mAdapter);
				}
			} else {
				mListData.remove(mListData.size() - 1);
				mListData.addAll(m_listData);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
