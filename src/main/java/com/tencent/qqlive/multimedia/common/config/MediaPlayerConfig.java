/*
 * Holds the media player's tunable settings as static ConfigField objects and its ad settings as
 * AdConfig instances, and fills both from JSON. Player settings come from a stored copy and then a
 * fetched copy, through synGetPlayerConfig into setPlayerConfig. setPlayerConfig syncs a few
 * top-level keys, runs parsePlayerConfig to match JSON keys to PlayerConfig field names by
 * reflection, and passes the raw text on to other consumers. Ad settings go through synGetADConfig
 * into parseAdConfig, which rebuilds AdPlayerConfig's global and per-cid entries; getAdConfig
 * reads them back. Each of the two fetches starts only when more than 8000 ms have passed since
 * its own last start.
 */
package com.tencent.qqlive.multimedia.common.config;

import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.DownloadProxyConfig;
import com.tencent.moduleupdate.o;
import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;
import com.tencent.qqlive.multimedia.common.utils.VcSystemInfo;
import com.tencent.qqlive.multimedia.mediaplayer.logic.PlayerStrategyHelper;
import com.tencent.qqlive.multimedia.mediaplayer.report.HttpReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static or a nested class, so all settings are process-wide; nothing in this
 * class creates an instance of it.
 */
public class MediaPlayerConfig {
    private static final String TAG = "MediaPlayerMgr[MediaPlayerConfig.java]";
    /**
     * Minimum gap in milliseconds between two queued player-config fetches; asynGetPlayerConfig
     * compares it with lastGetPlayerConfigTime.
     */
    private static final long playerConfigUpdateInterval = 8000;
    
    /**
     * Wall-clock time in ms when asynGetAdConfig last queued a fetch. Starting at 0 lets the first
     * call through, because currentTimeMillis is far larger than 8000.
     */
    private static long lastGetRemoteConfigTime = 0;
    /**
     * Set once synGetADConfig has tried the stored ad config with a context available, so after
     * that only the remote fetch repeats.
     */
    private static boolean isAdConfigInit = false;
    /**
     * Counterpart of lastGetRemoteConfigTime for asynGetPlayerConfig. It is updated before the
     * task runs, so a failed fetch still waits out the interval.
     */
    private static long lastGetPlayerConfigTime = 0; 
    /**
     * Throttle gap in ms for asynGetAdConfig. It has the same value as playerConfigUpdateInterval
     * but is kept as a separate constant.
     */
    private static final long internal = 8000;

    public static final String PLAYER_CORE_VERSION = "V6.5.000.3762";
    public static final boolean SDK_VERSION = true; // if this value is true then sdk version, else aio version.

    public static boolean IS_USE_OWN_MIDAD_COUNTDOWN = true;//原生广告的倒计时是否由自己做(true:adlib不做, false:adlib做)
    
    /**
     * Read only by init, which the static initializer calls when this class is initialized.
     * Assigning it after that point does not re-run init anywhere in this class.
     */
    public static boolean IS_TV = false; // 是否为TV版本
    public static final String SDK_PLATFROM_TV_CHANGHONG = "210603";
   

    /**
     * Bare static holders with no logic; nothing in this class reads or writes them.
     */
    public static class PreFetchedParams {
        public static long sElapsedRealTime;
        public static long sServerTime;
        public static String sRandKey;
    }

    /**
     * Ad player choices for TV builds. When IS_TV is set, init copies these plain values into
     * AdPlayerConfig.globalConfig.
     */
    public static class TvAdSpecialParams {
        public static String pre_ad_player = "system";
        public static String mid_ad_player = "soft_self";
        public static String postroll_ad_player = "system";
        public static String mid_ad_single_player = "system";
        public static boolean show_outputmute = false;
    }
    
    /**
     * Every field is a public static ConfigField, and its Java name doubles as the JSON key that
     * parsePlayerConfig looks up under player_config. Renaming a field therefore silently changes
     * which key feeds it. The generic argument picks the parse branch: Long, Integer, Boolean,
     * String or Double.
     */
    public static class PlayerConfig {
        public static ConfigField<Boolean> is_use_new_def_switch = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> use_proxy = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> live_use_proxy = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_only_audio_support = new ConfigField<Boolean>(true);// 小窗下是否只显示音频0 audio+video，1
                                                                                                 // only
                                                                                                 // audio
        public static ConfigField<Boolean> is_need_fullversion_core = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> use_recommend = new ConfigField<Boolean>(false);
        public static ConfigField<String> live_fmt = new ConfigField<String>("hls");
        public static ConfigField<String> vod_fmt = new ConfigField<String>("auto");
        public static ConfigField<String> live_player = new ConfigField<String>("self");
        public static ConfigField<String> vod_player = new ConfigField<String>("auto");
        public static ConfigField<String> loop_player = new ConfigField<String>("system");
        public static ConfigField<String> hevc_player = new ConfigField<String>("self");
        public static ConfigField<String> live_hevc_player = new ConfigField<String>("self");
        public static ConfigField<String> dolby_track_player = new ConfigField<String>("system");

        public static ConfigField<Boolean> is_ad_on = new ConfigField<Boolean>(false, 1);
        
        public static ConfigField<Integer> vod_device_level = new ConfigField<Integer>(0);
        
        public static ConfigField<Integer> buffer_pool_avgSize = new ConfigField<Integer>(150);//离线
        public static ConfigField<Integer> buffer_pool_higSize = new ConfigField<Integer>(300);//点播
        public static ConfigField<Integer> buffer_pool_liveStreaming = new ConfigField<Integer>(250);
        public static ConfigField<Integer> buffer_pool_ad = new ConfigField<Integer>(600);
        
        public static ConfigField<Integer> preload_buffer_size_vod = new ConfigField<Integer>(5);
        public static ConfigField<Integer> preload_buffer_size_livestreaming = new ConfigField<Integer>(20);
        public static ConfigField<Integer> post_seek_search_range = new ConfigField<Integer>(100);
        public static ConfigField<Integer> ad_post_seek_search_range = new ConfigField<Integer>(100);
        public static ConfigField<Integer> max_retry_times = new ConfigField<Integer>(5);
        public static ConfigField<Integer> max_play_timeout = new ConfigField<Integer>(5);//秒
        public static ConfigField<Integer> ha_crash_retry_interval = new ConfigField<Integer>(30);//秒
        public static ConfigField<Integer> ha_crash_retry_count = new ConfigField<Integer>(2);
        public static ConfigField<Integer> ha_crash_reset_interval = new ConfigField<Integer>(100);
        public static ConfigField<Boolean> is_ad_use_ha = new ConfigField<Boolean>(true);//前贴片和中插广告缓冲策略
        public static ConfigField<Boolean> is_mid_ad_use_ha = new ConfigField<Boolean>(true); //单点中插广告的缓冲策略
        public static ConfigField<Integer> min_buffering_time = new ConfigField<Integer>(1000);
        public static ConfigField<Integer> max_buffering_time = new ConfigField<Integer>(8000);
        public static ConfigField<Integer> encrypt_ver = new ConfigField<Integer>(66);
        public static ConfigField<Integer> primary_url_retry_times = new ConfigField<Integer>(1);
        public static ConfigField<Integer> bak_url_retry_times = new ConfigField<Integer>(1);
        public static ConfigField<Integer> max_retry_times_once = new ConfigField<Integer>(2);
        public static ConfigField<Integer> ad_primary_url_retry_times = new ConfigField<Integer>(0);
        public static ConfigField<Integer> ad_bak_url_retry_times = new ConfigField<Integer>(0);
        public static ConfigField<Integer> ad_max_retry_times_once = new ConfigField<Integer>(0);
        public static ConfigField<Boolean> is_allow_preload_video = new ConfigField<Boolean>(true);//是否允许预加载
        public static ConfigField<Boolean> is_allow_preload_postrollad = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_allow_system_2_self = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_allow_self_2_system = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> is_dolby_on = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> least_buffer_size_for_seeking = new ConfigField<Integer>(0);
        public static ConfigField<Boolean> is_use_dolby_ha = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> on_completion_threshold = new ConfigField<Integer>(60000);
        public static ConfigField<String> crash_upload_log_keys = 
            new ConfigField<String>("PlayerCore,TxCodec,MediaCodec,stagefright,HWDec,qqlive.mediaplayer");
        public static ConfigField<Boolean> check_buffer_by_position = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_use_neonso_for_arch64 = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> java_cgi_fenpian_size = new ConfigField<Integer>(10);
        public static ConfigField<Boolean> sys_player_asyn_stop = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_use_hevc = new ConfigField<Boolean>(true); 
        public static ConfigField<Integer> hevclv = new ConfigField<Integer>(0);
        public static ConfigField<Integer> use_self_max_retry = new ConfigField<Integer>(2);
        public static ConfigField<Boolean> is_need_update_crash_log = new ConfigField<Boolean>(true);
        public static ConfigField<String> update_log_endtime = new ConfigField<String>("1546721986");
        public static ConfigField<String> update_log_starttime = new ConfigField<String>("0");
        public static ConfigField<Boolean> is_allow_switch_2_soft_in_ffmpeg = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_allow_switch_2_soft_in_mgr = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> set_display_mul_times_surfaceCreate = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> set_display_mul_times_surfacechange = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> system_player_set_surface_on_open = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> hls_keep_alive = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> is_calculate_sample_diff = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> reset_del_view = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> is_use_cgi_cache_for_vod = new ConfigField<Boolean>(true);
        /**
         * 2 * 60 * 60 = 7200, twelve times the live counterpart's 10 * 60 = 600 below. The unit is
         * decided by the code that reads these values.
         */
        public static ConfigField<Integer> cgi_cache_save_time_for_vod = new ConfigField<Integer>(2 * 60 * 60);
        public static ConfigField<Boolean> is_use_cgi_cache_for_live = new ConfigField<Boolean>(false);
        public static ConfigField<Integer> cgi_cache_save_time_for_live = new ConfigField<Integer>(10 * 60);
        public static ConfigField<Boolean> enable_ffmpeg_cache = new ConfigField<Boolean>(false);
        /**
         * 20 * 1024 * 1024 = 20971520, well inside int range, so the Integer type does not
         * overflow.
         */
        public static ConfigField<Integer> max_cache_size_byte_without_proxy = new ConfigField<Integer>(20 * 1024 * 1024);//20M
        public static ConfigField<Integer> max_player_buffer_packet_num_with_proxy = new ConfigField<Integer>(150);
        public static ConfigField<Integer> max_cache_packet_num_with_proxy = new ConfigField<Integer>(150);
        public static ConfigField<Integer> duration_error_ignore_ratio = new ConfigField<Integer>(15);
        public static ConfigField<Integer> report_log = new ConfigField<Integer>(0);
        public static ConfigField<Integer> need_take_sample = new ConfigField<Integer>(0);
        public static ConfigField<Boolean> mediacodec_set_input_buffer_size = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> enable_multi_decode_thread = new ConfigField<Boolean>(true);
        
