package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.lorverix.company.activity.ActivityCollection;
import com.lorverix.company.activity.ActivityGetPassWord;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.ModifyUserInfoActivity;
import com.lorverix.company.activity.MyFanliActivity;
import com.lorverix.company.activity.MyGroupActivity;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.activity.RegisteredActivity;
import com.lorverix.company.activity.WalletActivity;
import com.lorverix.company.activity.ZY_JianYiActivity;
import com.lorverix.company.activity.ZY_MYFriendsActivity;
import com.lorverix.company.activity.ZY_ShouYiActivity;
import com.lorverix.company.activity.ZY_UpdateXinxi;
import com.lorverix.company.webservice.AsyncWebservice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in, register, forgot password, profile, my account page; and the login rules they rest on. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void loginFromAccountTabRefusesWrongPasswordAndReopensMain() {
		NewMainActivity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		assertTrue(main.isFinishing());
		LoginActivity login = follow(started(LoginActivity.class));
		type(login, R.id.et_phone, "13800000001");
		type(login, R.id.et_password, "000000");
		click(login, R.id.bt_login);
		waitFor(() -> "用户名或密码错误".equals(latestToast()));
		assertFalse(login.isFinishing());
		type(login, R.id.et_password, "123456");
		click(login, R.id.bt_login);
		waitFor(login::isFinishing);
		main = follow(started(NewMainActivity.class));
		assertTrue(main.isLogin());
		click(main, R.id.tv_user_nom);
		assertEquals("13800000001", text(main, R.id.tv_username));
	}

	@Test
	public void registerWithCodeAndAvatarThenTakenPhoneRefused() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_register);
		RegisteredActivity reg = follow(started(RegisteredActivity.class));
		type(reg, R.id.et_phone, "13900000009");
		click(reg, R.id.bt_send_code);
		String code = smsCode("13900000009", "1");
		pickPhoto(reg, R.id.civ_head, R.id.pickPhotoBtn);
		waitFor(() -> field(reg, "mHead") != null);
		type(reg, R.id.et_code, code);
		type(reg, R.id.et_password, "abcdef");
		click(reg, R.id.bt_register);
		waitFor(reg::isFinishing);
		assertEquals("注册成功", latestToast());
		started(LoginActivity.class);
		loginAs("13900000009", "abcdef");
		assertTrue(prefs().getString("headimgurl", "").contains("/img/up"));

		RegisteredActivity again = open(RegisteredActivity.class, null);
		type(again, R.id.et_phone, "13800000001");
		type(again, R.id.et_code, "1234");
		type(again, R.id.et_password, "abcdef");
		click(again, R.id.bt_register);
		waitFor(() -> "该手机已注册，请更换手机号码".equals(latestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void forgotPasswordShowsCodes() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_getpassword);
		ActivityGetPassWord get = follow(started(ActivityGetPassWord.class));
		type(get, R.id.activity_getpassword_et_name, "13900000000");
		click(get, R.id.bt_send_code);
		waitFor(() -> "您的帐号不存在，请检查帐号是否输入正确".equals(latestToast()));
		type(get, R.id.activity_getpassword_et_name, "13800000001");
		click(get, R.id.bt_send_code);
		waitFor(() -> "密码找回成功，请查看短信".equals(latestToast()));
		assertEquals("90", text(get, R.id.bt_send_code));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("剩余89秒", text(get, R.id.bt_send_code));
	}

	@Test
	public void profileShowsAndEditsFieldsAndAvatar() {
		loginAs("13800000001", "123456");
		ZY_UpdateXinxi profile = openProfile();
		View screen = screen(profile);
		for (String s : new String[] { "小明", "爱生活，爱购物", "28", "男", "互联网", "工程师" })
			assertTrue(s, shows(screen, s));

		pickPhoto(profile, R.id.civ_head, R.id.takePhotoBtn);
		waitFor(() -> "修改成功".equals(latestToast()));
		edit(profile, R.id.ll_nickname, m -> type(m, R.id.et_content, "明明"));
		edit(profile, R.id.ll_sex, m -> m.findViewById(R.id.rb_woman).performClick());
		edit(profile, R.id.ll_mimaxiugai, m -> type(m, R.id.et_content, "654321"));
		assertTrue(shows(screen, "明明") && shows(screen, "女"));

		click(profile, R.id.tv_tuichu);
		loginAs("13800000001", "654321");
		screen = screen(openProfile());
		assertTrue(shows(screen, "明明"));
		assertTrue(shows(screen, "女"));
		assertTrue(prefs().getString("headimgurl", "").contains("/img/up"));
	}

	@Test
	public void aCancelledCameraCropsNothing() {
		cancelCamera(open(RegisteredActivity.class, null));
		loginAs("13800000001", "123456");
		NewMainActivity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		cancelCamera(main);
		cancelCamera(openProfile());
	}

	@Test
	public void aFailedProfileAvatarUploadIsReported() {
		loginAs("13800000001", "123456");
		ZY_UpdateXinxi profile = openProfile();
		server.stop();
		pickPhoto(profile, R.id.civ_head, R.id.pickPhotoBtn);
		waitFor(() -> "上传失败".equals(latestToast()));
		assertFalse(profile.isShowingLoadDialog());
	}

	@Test
	public void settingTheUploadedAvatarFailsOpenly() throws Exception {
		loginAs("13800000001", "123456");
		NewMainActivity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		waitFor(() -> !main.isShowingLoadDialog());
		pickPhoto(main, R.id.civ_head, R.id.pickPhotoBtn);
		stopOnceAnswered();
		waitFor(() -> "修改失败".equals(latestToast()));
		assertFalse(main.isShowingLoadDialog());
	}

	@Test
	public void settingTheUploadedProfileAvatarFailsOpenly() throws Exception {
		loginAs("13800000001", "123456");
		ZY_UpdateXinxi profile = openProfile();
		pickPhoto(profile, R.id.civ_head, R.id.pickPhotoBtn);
		stopOnceAnswered();
		waitFor(() -> "修改失败".equals(latestToast()));
		assertFalse(profile.isShowingLoadDialog());
	}

	@Test
	public void aFailedAccountPageLoadIsReported() {
		loginAs("13800000001", "123456");
		server.stop();
		NewMainActivity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		waitFor(() -> "链接失败.".equals(latestToast()));
		assertFalse(main.isShowingLoadDialog());
	}

	@Test
	public void accountPageBadgesLinksAndUpdateCheck() {
		loginAs("13800000001", "123456");
		NewMainActivity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		waitFor(() -> main.findViewById(R.id.mainnavi_num_4).getVisibility() == View.VISIBLE);
		assertEquals("2", text(main, R.id.mainnavi_num_1));
		assertEquals("1", text(main, R.id.mainnavi_num_2));
		assertEquals("1", text(main, R.id.mainnavi_num_3));
		assertEquals("1", text(main, R.id.mainnavi_num_4));
		forgetStarted();
		Object[][] links = { { R.id.my_ll_dingdan, OrderActivity.class }, { R.id.daishouhuo, OrderActivity.class },
				{ R.id.ll_shouyi, ZY_ShouYiActivity.class }, { R.id.tv_integralliner, ZY_MYFriendsActivity.class },
				{ R.id.my_ll_money, WalletActivity.class }, { R.id.me_collectionliner, ActivityCollection.class },
				{ R.id.ll_advice, ZY_JianYiActivity.class }, { R.id.ll_myGroup, MyGroupActivity.class },
				{ R.id.ll_myfanli, MyFanliActivity.class }, { R.id.tv_logout, ZY_UpdateXinxi.class } };
		for (Object[] l : links) {
			click(main, (Integer) l[0]);
			started((Class<?>) l[1]);
		}
		click(main, R.id.daishouhuo);
		assertEquals(3, nextStarted().getIntExtra("status", 0));
		click(main, R.id.ll_check_update);
		assertEquals("您已是最新版本", latestToast());
	}

	@Test
	public void loginRulesStoredProfileAndLogout() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.bt_login);
		assertEquals("手机号不能为空", latestToast());
		type(login, R.id.et_phone, "13800000002");
		click(login, R.id.bt_login);
		assertEquals("密码不能为空", latestToast());
		assertFalse(login.isLogin());

		// opened for a result by a screen still under it: RESULT_OK back, no new main screen
		shadowOf(login).setIsTaskRoot(false);
		type(login, R.id.et_password, "123456");
		click(login, R.id.bt_login);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(nextStarted());

		SharedPreferences p = prefs();
		String[][] stored = { { "UserId", "2" }, { "userName", "13800000002" }, { "nickName", "小红" },
				{ "sex", "0" }, { "age", "25" }, { "level", "1" } };
		for (String[] kv : stored)
			assertEquals(kv[0], kv[1], p.getString(kv[0], null));
		for (String k : new String[] { "headimgurl", "cretTime", "trade", "job", "address", "grade" })
			assertFalse(k, p.getString(k, "").isEmpty());

		ZY_UpdateXinxi profile = open(ZY_UpdateXinxi.class, null);
		LocalConfig c = profile.mLConfig;
		c.setUserId(null);
		c.setNickName(null);
		c.setAge(null);
		assertTrue(profile.isLogin());
		assertEquals("2", c.getUserId());
		assertEquals("小红", c.getNickName());
		assertEquals("25", c.getAge());

		click(profile, R.id.tv_tuichu);
		assertTrue(profile.isFinishing());
		started(LoginActivity.class);
		assertFalse(open(ZY_UpdateXinxi.class, null).isLogin());
		assertEquals("", prefs().getString("UserId", null));
	}

	private interface Edit {
		void fill(ModifyUserInfoActivity m);
	}

	/** Opens the edit screen from a profile row, fills it in and saves. */
	private static void edit(ZY_UpdateXinxi profile, int row, Edit how) {
		forgetStarted();
		click(profile, row);
		ModifyUserInfoActivity m = follow(started(ModifyUserInfoActivity.class));
		how.fill(m);
		click(m, R.id.bt_modify);
		waitFor(m::isFinishing);
		assertEquals("修改成功", latestToast());
		comeBack(profile);
	}

	/** The profile screen, reached as a user does: account tab, then "修改资料". */
	private static ZY_UpdateXinxi openProfile() {
		forgetStarted();
		NewMainActivity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		click(main, R.id.tv_logout);
		return follow(started(ZY_UpdateXinxi.class));
	}

	/** Takes a photo from a screen's avatar popup and cancels the camera: no crop may follow. */
	private static void cancelCamera(Activity screen) {
		forgetStarted();
		click(screen, R.id.civ_head);
		assertTrue(popup().getContentView().findViewById(R.id.takePhotoBtn).performClick());
		Intent take = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		shadowOf(screen).receiveResult(take, Activity.RESULT_CANCELED, null);
		assertNull(nextStarted());
	}

	/**
	 * Stops the backend once it has stored an upload and the app's requests have their answers, before the app
	 * reads them. The backend holds no upload before: each test starts it from its seed data.
	 */
	private void stopOnceAnswered() throws InterruptedException {
		Map<?, ?> images = (Map<?, ?>) serverState("images");
		long end = System.currentTimeMillis() + 15000;
		while (uploads(images) < 1 || Thread.getAllStackTraces().values().stream()
				.flatMap(Arrays::stream).anyMatch(e -> e.getClassName().startsWith(AsyncWebservice.class.getName()))) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		server.stop();
	}

	/** The backend's stored uploads (named up...), or -1 while the backend is changing them. */
	private static long uploads(Map<?, ?> images) {
		try {
			return images.keySet().stream().filter(k -> k.toString().startsWith("up")).count();
		} catch (ConcurrentModificationException e) {
			return -1;
		}
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("configuration", Context.MODE_PRIVATE);
	}

	/** What the screen was handed and keeps to itself (the uploaded avatar). */
	private static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
