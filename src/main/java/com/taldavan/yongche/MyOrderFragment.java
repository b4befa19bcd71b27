/*
 * Shows the driver's orders in a fragment, appending pages of 15 from the server when the list is
 * pulled up and whenever the fragment resumes. onActivityCreated wires the list and adapter, and
 * onResume and the bottom-scroll callback both call queryOrders with the current window. Only a
 * reply that adds orders moves the window forward, through change. No type is set on the request,
 * and a page that comes back empty leaves the window where it was, so the next call asks for the
 * same range again.
 */
package com.taldavan.yongche;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_order, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup is skipped when the saved state carries isConflict set to true; on a fresh start
		// or any other restore, the list, the empty view and the adapter are created.
		if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
			// The application context feeds both the adapter's inflater and the phone lookup in
			// queryOrders.
			context = getActivity().getApplicationContext();
			empty = (TextView) getView().findViewById(R.id.empty);
			lv = (ListViewPullUp) getView().findViewById(R.id.lv);
			lv.initBottomView();
			lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
				
				@Override
				public void scrollBottomState() {
					// Scrolling only asks for the current window; until a reply lands, further
					// scrolls resend the same range.
					queryOrders(count,count_end);
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
				}
			});
			adapter = new OrdersAdapterView(context, array);
			lv.setAdapter(adapter);
		}
	}

	private void queryOrders(Integer count,Integer count_end){
		HashMap<String, String> map = new HashMap<String, String>();
		orders = new Orders();
		orders.setCount(count);
		orders.setCount_end(count_end);
		orders.setTo_phone(Cache.getString(context,Constant.SP,"phone"));
		map.put("orders", JSON.toJSONString(orders));
		Net.RequestPost(Constant.QUERY_ORDERS_ALL, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					if (result != null && !result.equals("") && !result.equals("[]") && !result.equals(Constant.FAILURE)) {
						// Example: two scrolls before any reply both send 0..15. The first reply
						// appends and change moves count to 15, so the second reply, whose count
						// is 0, is dropped instead of adding the page twice. The check uses equals
						// because both sides are Integer objects and == would compare references.
						List<Orders> list = JSON.parseArray(result, Orders.class);
						// a reply for a window that was already loaded is dropped
						if (!list.isEmpty() && count.equals(MyOrderFragment.this.count)) {
							empty.setVisibility(View.GONE);
							array.addAll(list);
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
	
	// advance the paging window only after a page was loaded
	private void change(){
		count = count_end;
		count_end+=15;
	}
	
	@Override
	public void onResume() {
		// Every resume asks for the current window, so returning to the fragment fetches any
		// orders beyond those already shown. It runs after onActivityCreated, which sets up the
		// adapter that the reply uses.
		queryOrders(count, count_end);
		super.onResume();
	}

	private Context context;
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
			ViewHolder viewHolder;
			// Rows are recycled through a ViewHolder kept in the view's tag; here the order id is
			// shown bare, with no label before it.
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
			viewHolder.orders_id.setText(list.get(position).getId()+"");
			viewHolder.price.setText("¥"+ list.get(position).getPrice());
			viewHolder.datetime.setText(Datetime.getYMD(list.get(position).getDatetime()));
			viewHolder.type.setText(list.get(position).getType()+"");
			return convertView;
	}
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
