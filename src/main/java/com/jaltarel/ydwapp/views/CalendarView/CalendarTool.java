package com.jaltarel.ydwapp.views.CalendarView;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the cells of a month view, Sunday first: the last days of the month before, the days of the month, and
 * the first days of the month after up to the end of the last week. It remembers the month it built last
 * (today's month at the start).
 */
public class CalendarTool {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private int shownYear;
    private int shownMonth;

    public CalendarTool(Context context) {
        Calendar today = Calendar.getInstance();
        shownYear = today.get(Calendar.YEAR);
        shownMonth = today.get(Calendar.MONTH) + 1;
    }

    /** The month built last: x is the year, y the month (1 to 12). */
    public Point getNowCalendar() {
        return new Point(shownYear, shownMonth);
    }

    /** The cells of {@code month} (1 to 12) of {@code year}; today's cell has isNowDate set. */
    public List<DateEntity> getDateEntityList(int year, int month) {
        shownYear = year;
        shownMonth = month;
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month - 1, 1);
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        List<DateEntity> list = new ArrayList<>();
        do {
            for (int i = 0; i < 7; i++) {
                DateEntity entity = new DateEntity();
                entity.year = day.get(Calendar.YEAR);
                entity.month = day.get(Calendar.MONTH) + 1;
                entity.day = day.get(Calendar.DAY_OF_MONTH);
                entity.isSelfMonthDate = entity.year == year && entity.month == month;
                entity.isNowDate = entity.year == today.get(Calendar.YEAR)
                        && entity.month == today.get(Calendar.MONTH) + 1
                        && entity.day == today.get(Calendar.DAY_OF_MONTH);
                entity.weekDay = WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
                list.add(entity);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } while (day.get(Calendar.MONTH) == month - 1);
        return list;
    }
}