        public static ConfigField<Integer> fetch_loop_vinfo_delay_time = new ConfigField<Integer>(3000);
        public static ConfigField<Integer> system_max_retry = new ConfigField<Integer>(2);
        public static ConfigField<Integer> system_max_retry_hevc = new ConfigField<Integer>(2);
        
        /**
         * Defaults to 0 here, while TvPlayerSpecialParams uses 50000; init swaps in the TV object
         * when IS_TV is true.
         */
        public static ConfigField<Integer> buffer_timeout_1080 = new ConfigField<Integer>(0);        
        public static ConfigField<Integer> buffer_timeout_1080_below = new ConfigField<Integer>(18000);
        /**
         * The only Long field in PlayerConfig, so it alone goes through parsePlayerConfig's
         * optLong branch. The trailing l makes 2000l a long literal; a plain int would not autobox
         * to Long.
         */
        public static ConfigField<Long> start_auto_seek_delay_time = new ConfigField<Long>(2000l);
        public static ConfigField<Integer> time_interval_checkpreparing = new ConfigField<Integer>(25000);
        public static ConfigField<Integer> proxy_check_exception_player_retry_times = new ConfigField<Integer>(1);
        public static ConfigField<Boolean> is_allow_proxy_check_exception = new ConfigField<Boolean>(true);
        public static ConfigField<String> force_definition = new ConfigField<String>("");
        public static ConfigField<Boolean> is_allow_decreases_definition = new ConfigField<Boolean>(false);
        
        public static ConfigField<Boolean> is_allow_load_local_strategy = new ConfigField<Boolean>(false);
        public static ConfigField<String> self_soft_hevc_definition = new ConfigField<String>("msd");
        public static ConfigField<String> live_self_soft_hevc_definition = new ConfigField<String>("msd");
        public static ConfigField<Integer> self_soft_hevc_least_level = new ConfigField<Integer>(33);
        public static ConfigField<Integer> live_self_soft_hevc_least_level = new ConfigField<Integer>(33);
        public static ConfigField<Integer> log_print_level = new ConfigField<Integer>(40);        
        public static ConfigField<Integer> player_buffer_min_size = new ConfigField<Integer>(100);
        public static ConfigField<String> first_try_back_player = new ConfigField<String>("");        
        public static ConfigField<Integer> play_info_error_retry_times = new ConfigField<Integer>(2);
        public static ConfigField<Boolean> is_cache_video_fenpian = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> hd_hevc_least_mem = new ConfigField<Integer>(1024);
        public static ConfigField<Integer> hd_hevc_least_cores = new ConfigField<Integer>(4);
        public static ConfigField<Integer> shd_hevc_qualcomm_index = new ConfigField<Integer>(32);
        public static ConfigField<Integer> hd_hevc_qualcomm_index = new ConfigField<Integer>(20);
        public static ConfigField<Integer> shd_hevc_mtk_index = new ConfigField<Integer>(12);
        public static ConfigField<Integer> hd_hevc_mtk_index = new ConfigField<Integer>(8);
        public static ConfigField<Integer> shd_hevc_hisi_index = new ConfigField<Integer>(8);
        public static ConfigField<Integer> hd_hevc_hisi_index = new ConfigField<Integer>(3);
        public static ConfigField<Integer> shd_hevc_sumsing_index = new ConfigField<Integer>(8);
        public static ConfigField<Integer> hd_hevc_sumsing_index = new ConfigField<Integer>(5);
        public static ConfigField<Integer> self_player_crash_count_to_switch = new ConfigField<Integer>(2);
        public static ConfigField<Boolean> use_ratio = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_use_cache_hwlevel = new ConfigField<Boolean>(true);
        public static ConfigField<String> force_player_list = new ConfigField<String>("");
        public static ConfigField<Boolean> is_use_logo = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> equal_max_times = new ConfigField<Integer>(3);
        public static ConfigField<Integer> check_buffing_time = new ConfigField<Integer>(400);
        public static ConfigField<Integer> no_buffering_interval_to_end = new ConfigField<Integer>(5000);
        public static ConfigField<Boolean> buffer_report_compact_enable = new ConfigField<Boolean>(false);
        public static ConfigField<String> player_audio_decode_mode = new ConfigField<String>("software");
        public static ConfigField<Boolean> live_complete = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> seek_complete_pause = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> is_need_update_java_crash_log = new ConfigField<Boolean>(false);
        public static ConfigField<String> upload_java_crash_keys = new ConfigField<String>("");
        public static ConfigField<Integer> update_java_crash_log_sample = new ConfigField<Integer>(10);
        public static ConfigField<Boolean> need_update_so_when_load = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> use_postprocessing_model  = new ConfigField<Boolean>(true);
        //如果is_private_data_report为false，将不上传和本地cache信息相关的上报
        public static ConfigField<Boolean> is_private_data_report = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> skip_max_frame = new ConfigField<Integer>(50);
        public static ConfigField<Integer> skip_internal_time = new ConfigField<Integer>(5000);
        public static ConfigField<Boolean> is_use_jce = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> report_log_enable = new ConfigField<Boolean>(false);
        public static ConfigField<Integer> report_log_sample = new ConfigField<Integer>(0);
        public static ConfigField<Boolean> upload_log_in_sets = new ConfigField<Boolean>(true);
        public static ConfigField<String> upload_log_errcode = new ConfigField<String>("");
        public static ConfigField<Boolean> is_use_handler_pool = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_use_subtitle = new ConfigField<Boolean>(true);
        
        public static ConfigField<Boolean> is_support_dolby_vision = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_reset_last_pos = new ConfigField<Boolean>(true);
        //for dati cgi test
        public static ConfigField<Integer> buffer_pool_livestreaming_dati= new ConfigField<Integer>(40);
        public static ConfigField<Integer> max_retry_times_dati = new ConfigField<Integer>(5);
        public static ConfigField<Integer> max_play_timeout_dati = new ConfigField<Integer>(2);
        public static ConfigField<Integer> primary_url_retry_times_dati = new ConfigField<Integer>(5);
        public static ConfigField<Integer> bak_url_retry_times_dati = new ConfigField<Integer>(1);
        public static ConfigField<Integer> max_retry_times_once_dati = new ConfigField<Integer>(6);
        
