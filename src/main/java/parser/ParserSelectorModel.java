/*
 * Fills the selector list from every option element that has a value attribute, adding one
 * AutoSelectorItem per option built from its text and value.
 */
package parser;

import android.content.Context;

import cysania.AutoSelectorItem;

import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParserSelectorModel extends ParserSelector
{
	public ParserSelectorModel(String link, Context context)
	{
		super(link, context);
	}

	@Override
	protected void getVaribles()
	{
		
		Elements localElements = mDoc.select("option[value]");

		if(localElements.size() !=0)
		{
			Iterator<Element> iterator = localElements.iterator();
			
			while(iterator.hasNext())
			{
				Element local = iterator.next();
				
				String value = local.attr("value");
				String text = local.text();
				
				// Value "0" is the any-model option. Its page text is replaced with a fixed label
				// while the value stays "0".
				if(local.attr("value").equals("0"))
					text = "Любая модель";
				mListItems.add(new AutoSelectorItem(text, value));
			}
		}
	}
	
	@Override
	public List<AutoSelectorItem> getData()
	{
		return mListItems;
	}	
}
