/*
 * Covers the order list with its status tabs, paging and delete, and the awaiting-receipt screen
 * with call, receipt confirmation, refund and review. Tests seed orders by calling server
 * endpoints before they log in. They open OrderActivity either through the user menu or with a
 * status extra that lands on one tab, then pick rows by goods name. rows counts data rows without
 * headers or footers, tab clicks a tab and flushes the main looper, and pullUp drives the list's
 * pull-up gesture.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.lorverix.company.activity.ActivityRefund;
import com.lorverix.company.activity.ActivityScore;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.activity.ZY_DaiShouHuoActivity;

import org.junit.Test;

/** The order list and the awaiting-receipt screen (receipt, refund, review). */
public class OrderJobsTest extends AppTestBase {

	@Test
	public void orderListShowsTabsPagesDeletesAndOpensOrders() {
		// Ten extra unpaid orders make the first page exactly 10 rows, so a pull-up has a second
		// page to fetch, giving 12 rows.
		for (int i = 0; i < 10; i++)
			call("toPay.du?goodsid=9&num=1&userid=1");
		login("13800000001");
		Activity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_user_nom);
		click(main, R.id.my_ll_dingdan);
		OrderActivity orders = follow(started(OrderActivity.class));
		ListView list = list(orders);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.rb_order).getVisibility());
		waitFor(() -> rows(list) == 10);
		orders.onPullUpToRefresh(null);
		waitFor(() -> rows(list) == 12);
		assertTrue(shows(list, "未付款"));

		int before = rows(list);
		// Deleting asks for confirmation. After the success toast the list is one row shorter, and
		// after comeBack it is back to a full first page of 10.
		assertTrue(row(list, "五香牛肉干").findViewById(R.id.delete_order).performClick());
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "订单删除成功".equals(latestToast()));
		assertEquals(before - 1, rows(list));
		comeBack(orders);
		waitFor(() -> rows(list) == 10);

		tab(orders, R.id.rb_no_comment);
		waitFor(() -> shows(list, "智能手机X1") && !shows(list, "鲜榨果汁"));
		assertTrue(shows(list, "待收货"));
		tapRow(list, "智能手机X1");
		Intent detail = started(ZY_DaiShouHuoActivity.class);
		// The awaiting-receipt row opens ZY_DaiShouHuoActivity with which set to 1. The default of
		// 0 makes a missing extra fail.
		assertEquals(1, detail.getIntExtra("which", 0));

		tab(orders, R.id.rb_consumption);
		waitFor(() -> shows(list, "坚果礼盒") && shows(list, "已评价") && shows(list, "未评价"));
		// Tapping a reviewed order only shows a toast and starts nothing.
		tapRow(list, "五香牛肉干");
		assertEquals("商品已评价", latestToast());
		assertNull(nextStarted());
		tab(orders, R.id.rb_return);
		waitFor(() -> shows(list, "蓝牙耳机") && shows(list, "退款中"));
	}

	@Test
	public void awaitingReceiptIsConfirmedRefundedAndReviewed() {
		// A batch payment is created and then reported paid, so its goods appear under the
		// awaiting-receipt status 3.
		String betch = JsonParser.parseString(call("betchPay.du?betchNum=1001&addressID=2&type=1&userid=1"))
				.getAsJsonObject().get("betchNum").getAsString();
		call("resultPayApplyApp.du?payorderno=" + betch);
		loginAs("13800000001", "123456");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 3));
		ListView list = list(orders);
		waitFor(() -> shows(list, "智能手机X1") && shows(list, "鲜榨果汁"));

		tapRow(list, "智能手机X1");
		Activity phone = follow(started(ZY_DaiShouHuoActivity.class));
		View screen = screen(phone);
		assertTrue(shows(screen, "零钱") && shows(screen, "￥1999.00") && shows(screen, "王明"));
		// Tapping order_id places the call directly with ACTION_CALL, unlike the dialer intent on
		// the goods detail.
		click(phone, R.id.order_id);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000008", dial.getDataString());
		click(phone, R.id.querenshouhuo);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(phone::isFinishing);
		assertEquals("亲，你已确认收货啦~", latestToast());

		tapRow(list, "鲜榨果汁");
		Activity juice = follow(started(ZY_DaiShouHuoActivity.class));
		assertTrue(shows(screen(juice), "中关村大街27号"));
		click(juice, R.id.tijiao);
		Intent refundAsk = started(ActivityRefund.class);
		// The refund screen receives the price as a string, here "13.0".
		assertEquals("13.0", refundAsk.getStringExtra("goodsPrice"));
		Activity refund = follow(refundAsk);
		click(refund, R.id.bt_refund);
		waitFor(refund::isFinishing);
		assertEquals("退款申请已提交，请等待审核", latestToast());

		OrderActivity toReview = open(OrderActivity.class, new Intent().putExtra("status", 4));
		ListView reviewList = list(toReview);
		waitFor(() -> shows(reviewList, "智能手机X1"));
		tapRow(reviewList, "智能手机X1");
		Activity review = follow(started(ZY_DaiShouHuoActivity.class));
		// Under status 4 the receipt button is GONE and only the review entry is left. The review
		// screen rejects an empty comment before accepting one.
		assertEquals(View.GONE, review.findViewById(R.id.querenshouhuo).getVisibility());
		click(review, R.id.pinlun);
		Activity score = follow(started(ActivityScore.class));
		click(score, R.id.bt_comment);
		assertEquals("评价内容不能为空", latestToast());
		type(score, R.id.et_comment, "手机很好用");
		click(score, R.id.bt_comment);
		waitFor(score::isFinishing);
		assertEquals("评价成功", latestToast());

		ListView reviewed = list(open(OrderActivity.class, new Intent().putExtra("status", 4)));
		waitFor(() -> row(reviewed, "智能手机X1") != null && shows(row(reviewed, "智能手机X1"), "已评价"));
		ListView refunds = list(open(OrderActivity.class, new Intent().putExtra("status", 5)));
		waitFor(() -> shows(refunds, "鲜榨果汁"));
	}

	/** A refund the backend refuses shows its reason and keeps the screen open. */
	@Test
	public void refusedRefundKeepsTheScreenOpen() {
		loginAs("13800000001", "123456");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 3));
		ListView list = list(orders);
		waitFor(() -> shows(list, "智能手机X1"));
		tapRow(list, "智能手机X1");
		Activity phone = follow(started(ZY_DaiShouHuoActivity.class));
		click(phone, R.id.tijiao);
		Activity refund = follow(started(ActivityRefund.class));
		// The refund endpoint is called first, so the request from the screen is refused. The
		// screen must then show the reason and stay open.
		call("refund.du?orderId=1003");
		click(refund, R.id.bt_refund);
		waitFor(() -> "该订单不能退款".equals(latestToast()));
		assertTrue(!refund.isFinishing());
	}

	/** A receipt confirmation that the network drops closes the loading dialog and says so. */
	@Test
	public void droppedReceiptConfirmationIsShown() {
		loginAs("13800000001", "123456");
		ListView list = list(open(OrderActivity.class, new Intent().putExtra("status", 3)));
		waitFor(() -> shows(list, "智能手机X1"));
		tapRow(list, "智能手机X1");
		ZY_DaiShouHuoActivity phone = follow(started(ZY_DaiShouHuoActivity.class));
		// Stopping the server before confirming makes the receipt request fail. The dialog must
		// close and the screen must stay open.
		server.stop();
		click(phone, R.id.querenshouhuo);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "链接失败.".equals(latestToast()));
		assertFalse(phone.isShowingLoadDialog());
		assertFalse(phone.isFinishing());
	}

	/** A page that the network drops is asked for again by the next pull-up. */
	@Test
	public void droppedPageIsLoadedByTheNextPullUp() throws Exception {
		for (int i = 0; i < 10; i++)
			call("toPay.du?goodsid=9&num=1&userid=1");
		login("13800000001");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 2));
		ListView list = list(orders);
		waitFor(() -> rows(list) == 10);
		server.stop();
		// This pull-up fails while the server is down. After the restart and new seeding, the next
		// pull-up must still reach 12 rows, so the failed page was asked for again instead of
		// skipped.
		pullUp(orders);
		restartServer();
		for (int i = 0; i < 10; i++)
			call("toPay.du?goodsid=9&num=1&userid=1");
		pullUp(orders);
		waitFor(() -> rows(list) == 12);
	}

	/** The list shows a pull-up, as the user's gesture does, and waits until it is done. */
	private static void pullUp(OrderActivity orders) {
		CatalogueJobsTest.pullUp(orders.findViewById(R.id.pull_collection_list));
	}

	private static ListView list(OrderActivity orders) {
		return list(orders, R.id.pull_collection_list);
	}

	private static int rows(ListView list) {
		// Headers and footers, such as the pull list's loading views, are subtracted so that only
		// order rows are counted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void tab(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click lets the tab's reload request start before the caller waits on
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
