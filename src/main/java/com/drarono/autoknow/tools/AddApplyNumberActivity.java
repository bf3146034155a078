/*
 * Form for adding an applicant: a name, an application code and a city chosen from a spinner of
 * cities loaded through DD. The city named by the "cityid" extra is preselected, and later spinner
 * picks replace mCity. On Add the inputs are validated, then saved both through ApplyNumberdao and
 * as an ApplyNum through DD.saveSingle. The ApplyNum is returned as the "applynum" result extra
 * with RESULT_OK before the screen closes.
 */
package com.drarono.autoknow.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.hans.mydb.in.DD;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseActivity;
import com.drarono.autoknow.commonview.title.TitleView;
import com.drarono.autoknow.dao.ApplyNumberdao;
import com.drarono.autoknow.db.ApplyCity;
import com.drarono.autoknow.db.ApplyNum;
import com.drarono.autoknow.model.ApplyNumberModel;

import java.util.HashMap;
import java.util.List;

public class AddApplyNumberActivity extends BaseActivity implements View.OnClickListener {
	 private static final String TAG="AddApplyNumberActivity";
	 public static final int ADD_APPLYNUMBER=0x01;
	 private TitleView mTitleView;
	 private EditText mNameTxt;
	 private EditText mCodeTxt;
	 private Spinner spn_city;
	 private ArrayAdapter<String> adapter;
	 private Button mAdd;
	 private ApplyCity mCity;
	 private String mName,mCode,mCityid;
	 private List<ApplyCity> cityList;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	 }
	@Override
	public void initView() {
		setContentView(R.layout.view_addapply);
		mTitleView = (TitleView)findViewById(R.id.title_layout);
		mTitleView.setTitleText("添加申请人");
		// Java applies ^ before |, so this is (SEARCH_NOMAL ^ SEARC_VIEW ^ RIGHT) | TITLE.
		mTitleView.setLayoutFlag(TitleView.SEARCH_NOMAL ^ TitleView.SEARC_VIEW ^ TitleView.RIGHT | TitleView.TITLE);
		mNameTxt=(EditText)findViewById(R.id.apply_name);
		mCodeTxt=(EditText)findViewById(R.id.apply_code);
		spn_city = (Spinner) findViewById(R.id.spn_city);
		mAdd=(Button)findViewById(R.id.addBtn);
	}
	@Override
	public void initData() {
		mCityid =  getIntent().getStringExtra("cityid");
		// Spinner entries are added in cityList order, so a spinner position indexes cityList
		// directly.
		cityList = DD.get(ApplyCity.class, null);
    	adapter = new ArrayAdapter<String>(this, R.layout.spn_apply_city);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (ApplyCity city : cityList) {
        	adapter.add(city.CityName);
		}
        spn_city.setAdapter(adapter);
        // Runs after the adapter is set, so setSelection addresses positions that already exist.
        handleLocationSetting();
	}
	@Override
	public void initNetData() {
	}
	@Override
	public void setEventListener() {
		mAdd.setOnClickListener(this);
		spn_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on spinner positions matching cityList positions.
				mCity = cityList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
	}

	 @Override
	 public void onClick(View v) {
	  switch(v.getId()){
	  case R.id.addBtn:
		   mName = mNameTxt.getText().toString();
		   mCode = mCodeTxt.getText().toString();
		   boolean flag=validate();
		   if (flag) {
			HashMap<String, String> purchase = new HashMap<String,String>();
			purchase.put("city",mCityid);
			ApplyNumberModel number=new ApplyNumberModel();
			number.setApplyCode(mCode);
			number.setApplyName(mName);
			// validate has already ensured that mCity is non-null and that the code length matches
			// the city's NumberIdLength. The record is stored with the deleted flag "0".
			number.setApplyDel("0");
			number.setApplyCity(mCity.CityID);
			ApplyNumberdao.getInstance().insert(number);
			
			// The same name, code and city are also saved as an ApplyNum, and this is the object
			// handed back to the caller.
			ApplyNum ap = new ApplyNum(mName,mCode,0,mCity.CityID,null);
			DD.saveSingle(ap);
			Intent data = new Intent();
			data.putExtra("applynum", ap);
			setResult(RESULT_OK, data);
			finish();
		}   
	  break;
	  }
	 }
	 /**
	  * Checks in order and stops at the first failure, showing a toast: empty name, empty code,
	  * then no city or a code whose length differs from the city's NumberIdLength. For example, a
	  * city with NumberIdLength 8 and the code "1234567" (7 characters) fails the third check.
	  */
	 private boolean validate() {
		 boolean valid = false;
		 if (mName == null || "".equals(mName)){
			 Toast.makeText(getApplicationContext(), "姓名不能为空",Toast.LENGTH_LONG).show();
		}else if(mCode == null || "".equals(mCode)) {
			Toast.makeText(getApplicationContext(), "申请编码不能为空",Toast.LENGTH_LONG).show();
		}else if (mCity == null || mCode.length() != mCity.NumberIdLength) {
			Toast.makeText(getApplicationContext(), "申请编码格式不对",Toast.LENGTH_LONG).show();
		}else {
			valid = true;
		}
		return valid;
	  }
	 
	 
	 /**
	  * With a non-empty cityid, selects the first city whose CityID matches and sets mCity. If
	  * none matches, mCity stays null until the user picks a city.
	  */
	 private void handleLocationSetting() {
			// 配置选择的城市
		 if(!TextUtils.isEmpty(mCityid)){
				for (int i = 0; i < cityList.size(); i++) {
					if (TextUtils.equals(mCityid , cityList.get(i).CityID)) {
						 spn_city.setSelection(i);
						 mCity = cityList.get(i);
						 break;
					}
				}
			}
		}
}
