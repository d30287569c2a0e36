/*
 * Reports looping-playback quality under boss_cmd_loop_quality. Event 201 carries a map whose vid
 * entry is cached in mLoopParams, and each msgLoad writes report_type 0 and that cached vid after
 * the base fields. Every event then reaches the base class, and any exception is logged rather
 * than thrown.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;
import com.tencent.qqlive.multimedia.common.utils.Utils;

import java.util.Map;

public final class BossCmdLoopReport extends PlayerQualityReportBase {
	
	private final static String CMD = "boss_cmd_loop_quality";
	private static final String KEY_FIRST_FRAME_OR_URL = "report_type";
	private static final String KEY_PLAYER_ID = "vid";
	private LoopParameters mLoopParams;
	
	private static final String TAG = "BossCmdLoopReport[" + BossCmdLoopReport.class.getSimpleName() + ".java" + "]";

	public BossCmdLoopReport( Context context ) {
		super( context, CMD );
		
		mLoopParams = new LoopParameters();
	}

	@Override
	protected synchronized void msgLoad( ReportProperties reportInfo ) {
		super.msgLoad( reportInfo );
		reportInfo.put( KEY_FIRST_FRAME_OR_URL, 0 );
		reportInfo.put( KEY_PLAYER_ID, mLoopParams.mVid);
	}

	@Override
	public synchronized void onEvent( int type, int arg1, int arg2, String strInfo, Object objInfo ) {
		try {
			switch (type) {
			case 201: // 视频信息更新
				// The cast assumes objInfo is a Map. The current vid is passed as the fallback,
				// and a failed cast lands in the catch below without reaching the base.
				mLoopParams.mVid = Utils.getMapValueString( (Map)objInfo, "vid", mLoopParams.mVid);
				break;
			default:
				break;
			}
			super.onEvent(type, arg1, arg2, strInfo, objInfo);
		} catch (Exception e) {
			QLogUtil.e(TAG, e);
		}
	}

	private static class LoopParameters {
		private String mVid;
		private int mReportType;
	}

}
