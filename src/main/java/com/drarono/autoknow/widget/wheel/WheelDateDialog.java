/*
 * Shows a date picker anchored to the bottom of the screen, with year, month and day wheels. It
 * starts on today or, when setBeforeDay(true) was called beforehand, on yesterday. initView fixes
 * the year range to the start year and the thirty years before it. Each change on the year or
 * month wheel rebuilds the day wheel for that month's length. The confirm button passes the picked
 * year, 1-based month and 1-based day to the listener, closes the dialog and moves the wheels back
 * to the start date.
 */
package com.drarono.autoknow.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.drarono.autoknow.R;
import com.drarono.autoknow.widget.wheel.DateWheelAdapter2.DateType;

import java.util.Calendar;

public class WheelDateDialog extends Dialog{
	/** The tag. */
    private static final String TAG = "WheelDateDialog";
	private Button mConBtn;
	private WheelView month;
	private WheelView year;
	private WheelView day;
	private static int START_YEAR = 2000;
		private static int END_YEAR = 2050;
	
	/**
	 * These hold the start date; months is 0-based, as Calendar returns it.
	 */
	private int years ;
	private int months ;
	private int days ;
	/**
	 * These hold the current selection: TEMP_YEAR is an index into the year wheel, TEMP_MONTH a
	 * 1-based month and TEMP_DAY a 0-based day index.
	 */
	private int TEMP_YEAR = 0;
	private int TEMP_MONTH = 1;
	private int TEMP_DAY = 0;

	public static boolean isShowing = true;
	public WheelDateDialog(Context context) {
		super(context,R.style.wheel_view_dialog);
	}
	
	public interface OnWheelOnClickListener{
		public void onClick(View v,int year,int month,int date);
	}
	
	private OnWheelOnClickListener onWheelOnClickListener = null;
	private boolean isBeforeDay = false;
	public OnWheelOnClickListener getOnWheelOnClickListener() {
		return onWheelOnClickListener;
	}

