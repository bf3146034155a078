/*
 * Covers the pictures screens. seriesPage opens the series page and waits until its series, car
 * and picture-count data are stored, since the pictures screen reads them. The tests then open the
 * thumbnails, pick a car, and open the full-size screen, whose title reads position/total. The
 * last test launches the full-size screen directly and switches groups through the satellite menu.
 * It saves the shown picture from the image loader's disk cache and shares it through a chooser.
 */
package com.drarono.autoknow.carinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.dao.BrandTypeDao;
import com.drarono.autoknow.db.CarTypesModel;
import com.drarono.autoknow.db.SeriesModel;
import com.drarono.autoknow.question.BigImageActivity;
import com.drarono.autoknow.question.CarImageActivity;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;
import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.drarono.autoknow.utils.AutoImageLoader;

/** Jobs 45 and 46: a series' pictures, and pictures full size, saved and shared. */
public class PicturesTest extends AppTest {
	private static void awaitTitle(final Activity big, final String title) {
		await("title " + title, new Callable<Boolean>() {
			public Boolean call() {
				// The title is the shown picture's one-based position over the group's count, such
				// as 2/3.
				return title.equals(((TextView) big.findViewById(R.id.satellitemenu_pic_position_txt)).getText().toString());
			}
		});
	}

	private static boolean cached(String url) {
		// Asks the image loader's disk cache for the URL's file; a missing entry or missing file
		// counts as not cached.
		File file = AutoImageLoader.getInstance().mImageLoaderInstance.getDiskCache().get(url);
		return file != null && file.exists();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void awaitThumbnails(final Activity pictures, final int count) {
		await(count + " thumbnails", new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = (GridView) pictures.findViewById(R.id.pic_list);
				// The grid must be visible and hold exactly the count, so a hidden or
				// still-loading grid does not pass.
				return grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getCount() == count;
			}
		});
	}

	/** The series page, once it has stored the series, its picture counts and its cars, which the pictures screen reads. */
	private static Activity seriesPage() {
		Activity series = launch(QuestBySeriesFragmentActivityNew.class, new Intent().putExtra("serialid", "2593").putExtra("carname", "奥迪A4L"));
		await("the series stored", new Callable<Boolean>() {
			public Boolean call() {
				// All three stores must hold series 2593: its car type rows, its series row and
				// three BrandTypeDao entries.
				return !DD.get(CarTypesModel.class, SeLectInfo._PkValueIs(CarTypesModel.class, "2593")).isEmpty()
						&& !DD.get(SeriesModel.class, SeLectInfo._PkValueIs(SeriesModel.class, "2593")).isEmpty()
						&& BrandTypeDao.getInstance().queryData("2593").size() == 3;
			}
		});
		return series;
	}

	@Test
	public void seriesPicturesOpenWithoutTheCarsWithPictures() {
		// As when the request for the cars with pictures failed: the series' pictures show, with no car chooser.
		Activity series = seriesPage();
		// A null selection removes every stored car row; the thumbnails still show, but the car
		// button is hidden.
		DD.delete(CarTypesModel.class, null);
		click(series, R.id.fl_pic);
		Activity pictures = follow(nextStarted());
		awaitThumbnails(pictures, 3);
		assertEquals(View.GONE, pictures.findViewById(R.id.right_btn).getVisibility());
	}

	@Test
	public void seriesPicturesOfAllCarsAndOfOneCar() {
		// The series page's header opens the pictures.
		Activity series = seriesPage();
		click(series, R.id.fl_pic);
		Intent open = nextStarted();
		assertEquals(CarImageActivity.class.getName(), open.getComponent().getClassName());
		Activity pictures = follow(open);
		assertEquals("全部车款", text(pictures, R.id.title));
		// All cars give five counts in order; after choosing a car below, only three labels are
		// read, reading 1张 1张 0张.
		assertEquals("3张 2张 1张 1张 1张", text(pictures, R.id.carimg_txt01) + " " + text(pictures, R.id.carimg_txt02) + " "
				+ text(pictures, R.id.carimg_txt03) + " " + text(pictures, R.id.carimg_txt04) + " " + text(pictures, R.id.carimg_txt05));
		awaitThumbnails(pictures, 3);

		// The car chooser: the 2014 cars with pictures, under their engine size.
		click(pictures, R.id.title);
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.component_car_type).getVisibility());
		ListView cars = (ListView) pictures.findViewById(R.id.lv_car_types);
		assertEquals(3, cars.getAdapter().getCount());
		// Position 2 of the chooser's three cars is 2014款 35 TFSI 自动舒适型.
		cars.performItemClick(null, 2, 2);
		assertEquals("2014款 35 TFSI 自动舒适型", text(pictures, R.id.title));
		assertEquals("1张 1张 0张", text(pictures, R.id.carimg_txt01) + " " + text(pictures, R.id.carimg_txt02) + " "
				+ text(pictures, R.id.carimg_txt03));
		awaitThumbnails(pictures, 1);

		((GridView) pictures.findViewById(R.id.pic_list)).performItemClick(null, 0, 0);
		Intent big = nextStarted();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		// A thumbnail of one car opens the full-size screen with car 105582, group 6, type 1 and
		// zero-based position 0.
		assertEquals("105582 6 1 0", big.getStringExtra("carid") + " " + big.getIntExtra("groupid", 0) + " " + big.getIntExtra("type", -1)
				+ " " + big.getIntExtra("position", -1));

		// Full size, the car's 空间 group holds no pictures.
		Activity bigImage = follow(big);
		awaitTitle(bigImage, "1/1");
		// That car's 空间 group is empty, so the title drops to 0/0 and a toast says so.
		click(bigImage, R.id.menu_item_8);
		awaitTitle(bigImage, "0/0");
		assertEquals("空间暂无图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bigPicturesByGroupSavedAndShared() {
		// As a thumbnail tap of the 奥迪A4L pictures opens it: the second of its exterior pictures.
		final Activity big = launch(BigImageActivity.class, new Intent().putExtra("serialid", "2593").putExtra("groupid", 6)
				.putExtra("type", 0).putExtra("total", "3").putExtra("position", 1).putExtra("title", "奥迪A4L"));
		// position 1 is zero-based, so the title reads 2/3 while the pager's current item is 1.
		awaitTitle(big, "2/3");
		ViewPager pager = (ViewPager) big.findViewById(R.id.myViewGroup);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// The satellite menu: 内饰 (group 7) holds two pictures of the series.
		click(big, R.id.menu_item_6);
		// Switching to group 7 starts at its first picture, 1 of 2.
		awaitTitle(big, "1/2");
		assertEquals(2, pager.getAdapter().getCount());

		// Save: the shown picture (photo 259304) is taken from the image loader's disk cache, big or small as loaded.
		await("the picture in the disk cache", new Callable<Boolean>() {
			public Boolean call() {
				return cached("http://img.carapp.example/photo/259304_7.png") || cached("http://img.carapp.example/photo/259304_4.png");
			}
		});
		// Clearing earlier toasts makes the toast checked next the one from the save.
		ShadowToast.reset();
		click(big, R.id.satellitemenu_save_imgbtn);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The copy is named by the photo number under the public DCIM folder's autoknow directory
		// and must not be empty.
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "autoknow/259304.jpg").length() > 0);

		click(big, R.id.satellitemenu_share_imgbtn);
		Intent chooser = shadowOf(big).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text doubles as the assertion message, so a failure shows what was sent; it
		// must contain the picture's URL.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("http://img.carapp.example/photo/259304_"));
	}
}
