/*
 * Shows three paged rental lists on one screen, switched by three buttons that toggle which list
 * is visible: cars published by the platform, the user's own customer orders, and the user's
 * completed orders. Each list has its own Car list, an adapter holding that same list object, and
 * a pair of window counters. A page request posts a Car used as a JSON filter, and a non-empty
 * reply is appended to the list before notifyDataSetChanged. Renting from the first or third list
 * copies that row into a new order and posts it; on success the order is appended to the second
 * list locally. The three loaders must run before initViews, because the button handlers use the
 * list views the loaders look up.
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
import android.widget.Button;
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

/**
 * 租车：平台车辆、客户订单、完成订单三个分页列表
 */
public class ZucheActivity extends BaseActivity {
	private Button btn_1, btn_2, btn_3;
	private ListViewPullUp lv, lv2, lv3;
	/**
	 * Paging window for the first list, sent as count and count_end. It starts at 0..10 and each
	 * request moves it forward by 10, so the second request asks for 10..20.
	 */
	private Integer count = 0;
	private Integer count_end = 10;

	/**
	 * Same window scheme for the customer-order list, kept separate so that paging one list never
	 * shifts another.
	 */
	private Integer count2 = 0;
	private Integer count_end2 = 10;

	/**
	 * Window for the completed-order list.
	 */
	private Integer count3 = 0;
	private Integer count_end3 = 10;
	/**
	 * Each list object is shared with its adapter, so appending here and then calling
	 * notifyDataSetChanged is how new rows reach the screen.
	 */
	private List<Car> car, car2, car3;
	private CarAdapter adapter;
	private CarAdapter2 adapter2;
	private CarAdapter3 adapter3;

