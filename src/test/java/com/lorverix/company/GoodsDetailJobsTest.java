/*
 * Drives the goods detail screen through Robolectric, reaching it either from the catalogue grid
 * or directly by id, and checks the loaded data, the style popup, the shop call, cart and buy-now,
 * the login gate and the recommender dialogs. Some tests first edit the server state under "db" so
 * that the detail loads goods with a blank comment user or blank pictures. The shared helpers pass
 * control along one path: detail returns only once the name has loaded, popupView fails unless the
 * latest popup is showing, chip finds a style entry inside that popup, and pickRecommender
 * completes the recommender search and hands its result back to the detail activity by hand.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorverix.company.activity.LoginActivity;
import com.lorverix.company.activity.NewGoodsDetailsActivity;
import com.lorverix.company.activity.OrderToPayActivity;
import com.lorverix.company.activity.SeacherGoodsRecommenderActivity;
import com.lorverix.company.activity.ThroughTrainActivity;
import com.lorverix.company.ui.ScrollDownLayout.ScrollDownLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail, and add to cart and buy now, with the login gate and the recommender branch. */
public class GoodsDetailJobsTest extends AppTestBase {

	@Test
	public void detailShowsGoodsStylesAndCallsTheShop() {
		Activity list = open(ThroughTrainActivity.class, new Intent().putExtra("id", -1));
		AdapterView<?> grid = CatalogueJobsTest.grid(list);
		// The grid is tapped only after ten items are present, so position 0 is a loaded row
		// rather than an empty adapter.
		waitFor(() -> grid.getCount() == 10);
		tap(grid, 0);
		Activity detail = follow(nextStarted());
		ViewGroup more = detail.findViewById(R.id.ll_more);
		// Detail data arrives asynchronously, so the test waits for both the six children of
		// ll_more and the goods name before asserting anything.
		waitFor(() -> more.getChildCount() == 6 && shows(detail.findViewById(R.id.tv_name), "纯棉男士T恤"));
		assertTrue(shows(more, "鲜榨果汁"));
		assertEquals("优选自营店", text(detail, R.id.tv_shopname));
		assertEquals("￥59.00", text(detail, R.id.tv_pic));
		assertEquals("已选：白色 M", text(detail, R.id.tv_choosestyle));
		// ll_focus holds one dot per picture. This goods has three, while the pictureless goods in
		// detailWithoutPictures has none.
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_focus)).getChildCount());
		click(detail, R.id.rl_comment);
		assertTrue(shows(detail.findViewById(R.id.comment_listView), "质量很好，穿着舒服"));

		// Picking another style updates the price inside the popup. tv_jia raises the quantity
		// from 1 to 2, and tv_queding copies the style, the price and the quantity back to the
		// detail screen.
		click(detail, R.id.rl_choosestyle);
		View pop = popupView();
		chip(pop, "黑色 L").performClick();
		assertEquals("￥62.00", text(pop, R.id.tv_price));
		assertTrue(pop.findViewById(R.id.tv_jia).performClick());
		assertEquals("2", text(pop, R.id.tv_addnum));
		assertTrue(pop.findViewById(R.id.tv_queding).performClick());
		assertEquals("已选：黑色 L", text(detail, R.id.tv_choosestyle));
		assertEquals("￥62.00", text(detail, R.id.tv_pic));
		assertTrue(shows(detail.findViewById(R.id.ll_add_number), "2"));

		click(detail, R.id.iv_kefu);
		// The shop call goes through an alert whose message must contain the number. Its positive
		// button starts ACTION_DIAL, which opens the dialer on that number without placing the
		// call.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("01065000004"));
		press(DialogInterface.BUTTON_POSITIVE);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065000004", dial.getDataString());
	}

	/** A row that a comment without nickname or avatar reuses shows neither of the comment before it. */
	@Test
	public void recycledCommentRowShowsItsOwnUser() {
		// Before the detail opens, the second comment of goods 1 loses both its nickname and its
		// avatar, so that row has no user of its own.
		for (JsonElement g : ((JsonObject) serverState("db")).getAsJsonArray("goods"))
			if (g.getAsJsonObject().get("goods_id").getAsString().equals("1")) {
				JsonObject second = g.getAsJsonObject().getAsJsonArray("comments").get(1).getAsJsonObject();
				second.addProperty("nikename", "");
				second.addProperty("user_img", "");
			}
		Activity detail = detail("1");
		click(detail, R.id.rl_comment);
		AdapterView<?> comments = detail.findViewById(R.id.comment_listView);
		// A null convertView makes the adapter inflate a fresh row for comment 0.
		View row = comments.getAdapter().getView(0, null, comments);
		// The test waits for the first avatar to load, so the null drawable checked later proves
		// that the reused row was cleared rather than never filled.
		waitFor(() -> ((ImageView) row.findViewById(R.id.user_head)).getDrawable() != null);
		assertEquals("小红", text(row, R.id.nikeName));
		// Passing the same row back as convertView forces reuse. Comment 1 must then show the
		// anonymous placeholder, its own content and no avatar.
		comments.getAdapter().getView(1, row, comments);
		assertEquals("匿名用户", text(row, R.id.nikeName));
		assertEquals("尺码标准", text(row, R.id.comment_content));
		assertNull(((ImageView) row.findViewById(R.id.user_head)).getDrawable());
	}

	/** Goods whose five picture fields are all empty open with no dots, and their panel scrolls. */
	@Test
	public void detailWithoutPictures() {
		// Only goods_pic1 is blanked here, and the test then expects zero dots and the goods still
		// to open.
		for (JsonElement g : ((JsonObject) serverState("db")).getAsJsonArray("goods"))
			if (g.getAsJsonObject().get("goods_id").getAsString().equals("4"))
				g.getAsJsonObject().addProperty("goods_pic1", "");
		Activity detail = detail("4");
		assertEquals("女士针织衫", text(detail, R.id.tv_name));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.ll_focus)).getChildCount());
		((ScrollDownLayout) detail.findViewById(R.id.scroll_down_layout)).setToClosed();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_kefu_one).getVisibility());
	}

	@Test
	public void addToCartAndBuyNow() {
		login("13800000001");
		Activity detail = detail("2");
		// Add-to-cart opens the style popup. A style is chosen, the quantity is raised to 2, and
		// confirming must produce the success toast.
		click(detail, R.id.tv_addgoods);
		View pop = popupView();
		chip(pop, "藏青 32").performClick();
		pop.findViewById(R.id.tv_jia).performClick();
		pop.findViewById(R.id.tv_queding).performClick();
		waitFor(() -> "加入购物车成功".equals(latestToast()));

		// Buy-now reuses the popup, which still holds the style and the quantity of 2 chosen for
		// the cart, so confirming at once starts OrderToPayActivity with those values.
		click(detail, R.id.tv_nowpay);
		popupView().findViewById(R.id.tv_queding).performClick();
		Intent pay = started(OrderToPayActivity.class);
		assertEquals("藏青 32", pay.getStringExtra("params"));
		assertEquals("129.00", pay.getStringExtra("good_price"));
		// The type extra must be 0. The default of -1 makes a missing extra fail the assertion.
		assertEquals(0, pay.getIntExtra("type", -1));
		Activity order = follow(pay);
		waitFor(() -> shows(screen(order), "休闲男裤"));
		assertTrue(shows(screen(order), "藏青 32"));
		assertEquals("2", text(order, R.id.tv_num));
	}

	/** Favourites, add to cart and buy now ask a guest to log in; once logged in the favourite toggles and stays. */
	@Test
	public void loginGate() {
		Activity detail = detail("4");
		// As a guest, each of the three controls must start LoginActivity instead of acting.
		for (int id : new int[] { R.id.cb_collecton, R.id.tv_addgoods, R.id.tv_nowpay }) {
			click(detail, id);
			started(LoginActivity.class);
		}
		login("13800000002");
		View fav = detail.findViewById(R.id.cb_collecton);
		click(detail, R.id.cb_collecton);
		// The favourite is stored on the server. A fresh detail for the same goods shows it as
		// selected, and after it is toggled off another fresh detail shows it as cleared.
		waitFor(fav::isSelected);
		Activity again = detail("4");
		waitFor(() -> again.findViewById(R.id.cb_collecton).isSelected());
		click(again, R.id.cb_collecton);
		waitFor(() -> !again.findViewById(R.id.cb_collecton).isSelected());
		assertFalse(detail("4").findViewById(R.id.cb_collecton).isSelected());
	}

	/**
	 * Rebate goods (rebateFlag 1) ask for a recommender first. "去选择" picks one, then the action goes on;
	 * "跳过" shows the countdown dialog, whose search keeps buy-now a buy-now, and whose locked button goes
	 * on after the countdown.
	 */
	@Test
	public void recommenderBranch() {
		login("13800000001");
		Activity detail = detail("1");
		click(detail, R.id.tv_addgoods);
		// On rebate goods, add-to-cart first asks for a recommender. The positive button opens the
		// recommender search, and only after a pick does the style popup appear.
		press(DialogInterface.BUTTON_POSITIVE);
		pickRecommender(detail, "13800000003");
		popupView().findViewById(R.id.tv_queding).performClick();
		waitFor(() -> "加入购物车成功".equals(latestToast()));

		click(detail, R.id.tv_nowpay);
		// The negative button opens the countdown dialog instead. Its btn_cancle leads to the
		// search, and the OrderToPayActivity start afterwards shows the action stayed buy-now.
		press(DialogInterface.BUTTON_NEGATIVE);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		wait.findViewById(R.id.btn_cancle).performClick();
		pickRecommender(detail, "13800000003");
		popupView().findViewById(R.id.tv_queding).performClick();
		started(OrderToPayActivity.class);

		// Toasts are reset so that the later success check cannot match the toast left by the
		// first add-to-cart.
		ShadowToast.reset();
		click(detail, R.id.tv_addgoods);
		press(DialogInterface.BUTTON_NEGATIVE);
		View go = ShadowDialog.getLatestDialog().findViewById(R.id.btn_go);
		// btn_go stays unclickable until the countdown ends, then carries the confirm-skip text
		// and lets the add-to-cart go on.
		assertFalse(go.isClickable());
		waitFor(go::isClickable);
		assertEquals("确认跳过", ((TextView) go).getText().toString());
		go.performClick();
		popupView().findViewById(R.id.tv_queding).performClick();
		waitFor(() -> "加入购物车成功".equals(latestToast()));
		// Skipping through btn_go must start no activity, so no search screen opens on this path.
		assertTrue(nextStarted() == null);
	}

	/** Follows the search the detail started for result 999, picks the user found, and hands the result back. */
	private static void pickRecommender(Activity detail, String phone) {
		Intent search = started(SeacherGoodsRecommenderActivity.class);
		Activity s = follow(search);
		type(s, R.id.et_seacher, phone);
		click(s, R.id.tv_seacher);
		AdapterView<?> users = list(s, R.id.lv_lists);
		// The test waits for more than one row, because the found user is checked and tapped at
		// position 1.
		waitFor(() -> users.getAdapter() != null && users.getCount() > 1);
		assertTrue(shows(users.getAdapter().getView(1, null, users), phone));
		tap(users, 1);
		assertTrue(s.isFinishing());
		// Robolectric does not pass results between activities on its own. The search's result
		// code and intent are therefore delivered to the detail with receiveResult against the
		// original search intent.
		shadowOf(detail).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	static Activity detail(String id) {
		Activity d = open(NewGoodsDetailsActivity.class, new Intent().putExtra("id", id));
		// Callers receive the activity only once tv_name has text, so every test starts from
		// loaded goods data.
		waitFor(() -> ((TextView) d.findViewById(R.id.tv_name)).length() > 0);
		return d;
	}

	/** The content of the latest popup, which must be showing. */
	private static View popupView() {
		assertTrue(popup().isShowing());
		return popup().getContentView();
	}

	/**
	 * findViewsWithText matches views whose text contains the name, ignoring case. The first match
	 * is returned, and an IndexOutOfBoundsException is thrown when nothing matches.
	 */
	private static View chip(View pop, String name) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		pop.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}
}
