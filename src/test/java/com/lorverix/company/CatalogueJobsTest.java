/*
 * Tests of the category tab, channel goods grids, goods search, and the sort and paging of goods
 * lists, all run against the test server. The grids sit in PullToRefresh views. pull acts out a
 * finished pull gesture by reading the view's private listener field and calling it, and pullUp
 * then waits for the view to stop refreshing. rows rebuilds each item's views through the adapter
 * and collects their texts, so assertions compare what a row would show. The cart and catering
 * tests reuse pull, pullUp and rows.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorverix.company.activity.NewGoodsDetailsActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Categories and channel goods, goods browse and search; their sort and paging rules. */
public class CatalogueJobsTest extends AppTestBase {

	/**
	 * Picking the second top category shows two subcategories. The first opens a channel grid of
	 * two phones, and tapping the second phone starts the details screen for goods 6. The category
	 * screen opened by itself lists three top categories.
	 */
	@Test
	public void categoriesOpenChannelGoods() {
		Activity main = follow(launcher());
		click(main, R.id.tv_class_nom);
		AdapterView<?> one = main.findViewById(R.id.lv_class_one);
		waitFor(() -> one.getAdapter() != null);
		tap(one, 1);
		AdapterView<?> two = main.findViewById(R.id.gv_class_two);
		// Each row's texts form one list, so two single-text rows print as [[手机], [电脑]].
		assertEquals("[[手机], [电脑]]", rows(two).toString());
		tap(two, 0);
		Activity channel = follow(nextStarted());
		AdapterView<?> grid = ((PullToRefreshGridView) channel.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		waitFor(() -> grid.getCount() == 2);
		assertEquals("[智能手机X1, ￥1999.00, 520人付款]", rows(grid).get(0).toString());
		tap(grid, 1);
		Intent detail = started(NewGoodsDetailsActivity.class);
		assertEquals("6", detail.getStringExtra("id"));

		Activity classes = open(com.lorverix.company.activity.Shopping_Class_Activity.class, null);
		AdapterView<?> also = classes.findViewById(R.id.lv_class_one);
		waitFor(() -> also.getAdapter() != null);
		assertEquals(3, also.getCount());
	}

	/** The category tab's first load meets a network error: its loading dialog closes and the failure is told. */
	@Test
	public void categoriesFailToLoad() {
		Activity main = follow(launcher());
		// Waits for the home screen's own load first, so the stop below fails only the category
		// tab's request.
		waitFor(() -> !((BaseActivity) main).isShowingLoadDialog());
		server.stop();
		click(main, R.id.tv_class_nom);
		waitFor(() -> "数据加载失败".equals(latestToast()));
		assertFalse(((BaseActivity) main).isShowingLoadDialog());
	}

	@Test
	public void searchFromHomeAndEmptyNotice() {
		Activity main = follow(launcher());
		type(main, R.id.et_seacher, "男");
		click(main, R.id.iv_seacher);
		Activity list = follow(nextStarted());
		AdapterView<?> grid = grid(list);
		waitFor(() -> grid.getCount() == 2);
		assertEquals("纯棉男士T恤", rows(grid).get(0).get(0));
		assertEquals("休闲男裤", rows(grid).get(1).get(0));
		View empty = list.findViewById(R.id.noResult_tv);
		assertTrue(empty.getVisibility() != View.VISIBLE);
		type(list, R.id.et_search, "不存在的东西");
		click(list, R.id.bt_search);
		waitFor(() -> grid.getCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		type(list, R.id.et_search, "");
		click(list, R.id.bt_search);
		assertEquals("搜索商品内容不能为空", latestToast());
	}

	/** The four sort orders reach more.du and channel.du; a pull-up asks for the next page and appends it; a new sort starts at page 1. */
	@Test
	public void sortsAndPagesReachTheServer() {
		// id -1 opens the all-goods list, whose first page fills the grid with 10 rows.
		Activity list = open(com.lorverix.company.activity.ThroughTrainActivity.class,
				new Intent().putExtra("id", -1));
		AdapterView<?> grid = grid(list);
		waitFor(() -> grid.getCount() == 10);
		assertEquals("纯棉男士T恤", firstName(grid));
		// Each sort tap reloads the list. Waiting on the first name shows that the new order has
		// arrived.
		tapSort(list, R.id.rb_new);
		waitFor(() -> firstName(grid).equals("智能手机X1"));
		tapSort(list, R.id.rb_sales);
		waitFor(() -> firstName(grid).equals("鲜榨果汁"));
		assertEquals("坚果礼盒", rows(grid).get(1).get(0));
		tapSort(list, R.id.rb_price);
		waitFor(() -> rows(grid).get(1).get(0).equals("五香牛肉干"));
		// At price order a pull-up must leave the count at 10. A pull-down then reloads, led again
		// by 鲜榨果汁.
		pull(list.findViewById(R.id.pull_refresh_grid), false);
		waitFor(() -> !((PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_grid)).isRefreshing());
		assertEquals(10, grid.getCount());
		pull(list.findViewById(R.id.pull_refresh_grid), true);
		waitFor(() -> !((PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_grid)).isRefreshing());
		assertEquals("鲜榨果汁", firstName(grid));
		pull(list.findViewById(R.id.pull_refresh_grid), false);
		waitFor(() -> !((PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_grid)).isRefreshing());
		// Going back to the default sort after a pull-up must restart at page 1: ten rows led by
		// the T-shirt, not rows added to the old pages.
		tapSort(list, R.id.rb_com);
		waitFor(() -> firstName(grid).equals("纯棉男士T恤"));
		assertEquals(10, grid.getCount());

		// Channel 21 (手机) opened through SearchActivity holds two goods. The price sort and a
		// pull-up keep it at two.
		Activity channel = open(com.lorverix.company.activity.SearchActivity.class,
				new Intent().putExtra("id", "21").putExtra("name", "手机"));
		AdapterView<?> cg = grid(channel);
		waitFor(() -> cg.getCount() == 2);
		assertEquals("智能手机X1", firstName(cg));
		tapSort(channel, R.id.rb_price);
		waitFor(() -> firstName(cg).equals("蓝牙耳机"));
		pull(channel.findViewById(R.id.pull_refresh_grid), false);
		waitFor(() -> !((PullToRefreshBase<?>) channel.findViewById(R.id.pull_refresh_grid)).isRefreshing());
		assertEquals(2, cg.getCount());
		tapSort(channel, R.id.rb_com);
		waitFor(() -> firstName(cg).equals("智能手机X1"));
	}

	/** Loads that meet a network error close the dialog and stop the pull; the next pull-up asks for the failed page. */
	@Test
	public void failedLoadsStopAndAskThePageAgain() throws IOException {
		Activity list = open(com.lorverix.company.activity.ThroughTrainActivity.class,
				new Intent().putExtra("id", -1));
		AdapterView<?> grid = grid(list);
		waitFor(() -> grid.getCount() == 10);
		Activity channel = open(com.lorverix.company.activity.SearchActivity.class,
				new Intent().putExtra("id", "21").putExtra("name", "手机"));
		AdapterView<?> cg = grid(channel);
		waitFor(() -> cg.getCount() == 2);
		// With the server stopped, a sort tap and two pull-ups all fail. Each must close the
		// dialog or end the refresh, as the waits check.
		server.stop();
		tapSort(channel, R.id.rb_new);
		waitFor(() -> !((BaseActivity) channel).isShowingLoadDialog());
		pullUp(list);
		pullUp(channel);
		restartServer();
		JsonArray goods = ((JsonObject) serverState("db")).getAsJsonArray("goods");
		// Adds 19 copies of goods[4], each with its own goods_id from 500 to 518, so the next
		// pull-ups have rows to bring.
		for (int i = 0; i < 19; i++) {
			JsonObject phone = goods.get(4).getAsJsonObject().deepCopy();
			phone.addProperty("goods_id", "" + (500 + i));
			goods.add(phone);
		}
		pullUp(list);
		// The pull-up must bring the page that failed: nine more rows on the all-goods list and
		// one more in the phone channel.
		assertEquals(10 + 9, grid.getCount());
		pullUp(channel);
		assertEquals(2 + 1, cg.getCount());
	}

	static AdapterView<?> grid(Activity a) {
		// The inner grid, whose adapter holds the goods rows.
		return ((PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	private static String firstName(AdapterView<?> grid) {
		// Returns an empty string for an empty grid, so equality checks inside waits keep polling
		// instead of failing on get(0).
		return grid.getCount() == 0 ? "" : rows(grid).get(0).get(0);
	}

	/**
	 * Checks the sort radio button in code, as a tap would.
	 */
	private static void tapSort(Activity a, int id) {
		((android.widget.RadioButton) a.findViewById(id)).setChecked(true);
	}

	private static void pullUp(Activity a) {
		pullUp(a.findViewById(R.id.pull_refresh_grid));
	}

	/** Pulls a pull-to-refresh list up, as the user's gesture does, and waits for the pull to end. */
	static void pullUp(View view) {
		// down is false, so the listener hears a pull-up.
		pull(view, false);
		waitFor(() -> !((PullToRefreshBase<?>) view).isRefreshing());
	}

	/** The texts each item row of a list shows (without pull-to-refresh headers), built by its adapter as on screen. */
	static List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> out = new ArrayList<List<String>>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Unwraps the header wrapper so the indices match item rows only.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(texts(adapter.getView(i, null, list)));
		return out;
	}

	/** What a finished pull gesture does: the list's refresh listener is told of a pull down or up. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pull(View view, boolean down) {
		try {
			// Reads the private two-way listener. A screen that set only the single
			// OnRefreshListener leaves it null and gets onRefresh instead, whatever the direction.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase v = (PullToRefreshBase) view;
			// setRefreshing(false) enters the refreshing state without scrolling, so isRefreshing
			// stays true until the screen ends the refresh; the callers' waits rely on that.
			v.setRefreshing(false);
			PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(v);
			if (l == null) {
				f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
				f.setAccessible(true);
				((PullToRefreshBase.OnRefreshListener) f.get(v)).onRefresh(v);
			} else if (down)
				l.onPullDownToRefresh(v);
			else
				l.onPullUpToRefresh(v);
		} catch (ReflectiveOperationException e) {
			// Turns a missing field or denied access into an unchecked exception, so callers need
			// no throws clause.
			throw new RuntimeException(e);
		}
	}
}
