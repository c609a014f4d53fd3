package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.activity.ActivityRefund;
import com.lorverix.company.activity.ActivityScore;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.OrderActivity;
import com.lorverix.company.activity.ZY_DaiShouHuoActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J21-J22: the order list and the awaiting-receipt screen (receipt, refund, review). */
public class OrderJobsTest extends AppTestBase {

	@Test
	public void orderListShowsTabsPagesDeletesAndOpensOrders() throws Exception {
		for (int i = 0; i < 10; i++)
			call("toPay.du?goodsid=9&num=1&userid=1");
		loginAs("13800000001", "123456");
		while (nextStarted() != null) {
		}
		Activity main = open(NewMainActivity.class, null);
		click(main, R.id.tv_user_nom);
		click(main, R.id.my_ll_dingdan);
		OrderActivity orders = follow(CartPayJobsTest.started(OrderActivity.class));
		ListView list = list(orders);
		assertEquals(View.VISIBLE, orders.findViewById(R.id.rb_order).getVisibility());
		waitFor(() -> rows(list) == 10);
		orders.onPullUpToRefresh(null);
		waitFor(() -> rows(list) == 12);
		assertTrue(shows(list, "未付款"));

		int before = rows(list);
		assertTrue(row(list, "五香牛肉干").findViewById(R.id.delete_order).performClick());
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "订单删除成功".equals(latestToast()));
		assertEquals(before - 1, rows(list));

		tab(orders, R.id.rb_no_comment);
		waitFor(() -> shows(list, "智能手机X1") && !shows(list, "鲜榨果汁"));
		assertTrue(shows(list, "待收货"));
		CartPayJobsTest.tapRow(list, "智能手机X1");
		Intent detail = CartPayJobsTest.started(ZY_DaiShouHuoActivity.class);
		assertEquals(1, detail.getIntExtra("which", 0));

		tab(orders, R.id.rb_consumption);
		waitFor(() -> shows(list, "坚果礼盒") && shows(list, "已评价") && shows(list, "未评价"));
		CartPayJobsTest.tapRow(list, "五香牛肉干");
		assertEquals("商品已评价", latestToast());
		assertNull(nextStarted());
		tab(orders, R.id.rb_return);
		waitFor(() -> shows(list, "蓝牙耳机") && shows(list, "退款中"));
	}

	@Test
	public void awaitingReceiptIsConfirmedRefundedAndReviewed() throws Exception {
		String betch = call("betchPay.du?betchNum=1001&addressID=2&type=1&userid=1").split("\"betchNum\":\"")[1].split("\"")[0];
		call("resultPayApplyApp.du?payorderno=" + betch);
		loginAs("13800000001", "123456");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 3));
		ListView list = list(orders);
		waitFor(() -> shows(list, "智能手机X1") && shows(list, "鲜榨果汁"));

		CartPayJobsTest.tapRow(list, "智能手机X1");
		Activity phone = follow(CartPayJobsTest.started(ZY_DaiShouHuoActivity.class));
		View screen = phone.getWindow().getDecorView();
		assertTrue(shows(screen, "零钱") && shows(screen, "￥1999.00") && shows(screen, "王明"));
		click(phone, R.id.order_id);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000008", dial.getDataString());
		click(phone, R.id.querenshouhuo);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(phone::isFinishing);
		assertEquals("亲，你已确认收货啦~", latestToast());

		CartPayJobsTest.tapRow(list, "鲜榨果汁");
		Activity juice = follow(CartPayJobsTest.started(ZY_DaiShouHuoActivity.class));
		assertTrue(shows(juice.getWindow().getDecorView(), "中关村大街27号"));
		click(juice, R.id.tijiao);
		Intent refundAsk = CartPayJobsTest.started(ActivityRefund.class);
		assertEquals("13.0", refundAsk.getStringExtra("goodsPrice"));
		Activity refund = follow(refundAsk);
		click(refund, R.id.bt_refund);
		waitFor(refund::isFinishing);
		assertEquals("退款申请已提交，请等待审核", latestToast());

		OrderActivity toReview = open(OrderActivity.class, new Intent().putExtra("status", 4));
		ListView reviewList = list(toReview);
		waitFor(() -> shows(reviewList, "智能手机X1"));
		CartPayJobsTest.tapRow(reviewList, "智能手机X1");
		Activity review = follow(CartPayJobsTest.started(ZY_DaiShouHuoActivity.class));
		assertEquals(View.GONE, review.findViewById(R.id.querenshouhuo).getVisibility());
		click(review, R.id.pinlun);
		Activity score = follow(CartPayJobsTest.started(ActivityScore.class));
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
	public void refusedRefundKeepsTheScreenOpen() throws Exception {
		loginAs("13800000001", "123456");
		OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("status", 3));
		ListView list = list(orders);
		waitFor(() -> shows(list, "智能手机X1"));
		CartPayJobsTest.tapRow(list, "智能手机X1");
		Activity phone = follow(CartPayJobsTest.started(ZY_DaiShouHuoActivity.class));
		click(phone, R.id.tijiao);
		Activity refund = follow(CartPayJobsTest.started(ActivityRefund.class));
		call("refund.du?orderId=1003");
		click(refund, R.id.bt_refund);
		waitFor(() -> "该订单不能退款".equals(latestToast()));
		assertTrue(!refund.isFinishing());
	}

	private static ListView list(OrderActivity orders) {
		return ((PullToRefreshListView) orders.findViewById(R.id.pull_collection_list)).getRefreshableView();
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (shows(list.getChildAt(i), text))
				return list.getChildAt(i);
		return null;
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void tab(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.getButton(button).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A request made outside the app: another device or the shop's side. */
	private String call(String request) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + request).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
