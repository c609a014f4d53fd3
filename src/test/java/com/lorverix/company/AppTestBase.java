package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.activity.ActivityRePay;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.stub.ShopServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android would under Robolectric: the backend replacement from stubs/ answers on the loopback
 * port that AsyncWebservice's setting names, and the connectivity broadcast that the screens load on is sticky,
 * as it is on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ShopServer server;

	@Before
	public void startHost() throws Exception {
		restartServer();
		EMChatManager.getInstance().logout();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Starts the backend on its port, from its seed data (again, after a test stopped it). */
	protected void restartServer() throws IOException {
		server = ShopServer.start(Integer.getInteger("shop.port"));
	}

	@After
	public void stopHost() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: replies come from background threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in through the login screen, as a user does; the login screen then closes. */
	protected static void loginAs(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.bt_login);
		waitFor(login::isFinishing);
	}

	/** Logs in as a seeded user whose password is 123456 and forgets the screens the login started. */
	protected static void login(String phone) {
		loginAs(phone, "123456");
		forgetStarted();
	}

	/** Forgets the screens the app has started so far. */
	protected static void forgetStarted() {
		while (nextStarted() != null)
			;
	}

	/** The Intent the device's launcher sends to open the app. */
	protected static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lorverix.company");
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap: unlike performClick, Android clicks only a view that takes clicks. */
	protected static void touch(View v) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user comes back to a screen from one it opened. */
	protected static void comeBack(Activity activity) {
		new Instrumentation().callActivityOnRestart(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start the next screen and checks that it is of the given class. */
	protected static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Opens the screen that an Intent names, as Android does with a started Intent. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Intent intent) {
		try {
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The window of a screen, without its dialogs and popups. */
	protected static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The text of a TextView on a screen. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a TextView under a view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Presses a button (DialogInterface.BUTTON_...) of the latest alert dialog. */
	protected static void press(int which) {
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest popup window, or null. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The list inside a screen's pull-to-refresh list. */
	protected static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The shown row of a list that shows the text, or null. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		return null;
	}

	/** Taps the shown row with the text: its "选择此地址" control (ll_choose) when that takes clicks, else the row. */
	protected static void tapRow(ListView list, String text) {
		View row = row(list, text);
		View choose = row.findViewById(R.id.ll_choose);
		if (choose == null || !choose.performClick()) {
			int pos = list.getPositionForView(row);
			assertTrue(list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item at a position of a list or grid, with the row view its adapter builds. */
	protected static void tap(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The backend's reply to a request sent from outside the app (another device, the shop's side), as text. */
	protected static String call(String request) {
		try (InputStream in = new URL(System.getProperty("company.server") + request).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A field of the backend's state, read by reflection (test code only). */
	protected Object serverState(String field) {
		try {
			Field f = ShopServer.class.getDeclaredField("state");
			f.setAccessible(true);
			Object state = f.get(server);
			Field v = state.getClass().getDeclaredField(field);
			v.setAccessible(true);
			return v.get(state);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The code the backend texted to a phone for an SMS type (1 register, 2 pay, 3 withdrawal, 4 transfer), as the
	 * user reads it, once the backend holds it; an earnings withdrawal's drawn code is held for ("draw", user id).
	 */
	protected String smsCode(String phone, String type) {
		Map<?, ?> codes = (Map<?, ?>) serverState("codes");
		waitFor(() -> codes.get(phone + ":" + type) != null);
		return (String) codes.get(phone + ":" + type);
	}

	/**
	 * Picks a photo as a user does: taps the view, chooses camera or gallery in the popup, and hands back what the
	 * picker and the crop screen would.
	 */
	protected static void pickPhoto(Activity activity, int view, int button) {
		click(activity, view);
		assertTrue(popup().isShowing());
		assertTrue(popup().getContentView().findViewById(button).performClick());
		Intent pick = nextStarted();
		assertEquals(button == R.id.takePhotoBtn ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK,
				pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff44aa66);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Opens the pay-type dialog (btn_pay) of a pay screen and taps a method in it. */
	protected static void payBy(Activity payer, int method) {
		click(payer, R.id.btn_pay);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(method).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Answers the SMS check (ActivityRePay) that a pay screen started: asks for the code, types it (or a wrong one)
	 * and hands the result back to the pay screen.
	 */
	protected void confirmBySms(Activity payer, String phone, boolean rightCode) {
		Intent request = started(ActivityRePay.class);
		Activity rePay = follow(request);
		ShadowToast.reset();
		click(rePay, R.id.bt_send_code);
		waitFor(() -> "验证码已发送".equals(latestToast()));
		String code = smsCode(phone, "2");
		type(rePay, R.id.et_code, rightCode ? code : code + "0");
		click(rePay, R.id.submit_but);
		assertTrue(rePay.isFinishing());
		shadowOf(payer).receiveResult(request, shadowOf(rePay).getResultCode(), shadowOf(rePay).getResultIntent());
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	protected static boolean shows(View view, String text) {
		for (String t : texts(view))
			if (t.contains(text))
				return true;
		return false;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
