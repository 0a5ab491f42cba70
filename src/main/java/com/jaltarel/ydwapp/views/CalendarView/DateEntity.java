/*
 * Holds one calendar cell's date, plus flags for today, membership in the shown month and a course
 * marker.
 */
package com.jaltarel.ydwapp.views.CalendarView;

import java.io.Serializable;

public class DateEntity implements Serializable {

    private static final long serialVersionUID = -6053739977785155088L;

	public int year;
	
	public int month;
	
	public int day;
	
	public boolean isNowDate;
	
	public boolean isSelfMonthDate;
	
	public boolean isCourse;
	
	public String weekDay;


}
