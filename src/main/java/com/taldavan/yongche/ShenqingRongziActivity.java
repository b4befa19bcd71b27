/*
 * Lets the user fill in and submit a Rongzi application. A brand is picked from a list dialog and
 * kept in the brand button's text, and four text fields hold the remaining details. publish checks
 * the inputs in order, builds a Rongzi from them and the cached phone number, then update_rongzi
 * posts it as JSON. The screen closes only when the server reply is not empty, "[]" or the failure
 * constant. Otherwise it stays open with the input intact.
 */
package com.taldavan.yongche;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.controller.MyChoiceDialog;
import com.valvolix.driver.R;
import com.domain.Rongzi;
import com.hyphenate.chatuidemo.ui.BaseActivity;
import com.utils.Cache;
import com.utils.Constant;
import com.utils.Net;

import java.util.HashMap;

/** 申请融资信息 */
public class ShenqingRongziActivity extends BaseActivity {
	/**
	 * In publish, brand1 feeds setChexi, brand2 feeds setChexing, color1 feeds setCheneiyanse and
	 * color2 feeds setChewaiyanse.
	 */
	private EditText	brand1, brand2, color1, color2;
	/**
	 * Its visible text is the only place the chosen brand is stored, always in the form "汽车品牌："
	 * plus the name.
	 */
	private Button		brand;
	/**
	 * Built by publish and then read by update_rongzi, so update_rongzi must only run after
	 * publish has filled it.
	 */
	private Rongzi		rongzi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenqing_rongzi);
		initViews();
	}

	private void initViews() {
		brand1 = (EditText) findViewById(R.id.brand1);
		brand2 = (EditText) findViewById(R.id.brand2);
		color1 = (EditText) findViewById(R.id.color1);
		color2 = (EditText) findViewById(R.id.color2);
		brand = (Button) findViewById(R.id.brand);
		// Starts with a brand already chosen, so the button text is never blank after setup.
		brand.setText("汽车品牌：大众");
	}
	//汽车品牌选择
	public void brand(View v) {
		// The array order is the order the dialog lists the choices.
		final String[] array = new String[] { 
				"宝马",
				"奔驰", 
				"奥迪", 
				"大众",
				"比亚迪", 
				"现代", 
				"丰田", 
				"本田", 
				"别克", 
				"福特", 
				"日产", 
				"哈弗", 
				"起亚", 
				"宝骏", 
				"保时捷",
				
				"北京",
				"雪佛兰", 
				"北汽幻速", 
				"北汽绅宝", 
				"北汽威旺", 
				"北汽新能源",
				"北汽制造", 
				"标致", 
				"宾利", 
				"长安", 
				"长安商用", 
				"长城", 
				"东风",
				"东风风度", 
				"东风风光", 
				"东风风神", 
				"东风风行", 
				"东风小康",
				
				"东南",
				"法拉利", 
				"广汽传祺", 
				"广汽吉奥", 
				"海马", 
				"Jeep",
				"吉利汽车", 
				"江淮", 
				"江铃", 
				"江铃集团轻汽", 
				"捷豹", 
				"凯迪拉克",
				"兰博基尼", 
				"劳斯莱斯",
				"雷克沙斯", 
				"力帆", 
				"林肯",
				"铃木", 
				"路虎", 
				"马自达",
				
				"奇瑞", 
				"启辰", 
				"smart", 
				"三菱",
				"斯巴鲁", 
				"特斯拉", 
				"腾势", 
				"沃尔沃", 
				"五菱汽车", 
				"雪铁龙",
				"野马汽车", 
				"一汽", 
				"中华", 
				"中兴", 
				"众泰",
				
				"陕汽通家", 
				"哈飞", 
				"海格", 
				"悍马", 
				"恒天", 
				"红旗", 
				"华凯", 
				"华利", 
				"奔腾", 
				"布加迪",
				"昌河", 
				"成功汽车", 
				"DS", 
				"道奇", 
				"菲亚特",
				"阿斯顿·马丁", 
				"安凯客车", 
				"巴博斯", 
				"宝沃", 
				"福迪", 
				"福田", 
				"福汽启腾", 
				"GMC", 
				"观致", 
				"光冈", 
				"华普", 
				"华颂", 
				"华泰", 
				"华泰新能源", 
				"黄海",
				
				"金杯", 
				"金龙", 
				"金旅", 
				"九龙", 
				"KTM", 
				"卡尔森", 
				"卡升",
				"卡威", 
				"开瑞", 
				"凯翼",
				"康迪", 
				"科尼塞克", 
				"克莱斯勒", 
				"LOCAL MOTORS",
				"劳伦士", 
				"雷丁",
				"雷诺",
				"理念", 
				"莲花汽车", 
				"猎豹汽车", 
				"陆地方舟", 
				"陆风", 
				"路特斯",
				"MG", 
				"MINI",
				"玛莎拉蒂", 
				"迈巴赫", 
				"迈凯伦", 
				"摩根",
				"纳智捷", 	
				"南京金龙",
				"讴歌", 
				"欧宝", 
				"欧朗",
		        "帕加尼", 
		        "前途",
				"荣威", 
				"如虎", 
				"瑞麒", 
				"赛麟", 
				"上汽大通", 
				"世爵", 
				"双环",
				"双龙", 
				"思铭", 
				"斯达泰克",
				"斯柯达", 
				"泰卡特", 
				"威麟", 
				"威兹曼",
				"潍柴英致", 
				"五十铃", 
				"西雅特", 
				"新凯", 
				"依维柯",
				"英菲尼迪", 
				"永源", 
				"知豆"
		};
		// The callback overwrites the button text with the same prefix that publish later strips
		// off.
		MyChoiceDialog.showListChoieDialog(this, array, new MyChoiceDialog.ChoiceDialogCallback() {
			@Override
			public void getChoiceResult(String choice_result) {
				// Choosing again simply replaces the previous brand.
				brand.setText("汽车品牌："+choice_result);
			}
		});
	}

	/** 发布 */
	public void publish(View v) {
		// Trimming means input made only of spaces counts as empty in the checks below.
		String brand1_ = brand1.getText().toString().trim();
		String brand2_ = brand2.getText().toString().trim();
		String color1_ = color1.getText().toString().trim();
		String color2_ = color2.getText().toString().trim();
		String brand_ = brand.getText().toString().trim();
		// Checks run top to bottom, and only the first empty field gets a toast, so the user fixes
		// one field at a time.
		if ("".equals(brand_))
			Toast.makeText(ShenqingRongziActivity.this, "请填写品牌", Toast.LENGTH_LONG).show();
		else if ("".equals(brand1_))
			Toast.makeText(ShenqingRongziActivity.this, "请填写车系", Toast.LENGTH_LONG).show();
		else if ("".equals(brand2_))
			Toast.makeText(ShenqingRongziActivity.this, "请填写车型", Toast.LENGTH_LONG).show();
		else if ("".equals(color1_))
			Toast.makeText(ShenqingRongziActivity.this, "请填写车内颜色", Toast.LENGTH_LONG).show();
		else if ("".equals(color2_))
			Toast.makeText(ShenqingRongziActivity.this, "请填写车外颜色", Toast.LENGTH_LONG).show();
		else {
			// A fresh object is built on each successful publish, so a second tap sends a new
			// record and does not resend the old one.
			rongzi = new Rongzi();
			String phone = Cache.getString(ShenqingRongziActivity.this, Constant.SP, "phone");
			rongzi.setCheneiyanse(color1_);
			rongzi.setChewaiyanse(color2_);
			rongzi.setChexi(brand1_);
			rongzi.setChexing(brand2_);
			// Removes the display prefix to store only the name. For example, "汽车品牌：大众" becomes
			// "大众".
			rongzi.setPinpai(brand_.replace("汽车品牌：", ""));
			// The id joins the phone and the current milliseconds. For phone "p" at 5 ms it would
			// be "p_5". The timestamp is read again on the next line, so the two values can differ
			// by a few milliseconds.
			rongzi.setRongzi_id(phone + "_" + System.currentTimeMillis());
			rongzi.setShijian(System.currentTimeMillis());
			rongzi.setYonghu_id(phone);
			// This is the starting status text. RongziDingdanActivity shows it unlabelled in its
			// list.
			rongzi.setType("已提交申请");
			update_rongzi(Constant.ADD_RONGZI);
		}
	}

	/** 向服务器登记 ： 融资 */
	private void update_rongzi(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Sent under the same "rongzi" form key that the Rongzi list query uses.
		map.put("rongzi", JSON.toJSONString(rongzi));
		Net.RequestPost(url, map, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					// Any other reply is taken as success and closes the form. A rejected reply
					// leaves it open without a message.
					if (!result.equals("") && !result.equals("[]") && !result.equals(Constant.FAILURE)) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Leaving this way discards anything typed, because nothing is saved.
		finish();
	}

	@Override
	public void back(View view) {
		finish();
	}

}
