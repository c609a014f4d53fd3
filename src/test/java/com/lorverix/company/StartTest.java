package com.lorverix.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/** The launcher opens the home page with the backend's data. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsHomePageData() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorverix.company");
		Activity main = open(launchClass(launch), launch);
		View screen = main.getWindow().getDecorView();
		waitFor(() -> shows(screen, "本商城618年中大促即将开始") && shows(screen, "29℃~19℃") && shows(screen, "优选自营店"));
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> launchClass(Intent launch) {
		try {
			return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
