package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.activity.ActivityGoodsPay;
import com.lorverix.company.activity.ActivityOrderSuccess;
import com.lorverix.company.activity.ActivityRePay;
import com.lorverix.company.activity.GoodAddressActivity;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.activity.OrderToPayActivity;
import com.lorverix.company.activity.ShapCartBuy;
import com.lorverix.company.entity.GoodsDesc;
import com.lorverix.company.entity.PayGoods;
import com.lorverix.company.stub.ShopServer;
import com.unionpay.uppay.PayActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;

/** J18-J20: the cart, paying for orders, quick-buy and cart checkout, and the payment rules. */
public class CartPayJobsTest extends AppTestBase {

	@Test
	public void cartGroupsOrdersByShopAndPaysTheSelectionWithChange() throws Exception {
		login("13800000001");
		Activity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_shap_nom);
		View cart = main.getWindow().getDecorView();
		waitFor(() -> shows(cart, "鲜榨果汁") && shows(cart, "纯棉男士T恤"));
		assertEquals(1, texts(cart).stream().filter("优选自营店"::equals).count());
		main.findViewById(R.id.cb_all_goods).performClick();
		click(main, R.id.tv_pay);
		Activity toPay = follow(started(OrderToPayActivity.class));
		View pay = toPay.getWindow().getDecorView();
		waitFor(() -> shows(pay, "收货人：王明"));
		assertTrue(shows(pay, "￥72.00"));
		payBy(toPay, R.id.rl_lingqian, true);
		Activity done = follow(started(ActivityOrderSuccess.class));
		assertTrue(shows(done.getWindow().getDecorView(), "72.00"));

