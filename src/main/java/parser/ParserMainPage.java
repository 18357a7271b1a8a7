/*
 * Turns the parsed main page in mDoc into one flat list of NewsListItem entries for display.
 * getVaribles scans each block with class "anons" and compares its first h3 heading with four
 * fixed section titles. It sends a matching block to that section's method, which adds a category
 * header item and then one item per table row. After the scan the four section lists are joined
 * into mList, which getPageContent returns.
 */
package parser;

import android.content.Context;

import com.news.NewsListItem;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParserMainPage extends Parser
{
	/**
	 * Each section list fills in page order, but they are merged only at the end, so the output
	 * order is fixed wherever a section appears on the page.
	 */
	List<NewsListItem> mListNews      =  new ArrayList<NewsListItem>();
	List<NewsListItem> mListArticles  =  new ArrayList<NewsListItem>();
	List<NewsListItem> mListFeedbacks =  new ArrayList<NewsListItem>();
	List<NewsListItem> mListTravels   =  new ArrayList<NewsListItem>();
	List<NewsListItem> mList          =  new ArrayList<NewsListItem>();
	
	public ParserMainPage(Context context)
	{
		super(context);
	}
	
	public ParserMainPage(Context context, String link)
	{
		super(context);
		mLink = link;
	}

	public List<NewsListItem> getPageContent()
	{
		return mList;
	}
	
	@Override
	protected void getVaribles()
	{
		// A block whose first h3 matches none of the four titles adds nothing.
		Elements loc = mDoc.getElementsByClass("anons");
		
		if(loc.size()!=0)
		{
			for(Element el: loc)
			{		
				if(el.select("h3").first().text().equals("Статьи об автомобилях"))
				{
					getArticles(el);
				}

				if(el.select("h3").first().text().equals("Автоновости"))
				{
					getNews(el);
				}
				
				if(el.select("h3").first().text().equals("Отзывы владельцев авто"))
				{
					getFeedbacks(el);
				}
				
				if(el.select("h3").first().text().equals("Автопутешествия"))
				{
					getTravels(el);
				}
			}
		}
		
		// This merge order, not page order, sets the display order: news, articles, travels,
		// feedbacks.
		mList.addAll(mListNews);
		mList.addAll(mListArticles);
		mList.addAll(mListTravels);
		mList.addAll(mListFeedbacks);
	}
	
	/**
	 * Makes one item per table row that has td cells and skips rows without any. The first cell
	 * gives the image and link, and the second gives the date, comment count and title. Every item
	 * is tagged with catId.
	 */
	private List<NewsListItem> getItemsList(Element element, int catId)
	{		
		List<NewsListItem> listNews = new ArrayList<NewsListItem>();
		Elements local = element.select("tr");
		
		String img          = null;
		String title        = null;
		String date         = null;
		String comment      = null;
		String link         = null;
		
		for(Element el:local)
		{
			// The comment is reset for each row, so a row without a comment block gets null
			// instead of the previous row's count.
			comment = null;
			NewsListItem item = new NewsListItem();
			Elements elements = el.select("td");			

			
			if(elements.size()>0)
			{
				img  = elements.get(0).select("img[src]").attr("src");
				link = elements.get(0).select("a[href]").attr("href");
				String html = elements.get(1).html();
				// The rewrite closes the title link before the comment span and wraps the comment
				// text in a custom comment element, so the count can be selected on its own after
				// reparsing.
				html = html.replace("<span class=\"c\">", "</a></span><comment>");
				html = html.replace("</span></a></span>", "</comment>");
				
				Document localDoc = Jsoup.parse(html);		
				// The date comes from the first span and the title from the last link of the
				// rewritten cell.
				date = localDoc.select("span").first().text();
				try
				{
					// When there is no comment element, first() gives null and text() throws; the
					// exception is caught and comment stays null.
					comment = localDoc.select("comment").first().text();
				}catch(Exception ex)
				{ex.printStackTrace();}
				title = localDoc.select("a[href]").last().text();
				
				item.setCommentsCount(comment);
				item.setDate(date);
				item.setImg(img);
				item.setNewsLink(link);
				item.setTitle(title);
				item.setCategoryId(catId);
				
				listNews.add(item);
			}
		}
		return listNews;
	}
	
	private void getNews(Element element)
	{		
		// The header item comes before the rows. Ids are 0 news, 1 travels, 2 feedbacks and 3
		// articles, and each matches the catId passed to getItemsList.
		mListNews.add(new NewsListItem("Автоновости", 0));
		mListNews.addAll(getItemsList(element, 0));
	}
	
	private void getTravels(Element element)
	{		
		mListTravels.add(new NewsListItem("Путешествия", 1));	
		mListTravels.addAll(getItemsList(element, 1));
	}
	
	private void getFeedbacks(Element element)
	{
		mListFeedbacks.add(new NewsListItem("Отзывы владельцев", 2));		
		mListFeedbacks.addAll(getItemsList(element, 2));
	}

	private void getArticles(Element element)
	{
		mListArticles.add(new NewsListItem("Статьи", 3));
		mListArticles.addAll(getItemsList(element, 3));
	}
}
