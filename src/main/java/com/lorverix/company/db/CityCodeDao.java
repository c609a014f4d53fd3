package com.lorverix.company.db;

import android.database.Cursor;

import com.easemob.chatuidemo.DemoApplication;
import com.lorverix.company.data.DBManager;

/**
 * Weather city codes from the city database.
 */
public class CityCodeDao {
	/**
	 * The weather code of a city or district given without its 市 or 区, e.g. "海淀" gives
	 * "101010200"; null when the name is not known.
	 */
	public static String getCityCode(String name) {
		DBManager dbm = new DBManager(DemoApplication.getInstance());
		dbm.openDatabase();
		Cursor cursor = dbm.getDatabase().rawQuery("select CityCode from T_WeatherCode where CityName=?",
				new String[] { name });
		String code = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		dbm.closeDatabase();
		return code;
	}
}
