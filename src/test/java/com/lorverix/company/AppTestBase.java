package com.lorverix.company;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.stub.ShopServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		server = ShopServer.start(Integer.getInteger("shop.port"));
		EMChatManager.getInstance().logout();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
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

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