        public static ConfigField<Boolean> is_use_mediacodec = new ConfigField<Boolean>(true);//是否支持硬解

        public static ConfigField<String> dolby_device_list = new ConfigField<String>("");
        public static ConfigField<Boolean> enable_dolby_preview = new ConfigField<Boolean>(false);
        public static ConfigField<String> dolby_player = new ConfigField<String>("system");

        public static ConfigField<Integer> mediacodec_inputbuffer_timeout = new ConfigField<Integer>(20);//毫秒为单位
        public static ConfigField<Integer> mediacodec_outputbuffer_timeout = new ConfigField<Integer>(20);//毫秒为单位

        public static ConfigField<Boolean> hevc_hd_force_software = new ConfigField<Boolean>(false);//HD是否强制软解
        public static ConfigField<Integer> seek_complete_delay = new ConfigField<Integer>(5000);//设定seek完成延时更新缓冲状态
        
        public static ConfigField<Integer> secondbuffer_endtime_interval = new ConfigField<Integer>(5000);
        public static ConfigField<String> self_soft_avc_definition = new ConfigField<String>("hd");
        public static ConfigField<Integer> self_soft_avc_least_level = new ConfigField<Integer>(16);
        public static ConfigField<Boolean> avc_hd_force_software = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> switch_def_strategy_optimize = new ConfigField<Boolean>(false);//切流strategy代码优化，新切流策略
        public static ConfigField<Boolean> reset_decoder_on_def_switch = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> secondbuffer_check_network_enable = new ConfigField<Boolean>(false);
        public static ConfigField<Integer> secondbuffer_time_percent = new ConfigField<Integer>(50);
        public static ConfigField<Integer> secondbuffer_time_duration = new ConfigField<Integer>(60);
        public static ConfigField<Boolean> vinfo_duration_enable  = new ConfigField<Boolean>(false);
        
        public static ConfigField<Integer> selfplayer_onprepared_timeout_1080p = new ConfigField<Integer>(50000);
        public static ConfigField<Integer> selfplayer_onprepared_timeout_1080p_below = new ConfigField<Integer>(35000);
        public static ConfigField<Boolean> hevc_to_h264_to_sd = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> first_use_hevclv_all = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> cgi_in_uithread = new ConfigField<Boolean>(false);
        
        public static ConfigField<Boolean> is19_480p_below_force_soft = new ConfigField<Boolean>(true);  //1.9mts+带豆以下480p强切软解
        //android tool
        public static ConfigField<String> composition_duration_strategy = new ConfigField<String>("base_video");
        public static ConfigField<Integer> tonecurve_filter_point_level = new ConfigField<Integer>(1);
        public static ConfigField<Integer> media_record_encoder_type = new ConfigField<Integer>(2);
        public static ConfigField<Integer> media_record_hw_encoder_fps = new ConfigField<Integer>(25);
        public static ConfigField<Integer> media_record_soft_encoder_fps = new ConfigField<Integer>(15);
        public static ConfigField<Integer> media_record_encoder_Gop = new ConfigField<Integer>(0);
        public static ConfigField<String> media_record_black_list = new ConfigField<String>("");
        public static ConfigField<String> front_camera_reverse_black_list = new ConfigField<String>("");
        public static ConfigField<String> back_camera_reverse_black_list = new ConfigField<String>("");
        public static ConfigField<Boolean> enable_render_process = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> enable_avsync_latency_compensation = new ConfigField<Boolean>(true);
        
        public static ConfigField<Integer> sumsing_720p_index = new ConfigField<Integer>(19); 
        public static ConfigField<Integer> sumsing_480p_index = new ConfigField<Integer>(10);
        public static ConfigField<Integer> qualcomm_720p_index = new ConfigField<Integer>(52);  
        public static ConfigField<Integer> qualcomm_480p_index = new ConfigField<Integer>(38); 
        public static ConfigField<Integer> mtk_720p_index = new ConfigField<Integer>(22);   
        public static ConfigField<Integer> mtk_480p_index = new ConfigField<Integer>(15);
        public static ConfigField<Integer> hisi_720p_index = new ConfigField<Integer>(13);  
        public static ConfigField<Integer> hisi_480p_index = new ConfigField<Integer>(10);  
		
		public static ConfigField<Boolean> mediacodec_support_hardwared = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> is_support_mutli_audiotrack = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_enable_upload_api_21 = new ConfigField<Boolean>(true);
        
        public static ConfigField<Integer> enable_hls_cap_seek_inter = new ConfigField<Integer>(1);
        public static ConfigField<Integer> hls_cap_seek_max_time = new ConfigField<Integer>(1000);
        
        public static ConfigField<Boolean> selfplayer_prepared_timeout_enable = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> secondbuffer_check_compact_enable = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> early_push_enable = new ConfigField<Boolean>(false);
        
        public static ConfigField<Boolean> pre_decode_enable = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> enable_accurate_startpos = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> duration_of_accurate_startpos = new ConfigField<Integer>(300000);
    }

    /**
     * Applies the TV overrides when IS_TV is true. Each PlayerConfig field is repointed to the TV
     * object instead of receiving a copied value. Afterwards both names share one ConfigField, so
     * a later setValue through PlayerConfig also changes the TvPlayerSpecialParams field.
     */
    private static void init() {
        if (IS_TV) {
            PlayerConfig.vod_fmt = TvPlayerSpecialParams.vod_fmt;
            PlayerConfig.live_player = TvPlayerSpecialParams.live_player;
            PlayerConfig.vod_player = TvPlayerSpecialParams.vod_player;
            PlayerConfig.hevc_player = TvPlayerSpecialParams.hevc_player;
            PlayerConfig.live_hevc_player = TvPlayerSpecialParams.live_hevc_player;
            PlayerConfig.encrypt_ver = TvPlayerSpecialParams.encrypt_ver;
            PlayerConfig.is_allow_preload_video = TvPlayerSpecialParams.is_allow_preload_video;
            PlayerConfig.is_allow_preload_postrollad = TvPlayerSpecialParams.is_allow_preload_postrollad;
            PlayerConfig.is_allow_decreases_definition = TvPlayerSpecialParams.is_allow_decreases_definition;
            PlayerConfig.is_allow_load_local_strategy = TvPlayerSpecialParams.is_allow_load_local_strategy;
            PlayerConfig.is_use_cgi_cache_for_vod = TvPlayerSpecialParams.is_use_cgi_cache_for_vod;
            PlayerConfig.is_allow_switch_2_soft_in_ffmpeg = TvPlayerSpecialParams.is_allow_switch_2_soft_in_ffmpeg;
            PlayerConfig.is_allow_switch_2_soft_in_mgr = TvPlayerSpecialParams.is_allow_switch_2_soft_in_mgr;
            PlayerConfig.is_use_hevc = TvPlayerSpecialParams.is_use_hevc;

            // Buffer timeouts become 50000 and 35000 instead of 0 and 18000.
            PlayerConfig.buffer_timeout_1080 = TvPlayerSpecialParams.buffer_timeout_1080;
            PlayerConfig.buffer_timeout_1080_below = TvPlayerSpecialParams.buffer_timeout_1080_below;
            PlayerConfig.use_proxy = TvPlayerSpecialParams.use_proxy;
            PlayerConfig.live_use_proxy = TvPlayerSpecialParams.live_use_proxy;
            PlayerConfig.mediacodec_inputbuffer_timeout = TvPlayerSpecialParams.mediacodec_inputbuffer_timeout;
            PlayerConfig.mediacodec_outputbuffer_timeout = TvPlayerSpecialParams.mediacodec_outputbuffer_timeout;

            PlayerConfig.is_use_new_def_switch = TvPlayerSpecialParams.is_use_new_def_switch;
            PlayerConfig.reset_decoder_on_def_switch = TvPlayerSpecialParams.reset_decoder_on_def_switch;
            
            PlayerConfig.is_use_logo = TvPlayerSpecialParams.is_use_logo;
            PlayerConfig.is_only_audio_support = TvPlayerSpecialParams.is_only_audio_support;
            PlayerConfig.set_display_mul_times_surfaceCreate = TvPlayerSpecialParams.set_display_mul_times_surfaceCreate;
            
            PlayerConfig.reset_del_view = TvPlayerSpecialParams.reset_del_view;
            PlayerConfig.cgi_in_uithread = TvPlayerSpecialParams.cgi_in_uithread;
            PlayerConfig.dolby_track_player = TvPlayerSpecialParams.dolby_track_player;
            
            PlayerConfig.selfplayer_prepared_timeout_enable = TvPlayerSpecialParams.selfplayer_prepared_timeout_enable;
            PlayerConfig.secondbuffer_check_compact_enable = TvPlayerSpecialParams.secondbuffer_check_compact_enable;
            PlayerConfig.early_push_enable = TvPlayerSpecialParams.early_push_enable;
            PlayerConfig.buffer_report_compact_enable = TvPlayerSpecialParams.buffer_report_compact_enable;
            PlayerConfig.secondbuffer_check_network_enable = TvPlayerSpecialParams.secondbuffer_check_network_enable;
            
            PlayerConfig.hevc_to_h264_to_sd =  TvPlayerSpecialParams.hevc_to_h264_to_sd;
            
            // These ad choices are plain fields on the current globalConfig instance. Once
            // parseAdConfig swaps in a new AdConfig, these values are gone and AdConfig's own
            // defaults, such as "self" for each player, apply.
            AdPlayerConfig.globalConfig.pre_ad_player = TvAdSpecialParams.pre_ad_player;
            AdPlayerConfig.globalConfig.mid_ad_player = TvAdSpecialParams.mid_ad_player;
            AdPlayerConfig.globalConfig.postroll_ad_player = TvAdSpecialParams.postroll_ad_player;
            AdPlayerConfig.globalConfig.mid_ad_single_player = TvAdSpecialParams.mid_ad_single_player;
            AdPlayerConfig.globalConfig.show_outputmute = TvAdSpecialParams.show_outputmute;
        }
    }

