/*
 * Picks a date and then a time through two stock Android dialogs and reports the result as a
 * string in PATTERN. Optional bounds from setStartTime and setEndTime limit the date picker's
 * range. Because that range only restricts whole days, the chosen time is clamped again after the
 * time dialog. show() seeds one Calendar that both dialog callbacks share, so the date picked
 * first keeps its value when the time is added.
 */
package com.qualatec.cloudcampus.view.datepicker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择：先选日期再选时间，结果限制在开始、结束时间之间，以"yyyy-MM-dd HH:mm"回调。
 */
public class DatePickerDialog {

    public interface OnDateSelectedListener {
        void onDateSelected(String datetime);
    }

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final OnDateSelectedListener listener;
    private Date startTime;
    private Date endTime;

    public DatePickerDialog(Context context, OnDateSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 可选的最早时间，格式 yyyy-MM-dd HH:mm */
    public void setStartTime(String time) {
        // A null or unparsable string clears the bound instead of failing.
        startTime = parse(time);
    }

    /** 可选的最晚时间，格式 yyyy-MM-dd HH:mm */
    public void setEndTime(String time) {
        endTime = parse(time);
    }

    /**
     * Returns null for null input or for text not matching PATTERN; a new SimpleDateFormat is
     * created on each call.
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 以 initTime（格式 yyyy-MM-dd HH:mm，无法解析时用当前时间）为初始值显示
     */
    public void show(String initTime) {
        // Falls back to the current moment when initTime is null or unparsable.
        Date init = parse(initTime);
        final Calendar calendar = Calendar.getInstance();
        if (init != null) {
            calendar.setTime(init);
        }
        android.app.DatePickerDialog dateDialog = new android.app.DatePickerDialog(context,
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only year, month and day change here; hour and minute still come from
                        // the initial value and seed the time dialog.
                        calendar.set(year, month, dayOfMonth);
                        showTime(calendar);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (startTime != null) {
            // This limits only which days can be tapped; a time before the start on the start day
            // is caught in showTime.
            dateDialog.getDatePicker().setMinDate(startTime.getTime());
        }
        if (endTime != null) {
            dateDialog.getDatePicker().setMaxDate(endTime.getTime());
        }
        dateDialog.show();
    }

    private void showTime(final Calendar calendar) {
        // Opens the time picker in 24-hour mode, preset to the calendar's hour and minute; the
        // listener runs once the user sets a time.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                Date selected = calendar.getTime();
                // Clamps the result to the bounds. For example, with a start of 09:30 on the
                // chosen day, picking 08:00 reports the start time instead.
                if (startTime != null && selected.before(startTime)) {
                    selected = startTime;
                }
                if (endTime != null && selected.after(endTime)) {
                    selected = endTime;
                }
                listener.onDateSelected(new SimpleDateFormat(PATTERN, Locale.getDefault()).format(selected));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
