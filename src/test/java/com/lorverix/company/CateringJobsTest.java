/*
 * Robolectric tests of the app's catering screens: the delivery shop list, booking shops, a shop
 * page with its goods list, cart bar, cart popup, comments and info tabs, goods details, checkout
 * and payment, catering orders with refund, receipt and comment, and the dress-up screen. Tests
 * reach screens through the home page after logging in, or open them directly. They follow started
 * intents and answer results with receiveResult. Several helpers use reflection: pageSize shrinks
 * a screen's page size so a few rows span pages, backend exposes the server state whose lock
 * delays answers, and reconnect waits for pending requests to fail before the server returns.
 * Later tests check the rules behind the screens: starting price, pay-type limits, order status
 * actions and paging while offline.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorverix.company.activity.ActivityOrderSuccess;
import com.lorverix.company.activity.CarterCommentActivity;
import com.lorverix.company.activity.CarterGoodDetilActivity;
import com.lorverix.company.activity.CarterOrderActivity;
import com.lorverix.company.activity.CarterOrderDetilActivity;
import com.lorverix.company.activity.CarterToPayActivity;
import com.lorverix.company.activity.CaterReservationActivity;
import com.lorverix.company.activity.CaterReservationDetilActivity_Test;
import com.lorverix.company.activity.CaterReservationVR_Activity;
import com.lorverix.company.activity.CatererActivity;
import com.lorverix.company.activity.CatererDetilActivity;
import com.lorverix.company.activity.CatererReservationActivity_Test;
import com.lorverix.company.activity.GoodsAddressActivity;
import com.lorverix.company.activity.ModeVrActivity;
import com.lorverix.company.fragment.CarterGoodsFragment;
import com.lorverix.company.fragment.CaterPinjiaFragment;
import com.lorverix.company.fragment.CaterShopDetilFragment;
import com.lorverix.company.fragment.ReservationGoodsFragment;
import com.lorverix.company.stub.ShopServer;
import com.lorverix.company.webservice.AsyncWebservice;
import com.unionpay.uppay.PayActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Catering shops, shop pages, cart, checkout, orders, comments and dress-up; then the rules they
 * rest on. A tall screen, so every row of a list is laid out.
 */
@Config(qualifiers = "h1200dp")
public class CateringJobsTest extends AppTestBase {
	/**
	 * User 1's phone number, used by most tests.
	 */
	private static final String U1 = "13800000001";

	/** The home page that the login screen opens (users 1 and 2 share a password). */
	private static Activity home(String phone) {
		// Logs in through the login screen and follows the screen it starts.
		loginAs(phone, "123456");
		Activity main = follow(nextStarted());
		// The shop name shows once the home page has loaded its data.
		waitFor(() -> shows(screen(main), "优选自营店"));
		return main;
	}

	/** Shop 1's page (黄记煲仔饭, starting price 20) opened from the delivery list, its goods and cart loaded. */
	private static CatererDetilActivity shopPage(String phone) {
		click(home(phone), R.id.tv_title_carter);
		CatererActivity shops = follow(nextStarted());
		waitFor(() -> shows(screen(shops), "黄记煲仔饭"));
		tapRow(list(shops, R.id.lv_caterer_list), "黄记煲仔饭");
		CatererDetilActivity page = follow(nextStarted());
		// Both goods must show before returning, so the goods list and cart bar hold the server's
		// data.
		waitFor(() -> shows(goods(page), "冻柠檬茶") && shows(goods(page), "香菇滑鸡饭"));
		return page;
	}

	/** The root view of the page's fragment of the given class. */
	private static View tab(android.support.v4.app.FragmentActivity a, Class<?> cls) {
		// Returns null when no fragment of the class is attached yet, which callers wait out.
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return f.getView();
		return null;
	}

	private static View goods(android.support.v4.app.FragmentActivity a) {
		// Shop pages use CarterGoodsFragment for the goods tab, and booking pages use
		// ReservationGoodsFragment.
		return tab(a, a instanceof CatererDetilActivity ? CarterGoodsFragment.class : ReservationGoodsFragment.class);
	}

	/** Taps a button in a row and waits for the server's answer. */
	private static void tapIn(View row, int id) {
		assertTrue(row.findViewById(id).performClick());
		// The wait relies on the button being clickable again once its request is answered.
		waitFor(() -> row.findViewById(id).isClickable());
	}

	/** The catering order list of the given type, loaded. */
	private static CarterOrderActivity orders(int type) {
		CarterOrderActivity o = open(CarterOrderActivity.class, new Intent().putExtra("type", type));
		// A ￥ sign shows once any order row is on screen.
		waitFor(() -> shows(screen(o), "￥"));
		return o;
	}

	private static void awaitDialog(String message) {
		// Matches by prefix, because the dialog message may go on past the given text.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString().startsWith(message));
	}

	/** Sets a screen's page size, so that a few rows make several pages. */
	private static void pageSize(Object screen, int n) throws Exception {
		// The field is looked up on the runtime class itself, so it must be declared there, not
		// inherited.
		java.lang.reflect.Field f = screen.getClass().getDeclaredField("pageSize");
		f.setAccessible(true);
		f.setInt(screen, n);
	}

	/** The cart bar's total and money are laid out beside the cart with room to show. */
	private static void totalShows(View bar) {
		// Waits until no layout is pending, then requires both text views to have a width, so
		// neither is squeezed out.
		waitFor(() -> !bar.isLayoutRequested());
		assertTrue(bar.findViewById(R.id.tv_total).getWidth() > 0 && bar.findViewById(R.id.tv_money).getWidth() > 0);
	}

