/*
 * Integer constants shared by the player, decoder, encoder and subtitle code, grouped by the
 * comments into decoder kinds, x264 encode presets, stream formats, parameter IDs, packet flags
 * and subtitle types. There are no methods and no state. Every member is a public static final
 * int, so Java inlines each value into the code that reads it, and a changed value takes effect in
 * that code only after it is recompiled. A value means something only inside its own group: 0
 * stands at once for the unknown decoder, the first x264 preset, an unspecified format and no
 * subtitle.
 */
package com.tencent.qqlive.multimedia.tvkplayer.player;

/**
 * The class only holds constants: nothing needs an instance, and callers read members as
 * TVKPlayerCommonEnum.NAME.
 */
public class TVKPlayerCommonEnum {
    //  播放器内核类型
    public static final int PLAYER_DEC_UNKNOW = 0;      // 未知内核
    /**
     * Video decoder kinds take 1 to 6 and audio kinds take 7 to 11, with 12 and 13 after them, so
     * the old and new interfaces are told apart by the value itself rather than by a separate
     * field.
     */
    public static final int PLAYER_VIDEO_DEC_SOFTWARE = 1;      // 软解, ffmpeg
    public static final int PLAYER_VIDEO_DEC_MEDIACODEC = 2;    // 硬解, Android系统提供的Mediacode
    public static final int PLAYER_VIDEO_DEC_MEDIACODEC_OLD = 3;    // 硬解, 老的Mediacode接口
    public static final int PLAYER_VIDEO_DEC_VIDEOTOOLBOX = 4;  // 硬解, iOS系统提供的VideoToolBox接口
    public static final int PLAYER_VIDEO_DEC_SOFTWARE_OLD = 5;      // 软解, ffmpeg - 老的内核
    public static final int PLAYER_VIDEO_DEC_VIDEOTOOLBOX_OLD = 6;    // 硬解, 老的VideoToolBox接口
    public static final int PLAYER_AUDIO_DEC_SOFTWARE = 7;      // 音频软解
    public static final int PLAYER_AUDIO_DEC_MEDIACODEC = 8;    // 音频硬解, 新的接口
    public static final int PLAYER_AUDIO_DEC_MEDIACODEC_OLD = 9;    // 音频硬解, 老的接口
    public static final int PLAYER_AUDIO_DEC_AUDIOTOOLBOX = 10;  // 音频硬解, iOS系统提供的AudioToolBox
    public static final int PLAYER_AUDIO_DEC_SOFTWARE_OLD = 11;  // 音频软解, 老的内核
    public static final int PLAYER_AVALL_DEC_ELECARD = 12;       // Elecard解码
    public static final int PLAYER_AUDIO_DEC_DOLBY = 13;         // 杜比解码
    // 编码参数类型
    public static final int X264_ENCODE_FOR_MOKA = 0;
    /**
     * Presets come in pairs in which each odd value is the all-I-frame variant of the even value
     * just below it (MOKA 0/1, FABU 2/3, HOUTAI 4/5); RECORD has only the all-I-frame form, 6.
     */
    public static final int X264_ENCODE_FOR_MOKA_ALLIFRAME = 1;
    public static final int X264_ENCODE_FOR_FABU = 2;
    public static final int X264_ENCODE_FOR_FABU_ALLIFRAME = 3;
    public static final int X264_ENCODE_FOR_HOUTAI = 4;
    public static final int X264_ENCODE_FOR_HOUTAI_ALLIFRAME = 5;
    public static final int X264_ENCODE_FOR_RECORD_ALLIFRAME = 6;

