/*
 * Turns a travel post page into a list of TravelsViewerItem entries. The first entry holds the
 * title from the first h1 and the view line from the first "news_date_top" element. After it comes
 * one entry per paragraph under the element with id "travel_text". initTitle and initViews must
 * run before getContent, because it copies mTitle and mView into that first entry. Either one
 * stays null if its element is missing.
 */
package parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import travels.TravelsViewerItem;

public class ParserTravelsViewer extends Parser
{
	List<TravelsViewerItem> mList = new ArrayList<TravelsViewerItem>();
	String mTitle = null;
	String mView  = null;
	
	public ParserTravelsViewer(Context context, String link)
	{
		super(link, context);
	}
	
	@Override
	protected void getVaribles()
	{
		initTitle();
		initViews();
		getContent();
	}	

	private void initTitle()
	{
		try
		{
			mTitle = mDoc.select("h1").first().text();
		}catch(Exception ex)
		{ex.printStackTrace();}
	}
	
	private void initViews()
	{
		try
		{
			mView = mDoc.getElementsByClass("news_date_top").first().text();
		}catch(Exception ex)
		{ex.printStackTrace();}
	}
	
	private void getContent()
	{
		TravelsViewerItem item = new TravelsViewerItem();
		item.setTitle(mTitle);
		item.setViews(mView);
		mList.add(item);
		
		String img     = null;
		String preImg  = null;
		String imgComm = null;
		
		Elements loc = mDoc.getElementsByAttributeValue("id", "travel_text").select("p");
		Iterator<Element> iterator = loc.iterator();
		
		while(iterator.hasNext())
		{
			Element el = iterator.next();
			
			try
			{
				// A paragraph with no img src becomes a text entry, with strong changed to b.
				// Otherwise it becomes an image entry: the full image from the a href, the preview
				// from the img src and the caption from the paragraph text.
				if(el.select("img[src]").attr("src").equals(""))// если в абзаце нет картинки
				{
					String text = el.html();
					text = text.replace("<strong>", "<b>");
					text = text.replace("</strong>", "</b>");
					
					mList.add(new TravelsViewerItem(text));
				}else
				{
					img     = el.select("a[href]").attr("href");
					preImg  = el.select("img[src]").attr("src");
					imgComm = el.text();
					
					mList.add(new TravelsViewerItem(img, preImg, imgComm));
				}
			}catch(Exception ex)
			{ex.printStackTrace();}			
		}
	}
	
	public List<TravelsViewerItem> getPageContent()
	{
		return mList;
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public String getViews()
	{
		return mView;
	}
	
}
