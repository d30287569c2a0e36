/*
 * Holds the media player's runtime settings as static fields and refreshes them from JSON that
 * comes from a config server or from a local cache. Player settings live in PlayerConfig and are
 * written by reflection, which matches each JSON key to a public field of the same name. Ad
 * settings are kept as one global AdConfig plus a list of per-cid AdConfig objects, which
 * findAdConfigByCid looks up. requestPlayerConfigUpdate and requestAdConfigUpdate allow at most
 * one refresh per 8 seconds and run it on ThreadPool.executor; each refresh applies the cached
 * copy first, then fetches, caches and parses the server copy. When the class initializes,
 * applyLocalDefaults may replace field initializers with the PlayerDefaults and AdPlayerDefaults
 * values.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.DownloadProxyConfig;
import com.tencent.moduleupdate.ModuleUpdateManager;
import com.tencent.qqlive.mediaplayer.logic.LogicFlags;
import com.tencent.qqlive.mediaplayer.logic.StrategyManager;
import com.tencent.qqlive.mediaplayer.report.ErrorReporter;
import com.tencent.qqlive.mediaplayer.utils.CommonUtils;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.ThreadPool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerConfig {
	public static class ConfigFetchState {
		public static long lastFetchTime;
		public static long lastUpdateTime;
		public static String lastFetchTag;
	}

	/**
	 * Every field is public static and is named exactly like its key inside the "player_config"
	 * JSON object, because parseJsonConfig matches keys to fields by name through reflection.
	 * Renaming a field therefore changes which key sets it. Only long, int, boolean, String and
	 * double fields can be set this way; any other type is logged and skipped.
	 */
	public static class PlayerConfig {
		public static boolean is_use_new_def_switch = true;

		public static boolean use_proxy = true;
		public static boolean live_use_proxy = true;

		public static boolean is_only_audio_support = true;
		public static boolean is_shouq = false;
		public static boolean is_need_fullversion_core = true;

		public static String live_fmt = "hls";
		public static String vod_fmt = "auto";

		public static String live_player = "self";
		public static String vod_player = "auto";
		public static String loop_player = "system";
		public static String hevc_player = "self";
		public static boolean is_ad_on = true;

		public static boolean player_use_C_Version = false;
		public static int vod_device_level = 0;
		public static int buffer_pool_avgSize = 150;
		public static int buffer_pool_higSize = 300;
		public static int buffer_pool_liveStreaming = 250;
		public static int buffer_pool_ad = 600;
		public static int preload_buffer_size_vod = 5;
		public static int preload_buffer_size_livestreaming = 20;
		public static int post_seek_search_range = 24;
		public static int ad_post_seek_search_range = 100;

		public static int max_retry_times = 5;
		public static int max_play_timeout = 5;
		public static int ha_crash_retry_interval = 30;
		public static int ha_crash_retry_count = 2;
		public static int ha_crash_reset_interval = 100;
		public static boolean is_ad_use_ha = true;
		public static boolean is_mid_ad_use_ha = true;
		public static int min_buffering_time = 1000;
		public static int max_buffering_time = 8000;
		public static int encrypt_ver = 66;

		public static int primary_url_retry_times = 1;
		public static int bak_url_retry_times = 1;
		public static int max_retry_times_once = 2;
		public static int ad_primary_url_retry_times = 0;
		public static int ad_bak_url_retry_times = 0;
		public static int ad_max_retry_times_once = 0;

		public static boolean is_allow_preload_video = true;
		public static boolean is_allow_preload_postrollad = true;
		public static boolean is_allow_system_2_self = true;
		public static boolean is_allow_self_2_system = false;
		public static int log_auto_upload_sample = 0;
		public static int log_auto_update_error_code = 0;
		public static boolean is_dolby_on = true;

		public static int least_buffer_size_for_seeking = 0;

		public static boolean is_use_dolby_ha = true;
		public static int on_completion_threshold = 60000;
		public static String crash_upload_log_keys = "PlayerCore,TxCodec,MediaCodec,stagefright,HWDec,qqlive.mediaplayer";

		public static boolean check_buffer_by_position = true;
		public static boolean is_use_neonso_for_arch64 = true;

		public static int java_cgi_fenpian_size = 10;
		public static boolean sys_player_asyn_stop = true;
		public static boolean is_use_hevc = true;
		public static int hevclv = 0;
		public static int use_self_max_retry = 2;
		public static boolean is_need_update_crash_log = true;
		public static String update_log_endtime = "1546721986";
		public static String update_log_starttime = "0";
		public static boolean is_allow_switch_2_soft_in_ffmpeg = true;
		public static boolean is_allow_switch_2_soft_in_mgr = false;
		public static boolean set_display_mul_times_surfaceCreate = true;
		public static boolean set_display_mul_times_surfacechange = false;
		public static boolean system_player_set_surface_on_open = true;
		public static boolean hls_keep_alive = false;
		public static boolean is_calculate_sample_diff = true;
		public static boolean reset_del_view = false;
		public static boolean is_use_cgi_cache_for_vod = true;
		public static int cgi_cache_save_time_for_vod = 7200;
		public static boolean is_use_cgi_cache_for_live = false;
		public static int cgi_cache_save_time_for_live = 600;

		public static boolean enable_ffmpeg_cache = false;
		public static int max_cache_size_byte_without_proxy = 20971520;
		public static int max_player_buffer_packet_num_with_proxy = 150;
		public static int max_cache_packet_num_with_proxy = 150;
		public static int duration_error_ignore_ratio = 15;
		public static int report_log = 0;
		public static int report_log_first_loading_time_max = 30000;
		public static int report_log_second_buffering_times_max = 1;
		/**
		 * Also set from a top-level "need_take_sample" key by parsePlayerConfig2. parseJsonConfig
		 * runs afterwards, so a value inside "player_config" wins: top-level 1 and player_config 0
		 * leave 0.
		 */
		public static int need_take_sample = 0;
		public static boolean mediacodec_set_input_buffer_size = false;
		public static boolean enable_multi_decode_thread = true;

		public static int fetch_loop_vinfo_delay_time = 3000;

		public static int system_max_retry = 2;
		public static int system_max_retry_hevc = 2;

		public static int buffer_timeout_1080 = 0;
		public static int buffer_timeout_1080_below = 18000;

		public static long start_auto_seek_delay_time = 2000;

		public static int time_interval_checkpreparing = 25000;
		public static int proxy_check_exception_player_retry_times = 1;
		public static boolean is_allow_proxy_check_exception = true;

		public static String force_definition = "";
		public static boolean is_allow_decreases_definition = false;
		/**
		 * fetchPlayerConfig reads this from the cached config before the full parse, so the
		 * decision to load local strategies uses the cached setting.
		 */
		public static boolean is_allow_load_local_strategy = false;

		public static String self_soft_hevc_definition = "hd";
		public static int self_soft_hevc_least_level = 16;

		public static String preload_download_folder = "tencent_sdk_download";
		public static int log_print_level = 40;

		public static int player_buffer_min_size = 100;

		public static int cache_default_service_type = 20160511;

		public static String preload_default_url = "http://test:test/test.mp4";

		public static int preload_default_time = 10;

		// 首次播放的备用播放器
		public static String first_try_back_player = "";

		public static int play_info_error_retry_times = 2;
		public static boolean is_cache_video_fenpian = true;

		public static int hd_hevc_least_mem = 1024;
		public static int hd_hevc_least_cores = 4;
		public static int shd_hevc_qualcomm_index = 32;
		public static int hd_hevc_qualcomm_index = 20;
		public static int shd_hevc_mtk_index = 12;
		public static int hd_hevc_mtk_index = 8;
		public static int shd_hevc_hisi_index = 8;
		public static int hd_hevc_hisi_index = 3;
		public static int shd_hevc_sumsing_index = 8;
		public static int hd_hevc_sumsing_index = 5;

		public static int self_player_crash_count_to_switch = 2;
		public static boolean use_ratio = true;
		public static boolean is_use_cache_hwlevel = true;

		public static int buffer_report_interval = 0;
		public static String force_player_list = "";

		public static boolean is_use_logo = true;
		public static int equal_max_times = 3;
		public static int check_buffing_time = 400;
		public static int no_buffering_interval_to_end = 5000;
		public static String player_audio_decode_mode = "software";
		public static boolean live_complete = false;

		public static boolean seek_complete_pause = false;

		public static boolean is_need_update_java_crash_log = false;
		public static String upload_java_crash_keys = "";
		public static int update_java_crash_log_sample = 10;

		public static boolean is_need_update_secondbuffer_log = false;
		public static int update_secondbuffer_log_sample = 10;

		public static boolean need_update_so_when_load = false;

		public static boolean use_postprocessing_model = true;
		public static boolean use_beautifyface = true;

		public static boolean is_private_data_report = true;

		public static int skip_max_frame = 50;
		public static int skip_internal_time = 5000;

		public static boolean is_use_jce = true;

		public static boolean report_log_enable = false;
		public static int report_log_sample = 0;

		public static boolean upload_log_in_sets = true;
		public static String upload_log_errcode = "";

		public static boolean is_use_handler_pool = true;

		public static boolean is_use_subtitle = true;

		public static boolean is_support_dolby_vision = true;
		public static boolean is_reset_last_pos = true;

		public static int buffer_pool_livestreaming_dati = 40;
		public static int max_retry_times_dati = 5;
		public static int max_play_timeout_dati = 2;
		public static int primary_url_retry_times_dati = 5;
		public static int bak_url_retry_times_dati = 1;
		public static int max_retry_times_once_dati = 6;
		public static boolean is_use_old_vod_report = true;
		public static boolean is_use_new_vod_report = true;
		public static boolean is_use_new_vod_report_test = true;
		public static boolean is_use_new_dlna_vod_report = false;
		public static boolean is_use_new_dlna_vod_report_test = true;
		public static boolean is_use_old_dlna_vod_report = true;
		public static boolean is_use_new_dlna_vv_report = true;

		public static boolean is_use_mediacodec = true;

		public static String dolby_device_list = "";
		public static boolean enable_dolby_preview = false;
		public static String dolby_player = "system";
		public static int mediacodec_inputbuffer_timeout = 20;
		public static int mediacodec_outputbuffer_timeout = 20;

		public static boolean hevc_hd_force_software = false;
		public static int seek_complete_delay = 5000;
		public static int secondbuffer_endtime_interval = 5000;

		public static String self_soft_avc_definition = "hd";
		public static int self_soft_avc_least_level = 16;

		public static boolean avc_hd_force_software = false;

		public static boolean switch_def_strategy_optimize = false;

		public static boolean secondbuffer_check_network_enable = true;
		public static int secondbuffer_time_percent = 50;
		public static int secondbuffer_time_duration = 60;

		public static boolean vinfo_duration_enable = false;
		public static int selfplayer_onprepared_timeout_1080p = 50000;
		public static int selfplayer_onprepared_timeout_1080p_below = 35000;

		public static boolean hevc_to_h264_to_sd = false;

		public static boolean cgi_in_uithread = false;
		public static boolean is19_480p_below_force_soft = true;
	}

	/**
	 * Instance fields hold per-cid ad settings, filled from a "gController" object by
	 * addAdGlobalConfig2 or addAdSingleConfig2. The static player fields are shared by all
	 * instances, so any parse that sets them changes them for every AdConfig. Each new instance
	 * starts from these initializers, not from the global config.
	 */
	public static class AdConfig {
		public String cid;

		public boolean use_ad = false;
		public boolean pre_ad_on = true;
		public boolean offline_video_use_ad = true;
		public boolean pause_use_ad = true;
		public boolean ivb_use_ad = true;
		public boolean super_ivb_use_ad = true;
		public boolean loop_ad_on = false;
		public boolean postroll_use_ad = true;
		public boolean mid_ad_on = true;

		public int get_ad_timeout = 4;
		public int offline_get_ad_timeout = 2;

		public int num_of_ad_for_one_video = -1;
		public int ad_times_one_day = -1;
		public int min_interval_ad = 0;
		public int min_interval_thesame_ad = 0;
		public int min_videosize_for_show_skip_button = 36000;

		public boolean is_show_ad_detail = true;
		public int show_ad_detail_time = 0;
		public int show_ad_mode = 1;
		public int min_videosize_for_play_ad = 0;

		public int min_videosize_for_can_skip_video = 0;
		public boolean full_screen_can_click = true;
		public boolean is_use_mma = true;
		public boolean isSpecielDealForSkipWarner = true;

		public int max_adplay_timeout = 3;

		public int max_adloading_timeout = 5;
		public int max_adretry_times = 1;
		public boolean is_use_download = true;

		public int get_postroll_ad_time = 4;
		public int preload_nextad_beforetimes = 120;
		public int get_mid_ad_active_time = 15;
		public int play_mid_ad_countdown_time = 10;
		public int get_ivb_ad_active_time = 10;
		public String skip_ad_text = "";
		public boolean show_return = true;
		public boolean show_countdown = true;
		public boolean show_skip = true;
		public boolean show_outputmute = true;
		public boolean show_detail = true;
		public boolean show_fullscreen = true;
		public boolean use_fullscreen_click_detail = false;
		public int pause_ad_captureimage_timeout = 3;

		public int url_list_type = 0;
		/**
		 * Starts empty and grows only by appending the "regexList" entries of a "gDL" object. Each
		 * accepted parse creates fresh instances, so entries do not pile up across parses.
		 */
		public List<String> url_list = new ArrayList<String>();

		public static String pre_ad_player = "self";
		public static String postroll_ad_player = "self";
		public static String mid_ad_player = "self";
		public static String mid_ad_single_player = "self";
		public static boolean use_joint_play = true;
	}

	/**
	 * globalAdConfig is the fallback that findAdConfigByCid returns, and parseAdConfig replaces it
	 * with a fresh instance for every accepted payload. adConfigList stays null until the first
	 * item with a non-empty cid is added.
	 */
	public static class AdConfigHolder {
		public static AdConfig globalAdConfig;
		public static List<AdConfig> adConfigList = null;

		static {
			globalAdConfig = new AdConfig();
		}
	}

	/**
	 * Time of the last scheduled ad refresh in epoch milliseconds. The initial 0 lets the first
	 * request pass the 8-second check.
	 */
	private static long lastAdUpdateTime = 0;
	/**
	 * Set after the first fetchAdConfig call that has a context, even when the cache is empty.
	 * This means the cached ad config is parsed at most once.
	 */
	private static boolean adConfigLoaded = false;

	/**
	 * Runs the fetch synchronously on the caller's thread; requestAdConfigUpdate is the path that
	 * moves it to the thread pool.
	 */
	static void updateAdConfig() {
		fetchAdConfig();
	}

	/**
	 * Alternative values that applyLocalDefaults copies over PlayerConfig fields. They have no
	 * effect unless LogicFlags.useBuiltInDefaults is true when MediaPlayerConfig initializes.
	 */
	public static class PlayerDefaults {
		public static String vodFmt = "hls";
		public static String livePlayer = "system";
		public static String vodPlayer = "system";
		public static String hevcPlayer = "auto";

		public static int encryptVer = 65;
		public static boolean isAllowPreloadVideo = false;
		public static boolean isAllowPreloadPostrollAd = false;
		public static boolean isAllowDecreasesDefinition = true;
		public static boolean isAllowLoadLocalStrategy = true;
		public static boolean isUseCgiCacheForVod = false;
		public static boolean isAllowSwitch2SoftInFfmpeg = false;
		public static boolean isAllowSwitch2SoftInMgr = true;
		public static boolean isUseHevc = true;
		public static int systemMaxRetry = 2;

		/**
		 * 50 * 1000 = 50000, which replaces PlayerConfig's initial 0 when the defaults are
		 * applied.
		 */
		public static int buffTimeout1080 = 50 * 1000;
		public static int buffTimeout1080Below = 35 * 1000;

		public static boolean useBeautifyface = false;
		public static boolean useProxy = true;
		public static boolean liveUseProxy = true;

		public static int mediacodecInputbufferTimeout = 20;
		public static int mediacodecOutputbufferTimeout = 20;
		public static boolean isUseNewDefSwitch = false;
		public static boolean isUseLogo = false;
		public static boolean isOnlyAudioSupport = false;

		public static boolean setDisplayMulTimesSurfaceCreate = false;

		public static boolean resetDelView = true;
		public static boolean cgiInUithread = false;
	}

	/**
	 * Copied onto the static AdConfig player fields by applyLocalDefaults, under the same flag as
	 * PlayerDefaults.
	 */
	public static class AdPlayerDefaults {
		public static String preAdPlayer = "system";
		public static String midAdPlayer = "soft_self";
		public static String postrollAdPlayer = "system";
		public static String midAdSinglePlayer = "system";
	}

	/**
	 * Reading PlayerConfig here first runs its own static initializers, so these assignments win
	 * over them; server JSON parsed later still overrides both. Nested classes initialize
	 * independently, so code that reads PlayerConfig without ever initializing MediaPlayerConfig
	 * sees only the plain initializers.
	 */
	private static void applyLocalDefaults() {
		if (!LogicFlags.useBuiltInDefaults) {
			return;
		}
		// --- player config ---
		PlayerConfig.vod_fmt = PlayerDefaults.vodFmt;
		PlayerConfig.live_player = PlayerDefaults.livePlayer;
		PlayerConfig.vod_player = PlayerDefaults.vodPlayer;
		PlayerConfig.hevc_player = PlayerDefaults.hevcPlayer;
		PlayerConfig.encrypt_ver = PlayerDefaults.encryptVer;
		PlayerConfig.is_allow_preload_video = PlayerDefaults.isAllowPreloadVideo;
		PlayerConfig.is_allow_preload_postrollad = PlayerDefaults.isAllowPreloadPostrollAd;
		PlayerConfig.is_allow_decreases_definition = PlayerDefaults.isAllowDecreasesDefinition;
		PlayerConfig.is_allow_load_local_strategy = PlayerDefaults.isAllowLoadLocalStrategy;
		PlayerConfig.is_use_cgi_cache_for_vod = PlayerDefaults.isUseCgiCacheForVod;
		PlayerConfig.is_allow_switch_2_soft_in_ffmpeg = PlayerDefaults.isAllowSwitch2SoftInFfmpeg;
		PlayerConfig.is_allow_switch_2_soft_in_mgr = PlayerDefaults.isAllowSwitch2SoftInMgr;
		PlayerConfig.is_use_hevc = PlayerDefaults.isUseHevc;
		PlayerConfig.buffer_timeout_1080 = PlayerDefaults.buffTimeout1080;
		PlayerConfig.buffer_timeout_1080_below = PlayerDefaults.buffTimeout1080Below;
		PlayerConfig.use_beautifyface = PlayerDefaults.useBeautifyface;
		PlayerConfig.use_proxy = PlayerDefaults.useProxy;
		PlayerConfig.live_use_proxy = PlayerDefaults.liveUseProxy;
		PlayerConfig.mediacodec_inputbuffer_timeout = PlayerDefaults.mediacodecInputbufferTimeout;
		PlayerConfig.mediacodec_outputbuffer_timeout = PlayerDefaults.mediacodecOutputbufferTimeout;
		PlayerConfig.is_use_new_def_switch = PlayerDefaults.isUseNewDefSwitch;
		PlayerConfig.is_use_logo = PlayerDefaults.isUseLogo;
		PlayerConfig.is_only_audio_support = PlayerDefaults.isOnlyAudioSupport;
		PlayerConfig.set_display_mul_times_surfaceCreate = PlayerDefaults.setDisplayMulTimesSurfaceCreate;
		PlayerConfig.reset_del_view = PlayerDefaults.resetDelView;
		PlayerConfig.cgi_in_uithread = PlayerDefaults.cgiInUithread;

		// --- ad player config ---
		AdConfig.pre_ad_player = AdPlayerDefaults.preAdPlayer;
		AdConfig.mid_ad_player = AdPlayerDefaults.midAdPlayer;
		AdConfig.postroll_ad_player = AdPlayerDefaults.postrollAdPlayer;
		AdConfig.mid_ad_single_player = AdPlayerDefaults.midAdSinglePlayer;
	}

	static {
		// Runs once, when MediaPlayerConfig is first initialized, before any of its parse methods
		// can run.
		applyLocalDefaults();
	}

	/**
	 * Applies the "player_config" object to PlayerConfig statics and the "ad_config" object to
	 * AdConfig statics. A section that is missing or is not an object is skipped, and keys with no
	 * matching public field are ignored. Each opt call receives the field's current value as its
	 * fallback, so a value that cannot be coerced to the field's type leaves the field unchanged:
	 * {"max_retry_times":"abc"} keeps the initial 5.
	 */
	public static void parseJsonConfig(JSONObject json) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
				"ParsePlayerConfig ");

		if (json.has("player_config")) {
			JSONObject ob = json.optJSONObject("player_config");

			if (ob != null) {
				try {
					Class playerConfigClass = (Class) Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$PlayerConfig");

					// getFields returns only public fields. Passing null as the receiver to get
					// and set works because every PlayerConfig field is static.
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; i++) {
							Class type = fields[i].getType();
							String name = fields[i].getName();
							fields[i].setAccessible(true);
							// One try block covers the whole loop, so an exception on one field
							// stops the remaining fields while earlier assignments stay in place.
							if (ob.has(name)) {
								if (type.equals(long.class)) {
									long old = fields[i].getLong(null);
									fields[i].setLong(null,
											ob.optLong(name, old));
								} else if (type.equals(int.class)) {
									int old = fields[i].getInt(null);
									fields[i].setInt(null, ob.optInt(name, old));
								} else if (type.equals(boolean.class)) {
									boolean old = fields[i].getBoolean(null);
									fields[i].setBoolean(null,
											ob.optBoolean(name, old));
								} else if (type.equals(String.class)) {
									String old = (String) fields[i].get(null);
									fields[i].set(null, ob.optString(name, old));
								} else if (type.equals(double.class)) {
									double old = fields[i].getDouble(null);
									fields[i].setDouble(null,
											ob.optDouble(name, old));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 50,
											"MediaPlayerMgr",
											"ParsePlayerConfig this type is not parsed:"
													+ type);
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}
		}

		if (json.has("ad_config")) {
			JSONObject ob = json.optJSONObject("ad_config");

			if (ob != null) {
				try {
					Class playerConfigClass = (Class) Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$AdConfig");

					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; i++) {
							Class type = fields[i].getType();
							String name = fields[i].getName();
							fields[i].setAccessible(true);
							// Only static fields are set here, because there is no AdConfig
							// instance to write into. Instance fields such as use_ad are set only
							// through the adver_list path.
							if (ob.has(name) && Modifier.isStatic(fields[i].getModifiers())) {
								if (type.equals(long.class)) {
									long old = fields[i].getLong(null);
									fields[i].setLong(null,
											ob.optLong(name, old));
								} else if (type.equals(int.class)) {
									int old = fields[i].getInt(null);
									fields[i].setInt(null, ob.optInt(name, old));
								} else if (type.equals(boolean.class)) {
									boolean old = fields[i].getBoolean(null);
									fields[i].setBoolean(null,
											ob.optBoolean(name, old));
								} else if (type.equals(String.class)) {
									String old = (String) fields[i].get(null);
									fields[i].set(null, ob.optString(name, old));
								} else if (type.equals(double.class)) {
									double old = fields[i].getDouble(null);
									fields[i].setDouble(null,
											ob.optDouble(name, old));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 50,
											"MediaPlayerMgr",
											"ParseAdConfig this type is not parsed:"
													+ type);
								}
							}
						}

					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}
		}
	}

	/**
	 * Rebuilds the whole ad configuration from one payload; invalid input returns before anything
	 * changes. Otherwise the global config is reset to defaults and the per-cid list is emptied
	 * before items are read. Items without a "cid" key are skipped, an empty cid merges into the
	 * global config, and any other cid becomes a new list entry: [{"cid":""},{"cid":"x"}] gives
	 * one global update and one list entry. A JSONException partway through keeps the items
	 * already applied.
	 */
	public static synchronized void parseAdConfig(String json) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
				"ParseAdConfig : " + json);
		try {
			if (!isValidAdConfig(json)) {
				LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
						"ParseAdConfig not valid: ");
				return;
			}
			if (json.startsWith("QZOutputJson=")) {
				json = json.replace("QZOutputJson=", "");
			}
			JSONObject object = new JSONObject(json);
			// The reset happens before the adver_list check, so a valid payload without that array
			// leaves only default ad settings.
			AdConfigHolder.globalAdConfig = new AdConfig();
			if (null != AdConfigHolder.adConfigList) {
				AdConfigHolder.adConfigList.clear();
			}
			if (!object.has("adver_list")) {
				LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
						"ParseAdConfig not adver list ");
				return;
			}

			JSONArray data = object.getJSONArray("adver_list");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = (JSONObject) data.opt(i);
				if (item != null && item.has("cid")) {
					// Several empty-cid items all merge into the same global instance: later keys
					// override earlier ones and regex lists append.
					if (TextUtils.isEmpty(item.getString("cid"))) {
						addAdGlobalConfig2(item);
					} else {
						addAdSingleConfig2(item);
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
					"ParseAdConfig exception: " + e.toString());
		}
	}

	/**
	 * Schedules an asynchronous ad refresh at most once per 8 seconds; calls inside that window
	 * are dropped, not queued. Calls at 0 s, 5 s and 9 s schedule a refresh at 0 s and 9 s only.
	 * The timestamp is recorded before the task runs, so a fetch that fails still starts a new
	 * window.
	 */
	public static void requestAdConfigUpdate() {
		try {
			long now = System.currentTimeMillis();
			// 如果两次之间超过8秒
			if (now - lastAdUpdateTime > 8 * 1000) {
				lastAdUpdateTime = now;
				Runnable fetchRunner = new Runnable() {
					@Override
					public void run() {
						updateAdConfig();
					}
				};
				// Any Throwable from submitting the task is only logged, and the timestamp has
				// already been advanced.
				ThreadPool.executor.execute(fetchRunner);
			}
		} catch (Throwable e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while asyn update ad config, "
							+ e.toString());
		}
	}

	/**
	 * Parses the locally cached ad config on the first call that has an application context, then
	 * fetches from the server. A response is used only if it is non-empty, a context exists and
	 * isValidAdConfig accepts it; otherwise the current settings stay. An accepted response is
	 * written to the cache before it is parsed, so the cache holds the latest accepted response.
	 */
	private static void fetchAdConfig() {
		if (!adConfigLoaded && TencentVideo.getApplicationContext() != null) {
			String localAdConfig = LocalConfigStore
					.readAdConfig(TencentVideo.getApplicationContext());
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"[getAdConfig]localAdConfig = " + localAdConfig);
			if (!TextUtils.isEmpty(localAdConfig)) {
				try {
					parseAdConfig(localAdConfig);
				} catch (Throwable e) {
					LogUtil.logException("MediaPlayerMgr", e);
				}
			}
			adConfigLoaded = true;
		}
		String adConfigUrl = TencentVideo.ServerUrls.getAdConfigUrl();
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr", "adConfigUrl = "
				+ adConfigUrl);
		try {
			String adConfig = ServerConfigFetcher.fetch(309, adConfigUrl);
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"adConfigUrl result= " + adConfig);
			if (!TextUtils.isEmpty(adConfig)
					&& TencentVideo.getApplicationContext() != null
					&& isValidAdConfig(adConfig)) {
				LocalConfigStore.writeAdConfig(
						TencentVideo.getApplicationContext(), adConfig);
				parseAdConfig(adConfig);
			}
		} catch (Throwable e) {
			// Only a JSONException is reported, together with the URL; other failures are only
			// logged.
			if (e instanceof JSONException) {
				ErrorReporter.report(310, adConfigUrl, e, true, 1);
			}
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while update ad config. adConfigUrl = "
							+ adConfigUrl);
		}
	}

	/**
	 * Same 8-second throttle as lastAdUpdateTime, kept as a separate timestamp so player and ad
	 * refreshes do not hold each other back.
	 */
	private static long lastPlayerUpdateTime = 0;

	/**
	 * Schedules fetchPlayerConfig on ThreadPool.executor at most once per 8 seconds. Calls inside
	 * the window are dropped, as in requestAdConfigUpdate.
	 */
	public static void requestPlayerConfigUpdate() {
		try {
			long now = System.currentTimeMillis();
			// 如果两次之间超过8秒
			if (now - lastPlayerUpdateTime > 8 * 1000) {
				lastPlayerUpdateTime = now;
				Runnable fetchRunner = new Runnable() {
					@Override
					public void run() {
						updatePlayerConfig();
					}
				};
				ThreadPool.executor.execute(fetchRunner);
			}
		} catch (Throwable e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while asyn update player config, "
							+ e.toString());
		}
	}

	/**
	 * Synchronous entry point that runs on the caller's thread.
	 */
	static void updatePlayerConfig() {
		fetchPlayerConfig();
	}

	/**
	 * Applies the cached player config first, then the server copy. The cached
	 * is_allow_load_local_strategy is read on its own because the strategy load comes before the
	 * full parse; without this early read the flag would still hold its initial or default value.
	 * Any non-empty server response is cached before it is parsed, so it stays stored even if
	 * parsePlayerConfig2 then throws.
	 */
	private static void fetchPlayerConfig() {
		try {
			String localPlayerConfig = LocalConfigStore
					.readPlayerConfig(TencentVideo.getApplicationContext());
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"[PlayerConfig]localPlayerConfig = " + localPlayerConfig);
			if (!TextUtils.isEmpty(localPlayerConfig)) {
				try {

					JSONObject json1 = new JSONObject(localPlayerConfig);
					if (json1.has("player_config")) {
						JSONObject ob = json1.optJSONObject("player_config");
						if (ob != null
								&& ob.has("is_allow_load_local_strategy")) {
							// If the key is present but cannot be coerced to boolean, the flag is
							// turned off. The reflective parse, by contrast, would keep the
							// current value.
							PlayerConfig.is_allow_load_local_strategy = ob
									.optBoolean(
											"is_allow_load_local_strategy",
											false);
						}
					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
							"is_allow_load_local_strategy, " + e.toString());
				}

			}

			// Errors while parsing strategies are logged and do not stop the cached config from
			// being applied.
			if (PlayerConfig.is_allow_load_local_strategy) {
				// 解析 strategy
				try {
					LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
							"is_allow_load_local_strategy ");
					StrategyManager.parseStrategies(CommonUtils.readLocalStrategy(TencentVideo
							.getApplicationContext()));
				} catch (Throwable e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
							"parseStrategys(), " + e.toString());
				}
			}

			// A parse error here goes to the outer catch and is only logged; the network fetch
			// below still runs.
			if (!TextUtils.isEmpty(localPlayerConfig)) {

				parsePlayerConfig2(localPlayerConfig);
			}
		} catch (Throwable e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while update player config,  " + e);
		}
		// try to get playerconfig
		String playerConfigUrl = TencentVideo.ServerUrls.getPlayerConfigUrl();
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
				"playerConfigUrl = " + playerConfigUrl);
		try {
			String playerConfig = ServerConfigFetcher.fetch(243,
					playerConfigUrl);
			LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
					"playerConfigUrl result= " + playerConfig);

			// No validity check runs before this write, unlike the ad path, so any non-empty
			// response is cached.
			if (!TextUtils.isEmpty(playerConfig)) {

				if (TencentVideo.getApplicationContext() != null) {
					LocalConfigStore.writePlayerConfig(
							TencentVideo.getApplicationContext(), playerConfig);
				}
				parsePlayerConfig2(playerConfig);
			}
		} catch (Exception e) {
			// A JSONException, such as one from parsePlayerConfig2 on a malformed response, is
			// reported with the URL; other exceptions are only logged.
			if (e instanceof JSONException) {
				ErrorReporter.report(244, playerConfigUrl, e, true, 1);
			}
			LogUtil.log("MediaPlayerConfig.java", 0, 20, "MediaPlayerMgr",
					"throw exception while update player config. playerConfigUrl = "
							+ playerConfigUrl);
		}
	}

	/**
	 * Applies one full player config payload. A changed guid is stored and saved, then the config
	 * id and sampling flag are set, and parseJsonConfig updates the PlayerConfig and AdConfig
	 * statics. The raw string is then passed to the module update, download proxy and extra
	 * parsers. A JSONException is thrown when the text is not a JSON object or "player_confid" is
	 * not numeric, and it stops every later step.
	 */
	public static void parsePlayerConfig2(String playerConfig)
			throws JSONException {
		JSONObject json = new JSONObject(playerConfig);

		if (json.has("guid")) {
			String guid = json.getString("guid");
			// The guid is compared with the current one so that an unchanged value is not written
			// to storage again on every refresh.
			if (!guid.equals(TencentVideo.getStaGuid())) {
				TencentVideo.setStaGuid(guid, false);
				CommonUtils.saveGuid(
						TencentVideo.getApplicationContext(), guid);
				LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
						"[synGetPlayerConfig] guid = " + guid);
			}
		}
		if (json.has("player_confid")) {
			TencentVideo.setPlayerConfId(json
					.getInt("player_confid"));
		}
		if (json.has("need_take_sample")) {
			// 可以选择是否使用采样
			PlayerConfig.need_take_sample = json
					.optInt("need_take_sample");
		}
		// 默认播放器json解析入口
		parseJsonConfig(json);
		// These consumers receive the whole raw payload string, not only the sections parsed
		// above.
		ModuleUpdateManager.updateConfig(playerConfig,
				TencentVideo.getApplicationContext());
		// 下面是更新下载模块配置

		DownloadProxyConfig.getInstance().setUpdateServerConfig(
				playerConfig);
		DownloadProxyConfig.getInstance().setServerConfig(playerConfig);
		ExtraConfigParser.parse(playerConfig);
	}

	/**
	 * Merges one empty-cid adver_list item into AdConfigHolder.globalAdConfig. Keys in
	 * "gController" set the AdConfig fields of the same name, and "gDL" sets url_list_type and
	 * appends its regexList entries to url_list. Static AdConfig fields named in gController
	 * change for the whole class, because Field.set ignores the instance for static fields.
	 */
	private static void addAdGlobalConfig2(JSONObject jsonObject) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
				"addAdGlobalConfig");
		if (jsonObject != null && jsonObject.has("gController")) {
			JSONObject ob = jsonObject.optJSONObject("gController");

			if (ob != null) {
				try {
					Class playerConfigClass = (Class) Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$AdConfig");

					LogUtil.log("MediaPlayerConfig.java",
							0,
							20,
							"MediaPlayerMgr",
							"addAdGlobalConfig() (playerConfigClass == null):"
									+ (playerConfigClass == null));
					// Uses the same matching rules as parseJsonConfig: the current value is the
					// fallback, so values that cannot be coerced are ignored. url_list is a List,
					// so it falls into the not-parsed branch.
					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; i++) {
							Class type = fields[i].getType();
							String name = fields[i].getName();
							fields[i].setAccessible(true);
							if (ob.has(name)) {
								if (type.equals(long.class)) {
									long old = fields[i]
											.getLong(AdConfigHolder.globalAdConfig);
									fields[i].setLong(
											AdConfigHolder.globalAdConfig,
											ob.optLong(name, old));
								} else if (type.equals(int.class)) {
									int old = fields[i]
											.getInt(AdConfigHolder.globalAdConfig);
									fields[i].setInt(
											AdConfigHolder.globalAdConfig,
											ob.optInt(name, old));
								} else if (type.equals(boolean.class)) {
									boolean old = fields[i]
											.getBoolean(AdConfigHolder.globalAdConfig);
									fields[i].setBoolean(
											AdConfigHolder.globalAdConfig,
											ob.optBoolean(name, old));
								} else if (type.equals(String.class)) {
									String old = (String) fields[i]
											.get(AdConfigHolder.globalAdConfig);
									fields[i].set(
											AdConfigHolder.globalAdConfig,
											ob.optString(name, old));
								} else if (type.equals(double.class)) {
									double old = fields[i]
											.getDouble(AdConfigHolder.globalAdConfig);
									fields[i].setDouble(
											AdConfigHolder.globalAdConfig,
											ob.optDouble(name, old));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 20,
											"MediaPlayerMgr",
											"addAdGlobalConfig() this type is not parsed:"
													+ type);
								}
							}
						}

					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}
		}

		// A separate try block means a bad gDL does not undo gController values already set. If
		// regexList fails partway through, the entries appended before the failure are kept.
		try {
			if (jsonObject != null && jsonObject.has("gDL")) {
				if (jsonObject.getJSONObject("gDL").has("type")) {
					AdConfigHolder.globalAdConfig.url_list_type = jsonObject
							.getJSONObject("gDL").getInt("type");
				}

				if (jsonObject.getJSONObject("gDL").has("regexList")) {
					JSONArray array = jsonObject.getJSONObject("gDL")
							.getJSONArray("regexList");
					for (int i = 0; i < array.length(); i++) {
						AdConfigHolder.globalAdConfig.url_list.add(array
								.getString(i));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
					"addAdGlobalConfig exception: " + e.toString());
			LogUtil.logException("MediaPlayerMgr", e);
		}
	}

	/**
	 * Builds a new AdConfig for one item with a non-empty cid and appends it to adConfigList,
	 * creating the list on first use. The new config starts from AdConfig defaults, not from the
	 * global config. Errors in gController are caught inside, so the entry is still added, but an
	 * error in gDL skips the add entirely. Duplicate cids are all added, though findAdConfigByCid
	 * returns only the first.
	 */
	private static void addAdSingleConfig2(JSONObject jsonObject) {
		LogUtil.log("MediaPlayerConfig.java", 0, 40, "MediaPlayerMgr",
				"addAdSingleConfig");
		try {
			AdConfig adConfig = new AdConfig();
			if (jsonObject.has("cid")) {
				adConfig.cid = jsonObject.getString("cid");
			}

			JSONObject ob = jsonObject.optJSONObject("gController");

			if (ob != null) {
				try {
					Class playerConfigClass = (Class) Class
							.forName("com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig$AdConfig");

					Field[] fields = playerConfigClass.getFields();
					if (fields != null && fields.length > 0) {
						for (int i = 0; i < fields.length; i++) {
							Class type = fields[i].getType();
							String name = fields[i].getName();
							fields[i].setAccessible(true);
							// Same field matching as addAdGlobalConfig2, but written into this
							// item's own instance; static fields still change for every AdConfig.
							if (ob.has(name)) {
								if (type.equals(long.class)) {
									long old = fields[i].getLong(adConfig);
									fields[i].setLong(adConfig,
											ob.optLong(name, old));
								} else if (type.equals(int.class)) {
									int old = fields[i].getInt(adConfig);
									fields[i].setInt(adConfig,
											ob.optInt(name, old));
								} else if (type.equals(boolean.class)) {
									boolean old = fields[i].getBoolean(adConfig);
									fields[i].setBoolean(adConfig,
											ob.optBoolean(name, old));
								} else if (type.equals(String.class)) {
									String old = (String) fields[i]
											.get(adConfig);
									fields[i].set(adConfig,
											ob.optString(name, old));
								} else if (type.equals(double.class)) {
									double old = fields[i].getDouble(adConfig);
									fields[i].setDouble(adConfig,
											ob.optDouble(name, old));
								} else {
									LogUtil.log("MediaPlayerConfig.java", 0, 20,
											"MediaPlayerMgr",
											"addAdSingleConfig() this type is not parsed:"
													+ type);
								}
							}
						}

					}
				} catch (Exception e) {
					LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
							"parsePlayerConfig()" + e.toString());
				}
			}

			if (jsonObject.has("gDL")) {
				if (jsonObject.getJSONObject("gDL").has("type")) {
					adConfig.url_list_type = jsonObject.getJSONObject("gDL")
							.getInt("type");
				}

				if (jsonObject.getJSONObject("gDL").has("regexList")) {
					JSONArray array = jsonObject.getJSONObject("gDL")
							.getJSONArray("regexList");
					for (int i = 0; i < array.length(); i++) {
						adConfig.url_list.add(array.getString(i));
					}
				}
			}
			if (null == AdConfigHolder.adConfigList) {
				AdConfigHolder.adConfigList = new ArrayList<AdConfig>();
			}
			AdConfigHolder.adConfigList.add(adConfig);
		} catch (Exception e) {
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
					"addAdSingleConfig exception: " + e.toString());
			LogUtil.logException("MediaPlayerMgr", e);
		}
	}

	/**
	 * Accepts text that, after the prefix is removed, parses as a JSON object and either has no
	 * "ret" key or has "ret" equal to 0. {"ret":0} and {} are valid, {"ret":2} is not. A
	 * non-numeric ret, a null string or malformed JSON is caught and gives false.
	 */
	private static boolean isValidAdConfig(String adConfig) {
		boolean isValid;
		try {
			if (adConfig.startsWith("QZOutputJson=")) {
				adConfig = adConfig.replace("QZOutputJson=", "");
			}
			JSONObject jsonData = new JSONObject(adConfig);
			isValid = true;
			if (jsonData.has("ret")) {
				int result = jsonData.getInt("ret");
				if (result == 0) {
					isValid = true;
				} else {
					isValid = false;
				}
			}
		} catch (Exception e) {
			isValid = false;
			LogUtil.log("MediaPlayerConfig.java", 0, 10, "MediaPlayerMgr",
					"isValidJsonData json exception: " + e.toString());
			LogUtil.logException("MediaPlayerMgr", e);
		}
		return isValid;
	}

	/**
	 * Looks up a per-cid config without regard to case, so "ABC" matches an entry stored as "abc".
	 * It falls back to the global config when the cid is empty, the list is null or nothing
	 * matches. It is synchronized with parseAdConfig, so it does not scan the list while a parse
	 * is clearing or refilling it.
	 */
	public static synchronized AdConfig findAdConfigByCid(String cid) {
		if (!TextUtils.isEmpty(cid) && null != AdConfigHolder.adConfigList) {
			for (int i = 0; i < AdConfigHolder.adConfigList.size(); i++) {
				AdConfig adConfig = AdConfigHolder.adConfigList.get(i);
				if (cid.equalsIgnoreCase(adConfig.cid)) {
					return adConfig;
				}
			}
		}
		// The next parseAdConfig may replace this global instance, and callers still holding it
		// keep the old object.
		return AdConfigHolder.globalAdConfig;
	}
}