    //  视频音频格式
    public static final int PLAYER_AV_FORMAT_LIVE_FLV = 1;      // 直播FLV
    public static final int PLAYER_AV_FORMAT_LIVE_HLS = 2;      // 直播HLS
    /**
     * The format codes are not contiguous: no constant takes 3 or 4, and the ad MP4 sits at 99.
     * Code that range-checks by minimum and maximum, or uses the codes as array indexes, would
     * accept missing codes or size its array by 99.
     */
    public static final int PLAYER_AV_FORMAT_VOD_HLS = 5;       // 点播HLS
    public static final int PLAYER_AV_FORMAT_VOD_WHOLE_MP4 = 6;     // 点播整片MP4
    public static final int PLAYER_AV_FORMAT_VOD_5MIN_MP4 = 7;      // 点播5分钟分片MP4
    public static final int PLAYER_AV_FORMAT_VOD_20MIN_MP4 = 8;     // 点播20分钟分片MP4
    public static final int PLAYER_AV_FORMAT_VOD_COMPOSITION = 9;   // 点播child列表
    public static final int PLAYER_AV_FORMAT_VOD_RECORD = 10;   // 点播record
    public static final int PLAYER_AV_FORMAT_VOD_AD_MP4 = 99;    // 点播广告MP4
    public static final int PLAYER_AV_FORMAT_UNKNOW = 0;        // 未指定

