// Stand-in for the address/birthday wheel dialog library's ChangeAddressDialog: province and city
// pickers (the framework's NumberPicker) fed from the data file address.txt beside this class, and
// an OK button that hands the picked names to the listener.
package com.ywl5320.pickaddress;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

public class ChangeAddressDialog extends Dialog {
	/** Province name to its cities, in the file's order. */
	private final Map<String, String[]> cities = loadAddresses();
	private final String[] provinces = cities.keySet().toArray(new String[0]);
	private final NumberPicker provincePicker;
	private final NumberPicker cityPicker;
	private OnAddressCListener listener;

	public ChangeAddressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		provincePicker = picker(context);
		cityPicker = picker(context);
		fill(provincePicker, provinces);
		fillCities();
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fillCities();
			}
		});

		LinearLayout pickers = new LinearLayout(context);
		pickers.setOrientation(LinearLayout.HORIZONTAL);
		pickers.setGravity(Gravity.CENTER);
		pickers.addView(provincePicker);
		pickers.addView(cityPicker);

		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && provinces.length > 0) {
					String province = provinces[provincePicker.getValue()];
					listener.onClick(province, cities.get(province)[cityPicker.getValue()]);
				}
				dismiss();
			}
		});

		TextView title = new TextView(context);
		title.setText("选择城市");
		title.setGravity(Gravity.CENTER);
		title.setPadding(8, 8, 8, 8);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(title);
		root.addView(pickers);
		root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** Preselects a province and one of its cities; unknown names leave the first entry. */
	public void setAddress(String province, String city) {
		int p = indexOf(provinces, province);
		if (p < 0) {
			return;
		}
		provincePicker.setValue(p);
		fillCities();
		int c = indexOf(cities.get(province), city);
		if (c >= 0) {
			cityPicker.setValue(c);
		}
	}

	public void setAddresskListener(OnAddressCListener l) {
		listener = l;
	}

	private void fillCities() {
		fill(cityPicker, provinces.length == 0 ? new String[0] : cities.get(provinces[provincePicker.getValue()]));
	}

	private static void fill(NumberPicker picker, String[] names) {
		// The displayed values must be dropped before the range changes, or the picker would index
		// past the old array.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(Math.max(0, names.length - 1));
		picker.setValue(0);
		picker.setDisplayedValues(names.length == 0 ? null : names);
	}

	private static NumberPicker picker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return picker;
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Reads lines "province:city,city,..."; empty lines and lines starting with '#' are skipped. */
	private static Map<String, String[]> loadAddresses() {
		Map<String, String[]> result = new LinkedHashMap<String, String[]>();
		InputStream in = ChangeAddressDialog.class.getResourceAsStream("address.txt");
		if (in == null) {
			return result;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int colon = line.indexOf(':');
				if (line.length() == 0 || line.startsWith("#") || colon <= 0) {
					continue;
				}
				List<String> names = new ArrayList<String>();
				for (String city : line.substring(colon + 1).split(",")) {
					if (city.trim().length() > 0) {
						names.add(city.trim());
					}
				}
				if (!names.isEmpty()) {
					result.put(line.substring(0, colon).trim(), names.toArray(new String[0]));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("address.txt", e);
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return result;
	}

	public interface OnAddressCListener {
		void onClick(String province, String city);
	}
}