    /**
     * TV defaults, most of them for keys PlayerConfig also has. parsePlayerConfig reflects only
     * over PlayerConfig, so these objects receive server values only after init has repointed the
     * PlayerConfig fields at them.
     */
    public static class TvPlayerSpecialParams {
        public static ConfigField<String> vod_fmt = new ConfigField<String>("hls");
        public static ConfigField<String> live_player = new ConfigField<String>("system");
        public static ConfigField<String> vod_player = new ConfigField<String>("system");
        public static ConfigField<String> hevc_player = new ConfigField<String>("auto"); // hevc player in focusvideo VOD(also 
                                                                                          // shortvideo vod)
        public static ConfigField<String> live_hevc_player = new ConfigField<String>("auto"); // hevc player in focusvideo LIVE(also 
                                                                                               // shortvideo live)
        public static ConfigField<Integer> encrypt_ver = new ConfigField<Integer>(65); // TV_Special
        public static ConfigField<Boolean> is_allow_preload_video = new ConfigField<Boolean>(false);// TV_Special
        public static ConfigField<Boolean> is_allow_preload_postrollad = new ConfigField<Boolean>(false);// TV_Special
        public static ConfigField<Boolean> is_allow_decreases_definition = new ConfigField<Boolean>(true);// TV_Special
        public static ConfigField<Boolean> is_allow_load_local_strategy = new ConfigField<Boolean>(true);// TV_Special
        public static ConfigField<Boolean> is_use_cgi_cache_for_vod = new ConfigField<Boolean>(false);// TV_Special
        public static ConfigField<Boolean> is_allow_switch_2_soft_in_ffmpeg = new ConfigField<Boolean>(false);// TV_Special
        public static ConfigField<Boolean> is_allow_switch_2_soft_in_mgr = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> is_use_hevc = new ConfigField<Boolean>(true);
        /**
         * captureMode has no PlayerConfig counterpart and init does not copy it, so no JSON key
         * reaches it through parsePlayerConfig.
         */
        public static ConfigField<Integer> captureMode = new ConfigField<Integer>(2);//0 使用TextureView；1使用surfaceview+硬解；2使用surfaceview+软解
        
        public static ConfigField<Integer> buffer_timeout_1080 = new ConfigField<Integer>(50000);   
        public static ConfigField<Integer> buffer_timeout_1080_below = new ConfigField<Integer>(35000);
        public static ConfigField<Boolean> use_proxy = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> live_use_proxy = new ConfigField<Boolean>(true);
        public static ConfigField<Integer> mediacodec_inputbuffer_timeout = new ConfigField<Integer>(20);//毫秒为单位
        public static ConfigField<Integer> mediacodec_outputbuffer_timeout = new ConfigField<Integer>(20);//毫秒为单位
        
        public static ConfigField<Boolean> is_use_new_def_switch = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> reset_decoder_on_def_switch = new ConfigField<Boolean>(true);//是否在切换清晰度时重置解码器参数
        public static ConfigField<Boolean> is_use_logo = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> is_only_audio_support = new ConfigField<Boolean>(false);
        public static ConfigField<Boolean> set_display_mul_times_surfaceCreate = new ConfigField<Boolean>(false);// 用于surfaceview设置
        
        public static ConfigField<Boolean> reset_del_view = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> cgi_in_uithread = new ConfigField<Boolean>(false);
        public static ConfigField<String> dolby_track_player = new ConfigField<String>("system");//TV 短视频杜比音轨仅在系统解码
        
        public static ConfigField<Boolean> selfplayer_prepared_timeout_enable = new ConfigField<Boolean>(true);
        public static ConfigField<Boolean> secondbuffer_check_compact_enable = new ConfigField<Boolean>(true);//结束状态对网络状态进行check处理
        public static ConfigField<Boolean> early_push_enable = new ConfigField<Boolean>(true);//提前上报开关  
        public static ConfigField<Boolean> buffer_report_compact_enable = new ConfigField<Boolean>(true);//缓冲上报开关
        public static ConfigField<Boolean> secondbuffer_check_network_enable = new ConfigField<Boolean>(true);//结束状态check network状态开关
        
        public static ConfigField<Boolean> hevc_to_h264_to_sd = new ConfigField<Boolean>(false);
    }
    
    static {
        // Runs once at class initialization, after the static field initializers written above it.
        // Touching PlayerConfig, TvPlayerSpecialParams and AdPlayerConfig here initializes those
        // nested classes as well.
        init();
    }
    
