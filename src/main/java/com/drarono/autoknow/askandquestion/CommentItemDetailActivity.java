/*
 * Displays one user review passed in the "model" intent extra: title, author with date, star
 * rating and text, under a title bar whose back button closes the screen. onCreate sets the
 * layout, data and listener in that order, and onStart and onStop report the activity state to the
 * NBS monitor.
 */
package com.drarono.autoknow.askandquestion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.title.OnClickCallBack;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.model.CommentModel;

@Instrumented
public class CommentItemDetailActivity extends Activity{
	
	private TitleView titleLayout;
	private TextView title,nameTime,contenttv;
	private RatingBar starts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_item_detail);
		initView();
		initData();
		setListener();
	}
	
	private void initView(){
		titleLayout = (TitleView) findViewById(R.id.title_layout);
		titleLayout.setLayoutFlag(TitleView.TITLE|TitleView.BACK);
		title = (TextView) findViewById(R.id.comment_title);
		nameTime = (TextView) findViewById(R.id.name_time);
		starts = (RatingBar) findViewById(R.id.starts);
		contenttv = (TextView) findViewById(R.id.contenttv);
	}
	
	private void initData(){
		titleLayout.setTitleText("网友口碑");
		
		// With no model extra the views keep their layout defaults.
		CommentModel model = (CommentModel) getIntent().getSerializableExtra("model");
		if(model != null){
		title.setText(model.getTitle());
		String date = model.getUpdated();
		// Keeps only the first 10 characters, so a 19-character timestamp is cut to its date part;
		// shorter values pass unchanged, and null prints as "null".
		if(date != null && date.length() > 10){
    		date = date.substring(0, 10);
    	}
    	nameTime.setText(model.getAuthor() + " " + date);
    	// Level must be a numeric string; Float.parseFloat throws on anything else, including
    	// null.
    	starts.setRating(Float.parseFloat(model.getLevel()));
    	contenttv.setText(model.getContent());
		}
	}
	
	private void setListener(){
		titleLayout.setBackBtn(new OnClickCallBack() {
			@Override
			public void onClick() {
				finish();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
	
}
