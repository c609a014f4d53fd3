package com.lorverix.company;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the home page with the backend's data. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsHomePageData() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorverix.company");
		Activity main = follow(launch);
		View screen = main.getWindow().getDecorView();
		waitFor(() -> shows(screen, "本商城618年中大促即将开始") && shows(screen, "29℃~19℃") && shows(screen, "优选自营店"));
	}
}
