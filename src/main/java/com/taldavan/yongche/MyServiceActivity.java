/*
 * Lets the driver choose up to three service tags from ten fixed labels and keeps the choice in
 * preferences as one comma-joined string. onCreate splits the saved string, shows the marker view
 * of every label it matches, marks those markers selected, and then routes all ten buttons to
 * onClick. onClick maps a button to its label resource and index, and change toggles that marker,
 * updates result and tag_number, and saves the list again.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valvolix.driver.R;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyServiceActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_service);
		view[0] = findViewById(R.id.s1);
		view[1] = findViewById(R.id.s2);
		view[2] = findViewById(R.id.s3);
		view[3] = findViewById(R.id.s4);
		view[4] = findViewById(R.id.s5);
		view[5] = findViewById(R.id.s6);
		view[6] = findViewById(R.id.s7);
		view[7] = findViewById(R.id.s8);
		view[8] = findViewById(R.id.s9);
		view[9] = findViewById(R.id.s10);
		tag = Cache.getString(MyServiceActivity.this,Constant.SP,"tag");
		// show the markers of the tags already saved for this driver
		if (!Text.isNull(tag)) {
			// tag_number starts at the number of saved pieces, counting any that repeat or match
			// no label, and result keeps them all. Such pieces therefore still count toward the
			// limit of three and are written back on every save.
			String t[] = tag.split(",");
			tag_number = t.length;
			for (int i = 0; i < t.length; i++) {
				if (t[i].equals(getResources().getString(R.string.s1))) {
					view[0].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s2))) {
					view[1].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s3))) {
					view[2].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s4))) {
					view[3].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s5))) {
					view[4].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s6))) {
					view[5].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s7))) {
					view[6].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s8))) {
					view[7].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s9))) {
					view[8].setVisibility(View.VISIBLE);
				}else if (t[i].equals(getResources().getString(R.string.s10))) {
					view[9].setVisibility(View.VISIBLE);
				}
			}
			// the saved tags start out chosen, so a tap on one removes it
			for (View v : view) {
				v.setSelected(v.getVisibility() == View.VISIBLE);
			}
			result.addAll(Arrays.asList(t));
		}
		button[0] = (LinearLayout) findViewById(R.id.button1);
		button[1] = (LinearLayout) findViewById(R.id.button2);
		button[2] = (LinearLayout) findViewById(R.id.button3);
		button[3] = (LinearLayout) findViewById(R.id.button4);
		button[4] = (LinearLayout) findViewById(R.id.button5);
		button[5] = (LinearLayout) findViewById(R.id.button6);
		button[6] = (LinearLayout) findViewById(R.id.button7);
		button[7] = (LinearLayout) findViewById(R.id.button8);
		button[8] = (LinearLayout) findViewById(R.id.button9);
		button[9] = (LinearLayout) findViewById(R.id.button10);
		for (LinearLayout b : button) {
			b.setOnClickListener(MyServiceActivity.this);
		}
	}
	@Override
	public void onClick(View arg0) {
		// Button n pairs with string sn and marker index n-1; the three must stay in step or a tap
		// toggles the wrong marker.
		switch (arg0.getId()) {
		case R.id.button1:
			change(R.string.s1, 0);
			break;
		case R.id.button2:
			change(R.string.s2,1);
			break;
		case R.id.button3:
			change(R.string.s3,2);
			break;
		case R.id.button4:
			change(R.string.s4,3);
			break;
		case R.id.button5:
			change(R.string.s5,4);
			break;
		case R.id.button6:
			change(R.string.s6,5);
			break;
		case R.id.button7:
			change(R.string.s7,6);
			break;
		case R.id.button8:
			change(R.string.s8,7);
			break;
		case R.id.button9:
			change(R.string.s9,8);
			break;
		case R.id.button10:
			change(R.string.s10,9);
			break;

		default:
			break;
		}
	}
	// toggles a tag; a new tag is taken only while fewer than 3 are chosen, and the choice is saved
	private void change(int tagRes,int i){
		// A marker's selected flag is the only record of whether its label is chosen, so both the
		// hide path and the show path update it together with visibility.
		if (view[i].isSelected()) {
			view[i].setSelected(false);
			view[i].setVisibility(View.GONE);
			result.remove(getResources().getString(tagRes));
			tag_number--;
		}else {
			// Example: with two tags saved, a tap on a third label adds it and makes tag_number 3;
			// any further new label is then ignored until one is removed.
			if (tag_number < 3) {
				view[i].setSelected(true);
				view[i].setVisibility(View.VISIBLE);
				result.add(getResources().getString(tagRes));
				tag_number++;
			}
		}
		// The list is saved after every tap, even one the limit ignored, so preferences always
		// match result.
		Cache.set(this, Constant.SP, "tag", TextUtils.join(",", result));
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	private LinearLayout button[] = new LinearLayout[10];
	private View view[] = new View[10];
	private String tag;
	private Integer tag_number = 0;
	/**
	 * Holds the chosen labels in order; remove drops only the first matching entry.
	 */
	private List<String> result = new ArrayList<String>();

}
