/*
 * Builds the region selector from the first "selectCars" block. Its HTML is rewritten so that each
 * h3 heading and the noscript after it sit inside one item element, and then it is reparsed. The
 * list starts with a fixed all-Russia entry with region id "0". Each item after that becomes a
 * region entry whose extra list holds its cities.
 */
package parser;

import android.content.Context;

import cysania.AutoSelectorItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParserSelectorAuto extends ParserSelector
{
	Elements mItems;
	
	public ParserSelectorAuto(String link, Context context)
	{
		super(link,  context);
	}

	@Override
	protected void getVaribles()
	{
		String html = mDoc.getElementsByClass("selectCars").first()
				.toString();
		// The wrapping assumes each region section starts with h3 and ends with noscript; content
		// outside that span is not grouped.
		html = html.replace("<h3>", "<item><h3>");
		html = html.replace("</noscript>", "</noscript></item>");
		Document localDoc = Jsoup.parse(html);
		mItems = localDoc.select("item");
		
		getRegionList();
	}
	
	public void setLink(String value)
	{
		mLink = value;
	}
	
	@Override
	public List<AutoSelectorItem> getData()
	{	
		return mListItems;
	}
	
	private void getRegionList()
	{
		// regId is not reset per item. If an item has no link, first() gives null and the
		// exception is caught, so regId keeps the previous region's value, starting from "0".
		String regId    = "0";
		String regName  = null;
		String regLink  = null;
		
		Iterator<Element> iterator = mItems.iterator();
		
		AutoSelectorItem localRegionItem = new AutoSelectorItem();
		
		localRegionItem.setName("Вся Россия");
		localRegionItem.setLink("http://auto.drom.ru/");
		localRegionItem.setExtraList(null);
		localRegionItem.setRegionId("0");
		mListItems.add(localRegionItem);
		
		// Получаем список регионов
		while(iterator.hasNext())
		{	
			AutoSelectorItem localRegionItem1 = new AutoSelectorItem();
			Element localElement = iterator.next();
			
			try
			{regId = localElement.select("a[href]").first().attr("region_id");}
			catch (Exception ex)
			{ex.printStackTrace();}
			
			Elements local = localElement.select("noscript").select("a[href]");
			
			// Items whose noscript holds no links are skipped.
			if(local.size() !=0)
			{
				regName  = local.first().text();
				regLink  = local.first().attr("href");
				localRegionItem1.setName(regName);
			    localRegionItem1.setLink(regLink);
			    localRegionItem1.setExtraList(getCities(local, regId));
			    localRegionItem1.setRegionId(regId);
				mListItems.add(localRegionItem1);
			}
		}		
	}
	
	/**
	 * The first link is the region itself and becomes an "Все города" entry with the region's
	 * link, title and regId. Each remaining link becomes a city with region id "0". For links
	 * [Region, CityA, CityB] the result is [Все города → Region, CityA, CityB].
	 */
	private List<AutoSelectorItem> getCities (Elements local, String regId)
	{
		List<AutoSelectorItem> localList = new ArrayList<AutoSelectorItem>();
		AutoSelectorItem localItem = new AutoSelectorItem();
		
		localItem.setLink(local.first().attr("href"));
		localItem.setName("Все города");
		localItem.setTitle(local.first().text());
		localItem.setRegionId(regId);
		
		localList.add(localItem);
		// This removes from the caller's collection; the caller has already read the name and link
		// from its first element.
		local.remove(0);
		
		Iterator<Element> itr = local.iterator();
	
		while(itr.hasNext())
		{
			Element localElement = itr.next();
			AutoSelectorItem localItem1 = new AutoSelectorItem();
			localItem1.setLink(localElement.attr("href"));
			localItem1.setName(localElement.text());
			localItem1.setRegionId("0");
			localList.add(localItem1);
		}
		
		return localList;
	}
}
