/*
 * Loads announcements page by page into a pull-up list. Each request sends a News bean holding
 * only the current window. A reply is applied only if the window has not moved since the request
 * was made. Applying a page appends it, refreshes the adapter and shifts the window, so the list
 * grows in pages of up to ten. The first page is requested in onCreate, and each later page when
 * the list reports that it has reached the bottom.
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
import com.domain.News;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新公告：分页列表，每次十条，滚到底部时加载下一页
 */
public class NewsActivity extends BaseActivity {
	private ListViewPullUp		lv;
	private TextView			empty;
	private NewsAdapter			adapter;
	private List<News>			list;
	// 只有收到非空的一页后窗口才前移
	private Integer				count		= 0;
	/**
	 * Window ends: count 0 and count_end 10 ask for the first ten records.
	 */
	private Integer				count_end	= 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		empty = (TextView) findViewById(R.id.empty);
		lv = (ListViewPullUp) findViewById(R.id.lv);
		// The bottom view is set up before the callback and the adapter are attached.
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				getNews(count, count_end);
			}
		});
		list = new ArrayList<News>();
		adapter = new NewsAdapter(this);
		lv.setAdapter(adapter);
		getNews(count, count_end);
	}

	/**
	 * Moves by a fixed ten even when the page was shorter: after a page of 3 from 0–10, the next
	 * request is 10–20.
	 */
	private void change() {
		count = count_end;
		count_end += 10;
	}

	/**
	 * The parameters shadow the fields, so the reply can compare the window it asked for with the
	 * current one.
	 */
	private void getNews(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();
		News n = new News();
		n.setCount(count);
		n.setCount_end(count_end);
		map.put("news", JSON.toJSONString(n));
		Net.RequestPost(Constant.QUERY_NEWS, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					// Empty, "[]", "null" and failure replies change nothing. A null reply throws
					// inside the try and is caught, so it also changes nothing.
					if (!result.equals("") && !result.equals("[]") && !result.equals("null") && !result.equals(Constant.FAILURE)) {
						List<News> l = JSON.parseArray(result, News.class);
						// Stale replies are dropped. If two bottom scrolls both ask for 0–10, the
						// first reply applied moves count to 10, the second then fails this check,
						// and no page is added twice.
						if (!l.isEmpty() && count.equals(NewsActivity.this.count)) {
							// The empty message is hidden once the first records arrive and is
							// never shown again here.
							empty.setVisibility(View.GONE);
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

	public class NewsAdapter extends BaseAdapter {
		private LayoutInflater	inflater;

		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			if (convertView == null) {
				h = new ViewHolder();
				// Rows are built once and reused; the holder avoids looking up the three views on
				// every bind.
				convertView = inflater.inflate(R.layout.item_news, null);
				h.title = (TextView) convertView.findViewById(R.id.title);
				h.content = (TextView) convertView.findViewById(R.id.content);
				h.datetime = (TextView) convertView.findViewById(R.id.datetime);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			h.title.setText(list.get(position).getTitle());
			h.content.setText(list.get(position).getContent());
			h.datetime.setText(Datetime.getYMD(list.get(position).getDatetime()));
			return convertView;
		}

		@Override
		public long getItemId(int position) {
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
		TextView	title, content, datetime;
	}
}
