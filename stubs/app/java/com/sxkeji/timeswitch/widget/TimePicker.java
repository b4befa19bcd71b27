// Stand-in for the time-switch widget library's TimePicker: the framework's TimePicker in 24-hour
// view that reports every change as (hour 0-23, minute).
package com.sxkeji.timeswitch.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TimePicker extends android.widget.TimePicker {
	private OnChangeListener listener;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIs24HourView(true);
		setOnTimeChangedListener(new OnTimeChangedListener() {
			@Override
			public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
				if (listener != null) {
					listener.onChange(hourOfDay, minute);
				}
			}
		});
	}

	public void setOnChangeListener(OnChangeListener l) {
		listener = l;
	}

	public interface OnChangeListener {
		void onChange(int hour, int minute);
	}
}
