/*
 * Shows the signed-in user's Shijia records in a list that fetches ten more each time the user
 * scrolls to the bottom. onCreate caches the phone number, and loadList1 sets up the scroll
 * callback and adapter and then fetches the first window. getCars posts the window bounds. Its
 * listener appends a usable, non-empty reply to the shared list, redraws, and calls change to move
 * the window on. The inner adapter renders straight from the activity's list field.
 */
package com.taldavan.yongche;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.ListViewPullUp;
import com.valvolix.driver.R;
import com.domain.Shijia;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShijiaDingdanActivity extends BaseActivity {
	/**
	 * Taken from the cache in onCreate and sent as Yonghu_id, so it is needed before the first
	 * query goes out.
	 */
	private String						phone;
	private ListViewPullUp				lv;
	private ShijiaDingdanAdapter		adapter;
	private List<Shijia>				list;
	/**
	 * The next window to request is [count, count_end). It starts at 0..10 and each accepted page
	 * shifts it by 10.
	 */
	private Integer						count		= 0;
	private Integer						count_end	= 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shijia_dingdan);
		phone = Cache.getString(ShijiaDingdanActivity.this, Constant.SP, "phone");
		// Runs after phone is read, because it sends the first request immediately.
		loadList1();
	}

	private void loadList1() {
		lv = (ListViewPullUp) findViewById(R.id.lv);
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				// Uses the window as it stands when the bottom is reached. A scroll before the
				// previous reply arrives repeats the same window.
				getCars(count, count_end);
			}
		});
		// The list exists before setAdapter, because the adapter's getCount reads it during
		// binding.
		list = new ArrayList<Shijia>();
		adapter = new ShijiaDingdanAdapter(this);
		lv.setAdapter(adapter);
		getCars(count, count_end);
	}
	
	private void change(){
		// For example, after 0..10 is loaded the window becomes 10..20.
		count = count_end;
		count_end += 10;
	}

	/**
	 * The parameter count shadows the field. The listener uses it to tell whether the window has
	 * moved since this request was sent.
	 */
	private void getCars(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();
		Shijia c = new Shijia();
		c.setYonghu_id(phone);
		c.setCount(count);
		c.setCount_end(count_end);
		map.put("shijia", JSON.toJSONString(c));
		Net.RequestPost(Constant.QUERY_SHIJIA, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					// Blank, "[]", "null" and failure replies are skipped. A parse exception is
					// caught and printed, leaving the list and window as they were.
					if (!result.equals("") && !result.equals("[]") && !result.equals("null") && !result.equals(Constant.FAILURE)) {
						List<Shijia> l = JSON.parseArray(result, Shijia.class);
						// An empty page does not advance the window. A late reply whose start no
						// longer matches the current window is dropped, so the same page is never
						// appended twice.
						if(!l.isEmpty() && count.equals(ShijiaDingdanActivity.this.count)){
							list.addAll(l);
							adapter.notifyDataSetChanged();
							change();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Keeps only an inflater. Row data comes from the activity's list at bind time.
	 */
	public class ShijiaDingdanAdapter extends BaseAdapter {
		private LayoutInflater	inflater;

		public ShijiaDingdanAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			// Inflates and caches the nine TextViews only for a new row. Recycled rows reuse the
			// tagged ViewHolder.
			if (convertView == null) {
				h = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_shijia_dingdan, null);
				h.pinpai = (TextView) convertView.findViewById(R.id.text1);
				h.chexi = (TextView) convertView.findViewById(R.id.text2);
				h.chexing = (TextView) convertView.findViewById(R.id.text3);
				h.type = (TextView) convertView.findViewById(R.id.text4);
				h.wupin = (TextView) convertView.findViewById(R.id.text5);
				h.beizhu = (TextView) convertView.findViewById(R.id.text6);
				h.chenshi = (TextView) convertView.findViewById(R.id.text7);
				h.dizhi = (TextView) convertView.findViewById(R.id.text8);
				h.shijian = (TextView) convertView.findViewById(R.id.text9);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			// Each field except the status from getType gets a bracketed label.
			h.pinpai.setText("【品牌】" + list.get(position).getPinpai());
			h.type.setText(list.get(position).getType());
			h.chexi.setText("【车系】" + list.get(position).getChexi());
			h.chexing.setText("【车型】" + list.get(position).getChexing());
			h.wupin.setText("【携带物品】" + list.get(position).getWupin());
			h.beizhu.setText("【备注】" + list.get(position).getBeizhu());
			h.chenshi.setText("【试驾城市】" + list.get(position).getChenshi());
			h.dizhi.setText("【具体地址】" + list.get(position).getDizhi());
			// The timestamp is shown as a date through Datetime.getYMD.
			h.shijian.setText("【发布时间】"+Datetime.getYMD(list.get(position).getShijian()));
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	public static class ViewHolder {
		TextView	pinpai, chexi, chexing, type,wupin,beizhu,chenshi,dizhi,
		shijian;
	}

	@Override
	public void onBackPressed() {
		// Back just finishes the activity.
		finish();
	}

	@Override
	public void back(View view) {
		finish();
	}

}
