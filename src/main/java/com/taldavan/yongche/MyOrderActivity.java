/*
 * Lists the driver's trip orders page by page. onCreate wires a pull-up ListView to an adapter
 * over the shared array list and asks for the first window, and each scroll to the bottom asks for
 * the next one. queryOrders posts the window bounds, a fixed type and the cached phone as JSON,
 * and its reply handler appends the parsed orders to array and refreshes the adapter. The window
 * fields count and count_end move forward by 15 as soon as each request is sent, not when its
 * reply arrives.
 */
package com.taldavan.yongche;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.ListViewPullUp;
import com.valvolix.driver.R;
import com.domain.Orders;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_orders);
		
		empty = (TextView) findViewById(R.id.empty);
		lv = (ListViewPullUp) findViewById(R.id.lv);
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			
			@Override
			public void scrollBottomState() {
				// load the next page of 15 orders
				queryOrders(count, count_end);
				// Because the window moves before the reply comes back, an empty or failed page is
				// never asked for again; e.g. the first scroll sends 15..30 and leaves the window
				// at 30..45.
				count = count_end;
				count_end+=15;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		// The adapter holds the same array object that replies append to, so notifyDataSetChanged
		// is enough to show new rows.
		adapter = new OrdersAdapterView(MyOrderActivity.this, array);
		lv.setAdapter(adapter);
		queryOrders(count,count_end);
		count = count_end;
		count_end+=15;
	}
	
	/**
	 * The parameters shadow the fields of the same names, so the request uses the values passed in
	 * even though callers change the fields straight after.
	 */
	private void queryOrders(Integer count,Integer count_end){
		HashMap<String, String> map = new HashMap<String, String>();
		orders = new Orders();
		orders.setCount(count);
		orders.setCount_end(count_end);
		orders.setType("行程");
		orders.setTo_phone(Cache.getString(MyOrderActivity.this,Constant.SP,"phone"));
		map.put("orders", JSON.toJSONString(orders));
		Net.RequestPost(Constant.QUERY_ORDERS_ALL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					// A null, blank, "[]" or FAILURE reply leaves the list as it is and keeps the
					// empty view showing; parse errors are caught and only printed.
					if (result != null && !result.equals("") && !result.equals("[]") && !result.equals(Constant.FAILURE)) {
						List<Orders> list = JSON.parseArray(result, Orders.class);
						if (!list.isEmpty()) {
							empty.setVisibility(View.GONE);
							array.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View view) {
		finish();
	}
	
	private TextView empty;
	private Orders orders;
	private Integer count = 0,count_end = 15;
	private List<Orders> array = new ArrayList<Orders>();
	private OrdersAdapterView adapter;
	private ListViewPullUp lv;
	
	public class OrdersAdapterView extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<Orders> list;

		public OrdersAdapterView(Context context, List<Orders> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row inflates item_orders and stores its TextViews in a
			// ViewHolder set as its tag, and a reused row takes them back from that tag.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_orders, null);
				viewHolder.to_address = (TextView) convertView.findViewById(R.id.to_address);
				viewHolder.from_address = (TextView) convertView.findViewById(R.id.from_address);
				viewHolder.orders_id = (TextView) convertView.findViewById(R.id.orders_id);
				viewHolder.price = (TextView) convertView.findViewById(R.id.price);
				viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);
				viewHolder.type = (TextView) convertView.findViewById(R.id.type);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.to_address.setText(list.get(position).getTo_address()+"");
			viewHolder.from_address.setText(list.get(position).getFrom_address()+"");
			viewHolder.orders_id.setText("订单号   "+list.get(position).getId());
			viewHolder.price.setText("¥"+ list.get(position).getPrice());
			viewHolder.type.setText(list.get(position).getType()+"");
			viewHolder.datetime.setText(Datetime.getYMD(list.get(position).getDatetime()));
			return convertView;
		}

		/**
		 * The id is the row position, not the order id.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
	
	public static class ViewHolder {
		TextView to_address, from_address, orders_id,price, datetime, type;
	}
}