    /**
     * Parameter IDs are written partly in hex and partly in decimal and are not in numeric order.
     * Across the file no two PARAM_ID_ constants share a value, so convert the hex entries before
     * choosing a new number: 0x000A is 10, 0x0012 is 18, 0X001F is 31 and 0x0258 is 600.
     */
    public static final int PARAM_ID_BUFFER_MIN_WAITTIME = 0x0001;
    public static final int PARAM_ID_BUFFER_MAX_WAITTIME = 0x0002;
    public static final int PARAM_ID_BUSINESS_IDENTIFIER = 0x0003;
    public static final int PARAM_ID_CHANNEL_LAYOUT = 0x0004; //声道图
    public static final int PARAM_ID_PERMISSION_DURATION = 0x0005;     //VIP时长
    public static final int PARAM_ID_MAX_PRIMARY_URL_RETYR_TIMES = 0x0006; //主域名出错重试次数
    public static final int PARAM_ID_MAX_BAK_URL_RETRY_TIMES = 0x0007; //备用域名出错重试次数
    public static final int PARAM_ID_MAX_RETRY_TIMES_ONCE = 0x0008; //每个域名重试次数
    //点播、直播对齐， 获取当前codec format
    public static final int PARAM_ID_VIDEO_CODEC_FORMAT = 0x0009;
    public static final int PARAM_ID_AUDIO_CODEC_FORMAT = 0x000A;
    public static final int PARAM_ID_CHANNEL_COUNT = 11;        // 声道数
    public static final int PARAM_ID_ENABLE_AUDIO_HA = 12;
    public static final int PARAM_ID_PRELOAD_BUFFER_SIZE = 13;
    public static final int PARAM_ID_PACKET_BUFFER_SIZE = 14;
    public static final int PARAM_ID_VIDEO_WIDTH = 15;          // 宽
    public static final int PARAM_ID_VIDEO_HEIGHT = 16;         // 高
    public static final int PARAM_ID_VIDEO_BIT_RATE = 27;       // 码率
    public static final int PARAM_ID_VIDEO_PROFILE = 28;        // profile
    public static final int PARAM_ID_AUDIO_BIT_RATE = 29;       // 码率
    public static final int PARAM_ID_AUDIO_PROFILE = 30;        // profile
    // 线程个数
    public static final int PARAM_ID_THREAD_COUNT = 0x0012;
    /**
     * 0x0011 is 17, one below PARAM_ID_THREAD_COUNT on the line above. Source order here does not
     * follow numeric order.
     */
    public static final int PARAM_ID_ENABLE_LOOP_PLAYBACK = 0x0011;     // 是否开启循环播放
    // 解码线程最大出错次数, 超过便认为解码失败
    public static final int PARAM_ID_MAX_CODEC_ERR = 0x0013;
    // 数据读取最大等待时间
    public static final int PARAM_ID_MAX_PACKET_READING_COST = 0x0014;
    // 初始缓存包最小时长
    public static final int PARAM_ID_MIN_BUFFER_SIZE_FOR_SEEKING = 0x0015;
    public static final int PARAM_ID_ENABLE_COVER_FRAME = 0x0016;
    // 最大跳帧个数
    public static final int PARAM_ID_MAX_SKIP_FRAME_COUNT = 0x0017;
    // 是否使用keepalive方式拉取HLS链接，0-否，1是
    public static final int PARAM_ID_HLS_USE_KEEP_ALIVE = 0X001F;
    public static final int PARAM_ID_VIDEO_TOTAL_READ_PACKET_SIZE = 43; // 视频一共读取的数据包
    public static final int PARAM_ID_BUFFER_TIME_OUT = 44; // 视频卡顿超时时间
    public static final int PARAM_ID_TCP_TIME_OUT_AND_RETRY = 45;
    public static final int PARAM_ID_PREPARING_TIMEOUT = 46;   //准备阶段的超时时间
    public static final int PARAM_ID_ENABLE_HLS_SWITCH_BY_SEGMENT = 47; //是否开启hls按分片切换
    public static final int PARAM_ID_ASPECT_RATIO_NUM = 48;
    public static final int PARAM_ID_ASPECT_RATIO_DEN = 49;
    public static final int PARAM_ID_ENABLE_READ_PKT_WHEN_PAUSED = 51; //暂停时依然读包利于缓冲
    public static final int PARAM_ID_ENABLE_DECODE_FOR_SEEKING = 53; //seek后根据帧号精准定位时是否启用解码
    public static final int PARAM_ID_ENABLE_CONTINUOUS_THUMBNAIL = 56; //是否使用连续seek接口
    public static final int PARAM_ID_CALCULATE_SAMPLE_DIFF = 40; //视频帧平均时差
    public static final int PARAM_ID_VIDEO_FRAMERATE = 41; // 视频的帧率
    public static final int PARAM_ID_IS_USING_PROXY = 71; // 是否走代理
    public static final int PARAM_ID_SET_AUDIO_VOLUME = 72;
    public static final int PARAM_ID_RESET_DECODER_ON_DEF_SWITCH = 73;
    public static final int PARAM_ID_VIDEO_LEVEL = 26;          // level
    public static final int PARAM_ID_FRAME_DURATION = 42; //视频平均帧时长
    public static final int PARAM_ID_ENABLE_ACCURATE_STARTPOS = 82; //支持精准起播点
    public static final int PARAM_ID_ENABLE_ENCODER = 77;
    public static final int PARAM_ID_ENABLE_RENDER_PROCESS = 78;
    public static final int PARAM_ID_ENABLE_AUDIO_CALLBACK = 76;
    public static final int PARAM_ID_ENABLE_VIDEO_CALLBACK = 75;
    public static final int PARAM_ID_VIDEO_RENDER_MODE = 62;
    public static final int PARAM_ID_VIDEO_SKIPFRAME_MAXCOUNT = 63; // 时间轴预览最大跳帧个数
    public static final int PARAM_ID_VIDEO_SKIPFRAME_CACULATETIME = 64;
    public static final int PARAM_ID_ENABLE_FFMPEG_CACHE = 67;
    public static final int PARAM_ID_DOLBY_ENHANCEMENT_GAIN = 68;
    public static final int PARAM_ID_DUMP_AUDIO_RAWDATA = 69; // 设置是否储存音频数据作为测试之用
    public static final int PARAM_ID_MEDIACODEC_INPUT_TIMEOUT_COUNTS = 70;
    public static final int PARAM_ID_ENABLE_ONE_MORE_TRY_OPENING = 50; // 如果存在多码率, 再使用另外的码率尝试打开
    public static final int PARAM_ID_OPEN_FILE_TIME = 65;
    public static final int PARAM_ID_TOTAL_PREPARED_TIME = 66;

