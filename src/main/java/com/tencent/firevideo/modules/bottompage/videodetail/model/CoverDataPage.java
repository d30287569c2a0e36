/*
 * Passes the loading, success, from-previous and has-previous flags and the board list to the base
 * response info. It keeps the server error code and the series intro info of a cover page
 * alongside them.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.model;

import com.tencent.firevideo.common.base.model.PreSupportedResponseInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.List;

public class CoverDataPage extends PreSupportedResponseInfo<TelevisionBoard> {

    private int errCode;
    private ONASeriesIntroInfo introInfo;

    public CoverDataPage(boolean isLoading, boolean isSucc, int errCode, boolean isFromPre, boolean hasPre,
                         List<TelevisionBoard> datas, ONASeriesIntroInfo introInfo) {
        super(isLoading, isSucc, isFromPre, hasPre, datas);
        this.introInfo = introInfo;
        this.errCode = errCode;
    }
}
