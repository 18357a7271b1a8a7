/*
 * Entry screen that scales the logo area and list margin by a factor from StarterClass, shows the
 * main menu list and starts a rating prompt through RateAppClass. Tapping a row opens the screen
 * that matches the row's id. The options menu shows the About dialog, opens rating or exits, each
 * after reporting a page view to Analytics.
 */
package com.belraria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cysania.CysaNiaActivity;

import com.news.NewsListActivity;

import main.MainPageActivity;

import travels.TravelsSearchActivity;

public class Main extends Activity implements AdapterView.OnItemClickListener{
	
	ImageView imgLogo;
	LinearLayout layLogoCase;
	ListView mainList;
	/**
	 * Scale factor for the AppVaribles sizes; the value 1.5 holds only until onCreate replaces it.
	 */
	double x = 1.5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		x = StarterClass.getX(this);
		
		layLogoCase = (LinearLayout) findViewById(R.id.LinearLayoutLogoCase);
		imgLogo = (ImageView) findViewById(R.id.imageViewLogo);
		mainList = (ListView) findViewById(R.id.listViewMain);
		
		LinearLayout.LayoutParams layLogoCaseParam = (LinearLayout.LayoutParams) layLogoCase.getLayoutParams();
		// Each size is a base unit times x, truncated to an int: with x of 1.5, the logo-case
		// height of 110 becomes 165 and the logo width of 201 becomes 301.
		layLogoCaseParam.height = (int) (AppVaribles.nLogoCaseH * x);
		
		LinearLayout.LayoutParams imgLogoParam = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
		imgLogoParam.leftMargin = (int) (AppVaribles.nLogoMarginLeft * x);
		imgLogoParam.height = (int) (AppVaribles.nLogoH * x);
		imgLogoParam.width = (int) (AppVaribles.nLogoW * x);
		
		LinearLayout.LayoutParams mainListParam = (LinearLayout.LayoutParams) mainList.getLayoutParams();
		mainListParam.leftMargin = (int) (AppVaribles.nListMarginLeft * x);
		
		mainList.setDivider(null);
		// With no divider drawable, the height of 10 acts as a gap between rows. A cache color
		// hint of 0 keeps the list background transparent while it scrolls.
		mainList.setDividerHeight(10);
		mainList.setCacheColorHint(0);
		mainList.setAdapter(new MainListDataConteiner(this).getAdapter());
		mainList.setOnItemClickListener(this);
		
		
		RateAppClass rateApp = new RateAppClass(this);
		rateApp.getRate();
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		MainListItem item = (MainListItem) arg0.getItemAtPosition(arg2);

		// The rows appear in id order 0, 2, 1, 3, so matching on the id rather than the position
		// keeps each row tied to its own screen.
		switch (item.getId()) {
		case 0:
			Intent drom = new Intent(this, MainPageActivity.class);
			startActivity(drom);
			break;
		case 1:
			Intent news = new Intent(this, NewsListActivity.class);
			startActivity(news);
			break;
		case 2:
			Intent cysaNia = new Intent(this, CysaNiaActivity.class);
			startActivity(cysaNia);
			break;
		case 3:
			Intent travels = new Intent(this, TravelsSearchActivity.class);
			startActivity(travels);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.info:
			new Analytics().Init(this, Analytics.ABOUT_BUTTON);
			AboutClass dailog = new AboutClass(this);
			dailog.show();		
			break;
		case R.id.rate:
			new Analytics().Init(this, Analytics.RATE_BUTTON);
			RateAppClass rateApp = new RateAppClass(this);
			rateApp.rateApp();
			break;
		case R.id.exit:
			new Analytics().Init(this, Analytics.EXIT_BUTTON);
			finish();
			// System.exit ends the whole process after finish(), not only this activity.
			System.exit(0);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
}