    /**
     * Unlike its neighbours, this constant is not named PARAM_ID_, and its value 1 equals
     * PARAM_ID_BUFFER_MIN_WAITTIME. The rotation parameter ID is PARAM_ID_VIDEO_ROTATION, 39.
     */
    public static final int FFMPEG_METADATA_KEY_ROTATION = 1;
    public static final int PARAM_ID_VIDEO_OUTPUT_FORMAT = 32;
    public static final int PARAM_ID_HTTP_HEADER_PARAM_SET = 33;
    /**
     * The AVC parameter sets take 34 and 35, and the HEVC ones take 36 to 38, because HEVC adds a
     * VPS ahead of its SPS and PPS.
     */
    public static final int PARAM_ID_AVC_SPS = 34;
    public static final int PARAM_ID_AVC_PPS = 35;

    public static final int PARAM_ID_HEVC_VPS = 36;
    public static final int PARAM_ID_HEVC_SPS = 37;
    public static final int PARAM_ID_HEVC_PPS = 38;

    public static final int PARAM_ID_VIDEO_ROTATION = 39;

    public static final int PARAM_ID_FORCE_MEDIACODEC_CODEC_TYPE = 101;

    public static final int PARAM_ID_SET_MAX_BUFFER_SIZE = 59;

    // FFMPEG的AVPacket标识
    // int类型，表示packet的flags标志位，对该AVPacket进行标识
    public static final int AV_PKT_FLAG_KEY_FRAME = 512;    //关键帧
    public static final int AV_PKT_FLAG_EOS = 256;    //结束包
    public static final int AV_PKT_FLAG_RESYNCFRAME = 0x00000010;      /*! the packet is the 1st frame after resync. */
    public static final int AV_PKT_FLAG_NEW_SLICE = 0x00000020;
    public static final int AV_PKT_FLAG_LOOP_AGAIN = 0x00000040; //Loop again packet
    public static final int AV_PKT_FLAG_BOUNDARY = 0x00000080;    //The packet is the 1st packet in the Frame.
    public static final int AV_PKT_FLAG_RESET_DEC = 0x00000400;    //Reset Decoder
    public static final int AV_PKT_FLAG_SYNC_POINT = 0x00000800;    //Sync Point
    public static final int AV_PKT_FLAG_HAS_DECODED = 0x00001000;   //The packet has been decoded before. The re-send packet will not be decoded.
    public static final int AV_PKT_FLAG_CODEC_CONFIG = 0x00004000;    //The packet is from CodecConfig NALU
    /**
     * SWITCH_POINT (0x2000) is listed after CODEC_CONFIG (0x4000), so the bits are not in
     * ascending order. No flag here uses 0x8000 or any bit below 0x10.
     */
    public static final int AV_PKT_FLAG_SWITCH_POINT = 0x00002000;  //HLS Segment Switch Point
    /**
     * Although it follows the flags, this is a parameter ID, not a flag bit. 52 is 0x34, which
     * shares bits with AV_PKT_FLAG_NEW_SLICE and AV_PKT_FLAG_RESYNCFRAME, so it must not be mixed
     * into a packet's flags word.
     */
    public static final int PARAM_ID_AUDIO_SAMPLE_RATE = 52;
    /**
     * 0x0258 is 600, the only parameter ID in the 600s.
     */
    public static final int PARAM_ID_AVSYNC_LATENCY_COMPENSATION = 0x0258;

    // 视频解码模式
    public static final int PARAM_ID_VIDEO_DECODE_MODE = 54;
    // 音频解码模式
    public static final int PARAM_ID_AUDIO_DECODE_MODE = 55;
    public static final int PARAM_ID_AUDIO_RENDER_MODE = 57;
    public static final int PARAM_ID_ANDROID_API_LEVEL = 58;
    /**
     * The audio codec ID (0x0019, 25) is listed before the video one (0x0018, 24). Both fall in
     * the gap between 0x0017 and 0X001F above.
     */
    public static final int PARAM_ID_AUDIO_CODEC_ID = 0x0019;       // codec id
    public static final int PARAM_ID_VIDEO_CODEC_ID = 0x0018;       // codec id
    public static final int PARAM_ID_NATIVE_MEDIACODEC_CAP = 60;
    public static final int PARAM_ID_NATIVE_SOFT_CAP = 61;
    public static final int PARAM_ID_ENABLE_AUDIO_RESAMPLE_NEON = 86;
    public static final int PARAM_ID_ENABLE_AUDIO_PROCESSING_NEON = 87;

