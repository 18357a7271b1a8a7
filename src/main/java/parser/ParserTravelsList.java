/*
 * Parses one page of travel posts into NewsListItem entries and finds the next page. getListData
 * makes an entry from each "item" element and splits its i-element text into date, views and
 * comments using the shared fields m_date, m_views and m_comments. getNext then checks the pager's
 * last link. If that link reads the "next" label, it adds a category marker item and stores the
 * link in mLink. Otherwise getNextLink still returns the link that was requested.
 */
package parser;

import android.content.Context;

import cysania.AutoSelectorItem;

import com.news.NewsListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParserTravelsList extends Parser
{
	List<NewsListItem> mList = new ArrayList<NewsListItem>();
	String mNextLink = null;
	List<AutoSelectorItem> mCountryList = new ArrayList<AutoSelectorItem>();
	String m_date     = null;
	String m_views    = null;
	String m_comments = null;
	String m_next     = "Следующая";
	
	public ParserTravelsList(Context context)
	{
		super(context);
	}
	
	public ParserTravelsList(Context context, String link)
	{
		super(context);
		mLink = link;
	}
	
	public ParserTravelsList(Document doc, Context context)
	{
		super(doc, context);
	}

	@Override
	protected void getVaribles()
	{	
		getListData();
		getNext();
	}	

	//берем список постов
	private void getListData()
	{
		Elements localElements = mDoc.getElementsByClass("item");
		
		Iterator<Element> iterator = localElements.iterator();
		
		while(iterator.hasNext())
		{
			NewsListItem item = new NewsListItem();
			Element eElement = iterator.next();
			//разбираем блок с данными на составляющие
			
			getVariblesFromString(eElement.select("i").text());
			
			item.isCategory(false);		
			item.setDate(getDate());
			item.setViews(getViews());
			item.setCommentsCount(getComments());
			item.setTitle(eElement.select("a[href]").text());
			item.setNewsLink(eElement.select("a[href]").attr("href"));
			item.setImg(eElement.select("img[src]").attr("src"));

			mList.add(item);
		}
		
		
	}
	
	// Проверяем есть ли вообще следующая страница
	private void getNext()
	{
		Elements eLinks;
		
		try
		{
			eLinks = mDoc.getElementsByClass("pager").get(0).select("a");
			
			// Any failure in this lookup is caught: no pager (get(0) throws) or no links (last()
			// gives null). The list then gets no marker and mLink is unchanged.
			if(m_next.equals(eLinks.last().text()))
			{
				NewsListItem item = new NewsListItem();
				// A category marker placed last tells the list that more pages follow.
				item.isCategory(true);
				mList.add(item);
				mLink = eLinks.last().attr("href");
			}
		}catch(Exception ex)
		{ex.printStackTrace();}
	}
	
	public List<NewsListItem> getPageContent()
	{
		return mList;
	}
	
	public String getNextLink()
	{
		return mLink;
	}

	private String getDate()
	{
		return m_date;
	}

	private String getViews()
	{
		return m_views;
	}

	private String getComments()
	{
		return m_comments;
	}
	/**
	 * Splits on single spaces: the text before the first space is the date, before the second the
	 * views, before the third the comments. The text after the last space becomes the views or
	 * comments when there were one or two spaces. Example: "d 150 7" gives date "d", views "150",
	 * comments "7". "d 150" gives views "150". Text with no space leaves all three at "0".
	 */
	private void getVariblesFromString(String src)
	{
		String result = "";
		int spaceCount = 0;
		m_date     = "0";
		m_views    = "0";
		m_comments = "0";
		String space = " ";
		
		char[] chr = src.toCharArray();
		
		for(int i = 0; i<chr.length; i++)
		{
			if(chr[i] != space.charAt(0))
			{
				result = result + chr[i]; 
			}else
			{				
				if(spaceCount == 0)
				{
					m_date = result;
				}
				
				if(spaceCount == 1)
				{
					m_views = result;
				}
				
				if(spaceCount == 2)
				{
					m_comments = result;
				}
				result = "";
				spaceCount++;
			}
		}
		
		if(spaceCount == 1) m_views = result;
		if(spaceCount == 2) m_comments = result;
	}
	
}
