/*
 * Checks order tracking and the travel pager on the Baidu map view. The tracking test opens the
 * order list from the old home and expands one order into a dialog. It then reads the map's
 * location data and overlays, advancing the main looper so that the courier marker and its route
 * line move. The pager test opens BusAndWalkActivity for each page type and checks which tab is
 * selected and which views exist.
 */
package com.lorverix.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.lorverix.company.activity.BusAndWalkActivity;
import com.lorverix.company.activity.MainActivity;
import com.lorverix.company.activity.NewMainActivity;
import com.lorverix.company.activity.TrackingActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Order tracking on the map stand-in, and the bus and monitor tabs. */
public class TrackingJobsTest extends AppTestBase {

	@Test
	public void trackingShowsOrderCardsGoodsAndTheMovingCourier() {
		login("13800000001");
		Activity home = open(MainActivity.class, new Intent());
		waitFor(() -> home.findViewById(R.id.ll_dingweigenzong) != null);
		click(home, R.id.ll_dingweigenzong);
		Activity tracking = follow(started(TrackingActivity.class));
		View screen = screen(tracking);
		// The order list must load before its card fields are read.
		waitFor(() -> shows(screen, "订单号：201606010002"));
		assertTrue(shows(screen, "商家名称：川味小馆") && shows(screen, "2016-06-01 11:55:00"));

		View card = ((ViewGroup) tracking.findViewById(R.id.tracking_order_list)).getChildAt(0);
		// Clicking the first card opens a dialog with the courier, the dishes and a phone number.
		assertTrue(card.performClick());
		waitFor(() -> shows(latestDialog(), "张师傅"));
		assertTrue(shows(latestDialog(), "水煮鱼") && shows(latestDialog(), "麻婆豆腐") && shows(latestDialog(), "13900000009"));

		BaiduMap map = ((MapView) tracking.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getLocationData() != null);
		// The map's own position is the device fix, latitude 39.9834.
		assertEquals(39.9834, map.getLocationData().latitude, 1e-9);
		// One second of looper time passes before the courier marker is waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> overlay(map, Marker.class) != null);
		assertAt(((Marker) overlay(map, Marker.class)).getPosition(), 39.9160, 116.4470);
		List<LatLng> line = ((Polyline) overlay(map, Polyline.class)).getPoints();
		// The route runs from the courier (39.9160, 116.4470) to the device position (39.9834,
		// 116.3162).
		assertAt(line.get(0), 39.9160, 116.4470);
		assertAt(line.get(1), 39.9834, 116.3162);
		// Five more seconds move the courier to 39.9120, 116.4340, and the line's start point
		// follows the marker.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> ((Marker) overlay(map, Marker.class)).getPosition().latitude == 39.9120);
		assertAt(((Polyline) overlay(map, Polyline.class)).getPoints().get(0), 39.9120, 116.4340);
	}

	@Test
	public void travelPagerOpensTheBusAndMonitorTabs() {
		Activity main = open(NewMainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_chuxing);
		String[] titles = { "预约停车", "公交出行", "实时监控" };
		// The page index is also the type extra, 0 to 2. Only type 1 selects the bus tab and has a
		// map; types 0 and 2 both select the monitor tab, which holds the city view instead.
		for (int type = 0; type < 3; type++) {
			View page = page(pager, titles[type]);
			assertTrue(page.performClick());
			Intent started = started(BusAndWalkActivity.class);
			assertEquals(type, started.getIntExtra("type", -1));
			Activity tabs = follow(started);
			boolean bus = type == 1;
			assertEquals(bus, tabs.findViewById(R.id.tv_bustrack).isSelected());
			assertEquals(!bus, tabs.findViewById(R.id.tv_jiankong).isSelected());
			assertEquals(bus, tabs.findViewById(R.id.bmapView) != null);
			assertEquals(!bus, tabs.findViewById(R.id.tv_city_one) != null);
		}

		Activity tabs = follow(new Intent(main, BusAndWalkActivity.class).putExtra("type", 1));
		BaiduMap map = ((MapView) tabs.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getLocationData() != null);
		// The bus tab's map takes the device longitude 116.3162.
		assertEquals(116.3162, map.getLocationData().longitude, 1e-9);
		click(tabs, R.id.iv_showbusdata);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_busdatas).getVisibility());
		click(tabs, R.id.rl_datatwo);
		// Bus data, and then video data after the switch to the monitor tab, are empty, and each
		// is reported in a dialog; the monitor tab stays selected.
		assertTrue(shows(latestDialog(), "暂无公交数据"));
		click(tabs, R.id.tv_jiankong);
		click(tabs, R.id.tv_bight_two);
		assertTrue(shows(latestDialog(), "暂无视频数据"));
		assertTrue(tabs.findViewById(R.id.tv_jiankong).isSelected());
	}

	private static View latestDialog() {
		// The decor view holds every text of the most recent dialog, for shows to search.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View page(ViewPager pager, String title) {
		// Searches the pager's current children for the title; if none matches, the test fails
		// naming the title.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (shows(pager.getChildAt(i), title))
				return pager.getChildAt(i);
		throw new AssertionError("no page " + title);
	}

	private static Overlay overlay(BaiduMap map, Class<? extends Overlay> kind) {
		// The first overlay of the given type, or null while the map has none, which the waits
		// above poll on.
		for (Overlay o : map.getOverlays())
			if (kind.isInstance(o))
				return o;
		return null;
	}

	private static void assertAt(LatLng point, double lat, double lng) {
		// A tolerance of 1e-9 accepts only the coordinates as given.
		assertEquals(lat, point.latitude, 1e-9);
		assertEquals(lng, point.longitude, 1e-9);
	}
}
