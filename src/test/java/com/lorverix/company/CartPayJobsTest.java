/*
 * Robolectric tests that drive the shop app's cart tab, order pay screen, buy-now screen and cart
 * checkout through their widgets against the test server. They check totals, toasts, started
 * screens and the order lists afterwards. Each test logs a user in, opens screens with the base
 * class's helpers and follows started intents. Screens started for a result, such as the address
 * picker and the UnionPay plug-in, are answered with receiveResult. The private helpers at the end
 * package the routes the tests repeat: buy-now from a goods page, cart checkout, opening an unpaid
 * order's pay screen and picking a payment method from its dialog.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorverix.company.activity.ActivityGoodsPay;
import com.lorverix.company.activity.ActivityOrderSuccess;
import com.lorverix.company.activity.GoodAddressActivity;
import com.lorverix.company.activity.GoodsDetailsActivity;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.activity.OrderToPayActivity;
import com.lorverix.company.activity.ShapCartBuy;
import com.lorverix.company.entity.ShapCartEntity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The cart, paying for orders, quick-buy and cart checkout, and the payment rules. */
public class CartPayJobsTest extends AppTestBase {

	/**
	 * User 1's two cart goods come from one shop and show its name once. Paying all of them by
	 * change (rl_lingqian) with the right SMS code leads to a success screen with the same 72.00
	 * total, and a fresh cart tab then shows the empty-cart image instead of the paid goods.
	 */
	@Test
	public void cartGroupsOrdersByShopAndPaysTheSelectionWithChange() {
		login("13800000001");
		Activity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_shap_nom);
		View cart = screen(main);
		waitFor(() -> shows(cart, "鲜榨果汁") && shows(cart, "纯棉男士T恤"));
		assertEquals(1, texts(cart).stream().filter("优选自营店"::equals).count());
		main.findViewById(R.id.cb_all_goods).performClick();
		click(main, R.id.tv_pay);
		Activity toPay = follow(started(OrderToPayActivity.class));
		View pay = screen(toPay);
		waitFor(() -> shows(pay, "收货人：王明"));
		assertTrue(shows(pay, "￥72.00"));
		payBy(toPay, R.id.rl_lingqian, true);
		Activity done = follow(started(ActivityOrderSuccess.class));
		assertTrue(shows(screen(done), "72.00"));

