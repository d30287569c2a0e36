/*
 * Holds the string keys under which report fields are named, split into eight nested holder
 * classes by report kind: common fields, on-demand playback, live playback, CGI requests,
 * recommendation, irdau, common events and user events. Every member is a public static final
 * String literal, so there is no state, no behaviour and no call order. The values are
 * compile-time constants that javac copies into each class that reads them, so a changed value
 * only reaches a caller once that caller is recompiled too.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

/**
 * 定义Report用到的key字符串
 *
 */
public class ReportKeys {
	
	/**
	 * Keys shared across reports, describing device, OS, app, account, network and the current
	 * play. Several literals here also appear in the playback groups below (guid, mcc, mnc,
	 * openid, devtype, app_package, extraInfo). A map filled from more than one group therefore
	 * holds a single entry for each shared literal.
	 */
	public static final class common {
		public static final String COMMON_GUID = "guid";			//GUID
		public static final String COMMON_OPEN_ID = "openid";		// 微信用户openid
		public static final String COMMON_OSVER = "os_ver";			//操作系统版本号
		public static final String COMMON_OSVER_INT = "os_ver_int"; //操作系统版本号 10进制
		public static final String COMMON_OS_BUILD_DISPLAY = "os_build_display";			//ROM 版本号
		public static final String COMMON_APPVER = "app_ver";		//软件版本号
		public static final String COMMON_APP_PACKAGE = "app_package"; // 应用包名
		public static final String COMMON_DEVMODEL = "dev_model";	//设备型号
		public static final String COMMON_IMEI = "imei";			//IMEI
		public static final String COMMON_IMSI = "imsi";			//IMSI
		public static final String COMMON_MAC = "mac";				//移动设备硬件地址
		public static final String COMMON_PLAYER_VER = "play_ver";	//播放器版本
		/**
		 * COMMON_EXTRA_INFO and COMMON_EXTRAINFO hold the same literal, so either name writes and
		 * reads the same field.
		 */
		public static final String COMMON_EXTRA_INFO = "extraInfo"; //extra info
		public static final String COMMON_EXTRAINFO = "extraInfo"; //extra info
		public static final String COMMON_NETMCC = "mcc";			//移动国家号
		public static final String COMMON_NETMNC = "mnc";			//移动网络号
		public static final String COMMON_USER_IP = "user_ip";		// 用户IP ipv4格式, 127.0.0.1
		public static final String COMMON_MOBILE_NETWORK_TYPE = "mobile_network_type";//运营商网络
		public static final String COMMON_MARKETID = "market_id";		//渠道编号
		/**
		 * The start-time and activate-time keys each come as a plain and a _jni variant; these are
		 * distinct strings and so name separate fields.
		 */
		public static final String COMMON_STARTTIME = "stick";			//总启动时间
		public static final String COMMON_STARTTIME_JNI = "stick_jni"; 	//总启动时间
		public static final String COMMON_ACTIVATETIME = "activate_time";		//总启动时间
		public static final String COMMON_ACTIVATETIME_JNI = "activate_time_jni";	//总启动时间
		public static final String COMMON_INSTALLTIME = "install_time";
		public static final String COMMON_MEM_TOTAL = "mem_total";		//总内存
		public static final String COMMON_MEM_AVAILABLE = "mem_available";	//可用内存
		public static final String COMMON_CPU_CURRENT_FREQ = "cpu_current_freq"; //CPU在某个采样点的频率
		public static final String COMMON_CPU_MAX_FREQ = "cpu_max_freq"; //CPU最大频率
		public static final String COMMON_CPU_CORE_NUM = "cpu_core_num"; //CPU核数
		public static final String COMMON_DISK_ROOT_TOTAL = "disk_root_total";  // 根目录总空间
		public static final String COMMON_DISK_ROOT_AVAILABLE = "disk_root_available";  // 根目录可用
		public static final String COMMON_DISK_EXTERNAL_TOTAL = "disk_external_total";  // sdcard总空间
		public static final String COMMON_DISK_EXTERNAL_AVAILABLE = "disk_external_available";  // sdcard可用
		public static final String COMMON_DISK_INTERNAL_TOTAL = "disk_internal_total";  // 缓存目录总空间
		public static final String COMMON_DISK_INTERNAL_AVAILABLE = "disk_internal_available";  // 缓存目录可用
		public static final String COMMON_CURRENT_TIME = "current_time"; // 事件发生的当前时间
		public static final String COMMON_SEQUENCE = "report_sequence";  // 连续上报同类事件的序列号
		public static final String COMMON_DEVTYPE = "devtype";		// 平台
		public static final String COMMON_PAY_TYPE = "pay_type";	//pay type
		public static final String COMMON_MAIN_LOGIN = "main_login";//主帐号  1: qq, 2:微信
		public static final String COMMON_DEVICEID = "devid";		//设备id

