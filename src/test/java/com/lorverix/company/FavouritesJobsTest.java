/*
 * Tests the favourites list and the goods detail screen it opens, driving real activities against
 * the test server from AppTestBase. Each test starts by logging in and opening the favourites
 * screen through favourites(), then waits for its two rows to load before acting. List contents
 * are read with CatalogueJobsTest.rows, and pulls are delegated to CatalogueJobsTest.pullUp.
 */
package com.lorverix.company;

import static com.lorverix.company.CatalogueJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lorverix.company.activity.ActivityGoodsPay;
import com.lorverix.company.activity.GoodsDetailsActivity;

import java.io.IOException;

import org.junit.Test;

/** Favourites and the old goods detail opened from them. */
public class FavouritesJobsTest extends AppTestBase {

	/**
	 * Deletes the first favourite, then reopens the screen to check that the deletion stuck.
	 */
	@Test
	public void favouritesListDeleteAndOpen() {
		AdapterView<?> lv = list(favourites(), R.id.pull_collection_list);
		waitFor(() -> rows(lv).size() == 2);
		assertEquals("轻薄笔记本", rows(lv).get(0).get(0));
		assertEquals("碎花连衣裙", rows(lv).get(1).get(0));
		// getView on the wrapped adapter skips the header views, so index 0 is the first favourite
		// row.
		wrapped(lv).getView(0, null, lv).findViewById(R.id.bt_delete).performClick();
		// Waits for both the success toast and the reloaded list, since the list shrinks only
		// after the delete call returns.
		waitFor(() -> "删除收藏成功".equals(latestToast()) && rows(lv).size() == 1);
		assertEquals("碎花连衣裙", rows(lv).get(0).get(0));
		AdapterView<?> again = list(favourites(), R.id.pull_collection_list);
		waitFor(() -> rows(again).size() == 1);
		// Tap positions count the list header, so position 1 is the only remaining favourite.
		tap(again, 1);
		Intent open = started(GoodsDetailsActivity.class);
		assertEquals("3", open.getStringExtra("id"));
	}

	/** A pull-up that finds no more favourites keeps the list shown. */
	@Test
	public void pullUpPastTheLastFavourite() {
		Activity fav = favourites();
		AdapterView<?> lv = list(fav, R.id.pull_collection_list);
		waitFor(() -> rows(lv).size() == 2);
		pullUp(fav);
		assertEquals(View.VISIBLE, fav.findViewById(R.id.pull_collection_list).getVisibility());
		assertEquals(2, rows(lv).size());
	}

	/** A pull-up that fails on a network error is asked for again by the next pull-up. */
	@Test
	public void failedPullUpAsksTheSamePageAgain() throws IOException {
		Activity fav = favourites();
		AdapterView<?> lv = list(fav, R.id.pull_collection_list);
		waitFor(() -> rows(lv).size() == 2);
		// With the server stopped, the pull-up fails; ten favourites are then added directly so
		// that a later page exists.
		server.stop();
		pullUp(fav);
		restartServer();
		for (String id : "1 2 4 5 6 8 9 10 201 202".split(" "))
			call("collection.du?userid=1&mark=1&goodsid=" + id);
		pullUp(fav);
		// Two more rows appear, so the second pull fetched the page the failed pull asked for.
		assertEquals(4, rows(lv).size());
	}

	@Test
	public void oldGoodsDetailChoosesSpecAndBuys() {
		AdapterView<?> lv = list(favourites(), R.id.pull_collection_list);
		waitFor(() -> rows(lv).size() == 2);
		// Position 2, after the header, is the second favourite.
		tap(lv, 2);
		Activity detail = follow(nextStarted());
		waitFor(() -> text(detail, R.id.tv_goodsName).equals("碎花连衣裙"));
		assertEquals("￥199.00", text(detail, R.id.tv_price));
		assertTrue(((CheckBox) detail.findViewById(R.id.cb_collecton)).isChecked());

		// Adding to the cart before choosing a spec only shows the warning toast.
		click(detail, R.id.bt_add_shap_car);
		assertEquals("必须选择商品参数", latestToast());
		click(detail, R.id.rl_mode_color);
		AdapterView<?> params = detail.findViewById(R.id.lv_param);
		// The first parameter row holds the grid of spec options.
		android.view.View row = params.getAdapter().getView(0, null, params);
		AdapterView<?> chips = row.findViewById(R.id.gv_param);
		assertEquals("[[蓝色 S], [粉色 M]]", rows(chips).toString());
		// Choosing the second option gives the spec string that is later passed to the pay screen.
		tap(chips, 1);
		click(detail, R.id.bt_add_shap_car);
		waitFor(() -> "加入购物车成功".equals(latestToast()));
		click(detail, R.id.bt_now_pay);
		Intent pay = started(ActivityGoodsPay.class);
		assertEquals("规格:粉色 M,", pay.getStringExtra("params"));
		Activity paying = follow(pay);
		waitFor(() -> shows(screen(paying), "碎花连衣裙"));

		// These clicks go to the detail screen, which stays open under the pay screen.
		click(detail, R.id.rl_goods_parameter);
		Intent page = nextStarted();
		assertTrue(page.getStringExtra("path").contains("碎花"));
		follow(page);
		click(detail, R.id.service);
		Activity chat = follow(nextStarted());
		assertEquals("01234567890", chat.getIntent().getStringExtra("userId"));
	}

	/** Logs in, then opens the favourites from the account tab. */
	private static Activity favourites() {
		login("13800000001");
		Activity main = follow(launcher());
		click(main, R.id.tv_user_nom);
		click(main, R.id.me_collectionliner);
		return follow(nextStarted());
	}

	/** Pulls the favourites list up and waits for the pull to end. */
	private static void pullUp(Activity fav) {
		CatalogueJobsTest.pullUp(fav.findViewById(R.id.pull_collection_list));
	}

	/**
	 * Works only when the list has header views; otherwise the cast fails.
	 */
	private static ListAdapter wrapped(AdapterView<?> lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}
}
