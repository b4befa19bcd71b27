// Stand-in for the time-switch widget library's DatePicker: the framework's DatePicker that reports
// every change of the date as (year, month 1-12, day, day of week as Calendar.DAY_OF_WEEK).
package com.sxkeji.timeswitch.widget;

import java.util.Calendar;

import android.content.Context;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {
	private OnChangeListener listener;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(getYear(), getMonth(), getDayOfMonth(), new OnDateChangedListener() {
			@Override
			public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (listener != null) {
					Calendar c = Calendar.getInstance();
					c.clear();
					c.set(year, monthOfYear, dayOfMonth);
					listener.onChange(year, monthOfYear + 1, dayOfMonth, c.get(Calendar.DAY_OF_WEEK));
				}
			}
		});
	}

	public void setOnChangeListener(OnChangeListener l) {
		listener = l;
	}

	public interface OnChangeListener {
		void onChange(int year, int month, int day, int day_of_week);
	}
}