		/**
		 * This constant and cgi.BIZ_TYPE share the literal biz_type, while the live group names
		 * its business type biz, which is a different field.
		 */
		public static final String COMMON_BIZ_TYPE = "biz_type";	//业务类别: 1-News, 2-PPlive, 3-Video, 4-兼容老的
		
		public static final String COMMON_QQ = "qq";				//QQ号 字符串
		public static final String COMMON_VUSER_ID = "vuserid";
		public static final String COMMON_EVENT_TIME = "event_time";//事件发生的时间
		public static final String COMMON_PLAY_SERIAL_NUM = "play_serial_number"; // 本次播放的序列号
		public static final String COMMON_DOWNLOAD_AVG_SPEED = "p2p_download_avg_speed"; // P2P平均下载速度

		public static final String COMMON_RESOLUTION = "rslt";//分辨率
		public static final String COMMON_VINFO_DRM = "drm";// DRM 1是DRM 0是非DRM
		public static final String COMMON_VINFO_ENC = "enc";// Enc[0] 非Enc， enc[1]是Enc
		/**
		 * Network type is named net_type here, nettype in the live group and network in the
		 * on-demand group: three separate field names.
		 */
		public static final String COMMON_NETTYPE = "net_type";
		/**
		 * Distinct from the live group's playertype, which also carries a soft versus hard
		 * decoding code (10 or 11).
		 */
		public static final String COMMON_RETRY_TYPE = "retry_type"; //缓冲结束后，软解还是硬解
	}
	/**
	 * Keys for the on-demand playback report. KEY_GUID, KEY_MCC, KEY_MNC and KEY_WX_OPENID reuse
	 * the exact literals of the matching common keys.
	 */
	public static final class player_vod_process
	{
		public static final String KEY_FORMAT = "vformat";		// 格式
		public static final String KEY_VT = "vt";				// VT
		public static final String KEY_VID = "vid";				// 专辑ID
		public static final String KEY_IDX = "idx";				// 视频集数
		public static final String KEY_TYPE = "type";			// 点播
		public static final String KEY_VERSION = "version";		// 文件版本
		/**
		 * BossId and CheckSum are the only mixed-case values in this group, so a case-sensitive
		 * lookup must match that spelling exactly.
		 */
		public static final String KEY_BOSS_ID = "BossId";		// BOSSID
		public static final String KEY_LEVEL = "level";			// SDTFROM中的level
		public static final String KEY_RNUM = "rnum";			// 调用防作弊的次数
		public static final String KEY_CHECK_SUM ="CheckSum";	// CHECKSUM
		public static final String KEY_PVERSION = "pversion";	// 包版本或者SVN
		public static final String KEY_MDVERSION = "mdversion";
		public static final String KEY_PFVERSION = "pfversion";
		public static final String KEY_PLATFORM ="platform";	// 平台
		public static final String KEY_UIN ="uin";				// 用户ID
		public static final String KEY_GUID ="guid";			// 用户GUID
		/**
		 * Per its comment this is a 1/0 flag, whereas the live group sends nettype as a text such
		 * as 2G or WIFI.
		 */
		public static final String KEY_NETWORK ="network";		// 网络方式，网络标记1-wifi，0-2G/3G
		public static final String KEY_PTAG ="ptag";			// PTAG
		public static final String KEY_DEFN = "defn";			// 当前码流
		public static final String KEY_PREDEFN = "predefn";		// 最优码流
		public static final String KEY_BI = "bi";				// 点播文件码率
		public static final String KEY_BT = "bt";				// 点播开始的时间ft
		public static final String KEY_MCC ="mcc";				// 移动国家码mcc ,mnc
		public static final String KEY_MNC ="mnc";				// 移动网络码
		public static final String KEY_SSTRENGTH ="sstrength";	// 链接功满强度[0-9]
		public static final String KEY_DLTYPE ="dltype";		// 下载类型1点播不支持下载，2点播支持缓存下载
		public static final String KEY_LONGITUDE ="longitude";	// 经度
		public static final String KEY_LATITUDE ="latitude";	// 维度
		public static final String KEY_EMSG ="emsg";			// 原始失败原因
		public static final String KEY_VAL ="val";				// string(255)自定义字段
		public static final String KEY_VAL1 ="val1";			// string(255)自定义字段
		public static final String KEY_VAL2 ="val2";			// int(1024)自定义字段
		public static final String KEY_STEP ="step";			// step 没什么用
		public static final String KEY_PID ="pid";				// 	string(255) pid每次启动播放器都会生产一个唯一随机值：时分秒毫秒可以区别独立的一次播放。
		public static final String KEY_PREFORMAT ="preformat";	// string(255) Preferfmt 用户请求的视频格式
		public static final String KEY_AUTOFORMAT ="autoformat";// string(255) Autoswitch 自动切换的规则
		public static final String KEY_VURL ="vurl";			// string(1024) vurl，	播放url
		public static final String KEY_PTIME ="ptime";			// string(255)		Ptime 播放器加载这个文件支持的视频格式的时间，不同视频时间不一样
		public static final String KEY_CTIME ="ctime";			// string(255)		Ctime 被调用的时间，播放这个视频时候的调用的时间
		public static final String KEY_RID ="rid";				// RID
		public static final String KEY_CLSPEED ="clspeed";		// buffer to play 视频buffer到播放速度
		public static final String KEY_TPAY = "tpay";
		/**
		 * Same literal as common.COMMON_OPEN_ID, whereas the live group sends the WeChat openid
		 * under wx_openid.
		 */
		public static final String KEY_WX_OPENID = "openid"; 	// 微信open id
	}

