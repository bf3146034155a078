/*
 * Shows the add-collection screen, with a title bar holding the choose-model title and a back
 * button; the data, network and listener hooks are left empty.
 */
package com.drarono.autoknow.personalcenter;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.commonview.title.TitleView;

/**
 * 添加 collection
 */
public class AddCollectionFragmentActivity extends BaseFragmentActivity {

	public String TAG = getClass().getSimpleName();

	@Override
	public void initView() {
		// The layout has to be set first, or the title_layout lookup below finds nothing.
		setContentView(R.layout.activity_add_collection);
		TitleView mTitleView = (TitleView) findViewById(R.id.title_layout);
		mTitleView.setLayoutFlag(TitleView.TITLE | TitleView.BACK);
		mTitleView.setTitleText(getString(R.string.choose_model));
	}

	@Override
	public void initData() {

	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {

	}

}