		Activity again = open(NewMainActivity.class, null);
		click(again, R.id.tv_shap_nom);
		waitFor(() -> again.findViewById(R.id.no_goods_iv).getVisibility() == View.VISIBLE);
		assertFalse(shows(again.getWindow().getDecorView(), "鲜榨果汁"));
	}

	@Test
	public void orderIsPaidWithPointsAfterAddressQuantityAndSmsCode() throws Exception {
		login("13800000001");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 2));
		tapRow(orders, "纯棉男士T恤");
		OrderToPayActivity toPay = follow(started(OrderToPayActivity.class));
		View pay = toPay.getWindow().getDecorView();
		waitFor(() -> shows(pay, "收货人：王明"));
		assertTrue(shows(pay, "优选自营店"));
		click(toPay, R.id.tv_jia);
		waitFor(() -> shows(pay, "￥118.00"));

		click(toPay, R.id.iv_choose_adr);
		Intent pick = started(GoodAddressActivity.class);
		Activity picker = follow(pick);
		waitFor(() -> shows(picker.getWindow().getDecorView(), "中关村大街27号"));
		tapRow((ListView) picker.findViewById(R.id.lv_good_address), "中关村大街27号");
		assertTrue(picker.isFinishing());
		shadowOf(toPay).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shows(pay, "收货地址：北京市海淀区中关村大街27号"));

		payBy(toPay, R.id.rl_jifen, false);
		waitFor(() -> "验证码错误".equals(latestToast()));
		assertNull(nextStarted());
		payBy(toPay, R.id.rl_jifen, true);
		Activity done = follow(started(ActivityOrderSuccess.class));
		View receipt = done.getWindow().getDecorView();
		assertTrue(shows(receipt, "118.00") && shows(receipt, "纯棉男士T恤"));
		assertTrue(((TextView) done.findViewById(R.id.orderid)).getText().length() > 8);

		View waiting = open(OrderActivity.class, new Intent().putExtra("status", 3)).getWindow().getDecorView();
		waitFor(() -> shows(waiting, "纯棉男士T恤"));
		assertTrue(shows(waiting, "数量2"));
	}

	@Test
	public void quickBuyAndCartCheckoutLeaveUnionPayUnpaidAndPayWithChange() throws Exception {
		login("13800000001");
		Activity goodsPay = quickBuy("6", "1");
		View pay = goodsPay.getWindow().getDecorView();
		waitFor(() -> shows(pay, "北京市朝阳区建国路88号SOHO现代城1号楼") && shows(pay, "￥149.00"));
		chooseMethod(goodsPay, R.id.rl_payfangshi, 2);
		click(goodsPay, R.id.bt_ok);
		unionPayAnswers(goodsPay, "cancel");
		waitFor(() -> "支付取消".equals(latestToast()));
		assertNull(nextStarted());
		chooseMethod(goodsPay, R.id.rl_payfangshi, 1);
		click(goodsPay, R.id.bt_ok);
		confirmWithSms(goodsPay, true);
		assertTrue(shows(follow(started(ActivityOrderSuccess.class)).getWindow().getDecorView(), "蓝牙耳机"));

		ShapCartBuy checkout = openCheckout();
		View buy = checkout.getWindow().getDecorView();
		waitFor(() -> shows(buy, "建国路88号"));
		assertTrue(shows(buy, "￥72.00"));
		click(checkout, R.id.replace_address);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_order) != null);
		Dialog picker = ShadowDialog.getLatestDialog();
		tapRow((ListView) picker.findViewById(R.id.lv_order), "中关村大街27号");
		assertFalse(checkout.isFinishing());
		assertFalse(picker.isShowing());
		assertTrue(shows(buy, "中关村大街27号"));
		chooseMethod(checkout, R.id.tv_pay, 2);
		unionPayAnswers(checkout, "cancel");
		waitFor(() -> "支付取消".equals(latestToast()));
		assertNull(nextStarted());
		View unpaid = open(OrderActivity.class, new Intent().putExtra("status", 2)).getWindow().getDecorView();
		waitFor(() -> shows(unpaid, "鲜榨果汁") && shows(unpaid, "纯棉男士T恤"));
	}

	/** Points need 100 a yuan and change the total: user 2 (100 points, 5 yuan) cannot pay 6.50 or 13.00. */
	@Test
	public void tooFewPointsOrTooLittleChangeIsRefusedOnEveryPayScreen() throws Exception {
		login("13800000002");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 2));
		tapRow(orders, "鲜榨果汁");
		OrderToPayActivity toPay = follow(started(OrderToPayActivity.class));
		waitFor(() -> shows(toPay.getWindow().getDecorView(), "收货人：李红"));
		payBy(toPay, R.id.rl_jifen);
		assertEquals("支付需要的积分不够", latestToast());
		payBy(toPay, R.id.rl_lingqian);
		assertEquals("您的零钱余额不够", latestToast());
		assertNull(nextStarted());

		Activity goodsPay = quickBuy("10", "2");
		TextView method = (TextView) goodsPay.findViewById(R.id.txt_fangshi);
		waitFor(() -> "银联".equals(method.getText().toString()));
		chooseMethod(goodsPay, R.id.rl_payfangshi, 0);
		assertEquals("支付需要的积分不够", latestToast());
		chooseMethod(goodsPay, R.id.rl_payfangshi, 1);
		assertEquals("您的零钱余额不够", latestToast());
		assertEquals("银联", method.getText().toString());

		ShapCartBuy checkout = openCheckout();
		waitFor(() -> shows(checkout.getWindow().getDecorView(), "中关村大街1号"));
		chooseMethod(checkout, R.id.tv_pay, 0);
		assertEquals("支付需要：1300.0积分", latestToast());
		chooseMethod(checkout, R.id.tv_pay, 1);
		assertEquals("您的零钱余额：5.0", latestToast());
		assertNull(nextStarted());
	}

	/** Alipay never answers and UnionPay answers cancel: the order stays unpaid until a confirmed success. */
	@Test
	public void unpaidAnswersLeaveTheOrderUnpaidUntilThePaymentIsConfirmed() throws Exception {
		login("13800000001");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 2));
		tapRow(orders, "鲜榨果汁");
		OrderToPayActivity toPay = follow(started(OrderToPayActivity.class));
		waitFor(() -> shows(toPay.getWindow().getDecorView(), "收货人：王明"));
		payBy(toPay, R.id.rl_zhifubao);
		waitFor(() -> "支付未完成".equals(latestToast()));
		payBy(toPay, R.id.rl_yinlian);
		waitFor(() -> "银联支付禁用，请自行配置".equals(latestToast()));
		assertNull(nextStarted());

		Activity goodsPay = quickBuy("8", "1");
		waitFor(() -> shows(goodsPay.getWindow().getDecorView(), "建国路88号"));
		chooseMethod(goodsPay, R.id.rl_payfangshi, 3);
		click(goodsPay, R.id.bt_ok);
		waitFor(() -> "支付未完成".equals(latestToast()));
		View unpaid = open(OrderActivity.class, new Intent().putExtra("status", 2)).getWindow().getDecorView();
		waitFor(() -> shows(unpaid, "鲜榨果汁") && shows(unpaid, "坚果礼盒"));

		chooseMethod(goodsPay, R.id.rl_payfangshi, 2);
		click(goodsPay, R.id.bt_ok);
		unionPayAnswers(goodsPay, "success");
		Activity done = follow(started(ActivityOrderSuccess.class));
		assertTrue(shows(done.getWindow().getDecorView(), "坚果礼盒"));
		View paid = open(OrderActivity.class, new Intent().putExtra("status", 3)).getWindow().getDecorView();
		waitFor(() -> shows(paid, "坚果礼盒"));
	}

	private static void login(String phone) {
		loginAs(phone, "123456");
		while (nextStarted() != null) {
		}
	}

	/**
	 * Opens ActivityGoodsPay as GoodsDetailsActivity's buy-now does (toPay.du, the goods in LocalConfig, then
	 * the Intent); that screen's parameter list is mended under another issue.
	 */
	private static ActivityGoodsPay quickBuy(String goodsId, String userId) {
		String order = JsonParser.parseString(call("toPay.du?num=1&goodsid=" + goodsId + "&userid=" + userId))
				.getAsJsonObject().get("result").getAsString();
		GoodsDesc desc = new Gson().fromJson(JsonParser.parseString(call("detail.du?goodsid=" + goodsId))
				.getAsJsonObject().get("result"), GoodsDesc.class);
		RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(LocalConfig.class)
				.setmPayGoods(new PayGoods(desc, 1));
		return open(ActivityGoodsPay.class, new Intent().putExtra("orderID", order)
				.putExtra("shop_name", desc.getShop_name()).putExtra("params", "无"));
	}

	/** A request to the backend from outside the app (another device, or the shop's side). */
	static String call(String request) {
		try (InputStream in = new URL(System.getProperty("company.server") + request).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Answers the latest confirmation dialog with its positive button. */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the whole cart in LocalConfig through the cart tab, as ShapCarFragment does, and opens the checkout. */
	private static ShapCartBuy openCheckout() {
		Activity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_shap_nom);
		waitFor(() -> shows(main.getWindow().getDecorView(), "鲜榨果汁"));
		main.findViewById(R.id.cb_all_goods).performClick();
		click(main, R.id.tv_pay);
		started(OrderToPayActivity.class);
		return open(ShapCartBuy.class, new Intent());
	}

	/** Picks an item in the payment-method list that the button opens. */
	private static void chooseMethod(Activity activity, int button, int item) {
		click(activity, button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the pay-type dialog of OrderToPayActivity and taps a method. */
	private static void payBy(Activity toPay, int method) {
		click(toPay, R.id.btn_pay);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(method).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void payBy(Activity toPay, int method, boolean rightCode) throws Exception {
		payBy(toPay, method);
		confirmWithSms(toPay, rightCode);
	}

	/** ActivityRePay: asks for the SMS code, types it (or a wrong one) and returns it to the pay screen. */
	private void confirmWithSms(Activity payer, boolean rightCode) throws Exception {
		Intent request = started(ActivityRePay.class);
		Activity rePay = follow(request);
		ShadowToast.reset();
		click(rePay, R.id.bt_send_code);
		waitFor(() -> "验证码已发送".equals(latestToast()));
		String code = smsCode("13800000001");
		type(rePay, R.id.et_code, rightCode ? code : code + "0");
		click(rePay, R.id.submit_but);
		assertTrue(rePay.isFinishing());
		shadowOf(payer).receiveResult(request, shadowOf(rePay).getResultCode(), shadowOf(rePay).getResultIntent());
	}

	/** The UnionPay plug-in stand-in was started; its answer goes back to the pay screen. */
	private static void unionPayAnswers(Activity payer, String result) {
		Intent plugin = started(PayActivity.class);
		shadowOf(payer).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
	}

	/** The code the backend texted to the phone (test code only: the user reads it from the SMS). */
	@SuppressWarnings("unchecked")
	private String smsCode(String phone) throws Exception {
		Field f = ShopServer.class.getDeclaredField("state");
		f.setAccessible(true);
		Object state = f.get(server);
		Field codes = state.getClass().getDeclaredField("codes");
		codes.setAccessible(true);
		return ((Map<String, String>) codes.get(state)).get(phone + ":2");
	}

	/** Waits for the app to start the given screen. */
	static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void tapRow(OrderActivity orders, String text) {
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pull_collection_list)).getRefreshableView();
		waitFor(() -> shows(list, text));
		tapRow(list, text);
	}

	/** Taps a list row: its "选择此地址" control when that takes clicks, otherwise the row itself. */
	static void tapRow(ListView list, String text) {
		View row = row(list, text);
		View choose = row.findViewById(R.id.ll_choose);
		if (choose == null || !choose.performClick()) {
			int pos = list.getPositionForView(row);
			list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown row of a list with the text, or null. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		return null;
	}
}