	/**
	 * Keys for the live playback report. The same datum often has a different spelling here than
	 * in common, for example appver versus app_ver and nettype versus net_type, so the two groups
	 * are not interchangeable.
	 */
	public static final class player_live_process
	{
		public static final String KEY_BIZ_TYPE = "biz"; //新闻1，视频经{1,2}
		public static final String KEY_GET_SYNC_FRAME_TIME="get_sync_frame_duration"; //上次双流渲染的时间
		public static final String KEY_GET_STREAM_DATA_TIME="get_stream_data_duration";//获取视频片源消耗的时间
		public static final String KEY_GETURLTIME = "geturltime";
		public static final String KEY_CNNTIME = "cnntime"; //双流(视频流+音频流) 连接+缓冲时间
		public static final String KEY_BLOCKTIME = "blocktime"; // 卡顿总时长，单位秒
		public static final String KEY_BLOCKCOUNT = "blockcount"; //卡顿次数
		public static final String KEY_LIVETYPE = "live_type"; //直播类型 0＝局域网下载，1＝cdn直接地址，2＝cdn调度地址，3＝非cdn地址，4＝点播，5=局域网推送
		public static final String KEY_DSIP = "dsip"; //IP
		public static final String KEY_CDN = "cdn";//CDN厂商  3=中文，5=雷霆，10=ChinaNet，14=蓝汛，15=分布式，18=同帧，35=信元，38=金山
		public static final String KEY_ERRORCODE = "errorcode";//错误码
		public static final String KEY_MAXSPEED = "maxspeed";//最大下载速度（kb/s）
		public static final String KEY_FULLCODE = "fullecode";//主动失败的错误码
		public static final String KEY_LOADING = "loadingtime";//缓冲时长
		public static final String KEY_RECNNCOUNT = "recnncount"; //重连次数
		public static final String KEY_PLAY_TIME = "playtime"; //播放时长
		public static final String KEY_DURL = "durl";//播放url
		public static final String KEY_SWITCH = "switch"; //switch：播放器版本，1=44版本，2=48版本，3=无线，4=软解
		public static final String KEY_NETTYPE = "nettype";//网络类型   2G  3G 4G WIFI
		public static final String KEY_DOWNSPEED = "downspeed";//下载速度（kb/s）
		public static final String KEY_CMD = "cmd";//直播源
		public static final String KEY_PROGURL = "progurl";//cgi地址
		public static final String KEY_FPLAYERVER = "fplayerver"; //服务端返回玩家版本
		public static final String KEY_P2PVER = "p2pver";//P2P版本信息
		/**
		 * KEY_P2PPlay and KEY_USE_P2P are distinct fields, p2p_play and use_p2p, and both are
		 * documented as 1 or 0 flags.
		 */
		public static final String KEY_P2PPlay = "p2p_play";//是否是使用的P2P的地址（1＝使用，0＝不使用）
		public static final String KEY_PRDLENGTH = "prdlength";//下载量 单位： Byte
		public static final String KEY_SDTFORM = "sdtfrom";//sdtform字段
		public static final String KEY_IS_PAY = "ispay"; //播放的这个流是否是付费流(1=付费，0=非付费， 默认是0)
		public static final String KEY_IS_USER_PAY = "isuserpay";//是不是用户的vip (1=是，0=不是， 默认是0)
		public static final String KEY_USE_P2P = "use_p2p";//是否使用的P2P的地址 取值：1-是，0-否
		public static final String KEY_VIEW_ID = "viewid"; //每次调用的时间戳随机数，唯一标识
		public static final String KEY_GUID = "guid"; //全局guid
		public static final String KEY_PROGID = "progid";//频道ID
		public static final String KEY_IQQ = "iqq";//iqq
		public static final String KEY_PLAYERTYPE = "playertype";//播放器类型（10-软解，11-硬解）
		public static final String KEY_FREETYPE = "freetype";//正常播放1，正常回看2
		public static final String KEY_PLAYAD = "playad";//是否是广告
		public static final String KEY_APPVER = "appver";//app版本
		public static final String KEY_DEVTYPE = "devtype";//设备类型
		public static final String KEY_CLIENTIP = "clientip";//移动设备的IP
		public static final String KEY_LIVE_PID = "livepid";//直播PID
		public static final String KEY_WX_OPEN_ID = "wx_openid";//微信openid
		public static final String KEY_SEQ = "seq";			//事件序列号
		public static final String KEY_LOOKBACK = "lookback";//是否是 lookback，1：是；0：否

