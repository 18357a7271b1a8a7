/*
 * Brand selector parser; getPageContent returns the same mListItems list that getData returns.
 */
package parser;

import android.content.Context;

import cysania.AutoSelectorItem;

import java.util.List;

public class ParserSelectorBrand extends ParserSelector
{
	public ParserSelectorBrand(String m_link, Context context)
	{
		super(m_link, context);
	}

	@Override
	protected void getVaribles()
	{
		getBrandList();
	}

	private void getBrandList()
	{
		mDoc.getElementsByClass("filtersWrap").html();
	}
	
	public List<AutoSelectorItem> getPageContent()
	{
		return mListItems;
	}
}
