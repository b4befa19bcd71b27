/*
 * Shows a pull-up paged list of cars published by the administrator under the rent-to-own type,
 * and lets the user call each listed contact. onCreate reads the user's phone, nickname and icon
 * URL from the shared cache, then loadList1 wires the list view, its adapter and the first
 * request. getCars posts the current count and count_end bounds. Each accepted response is
 * appended to the car list that the adapter reads from, and change then moves both bounds forward
 * by 10. The row click handlers in CarAdapter call back into dial and handle on the activity.
 */
package com.taldavan.yongche;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.ListViewPullUp;
import com.valvolix.driver.R;
import com.domain.Car;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Datetime;
import com.utils.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuijianFanganActivity extends BaseActivity {
	private ListViewPullUp lv;
	private CarAdapter adapter;
	/**
	 * Paging bounds sent with every request. They start at 0 and 10 and change only after a
	 * non-empty page is accepted, so after the first page they are 10 and 20.
	 */
	private Integer count = 0;
	private Integer count_end = 10;
	private List<Car> car;
	private String phone;
	private String nickname;
	private String icon_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian_fangan);
		// 获取缓存
		this.phone = Cache.getString(this, Constant.SP, "phone");
		this.nickname = Cache.getString(this, Constant.SP, "nickname");
		// A cached literal "null" also counts as missing, so the phone number is shown in place of
		// a nickname.
		if(nickname == null || nickname.equals("") || nickname.equals("null")){
			nickname = phone;
		}
		this.icon_url = Cache.getString(this, Constant.SP, "icon_url_normal");
		// The same missing-value test applies to the icon, with the default icon URL as the
		// fallback.
		if(icon_url == null || icon_url.equals("") || icon_url.equals("null")){
			icon_url = Constant.default_icon_url;
		}
		// 加载车型列表
		loadList1();
	}
	
	/**
	 * 加载车型列表
	 */
	private void loadList1() {
		lv = (ListViewPullUp) findViewById(R.id.lv);
		lv.initBottomView();
		// Reaching the bottom requests a page using the current bounds. Until a request succeeds
		// those bounds stay the same, so repeated scrolls ask for the same page again.
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				getCars(count, count_end);
			}
		});
		// The adapter holds this same list instance, so appending to car and calling
		// notifyDataSetChanged is all a refresh needs.
		car = new ArrayList<Car>();
		adapter = new CarAdapter(this, car);
		lv.setAdapter(adapter);
		getCars(count, count_end);
	}
	
	/**
	 *  更改起始，结束id
	 */
	private void change(){
		// Moves the window forward by 10: the new start is the old end, so bounds of 10 and 20
		// become 20 and 30.
		count = count_end;
		count_end += 10;
	}
	
	/**
	 * The parameters shadow the fields and capture the bounds as they were when the request was
	 * sent. They go to the server inside a Car serialized under the key "car", together with the
	 * fixed status and type filters.
	 */
	private void getCars(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();
		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("管理员发布");
		c.setType("以租代购");
		map.put("car", JSON.toJSONString(c));
		Net.RequestPost(Constant.QUERY_RENT_CAR_TYPE, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					if(result != null && !result.equals("") && !result.equals("[]") && !result.equals(Constant.FAILURE)){
						List<Car> list = JSON.parseArray(result, Car.class);
						// Comparing the request's own start with the field drops a reply for a
						// page that has already been appended. For example, two bottom scrolls may
						// both send 10, and the first reply has already moved count to 20. Empty
						// results, "[]" and the failure constant leave the bounds unchanged, so
						// the next scroll retries the same page.
						if (!list.isEmpty() && count.equals(TuijianFanganActivity.this.count)) {
							car.addAll(list);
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
	 * Posts the car as JSON to the add endpoint and reports the outcome in a toast. Any reply
	 * other than "[]", "no", "null" or the failure constant counts as added.
	 */
	private void handle(Car c){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("car", JSON.toJSONString(c));
		Net.RequestPost(Constant.ADD_RENT_CAR, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				if(!result.equals("[]") && !result.equals("no") && !result.equals("null") && !result.equals(Constant.FAILURE)){
					Toast.makeText(TuijianFanganActivity.this, "已加入订单", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(TuijianFanganActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void dial(String phone){
 		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View v) {
		finish();
	}
	
	public class CarAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private List<Car> list;

		public CarAdapter(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_rent_car, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
				holder.car_type = (TextView) convertView.findViewById(R.id.car_type);
				holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
				holder.car_number = (TextView) convertView.findViewById(R.id.car_number);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.handle = (TextView) convertView.findViewById(R.id.handle);
				holder.dial = (TextView) convertView.findViewById(R.id.dial);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
			// Stamps the image view with the request time. Because rows are recycled, an image
			// that finishes downloading after the view has been rebound to another position no
			// longer matches the stamp and is discarded.
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);
			Net.downloadImage(context, list.get(position).getIcon_url(), "/yongche/", true, false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
		           if(iv.getTag() != null && iv.getTag().equals(tag)){
		        	   iv.setImageBitmap(bitmap);   
		           }
				}
			});
			holder.name.setText(list.get(position).getNickname()+"");
			holder.datetime.setText("发布时间  "+Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("车辆ID  "+list.get(position).getId());
			holder.car_type.setText("汽车品牌  "+list.get(position).getBrand());
			holder.car_number.setText("车牌号  "+list.get(position).getNumber());
			holder.phone.setText("联系人手机号  "+list.get(position).getPhone());
			// Price and unit are joined directly with no separator.
			holder.price.setText(list.get(position).getPrice()+list.get(position).getUnit_());
			holder.handle.setText("预约试驾");
			holder.handle.setVisibility(View.GONE);
			holder.handle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edits the Car object held in the list itself before sending it: the time
					// becomes now, the status becomes customer-published, and the contact fields
					// are replaced with the current user's cached values.
					Car car = list.get(position);
					car.setDatetime(System.currentTimeMillis());
					car.setStatus1("客户发布");
					car.setPhone(phone);
					car.setNickname(nickname);
					car.setIcon_url(icon_url);
					handle(car);
				}
			});
			holder.dial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone is read from the list when the click happens, not when the row was
					// bound.
					dial(list.get(position).getPhone());
				}
			});
			return convertView;
		}
	}
	
	public static class ViewHolder {
		TextView name;
		TextView order_number;
		TextView car_type;
		TextView datetime;
		TextView car_number;
		TextView phone;
		TextView price;
		TextView handle;
		TextView dial;
	}
}
