/*
 * Plain holder for one selector entry: a name, a link (negative values such as "-1", "-2" or "-3"
 * mark special rows for the screens above), an optional region id and title, and an optional
 * nested list. Fields start as null.
 */
package cysania;

import java.util.List;

public class AutoSelectorItem {	
	private String mRegionId = null;
	private String mTitle = null;
	
	public AutoSelectorItem(){}
			
	public AutoSelectorItem(String mName, String mLink){ // конструктор с именем и ссылкой
		this.setName(mName);
		this.setLink(mLink);
	}
	
	public AutoSelectorItem(String mName, String mLink, String mRegionId){ // конструктор с именем, ссылкой и региональным id
		this.setName(mName);
		this.setLink(mLink);
		this.setRegionId(mRegionId);
	}
		
	public AutoSelectorItem(String mName, String mLink, List<AutoSelectorItem> mItems){ // конструктор с именем, ссылкой и списком
		this.setName(mName);
		this.setLink(mLink);
		this.setExtraList(mItems);
	}
	
	public void setRegionId(String value){
		mRegionId = value;
	}
	
	public void setTitle(String value){
		mTitle = value;
	}
	
	public void setExtraList(List<AutoSelectorItem> value){
		mItems = value;
	}
	
	public void setName(String value){
		mName = value;
	}
	
	public void setLink(String value){
		mLink = value;
	}
	
	public String getRegionId(){
		return mRegionId;
	}
	
	public String getName(){
		return mName;
	}
	
	public String getLink(){
		return mLink;
	}
	
	public List<AutoSelectorItem> getExtraList(){
		return mItems;
	}
	
	public String getTitle(){
		return mTitle;
	}
	
	/**
	 * An item with a null nested list, or with a list of exactly one entry, counts as having none.
	 * An empty list returns true.
	 */
	public boolean hasExtra(){
		if(mItems == null || mItems.size() == 1){
			return false;
		}
		return true;
	}
	
	private String mName = null;
	private String mLink = null;	
	private List<AutoSelectorItem> mItems = null;

	
}
