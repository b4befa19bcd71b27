/*
 * App-wide constants: the preferences file name used by Cache, the server base from which every
 * endpoint URL is concatenated, local folder names, marker strings that responses are compared
 * against, and chat-related keys and type codes. The final fields built from ip are fixed at
 * compile time, so Net.mapUrl is how requests are redirected to another host. Several fields are
 * non-final and can be reassigned at runtime.
 */
package com.utils;

public class Constant {

	/**
	 * Preferences file name; Cache.deleteCache clears exactly this file.
	 */
	public static final String SP = "yongche_driver";

	/**
	 * Non-final, so any code may overwrite it, and readers see the latest assignment.
	 */
	public static String admin_id = "13800000000";

	/**
	 * Request method codes as plain ints, separate from Volley's Request.Method values.
	 */
	public static final int GET = 1;
	public static final int POST = 2;

	/**
	 * Base of every endpoint below; Net.mapUrl swaps this prefix for the yongche.server system
	 * property when that property is set.
	 */
	public static final String ip = "http://203.0.113.10:8080";

	/**
	 * Image host prefix, which Net.mapUrl also rewrites.
	 */
	public static final String upyun_url = "http://images.example";

	/**
	 * Non-final default image URL; it begins with upyun_url, so Net.mapUrl rewrites it the same
	 * way.
	 */
	public static String default_icon_url = "http://images.example/yongche/img/12345678999_1462355189873.png!normal";

	// 手机存储地址
	public static final String YONGCHE_PATH = "/yongche";
	/**
	 * These folders have no trailing separator. Net.downloadImage appends the file name directly
	 * to its folder argument, so a folder passed there needs its own trailing slash.
	 */
	public static final String YONGCHE_FILE_PATH = YONGCHE_PATH + "/file";
	public static final String YONGCHE_IMG_PATH = YONGCHE_PATH + "/img";

	/**
	 * Each endpoint is a compile-time constant string, so other classes inline it and a change to
	 * ip takes effect only after a rebuild.
	 */
	public static final String REGISTER = ip + "/yongche/user/register.do";
	public static final String LOGIN = ip + "/yongche/user/login.do";
	public static final String UPDATE_PASSWORD = ip + "/yongche/user/update_password.do";
	public static final String UPDATE_NICKNAME = ip + "/yongche/user/update_nickname.do";
	public static final String UPDATE_PHONE = ip + "/yongche/user/update_phone.do";
	public static final String UPDATE_USER_ICON = ip + "/yongche/user/update_user_icon.do";
	public static final String UPDATE_DRIVER_ICON = ip + "/yongche/user/update_driver_icon.do";
	public static final String UPDATE_CAR_STATUS1 = ip + "/yongche/user/update_car_status1.do";
	public static final String UPDATE_CAR_STATUS2 = ip + "/yongche/user/update_car_status2.do";
	public static final String UPDATE_CAR_LOCATION = ip + "/yongche/user/update_car_location.do";
	public static final String UPDATE_SEX = ip + "/yongche/user/update_sex.do";
	public static final String UPDATE_AGE = ip + "/yongche/user/update_age.do";
	public static final String UPDATE_COMPANY = ip + "/yongche/user/update_company.do";
	public static final String UPDATE_INDUSTRY = ip + "/yongche/user/update_industry.do";
	public static final String UPDATE_CONTENT = ip + "/yongche/user/update_content.do";
	public static final String UPDATE_TITLE = ip + "/yongche/user/update_title.do";
	public static final String ADD_DRIVER_SET = ip + "/yongche/user/add_driver_set.do";
	public static final String LOAD_DRIVER_SET = ip + "/yongche/user/load_driver_set.do";
	public static final String UPDATE_SUIDAO = ip + "/yongche/user/update_driver_suidao.do";
	public static final String UPDATE_YUYUE = ip + "/yongche/user/update_driver_yuyue.do";
	public static final String UPDATE_PINCHE = ip + "/yongche/user/update_driver_pinche.do";
	public static final String UPDATE_JICHANG = ip + "/yongche/user/update_driver_jichang.do";
	public static final String UPDATE_JULI = ip + "/yongche/user/update_driver_juli.do";

