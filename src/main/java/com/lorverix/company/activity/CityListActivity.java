/*
 * Reads every CityName row once in initViews and keeps the names in mCityList in query order. The
 * same list backs a plain text adapter, so a tapped position indexes the name directly. The caller
 * has to test for result code 2, not RESULT_OK.
 */
package com.lorverix.company.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorverix.company.BaseActivity;
import com.lorverix.company.R;
import com.lorverix.company.data.DBManager;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 选择城市：lists the city names of the city database; a tap returns result code 2 with the name
 * as extra "city".
 */
@ContentView(R.layout.activity_city_list)
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(R.id.lv_city)
	private ListView mLVCity;

	/**
	 * List positions match list-view positions because this list is the adapter's only data.
	 */
	private List<String> mCityList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// The database is opened, queried and closed on the main thread before the list is shown.
		DBManager dbm = new DBManager(this);
		dbm.openDatabase();
		Cursor cursor = dbm.getDatabase().rawQuery("select CityName from T_City", null);
		while (cursor.moveToNext()) {
			mCityList.add(cursor.getString(0));
		}
		// The cursor is closed before the database that produced it.
		cursor.close();
		dbm.closeDatabase();
		mLVCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mCityList));
	}

	@Override
	protected void initEvents() {
		mLVCity.setOnItemClickListener(this);
	}

	@Override
	protected void networkAvailable() {
	}

	@Override
	protected void networkUnavailable() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("city", mCityList.get(position));
		// Code 2 is the value the opener must check for; RESULT_OK is never set here.
		setResult(2, intent);
		finish();
	}

}
