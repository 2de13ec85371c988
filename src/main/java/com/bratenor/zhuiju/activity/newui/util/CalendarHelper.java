/*
 * Calendar arithmetic helpers for leap years, month lengths and weekdays; each method also keeps
 * its last result in a field.
 */
package com.bratenor.zhuiju.activity.newui.util;

import java.util.Calendar;

public class CalendarHelper {
	
	
	private int daysInMonthCache = 0;
	private int firstWeekday = 0;
	private int dayWeekday = 0;
	
	/**
	 * A year is leap when it is divisible by 4 but not by 100, or when it is divisible by 400; so
	 * a century year is leap only when divisible by 400.
	 */
	public boolean isLeapYear(int year) {
		if (((year % 100 == 0) && year % 400 == 0)
				|| ((year % 100 != 0) && (year % 4 == 0)))
			return true;
		else
			return false;
	}

	/**
	 * Months run from 1 to 12. Any other number matches no case and returns the value left from
	 * the previous call, which is 0 on a new object.
	 */
	public int getDaysInMonth(boolean blnleapyear, int MonthNum) {
		switch (MonthNum) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonthCache = 31;
			break;
		case 2:
			if (blnleapyear)
				daysInMonthCache = 29;
			else
				daysInMonthCache = 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonthCache = 30;
			break;
		}
		return daysInMonthCache;
	}

	// 返回值 0 表示星期日
    public int getFirstWeekday(int year, int month){
   	    Calendar c=Calendar.getInstance();
   	    // Calendar months start at zero, hence month-1. DAY_OF_WEEK runs from 1 for Sunday to 7
   	    // for Saturday, so subtracting 1 gives 0 to 6; getWeekday below works the same way.
   	    c.set(year,month-1,1);
   	    firstWeekday=c.get(Calendar.DAY_OF_WEEK)-1;
   	    return firstWeekday;
     }
    
    // 返回值 0 表示星期日
  	public int getWeekday(int year, int month,int day) {
  		Calendar c = Calendar.getInstance();
  		c.set(year, month - 1, day);
  		dayWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
  		return dayWeekday;
  	}  
    
    
}
