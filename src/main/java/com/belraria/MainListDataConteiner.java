/*
 * Builds the fixed four-row data for the main menu and a MainListAdapter over it, both once in the
 * constructor. getAdapter returns that same adapter on every call.
 */
package com.belraria;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MainListDataConteiner {
	
	List<MainListItem> listData = null;	
	private MainListAdapter adapter = null;
	private Activity activity;
	
	public MainListDataConteiner(Activity activity) {		
		this.activity = activity;
		initListData();
		initAdapter();
	}
	
	private void initListData(){
		
		listData = new ArrayList<MainListItem>();
		
		// Rows are added in display order with ids 0, 2, 1, 3. Main opens screens by id, so each
		// id here must match its case there, whatever the row's position.
		int id = 0;
		String name = "Drom.ru";
		MainListItem lItem = new MainListItem(id, name);
		listData.add(lItem);	
		
		id = 2;
		name = "Продажа авто";
		MainListItem lItem1 = new MainListItem(id, name);
		listData.add(lItem1);
		
		id = 1;
		name = "Новости";
		MainListItem lItem2 = new MainListItem(id, name);
		listData.add(lItem2);
		
		id = 3;
		name = "Путешествия";
		MainListItem lItem3 = new MainListItem(id, name);
		listData.add(lItem3);
		
	}
	
	private void initAdapter(){
		adapter = new MainListAdapter(activity, listData);
	}
	
	public MainListAdapter getAdapter(){
		return adapter;
	}
}
