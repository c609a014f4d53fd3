/*
 * Covers the lucky draw screen with its bet button and win history, the history screen when
 * loading fails, the level page reached from the older tabbed home, and the web page screen.
 * luckyDraw opens the draw and waits for both the participant count and a winner line, so callers
 * start from a loaded screen. Its players argument lets a test see a bet raise the count. The
 * failure tests stop the server before the request, then check the error toast and that the
 * loading dialog has closed.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lorverix.company.activity.ActivityLuckyDraw;
import com.lorverix.company.activity.ActivityUserLv;
import com.lorverix.company.activity.HistoryDataActivity;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.MainActivity;
import com.lorverix.company.activity.ZY_WebViewActivity;

import org.junit.Test;

/** The lucky draw and its win history; level, partner and web pages. */
public class LuckyLevelJobsTest extends AppTestBase {

	private static ActivityLuckyDraw luckyDraw(String players) {
		ActivityLuckyDraw draw = open(ActivityLuckyDraw.class, null);
		waitFor(() -> shows(screen(draw), "当前参与人数" + players + "人") && shows(screen(draw), "138****0002(1等奖,奖金500元)"));
		return draw;
	}

	@Test
	public void betThenUnpaidAlipayAndWinHistory() {
		loginAs("13800000001", "123456");
		ActivityLuckyDraw draw = luckyDraw("38");
		assertTrue(shows(screen(draw), "当前奖金池1280.02元"));
		assertTrue(shows(screen(draw), "138****0003(2等奖,奖金200元)"));
		// The bet's payment is left unfinished, giving the unpaid toast. A new draw screen must
		// still show 39 players, so the bet was counted.
		click(draw, R.id.bt_now);
		waitFor(() -> "支付未完成".equals(latestToast()));
		luckyDraw("39");
		click(draw, R.id.bt_history);
		View history = screen(follow(nextStarted()));
		// The win history is opened from the first draw screen and must list an entry of 50 and
		// none of 0.01.
		waitFor(() -> texts(history).contains("50"));
		assertFalse(texts(history).contains("0.01"));
	}

	@Test
	public void aFailedBetIsReported() {
		loginAs("13800000001", "123456");
		ActivityLuckyDraw draw = luckyDraw("38");
		// The server is stopped only after the draw has loaded, so only the bet request fails.
		server.stop();
		click(draw, R.id.bt_now);
		waitFor(() -> "链接失败.".equals(latestToast()));
		assertFalse(draw.isShowingLoadDialog());
	}

	@Test
	public void winHistoryThatFailsToLoadIsReportedAndItsPullEnds() {
		loginAs("13800000001", "123456");
		server.stop();
		HistoryDataActivity history = open(HistoryDataActivity.class, null);
		waitFor(() -> "数据加载失败".equals(latestToast()));
		assertFalse(history.isShowingLoadDialog());
		PullToRefreshListView list = history.findViewById(R.id.pull_collection_list);
		// After the failed load, a pull must also end its refreshing state instead of staying
		// stuck.
		CatalogueJobsTest.pull(list, false);
		waitFor(() -> !list.isRefreshing());
	}

	/** The level page opens from the home tab's logo (MainActivity, opened by the bottom tabs). */
	@Test
	public void levelPageAndPartnerPage() {
		loginAs("13800000001", "123456");
		Activity tabs = open(MainActivity.class, null);
		// the old home sets its header's listeners once its ads have come
		waitFor(() -> tabs.findViewById(R.id.iv_logo).hasOnClickListeners());
		click(tabs, R.id.iv_logo);
		Activity level = follow(nextStarted());
		// The logo must open the level page, which shows the logged-in phone number. Its partner
		// entry opens a page with the founder text.
		assertTrue(level instanceof ActivityUserLv);
		assertTrue(shows(screen(level), "13800000001"));
		click(level, R.id.wantbe_hehuoren);
		assertTrue(shows(screen(follow(nextStarted())), "成为创业者"));
	}

	/** Logged out, the level page hides the user and its partner entry leads to the login screen. */
	@Test
	public void levelPageLoggedOutAsksLogin() {
		Activity level = open(ActivityUserLv.class, null);
		// With no login, the user info block is GONE rather than empty.
		assertEquals(View.GONE, level.findViewById(R.id.rl_showUserInfo).getVisibility());
		click(level, R.id.wantbe_hehuoren);
		started(LoginActivity.class);
	}

	@Test
	public void webPageLoadsAndCloses() {
		ZY_WebViewActivity web = open(ZY_WebViewActivity.class, null);
		// The first URL loaded into the WebView is checked through its shadow. The gongyiimg
		// button must then finish the screen.
		assertEquals("http://www.baidu.com", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		waitFor(() -> !web.isShowingLoadDialog());
		click(web, R.id.gongyiimg);
		assertTrue(web.isFinishing());
	}

	@Test
	public void webPageDialogClosesWhenItsRequestFails() {
		server.stop();
		ZY_WebViewActivity web = open(ZY_WebViewActivity.class, null);
		// With the server stopped, the loading dialog must still close.
		waitFor(() -> !web.isShowingLoadDialog());
	}
}
