/*
 * Exercises the price screens: the series page's price button and year tabs, and the tabbed dealer
 * host. The dealer host is checked for its list and price header, its phone dialog and help
 * screen, and its map tab with one marker overlay per dealer. dealers() builds the intent the
 * model list would send, and its rang and referprice values are what the headers must show. The
 * icon helpers name a dealer image by the drawable resource it came from. tap turns a marker's map
 * point into a down and up touch pair.
 */
package com.drarono.autoknow.carinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.drarono.autoknow.question.BrandsAndSeriesTest.rows;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.CarDealerActivity;
import com.drarono.autoknow.askandquestion.DealerActivity;
import com.drarono.autoknow.askandquestion.DealerMapActivity;
import com.drarono.autoknow.commonview.FullScreeenFragmentActivity;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;

/** Jobs 39-41: a series' models and prices, dealer prices and calls, dealers on the map. */
public class DealerPricesTest extends AppTest {

	private static String text(View row, int id) {
		// Throws if the view is missing or is not a TextView, failing the test at the lookup.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The dealer screens of an A4L 35 TFSI as the model list opens them. */
	private static CarDealerActivity dealers() {
		// rang 27.16~28.07 and referprice 30.18 come back in the headers as 27.16万, 28.07万 and
		// 30.18万.
		return (CarDealerActivity) launch(CarDealerActivity.class, new Intent().putExtra("carid", "105581")
				.putExtra("carname", "2014款 35 TFSI 自动标准型").putExtra("referprice", "30.18").putExtra("rang", "27.16~28.07")
				.putExtra("serialid", "2593").putExtra("name", "奥迪A4L").putExtra("title", "奥迪A4L").putExtra("type", 3));
	}

	@Test
	public void seeASeriesModelsAndPrices() {
		Activity page = launch(QuestBySeriesFragmentActivityNew.class, new Intent().putExtra("serialid", "2593").putExtra("carname", "奥迪A4L"));
		click(page, R.id.button_price);
		ListView models = (ListView) page.findViewById(android.R.id.list);
		rows(models, 3);
		assertEquals("2014款 35 TFSI 自动标准型", text(models.getChildAt(1), R.id.brandname));
		assertEquals("27.16万起", text(models.getChildAt(1), R.id.brandprice2));
		ViewGroup years = (ViewGroup) page.findViewById(R.id.cartype_year);
		assertEquals(2, years.getChildCount());
		// The second year tab switches the list to the two 2013 models, whose first row has no
		// price; the first tab restores the three 2014 rows.
		years.getChildAt(1).performClick();
		rows(models, 2);
		assertEquals("2013款 30 TFSI 手动舒适型", text(models.getChildAt(1), R.id.brandname));
		assertEquals("暂无报价", text(models.getChildAt(1), R.id.brandprice2));
		years.getChildAt(0).performClick();
		rows(models, 3);
		// Position 2 opens the dealer host for model 105582 with its own rang, and the type extra
		// 3 is passed on unchanged.
		models.performItemClick(null, 2, 0);
		Intent open = nextStarted();
		assertEquals(CarDealerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("105582", open.getStringExtra("carid"));
		assertEquals("29.52~30.50", open.getStringExtra("rang"));
		assertEquals(3, open.getIntExtra("type", 0));
	}

	@Test
	public void seeDealerPricesAndCallADealer() {
		CarDealerActivity host = dealers();
		// The dealer host keeps its tabs as child activities, so the dealer list is its current
		// local activity.
		final DealerActivity list = (DealerActivity) host.getLocalActivityManager().getCurrentActivity();
		ListView dealers = (ListView) list.findViewById(R.id.dealer_list);
		rows(dealers, 3);
		View first = dealers.getChildAt(1);
		assertEquals("北京中汽奥迪", text(first, R.id.dealer_name));
		assertEquals("27.77万", text(first, R.id.dealer_price));
		assertEquals(R.drawable.dealer_4s, icon(first));
		// The row at adapter position 2 is built fresh to check that the second dealer kind gets
		// the dealer_zonghe image.
		assertEquals(R.drawable.dealer_zonghe, icon(dealers.getAdapter().getView(2, null, dealers)));
		// The price header becomes visible only after the rows, so it is waited for before its
		// texts are read.
		await("price header", new Callable<Boolean>() {
			public Boolean call() {
				return list.findViewById(R.id.price).getVisibility() == View.VISIBLE;
			}
		});
		// The header views are found through the list; their min and max equal the rang extra from
		// dealers().
		assertEquals("27.16万", text(dealers, R.id.price_msMinPrice));
		assertEquals("28.07万", text(dealers, R.id.price_msMaxPrice));

		first.findViewById(R.id.dealer_tel).performClick();
		Dialog dial = ShadowDialog.getLatestDialog();
		ViewGroup numbers = (ViewGroup) dial.findViewById(R.id.dealer_dail);
		assertEquals("010-64301234", ((TextView) numbers.getChildAt(0)).getText().toString());
		// Clicking the number must start an ACTION_DIAL intent whose tel: URI carries the same
		// number.
		numbers.getChildAt(0).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:010-64301234", call.getDataString());

		click(list, R.id.price_dealer_click_img);
		Intent help = nextStarted();
		assertEquals(FullScreeenFragmentActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(1, help.getIntExtra("fullscreen", 0));
		ViewGroup message = (ViewGroup) follow(help).findViewById(R.id.fragment_container);
		// Gives the help fragment time to fill its views before the text is read.
		idle(100);
		assertTrue(((TextView) ((ViewGroup) message.getChildAt(0)).getChildAt(0)).getText().toString().startsWith("价格说明"));
	}

	@Test
	public void offlineHeaderShowsTheRangeOfTheModelList() {
		String port = System.getProperty("http.proxyPort");
		// With the proxy port at 1 the no-price header is expected; finally restores the previous
		// value for later tests.
		System.setProperty("http.proxyPort", "1");
		try {
			final Activity list = dealers().getLocalActivityManager().getCurrentActivity();
			await("offline header", new Callable<Boolean>() {
				public Boolean call() {
					return list.findViewById(R.id.dealer_no_price).getVisibility() == View.VISIBLE;
				}
			});
			// The three prices in that header come from the dealers() extras: 27.16万 and 28.07万
			// from rang, 30.18万 from referprice.
			assertEquals("27.16万", text(list.findViewById(R.id.dealer_list), R.id.minPrice));
			assertEquals("28.07万", text(list.findViewById(R.id.dealer_list), R.id.maxPrice));
			assertEquals("30.18万", text(list.findViewById(R.id.dealer_list), R.id.referPrice));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void seeDealersOnAMap() {
		CarDealerActivity host = dealers();
		rows((ListView) host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.dealer_list), 3);
		// The map tab is opened only after the dealer list holds its three rows and has settled.
		idle(200);
		click(host, R.id.brandType_button02);
		DealerMapActivity map = (DealerMapActivity) host.getLocalActivityManager().getCurrentActivity();
		final MapView view = (MapView) map.findViewById(R.id.bmapView);
		await("markers", new Callable<Boolean>() {
			public Boolean call() {
				// One overlay per dealer is expected, each holding its dealer as item 0.
				return view.getOverlays().size() == 2;
			}
		});
		List<Overlay> overlays = view.getOverlays();
		assertEquals("北京中汽奥迪", ((ItemizedOverlay<?>) overlays.get(0)).getItem(0).getTitle());
		assertEquals("北京亚运村汽车城", ((ItemizedOverlay<?>) overlays.get(1)).getItem(0).getTitle());
		// Tapping 北京亚运村汽车城 fills the info view with its price and the dealer_zonghe image; the
		// next tap refills the same views with 北京中汽奥迪 and dealer_4s.
		tap(view, ((ItemizedOverlay<?>) overlays.get(1)).getItem(0).getPoint());
		assertEquals("报价:27.16万", ((TextView) map.findViewById(R.id.dealer_price)).getText().toString());
		assertEquals(R.drawable.dealer_zonghe, icon(map));
		tap(view, ((ItemizedOverlay<?>) overlays.get(0)).getItem(0).getPoint());
		assertEquals("北京中汽奥迪", ((TextView) map.findViewById(R.id.dealer_name)).getText().toString());
		assertEquals(R.drawable.dealer_4s, icon(map));
	}

	private static int icon(View parent) {
		// getCreatedFromResId gives the drawable resource the image was made from, so resource ids
		// are compared, not bitmaps.
		return shadowOf(((ImageView) parent.findViewById(R.id.dealer_img)).getDrawable()).getCreatedFromResId();
	}

	private static int icon(Activity activity) {
		// Searches the whole window, for screens where the dealer image is not inside a list row.
		return icon(activity.getWindow().getDecorView());
	}

	/** A finger on the map just above the place (on its marker). */
	private static void tap(MapView map, GeoPoint place) {
		Point p = map.getProjection().toPixels(place, null);
		// Down at time 0 and up at time 10 on the same pixel make a tap, not a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
		// Lets the tap's handling finish before the caller reads the info view.
		idle(50);
	}
}
