/*
 * Runs a test-drive booking form: several buttons open pickers (documents to bring, city, date and
 * time, car brand), and each picker's callback writes its choice back into that button's label
 * behind a fixed prefix. publish reads the labels and text fields, checks them in a fixed order,
 * strips the prefixes, fills a Shijia record and passes it to update_shijia. update_shijia posts
 * the record as JSON and closes the screen only on a non-empty reply. The date picker's OK handler
 * is the only place that sets datetime, so a time must be confirmed there before publish will
 * submit.
 */
package com.taldavan.yongche;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.controller.MyChoiceDialog;
import com.valvolix.driver.R;
import com.sxkeji.timeswitch.widget.DatePicker;
import com.sxkeji.timeswitch.widget.TimePicker;
import com.utils.Constant;
import com.utils.Net;
import com.ywl5320.pickaddress.ChangeAddressDialog;

import java.util.Calendar;
import java.util.HashMap;

public class YuyueShijiaActivity extends com.hyphenate.chatuidemo.ui.BaseActivity
{
	/**
	 * Built in publish and read by update_shijia, so it must be filled before the post is sent.
	 */
	private com.domain.Shijia shijia;
	private Calendar calendar;
	/**
	 * Dates are held as yyyyMMdd ints so a plain int compare orders them; for example month 3, day
	 * 7 of year Y gives Y*10000+307.
	 */
	private int currentDay;
	private int selectDay;
	/**
	 * Hours come from HOUR_OF_DAY, so they range from 0 to 23.
	 */
	private int currentHour;
	private int selectHour;
	private int currentMinute;
	private int selectMinute;
	private DatePicker dp_test;
	private TimePicker tp_test;
	private ListView lv;
	private LinearLayout layout;
	private PopupWindow pw;
	private EditText brand1,brand2;
	private Button brand,files,city,time;
	private EditText address,remarks;
	/**
	 * The date and time strings are joined into the time label and later parsed by
	 * Datetime.getLongTime, so their format must match what that parser expects.
	 */
	private String selectTime;
	private String selectDate;
	private TextView tv_ok,tv_cancel;
	/**
	 * Stays 0 until the popup's OK accepts a time, and publish treats 0 as "no time chosen".
	 */
	private Long datetime  =0L;
    /**
     * Order matters: the dialog's list position i is read back as documents[i], and only index 0
     * starts checked.
     */
    private String[] documents = {"身份证","驾驶证","房产证","6个月银行对账单","营业执照","年报及上月报表"};


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_shijia);
		initViews();
    }
    private void initViews()
    {
		layout =(LinearLayout) findViewById(R.id.layout);
		brand1 =(EditText) findViewById(R.id.brand1);
		brand2 =(EditText) findViewById(R.id.brand2);
		time   =(Button) findViewById(R.id.time);
		// This default label shows a date three days ahead but leaves datetime at 0, so publish
		// still rejects it.
		time.setText("试驾日期："+com.utils.Datetime.getYMD(System.currentTimeMillis() +3*DateUtils.DAY_IN_MILLIS));
		city   =(Button) findViewById(R.id.city);
		city.setText("试驾城市：西安市");
		address=(EditText) findViewById(R.id.address);
		remarks=(EditText) findViewById(R.id.remark);
		brand  =(Button) findViewById(R.id.brand);
		brand.setText("汽车品牌：大众");
		files  =(Button) findViewById(R.id.files);
		files.setText("携带物品：身份证");
	}
	
	// 携带物品
	public void files(View view)
	{
        showMultiChoiceItems();
	}
	
	private void showMultiChoiceItems()
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("请选择您能携带的物品：")
		.setMultiChoiceItems(documents, new boolean[]{true, false, false, false, false,false}, new DialogInterface.OnMultiChoiceClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked)
					{
						
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String message = "携带物品：";
						boolean anyChecked = false;
						for(int i=0; i<documents.length; i++)
						{
							// lv is assigned only after create(), but this handler runs after
							// show(), so it is set by then. List positions match indexes into
							// documents, so the checked state is read back from the dialog's list.
							if(lv.getCheckedItemPositions().get(i))
							{
								anyChecked = true;
								// With the first and third items checked, the label becomes
								// "携带物品：1、身份证；3、房产证；".
								message += (i+1)+"、"+lv.getAdapter().getItem(i)+"；";
							}
						}
						if(anyChecked)
						{
							files.setText(message);
						}
						else
						{
							// The files label keeps its previous value when nothing is checked.
							new AlertDialog.Builder(YuyueShijiaActivity.this).setMessage("您未选择任何物品")
							.show();
						}
					}
				}).setNegativeButton("取消", null)
				.create();
		lv = dialog.getListView();
		dialog.show();
	}	

	// 试驾城市
	public void city(View view)
	{
		final ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(this);
		// Preselects the default province and city shown in the label.
		mChangeAddressDialog.setAddress("陕西", "西安");
		mChangeAddressDialog.show();
		// The listener is attached after show(), but it fires only on a later user click.
		mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener()
		{
			@Override
			public void onClick(String province, String city)
			{
				YuyueShijiaActivity.this.city.setText("试驾城市："+province+"-"+city);
			}
		});
	}
	
	/*******************************			日期时间 选择器	*********************************/	
 	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener()
	{
		@Override
		public void onChange(int year, int month, int day, int day_of_week)
		{
			// The whole date, as yyyyMMdd, is kept for the past-time check in the OK handler.
			YuyueShijiaActivity.this.selectDay =year*10000+month*100+day;
			YuyueShijiaActivity.this.selectDate   =year+"年"
												+(month<10 ?"0"+month:month)+"月"
												+(day<10 ?"0"+day:day)+"日";
		}
	};
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener()
	{
		@Override
		public void onChange(int hour, int minute)
		{
			// Zero-padding keeps the text fixed-width: 9:05 becomes "09时05分".
			YuyueShijiaActivity.this.selectTime   =(hour <10 ?"0"+hour :hour)+"时"
												+(minute <10 ?"0"+minute :minute)+"分";
			YuyueShijiaActivity.this.selectHour   =hour;
			YuyueShijiaActivity.this.selectMinute =minute;
		}
	};
	/**
	 * Each call resets every selection to the current moment and builds a new popup. If the
	 * pickers are never moved, OK accepts the current minute, because selectMinute equals
	 * currentMinute.
	 */
	private void initCalendar()
	{
		calendar = Calendar.getInstance();
		View  view = View.inflate(this,R.layout.dialog_select_time,null);
		int day =calendar.get(Calendar.DAY_OF_MONTH);
		int month =calendar.get(Calendar.MONTH)+1;
	    selectDate   =calendar.get(Calendar.YEAR)+"年"
								+(month<10 ?"0"+month:month)+"月"
								+(day<10 ?"0"+day:day)+"日";
		// Computed once per popup, so "now" is fixed at the moment the popup opened, not when OK
		// is pressed.
		currentDay   =calendar.get(Calendar.YEAR)*10000+month*100+day;
	    selectDay    =currentDay;
	    currentMinute=calendar.get(Calendar.MINUTE);
	    selectMinute =currentMinute;
	    currentHour  =calendar.get(Calendar.HOUR_OF_DAY);
		selectHour   =currentHour;
		selectTime	 =(currentHour <10 ?"0"+currentHour :currentHour)+"时"
		                	+(currentMinute <10 ?"0"+currentMinute :currentMinute)+"分";		
		dp_test =(DatePicker) view.findViewById(R.id.dp_test); 
		tp_test =(TimePicker) view.findViewById(R.id.tp_test);
		tv_ok  =(TextView) view.findViewById(R.id.tv_ok);
		tv_cancel =(TextView) view.findViewById(R.id.tv_cancel);
		dp_test.setOnChangeListener(dp_onchanghelistener);
		tp_test.setOnChangeListener(tp_onchanghelistener);
		// The true flag makes the popup focusable, so it takes touches until it is dismissed.
		pw =new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		pw.showAtLocation(layout,Gravity.NO_GRAVITY,0,0);
		tv_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clickedView)
			{
				// Produces text such as "…年03月07日09时05分", which becomes the label and is also
				// parsed into datetime.
				String selected =selectDate+selectTime;
				// The whole date is compared with today's: an earlier day is refused, and a later day
				// skips the hour and minute checks.
				if(YuyueShijiaActivity.this.selectDay<YuyueShijiaActivity.this.currentDay)
				{
					Toast.makeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT).show();
				}
				else if(YuyueShijiaActivity.this.selectDay==YuyueShijiaActivity.this.currentDay)
				{
					if(YuyueShijiaActivity.this.selectHour<YuyueShijiaActivity.this.currentHour)
					{
						Toast.makeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT).show();					
					}
					else if(YuyueShijiaActivity.this.selectHour==YuyueShijiaActivity.this.currentHour)
					{
						if(YuyueShijiaActivity.this.selectMinute<YuyueShijiaActivity.this.currentMinute)
						{
							Toast.makeText(getApplicationContext(),"不能选择过去的时间\n        请重新选择",Toast.LENGTH_SHORT).show();
						}
						else
						{
							YuyueShijiaActivity.this.time.setText(selected);
							// Only the check against 0 in publish uses this value; the submitted
							// time is parsed again from the label.
							YuyueShijiaActivity.this.datetime =com.utils.Datetime.getLongTime(selected);
							pw.dismiss();
						}
					}
					else
					{
						YuyueShijiaActivity.this.time.setText(selected);
						YuyueShijiaActivity.this.datetime =com.utils.Datetime.getLongTime(selected);						
						pw.dismiss();
					}
				}
				else
				{	
					YuyueShijiaActivity.this.time.setText(selected);
					YuyueShijiaActivity.this.datetime =com.utils.Datetime.getLongTime(selected);
					pw.dismiss();
				}	
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clickedView)
			{			
				pw.dismiss();
			}
		});
	}
	// 预约时间
	public void time(View view)
	{
		initCalendar();
	}
	
	// 汽车品牌
	public void brand(View view)
	{
		MyChoiceDialog.showListChoieDialog(
		this, // 作用域: 上下文
		new String[]{"宝马", "奔驰","奥迪","大众", "比亚迪","现代","丰田","本田","别克","福特","日产","哈弗","起亚","宝骏","保时捷","北京","雪佛兰","北汽幻速","北汽绅宝","北汽威旺","北汽新能源","北汽制造","标致","宾利","长安","长安商用","长城","东风","东风风度","东风风光","东风风神","东风风行","东风小康","东南","法拉利","广汽传祺","广汽吉奥","海马","Jeep","吉利汽车","江淮","江铃","江铃集团轻汽","捷豹","凯迪拉克","兰博基尼","劳斯莱斯","雷克沙斯","力帆","林肯","铃木","路虎","马自达","奇瑞","启辰","smart","三菱","斯巴鲁","特斯拉","腾势","沃尔沃","五菱汽车","雪铁龙","野马汽车","一汽","中华","中兴","众泰","陕汽通家","哈飞","海格","悍马","恒天","红旗","华凯","华利","奔腾","布加迪","昌河","成功汽车","DS","道奇","菲亚特","阿斯顿·马丁","安凯客车","巴博斯","宝沃","福迪","福田","福汽启腾","GMC","观致","光冈","华普","华颂","华泰","华泰新能源","黄海","金杯","金龙","金旅","九龙","KTM","卡尔森","卡升","卡威","开瑞","凯翼","康迪","科尼塞克","克莱斯勒","LOCAL MOTORS","劳伦士","雷丁","雷诺","理念","莲花汽车","猎豹汽车","陆地方舟","陆风","路特斯","MG","MINI","玛莎拉蒂","迈巴赫","迈凯伦","摩根","纳智捷","南京金龙","讴歌","欧宝","欧朗","帕加尼","前途","荣威","如虎","瑞麒","赛麟","上汽大通","世爵","双环","双龙","思铭","斯达泰克","斯柯达","泰卡特","威麟","威兹曼","潍柴英致","五十铃","西雅特","新凯","依维柯","英菲尼迪","永源","知豆"},
		new MyChoiceDialog.ChoiceDialogCallback()
		{
			@Override
			public void getChoiceResult(String choice_result)
			{
				YuyueShijiaActivity.this.brand.setText("汽车品牌："+choice_result);
			}
		});
	}
	
	// 提交
	public void publish(View view)
	{
		// The brand, city, time and files values come from button labels that still carry their
		// prefixes at this point.
		String pinpai = brand.getText().toString().trim();
		String chexi  = brand1.getText().toString().trim();
		String chexing= brand2.getText().toString().trim();
		String shijia_shijian = time.getText().toString().trim();
		String shijia_dizhi   = address.getText().toString().trim();
		String chenshi =city.getText().toString().trim();
		String beizhu = remarks.getText().toString().trim();
		String wupin  = files.getText().toString().trim();
		// Brand, city and files labels are always set with prefix text here, so their empty checks
		// pass; in practice the checks that stop submission are the edit texts and datetime.
		if("".equals(pinpai))
		{
			Toast.makeText(this,"请填写品牌",Toast.LENGTH_LONG).show();
			return;
		}
		else if("".equals(chexi))
		{
			Toast.makeText(this,"请填写车系",Toast.LENGTH_LONG).show();
			return;
		}
		else if("".equals(chexing))
		{
			Toast.makeText(this,"请填写车型",Toast.LENGTH_LONG).show();
			return;
		}
		else if(datetime ==0)
		{
			Toast.makeText(this,"请填写试驾时间",Toast.LENGTH_LONG).show();
			return;
		}
		else if("".equals(shijia_dizhi))
		{
			Toast.makeText(this,"请填写具体试驾地址",Toast.LENGTH_LONG).show();
			return;
		}
		else if("".equals(chenshi))
		{
			Toast.makeText(this,"请填写城市",Toast.LENGTH_LONG).show();
			return;
		}
		else if("".equals(beizhu))
		{
			Toast.makeText(this,"请填写备注",Toast.LENGTH_LONG).show();
			return;
		}
		else if("".equals(wupin))
		{
			Toast.makeText(this,"请填写携带物品",Toast.LENGTH_LONG).show();
			return;
		}
		else
		{
			// The user's phone from the cache serves as the user id and as the first part of the
			// record id.
			String phone =com.utils.Cache.getString(this, Constant.SP, "phone");
			shijia =new com.domain.Shijia();
			shijia.setBeizhu(beizhu);
			shijia.setChenshi(chenshi.replace("试驾城市：",""));
			shijia.setChexi(chexi);
			shijia.setChexing(chexing);
			shijia.setDizhi(shijia_dizhi);
			shijia.setPinpai(pinpai.replace("汽车品牌：", ""));
			// The id combines phone and current millis, for example phone_1700000000000, so two
			// quick submits from one phone still get different ids.
			shijia.setShijia_id(phone+"_"+System.currentTimeMillis());
			// Parsed from the label with its prefix removed rather than from datetime; after OK
			// both come from the same selected string.
			shijia.setShijian(com.utils.Datetime.getLongTime(shijia_shijian.replace("试驾日期：", "")));
			shijia.setWupin(wupin.replace("携带物品：",""));
			shijia.setYonghu_id(phone);
			shijia.setType("已提交申请");
			
			update_shijia(Constant.ADD_SHIJIA);
		}
		
		
	}

	  private void  update_shijia(String url)
		{
			HashMap<String,String> map =new HashMap<String, String>();
			// The whole record travels as a single form field named "shijia", serialized by
			// fastjson.
			map.put("shijia",JSON.toJSONString(shijia));			
			Net.RequestPost(url, map, new com.android.volley.Response.Listener<String>()
			{
				@Override
				public void onResponse(String result)
				{
					try
					{	
						// Any reply other than empty, "[]", "null" or the failure marker closes
						// the screen. Otherwise the screen stays open and tells the user. A null
						// reply throws, and the exception is only logged.
						if(!result.equals("")&&!result.equals("[]")&&!result.equals("null")&&!result.equals(Constant.FAILURE))
						{
							finish();
						}
						else
						{
							Toast.makeText(YuyueShijiaActivity.this,"网络繁忙",Toast.LENGTH_SHORT).show();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}					
				}
			});
		}

	  @Override
	  public void onBackPressed()  
		{  
		   // Closes directly, with no confirmation and no saving of the form.
		   finish();  
		}

		/**
		 * 点击返回按钮
		 * @param view
		 */
		@Override
		public void back(View view)
		{
			// The back button in the layout does the same as the system back key.
			finish();
		}

}
