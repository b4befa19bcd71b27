/*
 * Shows three paged lists of pledged cars on one screen, with three tab buttons to switch between
 * them. onCreate reads the user's phone, nickname and icon from the cache. Each loadList method
 * then binds a ListViewPullUp to an adapter over its own Car list and sends the first POST, and
 * scrolling to the bottom sends the next page. Each list keeps its page window of ten in its own
 * count fields, and parsed fastjson pages are appended to the shared list before the adapter is
 * notified. The first list's buy button posts a copy of a car stamped with the current user's
 * details and, on success, appends it to the second list.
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
import android.widget.LinearLayout;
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

public class ZhiyaActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_1,btn_2,btn_3;
	private ListViewPullUp lv,lv2,lv3;
	private LinearLayout filter;
	private CarAdapter adapter;
	private CarAdapter2 adapter2;
	private CarAdapter3 adapter3;
	private String phone,nickname,icon_url;
	/**
	 * Five filter labels. tv_ and tv_2 hold the two indicator views for each label index, which
	 * changeTag swaps so that only the highlighted label shows its tv_2 view.
	 */
	private TextView[] tv = new TextView[5];
	private View[] tv_ = new View[5];
	private View[] tv_2 = new View[5];
	
	/**
	 * Backing lists shared by reference with adapter, adapter2 and adapter3, so appending to them
	 * and calling notifyDataSetChanged is how new rows appear.
	 */
	private List<Car> car,car2,car3;
	/**
	 * Page windows, one pair per list, each starting at 0 to 10 and moving forward by ten. List 1
	 * moves only in change(); lists 2 and 3 move right after each request is sent.
	 */
	private Integer count = 0,count_end = 10,
			count2 = 0,count_end2 = 10,
					count3 = 0,count_end3 = 10;
	private TextView titleTV;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhiya);
		 
		// Cached user details are read before any list loads, because getCars2, getCars3 and the
		// buy button send phone, nickname and icon_url. An empty or literal "null" nickname falls
		// back to the phone number, and a missing icon falls back to Constant.default_icon_url.
		phone = Cache.getString(ZhiyaActivity.this, Constant.SP, "phone");
		nickname = Cache.getString(ZhiyaActivity.this, Constant.SP, "nickname");
		if (nickname == null || nickname.equals("") || nickname.equals("null"))
			nickname = phone;
		icon_url = Cache.getString(ZhiyaActivity.this, Constant.SP, "icon_url_normal");
		if (icon_url == null || icon_url.equals("") || icon_url.equals("null"))
			icon_url = Constant.default_icon_url;
		
		// initViews runs last because its tab listeners use filter, lv, lv2 and lv3, which the
		// load methods assign.
		loadList1();
		loadList2();
		loadList3();
		initViews();
	} 
	
	
	 
	/**
	 * Wires the five filter labels to onClick and sets up the first list. The bottom-of-list
	 * callback asks again for the current count..count_end window until a response for it arrives
	 * and change() moves it on.
	 */
	private void loadList1(){
		filter = (LinearLayout)findViewById(R.id.filter);
		tv[0] = (TextView)findViewById(R.id.type1);
		tv[1] = (TextView)findViewById(R.id.type2);
		tv[2] = (TextView)findViewById(R.id.type3);
		tv[3] = (TextView)findViewById(R.id.type4);
		tv[4] = (TextView)findViewById(R.id.type5);
		tv_[0] = findViewById(R.id.type1_);
		tv_[1] = findViewById(R.id.type2_);
		tv_[2] = findViewById(R.id.type3_);
		tv_[3] = findViewById(R.id.type4_);
		tv_[4] = findViewById(R.id.type5_);
		tv_2[0] = findViewById(R.id.type1_2);
		tv_2[1] = findViewById(R.id.type2_2);
		tv_2[2] = findViewById(R.id.type3_2);
		tv_2[3] = findViewById(R.id.type4_2);
		tv_2[4] = findViewById(R.id.type5_2);
		for(TextView t : tv){
			t.setOnClickListener(this);
		}
		
		lv = (ListViewPullUp)findViewById(R.id.lv);
		lv.initBottomView();
		lv.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				getCars(count,count_end);
			}
		});
		// car is created before the first getCars call, since that call's response appends to it.
		car = new ArrayList<Car>();
		adapter = new CarAdapter(this,car);
		lv.setAdapter(adapter);
		getCars(count,count_end);
	}
	/**
	 * Moves list 1's window forward by ten, so 0..10 becomes 10..20. It is called only from
	 * getCars, after a non-empty page for the current window has been added.
	 */
	private void change(){
		count = count_end;
		count_end = count_end + 10;
	}
	/**
	 * Each case passes the tapped label's index first and the other four indices after it, so
	 * changeTag highlights one label and resets the rest. For example, tapping type4 calls
	 * changeTag(3,2,1,0,4). Here a tap only changes the labels' look and reloads no list.
	 */
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.type1:
			changeTag(0,1,2,3,4);
			break;
		case R.id.type2:
			changeTag(1,0,2,3,4);
			break;
		case R.id.type3:
			changeTag(2,1,0,3,4);
			break;
		case R.id.type4:
			changeTag(3,2,1,0,4);
			break;
		case R.id.type5:
			changeTag(4,2,1,0,3);
			break;
			
		}
	}
	/**
	 * Gives index red red text, shows its tv_2 view and hides its tv_ view; the four other indices
	 * get black text, a shown tv_ and a hidden tv_2. Callers must pass five distinct indices from
	 * 0 to 4, or some label keeps its old look.
	 */
	private void changeTag(int red,int black,int black2,int black3,int black4){
		tv[red].setTextColor(getResources().getColor(R.color.red));
		tv_2[red].setVisibility(View.VISIBLE);
		tv_[red].setVisibility(View.INVISIBLE);
		tv[black].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.black));
		tv_[black].setVisibility(View.VISIBLE);
		tv_2[black].setVisibility(View.INVISIBLE);
		tv[black2].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.black));
		tv_[black2].setVisibility(View.VISIBLE);
		tv_2[black2].setVisibility(View.INVISIBLE);
		tv[black3].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.black));
		tv_[black3].setVisibility(View.VISIBLE);
		tv_2[black3].setVisibility(View.INVISIBLE);
		tv[black4].setTextColor(getResources().getColor(com.hyphenate.easeui.R.color.black));
		tv_[black4].setVisibility(View.VISIBLE);
		tv_2[black4].setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Sets up the second list like loadList1, but the window moves as soon as a request is sent,
	 * not when its response arrives. After the first call, count2 is 10 and count_end2 is 20, and
	 * each bottom scroll asks for the next ten whatever the previous reply held.
	 */
	private void loadList2(){
		lv2 = (ListViewPullUp)findViewById(R.id.lv2);
		lv2.initBottomView();
		lv2.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				getCars2(count2,count_end2);		
				count2 = count_end2;
				count_end2 = count_end2 + 10;	
			}
		});
		car2 = new ArrayList<Car>();
		adapter2 = new CarAdapter2(this,car2);
		lv2.setAdapter(adapter2);
		getCars2(count2,count_end2);		
		count2 = count_end2;
		count_end2 = count_end2 + 10;
	}
	
	/**
	 * Same setup as loadList2 for the third list, using getCars3 and the count3 window.
	 */
	private void loadList3(){
		lv3 = (ListViewPullUp)findViewById(R.id.lv3);
		lv3.initBottomView();
		lv3.setListViewPullUpCallBack(new ListViewPullUp.ListViewPullUpCallBack() {
			@Override
			public void scrollBottomState() {
				getCars3(count3,count_end3);		
				count3 = count_end3;
				count_end3 = count_end3 + 10;	
			}
		});
		car3 = new ArrayList<Car>();
		adapter3 = new CarAdapter3(this,car3);
		lv3.setAdapter(adapter3);
		getCars3(count3,count_end3);		
		count3 = count_end3;
		count_end3 = count_end3 + 10;
	}
 

	/**
	 * Sets the title and starts with btn_1 selected.
	 */
	private void initViews(){
		titleTV = (TextView)findViewById(R.id.ac);
		titleTV.setText("示例车友会");
		
		btn_1 = (Button)findViewById(R.id.btn_1);
		btn_1.setSelected(true);
		btn_2 = (Button)findViewById(R.id.btn_2);
		btn_3 = (Button)findViewById(R.id.btn_3);
		 
		
		 
		// Each tab listener shows its own list, hides the other two, and sets the selected state
		// and text color of all three buttons. filter is visible only while the first list is.
		btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lv3.setVisibility(View.GONE);
				lv2.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				filter.setVisibility(View.VISIBLE);
				btn_1.setSelected(true);
				btn_2.setSelected(false);
				btn_3.setSelected(false);
				btn_1.setTextColor(getResources().getColor(R.color.zhiya_text));
				btn_2.setTextColor(getResources().getColor(R.color.gray_55));
				btn_3.setTextColor(getResources().getColor(R.color.gray_55));
			}
		});
		btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lv3.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
				filter.setVisibility(View.GONE);
				lv2.setVisibility(View.VISIBLE);
				btn_2.setSelected(true);
				btn_1.setSelected(false);
				btn_3.setSelected(false);
				btn_2.setTextColor(getResources().getColor(R.color.zhiya_text));
				btn_1.setTextColor(getResources().getColor(R.color.gray_55));
				btn_3.setTextColor(getResources().getColor(R.color.gray_55));
			}
		});
		btn_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				lv3.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				filter.setVisibility(View.GONE);
				lv2.setVisibility(View.GONE);
				btn_3.setSelected(true);
				btn_1.setSelected(false);
				btn_2.setSelected(false);
				btn_3.setTextColor(getResources().getColor(R.color.zhiya_text));
				btn_2.setTextColor(getResources().getColor(R.color.gray_55));
				btn_1.setTextColor(getResources().getColor(R.color.gray_55));
			}
		});
	}
	
	
	/**
	 * Adapter for the first list. Its rows show the publisher, publish date, car ID, brand, plate,
	 * contact phone and price with unit, plus a buy button and a dial button.
	 */
	public class CarAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<Car> list;
		public CarAdapter(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}
		/**
		 * A recycled convertView brings its ViewHolder in the tag, so the text views are looked up
		 * only when a row is inflated. The icon is looked up on every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_rent_car, null);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.order_number = (TextView)convertView.findViewById(R.id.order_number);	 
				holder.car_type = (TextView)convertView.findViewById(R.id.car_type);
				holder.datetime = (TextView)convertView.findViewById(R.id.datetime);
				holder.car_number = (TextView)convertView.findViewById(R.id.car_number);
				holder.phone = (TextView)convertView.findViewById(R.id.phone);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				
				holder.handle = (TextView)convertView.findViewById(R.id.handle);			 
				holder.dial = (TextView)convertView.findViewById(R.id.dial);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The icon gets a fresh time-based tag on every bind, and the download callback sets
			// the bitmap only if the tag still matches. A recycled row that has since been bound
			// to another car therefore ignores the older image.
			final ImageView iv = (ImageView)convertView.findViewById(R.id.icon);
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);
			Net.downloadImage(context, list.get(position).getIcon_url(), "/yongche/", true,false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if (iv.getTag()!=null && iv.getTag().equals(tag))
						iv.setImageBitmap(bitmap);
				}
			});
			
			// Concatenating with "" turns a null nickname into the text "null" instead of passing
			// null to setText.
			holder.name.setText(list.get(position).getNickname()+"");
			holder.datetime.setText("发布时间  "+Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("车辆ID  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("车牌号  " + list.get(position).getNumber());
			holder.phone.setText("联系人手机号  " + list.get(position).getPhone());
			// Price and unit are joined with no separator, e.g. price 200 and unit "/day" display
			// as "200/day".
			holder.price.setText(list.get(position).getPrice()+list.get(position).getUnit_());
			
			holder.handle.setText("购买");
			holder.handle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The car is copied by a JSON round trip, so the listed item stays unchanged.
					// The copy then takes the current user's phone, nickname and icon, the current
					// time, and the same status string that getCars2 filters on, before handle
					// sends it.
					Car c = JSON.parseObject(JSON.toJSONString(list.get(position)), Car.class);
					c.setDatetime(System.currentTimeMillis());
					c.setStatus1("客户发布");
					c.setPhone(phone);
					c.setNickname(nickname);
					c.setIcon_url(icon_url);
					handle(c);
				}
			});
			// Dials the listed car's contact number, not the user's own phone.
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
	 * Caches a row's text views on the row tag. ViewHolder2 and ViewHolder3 have the same fields
	 * and serve CarAdapter2 and CarAdapter3.
	 */
	public static class ViewHolder {
		TextView name,order_number,car_type,datetime,car_number,phone, price;
		TextView dial,handle;	
	}
	public static class ViewHolder2 {
		TextView name,order_number,car_type,datetime,car_number,phone, price;
		TextView dial,handle;	
	}
	public static class ViewHolder3 {
		TextView name,order_number,car_type,datetime,car_number,phone, price;
		TextView dial,handle;	
	}
	////////////////my////////////////
	public class CarAdapter2 extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<Car> list;
		public CarAdapter2(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}
		/**
		 * Binds second-list rows the same way as CarAdapter, but labels them with order time,
		 * order number and tenant phone. The buy button is hidden on every bind, so a recycled row
		 * never shows it.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater.inflate(R.layout.item_rent_car, null);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.order_number = (TextView)convertView.findViewById(R.id.order_number);	 
				holder.car_type = (TextView)convertView.findViewById(R.id.car_type);
				holder.datetime = (TextView)convertView.findViewById(R.id.datetime);
				holder.car_number = (TextView)convertView.findViewById(R.id.car_number);
				holder.phone = (TextView)convertView.findViewById(R.id.phone);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				
				holder.handle = (TextView)convertView.findViewById(R.id.handle);			 
				holder.dial = (TextView)convertView.findViewById(R.id.dial);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			
			final ImageView iv = (ImageView)convertView.findViewById(R.id.icon);
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);
			Net.downloadImage(context, list.get(position).getIcon_url(), "/yongche/", true,false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if (iv.getTag()!=null && iv.getTag().equals(tag))
						iv.setImageBitmap(bitmap);
				}
			});
			
			holder.name.setText(list.get(position).getNickname()+"");
			holder.datetime.setText("下单时间  "+Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("订单号  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("车牌号  " + list.get(position).getNumber());
			holder.phone.setText("租客手机号  " + list.get(position).getPhone());
			holder.price.setText(list.get(position).getPrice()+list.get(position).getUnit_());
			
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
	 * Adapter for the third list, binding rows exactly as CarAdapter2 does, over car3.
	 */
	public class CarAdapter3 extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<Car> list;
		public CarAdapter3(Context context, List<Car> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder3 holder;
			if (convertView == null) {
				holder = new ViewHolder3();
				convertView = inflater.inflate(R.layout.item_rent_car, null);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.order_number = (TextView)convertView.findViewById(R.id.order_number);	 
				holder.car_type = (TextView)convertView.findViewById(R.id.car_type);
				holder.datetime = (TextView)convertView.findViewById(R.id.datetime);
				holder.car_number = (TextView)convertView.findViewById(R.id.car_number);
				holder.phone = (TextView)convertView.findViewById(R.id.phone);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				
				holder.handle = (TextView)convertView.findViewById(R.id.handle);			 
				holder.dial = (TextView)convertView.findViewById(R.id.dial);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder3) convertView.getTag();
			}
			
			final ImageView iv = (ImageView)convertView.findViewById(R.id.icon);
			final long tag = System.currentTimeMillis();
			iv.setTag(tag);
			Net.downloadImage(context, list.get(position).getIcon_url(), "/yongche/", true,false, new Net.ImageCallback() {
				@Override
				public void getImage(Bitmap bitmap) {
					if (iv.getTag()!=null && iv.getTag().equals(tag))
						iv.setImageBitmap(bitmap);
				}
			});
			
			holder.name.setText(list.get(position).getNickname()+"");
			holder.datetime.setText("下单时间  "+Datetime.getYMD(list.get(position).getDatetime()));
			holder.order_number.setText("订单号  " + list.get(position).getId());
			holder.car_type.setText("汽车品牌  " + list.get(position).getBrand());
			holder.car_number.setText("车牌号  " + list.get(position).getNumber());
			holder.phone.setText("租客手机号  " + list.get(position).getPhone());
			holder.price.setText(list.get(position).getPrice()+list.get(position).getUnit_());
			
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
	 * Posts a Car used only as a query, holding the window bounds and the admin-published status
	 * and serialized under the key car. An empty body, "[]", "null" or Constant.FAILURE leaves the
	 * list unchanged, and a parse error is printed and ignored.
	 */
	private void getCars(Integer count,Integer count_end){
		HashMap<String,String> map = new HashMap<String,String>();

		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("管理员发布");
		map.put("car", JSON.toJSONString(c));
			
			Net.RequestPost(Constant.QUERY_PLEDGE_CAR, map, new Response.Listener<String>(){

				@Override
				public void onResponse(String result) {
					try{
						if (!result.equals("") && !result.equals("[]") && !result.equals("null")){
							if (result.equals(Constant.FAILURE)){
								
							}else{
								List<Car> list = JSON.parseArray(result,
							            Car.class);
								// The parameter count hides the field, so this checks that the
								// window asked for is still the current one. If two bottom scrolls
								// send the same window, the first reply adds the page and change()
								// moves the window, so the second reply no longer matches and is
								// dropped instead of doubling rows. An empty page leaves the
								// window where it was.
								if (!list.isEmpty() && count.equals(ZhiyaActivity.this.count)){
									car.addAll(list);
									adapter.notifyDataSetChanged();
									change();
								}
							}						
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}	
			});
			
			
		
	}
	/**
	 * Asks the mine endpoint for the user's own customer-published cars, filtered by phone and
	 * status. Unlike getCars, it checks for a null body first. Non-empty pages are appended with
	 * no window check, since loadList2 already moved the window when sending.
	 */
	private void getCars2(Integer count,Integer count_end){
		HashMap<String,String> map = new HashMap<String,String>();

		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("客户发布");
		c.setPhone(phone);
		map.put("car", JSON.toJSONString(c));
			
		Net.RequestPost(Constant.QUERY_PLEDGE_CAR_MINE, map, new Response.Listener<String>(){

				@Override
				public void onResponse(String result) {
					try{
						if (result!= null &&!result.equals("") && !result.equals("[]")){
							if (result.equals(Constant.FAILURE)){
								
							}else{
								List<Car> list = JSON.parseArray(result,
							            Car.class);
								if (!list.isEmpty()){
									car2.addAll(list);
									adapter2.notifyDataSetChanged();
								}
							}						
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}	
			});
			
			
		
	}
	/**
	 * Same as getCars2 for the third list, filtered by phone and the finished-order status, and
	 * appended to car3.
	 */
	private void getCars3(Integer count,Integer count_end){
		HashMap<String,String> map = new HashMap<String,String>();

		Car c = new Car();
		c.setCount(count);
		c.setCount_end(count_end);
		c.setStatus1("完成订单");
		c.setPhone(phone);
		map.put("car", JSON.toJSONString(c));
			
		Net.RequestPost(Constant.QUERY_PLEDGE_CAR_MINE, map, new Response.Listener<String>(){

				@Override
				public void onResponse(String result) {
					try{
						if (result!= null &&!result.equals("") && !result.equals("[]")){
							if (result.equals(Constant.FAILURE)){
								
							}else{
								List<Car> list = JSON.parseArray(result,
							            Car.class);
								if (!list.isEmpty()){
									car3.addAll(list);
									adapter3.notifyDataSetChanged();
								}
							}						
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}	
			});					
		
	}
	/**
	 * Posts the prepared copy to the add endpoint. A null body, "[]", "no" or Constant.FAILURE
	 * shows a busy-network toast. Any other body counts as success, and the same copy is appended
	 * to car2 so the second tab shows it at once, with the count2 window left as it was.
	 */
	private void handle(final Car c){
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("car", JSON.toJSONString(c));
 		Net.RequestPost(Constant.ADD_PLEDGE_CAR, map, new Response.Listener<String>(){

				@Override
				public void onResponse(String result) {
					if (result == null || result.equals("[]") || 
							result.equals("no") || result.equals(Constant.FAILURE)){
						Toast.makeText(ZhiyaActivity.this, "网络繁忙", Toast.LENGTH_SHORT).show();
					} else{
						car2.add(c);
						adapter2.notifyDataSetChanged();
						Toast.makeText(ZhiyaActivity.this, "已加入订单", Toast.LENGTH_SHORT).show();						
					}
				}	
			});
	}
	////////////////////////////////////// 工具//////////////////////////////////////
	 private void dial(String phone) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			// Any failure, such as no app handling the intent, is printed and ignored.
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
	  * Both the back key and BaseActivity's back(View) handler simply finish this activity, so no
	  * result is returned to the caller.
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
