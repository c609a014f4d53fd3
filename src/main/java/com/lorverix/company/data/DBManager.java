/*
 * Opens the city SQLite database. openDatabase must run before getDatabase or closeDatabase, since
 * both use the handle it stores. When the database is first created, its tables and rows come from
 * the raw city script.
 */
package com.lorverix.company.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorverix.company.R;

import java.util.Scanner;

/**
 * The city database (T_Province, T_City, T_Zone, T_WeatherCode). The first open creates it from
 * res/raw/city.sql.
 */
public class DBManager {
	private static final String DB_NAME = "city.db";
	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.city), "UTF-8");
				// Splits the script at each semicolon and the whitespace after it, so execSQL gets
				// one statement at a time.
				scanner.useDelimiter(";\\s*");
				while (scanner.hasNext()) {
					db.execSQL(scanner.next());
				}
				scanner.close();
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		database.close();
	}
}
