/*
 * Hosts one tool fragment in fragment_container. The fragment is chosen by the CAR_TOOLS intent
 * extra when the view is built, and swapped when an
 * AddCompareCarFragment.ChangeCompareCarFragmentEvent arrives over EventBus. Registration in
 * onCreate is paired with unregistering in onDestroy.
 */
package com.drarono.autoknow.tools;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragmentActivity;
import com.drarono.autoknow.question.fragment.QuestCarTypeFragment;
import com.drarono.autoknow.tools.fragment.AddCompareCarFragment;
import com.drarono.autoknow.tools.fragment.ApplyNumberFragment;
import com.drarono.autoknow.tools.fragment.CarCalculatorFragment;
import com.drarono.autoknow.tools.fragment.CompareCarFragment;

import de.greenrobot.event.EventBus;

public class CarToolsFragmentActivity extends BaseFragmentActivity{
	 public static final String CAR_TOOLS="cartools";
	 /**
	  * These codes are the values of the CAR_TOOLS extra sent by CarToolsActivity and read by
	  * changeFragmentByType.
	  */
	 public static final int TAB_CAULATION=0x00;
	 public static final int TAB_ADD_COMPARE=0x01;
	 public static final int TAB_APPLYNUMBER=0x02;
	 public static final int TAB_COMPARE=0x03;
	 public static final int TAB_COMPARE_SELECTCAR=0x04;
	 
	 private CarCalculatorFragment mCalculatorFragment;
	 private ApplyNumberFragment  mApplyNumberFragment;
	 private CompareCarFragment mCompareCarFragment;
	 private AddCompareCarFragment mAddCompareCarFragment;
	 private QuestCarTypeFragment mQuestCarTypeFragment;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  EventBus.getDefault().register(this);
	 }
	 
	 @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.view_tools_car);
		// A missing extra defaults to 0, which is TAB_CAULATION.
		changeFragmentByType(getIntent().getIntExtra(CAR_TOOLS, 0));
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
	 
	 /**
	  * Each call creates a new fragment and replaces whatever the container holds. TAB_COMPARE and
	  * unknown codes fall to default, which commits an empty transaction and leaves the current
	  * fragment in place.
	  */
	 private void changeFragmentByType(int type) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			switch (type) {
			case TAB_CAULATION:
				mCalculatorFragment = new CarCalculatorFragment();
				fragmentTransaction.replace(R.id.fragment_container, mCalculatorFragment);
				break;
			case TAB_ADD_COMPARE: 
				mAddCompareCarFragment = new AddCompareCarFragment();
				fragmentTransaction.replace(R.id.fragment_container, mAddCompareCarFragment);
				break;
			case TAB_APPLYNUMBER: 
				mApplyNumberFragment = new ApplyNumberFragment();
				fragmentTransaction.replace(R.id.fragment_container, mApplyNumberFragment);
				break;
			case TAB_COMPARE_SELECTCAR: 
				mQuestCarTypeFragment = new QuestCarTypeFragment();
				fragmentTransaction.replace(R.id.fragment_container, mQuestCarTypeFragment);
				break;
			default:
				break;
			}
			fragmentTransaction.commit();
		}
	 
	 public void onEvent(AddCompareCarFragment.ChangeCompareCarFragmentEvent event){
		  // The type comes from a static field of the event class rather than from the event
		  // instance, so the last value stored there decides the fragment.
		  changeFragmentByType(AddCompareCarFragment.ChangeCompareCarFragmentEvent.type);
	 }
	 
}