	public static final String QUERY_PLEDGE_CAR_MINE = ip + "/yongche/user/query_pledge_car_mine.do";
	public static final String QUERY_NEWS = ip + "/yongche/user/query_news.do";
	public static final String QUERY_RENT_CAR_MINE_ALL = ip + "/yongche/user/query_rent_car_mine_all.do";
	public static final String QUERY_MAINTAIN_CAR_MINE = ip + "/yongche/user/query_maintain_car_mine.do";
	public static final String QUERY_ORDERS_ALL = ip + "/yongche/user/query_orders_all.do";

	public static final String QUERY_ORDERS2 = ip + "/yongche/user/query_orders2.do";
	public static final String UPDATE_VERSION = ip + "/yongche/version/find_version.do";

	public static final String QUERY_PLEDGE_CAR = ip + "/yongche/user/query_pledge_car.do";
	public static final String ADD_PLEDGE_CAR = ip + "/yongche/user/add_pledge_car.do";

	public static final String QUERY_COMMENT = ip + "/yongche/user/query_comment.do";

	public static final String QUERY_RENT_CAR = ip + "/yongche/user/query_rent_car.do";
	public static final String ADD_RENT_CAR = ip + "/yongche/user/add_rent_car.do";
	public static final String QUERY_RENT_CAR_TYPE = ip + "/yongche/user/query_rent_car_type.do";

	public static final String ADD_MAINTAIN_CAR = ip + "/yongche/user/add_maintain_car.do";
	public static final String UPDATE_MAINTAIN_CAR = ip + "/yongche/user/update_maintain_car.do";
	/**
	 * The shijia, rongzi and fangan endpoints use the /yizudaigou path instead of /user.
	 */
	public static final String QUERY_SHIJIA = ip + "/yongche/yizudaigou/query_shijia.do";
	public static final String ADD_SHIJIA = ip + "/yongche/yizudaigou/add_shijia.do";
	public static final String QUERY_RONGZI = ip + "/yongche/yizudaigou/query_rongzi.do";
	public static final String QUERY_YIZUDAIGOU_FANGAN = ip + "/yongche/yizudaigou/query_yizudaigou_fangan.do";
	public static final String ADD_RONGZI = ip + "/yongche/yizudaigou/add_rongzi.do";

	/**
	 * Marker strings compared with response bodies. Net.RequestPost passes FAILURE to its listener
	 * when a request errors, so a caller tests one value for both a failed request and a failure
	 * reply.
	 */
	public static final String ADMIN_CODE_ERROR = "com.yongche.admincode";
	public static final String PASSWORD_ERROR = "com.yongche.password";
	public static final String BAN = "com.yongche.ban";
	public static final String SUCCEED = "com.yongche.succed";
	public static final String FAILURE = "com.yongche.failure";

	// mipush key
	 public static String mipushAppid = "YOUR_MIPUSH_APP_ID";
	 /**
	  * Non-final, so they can be assigned at runtime before use.
	  */
	 public static String mipushAppkey = "YOUR_MIPUSH_APP_KEY";

	// 客服电话
	public static String phone = "4000000000";

	public static final String GET_SERVE = ip + "/yongche/serve/query_all.do";
	public static final String ADD_NEW_CAR = ip + "/yongche/user/add_new_car.do";

	/**
	 * extra user Id
	 */
	public static final String EXTRA_USER_ID = "userId";

	public static final String EXTRA_CHAT_TYPE = "chatType";

	/**
	 * 单聊
	 */
	public static final int CHATTYPE_SINGLE = 1;

	/**
	 * 群聊
	 */
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * 聊天室
	 */
	public static final int CHATTYPE_CHATROOM = 3;

	// account changed
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";

	public static final String CHAT_ROBOT = "item_robots";

	/**
	 * Attribute names are matched as exact strings, so renaming one stops lookups of messages
	 * stored under the old name.
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";


	public static final String MESSAGE_SERVICE = "com.che.message.service";
	//聊天室
	public static final String CHAT_ROOM = "item_chatroom";
	//群组
	public static final String GROUP_USERNAME = "item_groups";
	// 新朋友
		public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	// 群组和聊天室变化
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	// 联系人变化的广播
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
}
