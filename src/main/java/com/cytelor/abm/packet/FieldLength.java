package com.cytelor.abm.packet;

/**字段长度定义
 * 定义字段长度
 */
public interface FieldLength {
	/**
	 * Fields of size 1, 2 or 4 that precede text are length prefixes, so SIZE 1 caps that text at
	 * 255 encoded bytes.
	 */
	public static final int ACCOUNT = 1;	//账号
	public static final int PASSWD = 1;	//密码
	public static final int TYPE = 1;	//报文类型
	/**
	 * Time, file and call ids are 8 bytes, matching a Java long.
	 */
	public static final int TIME = 8; //时间
	public static final int SIZE = 1; //长度
	/**
	 * SIZE_SHORT, SIZE_INT and SIZE_LONG give the widths of a short, an int and a long on the
	 * wire.
	 */
	public static final int SIZE_SHORT = 2; //长度
	public static final int SIZE_INT = 4; //长度
	public static final int SIZE_LONG = 8; //长度
	
	  
	public static final int TOKEN = 1;	//TOKEN
	public static final int VERSION = 1;	//客户端版本
	public static final int REMIND = 1;	//是否推送消息
	public static final int BUMP = 1;	//蹦蹦状态
	public static final int MESSAGE_REMIND = 1;	//接收到消息后是否推送通知
	public static final int DES = 1;	//判断登录信息
	public static final int STATE = 1;	//订单状态

	public static final int FILE_TYPE = 1;	//文件类型
	public static final int LASTUP_TIME = 8;	//最后上线时间
	public static final int FILE_ID = 8;	//文件ID
	/**
	 * User ids are 4 bytes, matching a Java int.
	 */
	public static final int USER_ID = 4;	//用户ID
	
	public static final int GROUPID = 4;	//分组ID
	public static final int EVENT = 1;	//事件类型
	public static final int CALLER_TYPE = 1;	//主被叫
	public static final int CALL_LOCAL_STATUS = 1;	//本地留存接听状态
	public static final int BALANCE = 4;	//账户余额
	public static final int RANCODE = 1;	//随机数
	public static final int ID = 1;	//id
	public static final int GIFT_ID = 4;	//礼物ID
	
	/**
	 * A 2-byte prefix allows longer text than the 1-byte prefixes used by most url fields.
	 */
	public static final int AUDIO_URL = 2;	//录音url
	public static final int THUMB_URL = 1;	//缩略图
	public static final int CALL_ID = 8;
	public static final int CALL_TYPE = 1;
	public static final int CONTENT_STYLE = 1;

	public static final int CATEGORY_ID = 4;	//目录跳转的id
	public static final int SUTRA_ID = 4;  //经文id
	public static final int CHAT_ID = 4;  //聊天室id
	public static final int FILE_EXT = 1; //扩展名
	
	public static final int COVER_URL = 1;	//封面图
	public static final int MY_SCORE = 1;	//关于我评分
	public static final int VIEW_COUNT = 4;	//播放量
	public static final int COMMENT_COUNT = 4;	//评论数
	public static final int LIVE_URL = 1;	//直播url
	public static final int BIG_IMG_URL = 1;	//大图url
	public static final int SMALL_IMG_URL = 1;	//小图url
	public static final int COIN_NUM = 4;	//乐布数量
	public static final int VERSION2 = 2;	//客户端版本
	/**
	 * Intro, content and other long text use a 2-byte prefix, so they may run past 255 bytes.
	 */
	public static final int INTRO = 2;	//简介
	public static final int DESCRIPTION = 1;	//关于我
	public static final int CONTENT_TYPE = 1;	//内容类型
	public static final int COMMENT_ID = 4;	//评论ID
	public static final int CONTENT = 2;	//内容
	public static final int TIME_OUT = 2;	//超时时间
	public static final int MASTER = 2;	//法师名字
	public static final int LECTION = 2;	//讲座名字
	
	public static final int SCORE_TIMES = 4;	//总评分次数 
	public static final int SCORE = 4;	//总的评分
	public static final int ATTENTION_NUM		 = 4;//关注人数
	public static final int FANS_NUM		 = 4; //粉丝人数

	public static final int GIFT_CATEGORY_ID	 = 4;	//礼物目录ID

	public static final int HAUNT	 = 1; //常驻品牌
	public static final int STRING_TYPE	 = 1; //字符串类型）
	public static final int DATA	 = 2; //传过来的数据