    /**
     * 解析播放配置
     * @param jsonObject json数据
     * @param level 配置级别
     */
    public static void parsePlayerConfig(JSONObject jsonObject, int level) {
        // Applies two optional sections of jsonObject. player_config updates PlayerConfig's
        // ConfigField objects, subject to a privilege bit and a level check. ad_config overwrites
        // the fields of AdPlayerConfig.globalConfig without any such check. Keys that match no
        // field are ignored, and fields whose key is absent keep their value. level is the
        // caller's priority: synGetPlayerConfig reaches this method with 1 and appSetSDKConfig
        // with 2, both through setPlayerConfig.
        QLogUtil.i(TAG, "ParsePlayerConfig.");
        if (jsonObject.has("player_config")) {
            JSONObject configObject = null;
            // optJSONObject returns null when player_config is not an object, for example a
            // string, and the whole section is then skipped.
            configObject = jsonObject.optJSONObject("player_config");
            if (configObject != null) {
                try {
                    // The nested class is looked up by its binary name with $. If PlayerConfig is
                    // moved or renamed, Class.forName throws; the catch below only logs it, so no
                    // player setting would apply.
                    Class<?> playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig$PlayerConfig");
                    // getFields returns only public fields, which every PlayerConfig member is.
                    // Their order is unspecified, which matters only when an exception stops the
                    // loop at whatever field it had reached.
                    Field[] fields = playerConfigClass.getFields();
                    if (fields != null && fields.length > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            // getGenericType keeps the type argument, giving ConfigField<Integer>
                            // rather than raw ConfigField, which the branches below need.
                            Type t = fields[i].getGenericType();
                            String name = fields[i].getName();
                            fields[i].setAccessible(true);
                            // 只处理configObject中有对应key的项
                            if (configObject.has(name)) {
                                // 只处理 public static 类型的，只处理 ConfigField 类型的变量
                                if (Modifier.isStatic(fields[i].getModifiers()) && t instanceof ParameterizedType) {
                                    // genType[0] is ConfigField's single type argument, for
                                    // example Integer for buffer_pool_ad.
                                    Type[] genType = ((ParameterizedType) t).getActualTypeArguments();
                                    if (genType[0].equals(Long.class)) {
                                        // get(null) reads the static field. The guard needs bit
                                        // level-1 of the field's privilege, and a level no lower
                                        // than the one recorded by the last write. With level 2
                                        // the mask is 1 << 1 = 2: a privilege of 1 gives 1 & 2 = 0
                                        // and is skipped, while a privilege of 3 passes if the
                                        // recorded level is 2 or less. A level of 0 gives a shift
                                        // of -1, which Java treats as 31.
                                        ConfigField<Long> configField = (ConfigField<Long>)fields[i].get(null);
                                        // 有级别的检查，优先级不够的配置值不会被覆盖赋值
                                        if((configField.getConfigPrivilege() & (1 << (level - 1))) != 0 
                                                && level >= configField.getConfigLevel()) {
                                            // The level is recorded before the value. It is raised
                                            // even when optLong falls back to the current value
                                            // because the JSON item is not a number. From then on
                                            // a lower level cannot change this field: after an app
                                            // write at level 2, a server write at level 1 fails 1
                                            // >= 2.
                                            configField.setConfigLevel(level);
                                            long l = configObject.optLong(name, configField.getValue());
                                            configField.setValue(l);
                                        }
                                    }else if (genType[0].equals(Integer.class)) {
                                        ConfigField<Integer> configField = (ConfigField<Integer>)fields[i].get(null);
                                        // 有级别的检查，优先级不够的配置值不会被覆盖赋值
                                        if((configField.getConfigPrivilege() & (1 << (level - 1))) != 0 
                                                && level >= configField.getConfigLevel()) {
                                            configField.setConfigLevel(level);
                                            // optInt coerces numbers and numeric strings, so 3.9
                                            // and "3.9" both become 3. An item it cannot coerce
                                            // yields the current value, so a bad entry leaves the
                                            // setting unchanged but still raises its level.
                                            Integer l = configObject.optInt(name, configField.getValue());
                                            configField.setValue(l);
                                        }
                                    }else if (genType[0].equals(Boolean.class)) {
                                        ConfigField<Boolean> configField = (ConfigField<Boolean>)fields[i].get(null);
                                        if((configField.getConfigPrivilege() & (1 << (level - 1))) != 0 
                                                && level >= configField.getConfigLevel()) {
                                            configField.setConfigLevel(level);
                                            // optBoolean accepts true and false, and the strings
                                            // "true" or "false" in any case. Anything else, such
                                            // as 1, keeps the current value.
                                            Boolean b = configObject.optBoolean(name, configField.getValue());
                                            configField.setValue(b);
                                        }
                                    }else if (genType[0].equals(String.class)) {
                                        ConfigField<String> configField = (ConfigField<String>)fields[i].get(null);
                                        if((configField.getConfigPrivilege() & (1 << (level - 1))) != 0 
                                                && level >= configField.getConfigLevel()) {
                                            configField.setConfigLevel(level);
                                            // optString turns a number into its text, so
                                            // {"live_fmt": 5} stores "5".
                                            String st = configObject.optString(name, configField.getValue());
                                            configField.setValue(st);
                                        }
                                    }else if (genType[0].equals(Double.class)) {
                                        // No PlayerConfig field is declared with Double, so this
                                        // branch runs for none of them.
                                        ConfigField<Double> configField = (ConfigField<Double>)fields[i].get(null);
                                        if((configField.getConfigPrivilege() & (1 << (level - 1))) != 0 
                                                && level >= configField.getConfigLevel()) {
                                            configField.setConfigLevel(level);
                                            double d = configObject.optDouble(name, configField.getValue());
                                            configField.setValue(d);
                                        }
                                    }else{
                                        // Reached for a ConfigField whose type argument is none of
                                        // the five handled types; that key is then ignored.
                                        QLogUtil.i(TAG, "ParsePlayerConfig this type is not parsed:" + t);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the loop. Fields handled before it keep their new values,
                    // and the ad_config section below still runs.
                    QLogUtil.e(TAG, "parsePlayerConfig()" + e.toString());
                }
            }
        }

        if (jsonObject.has("ad_config")) {
            // Logs the whole jsonObject, not just the ad_config part.
            QLogUtil.i(TAG, "ParseAdConfig:" + jsonObject.toString());
            
            JSONObject configObject = null;
            configObject = jsonObject.optJSONObject("ad_config");
            if (configObject != null) {
                try {
                    // Reflects over AdConfig's public instance fields and writes into the object
                    // currently held in AdPlayerConfig.globalConfig. No level or privilege check
                    // applies here, so any caller's ad_config overrides earlier values.
                    Class<?> playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig$AdConfig");
                    Field[] fields = playerConfigClass.getFields();
                    if (fields != null && fields.length > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            // Uses the raw field type, so primitive class literals such as
                            // int.class match. url_list is a List, so it falls to the else branch
                            // and cannot be set this way.
                            Class<?> t = fields[i].getType();
                            String name = fields[i].getName();
                            fields[i].setAccessible(true);
                            // 只处理configObject中有对应key的项
                            if (configObject.has(name)) {
                                // 只处理 public 类型的
                                if (t.equals(long.class)) {
                                    // getLong reads the field from the current globalConfig
                                    // instance. That current value is the fallback when the JSON
                                    // item cannot be read as a long.
                                    long configField = fields[i].getLong(AdPlayerConfig.globalConfig);
                                    long l = configObject.optLong(name, configField);
                                    fields[i].setLong(AdPlayerConfig.globalConfig, l);
                                } else if (t.equals(int.class)) {
                                    int configField = fields[i].getInt(AdPlayerConfig.globalConfig);
                                    int l = configObject.optInt(name, configField);
                                    fields[i].setInt(AdPlayerConfig.globalConfig, l);
                                } else if (t.equals(boolean.class)) {
                                    boolean configField = fields[i].getBoolean(AdPlayerConfig.globalConfig);
                                    boolean b = configObject.optBoolean(name, configField);
                                    fields[i].setBoolean(AdPlayerConfig.globalConfig, b);
                                } else if (t.equals(String.class)) {
                                    String configField = (String)fields[i].get(AdPlayerConfig.globalConfig);
                                    String st = configObject.optString(name, configField);
                                    // optString text replaces String fields, including cid if
                                    // ad_config carries that key.
                                    fields[i].set(AdPlayerConfig.globalConfig, st);
                                } else if (t.equals(double.class)) {
                                    double configField = fields[i].getDouble(AdPlayerConfig.globalConfig);
                                    double d = configObject.optDouble(name, configField);
                                    fields[i].setDouble(AdPlayerConfig.globalConfig, d);
                                } else {
                                    QLogUtil.i(TAG, "ParseAdConfig this type is not parsed:" + t);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Logged under the same message as the player section. An error leaves in
                    // place the ad fields that were set before it.
                    QLogUtil.e(TAG, "parsePlayerConfig()" + e.toString());
                }
            }
        }
    }

    /**
     * Rebuilds the ad settings from an adver_list response. It validates the text, strips the
     * QZOutputJson= prefix, replaces globalConfig with a fresh AdConfig and empties singleConfigs.
     * Each entry with an empty cid then goes to addAdGlobalConfig, and each with a non-empty cid
     * to addAdSingleConfig. As a static synchronized method it shares the class lock with
     * getAdConfig, so a lookup never sees singleConfigs half rebuilt.
     */
    public static synchronized void parseAdConfig(String json) {
        QLogUtil.i(TAG, "ParseAdConfig : "+json);
        try{
            // Text that is not JSON, or whose ret is non-zero, is rejected before anything is
            // reset, so a bad response keeps the previous ad settings. A null json also counts as
            // invalid here.
            if(!isValidJsonData(json))  {
                QLogUtil.e(TAG, "ParseAdConfig not valid: ");
                return;
            }
            // replace removes every occurrence of the prefix, not only the leading one.
            if(json.startsWith("QZOutputJson=")){
                json = json.replace("QZOutputJson=", "");
            }
            JSONObject jsonObj = null;
            jsonObj = new JSONObject(json);
            // From here on the earlier settings are discarded. A response without adver_list
            // leaves AdConfig defaults and no per-cid entries.
            AdPlayerConfig.globalConfig = new AdConfig();
            // singleConfigs stays null until the first per-cid entry is added, hence the check.
            if(AdPlayerConfig.singleConfigs != null){
                AdPlayerConfig.singleConfigs.clear();
            }
            JSONArray objArray = null;
            if(!jsonObj.has("adver_list")){
                QLogUtil.e(TAG, "ParseAdConfig not adver list ");
                return;
            }
            // getJSONArray throws JSONException if adver_list is not an array, which ends the
            // parse after the reset above.
            objArray = jsonObj.getJSONArray("adver_list");
            String cid = null;
            JSONObject obj;
            for(int i = 0; i < objArray.length(); i++){
                obj = (JSONObject)objArray.opt(i);
                if(obj == null){
                    continue;
                }
                // Entries without a cid key are skipped entirely, even if they carry gController
                // or gDL.
                if(!obj.has("cid")){
                    continue;
                }
                cid = obj.getString("cid");
                // An empty cid such as "cid": "" marks a global entry. Several such entries all
                // merge into the one globalConfig: later keys override earlier ones, and their gDL
                // regex lists append.
                if(TextUtils.isEmpty(cid)){
                    addAdGlobalConfig(obj);
                } else {
                    addAdSingleConfig(obj);
                }
            }
        }catch(JSONException e) {
            // Entries processed before the failing one stay applied; the rest of the list is not
            // read.
            QLogUtil.e(TAG, "ParseAdConfig exception: " + e.toString());
        }
    }

    /**
     * Queues synGetADConfig on the shared pool unless a fetch was queued within the last 8000 ms,
     * and returns at once.
     */
    public static void asynGetAdConfig() {
        try {
            long currentTime = System.currentTimeMillis();
            // Example: if the last fetch was queued at 10000, a call at 17000 gives 7000, which is
            // not above 8000, and does nothing; a call at 18001 queues a fetch. The timestamp is
            // updated on the calling thread before the task starts.
            if (currentTime - lastGetRemoteConfigTime > internal) {
                lastGetRemoteConfigTime = currentTime;
                ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                    @Override
                    public void run() {
                        synGetADConfig();
                    }
                });
            }
        } catch (Throwable e) {
            // Catches every Throwable, including a rejection from the executor, so callers of this
            // method see no exception.
            QLogUtil.w(TAG, "throw exception while asyn update ad config, " + e.toString());
        }
    }

    /**
     * Runs on a pool thread. On first use it loads the stored ad config so that settings exist
     * before the network answers. It then fetches the remote copy; a valid remote copy is saved
     * and parsed, replacing what the stored copy set.
     */
    private static void synGetADConfig() {
        // Skipped while no application context is available. isAdConfigInit then stays false, so
        // the stored copy is tried again on the next run.
        if (!isAdConfigInit && TencentVideo.getApplicationContext() != null) {
            String adConfig = ConfigStorage.getAdConfig(TencentVideo.getApplicationContext());
            QLogUtil.i(TAG, "[getAdConfig]localAdConfig = " + adConfig);
            if (!TextUtils.isEmpty(adConfig)) {
                try {
                    // parseAdConfig does its own validity check, so an invalid stored copy changes
                    // nothing.
                    parseAdConfig(adConfig);
                } catch (Throwable e) {
                    QLogUtil.e(TAG, e);
                }
            }
            // Set even when nothing was stored or parsing failed, so the stored copy is not tried
            // again.
            isAdConfigInit = true;
        }

        String adConfigUrl = TencentVideo.UrlBuilder.makeGetAdConfigUrl();
        QLogUtil.i(TAG, "adConfigUrl = " + adConfigUrl);
        try {
            String result = HttpApi.fetchTextFromUrl(309, adConfigUrl);
            QLogUtil.i(TAG, "adConfigUrl result= "+result);
            // The remote copy is applied only if it is non-empty, a context exists for saving it,
            // and isValidJsonData accepts it. Otherwise the settings from the stored copy remain.
            if (!TextUtils.isEmpty(result) && TencentVideo.getApplicationContext() != null
                    && isValidJsonData(result)) {
                // Saved before parsing, so the next process start reads this response through
                // ConfigStorage.getAdConfig.
                ConfigStorage.setAdConfig(TencentVideo.getApplicationContext(), result);
                parseAdConfig(result);
            }
        } catch (Throwable e) {
            // Only a JSONException is reported through HttpReporter; every failure is logged.
            if (e instanceof JSONException) {
                HttpReporter.reportException(
                        310, adConfigUrl, e, true, 1);
            }
            QLogUtil.w(TAG, "throw exception while update ad config. adConfigUrl = " + adConfigUrl);
        }

    }

    /**
     * Same throttling as asynGetAdConfig but with its own timestamp, so an ad fetch and a player
     * fetch can both start within the same window.
     */
    public static void asynGetPlayerConfig() {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastGetPlayerConfigTime > playerConfigUpdateInterval) {
                lastGetPlayerConfigTime = currentTime;
                ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                    @Override
                    public void run() {
                        synGetPlayerConfig();
                    }
                });
            }
        } catch (Throwable e) {
            QLogUtil.w(TAG, "throw exception while asyn update player config, " + e.toString());
        }
    }

    /**
     * Applies the stored player config and then the fetched one, both at level 1. The stored
     * values take effect before the network answers, and the remote ones overwrite them where
     * present. is_allow_load_local_strategy is read from the stored copy first, because it decides
     * whether the saved strategy is parsed before the stored config is applied.
     */
    private static void synGetPlayerConfig() {
        try {
            String localPlayerConfig =
                    ConfigStorage.getPlayerConfig(TencentVideo.getApplicationContext());
            QLogUtil.i(TAG, "[PlayerConfig]localPlayerConfig = " + localPlayerConfig);
            if (!TextUtils.isEmpty(localPlayerConfig)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(localPlayerConfig);
                    if (jsonObject.has("player_config")) {
                        JSONObject configObject = null;
                        configObject = jsonObject.optJSONObject("player_config");
                        // setValue here bypasses parsePlayerConfig's privilege and level checks,
                        // so this key from the stored copy takes effect whenever it is present.
                        if (configObject != null && configObject.has("is_allow_load_local_strategy")) {
                            PlayerConfig.is_allow_load_local_strategy.setValue(configObject.optBoolean(
                                    "is_allow_load_local_strategy", false));
                        }
                    }
                } catch (Exception e) {
                    QLogUtil.i(TAG, "is_allow_load_local_strategy, " + e.toString());
                }
            }

            // 将本地存储的strategy参数进行解析
            if (PlayerConfig.is_allow_load_local_strategy.getValue()) {
                // Runs when the flag is true, whether that comes from its default object or from
                // the stored copy just read. The strategy text saved through VcSystemInfo is
                // handed to PlayerStrategyHelper, and failures are only logged.
                try {
                    QLogUtil.i(TAG, "is_allow_load_local_strategy ");
                    String localStrategy = VcSystemInfo.readPlayerStrategy(TencentVideo.getApplicationContext());
                    PlayerStrategyHelper.parseStrategys(localStrategy);
                } catch (Throwable e) {
                    QLogUtil.i(TAG, "parseStrategys(), " + e.toString());
                }
            }

            if (!TextUtils.isEmpty(localPlayerConfig)) {
                // Level 1 marks this as server config, which an app write at level 2 outranks.
                setPlayerConfig(localPlayerConfig, 1);
            }
        } catch (Throwable e) {
            QLogUtil.w(TAG, "throw exception while update player config,  " + e);
        }

        String playerConfigUrl = TencentVideo.UrlBuilder.makeGetPlayerConfigUrl();
        QLogUtil.i(TAG, "playerConfigUrl = " + playerConfigUrl);
        try {
            String result = HttpApi.fetchTextFromUrl(243,
                    playerConfigUrl);
            QLogUtil.i(TAG, "playerConfigUrl result= " + result);
            // An empty response leaves the stored settings in effect.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobject = null;
                try {
                    // Parsed here only as a check, so text that is not a JSON object is neither
                    // saved nor applied. Unlike the ad path, there is no ret check.
                    jobject = new JSONObject(result);
                } catch (Exception e) {
                    QLogUtil.i(TAG, "playerConfigUrl result is not a legal json object, " + e.toString());
                    jobject = null;
                }
                if (jobject != null) {
                    if (TencentVideo.getApplicationContext() != null) {
                        // Saved before it is applied, so a response that setPlayerConfig later
                        // rejects is still what the next start reads from storage.
                        ConfigStorage.setPlayerConfig(TencentVideo.getApplicationContext(), result);
                    }
                    setPlayerConfig(result, 1);
                }
            }
        } catch (Exception e) {
            // A JSONException from setPlayerConfig, such as one caused by a non-integer
            // player_confid, is reported; other failures are only logged.
            if (e instanceof JSONException) {
                HttpReporter.reportException(
                        244, playerConfigUrl, e, true, 1);
            }
            QLogUtil.w(TAG, "throw exception while update player config. playerConfigUrl = "
                    + playerConfigUrl);
        }
    }

    /**
     * 解析播放配置
     * @param results　解析JSON字符串
     * @param level 配置级别
     */
    public static void setPlayerConfig(String results, int level) throws JSONException{
        // Parses results and applies it at the given level. A differing guid replaces the stored
        // one, and player_confid and need_take_sample are set directly. parsePlayerConfig then
        // handles player_config and ad_config, and the same raw text goes to four more consumers.
        // If results is not a JSON object, this throws JSONException here and changes nothing.
        JSONObject jobject = new JSONObject(results);

        String guid = null;
        // getString converts a non-string guid to its text. A guid equal to the current one causes
        // no write.
        if (jobject.has("guid")) {
            guid = jobject.getString("guid");
            // When getStaGuid returns null, equals returns false, so the guid is set and written
            // to storage.
            if (!guid.equals(TencentVideo.getStaGuid())) {
                TencentVideo.setStaGuid(guid, false);
                VcSystemInfo.writeGuidToStorage(TencentVideo.getApplicationContext(), guid);
                QLogUtil.i(TAG, "[synGetPlayerConfig] guid = " + guid);
            }
        }
        // getInt throws JSONException for a non-numeric value. parsePlayerConfig and the later
        // calls are then skipped, though the guid may already have been updated.
        if (jobject.has("player_confid")) {
            TencentVideo.setPlayerConfId(jobject.getInt("player_confid"));
        }

        // Set directly with no level check, so a server value here overrides a level-2 app value.
        // optInt yields 0 when the item is not a number.
        if (jobject.has("need_take_sample")) {
            int need = jobject.optInt("need_take_sample");
            PlayerConfig.need_take_sample.setValue(need);
        }

        // Runs before the raw-text consumers below. Its reflection errors are caught inside it, so
        // those consumers still receive results.
        parsePlayerConfig(jobject,level);
        o.a(results,
                TencentVideo.getApplicationContext());
        // Both DownloadProxyConfig setters receive the entire response text, not just
        // player_config.
        DownloadProxyConfig.getInstance().setUpdateServerConfig(results);
        DownloadProxyConfig.getInstance().setServerConfig(results);
        ConfigUrl.parseHostConfig(results);
    }

    /**
     * 应用层设置播放配置
     * @param config　配置的JSON字符串
     */
    public static void appSetSDKConfig(final String config){
        // Applies an app-supplied config on a pool thread at level 2, so the call returns before
        // any value changes, and a malformed string is only logged. Fields written here record
        // level 2, after which level-1 server updates fail the level check for them.
        ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    setPlayerConfig(config,2);
                } catch (JSONException e) {
                    QLogUtil.e(TAG, e);
                }
            }
        });
    }

    /**
     * Plain mutable holder whose public fields are set by reflection, with each JSON key under
     * gController or ad_config matched to a field name. The names are therefore part of the data
     * format. Only int, long, boolean, double and String fields can be set that way.
     */
    public static class AdConfig {    // 通用配置项
        public boolean use_ad = true;    
        public boolean pre_ad_on = true;
        public boolean offline_video_use_ad = true;
        public boolean pause_use_ad = true;
        public boolean ivb_use_ad = true;
        public boolean super_ivb_use_ad = true;

        public boolean loop_ad_on = false;// 片尾播放
        public boolean postroll_use_ad = true;
        public boolean mid_ad_on = true;

        public int get_ad_timeout = 4;
        public int offline_get_ad_timeout = 2;
        public int num_of_ad_for_one_video = -1;
        public int ad_times_one_day = -1;
        public int min_interval_ad = 0; // 最小间隔插入广告的视频时间，单位为秒
        public int min_interval_thesame_ad = 0; // 最小间隔播放同一贴广告的时间，单位为秒

        public int min_videosize_for_show_skip_button = 36000;// min_videotime_for_show_skip_button
        public boolean is_show_ad_detail = true;
        public int show_ad_detail_time = 0;
        public int show_ad_mode = 1;   // 广告密度的设置，0：Low，1：Normal ，2：High
        public int min_videosize_for_play_ad = 0;// min_videotime_for_play_ad,当视频大小低于此值时，不播放广告
        public int min_videosize_for_can_skip_video = 0;

        public boolean full_screen_can_click = true;// full_screen的广告位是否可点击

        public boolean is_use_mma = true;// 是否集成mma的sdk
        public boolean isSpecielDealForSkipWarner = true;// 是否对quick
                                                         // back的广告做通用处理,做则true,不做
                                                         // false

        public int max_adplay_timeout = 3;
        public int max_adloading_timeout = 5;
        public int max_adretry_times = 1;

        public boolean is_use_download = true;
        public int get_postroll_ad_time = 4;
        public int preload_nextad_beforetimes = 120;
        public int get_mid_ad_active_time = 15;// 取广告中插超时时间
        public int play_mid_ad_countdown_time = 10;
        public int get_ivb_ad_active_time = 10;
        public String skip_ad_text = "";// 广告的跳过按钮文字
        public boolean show_return = true;// 广告界面是否显示返回按钮
        public boolean show_countdown = true;// 广告界面是否显示剩余时间
        public boolean show_skip = true;// 广告界面是否有跳过按钮
        public boolean show_outputmute = true;// 广告界面是否显示输出按钮
        public boolean show_detail = true;// 广告界面是否显示详细信息按钮
        public boolean show_fullscreen = true;// 广告界面是否显示全屏按钮

        public boolean use_fullscreen_click_detail = false;// full_screen的广告位是否要点击就会跳转详情页
        public int pause_ad_captureimage_timeout = 3;// 暂停广告抓屏超时设置

        /**
         * Filled from the gDL object rather than from gController: its type goes into
         * url_list_type, and each regexList string is appended to url_list.
         */
        public int url_list_type = 0;
        /**
         * Nothing in this class clears it; only the fresh AdConfig created per parse keeps it from
         * growing across parses.
         */
        public List<String> url_list = new ArrayList<String>();

        /**
         * Defaults to "self" for every ad slot; the TvAdSpecialParams values differ and are copied
         * in by init.
         */
        public String pre_ad_player = "self";
        public String postroll_ad_player = "self";
        public String mid_ad_player = "self";
        public String mid_ad_single_player = "self";

        /**
         * Null in globalConfig unless a key sets it. In per-cid entries it holds the entry's cid,
         * which getAdConfig matches without regard to case.
         */
        public String cid;
        public boolean use_joint_play = true;
    }

    /**
     * Shared ad settings: one global AdConfig plus an optional list of per-cid ones, rebuilt by
     * parseAdConfig and read through getAdConfig.
     */
    public static class AdPlayerConfig {
        /**
         * Replaced rather than mutated by parseAdConfig, so a caller holding the old instance
         * keeps seeing the old values.
         */
        public static AdConfig globalConfig = new AdConfig(); //全局片广告配置项
        /**
         * Null until the first per-cid entry is added; parseAdConfig clears the list but never
         * sets it back to null.
         */
        public static List<AdConfig> singleConfigs; //单片广告配置项
    }
    
    /**
     * 检查返回数据是否为合法JSON且ret为0
     * @param json
     */
    private static boolean isValidJsonData(String json) {
        // Accepts text, with or without the QZOutputJson= prefix, that parses as a JSON object
        // whose ret is 0 or absent. For example, {"ret":0} and {} pass, while {"ret":1} fails.
        // Null or non-JSON text also fails, because the resulting exception is caught.
        JSONObject jsonObj = null;
        try{
            if(json.startsWith("QZOutputJson=")){
                json = json.replace("QZOutputJson=", "");
            }
            jsonObj = new JSONObject(json);
            // getInt throws for a non-numeric ret such as "ok", and the catch turns that into
            // false.
            if(jsonObj.has("ret")){
                int error = jsonObj.getInt("ret");
                if(error != 0){
                	return false;
                }
            }
        }catch (Exception e) {
            QLogUtil.e(TAG, "isValidJsonData json exception: " + e.toString());
            QLogUtil.e(TAG, e);
            return false;
        }
        return true;
    }

    /**
     * Merges one global entry into the current globalConfig. gController keys overwrite matching
     * fields, and then gDL sets url_list_type and appends regex strings. The two parts have
     * separate error handling, so a bad gDL does not undo the gController values.
     */
    private static void addAdGlobalConfig(JSONObject obj) {
        QLogUtil.i(TAG, "addAdGlobalConfig");
        // A missing or non-object gController skips only the field updates; gDL is still read
        // below.
        if(obj != null && obj.has("gController")){
            JSONObject configObject = obj.optJSONObject("gController");
            if (configObject != null) {
                try {
                    Class<?> playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig$AdConfig");
                    QLogUtil.w(TAG, "addAdGlobalConfig() (playerConfigClass == null):" + (playerConfigClass == null));
                    Field[] fields = playerConfigClass.getFields();
                    if (fields != null && fields.length > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            Class<?> t = fields[i].getType();
                            String name = fields[i].getName();
                            fields[i].setAccessible(true);
                            // 只处理configObject中有对应key的项
                            if (configObject.has(name)) {
                                // 只处理 public 类型的
                                if (t.equals(long.class)) {
                                    // Writes into whatever globalConfig holds at this moment,
                                    // which is the fresh instance parseAdConfig created.
                                    long configField = fields[i].getLong(AdPlayerConfig.globalConfig);
                                    long l = configObject.optLong(name, configField);
                                    fields[i].setLong(AdPlayerConfig.globalConfig, l);
                                } else if (t.equals(int.class)) {
                                    int configField = fields[i].getInt(AdPlayerConfig.globalConfig);
                                    int l = configObject.optInt(name, configField);
                                    fields[i].setInt(AdPlayerConfig.globalConfig, l);
                                } else if (t.equals(boolean.class)) {
                                    boolean configField = fields[i].getBoolean(AdPlayerConfig.globalConfig);
                                    boolean b = configObject.optBoolean(name, configField);
                                    fields[i].setBoolean(AdPlayerConfig.globalConfig, b);
                                } else if (t.equals(String.class)) {
                                    String configField = (String)fields[i].get(AdPlayerConfig.globalConfig);
                                    String st = configObject.optString(name, configField);
                                    fields[i].set(AdPlayerConfig.globalConfig, st);
                                } else if (t.equals(double.class)) {
                                    double configField = fields[i].getDouble(AdPlayerConfig.globalConfig);
                                    double d = configObject.optDouble(name, configField);
                                    fields[i].setDouble(AdPlayerConfig.globalConfig, d);
                                } else {
                                    QLogUtil.w(TAG, "addAdGlobalConfig() this type is not parsed:" + t);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    QLogUtil.e(TAG, "parsePlayerConfig()" + e.toString());
                }
            }
        }
        
        try {
            // getJSONObject throws if gDL is not an object. The catch below logs it and leaves
            // url_list as it was.
            if(obj != null && obj.has("gDL")){
                if (obj.getJSONObject("gDL").has("type")) {
                    // getInt throws for a non-numeric type before regexList is read, so neither
                    // part of gDL is applied.
                    AdPlayerConfig.globalConfig.url_list_type = obj.getJSONObject("gDL").getInt("type");
                }
                if (obj.getJSONObject("gDL").has("regexList")) {
                    JSONArray regArray = obj.getJSONObject("gDL").getJSONArray("regexList");
                    for (int j = 0; j < regArray.length(); j++) {
                        // Each string is appended, so two global entries with regexList yield both
                        // lists in order; getString converts non-string items to text.
                        AdPlayerConfig.globalConfig.url_list.add(regArray.getString(j));
                    }
                }
            }
        } catch (Exception e) {
            QLogUtil.e(TAG, "addAdGlobalConfig exception: " + e.toString());
            QLogUtil.e(TAG, e);
        }
    }

    /**
     * Builds a per-cid AdConfig from AdConfig's own defaults, not from globalConfig, so settings
     * the entry leaves out do not inherit global values. The entry is added to singleConfigs only
     * after gDL parsing succeeds; an exception there discards it.
     */
    private static void addAdSingleConfig(JSONObject obj) {
        QLogUtil.i(TAG, "addAdSingleConfig");
        try{
            AdConfig singleConfig = new AdConfig();
            if (obj.has("cid")) {
                singleConfig.cid = obj.getString("cid");
            }
            
            // Unlike the global path, gController is read without a has check. optJSONObject
            // returns null when it is absent or not an object, which skips the reflection.
            JSONObject configObject = obj.optJSONObject("gController");
            if (configObject != null) {
                try {
                    Class<?> playerConfigClass = Class.forName("com.tencent.qqlive.multimedia.common.config.MediaPlayerConfig$AdConfig");
                    Field[] fields = playerConfigClass.getFields();
                    if (fields != null && fields.length > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            Class<?> t = fields[i].getType();
                            String name = fields[i].getName();
                            fields[i].setAccessible(true);
                            // 只处理configObject中有对应key的项
                            if (configObject.has(name)) {
                                // 只处理 public 类型的
                                if (t.equals(long.class)) {
                                    // Reads and writes singleConfig, the new instance, rather than
                                    // globalConfig.
                                    long configField = fields[i].getLong(singleConfig);
                                    long l = configObject.optLong(name, configField);
                                    fields[i].setLong(singleConfig, l);
                                } else if (t.equals(int.class)) {
                                    int configField = fields[i].getInt(singleConfig);
                                    int l = configObject.optInt(name, configField);
                                    fields[i].setInt(singleConfig, l);
                                } else if (t.equals(boolean.class)) {
                                    boolean configField = fields[i].getBoolean(singleConfig);
                                    boolean b = configObject.optBoolean(name, configField);
                                    fields[i].setBoolean(singleConfig, b);
                                } else if (t.equals(String.class)) {
                                    // A cid key inside gController would overwrite the cid read
                                    // from the entry just above.
                                    String configField = (String)fields[i].get(singleConfig);
                                    String st = configObject.optString(name, configField);
                                    fields[i].set(singleConfig, st);
                                } else if (t.equals(double.class)) {
                                    double configField = fields[i].getDouble(singleConfig);
                                    double d = configObject.optDouble(name, configField);
                                    fields[i].setDouble(singleConfig, d);
                                } else {
                                    QLogUtil.w(TAG, "addAdSingleConfig() this type is not parsed:" + t);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure here is logged, and the entry is still added with the fields set
                    // so far.
                    QLogUtil.e(TAG, "parsePlayerConfig()" + e.toString());
                }
            }
            
            if(obj.has("gDL")){
                if (obj.getJSONObject("gDL").has("type")) {
                    singleConfig.url_list_type = obj.getJSONObject("gDL").getInt("type");
                }
                if (obj.getJSONObject("gDL").has("regexList")) {
                    JSONArray regArray = obj.getJSONObject("gDL").getJSONArray("regexList");
                    for (int j = 0; j < regArray.length(); j++) {
                        singleConfig.url_list.add(regArray.getString(j));
                    }
                }
            }
            
            // Created lazily, because singleConfigs starts null.
            if(AdPlayerConfig.singleConfigs == null){
                AdPlayerConfig.singleConfigs = new ArrayList<AdConfig>();
            }
            // Duplicates are kept; getAdConfig returns the first entry with a matching cid.
            AdPlayerConfig.singleConfigs.add(singleConfig);
        } catch (Exception e) {
            QLogUtil.e(TAG, "addAdSingleConfig exception: " + e.toString());
            QLogUtil.e(TAG, e);
        }
    }

    /**
     * 返回指定cid对应的广告配置信息，当指定的cid没有相应的的专有配置时，返回globalConfig
     * @param cid
     * @return
     */
    public static synchronized AdConfig getAdConfig(String cid) {
        // Falls back to globalConfig for an empty or null cid, a missing per-cid list, or no
        // match. Example: with entries for "A1" and "b2", getAdConfig("a1") returns the first
        // entry, while "c3" returns the global one.
        if(TextUtils.isEmpty(cid) || AdPlayerConfig.singleConfigs == null){
            return AdPlayerConfig.globalConfig;
        }
        AdConfig config;
        for (int i = 0; i < AdPlayerConfig.singleConfigs.size(); i++) {
            config = AdPlayerConfig.singleConfigs.get(i);
            // equalsIgnoreCase with a null config.cid returns false, so such an entry never
            // matches.
            if (cid.equalsIgnoreCase(config.cid)) {
                return config;
            }
        }
        // Returns the shared global instance itself, so a change a caller makes to it shows in
        // every later lookup until parseAdConfig replaces it.
        return AdPlayerConfig.globalConfig;
    }
}