		/**
		 * Distinct from KEY_DSIP above: the server IP goes under xserverip, the other IP under
		 * dsip.
		 */
		public static final String KEY_SERVERIP = "xserverip"; // 服务器IP

		public static final String KEY_APP_PACKAGE = "app_package";  // app pckage

		public static final String KEY_PLAYNO = "playno";  // playno
		/**
		 * Same literal as common.COMMON_EXTRA_INFO and COMMON_EXTRAINFO.
		 */
		public static final String KEY_EXTRA_INFO = "extraInfo"; // extra info保存信息
	}
	
	/**
	 * Keys for CGI request reports: one set for duration reports, one for exception reports, plus
	 * the ckey request key. The two sets reuse the literals module_id, req_url and retry_times, so
	 * duration and exception reports name those fields identically.
	 */
	public static final class cgi {
		public static final String CGI_GETVINFO_CKEY = "ckey"; // ckey,每次向server请求都会生成一个key,这样可以用来区分每次同服务器的交互
		
		// 用户无操作退出APP后，再次进入APP
		public static final String CGI_DURATION_START_EXIT = "action_type";
		// CGI模块的ID, 用于CGI维度的区分, 如播放模块:1, 搜索模块:2等
		public static final String CGI_DURATION_MODULEID = "module_id";
		// 发起CGI请求的地址
		public static final String CGI_DURATION_REQUESTURL = "req_url";
		// 使用该CGI的业务类型，news:1, tv:2, 房间ID:其他
		public static final String BIZ_TYPE = "biz_type";

		// 外部APP调用类型, 0-APP内部调用, 1-通过DOWN内部调用, 2-外部APP调用
		public static final String CGI_DURATION_EXTERNAL_APP = "call_type";
		// 请求CGI的总耗时
		public static final String CGI_DURATION_TOTALDURATION = "active_time";
		// 建立网络连接的耗时
		public static final String CGI_DURATION_CONNECTION_DURATION = "conn_time";
		// 从网络读取数据的耗时
		public static final String CGI_DURATION_READDATA_DURATION = "req_duration";
		// CGI请求IP
		public static final String CGI_DURATION_REQUESTIP = "svr_ip";
		// CGI重试次数
		public static final String CGI_DURATION_RETRYTIMES = "retry_times";
		// CGI异常模块ID, 如每一个模块的任意一个Server消耗的时长超过相应阈值则记为CGI异常
		public static final String CGI_EXCEPTION_MODULEID = "module_id";
		// CGI异常请求的地址
		public static final String CGI_EXCEPTION_REQUESTURL = "req_url";
		// CGI异常请求的重试次数
		public static final String CGI_EXCEPTION_RETRAY_TIMES = "retry_times";
		// CGI异常返回接口
		public static final String CGI_EXCEPTION_ERRORNO = "err_code";
		// CGI异常描述
		public static final String CGI_EXCEPTION_DESC = "exception_desc";
	}

	/**
	 * Keys for recommendation reports; VID uses the same vid literal as the on-demand group's
	 * KEY_VID.
	 */
	public static final class recommend {
		public static final String CONFIG_ID = "config_id";// 配置ID
		public static final String PAGE = "page";	//页
		public static final String RLIST = "rlist";	//列
		public static final String RTYPE = "rtype";	//信息流
		public static final String VID = "vid";		//视频ID
	}
	/**
	 * Error keys for the irdau report. err_code equals cgi.CGI_EXCEPTION_ERRORNO's literal, but
	 * the description key here is err_desc rather than the cgi group's exception_desc.
	 */
	public static final class irdau {
		public static final String ERR_CODE = "err_code";			// 错误码
		public static final String ERR_DESC = "err_desc";			// 错误描述
	}

	/**
	 * A single key, equal to the literal of cgi.CGI_EXCEPTION_DESC.
	 */
	public static final class commonEvent {
		public static final String EXCEPTION_DESC = "exception_desc";	//异常描述
	}

	/**
	 * A single key; banner_state appears in no other group.
	 */
	public static final class userEvent {
		public static final String BANNER_STATE = "banner_state";	//banner状态
	}
}
