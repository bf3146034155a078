/*
 * Opens the series page's praise tab and checks the report list, the reviews of the good and poor
 * levels, and a review's detail screen. rows flattens each row into the texts of the chosen views.
 * awaitReviews waits for an exact flattened list, since each level's reviews arrive on their own.
 */
package com.drarono.autoknow.carinfo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.CommentItemDetailActivity;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.question.QuestBySeriesFragmentActivityNew;

/** Job 47: owners' reviews of a series, on the series page's 口碑 tab. */
public class ReviewsTest extends AppTest {
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Each row of a list (headers left out) as the texts of the given views. */
	private static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		// The loop starts after the headers and stops before the footers, so both are left out.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				// A row's texts are joined by single spaces, so author, title and date read as one
				// string.
				sb.append(sb.length() > 0 ? " " : "").append(text(row, id));
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	/** Levels are fetched side by side; a tab shows its level once that level's reply is in. */
	private static void awaitReviews(final ListView reviews, final String expected) {
		await("reviews " + expected, new Callable<Boolean>() {
			public Boolean call() {
				// Matching the whole list text waits out the rows of a level shown before.
				return rows(reviews, R.id.reputation_author, R.id.reputation_title, R.id.reputation_date).toString().equals(expected);
			}
		});
	}

	@Test
	public void theReportAndTheReviewsOfEachLevel() {
		FragmentActivity series = (FragmentActivity) launch(QuestBySeriesFragmentActivityNew.class,
				new Intent().putExtra("serialid", "2593").putExtra("carname", "奥迪A4L"));
		click(series, R.id.button_praise);
		final View tab = series.getSupportFragmentManager().findFragmentById(R.id.fragment_praise).getView();
		final ListView report = (ListView) tab.findViewById(R.id.car_kou_bei);
		await("the report", new Callable<Boolean>() {
			public Boolean call() {
				return report.getAdapter() != null;
			}
		});
		// 好评率 50% fits the counts above it: 2 good reviews out of 2 + 1 + 1 = 4.
		assertEquals("[综合口碑 好评2条，中评1条，差评1条, 好评率 50%, 官方油耗 7.8L/100km]",
				rows(report, R.id.serials_brand_name, R.id.serials_selected_name).toString());
		// Position 0 is the report's header, which holds the good and bad points.
		View head = report.getAdapter().getView(0, null, report);
		assertEquals("操控、隔音、内饰、配置", text(head, R.id.kou_bei_good));
		assertEquals("空间", text(head, R.id.kou_bei_bad));

		final ListView reviews = (ListView) tab.findViewById(R.id.other_lv);
		tab.findViewById(R.id.good).performClick();
		awaitReviews(reviews, "[阿杰 内饰做工精致 2014-05-02, 开A4L的老刘 动力够用，高速很稳 2014-04-18]");
		tab.findViewById(R.id.poor).performClick();
		awaitReviews(reviews, "[路人甲 后排中间不舒服 2014-03-22]");

		// Position 0 is the only poor review, so its detail must match the row read above.
		reviews.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(CommentItemDetailActivity.class.getName(), next.getComponent().getClassName());
		View detail = follow(next).getWindow().getDecorView();
		assertEquals("网友口碑", text(detail, R.id.title));
		assertEquals("后排中间不舒服", text(detail, R.id.comment_title));
		assertEquals("路人甲 2014-03-22", text(detail, R.id.name_time));
		// A delta of 0 means the rating must be exactly one star.
		assertEquals(1f, ((RatingBar) detail.findViewById(R.id.starts)).getRating(), 0f);
		assertEquals("后排中间地台凸起，坐三个人不舒服，空间一般。", text(detail, R.id.contenttv));
	}
}