    // 编码相关
    public static final int PARAM_ID_ENCODER_VIDEO_CODECID = 500;
    public static final int PARAM_ID_ENCODER_VIDEO_PROFILE = 501;
    public static final int PARAM_ID_ENCODER_VIDEO_LEVEL = 502;
    public static final int PARAM_ID_ENCODER_VIDEO_BITRATE = 503;
    public static final int PARAM_ID_ENCODER_VIDEO_WIDTH = 504;
    public static final int PARAM_ID_ENCODER_VIDEO_HEIGHT = 505;
    public static final int PARAM_ID_ENCODER_VIDEO_FPS = 506;
    public static final int PARAM_ID_ENCODER_AUDIO_CODECID = 507;
    public static final int PARAM_ID_ENCODER_AUDIO_PROFILE = 508;
    public static final int PARAM_ID_ENCODER_AUDIO_BITRATE = 509;
    public static final int PARAM_ID_ENCODER_AUDIO_CHANNELNUM = 510;
    public static final int PARAM_ID_ENCODER_AUDIO_CHANNELLAYOUT = 511;
    /**
     * 512 is also the value of AV_PKT_FLAG_KEY_FRAME. The number alone does not say which it is;
     * only the group it is read in does.
     */
    public static final int PARAM_ID_ENCODER_AUDIO_SAMPLERATE = 512;
    public static final int PARAM_ID_ENCODER_AUDIO_FRAME_SIZE = 513; //音频每一帧的采样数
    public static final int PARAM_ID_ENCODER_VIDEO_ENC_MODE = 514; //视频编码模式
    public static final int PARAM_ID_ENCODER_AUDIO_ENC_MODE = 515; //音频编码模式
    public static final int PARAM_ID_ENCODER_VIDEO_ALL_I_FRAME = 516; //是否全部为关键帧
    public static final int PARAM_ID_ENCODER_COPY_MODE = 517; // 0编码， 1copy
    /**
     * The x264 presets defined near the top of the class run from 0 to 6.
     */
    public static final int PARAM_ID_ENCODER_X264_PARAM_MODE = 518; // x264的参数

    public static final int PARAM_ID_ENCODER_ENALBE_SENDENC_TIME = 519; // 是否发送编码时间

    //流类型
    public static final int PARAM_ID_ENCODER_STREAM_TYPE = 520;
    //流独立开启硬解码器
    public static final int PARAM_ID_ENABLE_UNIQUE_DECODE_MODE = 521; //0:共享内核硬解, 1:使用MediaCodec硬解
    /**
     * This flag and PARAM_ID_ENABLE_UNIQUE_DECODE_MODE take the consecutive IDs 522 and 521, and
     * each uses 0 and 1 as its two choices.
     */
    public static final int PARAM_ID_ENABLE_MUXER_WRITE_INTER = 522; //0:proxy写盘 1:recorder写盘

    // 转码分辨率缩放策略
    public static final int PARAM_ID_TRANSCODER_SCALE_STRATEGY = 530; // 0:16的倍数, 1:w/2 h/2并64字节的倍数(默认), 2:w/2 h/2并32字节的倍数

    //  字幕类型
    public static final int SUBTITLE_TYPE_NONE = 0;     // 不支持字幕
    public static final int SUBTITLE_TYPE_BITMAP = 1;     //bitmap格式，ARGB数据
    public static final int SUBTITLE_TYPE_TEXT = 2;     //text格式，文字字符
    public static final int SUBTITLE_TYPE_ASS = 3;     //ass格式，dialogue内容
}
