/*
 * Drives the launcher's tab shell, the older MainActivity shell, the position report and the chat
 * entry against the local backend, checking fragment classes, started intents and on-screen text.
 * launch clears the record of started intents before it follows the launcher intent, so started
 * and nextStarted see only what that launch opened. Several waits run on the wall clock rather
 * than on looper time, because the back-press window and server replies take real milliseconds.
 * Tests that stop the server check that a failure shows a toast and ends the dialog or the
 * locating.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.lorverix.company.activity.ActivityUserLv;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.MainActivity;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.activity.UserWithdrawalActivity;
import com.lorverix.company.fragment.ClassFragment;
import com.lorverix.company.fragment.NewSecondHomeFragment;
import com.lorverix.company.fragment.ShapCarFragment;
import com.lorverix.company.fragment.UserFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tab shells (the launcher NewMainActivity and the older MainActivity), the location report and chat. */
public class ShellJobsTest extends AppTestBase {

	/**
	 * Earlier started intents are forgotten first, so a second launch in one test (as in
	 * locationReportedAfterLogin and messagesTabOpensChat) is not checked against intents left by
	 * the first.
	 */
	static NewMainActivity launch() {
		forgetStarted();
		return follow(launcher());
	}

	/**
	 * Tabs are told apart by the class of the fragment in the main content container, not by
	 * instance.
	 */
	private static Class<?> tab(NewMainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_maincontent).getClass();
	}

	/** Home on start, the four other tabs, back twice exits (two presses over 2 s apart do not). */
	@Test
	public void tabsAndBackTwice() {
		loginAs("13800000001", "123456");
		NewMainActivity main = launch();
		View screen = screen(main);
		assertEquals(NewSecondHomeFragment.class, tab(main));
		click(main, R.id.tv_class_nom);
		assertEquals(ClassFragment.class, tab(main));
		// idleFor moves the main looper clock 500 ms ahead and runs what was posted in that span
		// before the home icon's visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(main.findViewById(R.id.iv_home_down).isShown());
		waitFor(() -> shows(screen, "男装"));
		click(main, R.id.iv_shap_down);
		assertEquals(ShapCarFragment.class, tab(main));
		waitFor(() -> shows(screen, "纯棉男士T恤"));
		click(main, R.id.iv_user_down);
		assertEquals(UserFragment.class, tab(main));
		waitFor(() -> shows(screen, "个性签名：爱生活，爱购物"));
		click(main, R.id.iv_sms_down);
		// The messages icon swaps no fragment; it starts the chat library's own MainActivity,
		// which is a different class from this app's MainActivity.
		started(com.easemob.chatuidemo.activity.MainActivity.class);
		click(main, R.id.iv_home_down);
		assertEquals(NewSecondHomeFragment.class, tab(main));
		waitFor(() -> shows(screen, "29℃~19℃"));

		// The first press only shows the exit hint toast.
		main.onBackPressed();
		assertEquals("再按一次退出程序", latestToast());
		// 2100 ms of real time puts the next press outside the 2 s window, so that press starts a
		// new hint instead of exiting; the third press comes at once and finishes the launcher.
		long later = System.currentTimeMillis() + 2100;
		waitFor(() -> System.currentTimeMillis() > later);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** MainTab opens the old shell; its home (ad.du, indexV2.du), search and nearby people (nearby.du) work. */
	@Test
	public void oldShellHomeAndNearby() {
		loginAs("13800000001", "123456");
		ActivityUserLv lv = open(ActivityUserLv.class, null);
		click(lv, R.id.ll_home);
		assertTrue(lv.isFinishing());
		MainActivity home = follow(nextStarted());
		View screen = screen(home);
		waitFor(() -> shows(screen, "服装"));
		type(home, R.id.et_search1, "手机");
		click(home, R.id.tv_search);
		Intent search = started(ThroughTrainActivity.class);
		assertEquals(-1, search.getIntExtra("id", 0));
		View results = screen(follow(search));
		waitFor(() -> shows(results, "智能手机X1"));
		click(home, R.id.ll_class);
		waitFor(() -> shows(screen, "男装"));

		lv = open(ActivityUserLv.class, null);
		click(lv, R.id.ll_sms);
		MainActivity sms = follow(nextStarted());
		View smsScreen = screen(sms);
		// All three texts come from the nearby list: a name and two distances.
		waitFor(() -> shows(smsScreen, "李红") && shows(smsScreen, "500米") && shows(smsScreen, "3.0公里"));
		ListView people = (ListView) sms.findViewById(R.id.lv_friends);
		people.performItemClick(people.getChildAt(0), 0, 0);
		Activity chat = follow(nextStarted());
		// The chat screen opened from the first row shows that person's phone and name on two
		// lines.
		assertTrue(shows(screen(chat), "13800000002\n李红"));
	}

	/** When the old home cannot reach the server, the loading dialog closes and the user is told. */
	@Test
	public void oldHomeLoadFailureSaysSo() {
		// With the server stopped the home's requests fail, which must close the loading dialog
		// and show the failure toast.
		server.stop();
		open(MainActivity.class, new Intent());
		waitFor(() -> "数据加载失败".equals(latestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The old home's entries that need a user send others to login; the others open their screens. */
	@Test
	public void oldHomeEntriesNeedLogin() {
		MainActivity home = open(MainActivity.class, new Intent());
		// ll_withdrawal is only found once the home has inflated its entries, so the clicks wait
		// for it.
		waitFor(() -> home.findViewById(R.id.ll_withdrawal) != null);
		click(home, R.id.ll_withdrawal);
		started(LoginActivity.class);
		click(home, R.id.ll_lucky);
		Intent lucky = started(ThroughTrainActivity.class);
		// The lucky entry needs no login; it opens the search screen with id -1, as the search box
		// does.
		assertEquals(-1, lucky.getIntExtra("id", 0));

		login("13800000001");
		click(home, R.id.ll_withdrawal);
		started(UserWithdrawalActivity.class);
		click(home, R.id.ll_lv);
		// ll_lv switches the tab host to index 4, the user page, whose signature line then loads.
		assertEquals(4, home.mTabHost.getCurrentTab());
		waitFor(() -> shows(screen(home), "个性签名：爱生活，爱购物"));
	}

	/** The launcher reports the device position to lngAndLat.du once a user is logged in. */
	@Test
	public void locationReportedAfterLogin() {
		launch();
		// Right after the logged-out launch, nearby.du still returns the stored longitude 116.4074
		// as a bare number.
		assertTrue(call("nearby.du?userid=2").contains("\"lng\":116.4074"));
		loginAs("13800000001", "123456");
		launch();
		// After login the launcher sends the device fix, which the backend then returns as quoted
		// strings.
		waitFor(() -> call("nearby.du?userid=2").contains("\"lng\":\"116.3162\",\"lat\":\"39.9834\""));
	}

	/** A launcher closed before the server took its position stops locating. */
	@Test
	public void locatingEndsWithTheLauncher() {
		loginAs("13800000001", "123456");
		server.stop();
		ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, launcher()).setup();
		// The connect-failure toast shows the launcher tried to report its position and failed.
		waitFor(() -> "连接服务器失败....".equals(latestToast()));
		// Toasts are cleared after destroy, so any toast seen later could only come from locating
		// that kept going.
		main.pause().stop().destroy();
		ShadowToast.reset();
		// Sixty seconds of looper time run any retry that was scheduled, and up to one more real
		// second lets a background request land; no toast may appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		long later = System.currentTimeMillis() + 1000;
		waitFor(() -> latestToast() != null || System.currentTimeMillis() > later);
		assertNull(latestToast());
	}

	/** The messages tab opens the chat screens after login (login before); the chat receivers come with login. */
	@Test
	public void messagesTabOpensChat() {
		Intent ack = new Intent(EMChatManager.getInstance().getAckMessageBroadcastAction());
		Intent msg = new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction());
		NewMainActivity main = launch();
		// Before login no receiver for the chat ack broadcast is registered.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(ack));
		click(main, R.id.tv_sms_nom);
		started(LoginActivity.class);
		// Logged out, the messages tab starts login and finishes the launcher.
		assertTrue(main.isFinishing());

		loginAs("13800000001", "123456");
		main = launch();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(ack));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(msg));
		click(main, R.id.tv_sms_nom);
		Intent chat = nextStarted();
		assertFalse(follow(chat).isFinishing());
		// Robolectric hands an activity result back only when asked, so the cancelled chat result
		// is passed to the launcher here; idle runs what it posts, and the launcher falls back to
		// the home tab.
		shadowOf(main).receiveResult(chat, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NewSecondHomeFragment.class, tab(main));
		assertTrue(main.findViewById(R.id.iv_home_down).isShown());
		// The messages icon reached by touch also starts the chat screen.
		touch(main.findViewById(R.id.iv_sms_down));
		started(com.easemob.chatuidemo.activity.MainActivity.class);
	}
}
