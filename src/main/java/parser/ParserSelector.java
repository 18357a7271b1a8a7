/*
 * Shared base for selector parsers: subclasses fill mListItems with AutoSelectorItem entries while
 * parsing, and getData returns that same list.
 */
package parser;

import android.content.Context;

import cysania.AutoSelectorItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ParserSelector extends Parser
{
	List<AutoSelectorItem> mListItems = new ArrayList<AutoSelectorItem>();
	
	public ParserSelector(String link, Context context)
	{
		super(link, context);
	}
	
	public List<AutoSelectorItem> getData()
	{
		return mListItems;
	}

}
