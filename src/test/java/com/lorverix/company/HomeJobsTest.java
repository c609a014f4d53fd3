/*
 * Launches the main screen and checks its home page: the data from the home request, the
 * unread-message badge, the arc menu, the ad pager, search, the section links, and how the page
 * copes with an unusual location or missing news or ads. Each test changes the login, the server
 * state or a system property before it launches, so that the launch picks up the change. item
 * finds a menu entry by exact text, tap clicks a view and follows the screen it started, and badge
 * reads the badge text only while it is shown.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.NewMainActivity;

import java.time.Duration;

import org.junit.Test;

/** The home page (NewSecondHomeFragment) of the launcher. */
public class HomeJobsTest extends AppTestBase {

	private static View item(View menu, String text) {
		// Only the first child row of the menu is searched. A text that is not found there throws
		// an AssertionError carrying that text.
		ViewGroup row = (ViewGroup) ((ViewGroup) menu).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++)
			if (((TextView) row.getChildAt(i)).getText().toString().equals(text))
				return row.getChildAt(i);
		throw new AssertionError(text);
	}

	/** Taps a view and opens the screen it started. */
	private static Activity tap(View v) {
		assertTrue(v.performClick());
		return follow(nextStarted());
	}

	private static void waitShows(Activity a, String text) {
		waitFor(() -> shows(screen(a), text));
	}

	private static String badge(Activity main) {
		TextView t = (TextView) main.findViewById(R.id.iv_home_focus);
		// A hidden badge reads as an empty string, so a test can express "no badge" as an equality
		// check.
		return t.isShown() ? t.getText().toString() : "";
	}

	/** indexV3.du on screen, the unread badge, the arc menu, ad pager, search and the section links. */
	@Test
	public void homePageDataAndLinks() {
		loginAs("13800000001", "123456");
		NewMainActivity main = ShellJobsTest.launch();
		waitShows(main, "海景餐厅");
		assertTrue(shows(main.findViewById(R.id.slidingview), "数码"));
		assertTrue(shows(screen(main), "黄记煲仔饭"));
		waitFor(() -> badge(main).equals("4"));
		View sms = main.findViewById(R.id.rl_sms), scan = main.findViewById(R.id.iv_swipe);
		// The widths are checked only after layout has settled. The message area must be narrower
		// than twice its label, and the scan icon must sit right of the location text.
		waitFor(() -> !sms.isLayoutRequested());
		assertTrue(sms.getWidth() < 2 * sms.findViewById(R.id.tv_sms_label).getWidth());
		assertTrue(scan.getWidth() > 0 && scan.getLeft() > main.findViewById(R.id.tv_dingwei).getRight());

		// The 数码 entry opens a goods list for that section, so goods from another section must be
		// absent from it.
		Activity goods = tap(item(main.findViewById(R.id.slidingview), "数码"));
		waitShows(goods, "蓝牙耳机");
		assertFalse(shows(screen(goods), "纯棉男士T恤"));
		ViewPager ads = (ViewPager) main.findViewById(R.id.vp_shopping_news);
		waitShows(tap(ads.getChildAt(0)), "碎花连衣裙");
		// The class is compared by simple name because it is not imported here.
		assertEquals("ModeVrActivity", tap(item(main.findViewById(R.id.slidingview), "装扮")).getClass().getSimpleName());
		type(main, R.id.et_seacher, "手机");
		waitShows(tap(main.findViewById(R.id.iv_seacher)), "智能手机X1");
		waitShows(tap(main.findViewById(R.id.tv_title_yule)), "坚果礼盒");
		waitShows(tap(main.findViewById(R.id.tv_title_shopping)), "女士针织衫");
		// links and screens are paired by index. Each click must start an activity whose class
		// name ends with the paired name.
		int[] links = { R.id.iv_swipe, R.id.rl_sms, R.id.tv_title_carter, R.id.iv_carter_dingzuo };
		String[] screens = { "CaptureActivity", "PushSmsActivity", "CatererActivity", "CatererReservationActivity_Test" };
		for (int i = 0; i < links.length; i++) {
			click(main, links[i]);
			assertTrue(nextStarted().getComponent().getClassName().endsWith("." + screens[i]));
		}
	}

	/** No badge and login for messages when logged out; the count is asked again after the messages screen. */
	@Test
	public void badgeFollowsReadMessages() {
		NewMainActivity out = ShellJobsTest.launch();
		waitShows(out, "海景餐厅");
		// Logged out, the badge is empty and the message entry starts LoginActivity.
		assertEquals("", badge(out));
		click(out, R.id.rl_sms);
		started(LoginActivity.class);

		loginAs("13800000001", "123456");
		NewMainActivity main = ShellJobsTest.launch();
		waitFor(() -> badge(main).equals("4"));
		click(main, R.id.rl_sms);
		Intent sms = nextStarted();
		Activity messages = follow(sms);
		waitShows(messages, "转账通知");
		ListView list = list(messages, R.id.lv_sms_list);
		// Opening row 1 marks a message read. The test waits until the count endpoint reports a
		// total of 3, then returns a cancelled result to main, which must fetch the count again
		// and show 3.
		list.performItemClick(list.getChildAt(1), 1, 1);
		waitFor(() -> call("countUserListInfo.du?userid=1").contains("\"total\":3"));
		shadowOf(main).receiveResult(sms, Activity.RESULT_CANCELED, null);
		waitFor(() -> badge(main).equals("3"));
	}

	/** A position in a county, or one without a district, shows the home page. */
	@Test
	public void countyOrNoDistrictLocated() {
		// The current district is saved so that the finally block can put it back for later tests.
		String district = System.getProperty("baidu.location.district");
		try {
			System.setProperty("baidu.location.district", "延庆县");
			NewMainActivity county = ShellJobsTest.launch();
			waitShows(county, "海景餐厅");
			assertEquals("延庆县", text(county, R.id.tv_dingwei));
			System.clearProperty("baidu.location.district");
			NewMainActivity none = ShellJobsTest.launch();
			waitShows(none, "海景餐厅");
			// The test stays alive for a further second of wall-clock time while the screen
			// without a district is open.
			long later = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > later);
		} finally {
			System.setProperty("baidu.location.district", district);
		}
	}

	/** Home data without a news list still turns the shopping pager every 3 s. */
	@Test
	public void homeWithoutNewsTurns() {
		((JsonObject) serverState("db")).remove("news");
		NewMainActivity main = ShellJobsTest.launch();
		waitShows(main, "海景餐厅");
		ViewPager ads = (ViewPager) main.findViewById(R.id.vp_shopping_news);
		int first = ads.getCurrentItem();
		// idleFor advances the paused main looper by 3 s, which must turn the pager exactly one
		// page even though the news list is absent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(first + 1, ads.getCurrentItem());
	}

	/** Home data with no ads still shows the home page. */
	@Test
	public void homeWithoutAdsShows() {
		((JsonObject) serverState("db")).add("ads", new JsonArray());
		NewMainActivity main = ShellJobsTest.launch();
		waitShows(main, "海景餐厅");
		// With an empty ads array, three seconds of looper time must pass and the menu must still
		// show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(shows(main.findViewById(R.id.slidingview), "数码"));
	}
}