	/** Clicks the popup's view with the given id. */
	private static void popupClick(int id) {
		PopupWindow p = popup();
		assertTrue(p.isShowing());
		assertTrue(p.getContentView().findViewById(id).performClick());
		// Idles the main looper so the click's handlers run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The delivery list is checked for shop data, reordering by popup choices, paging at one shop
	 * a page with a failed pull-up retried, reloading on a location fix, a category filter, a shop
	 * row and the orders icon.
	 */
	@Test
	public void deliveryShops() throws Exception {
		click(home(U1), R.id.tv_title_carter);
		CatererActivity shops = follow(nextStarted());
		ListView lv = list(shops, R.id.lv_caterer_list);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
		assertTrue(texts(screen(shops)).containsAll(java.util.Arrays.asList("黄记煲仔饭", "已售356份",
				"起送 ￥20元   | 配送 ￥5元", "约11.9km", "30分钟", "川味小馆")));
		click(shops, R.id.tv_order);
		popupClick(R.id.tv_heigh_order);
		// tv_heigh_order puts 川味小馆 above 黄记煲仔饭, and tv_distance_order puts it back below.
		waitFor(() -> texts(screen(shops)).indexOf("川味小馆") < texts(screen(shops)).indexOf("黄记煲仔饭"));
		click(shops, R.id.tv_order);
		popupClick(R.id.tv_distance_order);
		waitFor(() -> texts(screen(shops)).indexOf("川味小馆") > texts(screen(shops)).indexOf("黄记煲仔饭"));
		// paging, one shop a page: the next page goes under the first, an empty page ends it
		pageSize(shops, 1);
		// At one shop a page, a pull-down reloads page 1 and the adapter count drops from 4 to 3.
		shops.onPullDownToRefresh(null);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// a pull-up that fails ends, and the next one asks for the same page
		server.stop();
		// This pull-up fails while the server is down and must still end.
		pullEnds(shops.findViewById(R.id.lv_caterer_list), false);
		restartServer();
		shops.onPullUpToRefresh(null);
		// The retried page brings the count back to 4, with 川味小馆 below 黄记煲仔饭 as the distance order
		// has it.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		assertTrue(texts(screen(shops)).indexOf("川味小馆") > texts(screen(shops)).indexOf("黄记煲仔饭"));
		// The next page is empty: a toast, and no row is added.
		shops.onPullUpToRefresh(null);
		waitFor(() -> "没有更多数据".equals(latestToast()));
		assertEquals(4, lv.getAdapter().getCount());
		// a new location fix reloads from page 1
		java.lang.reflect.Field client = CatererActivity.class.getDeclaredField("mlClient");
		client.setAccessible(true);
		((com.baidu.location.LocationClient) client.get(shops)).start();
		waitFor(() -> lv.getAdapter().getCount() == 3 && shows(lv, "黄记煲仔饭"));
		click(shops, R.id.tv_shop_class);
		PopupWindow classes = popup();
		assertTrue(shows(classes.getContentView(), "川湘菜"));
		ListView lc = (ListView) classes.getContentView().findViewById(R.id.lv_class_list);
		// Picks the category at position 1. The list then drops 黄记煲仔饭, keeps 川味小馆, and the popup
		// closes.
		lc.performItemClick(null, 1, 1);
		waitFor(() -> !shows(screen(shops), "黄记煲仔饭"));
		assertTrue(shows(screen(shops), "川味小馆"));
		assertFalse(classes.isShowing());
		tapRow(lv, "川味小馆");
		started(CatererDetilActivity.class);
		click(shops, R.id.iv_dingdan);
		// The orders icon opens the order list of type 1.
		assertEquals(1, nextStarted().getIntExtra("type", 0));
	}

	/**
	 * Tapping categories before the screen's category load has answered must still show them in
	 * the popup once they arrive.
	 */
	@Test
	public void categoriesOpenedBeforeTheyCome() {
		CatererActivity shops = open(CatererActivity.class, null);
		click(shops, R.id.tv_shop_class);
		waitFor(() -> shows(popup().getContentView(), "川湘菜"));
	}

	/**
	 * The booking list shows the current address. A shop row opens its VR page on shop3.html, and
	 * the choose button opens a booking page with a minimum spend of 200, still 200.00 short. One
	 * set meal reaches it, and the orders icon lists booking orders only.
	 */
	@Test
	public void bookingShops() {
		click(home(U1), R.id.iv_carter_dingzuo);
		CatererReservationActivity_Test shops = follow(nextStarted());
		waitFor(() -> shows(screen(shops), "星光KTV"));
		assertTrue(shows(screen(shops), "当前:北京市海淀区中关村大街1号"));
		assertTrue(shows(screen(shops), "海景餐厅"));
		tapRow(list(shops, R.id.lv_caterer_list), "海景餐厅");
		CaterReservationVR_Activity vr = follow(nextStarted());
		assertTrue(shows(screen(vr), "海景餐厅"));
		assertTrue(shadowOf((android.webkit.WebView) vr.findViewById(R.id.web_vr)).getLastLoadedUrl().endsWith("/page/shop3.html"));
		click(vr, R.id.iv_choose);
		CaterReservationDetilActivity_Test page = follow(nextStarted());
		waitFor(() -> shows(screen(page), "海鲜双人套餐"));
		assertTrue(shows(screen(page), "最低消费200"));
		assertTrue(shows(screen(page), "还差200.00"));
		tapIn(row(((PullToRefreshListView) goods(page).findViewById(R.id.lv_goods_list)).getRefreshableView(), "海鲜双人套餐"),
				R.id.iv_jia);
		assertEquals("选定了", text(goods(page), R.id.tv_topay));
		totalShows(goods(page));
		click(shops, R.id.iv_dingdan);
		CarterOrderActivity orders = follow(nextStarted());
		waitFor(() -> shows(screen(orders), "海景餐厅"));
		assertFalse(shows(screen(orders), "黄记煲仔饭"));
		// Also opens this screen with no extras, which must not throw.
		open(CaterReservationActivity.class, null);
	}

	@Test
	public void bookingShopsWithoutAddress() {
		// Runs with the baidu.location.addr property cleared, and the shop list must still load.
		String addr = System.clearProperty("baidu.location.addr");
		try {
			CatererReservationActivity_Test shops = open(CatererReservationActivity_Test.class, null);
			waitFor(() -> shows(screen(shops), "星光KTV"));
		} finally {
			// Restored in finally so later tests see the property again.
			System.setProperty("baidu.location.addr", addr);
		}
	}

	@Test
	public void bookingShopsOffline() throws Exception {
		// Stopped before opening, so the first load fails and the list stays empty.
		server.stop();
		CatererReservationActivity_Test shops = open(CatererReservationActivity_Test.class, null);
		waitFor(() -> !shops.isShowingLoadDialog());
		// without a list the buttons work, and a failed pull ends
		click(shops, R.id.tv_shop_class);
		// A pull-down with no data and no server must end its refresh.
		pullEnds(shops.findViewById(R.id.lv_caterer_list), true);
		// back online, a pull-up loads the first page
		restartServer();
		CatalogueJobsTest.pull(shops.findViewById(R.id.lv_caterer_list), false);
		waitFor(() -> shows(screen(shops), "星光KTV"));
	}

	/** Pulls a pull-to-refresh list down or up and waits for the pull to end. */
	private static void pullEnds(View ptr, boolean down) {
		CatalogueJobsTest.pull(ptr, down);
		waitFor(() -> !((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) ptr).isRefreshing());
	}

	/**
	 * The shop page is checked for cart bar sums and the shortfall against the starting price of
	 * 20, a category tab, the cart popup with plus and clear, then the comments and info tabs and
	 * the call.
	 */
	@Test
	public void shopPageCartCommentsInfo() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		View g = goods(page);
		assertTrue(shows(screen(page), "起送费￥20 | 送达30分钟"));
		assertEquals("20.00", text(g, R.id.tv_money));
		assertEquals("选定了", text(g, R.id.tv_topay));
		totalShows(g);
		ListView lv = ((PullToRefreshListView) g.findViewById(R.id.lv_goods_list)).getRefreshableView();
		// User 1's cart already holds 香菇滑鸡饭 at 20.00. Adding one 冻柠檬茶 makes 28.00 and two items,
		// so the tea costs 8.00.
		tapIn(row(lv, "冻柠檬茶"), R.id.iv_jia);
		assertEquals("28.00", text(g, R.id.tv_money));
		assertEquals("2", text(g.findViewById(R.id.ll_good_order), R.id.tv_num));
		// Removing the rice leaves 8.00, which is 20 - 8 = 12.00 short of the starting price.
		tapIn(row(lv, "香菇滑鸡饭"), R.id.iv_jian);
		assertEquals("8.00", text(g, R.id.tv_money));
		assertEquals("还差12.00元", text(g, R.id.tv_topay));
		// a category tab, then the cart popup: + on its line, then clear; closing it reloads the cart from the server
		// and page one of all goods, as the rebuilt tabs show
		assertTrue(((ViewGroup) g.findViewById(R.id.ll_item)).getChildAt(2).performClick());
		waitFor(() -> !shows(lv, "腊味煲仔饭"));
		assertTrue(g.findViewById(R.id.ll_good_order).performClick());
		PopupWindow cart = popup();
		assertTrue(shows(cart.getContentView(), "冻柠檬茶"));
		assertFalse(shows(cart.getContentView(), "香菇滑鸡饭"));
		// The popup holds only the tea, and one plus makes two teas, 16.00.
		tapIn(cart.getContentView().findViewById(R.id.ll_scroll), R.id.iv_jia);
		assertEquals("2", text(cart.getContentView(), R.id.tv_order_num));
		assertEquals("16.00", text(g, R.id.tv_money));
		assertTrue(cart.getContentView().findViewById(R.id.tv_clear).performClick());
		waitFor(() -> "清空成功".equals(latestToast()));
		assertEquals("0", text(cart.getContentView(), R.id.tv_num));
		assertEquals("0.00", text(g, R.id.tv_money));
		cart.dismiss();
		waitFor(() -> "购物车是空的".equals(text(g, R.id.tv_total)));
		assertEquals("还差20.00", text(g, R.id.tv_topay));
		waitFor(() -> shows(lv, "腊味煲仔饭"));
		// comments, a page of one each
		click(page, R.id.tv_pingjia);
		waitFor(() -> tab(page, CaterPinjiaFragment.class) != null && shows(tab(page, CaterPinjiaFragment.class), "锅巴很香"));
		View c = tab(page, CaterPinjiaFragment.class);
		assertTrue(shows(c, "味道正宗，送餐很快"));
		assertEquals("4.5", text(c, R.id.tv_pingjia));
		CaterPinjiaFragment comments = (CaterPinjiaFragment) page.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CaterPinjiaFragment).findFirst().get();
		// At one comment a page, the pull-down shows only the first, a pull-up adds the second,
		// and the next pull-up finds none.
		pageSize(comments, 1);
		comments.onPullDownToRefresh(null);
		waitFor(() -> !shows(c, "味道正宗，送餐很快"));
		comments.onPullUpToRefresh(null);
		waitFor(() -> shows(c, "味道正宗，送餐很快") && shows(c, "锅巴很香"));
		comments.onPullUpToRefresh(null);
		waitFor(() -> "没有更多数据".equals(latestToast()));
		// shop info and the call
		click(page, R.id.tv_shopdetil);
		waitFor(() -> tab(page, CaterShopDetilFragment.class) != null && shows(tab(page, CaterShopDetilFragment.class), "01065100001"));
		View info = tab(page, CaterShopDetilFragment.class);
		assertTrue(shows(info, "营业时间: 10:00-22:00"));
		assertTrue(shows(info, "北京市东城区东单北大街10号"));
		// The call button starts ACTION_CALL with the shop phone as a tel: URI.
		assertTrue(info.findViewById(R.id.tv_actioncall).performClick());
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01065100001", call.getDataString());
	}

	/**
	 * Goods paging in the shop, then the details of 腊味煲仔饭 at 22.00: add to cart, plus and minus,
	 * and the reloads back on the shop page.
	 */
	@Test
	public void goodsDetail() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		View g = goods(page);
		ListView lv = ((PullToRefreshListView) g.findViewById(R.id.lv_goods_list)).getRefreshableView();
		// one good a page, two pages down
		CarterGoodsFragment f = fragment(page, CarterGoodsFragment.class);
		// At one good a page, the pull-down keeps only the first good, so 香菇滑鸡饭 shows again only
		// after a pull-up.
		pageSize(f, 1);
		f.onPullDownToRefresh(null);
		waitFor(() -> !shows(lv, "香菇滑鸡饭"));
		f.onPullUpToRefresh(null);
		waitFor(() -> shows(lv, "香菇滑鸡饭"));
		tapRow(lv, "腊味煲仔饭");
		Intent started = nextStarted();
		CarterGoodDetilActivity d = follow(started);
		waitFor(() -> shows(screen(d), "已售230"));
		assertTrue(shows(screen(d), "腊味煲仔饭"));
		assertTrue(shows(screen(d), "￥22.00"));
		assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.web_detil)).getLastLoadDataWithBaseURL().data
				.contains("广式腊肠腊肉"));
		assertEquals("20.00", text(screen(d), R.id.tv_money));
		totalShows(screen(d));
		// The cart held 20.00. Adding the 22.00 good makes 42.00 and 2 items, plus makes 64.00
		// with 2 of it, and minus goes back to 42.00.
		click(d, R.id.tv_add);
		waitFor(() -> "1".equals(text(screen(d), R.id.tv_num)));
		assertEquals("2", text(screen(d), R.id.tv_totalnum));
		assertEquals("42.00", text(screen(d), R.id.tv_money));
		click(d, R.id.iv_jia);
		waitFor(() -> "2".equals(text(screen(d), R.id.tv_num)));
		assertEquals("64.00", text(screen(d), R.id.tv_money));
		click(d, R.id.iv_jian);
		waitFor(() -> "1".equals(text(screen(d), R.id.tv_num)));
		assertEquals("42.00", text(screen(d), R.id.tv_money));
		// back on the shop page the cart is reloaded from the server, and the goods from page one
		shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
		waitFor(() -> "42.00".equals(text(goods(page), R.id.tv_money)));
		waitFor(() -> shows(lv, "腊味煲仔饭") && !shows(lv, "香菇滑鸡饭"));
	}

	/**
	 * Sets address 2 as the default first. The total of 25.00 is the 20.00 rice plus the 5
	 * delivery fee. Picking SOHO changes the address, the note travels with the order, change pays
	 * it, and the type-1 list shows it unhandled.
	 */
	@Test
	public void checkoutPaysByChange() {
		call("setAddressDefault.du?id=2&userid=1");
		CatererDetilActivity page = shopPage(U1);
		assertTrue(goods(page).findViewById(R.id.tv_topay).performClick());
		CarterToPayActivity pay = follow(nextStarted());
		waitFor(() -> shows(screen(pay), "总计￥25.00") && shows(screen(pay), "收货人：王明"));
		assertTrue(shows(screen(pay), "收货地址：北京市海淀区中关村大街27号"));
		assertTrue(texts(screen(pay)).containsAll(java.util.Arrays.asList("香菇滑鸡饭", "x1", "￥20.00", "￥5", "30分钟(仅供参考)")));
		pickSoho(pay);
		waitFor(() -> shows(screen(pay), "收货地址：北京市朝阳区建国路88号SOHO现代城1号楼"));
		type(pay, R.id.et_need, "不要香菜");
		payBy(pay, R.id.rl_lingqian);
		confirmBySms(pay, U1, true);
		ActivityOrderSuccess done = follow(started(ActivityOrderSuccess.class));
		assertTrue(shows(screen(done), "香菇滑鸡饭"));
		CarterOrderActivity o = orders(1);
		assertEquals("香菇滑鸡饭", text(screen(o), R.id.tv_goodname));
		assertEquals("未处理", text(screen(o), R.id.tv_status));
		// The server's order list must hold the typed remark.
		assertTrue(call("cateringOrderList.du?userid=1").contains("\"remark\":\"不要香菜\""));
	}

	@SuppressWarnings("unchecked")
	private static <T> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return (T) f;
		return null;
	}

	/** Picks the SOHO address in the address list that the checkout opens. */
	private static void pickSoho(CarterToPayActivity pay) {
		click(pay, R.id.iv_choose_adr);
		Intent pick = nextStarted();
		Activity addresses = follow(pick);
		waitFor(() -> shows(screen(addresses), "SOHO现代城1号楼"));
		// The SOHO row's ll_choose picks the address and finishes the list with a result, which is
		// then delivered to the checkout.
		assertTrue(row((ListView) addresses.findViewById(R.id.lv_good_address), "SOHO现代城1号楼").findViewById(R.id.ll_choose).performClick());
		shadowOf(pay).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
	}

	/** The backend's state, whose lock holds its answers while a test keeps it. */
	private Object backend() throws ReflectiveOperationException {
		// The server object's private state field.
		java.lang.reflect.Field state = ShopServer.class.getDeclaredField("state");
		state.setAccessible(true);
		return state.get(server);
	}

	/** Lets the requests sent while the backend is down fail, then brings it back. */
	private void reconnect() throws Exception {
		long end = System.currentTimeMillis() + 1000;
		// Waits at least a second and until no thread has AsyncWebservice frames on its stack.
		// That way every request sent while the server was down has failed before it returns;
		// otherwise one could reach the restarted server.
		waitFor(() -> System.currentTimeMillis() > end && Thread.getAllStackTraces().values().stream()
				.flatMap(Arrays::stream).noneMatch(e -> e.getClassName().startsWith(AsyncWebservice.class.getName())));
		restartServer();
	}

	/**
	 * Plus and minus are both tapped before either is answered. The 香菇滑鸡饭 details must end at 2
	 * and 40.00, one more than the single 20.00 portion the cart held, so the minus made while the
	 * plus was pending changes nothing.
	 */
	@Test
	public void goodsDetailPlusThenMinusAtOnce() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		tapRow(((PullToRefreshListView) goods(page).findViewById(R.id.lv_goods_list)).getRefreshableView(), "香菇滑鸡饭");
		CarterGoodDetilActivity d = follow(nextStarted());
		waitFor(() -> shows(screen(d), "已售180"));
		// the backend answers neither tap before both are made, as on a slow network
		synchronized (backend()) {
			touch(d.findViewById(R.id.iv_jia));
			touch(d.findViewById(R.id.iv_jian));
		}
		waitFor(() -> d.findViewById(R.id.iv_jia).isClickable() && d.findViewById(R.id.iv_jian).isClickable());
		assertEquals("2", text(screen(d), R.id.tv_num));
		assertEquals("40.00", text(screen(d), R.id.tv_money));
	}

	/**
	 * Details opened while the server is down never load, so add must not put the good into the
	 * server's cart.
	 */
	@Test
	public void goodsDetailNotLoadedAddsNothing() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		tapRow(((PullToRefreshListView) goods(page).findViewById(R.id.lv_goods_list)).getRefreshableView(), "腊味煲仔饭");
		Intent started = nextStarted();
		server.stop();
		CarterGoodDetilActivity d = follow(started);
		reconnect();
		click(d, R.id.tv_add);
		waitFor(() -> d.findViewById(R.id.tv_add).isClickable());
		assertFalse(call("cateringShopCar.du?shopid=1&userid=1").contains("腊味煲仔饭"));
	}

	/**
	 * In the popup, plus is tapped on row 0 without waiting, then on row 1. Each row must end with
	 * its own total, 40.00 for two rice and 16.00 for two teas, and the bar with 56.00.
	 */
	@Test
	public void cartPopupRowsAnswerForThemselves() {
		CatererDetilActivity page = shopPage(U1);
		View g = goods(page);
		tapIn(row(((PullToRefreshListView) g.findViewById(R.id.lv_goods_list)).getRefreshableView(), "冻柠檬茶"), R.id.iv_jia);
		assertTrue(g.findViewById(R.id.ll_good_order).performClick());
		ViewGroup rows = (ViewGroup) popup().getContentView().findViewById(R.id.ll_scroll);
		assertTrue(rows.getChildAt(0).findViewById(R.id.iv_jia).performClick());
		tapIn(rows.getChildAt(1), R.id.iv_jia);
		waitFor(() -> rows.getChildAt(0).findViewById(R.id.iv_jia).isClickable());
		assertEquals("￥40.00", text(rows.getChildAt(0), R.id.tv_totalprice));
		assertEquals("￥16.00", text(rows.getChildAt(1), R.id.tv_totalprice));
		assertEquals("56.00", text(g, R.id.tv_money));
	}

	/**
	 * At one good a page, a pull-up offline must stop refreshing. After reconnecting, the next
	 * pull-up brings 香菇滑鸡饭 and not 冻柠檬茶.
	 */
	@Test
	public void goodsPagingOffline() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		CarterGoodsFragment f = fragment(page, CarterGoodsFragment.class);
		PullToRefreshListView lv = (PullToRefreshListView) goods(page).findViewById(R.id.lv_goods_list);
		pageSize(f, 1);
		f.onPullDownToRefresh(lv);
		waitFor(() -> !shows(lv, "香菇滑鸡饭"));
		server.stop();
		// Puts the list in its refreshing state as a real pull would, so the wait below sees the
		// refresh end.
		lv.setRefreshing(false);
		f.onPullUpToRefresh(lv);
		waitFor(() -> !lv.isRefreshing());
		reconnect();
		f.onPullUpToRefresh(lv);
		waitFor(() -> shows(lv, "香菇滑鸡饭"));
		assertFalse(shows(lv, "冻柠檬茶"));
	}

	/**
	 * The booking goods list's offline pull-up must end its refresh too.
	 */
	@Test
	public void bookingGoodsPagingOffline() {
		click(home(U1), R.id.iv_carter_dingzuo);
		CatererReservationActivity_Test shops = follow(nextStarted());
		waitFor(() -> shows(screen(shops), "海景餐厅"));
		tapRow(list(shops, R.id.lv_caterer_list), "海景餐厅");
		click(follow(nextStarted()), R.id.iv_choose);
		CaterReservationDetilActivity_Test page = follow(nextStarted());
		waitFor(() -> shows(screen(page), "海鲜双人套餐"));
		PullToRefreshListView lv = (PullToRefreshListView) goods(page).findViewById(R.id.lv_goods_list);
		server.stop();
		lv.setRefreshing(false);
		fragment(page, ReservationGoodsFragment.class).onPullUpToRefresh(lv);
		waitFor(() -> !lv.isRefreshing());
	}

	/**
	 * The checkout opens while the server is down, so its cart never loads. After reconnecting and
	 * picking an address, paying shows the load-failure toast and starts nothing.
	 */
	@Test
	public void checkoutBeforeTheCartPaysNothing() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		assertTrue(goods(page).findViewById(R.id.tv_topay).performClick());
		Intent toPay = nextStarted();
		server.stop();
		CarterToPayActivity pay = follow(toPay);
		reconnect();
		pickSoho(pay);
		waitFor(() -> shows(screen(pay), "SOHO现代城1号楼"));
		payBy(pay, R.id.rl_zhifubao);
		assertEquals("数据加载失败", latestToast());
		assertEquals(null, nextStarted());
	}

	/**
	 * From the delivery list's orders, an unhandled order is refunded and a delivered one is
	 * confirmed, graded and commented. The server's list then shows both statuses, and the shop's
	 * comments tab shows the text.
	 */
	@Test
	public void ordersRefundConfirmComment() {
		click(home(U1), R.id.tv_title_carter);
		CatererActivity shops = follow(nextStarted());
		waitFor(() -> shows(screen(shops), "黄记煲仔饭"));
		click(shops, R.id.iv_dingdan);
		CarterOrderActivity o = follow(nextStarted());
		ListView lv = list(o, R.id.lv_caterer_order);
		waitFor(() -> shows(screen(o), "配送完成"));
		// refund an unhandled order
		tapIn(row(lv, "申请退款"), R.id.tv_tocomment);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "退款成功".equals(latestToast()));
		assertTrue(shows(lv, "退款成功"));
		// confirm receipt, then comment
		tapIn(row(lv, "确认收货"), R.id.tv_tocomment);
		awaitDialog("您的订单已配送完成");
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming finishes the order list and opens the comment screen.
		assertTrue(o.isFinishing());
		CarterCommentActivity c = follow(nextStarted());
		assertTrue(shows(screen(c), "冻柠檬茶"));
		((RatingBar) c.findViewById(R.id.rating_peisong)).setRating(5);
		((RatingBar) c.findViewById(R.id.rating_zhiliang)).setRating(2);
		// 5 stars reads 很好 and 2 stars reads 差 in the two advice labels.
		assertEquals("很好", text(screen(c), R.id.tv_advice));
		assertEquals("差", text(screen(c), R.id.tv_advice1));
		type(c, R.id.et_comment, "送得快，柠檬茶不够冰");
		click(c, R.id.tv_tijiao);
		waitFor(() -> "评论成功".equals(latestToast()));
		// After the comment, the delivery shop list is started.
		started(CatererActivity.class);
		// the list from the server, and the new comment on the shop's comments tab
		CarterOrderActivity again = orders(1);
		waitFor(() -> shows(screen(again), "已评论"));
		assertTrue(shows(screen(again), "退款成功"));
		assertFalse(shows(screen(again), "确认收货"));
		CatererDetilActivity page = shopPage(U1);
		click(page, R.id.tv_pingjia);
		waitFor(() -> tab(page, CaterPinjiaFragment.class) != null
				&& shows(tab(page, CaterPinjiaFragment.class), "送得快，柠檬茶不够冰"));
	}

	/**
	 * The order details list the lines and totals and hide the action button for this order. The
	 * call goes out after a dialog that shows the shop's number.
	 */
	@Test
	public void orderDetailAndCall() {
		loginAs(U1, "123456");
		CarterOrderActivity o = orders(1);
		ListView lv = list(o, R.id.lv_caterer_order);
		tapRow(lv, "川味小馆");
		CarterOrderDetilActivity d = follow(nextStarted());
		assertTrue(texts(screen(d)).containsAll(java.util.Arrays.asList("水煮鱼", "x1", "￥48.00", "麻婆豆腐", "￥6",
				"总计  ￥72.00", "72.00")));
		assertEquals(View.GONE, d.findViewById(R.id.tv_tocomment).getVisibility());
		click(d, R.id.tv_phone);
		assertEquals("\n01065100002\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01065100002", call.getDataString());
	}

	@Test
	public void ordersPullUpAfterFailures() throws Exception {
		CarterOrderActivity o = open(CarterOrderActivity.class, new Intent().putExtra("type", 1));
		waitFor(() -> !o.isShowingLoadDialog());
		// logged out, the reply had no list; logged in, a pull-up loads the first page
		login(U1);
		// At one order a page, page 1 shows 川味小馆, and the retried page 2 shows 腊味煲仔饭.
		pageSize(o, 1);
		View ptr = o.findViewById(R.id.lv_caterer_order);
		CatalogueJobsTest.pull(ptr, false);
		waitFor(() -> shows(screen(o), "川味小馆"));
		// a pull-up that fails ends, and the next one asks for the same page
		server.stop();
		pullEnds(ptr, false);
		restartServer();
		CatalogueJobsTest.pull(ptr, false);
		waitFor(() -> shows(screen(o), "腊味煲仔饭"));
	}

	/**
	 * At one comment a page, a pull-up offline must close the load dialog, and the next one online
	 * loads the second comment.
	 */
	@Test
	public void commentsPullUpAfterFailure() throws Exception {
		CatererDetilActivity page = shopPage(U1);
		click(page, R.id.tv_pingjia);
		waitFor(() -> tab(page, CaterPinjiaFragment.class) != null && shows(tab(page, CaterPinjiaFragment.class), "锅巴很香"));
		View c = tab(page, CaterPinjiaFragment.class);
		CaterPinjiaFragment comments = (CaterPinjiaFragment) page.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof CaterPinjiaFragment).findFirst().get();
		pageSize(comments, 1);
		comments.onPullDownToRefresh(null);
		waitFor(() -> !shows(c, "味道正宗，送餐很快"));
		server.stop();
		comments.onPullUpToRefresh(null);
		waitFor(() -> !page.isShowingLoadDialog());
		restartServer();
		comments.onPullUpToRefresh(null);
		waitFor(() -> shows(c, "味道正宗，送餐很快"));
	}

	/**
	 * The sliding-view node labelled 装扮 opens the dress-up screen. Picking top 1, bottom 2 and
	 * shoe 0 shows those drawables, and clear resets all three to a ColorDrawable.
	 */
	@Test
	public void dressUp() {
		Activity main = home(U1);
		ViewGroup nodes = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slidingview)).getChildAt(0);
		// Clicks whichever node shows the label.
		for (int i = 0; i < nodes.getChildCount(); i++)
			if (shows(nodes.getChildAt(i), "装扮"))
				nodes.getChildAt(i).performClick();
		ModeVrActivity vr = follow(nextStarted());
		ViewGroup tops = (ViewGroup) vr.findViewById(R.id.ll_shang);
		assertEquals(3, tops.getChildCount());
		tops.getChildAt(1).performClick();
		((ViewGroup) vr.findViewById(R.id.ll_xia)).getChildAt(2).performClick();
		((ViewGroup) vr.findViewById(R.id.ll_shoes)).getChildAt(0).performClick();
		assertEquals(R.drawable.shangshen1, drawn(vr, R.id.iv_above));
		assertEquals(R.drawable.xiamian2, drawn(vr, R.id.iv_below));
		assertEquals(R.drawable.shoes, drawn(vr, R.id.iv_shoes));
		click(vr, R.id.tv_clear);
		for (int id : new int[] { R.id.iv_above, R.id.iv_below, R.id.iv_shoes })
			assertTrue(((android.widget.ImageView) vr.findViewById(id)).getDrawable() instanceof ColorDrawable);
	}

	private static int drawn(Activity a, int id) {
		// Robolectric's drawable shadow records the resource id the drawable was made from.
		return shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * User 2 starts with an empty cart, 20.00 short. Two teas at 8.00 make 16.00, still 4.00
	 * short. The rice raises it to 36.00, and removing both teas leaves 20.00, which meets the
	 * starting price. Removing the rice empties the cart, and one 腊味煲仔饭 makes 22.00, which a fresh
	 * page reads back from the server.
	 */
	@Test
	public void startingPriceAgainstCartTotals() {
		CatererDetilActivity page = shopPage("13800000002");
		View g = goods(page), bar = g.findViewById(R.id.ll_good_order), pay = g.findViewById(R.id.tv_topay);
		ListView lv = ((PullToRefreshListView) g.findViewById(R.id.lv_goods_list)).getRefreshableView();
		assertEquals("购物车是空的", text(g, R.id.tv_total));
		assertEquals("还差20.00", text(g, R.id.tv_topay));
		// Both bar buttons answer an empty cart with a toast and open nothing.
		assertTrue(pay.performClick());
		assertEquals("购物车是空的", latestToast());
		assertTrue(bar.performClick());
		assertEquals("购物车为空", latestToast());
		tapIn(row(lv, "冻柠檬茶"), R.id.iv_jia);
		tapIn(row(lv, "冻柠檬茶"), R.id.iv_jia);
		assertEquals("16.00", text(g, R.id.tv_money));
		assertEquals("2", text(bar, R.id.tv_num));
		assertEquals("2", text(row(lv, "冻柠檬茶"), R.id.tv_num));
		assertTrue(pay.performClick());
		assertEquals("还差4.00元", latestToast());
		assertEquals(null, nextStarted());
		tapIn(row(lv, "香菇滑鸡饭"), R.id.iv_jia);
		assertEquals("36.00", text(g, R.id.tv_money));
		assertEquals("选定了", text(g, R.id.tv_topay));
		tapIn(row(lv, "冻柠檬茶"), R.id.iv_jian);
		tapIn(row(lv, "冻柠檬茶"), R.id.iv_jian);
		assertEquals("20.00", text(g, R.id.tv_money));
		assertEquals("选定了", text(g, R.id.tv_topay));
		// At zero of a good, its minus button is hidden.
		assertEquals(View.GONE, row(lv, "冻柠檬茶").findViewById(R.id.iv_jian).getVisibility());
		tapIn(row(lv, "香菇滑鸡饭"), R.id.iv_jian);
		assertEquals("购物车是空的", text(g, R.id.tv_total));
		assertEquals("还差20.00元", text(g, R.id.tv_topay));
		assertEquals(View.GONE, bar.findViewById(R.id.tv_num).getVisibility());
		tapIn(row(lv, "腊味煲仔饭"), R.id.iv_jia);
		assertEquals("22.00", text(g, R.id.tv_money));
		// the server holds the same cart
		CatererDetilActivity again = open(CatererDetilActivity.class, page.getIntent());
		waitFor(() -> goods(again) != null && "22.00".equals(text(goods(again), R.id.tv_money)));
		assertEquals("1", text(goods(again).findViewById(R.id.ll_good_order), R.id.tv_num));
		assertEquals("选定了", text(goods(again), R.id.tv_topay));
	}

	/**
	 * Order actions depend on status: none while delivering, refund when unhandled and comment
	 * when uncommented. Confirming receipt and then declining to comment, an empty comment
	 * refused, and a refund made from the details that the old list cannot repeat are also
	 * checked.
	 */
	@Test
	public void orderStatusActions() {
		loginAs(U1, "123456");
		CarterOrderActivity o = orders(1);
		ListView lv = list(o, R.id.lv_caterer_order);
		assertEquals(View.GONE, row(lv, "配送中").findViewById(R.id.tv_tocomment).getVisibility());
		assertEquals("申请退款", text(row(lv, "未处理"), R.id.tv_tocomment));
		assertEquals("去评价", text(row(lv, "未评论"), R.id.tv_tocomment));
		// confirming receipt and declining to comment leaves the order received, not commented
		tapIn(row(lv, "确认收货"), R.id.tv_tocomment);
		awaitDialog("您的订单已配送完成");
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(shows(lv, "确认收货"));
		// A fresh list from the server agrees.
		assertFalse(shows(orders(1).findViewById(R.id.lv_caterer_order), "确认收货"));
		// a comment needs a grade or text
		tapIn(row(lv, "未评论"), R.id.tv_tocomment);
		CarterCommentActivity c = follow(nextStarted());
		click(c, R.id.tv_tijiao);
		assertEquals("亲，请至少评论一条╰(*´︶`*)╯♡", latestToast());
		// refunded on the detail screen, the order can't be refunded again from the old list
		tapRow(lv, "未处理");
		CarterOrderDetilActivity d = follow(nextStarted());
		assertEquals("申请退款", text(screen(d), R.id.tv_tocomment));
		click(d, R.id.tv_tocomment);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "退款成功".equals(latestToast()));
		assertEquals(View.GONE, d.findViewById(R.id.tv_tocomment).getVisibility());
		// The old list row still offers refund, but the request fails with a toast and the row
		// keeps its status.
		tapIn(row(lv, "未处理"), R.id.tv_tocomment);
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "操作失败，请稍后重试".equals(latestToast()));
		assertTrue(shows(lv, "未处理"));
	}

	/**
	 * For user 2, the 22.00 腊味煲仔饭 plus 5 delivery makes a 27.00 checkout.
	 */
	@Test
	public void payTypeRules() {
		CatererDetilActivity page = shopPage("13800000002");
		View g = goods(page);
		tapIn(row(((PullToRefreshListView) g.findViewById(R.id.lv_goods_list)).getRefreshableView(), "腊味煲仔饭"), R.id.iv_jia);
		assertTrue(g.findViewById(R.id.tv_topay).performClick());
		CarterToPayActivity pay = follow(nextStarted());
		waitFor(() -> shows(screen(pay), "总计￥27.00") && shows(screen(pay), "收货人：李红"));
		// 100 points don't pay 2700
		payBy(pay, R.id.rl_jifen);
		assertEquals("支付需要的积分不够", latestToast());
		assertEquals(null, nextStarted());
		// the Alipay stand-in answers unpaid
		payBy(pay, R.id.rl_zhifubao);
		waitFor(() -> "支付未完成".equals(latestToast()));
		assertEquals(null, nextStarted());
		// UnionPay: the payment screen reports success, the server confirms it
		payBy(pay, R.id.rl_yinlian);
		Intent up = started(PayActivity.class);
		// The plug-in is started with a tn extra, and only its prefix is checked.
		assertTrue(up.getStringExtra("tn").startsWith("tn"));
		shadowOf(pay).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		started(ActivityOrderSuccess.class);
		waitFor(() -> shows(orders(1).findViewById(R.id.lv_caterer_order), "腊味煲仔饭"));
		// without an address the user is sent to add one, and nothing can be paid
		loginAs("13800000003", "654321");
		// User 3 has no address. The checkout opens directly with shop 1 and a delivery price of 5
		// added to the page's intent, shows a toast and starts the address screen.
		CarterToPayActivity none = open(CarterToPayActivity.class, page.getIntent().putExtra("shopid", "1")
				.putExtra("delivery_price", "5"));
		waitFor(() -> "没有添加收货地址".equals(latestToast()));
		started(GoodsAddressActivity.class);
		// Paying without an address is refused with a toast.
		payBy(none, R.id.rl_zhifubao);
		assertEquals("请选择收货地址", latestToast());
	}
}
