/*
 * Supplies the labels a wheel shows for one date field: a year range, the twelve months, or the
 * days of a month, each label ending in its unit character. getItemsCount sizes the wheel by field
 * type, and getItem turns a 0-based index into a label, returning null outside that count.
 */
package com.drarono.autoknow.widget.wheel;

public class DateWheelAdapter2  implements WheelAdapter{
    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;
    private int minValue;
    private int maxValue;
	/**
	 * Selects which branch getItem and getItemsCount take.
	 */
	private DateType eDateType;
    public enum DateType {
    	YEAR,MONTH,DAY
    }
    /**
     * Default constructor
     */
    public DateWheelAdapter2() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public DateWheelAdapter2(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param dateType the kind of date field shown
     */
    public DateWheelAdapter2(int minValue, int maxValue, DateType dateType) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.eDateType = dateType;
    }
    
    /**
     * For DAY this constructor receives the number of days in the month, which getItemsCount then
     * returns as the item count; maxValue stays 0.
     */
    public DateWheelAdapter2(int currentYear, DateType dateType) {
       this.minValue = currentYear;
       this.eDateType = dateType;
	}
    
    public DateWheelAdapter2(DateType dateType) {
        this.eDateType = dateType;
	}

    @Override
    public String getItem(int index) {
        String label = null;
        
        
		if (index >= 0 && index < getItemsCount()) {
			int value = index;
			switch (eDateType) {
			case YEAR:
				// The index is an offset from the first year: with minValue 1995, index 3 gives
				// 1998 followed by the year character.
				label = minValue + value + "年";
				break;

			case MONTH:
				label =changeMonthToPRC(value) + "月";
				break;

			case DAY:
				// Days are 1-based in the label, so index 0 shows 1.
				label = value + 1 + "  日";
				break;
			}
		}

        return label;
    }

    @Override
    public int getItemsCount() {
    	int itemCount = 0;
    	switch(eDateType){
    	case YEAR:
    		// The range is inclusive: 1995 to 2025 gives 31 items.
    		itemCount = (maxValue - minValue + 1);
    		break;
    	case MONTH:
    		itemCount = 12;
    		break;
    	case DAY:
    		itemCount= minValue;
    		break;
    	}
        return itemCount;
    }

    @Override
    public int getMaximumLength() {
        // Takes the character length of the wider bound, plus one for a minus sign when minValue
        // is negative; 2025 gives 4.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
    
    //月份序号转显示文字
    private String changeMonthToPRC(int value){
    	String str;
    	if (value < 0 && value > 11)
    		str = "";
    	else {
    		switch (value) {
    		case 0:
    			str="1 ";
    			break;
    		case 1:
    			str="2 ";
    			break;
    		case 2:
    			str="3 ";
    			break;
    		case 3:
    			str="4 ";
    			break;
    		case 4:
    			str="5 " ; 
    			break;
    		case 5:
    			str="6 ";
    			break;
    		case 6:
    			str="7 ";
    			break;
    		case 7:
    			str="8 ";
    			break;
    		case 8:
    			str="9 ";
    			break;
    		case 9:
                str="10";
    			break;
    		case 10:
    			str="11 " ;
    			break;
    		case 11:
    			str="12 " ;
    			break;
    		default:
    			str=null;
    		}
    	}
    	return str;
    }
}
