/*
 * Walks the user page's earnings, rebate, group and friends screens and the feedback form against
 * the local backend. Each entry is clicked, the intent it started is followed into an activity,
 * and the test waits until the expected text has loaded. Feedback tests read the stored record
 * through serverState("db"), so they check what the backend kept and not only the toast.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.activity.ZY_JianYiActivity;
import com.lorverix.company.activity.ZY_ShouYiActivity;

import org.junit.Test;

/** Earnings, rebates, group and friends; feedback. */
public class SocialJobsTest extends AppTestBase {

	/** The user page of the launcher's screen, logged in as user 1. */
	private static Activity userPage() {
		// Logging in first makes the user tab show user 1's page.
		loginAs("13800000001", "123456");
		Activity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		return main;
	}

	/** The backend's stored feedback, read from the server's memory (test-only access). */
	private String feedback() {
		// The feedback array as JSON text, so tests match quoted key/value pairs; an empty store
		// prints "[]".
		return ((JsonObject) serverState("db")).get("feedback").toString();
	}

	@Test
	public void earningsRebatesGroupAndFriends() {
		Activity main = userPage();
		int[] entries = { R.id.ll_shouyi, R.id.ll_tuijianshouyi, R.id.ll_gongyijijin, R.id.ll_tixianzhichu,
				R.id.ll_xiaoshoufencheng };
		String[] sums = { "200.00", "80.50", "10.00", "50.00", "40.00" };
		// Entry i starts its screen with msg i+1 (1 to 5); each screen shows its sum twice, once
		// followed by 元 and once in the 收益 ￥ label.
		for (int i = 0; i < 5; i++) {
			click(main, entries[i]);
			Intent opened = nextStarted();
			assertEquals(i + 1, opened.getIntExtra("msg", 0));
			View s = screen(follow(opened));
			// Copied into a local because the lambda can capture only effectively final variables,
			// and i changes on each turn.
			String sum = sums[i];
			waitFor(() -> texts(s).contains(sum + "元") && shows(s, "收益 ￥" + sum));
		}
		click(main, R.id.ll_myfanli);
		View fanli = screen(follow(nextStarted()));
		waitFor(() -> shows(fanli, "小红\t\t13800000002") && shows(fanli, "返利组：明星团队"));
		click(main, R.id.ll_myGroup);
		Activity group = follow(nextStarted());
		waitFor(() -> shows(screen(group), "明星团队（3人）"));
		ListView rows = list(group, R.id.lv_lists);
		// Row 1, the group's second member, is refused with a permission toast.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertEquals("您没有权限查看!", latestToast());
		click(main, R.id.tv_integralliner);
		Activity friends = follow(nextStarted());
		View tudi = friends.findViewById(R.id.tudi_listview);
		View tusun = friends.findViewById(R.id.xueshen_listview);
		waitFor(() -> shows(tudi, "小红  推荐好友 1 人") && shows(tudi, "优选自营  推荐好友 0 人")
				&& shows(tusun, "老李  推荐好友 0 人"));
	}

	@Test
	public void aFailedEarningsPullStopsDialogAndSpinner() {
		loginAs("13800000001", "123456");
		ZY_ShouYiActivity earnings = open(ZY_ShouYiActivity.class, new Intent().putExtra("msg", 1));
		waitFor(() -> texts(screen(earnings)).contains("200.00元"));
		server.stop();
		PullToRefreshListView list = earnings.findViewById(R.id.shouyi_listview);
		// With the server stopped the pull must still end: the spinner stops and the load dialog
		// closes.
		CatalogueJobsTest.pull(list, false);
		waitFor(() -> !list.isRefreshing());
		assertFalse(earnings.isShowingLoadDialog());
	}

	@Test
	public void feedbackWithPickedType() {
		Activity main = userPage();
		click(main, R.id.ll_advice);
		Activity form = follow(nextStarted());
		click(form, R.id.two);
		Activity types = follow(nextStarted());
		// The third option finishes the picker, and its result is passed back by hand because
		// Robolectric does not deliver it; the form then shows 操作意见.
		click(types, R.id.yijian_3_tv);
		assertTrue(types.isFinishing());
		shadowOf(form).receiveResult(new Intent(form, types.getClass()), shadowOf(types).getResultCode(),
				shadowOf(types).getResultIntent());
		assertTrue(shows(screen(form), "操作意见"));
		type(form, R.id.jianyineirong, "希望增加夜间模式");
		type(form, R.id.phone, "13800000001");
		click(form, R.id.tijiao);
		waitFor(() -> "提交成功，感谢您的反馈".equals(latestToast()));
		String saved = feedback();
		// The third option is stored as flag "2", so type options count from 0.
		assertTrue(saved, saved.contains("\"desc\":\"希望增加夜间模式\"") && saved.contains("\"flag\":\"2\"")
				&& saved.contains("\"contact\":\"13800000001\""));
	}

	/** Blank text is refused on the screen; the phone may be left out, and the type defaults to 功能意见 (0). */
	@Test
	public void emptyFeedbackRefusedAndPhoneOptional() {
		loginAs("13800000001", "123456");
		Activity form = open(com.lorverix.company.activity.ZY_JianYiActivity.class, null);
		// Spaces alone count as blank: the form refuses them and nothing reaches the store, which
		// stays "[]".
		type(form, R.id.jianyineirong, "   ");
		click(form, R.id.tijiao);
		assertEquals("请输入建议内容", latestToast());
		assertEquals("[]", feedback());
		type(form, R.id.jianyineirong, "页面加载慢");
		click(form, R.id.tijiao);
		waitFor(() -> "提交成功，感谢您的反馈".equals(latestToast()));
		String saved = feedback();
		// Left unpicked, the type is stored as "0", and an empty phone leaves out the contact key
		// entirely.
		assertTrue(saved, saved.contains("\"desc\":\"页面加载慢\"") && saved.contains("\"flag\":\"0\"")
				&& !saved.contains("contact"));
	}

	@Test
	public void aFailedFeedbackIsReported() {
		loginAs("13800000001", "123456");
		ZY_JianYiActivity form = open(ZY_JianYiActivity.class, null);
		type(form, R.id.jianyineirong, "页面加载慢");
		server.stop();
		// The server stops after typing, so the submit fails; that is reported by toast and the
		// dialog closes.
		click(form, R.id.tijiao);
		waitFor(() -> "提交失败".equals(latestToast()));
		assertFalse(form.isShowingLoadDialog());
	}
}