	public void setOnWheelOnClickListener(OnWheelOnClickListener onWheelOnClickListener) {
		this.onWheelOnClickListener = onWheelOnClickListener;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_date_layout);
		initView();
		windowDeploy();
	}
	
	 /**
     * Window deploy.
     */
    private void windowDeploy() {
        Window window = getWindow();
        WindowManager m = window.getWindowManager();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Display d = m.getDefaultDisplay();
        p.width = d.getWidth();
        p.alpha = 1.0f;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM); 
      }
    
    private void initView(){
    	year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        // isBeforeDay is read here during onCreate, so setBeforeDay has to be called before the
        // dialog is first shown.
        if (isBeforeDay()) {
        	Calendar c = Calendar.getInstance();
        	c.add(Calendar.DATE, -1);
        	years = c.get(Calendar.YEAR);
        	months = c.get(Calendar.MONTH);
        	days = c.get(Calendar.DAY_OF_MONTH);
        	TEMP_YEAR = setIndex(years);
    		TEMP_MONTH = months+1;
    		TEMP_DAY = days-1;
		}else {
			setDefaultTime();
		}
        // With start year Y, the year wheel covers Y-30 to Y, which is 31 items, and Y sits at
        // index 30.
        START_YEAR = years-30;
        END_YEAR = years;
        year.setVisibleItems(3);
        year.setAdapter(new DateWheelAdapter2(START_YEAR, END_YEAR,DateType.YEAR));
        year.setCyclic(true);
        
        month.setVisibleItems(3);
        month.setAdapter(new DateWheelAdapter2( DateType.MONTH));
        month.setCyclic(true);
        
        int dayNum = daysInMonth(years, months+1);
        day.setVisibleItems(3);
        day.setAdapter(new DateWheelAdapter2( dayNum, DateType.DAY));
        day.setCyclic(true);
        
        year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				TEMP_YEAR = newValue;
				// Rebuilding the day adapter gives the new month its own day count; the day index
				// is then restored.
				setDayAdapter(day,TEMP_YEAR+START_YEAR,TEMP_MONTH);
				day.setCurrentItem(TEMP_DAY);
			}
		});
        month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel indexes are 0-based, but months are stored 1-based.
				TEMP_MONTH = newValue+1;
				setDayAdapter(day,TEMP_YEAR+START_YEAR,TEMP_MONTH);
				day.setCurrentItem(TEMP_DAY);
			}
		});
        day.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				TEMP_DAY = newValue;
			}
		});
        // The index offsets match the adapters: year counts from START_YEAR, month uses Calendar's
        // 0-based value, and day is one less than the date.
        year.setCurrentItem(years-START_YEAR);
        month.setCurrentItem(months);
        day.setCurrentItem(days-1);
        mConBtn = (Button) findViewById(R.id.wheel_btn_con);
        mConBtn.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				// Converts the selection back to calendar values: year offset plus START_YEAR,
   				// month already 1-based, and day index plus one.
   				onWheelOnClickListener.onClick(v,TEMP_YEAR+START_YEAR,TEMP_MONTH,TEMP_DAY+1);
   				dismiss();
   				resetData();
   			}
   		});
    }
    
    
    /**
     * Returns 0 for a month outside 1 to 12 or for a non-positive year. The February checks run in
     * order, and the last one lets multiples of 400 override the century rule: 1900 gives 28, 2000
     * gives 29.
     */
    private int daysInMonth(int iYear, int iMonth) {  
        int iDay = 0;
	
        if ((iMonth < 13) && (iMonth > 0) && (iYear > 0)) {
            if ((iMonth == 1) || (iMonth == 3) || (iMonth == 5) || (iMonth == 7) || (iMonth == 8)
                || (iMonth == 10) || (iMonth == 12)) 
                iDay = 31;
            
            if ((iMonth == 4) || (iMonth == 6) || (iMonth == 9) || (iMonth == 11))
                iDay = 30;

            if (((iYear % 4) == 0) && ((iYear % 100) != 0) && (iMonth == 2))                 
                iDay = 29;
           
            if ((((iYear % 4) != 0) || ((iYear % 100) == 0)) && (iMonth == 2))
                iDay = 28;
            
            if (((iYear % 400) == 0) && (iMonth == 2))
                iDay = 29;
            } else  iDay = 0;
        
        return iDay;
    }
    
    /**
     * Swaps in a fresh DAY adapter whose item count is the month's length.
     */
    private void setDayAdapter(WheelView day,int year,int month) {
    	int  dayNum = daysInMonth(year,month);
    	day.setVisibleItems(3);
        day.setAdapter(new DateWheelAdapter2(dayNum,DateType.DAY));
        day.setCyclic(true);
    }
    
    /**
     * Sets the start date to today. TEMP_YEAR comes from setIndex, measured against the START_YEAR
     * and END_YEAR in force at the time of the call.
     */
    public void setDefaultTime(){
    	Calendar c = Calendar.getInstance();
    	years = c.get(Calendar.YEAR);
    	months = c.get(Calendar.MONTH);
    	days = c.get(Calendar.DAY_OF_MONTH);
    	TEMP_YEAR = setIndex(years);
		TEMP_MONTH = months+1;
		TEMP_DAY = days-1;
    }

	public boolean isBeforeDay() {
		return isBeforeDay;
	}

	public void setBeforeDay(boolean isBeforeDay) {
		this.isBeforeDay = isBeforeDay;
		
	}
	
	/**
	 * Converts a year to its offset from START_YEAR, or returns -1 when the year lies outside
	 * START_YEAR to END_YEAR.
	 */
	private int setIndex(int year){
		int temp = -1;
		if(year>=START_YEAR&&year<=END_YEAR){
			
			temp = year-START_YEAR;
		}
		return temp;
	}
	
	/**
	 * Restores the selection and the wheel positions to the start date after a confirm, so the
	 * next showing begins there.
	 */
	private void resetData(){
    	TEMP_YEAR = setIndex(years);
		TEMP_MONTH = months+1;
		TEMP_DAY = days-1;
        year.setCurrentItem(years-START_YEAR);
        month.setCurrentItem(months);
        day.setCurrentItem(days-1);
	}
}