	public static final int CONTENT_ID	 = 8;	//内容ID
	public static final int TOKEN_CODE	 = 2;	//验证码

	public static final int RESPONSE	 = 1;	//回复
	public static final int DESCRIPTION2	 = 2;	//简介
	public static final int NAME	 = 1;	//姓名
	public static final int NAME2	 = 2;	//姓名

	public static final int DAYS	 = 4;	//天数
	public static final int EXP	 = 4;	//经验值
	public static final int SMSCNUM	 = 1;	//短信验证码
	public static final int MOBILE	 = 1;	//手机号
	public static final int PHOTO	 = 2;	//房间头像
	public static final int MEMBERS_ID	 = 1;	//主播F2

	public static final int BIRTHDAY	 = 1;	//生日
	public static final int SEX	 = 1;	//性别
	public static final int CALL_REMIND	 = 1;	//来电推送消息
	public static final int IS_REBATE	 = 1;	//是否是返现充值
	public static final int CHAT_CATEGORY	 = 1;	//聊天室分类  1：专业级认证   0：一般认证

	public static final int EMAIL	 = 1;	//邮箱地址
	public static final int EMAIL_VERIFIED	 = 1;	//邮箱验证码
	public static final int MOBILE_VERIFIED	 = 1;	//手机验证码
	public static final int ACT_STATUS	 = 1;

	public static final int SIGNATURE	 = 1;	//个性签名
	public static final int FOND	 = 1;	//喜爱
	public static final int ACCOUNT_TYPE	 = 1;	//账号类型
	public static final int AVATAR	 = 1;	//头像
	public static final int CLIENT_ID		 = 1;	//客户端唯一id
	public static final int GIFT_BOX_ID = 4;	//礼物盒ID
	public static final int CAREER   = 1;	//职业
	public static final int PEOPLE_NUM   = 4;	//房间人数
	
	public static final int USER_TYPE	 = 1;//用户类型
	public static final int WIDTH	 = 4;	//宽度
	public static final int HEIGHT	 = 4;	//高度

	public static final int SCHOOL = 1; //所属学校
	
	public static final int LOGIN_TYPE		 = 1;	//登录类型 00 直接登录 01 信信云登录
	
	public static final int REBATE_CONDITION		 = 4;	//返现满足充值
	public static final int REBATE_PRICE  = 4;	//返现金额
	public static final int REBATE_RECYCLING_PRICE		 = 4;	//返现回收金额
	public static final int RECYCLING_PRICE    = 4;//立即回收的金额
	public static final int REBATE_EXPIRY_TIME = 8;	//返现过期时间
	public static final int ROOM_ID  = 4;	//房间id
	public static final int SHARE_ID  = 4;	//分享id

	public static final int RANK  = 4;	//排名

	public static final int IP = 1;  //IP地址
	public static final int IN_PRICE = 4; //积分
	public static final int COMMAND = 2; //指令
	/**
	 * The key field is a fixed 8 bytes rather than length-prefixed.
	 */
	public static final int DES_KEY	 = 8; //秘钥

	public static final int DBID = 2;
	public static final int GIFT_NAME = 1;	//礼物名称
	public static final int GIFT_NUM = 4;	//礼物数量
	public static final int GIFT_RECORD_ID = 8;	//礼物记录ID
	public static final int GIFT_TYPE = 1;	//礼物类型
	public static final int GIFT_URL = 1;	//礼物url
	public static final int INVITER_ID = 4;	//邀请人ID
	public static final int JDATA = 1;
	public static final int KEY = 1;
	public static final int LAT = 1;	//纬度
	public static final int LON = 1;	//经度
	public static final int LOCAL_ID = 8;	//本地ID
	public static final int NUM = 4;	//数量
	public static final int PHOTO_ID = 4;	//照片ID
	public static final int PICTURE = 1;	//图片
	public static final int PLAY_TIMETIME = 4;
	public static final int PRICE = 4;	//价格
	public static final int PUSH_URL = 1;	//推流url
	public static final int RELATION = 1;	//关系
	public static final int START_ID = 8;	//开始ID
	public static final int STATUS = 1;	//状态
	public static final int TOTAL_AMOUNT = 4;	//总数量
	public static final int TOTAL_PRICE = 4;	//总价格
	public static final int UNIT = 1;	//单位
	public static final int URL = 1;	//url
}
