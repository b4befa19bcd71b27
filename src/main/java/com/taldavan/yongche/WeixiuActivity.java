/*
 * Shows a three-tab screen: a grid of four service categories and two paged lists of this user's
 * maintenance orders, fetched from the server by status. onCreate reads the cached phone first,
 * because both list loaders send it with their first request. It then builds the grid and both
 * lists and wires the three tab buttons. Each list keeps a window of (count, count_end) that moves
 * forward by 10 per request. Server responses are appended to a backing list that its adapter
 * reads directly, then the adapter is told to redraw.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class WeixiuActivity extends BaseActivity {
	
	/**
	 * Sent with every order query and used as the nickname fallback, so it must be read before
	 * loadList2/loadList3 run.
	 */
	private String phone;
	private String icon_url, nickname;
	
	private Button btn_1, btn_2, btn_3;
	private LinearLayout home;
	
	private GridView gv;
	private ListViewPullUp lv2, lv3;
	
	private List<Car> car2;
	private CarAdapter2 adapter2;
	/**
	 * Window for the next request to the published-orders list; it starts at (0, 10) and each
	 * request moves it to (10, 20), (20, 30) and so on.
	 */
	private Integer count2 = 0, count_end2 = 10;
	
	private List<Car> car3;
	private CarAdapter3 adapter3;
	private Integer count3 = 0, count_end3 = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixiu);

		phone = Cache.getString(this, Constant.SP, "phone");
		nickname = Cache.getString(this, Constant.SP, "nickname");
		// A cached value that is missing, empty or the literal text "null" is treated as absent.
		if (nickname == null || nickname.equals("") || nickname.equals("null"))
			nickname = phone;
		
		icon_url = Cache.getString(this, Constant.SP, "icon_url_normal");
		// Same fallback rule as nickname, but falling back to the app's default icon URL.
		if (icon_url == null || icon_url.equals("") || icon_url.equals("null"))
			icon_url = Constant.default_icon_url;
		
		loadHome();
		loadList2();
		loadList3();
		initViews();
	}
	
	private void loadHome(){
		
		home = (LinearLayout) findViewById(R.id.home);
		gv = (GridView) findViewById(R.id.gv);
		gv.setAdapter(new GridViewAdapter(this));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The grid position picks the category string passed to add(); positions past 3
				// are ignored, though the grid only ever has four cells.
				switch (arg2) {
				case 0:
					add("汽车美容");
					break;
				case 1:
					add("汽车改装");
					break;
				case 2:
					add("汽车保养");
					break;
				case 3:
					add("汽车维修");
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void loadList2(){
		lv2 = (ListViewPullUp) findViewById(R.id.lv2);
		lv2.initBottomView();
		lv2.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				// Requests the current window and advances it at once without waiting for the
				// response, so two bottom events in a row ask for two different pages, e.g. (10,
				// 20) then (20, 30).
				getCars2(count2, count_end2);

				count2 = count_end2;
				count_end2 += 10;
			}
		});
		// The list is created and bound to the adapter before the first request, because the
		// response handler appends to this same instance.
		car2 = new ArrayList<Car>();
		adapter2 = new CarAdapter2(this, car2);
		lv2.setAdapter(adapter2);
		// Loads the first page (0, 10) straight away, then moves the window so the first
		// scroll-to-bottom asks for (10, 20).
		getCars2(count2, count_end2);
		count2 = count_end2;
		count_end2 += 10;
	}
	
	private void loadList3(){
		lv3 = (ListViewPullUp) findViewById(R.id.lv3);
		lv3.initBottomView();
		lv3.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				getCars3(count3, count_end3);

				count3 = count_end3;
				count_end3 += 10;
			}
		});
		car3 = new ArrayList<Car>();
		adapter3 = new CarAdapter3(this, car3);
		lv3.setAdapter(adapter3);
		// Same first-page load as loadList2, for the completed-orders list.
		getCars3(count3, count_end3);
		count3 = count_end3;
		count_end3 += 10;
	}
	
	private void initViews() {
		
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_1.setSelected(true);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tab shows exactly one of home, lv2 and lv3. It marks only its own button as
				// selected and colored, and resets the other two to gray.
				lv3.setVisibility(View.GONE);
				home.setVisibility(View.VISIBLE);
				lv2.setVisibility(View.GONE);
				btn_1.setSelected(true);
				btn_2.setSelected(false);
				btn_3.setSelected(false);
				btn_1.setTextColor(getResources().getColor(R.color.weixiu_text));
				btn_2.setTextColor(getResources().getColor(R.color.gray_55));
				btn_3.setTextColor(getResources().getColor(R.color.gray_55));
			}
		});

		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lv3.setVisibility(View.GONE);
				home.setVisibility(View.GONE);
				lv2.setVisibility(View.VISIBLE);
				btn_2.setSelected(true);
				btn_3.setSelected(false);
				btn_1.setSelected(false);
				btn_2.setTextColor(getResources().getColor(R.color.weixiu_text));
				btn_1.setTextColor(getResources().getColor(R.color.gray_55));
				btn_3.setTextColor(getResources().getColor(R.color.gray_55));
			}
		});

		btn_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lv3.setVisibility(View.VISIBLE);
				lv2.setVisibility(View.GONE);
				home.setVisibility(View.GONE);
				btn_3.setSelected(true);
				btn_2.setSelected(false);
				btn_1.setSelected(false);
				btn_3.setTextColor(getResources().getColor(R.color.weixiu_text));
				btn_2.setTextColor(getResources().getColor(R.color.gray_55));
				btn_1.setTextColor(getResources().getColor(R.color.gray_55));
			}
		});
	}
	
	/**
	 * Queries the published-orders status by serializing a Car holding the window, the status
	 * string and the phone into the single "car" form field.
	 */
	private void getCars2(Integer count, Integer count_end){

		HashMap<String, String> map = new HashMap<String, String>();
		
		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("客户发布");
		c.setPhone(phone);
		map.put("car", JSON.toJSONString(c));
		
		Net.RequestPost(Constant.QUERY_MAINTAIN_CAR_MINE, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					// An empty body, "[]" or the failure marker leaves the list untouched. A parse
					// error is printed and dropped, and the window has already moved past that
					// page.
					if (result != null && !result.equals("") && !result.equals("[]") && !result.equals(Constant.FAILURE)) {
						List<Car> list = JSON.parseArray(result, Car.class);
						if (!list.isEmpty()) {
							car2.addAll(list);
							adapter2.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});		
		
	}
	
	/**
	 * Same query and append logic as getCars2, but with the completed-order status, filling car3.
	 */
	private void getCars3(Integer count, Integer count_end){

		HashMap<String, String> map = new HashMap<String, String>();
		
		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("完成订单");
		c.setPhone(phone);
		map.put("car", JSON.toJSONString(c));
		
		Net.RequestPost(Constant.QUERY_MAINTAIN_CAR_MINE, map, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					if (result != null && !result.equals("") && !result.equals("[]") && !result.equals(Constant.FAILURE)) {
						List<Car> list = JSON.parseArray(result, Car.class);
						if (!list.isEmpty()) {
							car3.addAll(list);
							adapter3.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Opens the add screen with the chosen category, then finishes this one so Back from there
	 * does not return here.
	 */
	public void add(String type) {
		Intent intent = new Intent(this, AddWeixiuActivity.class);
		intent.putExtra("what", "add");
		intent.putExtra("type", type);
		startActivity(intent);
		finish();
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call. Any
	 * failure, such as no app handling the intent, is printed and ignored.
	 */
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
	
	/**
	 * Draws car2's orders into item_rent_car rows. The list is the activity's own instance, so
	 * appended orders appear after notifyDataSetChanged.
	 */
	public class CarAdapter2 extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Car> list;
		private Context context;

		public CarAdapter2(Context context, List<Car> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			// Inflates and caches the row's views only on first use; recycled rows reuse the
			// holder stored as the view's tag.
			if (convertView == null) {
				holder = new ViewHolder2();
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
				holder = (ViewHolder2) convertView.getTag();
			}

			// Each bind stamps the icon with the current time. A late download for a row that has
			// since been rebound to another position then fails the tag check and is not shown.
			final ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);

			Net.downloadImage(context, list.get(position).getIcon_url(), "/yongche/", true,
					false, new Net.ImageCallback() {

						@Override
						public void getImage(Bitmap bitmap) {
							if (iv.getTag() != null && iv.getTag().equals(tag))
								iv.setImageBitmap(bitmap);
						}
					});

			holder.name.setText(list.get(position).getNickname() + "");
			holder.datetime.setText("下单时间  " + Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("订单号  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("维修说明  " + list.get(position).getContent());
			holder.phone.setText("租客手机号  " + list.get(position).getPhone());
			// Price and unit are joined with no separator.
			holder.price.setText(list.get(position).getPrice() + list.get(position).getUnit_());
			// The handle control is hidden in this list.
			holder.handle.setVisibility(View.GONE);
			
			// The listener is replaced on every bind, so the captured position always matches the
			// order now shown in the row.
			holder.dial.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	dial(list.get(position).getPhone());
	            }
		    });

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
	
	/**
	 * Same rendering as CarAdapter2, reading car3 instead.
	 */
	public class CarAdapter3 extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Car> list;
		private Context context;

		public CarAdapter3(Context context, List<Car> list) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder3 holder;
			if (convertView == null) {
				holder = new ViewHolder3();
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
				holder = (ViewHolder3) convertView.getTag();
			}

			// Same stale-image guard as in CarAdapter2.
			final ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);

			Net.downloadImage(context, list.get(position).getIcon_url(), "/yongche/", true,
					false, new Net.ImageCallback() {

						@Override
						public void getImage(Bitmap bitmap) {
							if (iv.getTag() != null && iv.getTag().equals(tag))
								iv.setImageBitmap(bitmap);
						}
					});

			holder.name.setText(list.get(position).getNickname() + "");
			holder.datetime.setText("下单时间  " + Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("订单号  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("维修说明  " + list.get(position).getContent());
			holder.phone.setText("租客手机号  " + list.get(position).getPhone());
			holder.price.setText(list.get(position).getPrice() + list.get(position).getUnit_());
			holder.handle.setVisibility(View.GONE);
			
			holder.dial.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	dial(list.get(position).getPhone());
	            }
		    });
			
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

	/**
	 * Serves four fixed icons. Their order must match the position-to-category switch in loadHome,
	 * or taps open the wrong category.
	 */
	private class GridViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int[] icon;     		

		public GridViewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			icon = new int[] { R.drawable.qichemeirong, R.drawable.qichegaizhuang, R.drawable.qichebaoyang, R.drawable.qicheweixiu };
		}

		public int getCount() {
			return icon.length;
		}

		public Object getItem(int position) {
			// Returns the position itself; nothing here reads the item.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_weixiu, null);
				holder.iconImage = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.iconImage.setImageResource(icon[position]);
			return convertView;
		}

	}
	
	/**
	 * Caches the icon view of a grid cell.
	 */
	public static class ViewHolder {
		ImageView iconImage;
	}
	
	/**
	 * Caches the TextViews of one order row; ViewHolder3 holds the same fields for the other list.
	 */
	public static class ViewHolder2 {
		TextView name, handle, order_number, car_type, datetime, car_number, phone, price, dial;
	}
	
	public static class ViewHolder3 {
		TextView name, handle, order_number, car_type, datetime, car_number, phone, price, dial;
	}
	
	/**
	 * Back and the layout's back handler both just finish this screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void back(View v) {
		finish();
	}
}
