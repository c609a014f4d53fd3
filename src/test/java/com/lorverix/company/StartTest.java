package com.lorverix.company;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

/** The launcher opens the home page with the backend's data. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsHomePageData() {
		Activity main = follow(launcher());
		View screen = screen(main);
		waitFor(() -> shows(screen, "本商城618年中大促即将开始") && shows(screen, "29℃~19℃") && shows(screen, "优选自营店"));
	}
}
