/*
 * Parses a travel search page into a list of labelled links and shares it through GlobalStorage,
 * choosing the work by the id given to the constructor. Every run first stores mDoc in
 * GlobalStorage. Id 2 builds the country list, id 3 does nothing more, and any other id builds the
 * geo tag list. That list is stored as regions for id 0, as cities for id 1, and not stored
 * otherwise.
 */
package parser;

import android.content.Context;

import cysania.AutoSelectorItem;

import com.belraria.GlobalStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParserTravelsSearch extends Parser
{
	List<AutoSelectorItem> mGeoTagsList = new ArrayList<AutoSelectorItem>();
	private int id = -1;
	
	public ParserTravelsSearch(String link, Context context, int id)
	{
		super(link, context);
		this.id = id;
	}

	@Override
	protected void getVaribles()
	{
		// Ложим документ на хранение
		GlobalStorage.setDocument(mDoc);
		
		switch(id)
	    {
	    	case 2:
	    		getCountryList();
	    	break;
	    	
	    	case 3:
	    	break;
	    	
	    	default:
	    		getGeoTagsList();
	    }		
	}
	
	private void getCountryList()
	{
		try
		{
			// The whole country scan sits inside the try, so a page without "travel-all-country"
			// leaves mGeoTagsList empty and the countries unset. Two fixed entries come before the
			// scraped ones, and scraped hrefs get the site root prepended.
			Elements localElements = mDoc.getElementsByAttributeValue("id", "travel-all-country").first().select("a"); 
			Iterator<Element> iterator = localElements.iterator();
			mGeoTagsList.add(new AutoSelectorItem("Все страны", "http://travel.drom.ru/"));
			mGeoTagsList.add(new AutoSelectorItem("Россия", "http://travel.drom.ru/Россия"));
			
			while(iterator.hasNext())
			{	
				Element el = iterator.next();
				String country = el.text();
				String link = "http://travel.drom.ru" + el.select("a[href]").attr("href");
				mGeoTagsList.add(new AutoSelectorItem(country, link));
			}		
		GlobalStorage.setCountries(mGeoTagsList);
		
		}catch(Exception ex)
		{ex.printStackTrace();}
	}
	
	private void getGeoTagsList()
	{
		// If no element has id "id_geo_tags_list", first() gives null and the exception leaves
		// getVaribles.
		Elements localElements = mDoc.getElementsByAttributeValue("id", "id_geo_tags_list").first().select("a"); 
		Iterator<Element> iterator = localElements.iterator();
		// "Любой" with value "0" heads the list as the any-tag option; tag hrefs are kept as
		// given.
		mGeoTagsList.add(new AutoSelectorItem("Любой", "0"));

	
		while(iterator.hasNext())
		{	
			Element el = iterator.next();
			String tag = el.text();
			String link = el.select("a[href]").attr("href");
			mGeoTagsList.add(new AutoSelectorItem(tag, link));
		}		
		
		switch(id)
	    {
	    	case 0:
	    		GlobalStorage.setRegions(mGeoTagsList); 
	    	break;
	    	
	    	case 1:
	    		GlobalStorage.setCities(mGeoTagsList); 
	    	break;
	    	
	    	default:
	    	break;
	    }
				
	}
}
