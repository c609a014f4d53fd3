// Stand-in for the Easemob chat UI demo's DemoApplication: the app's Application, keeping the chat
// user name.
package com.easemob.chatuidemo;

import android.app.Application;

public class DemoApplication extends Application {
	private static DemoApplication instance;

	private String userName;

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