		Activity again = open(NewMainActivity.class, null);
		click(again, R.id.tv_shap_nom);
		// The image is waited for rather than checked at once, because the new cart tab fills from
		// the server after it opens.
		waitFor(() -> again.findViewById(R.id.no_goods_iv).getVisibility() == View.VISIBLE);
		assertFalse(shows(screen(again), "鲜榨果汁"));
	}

	/** Back from the order screen after a pull-up, the cart shows each order once. */
	@Test
	public void cartReloadsOnceAfterAPullUpAndTheOrderScreen() {
		login("13800000001");
		NewMainActivity main = cart();
		waitFor(() -> goods(main) == 2);
		pullUp(main);
		main.findViewById(R.id.cb_all_goods).performClick();
		click(main, R.id.tv_pay);
		// Answers the pay screen's start as a back press. The cart reloads in response, and once
		// the loading dialog closes it must still count two rows, not the rows of both the pull-up
		// and the reload.
		shadowOf(main).receiveResult(started(OrderToPayActivity.class), Activity.RESULT_CANCELED, null);
		waitFor(() -> !main.isShowingLoadDialog());
		assertEquals(2, goods(main));
	}

	/** A pull that the network drops stops spinning, and the next pull-up asks for the same page. */
	@Test
	public void droppedCartPullStopsAndItsPageIsLoadedNext() throws Exception {
		// Ten toPay.du requests for goods 9 and user 1, made before login, give the cart the ten
		// rows the wait below expects.
		for (int i = 0; i < 10; i++)
			call("toPay.du?goodsid=9&num=1&userid=1");
		login("13800000001");
		NewMainActivity main = cart();
		waitFor(() -> goods(main) == 10);
		// With the server down this pull-up fails, and pullUp returns only once the list stops
		// refreshing, so a dropped request must still end the spin.
		server.stop();
		pullUp(main);
		restartServer();
		// After ten more requests, the next pull-up must take the count from 10 to exactly 12.
		for (int i = 0; i < 10; i++)
			call("toPay.du?goodsid=9&num=1&userid=1");
		pullUp(main);
		waitFor(() -> goods(main) == 12);
	}

	/** Select-all and pay on a cart whose load failed select nothing, and a pull-up then loads. */
	@Test
	public void cartThatDidNotLoadSelectsNothingAndPullsUp() throws Exception {
		login("13800000001");
		// The server stops before the cart opens, so its first load fails and the list has no
		// rows.
		server.stop();
		NewMainActivity main = cart();
		waitFor(() -> !main.isShowingLoadDialog());
		main.findViewById(R.id.cb_all_goods).performClick();
		click(main, R.id.tv_pay);
		// Select-all had no rows to select, so pay only answers with this toast.
		assertEquals("最少需要选中一件商品", latestToast());
		restartServer();
		// The pull-up after the restart has to end by itself, because pullUp waits for the list to
		// stop refreshing.
		pullUp(main);
	}

	/**
	 * On user 1's unpaid T-shirt order, one plus tap makes the quantity 2 and the total 118.00. A
	 * picked address replaces the default, a wrong SMS code pays nothing, and the right one pays
	 * with points. The order then shows in the status-3 list with quantity 2.
	 */
	@Test
	public void orderIsPaidWithPointsAfterAddressQuantityAndSmsCode() {
		login("13800000001");
		OrderToPayActivity toPay = payScreen("纯棉男士T恤");
		View pay = screen(toPay);
		waitFor(() -> shows(pay, "收货人：王明"));
		assertTrue(shows(pay, "优选自营店"));
		click(toPay, R.id.tv_jia);
		waitFor(() -> shows(pay, "￥118.00"));

		click(toPay, R.id.iv_choose_adr);
		Intent pick = started(GoodAddressActivity.class);
		Activity picker = follow(pick);
		waitFor(() -> shows(screen(picker), "中关村大街27号"));
		tapRow((ListView) picker.findViewById(R.id.lv_good_address), "中关村大街27号");
		assertTrue(picker.isFinishing());
		// receiveResult hands the finished picker's result code and intent to the pay screen's
		// onActivityResult, which the new address line then shows.
		shadowOf(toPay).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shows(pay, "收货地址：北京市海淀区中关村大街27号"));

		payBy(toPay, R.id.rl_jifen, false);
		waitFor(() -> "验证码错误".equals(latestToast()));
		// A wrong code must start no screen, so no success screen can follow.
		assertNull(nextStarted());
		payBy(toPay, R.id.rl_jifen, true);
		Activity done = follow(started(ActivityOrderSuccess.class));
		View receipt = screen(done);
		assertTrue(shows(receipt, "118.00") && shows(receipt, "纯棉男士T恤"));
		// The order id shown must have more than eight characters, so an empty or short id fails
		// here.
		assertTrue(((TextView) done.findViewById(R.id.orderid)).getText().length() > 8);

		View waiting = screen(open(OrderActivity.class, new Intent().putExtra("status", 3)));
		waitFor(() -> shows(waiting, "纯棉男士T恤"));
		assertTrue(shows(waiting, "数量2"));
	}

	/**
	 * On the buy-now screen, UnionPay cancelled leaves the order unpaid and change then pays it.
	 * At the cart checkout, an address picked from the dialog keeps the checkout open, and
	 * UnionPay cancelled leaves both cart goods in the status-2 list.
	 */
	@Test
	public void quickBuyAndCartCheckoutLeaveUnionPayUnpaidAndPayWithChange() {
		login("13800000001");
		Activity goodsPay = quickBuy("6");
		View pay = screen(goodsPay);
		waitFor(() -> shows(pay, "北京市朝阳区建国路88号SOHO现代城1号楼") && shows(pay, "￥149.00"));
		// Item 2 of the method dialog leads to the UnionPay plug-in, and item 1, used next, to
		// change with an SMS code.
		chooseMethod(goodsPay, R.id.rl_payfangshi, 2);
		click(goodsPay, R.id.bt_ok);
		unionPayAnswers(goodsPay, "cancel");
		waitFor(() -> "支付取消".equals(latestToast()));
		assertNull(nextStarted());
		chooseMethod(goodsPay, R.id.rl_payfangshi, 1);
		click(goodsPay, R.id.bt_ok);
		confirmBySms(goodsPay, "13800000001", true);
		assertTrue(shows(screen(follow(started(ActivityOrderSuccess.class))), "蓝牙耳机"));

		ShapCartBuy checkout = openCheckout();
		View buy = screen(checkout);
		waitFor(() -> shows(buy, "建国路88号"));
		assertTrue(shows(buy, "￥72.00"));
		click(checkout, R.id.replace_address);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_order) != null);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Picking a row closes only the dialog, and the checkout stays open with the new address.
		tapRow((ListView) picker.findViewById(R.id.lv_order), "中关村大街27号");
		assertFalse(checkout.isFinishing());
		assertFalse(picker.isShowing());
		assertTrue(shows(buy, "中关村大街27号"));
		chooseMethod(checkout, R.id.tv_pay, 2);
		unionPayAnswers(checkout, "cancel");
		waitFor(() -> "支付取消".equals(latestToast()));
		assertNull(nextStarted());
		View unpaid = screen(open(OrderActivity.class, new Intent().putExtra("status", 2)));
		waitFor(() -> shows(unpaid, "鲜榨果汁") && shows(unpaid, "纯棉男士T恤"));
	}

	/** Points need 100 a yuan and change the total: user 2 (100 points, 5 yuan) cannot pay 6.50 or 13.00. */
	@Test
	public void tooFewPointsOrTooLittleChangeIsRefusedOnEveryPayScreen() {
		login("13800000002");
		OrderToPayActivity toPay = payScreen("鲜榨果汁");
		waitFor(() -> shows(screen(toPay), "收货人：李红"));
		// 6.50 at 100 points a yuan is 650 points, more than the 100 that user 2 holds.
		payBy(toPay, R.id.rl_jifen);
		assertEquals("支付需要的积分不够", latestToast());
		// A change balance of 5 yuan is short of 6.50.
		payBy(toPay, R.id.rl_lingqian);
		assertEquals("您的零钱余额不够", latestToast());
		assertNull(nextStarted());

		Activity goodsPay = quickBuy("10");
		TextView method = (TextView) goodsPay.findViewById(R.id.txt_fangshi);
		// Waits for the default method label before choosing, so the last check can show that both
		// refused choices left it as it was.
		waitFor(() -> "银联".equals(method.getText().toString()));
		chooseMethod(goodsPay, R.id.rl_payfangshi, 0);
		assertEquals("支付需要的积分不够", latestToast());
		chooseMethod(goodsPay, R.id.rl_payfangshi, 1);
		assertEquals("您的零钱余额不够", latestToast());
		assertEquals("银联", method.getText().toString());

		ShapCartBuy checkout = openCheckout();
		waitFor(() -> shows(screen(checkout), "中关村大街1号"));
		chooseMethod(checkout, R.id.tv_pay, 0);
		// The cart checkout names the need in its toast: 13.00 yuan times 100 is 1300.0 points.
		assertEquals("支付需要：1300.0积分", latestToast());
		chooseMethod(checkout, R.id.tv_pay, 1);
		assertEquals("您的零钱余额：5.0", latestToast());
		assertNull(nextStarted());
	}

	/** Alipay never answers and UnionPay answers cancel: the order stays unpaid until a confirmed success. */
	@Test
	public void unpaidAnswersLeaveTheOrderUnpaidUntilThePaymentIsConfirmed() {
		login("13800000001");
		OrderToPayActivity toPay = payScreen("鲜榨果汁");
		waitFor(() -> shows(screen(toPay), "收货人：王明"));
		// Alipay answers with an unpaid toast and UnionPay on this screen answers with a disabled
		// toast, and neither starts a screen.
		payBy(toPay, R.id.rl_zhifubao);
		waitFor(() -> "支付未完成".equals(latestToast()));
		payBy(toPay, R.id.rl_yinlian);
		waitFor(() -> "银联支付禁用，请自行配置".equals(latestToast()));
		assertNull(nextStarted());

		Activity goodsPay = quickBuy("8");
		waitFor(() -> shows(screen(goodsPay), "建国路88号"));
		// Item 3 on the buy-now screen gets the same unpaid answer. The nuts order then sits in
		// the status-2 list beside the juice order.
		chooseMethod(goodsPay, R.id.rl_payfangshi, 3);
		click(goodsPay, R.id.bt_ok);
		waitFor(() -> "支付未完成".equals(latestToast()));
		View unpaid = screen(open(OrderActivity.class, new Intent().putExtra("status", 2)));
		waitFor(() -> shows(unpaid, "鲜榨果汁") && shows(unpaid, "坚果礼盒"));

		// Only a success answer from the plug-in leads to the success screen and moves the nuts
		// order to the status-3 list.
		chooseMethod(goodsPay, R.id.rl_payfangshi, 2);
		click(goodsPay, R.id.bt_ok);
		unionPayAnswers(goodsPay, "success");
		Activity done = follow(started(ActivityOrderSuccess.class));
		assertTrue(shows(screen(done), "坚果礼盒"));
		View paid = screen(open(OrderActivity.class, new Intent().putExtra("status", 3)));
		waitFor(() -> shows(paid, "坚果礼盒"));
	}

	/** Buys one of the goods (no parameters to choose) with GoodsDetailsActivity's buy-now, as a user does. */
	private static ActivityGoodsPay quickBuy(String goodsId) {
		Activity detail = open(GoodsDetailsActivity.class, new Intent().putExtra("id", goodsId));
		// Buy-now is pressed only once the goods name shows, so the details have loaded.
		waitFor(() -> text(detail, R.id.tv_goodsName).length() > 0);
		click(detail, R.id.bt_now_pay);
		return follow(started(ActivityGoodsPay.class));
	}

	/** Puts the whole cart in LocalConfig through the cart tab, as ShapCarFragment does, and opens the checkout. */
	private static ShapCartBuy openCheckout() {
		Activity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_shap_nom);
		waitFor(() -> shows(screen(main), "鲜榨果汁"));
		main.findViewById(R.id.cb_all_goods).performClick();
		click(main, R.id.tv_pay);
		// Only checks that the pay screen was asked for and does not follow it. The checkout opens
		// directly with an empty intent and reads what the select-all and pay taps stored.
		started(OrderToPayActivity.class);
		return open(ShapCartBuy.class, new Intent());
	}

	/**
	 * Switches to the cart tab without waiting for it to load, so callers wait for what they need.
	 */
	private static NewMainActivity cart() {
		NewMainActivity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_shap_nom);
		return main;
	}

	/** The goods rows of the cart tab. */
	private static int goods(NewMainActivity main) {
		ListAdapter rows = list(main, R.id.pull_collection_list).getAdapter();
		int n = 0;
		// Counts only ShapCartEntity items and skips adapter items of other types. A list with no
		// adapter yet counts 0.
		for (int i = 0; rows != null && i < rows.getCount(); i++)
			if (rows.getItem(i) instanceof ShapCartEntity)
				n++;
		return n;
	}

	/** The cart list shows a pull-up, as the user's gesture does, and waits until it is done. */
	private static void pullUp(NewMainActivity main) {
		CatalogueJobsTest.pullUp(main.findViewById(R.id.pull_collection_list));
	}

	/** Picks an item in the payment-method list that the button opens. */
	private static void chooseMethod(Activity activity, int button, int item) {
		click(activity, button);
		// Clicks the item in the latest alert dialog. The main looper is then idled so the item's
		// handler and any toast run before the caller checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Confirms with user 1's phone number whichever user is logged in. rightCode picks a correct
	 * or a wrong SMS code.
	 */
	private void payBy(Activity toPay, int method, boolean rightCode) {
		payBy(toPay, method);
		confirmBySms(toPay, "13800000001", rightCode);
	}

	/** The UnionPay plug-in stand-in was started; its answer goes back to the pay screen. */
	private static void unionPayAnswers(Activity payer, String result) {
		Intent plugin = started(PayActivity.class);
		// Answers RESULT_OK with pay_result set to the given answer, such as cancel or success.
		shadowOf(payer).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
	}

	/** Opens the pay screen of the logged-in user's unpaid order of the given goods, from the order list. */
	private static OrderToPayActivity payScreen(String goods) {
		// Taps the row in the status-2 order list and follows the pay screen that the tap starts.
		tapRow(open(OrderActivity.class, new Intent().putExtra("status", 2)), goods);
		return follow(started(OrderToPayActivity.class));
	}

	private static void tapRow(OrderActivity orders, String text) {
		ListView list = list(orders, R.id.pull_collection_list);
		// Waits for the row to show, because the order list fills from the server after it opens.
		waitFor(() -> shows(list, text));
		tapRow(list, text);
	}
}
