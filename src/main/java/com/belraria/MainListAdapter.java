/*
 * Supplies the launcher list with one row per MainListItem, reusing the row the list passes in
 * when there is one and otherwise inflating list_row. Every getView call re-applies the scaled
 * sizes, so a recycled row is resized the same way as a newly inflated one.
 */
package com.belraria;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Launcher rows. Height, text size and margin are AppVaribles' base values scaled by
 * StarterClass.getX.
 */
public class MainListAdapter extends BaseAdapter {

	private Activity activity;
	private List<MainListItem> items;

	public MainListAdapter(Activity activity, List<MainListItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's own id, not its position, is the id a list click reports to the click
		// handler.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);

		double x = StarterClass.getX(activity);
		// The int cast truncates toward zero, so a base of 45 at a factor of 1.5 gives 67, not 68.
		// The same holds for the text size and the margin below.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (AppVaribles.nItemH * x)));

		TextView name = (TextView) row.findViewById(R.id.textViewName);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (AppVaribles.nItemTextSzie * x));
		((LinearLayout.LayoutParams) name.getLayoutParams()).leftMargin = (int) (AppVaribles.nItemTextMarginLeft * x);
		name.setText(items.get(position).getName());
		return row;
	}
}