	/**
	 * The current user's identity. All three values are copied into every order a rent button
	 * creates, and phone is also the filter for the second and third lists.
	 */
	private String nickname, phone, icon_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuche);
		phone = Cache.getString(ZucheActivity.this, Constant.SP, "phone");

		nickname = Cache.getString(ZucheActivity.this, Constant.SP,
				"nickname");
		// Null, empty and the literal text "null" all count as missing, and the phone number then
		// serves as the display name.
		if (null == nickname || nickname.equals("") || nickname.equals("null")) {
			nickname = phone;
		}

		icon_url = Cache.getString(ZucheActivity.this, Constant.SP,
				"icon_url_normal");
		// Same fallback for the avatar, using Constant.default_icon_url.
		if (null == icon_url || icon_url.equals("") || icon_url.equals("null")) {
			icon_url = Constant.default_icon_url;
		}

		// Each loader wires its list and fires the first page request. initViews reads lv, lv2 and
		// lv3, so it has to come last.
		loadList1();
		loadList2();
		loadList3();
		initViews();
	}

	private void loadList1() {
		lv = (ListViewPullUp) findViewById(R.id.lv);
		// ******************************************** 设置listview的监听器
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {

			@Override
			public void scrollBottomState() {

				// The window advances as soon as the request is sent, not when its reply arrives,
				// so the next scroll always asks for the following ten rows.
				getCars(count, count_end);
				count = count_end;
				count_end = count_end + 10;
			}

		});

		car = new ArrayList<Car>();
		adapter = new CarAdapter(ZucheActivity.this, car);
		lv.setAdapter(adapter);

		// Loads the initial page 0..10. After the next two lines the window is 10..20, ready for
		// the first scroll to the bottom.
		getCars(count, count_end);
		count = count_end;
		count_end = count_end + 10;
	}

	private void loadList2() {
		lv2 = (ListViewPullUp) findViewById(R.id.lv2);
		// ******************************************** 设置listview的监听器
		lv2.initBottomView();
		lv2.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {

			@Override
			public void scrollBottomState() {

				getCars2(count2, count_end2);
				count2 = count_end2;
				count_end2 = count_end2 + 10;
			}

		});

		car2 = new ArrayList<Car>();
		adapter2 = new CarAdapter2(ZucheActivity.this, car2);
		lv2.setAdapter(adapter2);

		getCars2(count2, count_end2);
		count2 = count_end2;
		count_end2 = count_end2 + 10;
	}

	private void loadList3() {
		lv3 = (ListViewPullUp) findViewById(R.id.lv3);
		// ******************************************** 设置listview的监听器
		lv3.initBottomView();
		lv3.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {

			@Override
			public void scrollBottomState() {

				getCars3(count3, count_end3);
				count3 = count_end3;
				count_end3 = count_end3 + 10;
			}

		});

		car3 = new ArrayList<Car>();
		adapter3 = new CarAdapter3(ZucheActivity.this, car3);
		lv3.setAdapter(adapter3);

		getCars3(count3, count_end3);
		count3 = count_end3;
		count_end3 = count_end3 + 10;
	}

	private void initViews() {

		btn_1 = (Button) findViewById(R.id.btn_1);
		// btn_1 starts selected to match lv being the visible list. Each handler shows one list,
		// hides the other two and updates the selected state, so exactly one button is marked at a
		// time.
		btn_1.setSelected(true);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);

		btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lv3.setVisibility(View.GONE);
				lv2.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				btn_1.setSelected(true);
				btn_2.setSelected(false);
				btn_3.setSelected(false);
			}
		});

		btn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lv3.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				lv2.setVisibility(View.VISIBLE);
				btn_2.setSelected(true);
				btn_1.setSelected(false);
				btn_3.setSelected(false);
			}
		});

		btn_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lv3.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				lv2.setVisibility(View.GONE);
				btn_3.setSelected(true);
				btn_1.setSelected(false);
				btn_2.setSelected(false);
			}
		});
	}

	/**
	 * Builds a Car used only as a query filter (the window plus status1 "管理员发布"). It is serialized
	 * with fastjson under the form key "car" and posted to Constant.QUERY_RENT_CAR.
	 */
	private void getCars(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();

		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("管理员发布");
		map.put("car", JSON.toJSONString(c));
		Net.RequestPost(Constant.QUERY_RENT_CAR, map,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					// A null, empty or "[]" reply, or one equal to Constant.FAILURE, leaves the
					// list unchanged. Any other reply is parsed as a JSON array and appended. A
					// parse error is caught and printed, so a malformed page adds nothing.
					if (result == null || result.equals("")
							|| result.equals("[]")
							|| result.equals(Constant.FAILURE)) {

					} else {
						List<Car> list = JSON.parseArray(result, Car.class);
						// An empty parsed array skips the notify, since there is nothing new to
						// draw.
						if (!list.isEmpty()) {
							car.addAll(list);
							adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The filter combines status1 "客户发布" with the user's phone and is posted to
	 * QUERY_RENT_CAR_MINE_ALL. Results go into car2 and adapter2.
	 */
	private void getCars2(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();

		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("客户发布");
		c.setPhone(phone);
		map.put("car", JSON.toJSONString(c));
		Net.RequestPost(Constant.QUERY_RENT_CAR_MINE_ALL, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {
							if (result == null || result.equals("")
									|| result.equals("[]")
									|| result.equals(Constant.FAILURE)) {

							} else {
								List<Car> list = JSON.parseArray(result,
										Car.class);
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
	 * Uses the same endpoint as getCars2 but with status1 "完成订单", so the status value alone
	 * separates completed orders from open ones.
	 */
	private void getCars3(Integer count, Integer count_end) {
		HashMap<String, String> map = new HashMap<String, String>();

		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("完成订单");
		c.setPhone(phone);
		map.put("car", JSON.toJSONString(c));
		Net.RequestPost(Constant.QUERY_RENT_CAR_MINE_ALL, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {
							if (result == null || result.equals("")
									|| result.equals("[]")
									|| result.equals(Constant.FAILURE)) {

							} else {
								List<Car> list = JSON.parseArray(result,
										Car.class);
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
	 * Posts the order to ADD_RENT_CAR. A null reply, "[]", "no" or Constant.FAILURE shows a busy
	 * toast; any other reply counts as success. On success the same Car object is appended to car2
	 * without refetching, so it appears at the end of the customer-order list rather than in
	 * server order.
	 */
	private void handle(final Car c) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("car", JSON.toJSONString(c));
		Net.RequestPost(Constant.ADD_RENT_CAR, map,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				if (result == null || result.equals("[]")
						|| result.equals("no")
						|| result.equals(Constant.FAILURE)) {
					Toast.makeText(ZucheActivity.this, "网络繁忙", Toast.LENGTH_SHORT)
							.show();
				} else {
					car2.add(c);
					adapter2.notifyDataSetChanged();
					Toast.makeText(ZucheActivity.this, "已加入订单",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
	 * catch keeps a failure to start the intent, such as no app handling it, from ending the
	 * activity.
	 */
	private void dial(String phone) {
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
		// Both the hardware back key and the layout's back handler simply finish this activity.
		finish();
	}

	@Override
	public void back(View v) {
		finish();
	}


	/**
	 * Renders rows of the platform list. Its list is the activity's car list, so getCount grows as
	 * pages are appended and notifyDataSetChanged is called.
	 */
	public class CarAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private List<Car> list;
		private Context context;

		public CarAdapter(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * Row IDs are positions, not car IDs.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 自定义视图
			ViewHolder holder = null;
			// 获取list_item布局文件的视图
			if (convertView == null) {
				// On first inflation the child views are looked up once and cached in a ViewHolder
				// stored as the view's tag. Recycled views take the holder back from the tag
				// instead of searching again.
				holder = new ViewHolder();

				// 获取list_item布局文件的视图
				convertView = inflater.inflate(R.layout.item_rent_car,
						null);

				// 获取控件对象
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.order_number = (TextView) convertView
						.findViewById(R.id.order_number);
				holder.car_type = (TextView) convertView
						.findViewById(R.id.car_type);
				holder.datetime = (TextView) convertView
						.findViewById(R.id.datetime);
				holder.car_number = (TextView) convertView
						.findViewById(R.id.car_number);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.handle = (TextView) convertView
						.findViewById(R.id.handle);
				holder.dial = (TextView) convertView.findViewById(R.id.dial);

				// 设置控件集到convertView
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The icon view is not cached in the holder, so it is looked up on every bind.
			final ImageView iv = (ImageView) convertView
					.findViewById(R.id.icon);
			// Each bind stamps the ImageView with the current time, and the download callback sets
			// the bitmap only if the tag still matches. This drops images meant for an earlier row
			// in a recycled view. Example: a view is bound at 1000 ms and rebound at 1500 ms; the
			// first image arrives later, sees the tag 1500 rather than 1000, and is ignored.
			final Long tag = System.currentTimeMillis();
			iv.setTag(tag);

			Net.downloadImage(context, list.get(position).getIcon_url(),
					"/yongche/", true, false, new Net.ImageCallback() {
						@Override
						public void getImage(Bitmap bitmap) {
							if (iv.getTag() != null && iv.getTag().equals(tag)) {
								iv.setImageBitmap(bitmap);
							}
						}
					});

			// Appending "" turns a null nickname into the text "null" instead of passing null to
			// setText.
			holder.name.setText(list.get(position).getNickname() + "");
			holder.datetime.setText("发布时间  "
					+ Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("车辆ID  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("车牌号  "
					+ list.get(position).getNumber());
			holder.phone.setText("联系人手机号  " + list.get(position).getPhone());
			// Price and unit are joined directly, with no separator.
			holder.price.setText(list.get(position).getPrice()
					+ list.get(position).getUnit_());
			holder.handle.setText("租用");

			// Listeners are attached again on every bind so that the captured position matches the
			// row a recycled view currently shows.
			holder.handle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The JSON round trip makes an independent copy, so the changes below do not
					// alter the platform car shown in this list. The copy is relabelled as a
					// customer order, stamped with the current time and owned by the current user.
					Car c = JSON.parseObject(JSON.toJSONString(list.get(position)), Car.class);
					c.setDatetime(System.currentTimeMillis());
					c.setStatus1("客户发布");
					c.setPhone(phone);
					c.setNickname(nickname);
					c.setIcon_url(icon_url);
					handle(c);
				}
			});

			holder.dial.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Dials the contact phone of the row that was tapped, not the current user's
					// phone.
					dial(list.get(position).getPhone());
				}
			});

			return convertView;
		}

	}

	/**
	 * Static, so a holder keeps no reference to the activity. Its fields are package-private and
	 * filled in directly by the adapter.
	 */
	public static class ViewHolder {
		TextView name, order_number, car_type, datetime, car_number, price,
				phone, handle, dial;
	}

	/**
	 * Renders customer orders from car2, including the entries that handle appends. It uses the
	 * same row layout as the first list, but the rent button is hidden and the phone is labelled
	 * as the renter's.
	 */
	public class CarAdapter2 extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private List<Car> list;
		private Context context;

		public CarAdapter2(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 自定义视图
			ViewHolder2 holder = null;
			// 获取list_item布局文件的视图
			if (convertView == null) {
				holder = new ViewHolder2();

				// 获取list_item布局文件的视图
				convertView = inflater.inflate(R.layout.item_rent_car,
						null);

				// 获取控件对象
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.order_number = (TextView) convertView
						.findViewById(R.id.order_number);
				holder.car_type = (TextView) convertView
						.findViewById(R.id.car_type);
				holder.datetime = (TextView) convertView
						.findViewById(R.id.datetime);
				holder.car_number = (TextView) convertView
						.findViewById(R.id.car_number);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.handle = (TextView) convertView
						.findViewById(R.id.handle);
				holder.dial = (TextView) convertView.findViewById(R.id.dial);

				// 设置控件集到convertView
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			final ImageView iv = (ImageView) convertView
					.findViewById(R.id.icon);
			final Long tag = System.currentTimeMillis();
			iv.setTag(tag);

			Net.downloadImage(context, list.get(position).getIcon_url(),
					"/yongche/", true, false, new Net.ImageCallback() {
						@Override
						public void getImage(Bitmap bitmap) {
							if (iv.getTag() != null && iv.getTag().equals(tag)) {
								iv.setImageBitmap(bitmap);
							}
						}
					});

			holder.name.setText(list.get(position).getNickname() + "");
			holder.datetime.setText("下单时间  "
					+ Datetime.getYMD(list.get(position).getDatetime()));
			// In this list the Car ID is shown as an order number rather than a vehicle ID.
			holder.order_number.setText("订单号  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("车牌号  "
					+ list.get(position).getNumber());
			holder.phone.setText("租客手机号  " + list.get(position).getPhone());
			holder.price.setText(list.get(position).getPrice()
					+ list.get(position).getUnit_());
			// The handle view is hidden, not removed. ListView reuses views only within its own
			// list, so a view recycled here is always hidden again on each bind.
			holder.handle.setVisibility(View.GONE);

			holder.dial.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dial(list.get(position).getPhone());
				}
			});

			return convertView;
		}

	}

	/**
	 * Same fields as ViewHolder; each adapter casts the tag to its own holder type.
	 */
	public static class ViewHolder2 {
		TextView name, order_number, car_type, datetime, car_number, price,
				phone, handle, dial;
	}

	/**
	 * Renders completed orders from car3. Its button reads "再次租用" and creates a new customer order
	 * from a completed one, by the same copy-and-post path as the first list.
	 */
	public class CarAdapter3 extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private List<Car> list;
		private Context context;

		public CarAdapter3(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 自定义视图
			ViewHolder3 holder = null;
			// 获取list_item布局文件的视图
			if (convertView == null) {
				holder = new ViewHolder3();

				// 获取list_item布局文件的视图
				convertView = inflater.inflate(R.layout.item_rent_car,
						null);

				// 获取控件对象
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.order_number = (TextView) convertView
						.findViewById(R.id.order_number);
				holder.car_type = (TextView) convertView
						.findViewById(R.id.car_type);
				holder.datetime = (TextView) convertView
						.findViewById(R.id.datetime);
				holder.car_number = (TextView) convertView
						.findViewById(R.id.car_number);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.handle = (TextView) convertView
						.findViewById(R.id.handle);
				holder.dial = (TextView) convertView.findViewById(R.id.dial);

				// 设置控件集到convertView
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder3) convertView.getTag();
			}

			final ImageView iv = (ImageView) convertView
					.findViewById(R.id.icon);
			final Long tag = System.currentTimeMillis();
			iv.setTag(tag);

			Net.downloadImage(context, list.get(position).getIcon_url(),
					"/yongche/", true, false, new Net.ImageCallback() {
						@Override
						public void getImage(Bitmap bitmap) {
							if (iv.getTag() != null && iv.getTag().equals(tag)) {
								iv.setImageBitmap(bitmap);
							}
						}
					});

			holder.name.setText(list.get(position).getNickname() + "");
			holder.datetime.setText("下单时间  "
					+ Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("订单号  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("车牌号  "
					+ list.get(position).getNumber());
			holder.phone.setText("租客手机号  " + list.get(position).getPhone());
			holder.price.setText(list.get(position).getPrice()
					+ list.get(position).getUnit_());
			holder.handle.setText("再次租用");

			holder.handle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The copy keeps the completed order in car3 unchanged, while the new order
					// gets a fresh time, the status "客户发布" and the current user's details before
					// it is posted.
					Car c = JSON.parseObject(JSON.toJSONString(list.get(position)), Car.class);
					c.setDatetime(System.currentTimeMillis());
					c.setStatus1("客户发布");
					c.setPhone(phone);
					c.setNickname(nickname);
					c.setIcon_url(icon_url);
					handle(c);
				}
			});

			holder.dial.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Dials the phone stored on the completed order.
					dial(list.get(position).getPhone());
				}
			});

			return convertView;
		}

	}

	/**
	 * Holder for CarAdapter3, with the same fields as the other two.
	 */
	public static class ViewHolder3 {
		TextView name, order_number, car_type, datetime, car_number, price,
				phone, handle, dial;
	}
}
