/*
 * Shows the signed-in user's Rongzi records as a list that loads ten at a time as the user
 * scrolls. onCreate reads the cached phone number, then loadList1 wires the scroll callback and
 * the adapter and asks for the first window. Each request sends the window [count, count_end) to
 * the server. A usable reply is appended to the shared list, the adapter is refreshed and change
 * moves the window forward. The adapter reads the outer activity's list directly, so the list and
 * the adapter share one backing store.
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
import com.domain.Rongzi;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RongziDingdanActivity extends BaseActivity {
	/**
	 * Read once in onCreate and sent as the Yonghu_id of every query, so it must be set before the
	 * first getCars call.
	 */
	private String						phone;
	private ListViewPullUp				lv;
	private RongziDingdanAdapter		adapter;
	private List<Rongzi>				list;
	/**
	 * Bounds of the next window to request, stepping by 10: 0..10 first, then 10..20, then 20..30.
	 * Only change moves them.
	 */
	private Integer						count		= 0;
	private Integer						count_end	= 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rongzi_dingdan);
		phone = Cache.getString(RongziDingdanActivity.this, Constant.SP, "phone");
		// Must run after phone is read, because loadList1 fires the first request.
		loadList1();
	}

	private void loadList1() {
		lv = (ListViewPullUp) findViewById(R.id.lv);
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				// Passes the field values current at scroll time, so repeated scrolls before a
				// reply arrive all ask for the same window.
				getCars(count, count_end);
			}
		});
		// Created before the adapter is attached, because getCount reads list.size() as soon as
		// the ListView binds.
		list = new ArrayList<Rongzi>();
		adapter = new RongziDingdanAdapter(this);
		lv.setAdapter(adapter);
		getCars(count, count_end);
	}
	
	private void change(){
		// The old end becomes the new start. For example, 10..20 becomes 20..30.
		count = count_end;
		count_end += 10;
	}

	/**
	 * The parameters shadow the fields on purpose. The listener keeps this call's start value and
	 * compares it with the field when the reply arrives.
	 */
	private void getCars(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();
		Rongzi c = new Rongzi();
		c.setYonghu_id(phone);
		c.setCount(count);
		c.setCount_end(count_end);
		map.put("rongzi", JSON.toJSONString(c));
		Net.RequestPost(Constant.QUERY_RONGZI, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					// Replies that are empty, "[]", "null" or the failure constant are ignored,
					// and nothing is added. A parse error lands in the catch and leaves the list
					// and window unchanged.
					if (!result.equals("") && !result.equals("[]") && !result.equals("null") && !result.equals(Constant.FAILURE)) {
						List<Rongzi> l = JSON.parseArray(result, Rongzi.class);
						// Only a non-empty page advances the window, so an empty reply never skips
						// ahead; a reply for a window that was already loaded is dropped.
						if(!l.isEmpty() && count.equals(RongziDingdanActivity.this.count)){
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
	 * Has no list of its own; it renders whatever the activity's list holds at bind time.
	 */
	public class RongziDingdanAdapter extends BaseAdapter {
		private Context			context;
		private LayoutInflater	inflater;

		public RongziDingdanAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			// A row is inflated only when there is no recycled view. Its TextViews are cached in a
			// ViewHolder tag, so later binds skip findViewById.
			if (convertView == null) {
				h = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_rongzi_dingdan, null);
				h.pinpai = (TextView) convertView.findViewById(R.id.text1);
				h.chexi = (TextView) convertView.findViewById(R.id.text2);
				h.chexing = (TextView) convertView.findViewById(R.id.text3);
				h.type = (TextView) convertView.findViewById(R.id.text4);
				h.cheneiyanse = (TextView) convertView.findViewById(R.id.text5);
				h.chewaiyanse = (TextView) convertView.findViewById(R.id.text6);
				h.shijian = (TextView) convertView.findViewById(R.id.text7);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			// Each field gets a bracketed label prefix. The status text from getType is shown
			// without one.
			h.pinpai.setText("【品牌】" + list.get(position).getPinpai());
			h.type.setText(list.get(position).getType());
			h.chexi.setText("【车系】" + list.get(position).getChexi());
			h.chexing.setText("【车型】" + list.get(position).getChexing());
			h.cheneiyanse.setText("【车内颜色】" + list.get(position).getCheneiyanse());
			h.chewaiyanse.setText("【车外颜色】" + list.get(position).getChewaiyanse());
			// The stored timestamp is formatted by Datetime.getYMD before display.
			h.shijian.setText("【发布时间】"+Datetime.getYMD(list.get(position).getShijian()));
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, because the records carry no id that the adapter
			// uses.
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
		TextView	pinpai, chexi, chexing, type,cheneiyanse,chewaiyanse,shijian;
	}

	@Override
	public void onBackPressed() {
		// Back simply closes the screen. Nothing is saved or cancelled.
		finish();
	}

	@Override
	public void back(View view) {
		finish();
	}

}
