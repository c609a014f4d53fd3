/*
 * Exercises the message screen and its three tabs, where each tab title carries an unread count in
 * brackets and the brackets disappear at zero. Tests open the screen from the home page or
 * directly through messages, tap rows with tapRow and switch tabs with tab. They then open the
 * screen again to check that the read state was kept on the server rather than only in the current
 * screen.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.activity.HuodongActivity;
import com.lorverix.company.activity.NewGoodsDetailsActivity;
import com.lorverix.company.activity.PushSmsActivity;

import org.junit.Test;

/** Messages: badges, the three tabs, marking read, 活动 items. */
public class MessageJobsTest extends AppTestBase {

	/** Taps row i of the message list, as a user does. */
	private static void tapRow(Activity a, int i) {
		ListView lv = list(a, R.id.lv_sms_list);
		// performItemClick takes an adapter position, so header views are added to the row index.
		// The child view is then looked up relative to the first visible position.
		int pos = i + lv.getHeaderViewsCount();
		assertTrue(lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos));
		// Idling the main looper runs the work posted by the click before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Switches to a tab and waits for its rows. */
	private static void tab(Activity a, int id, String firstRow) {
		click(a, id);
		waitFor(() -> shows(a.findViewById(R.id.lv_sms_list), firstRow));
	}

	private static Activity messages() {
		Activity sms = open(PushSmsActivity.class, null);
		waitFor(() -> shows(sms.findViewById(R.id.lv_sms_list), "转账通知"));
		return sms;
	}

	@Test
	public void messagesFromHomePage() {
		loginAs("13800000001", "123456");
		Activity main = follow(launcher());
		click(main, R.id.rl_sms);
		Activity sms = follow(nextStarted());
		View list = sms.findViewById(R.id.lv_sms_list);
		// The test waits for both the count and a row, because the counts and the list may load
		// separately.
		waitFor(() -> text(sms, R.id.tv_sms).equals("消息(1)") && shows(list, "小红向您转账10.00元零钱"));
		assertEquals("活动(2)", text(sms, R.id.tv_huodong));
		assertEquals("通知(1)", text(sms, R.id.tv_tongzhi));
		tab(sms, R.id.tv_tongzhi, "发货通知");
		assertTrue(shows(list, "欢迎使用本商城"));
		// Reading the only unread notice removes the brackets from the 通知 title.
		tapRow(sms, 0);
		assertEquals("通知", text(sms, R.id.tv_tongzhi));
		tab(sms, R.id.tv_huodong, "新品推荐");
		// Row 1 of 活动 opens HuodongActivity on its page URL and lowers the tab count from 2 to 1.
		tapRow(sms, 1);
		Activity page = follow(nextStarted());
		assertTrue(page instanceof HuodongActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.wv_huodong)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/page/huodong618.html"));
		assertEquals("活动(1)", text(sms, R.id.tv_huodong));
		// the backend now holds both as read
		Activity again = messages();
		waitFor(() -> text(again, R.id.tv_huodong).equals("活动(1)"));
		assertEquals("消息(1)", text(again, R.id.tv_sms));
		assertEquals("通知", text(again, R.id.tv_tongzhi));
	}

	/**
	 * Each unread item lowers its own tab's badge once, whatever tab was read before; a goods item opens the goods;
	 * an item already read changes nothing.
	 */
	@Test
	public void readFlagsAndUnreadCounts() {
		loginAs("13800000001", "123456");
		Activity sms = messages();
		waitFor(() -> text(sms, R.id.tv_sms).equals("消息(1)"));
		tapRow(sms, 0);
		assertEquals("消息", text(sms, R.id.tv_sms));
		tab(sms, R.id.tv_huodong, "新品推荐");
		// Row 0 of 活动 is a goods item. It opens the goods detail for id "5" and lowers the count
		// once, so tapping it again leaves the count at 1.
		tapRow(sms, 0);
		Intent goods = started(NewGoodsDetailsActivity.class);
		assertEquals("5", goods.getStringExtra("id"));
		assertEquals("活动(1)", text(sms, R.id.tv_huodong));
		tapRow(sms, 0);
		assertEquals("活动(1)", text(sms, R.id.tv_huodong));
		tab(sms, R.id.tv_tongzhi, "系统通知");
		// Row 1 of 通知 is already read, so tapping it leaves the count at 1.
		tapRow(sms, 1);
		assertEquals("通知(1)", text(sms, R.id.tv_tongzhi));
		Activity again = messages();
		waitFor(() -> text(again, R.id.tv_huodong).equals("活动(1)"));
		assertEquals("消息", text(again, R.id.tv_sms));
	}

	@Test
	public void aFailedPullEndsItsIndicator() {
		loginAs("13800000001", "123456");
		Activity sms = messages();
		PullToRefreshListView list = sms.findViewById(R.id.lv_sms_list);
		// The server is stopped after the first load, so only the pull fails. The pull must end
		// with the error toast and the indicator stopped.
		server.stop();
		CatalogueJobsTest.pull(list, false);
		waitFor(() -> "数据加载失败".equals(latestToast()));
		assertFalse(list.isRefreshing());
	}
}
