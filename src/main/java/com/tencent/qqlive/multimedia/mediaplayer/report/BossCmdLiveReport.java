/*
 * Reports live-playback quality under the boss_cmd_live command. It adds report_type 0 to the
 * fields the base class loads and passes every event to the base class.
 */
package com.tencent.qqlive.multimedia.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.common.utils.ReportProperties;

public final class BossCmdLiveReport extends PlayerQualityReportBase {
	
	private static final String TAG = "BossCmdLiveReport[" + BossCmdLiveReport.class.getSimpleName() + ".java" + "]";
	
public final static String CMD = "boss_cmd_live";
	
	private static final String KEY_FIRST_FRAME_OR_URL = "report_type";

	public BossCmdLiveReport( Context context ) {
		super( context, CMD );
		
	}

	@Override
	protected synchronized void msgLoad( ReportProperties reportInfo ) {
		super.msgLoad( reportInfo );
		reportInfo.put( KEY_FIRST_FRAME_OR_URL, 0 );
	}

	@Override
	public synchronized void onEvent( int type, int arg1, int arg2, String strInfo, Object objInfo ) {
		try {
			super.onEvent(type, arg1, arg2, strInfo, objInfo);
		} catch (Exception e) {
			// Any exception from base handling is logged and swallowed, so onEvent never throws to
			// its caller.
			QLogUtil.e(TAG, e);
		}
	}

}
