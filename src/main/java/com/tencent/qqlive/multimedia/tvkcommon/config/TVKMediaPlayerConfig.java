package com.tencent.qqlive.multimedia.tvkcommon.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The player library's settings, with their defaults. TVKConfigProcess overwrites them by field
 * name from the stored or server config and from the app (TVKSDKMgr.setValueByPlayerConfigKey).
 */
public class TVKMediaPlayerConfig {

    public static class PlayerConfig {
        public static TVKConfigField<Integer> bak_url_retry_times = new TVKConfigField<Integer>(1);
        public static TVKConfigField<Integer> bak_url_retry_times_dati = new TVKConfigField<Integer>(1);
        public static TVKConfigField<Integer> buffer_pool_avgSize = new TVKConfigField<Integer>(150);
        public static TVKConfigField<Integer> buffer_pool_higSize = new TVKConfigField<Integer>(300);
        public static TVKConfigField<Integer> buffer_pool_liveStreaming = new TVKConfigField<Integer>(250);
        public static TVKConfigField<Integer> buffer_pool_livestreaming_dati= new TVKConfigField<Integer>(40);
        public static TVKConfigField<Boolean> buffer_report_compact_enable = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Integer> buffer_timeout_1080 = new TVKConfigField<Integer>(0); 
        public static TVKConfigField<Boolean> check_buffer_by_position = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Integer> check_buffing_time = new TVKConfigField<Integer>(400);
        public static TVKConfigField<Integer> duration_of_accurate_startpos = new TVKConfigField<Integer>(300000);
        public static TVKConfigField<Boolean> enable_accurate_startpos = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> enable_avsync_latency_compensation = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> enable_dolby_preview = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> enable_multi_decode_thread = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Integer> equal_max_times = new TVKConfigField<Integer>(3);
        public static TVKConfigField<Boolean> hls_keep_alive = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> is19_480p_below_force_soft = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> is_allow_decreases_definition = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> is_calculate_sample_diff = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> is_enable_upload_api_21 = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> is_private_data_report = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> is_use_mediacodec = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> is_use_neonso_for_arch64 = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Integer> least_buffer_size_for_seeking = new TVKConfigField<Integer>(0);
        public static TVKConfigField<Integer> max_buffering_time = new TVKConfigField<Integer>(8000);
        public static TVKConfigField<Integer> max_play_timeout = new TVKConfigField<Integer>(5);
        public static TVKConfigField<Integer> max_play_timeout_dati = new TVKConfigField<Integer>(2);
        public static TVKConfigField<Integer> max_retry_times = new TVKConfigField<Integer>(5);
        public static TVKConfigField<Integer> max_retry_times_dati = new TVKConfigField<Integer>(5);
        public static TVKConfigField<Integer> max_retry_times_once = new TVKConfigField<Integer>(2);
        public static TVKConfigField<Integer> max_retry_times_once_dati = new TVKConfigField<Integer>(6);
        public static TVKConfigField<Boolean> mediacodec_set_input_buffer_size = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Integer> min_buffering_time = new TVKConfigField<Integer>(1000);
        public static TVKConfigField<Integer> need_take_sample = new TVKConfigField<Integer>(0);
        public static TVKConfigField<Integer> no_buffering_interval_to_end = new TVKConfigField<Integer>(5000);
        public static TVKConfigField<Integer> on_completion_threshold = new TVKConfigField<Integer>(60000);
        public static TVKConfigField<String> player_audio_decode_mode = new TVKConfigField<String>("software");
        public static TVKConfigField<Integer> player_buffer_min_size = new TVKConfigField<Integer>(100);
        public static TVKConfigField<Boolean> pre_decode_enable = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Integer> preload_buffer_size_livestreaming = new TVKConfigField<Integer>(20);
        public static TVKConfigField<Integer> preload_buffer_size_vod = new TVKConfigField<Integer>(5);
        public static TVKConfigField<Integer> primary_url_retry_times = new TVKConfigField<Integer>(1);
        public static TVKConfigField<Integer> primary_url_retry_times_dati = new TVKConfigField<Integer>(5);
        public static TVKConfigField<Boolean> reset_decoder_on_def_switch = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> reset_del_view = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> secondbuffer_check_compact_enable = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Integer> secondbuffer_endtime_interval = new TVKConfigField<Integer>(5000);
        public static TVKConfigField<Integer> seek_complete_delay = new TVKConfigField<Integer>(5000);
        public static TVKConfigField<Boolean> seek_complete_pause = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> selfplayer_prepared_timeout_enable = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> set_display_mul_times_surfaceCreate = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> set_display_mul_times_surfacechange = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Integer> skip_internal_time = new TVKConfigField<Integer>(5000);
        public static TVKConfigField<Integer> skip_max_frame = new TVKConfigField<Integer>(50);
        public static TVKConfigField<Long> start_auto_seek_delay_time = new TVKConfigField<Long>(2000l);
        public static TVKConfigField<Boolean> sys_player_asyn_stop = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> system_player_set_surface_on_open = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Integer> time_interval_checkpreparing = new TVKConfigField<Integer>(25000);
        public static TVKConfigField<Boolean> use_postprocessing_model = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> use_proxy = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> use_ratio = new TVKConfigField<Boolean>(true);
        public static TVKConfigField<Boolean> vinfo_duration_enable = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<String> vod_player = new TVKConfigField<String>("auto");
        public static TVKConfigField<Boolean> enable_audio_resample_use_neon = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> enable_monet_process = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> enable_multitrack_for_all = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<String> huawei_black_list = new TVKConfigField<String>("");
        public static TVKConfigField<Boolean> is_dengta_report_on = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> is_odk_report_on = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> is_use_p2p_parse_xml = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> live_dolbyvision_enable = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Boolean> set_surface_before_prepare = new TVKConfigField<Boolean>(false);
        public static TVKConfigField<Float> max_subtitle_hwsub_size_ratio = new TVKConfigField<Float>(10.0f);
        public static TVKConfigField<Float> min_subtitle_hwsub_size_ratio = new TVKConfigField<Float>(3.0f);
        public static TVKConfigField<Float> subtitle_bottom_offset_ratio = new TVKConfigField<Float>(0.05f);
        public static TVKConfigField<Float> subtitle_hwsub_offset_ratio = new TVKConfigField<Float>(0.0f);
        public static TVKConfigField<Float> subtitle_size_ratio = new TVKConfigField<Float>(0.05f);
    }

    /**
     * Ad settings, global or for one cid.
     */
    public static class AdConfig {
        public String cid;
        public int url_list_type = 0;
        public List<String> url_list = new ArrayList<String>();
    }

    public static class AdPlayerConfig {
        public static AdConfig globalConfig = new AdConfig();
        public static List<AdConfig> singleConfigs;
    }
}
