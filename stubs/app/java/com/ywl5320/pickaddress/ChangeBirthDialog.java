// Stand-in for the address/birthday wheel dialog library's ChangeBirthDialog: year, month and day
// pickers (the framework's NumberPicker) and an OK button that hands the picked date to the
// listener as plain numbers ("1990", "5", "3").
package com.ywl5320.pickaddress;

import java.util.Calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class ChangeBirthDialog extends Dialog {
	private static final int FIRST_YEAR = 1900;

	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;
	private OnBirthListener listener;

	public ChangeBirthDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		yearPicker = picker(context, FIRST_YEAR, thisYear);
		monthPicker = picker(context, 1, 12);
		dayPicker = picker(context, 1, 31);
		NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fitDays();
			}
		};
		yearPicker.setOnValueChangedListener(fitDays);
		monthPicker.setOnValueChangedListener(fitDays);

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		pickers.setGravity(Gravity.CENTER);
		pickers.addView(yearPicker);
		pickers.addView(label(context, "年"));
		pickers.addView(monthPicker);
		pickers.addView(label(context, "月"));
		pickers.addView(dayPicker);
		pickers.addView(label(context, "日"));

		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(String.valueOf(yearPicker.getValue()), String.valueOf(monthPicker.getValue()),
							String.valueOf(dayPicker.getValue()));
				}
				dismiss();
			}
		});

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(label(context, "选择日期"));
		root.addView(pickers);
		root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		Calendar now = Calendar.getInstance();
		setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}

	/** Preselects a date (month 1-12); values out of range are clamped. */
	public void setDate(int year, int month, int day) {
		set(yearPicker, year);
		set(monthPicker, month);
		fitDays();
		set(dayPicker, day);
	}

	public void setBirthdayListener(OnBirthListener l) {
		listener = l;
	}

	private void fitDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private static void set(NumberPicker picker, int value) {
		// Clamped here: a wrapping picker would wrap an out-of-range value around instead.
		picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
	}

	private static NumberPicker picker(Context context, int min, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	private static TextView label(Context context, String text) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		label.setPadding(8, 8, 8, 8);
		return label;
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}
}
