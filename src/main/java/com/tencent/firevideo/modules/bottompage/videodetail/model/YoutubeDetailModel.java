/*
 * Loads the detail page for one data key as a single page of ItemHolders. The reused
 * YoutubeDetailRequest is filled with recommendation parameters and an empty report context, and
 * every response reports no further pages. For each response, getResponseResultList records the
 * vid and board and copies report fields from the source board's poster action. It then builds
 * holders while tracking exposed keys, and gives intro and actor-list holders the source element
 * parameters. The caller sets the source board and report data; every method that writes or reads
 * them, apart from the getter, is synchronized.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.model;

import android.support.annotation.NonNull;

import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.global.appinfo.AppLaunchNumberHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.debug3.UserOpManager;
import com.tencent.firevideo.common.global.manager.PhonePermissionChecker;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailActorList;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.RecRequestParams;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.YoutubeDetailRequest;
import com.tencent.firevideo.protocol.qqfire_jce.YoutubeDetailResponse;
import com.tencent.qqlive.model.PreGetNextPageModel;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;
import java.util.HashSet;


public class YoutubeDetailModel extends PreGetNextPageModel<ItemHolder> {

    private String dataKey;
    private TelevisionBoard sourceTvBoard;
    private TelevisionBoard tvBoard;
    private ElementReportData sourceReportData;
    private YoutubeDetailRequest request;
    /**
     * Passed to UserOpManager.takeReportOps on each request; empty until setUserOpts is called.
     */
    private String userOpts = "";
    private String vid;
    /**
     * Handed to ONAViewTools.processResponse and cleared by refresh and loadData, so each new load
     * starts with an empty set.
     */
    private HashSet<String> exposedKeys = new HashSet<>();

    public YoutubeDetailModel(String dataKey) {
        this.dataKey = dataKey;
        request = new YoutubeDetailRequest();
    }

    public synchronized void setSourceTvBoard(TelevisionBoard board) {
        sourceTvBoard = board;
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug("YoutubeDetailModel", "setSourceTvBoard " + sourceTvBoard);
        }
    }

    public synchronized void setSourceElementReportData(ElementReportData elementReportData) {
        sourceReportData = elementReportData;
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug("YoutubeDetailModel", "setSourceElementReportData " + sourceReportData);
        }
    }

    /**
     * Cancels the pending request; the new key is used by the next sendRequest.
     */
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
        cancel();
    }

    @Override
    public synchronized void refresh() {
        exposedKeys.clear();
        super.refresh();
    }

    public TelevisionBoard getTvBoard() {
        return tvBoard;
    }

    public ElementReportData getSourceElementReportData() {
        return sourceReportData;
    }

    @Override
    public synchronized void loadData() {
        exposedKeys.clear();
        super.loadData();
    }

    /**
     * The same request object is refilled on every call with a fresh RecRequestParams, so values
     * from the previous call are overwritten.
     */
    private int requestDetail(String pageContext) {
        request.dataKey = dataKey;
        request.recRequest = new RecRequestParams();
        request.recRequest.appLaunchNumber = AppLaunchNumberHelper.getLaunchNumber();
        request.recRequest.reportContext = pageContext;
        request.recRequest.userOpts = UserOpManager.getInstance().takeReportOps(userOpts);
        request.recRequest.devicePermissionState = PhonePermissionChecker.getPhonePermissionState();
        return ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), request, this);
    }

    @Override
    protected Object sendRequest() {
        return requestDetail("");
    }

    public void setUserOpts(String userOpts) {
        this.userOpts = userOpts;
    }

    @Override
    protected int checkResponseIsSuccess(JceStruct response) {
        YoutubeDetailResponse youtubeDetailResponse = (YoutubeDetailResponse) response;
        return youtubeDetailResponse.errCode;
    }

    @Override
    protected String getPageContextFromResponse(JceStruct response) {
        // This method, the next one and the null from sendGetNextPageRequest together mean no
        // paging: empty context and no next page.
        return "";
    }

    @Override
    protected boolean getHasNextPageFromResponse(JceStruct response) {
        return false;
    }

    @Override
    protected ArrayList<ItemHolder> getResponseResultList(JceStruct response, boolean refresh) {
        YoutubeDetailResponse youtubeDetailResponse = (YoutubeDetailResponse) response;
        // vid and tvBoard are overwritten by each successful response before the holders are
        // built.
        vid = youtubeDetailResponse.vid;
        tvBoard = youtubeDetailResponse.tvBoard;

        inheritPosterAction(tvBoard);
        ArrayList<ItemHolder> holders = ONAViewTools.processResponse(
                youtubeDetailResponse.uiData, exposedKeys, refresh);
        attachReportData(holders);

        return holders;
    }

    /**
     * Copies reportKey and reportParams, and elementParams when both actions have element data,
     * from the source board's poster action to the target's. It does nothing if either board lacks
     * a poster action, and despite its parameter name the target may be null.
     */
    private synchronized void inheritPosterAction(TelevisionBoard notNullBoard) {
        if (isInvalidBoard(sourceTvBoard)) {
            return;
        }
        Action action = sourceTvBoard.poster.action;
        if (isInvalidBoard(notNullBoard)) {
            return;
        }

        Action action1 = notNullBoard.poster.action;
        action1.reportKey = action.reportKey;
        action1.reportParams = action.reportParams;

        if (action1.elementData != null && action.elementData != null) {
            action1.elementData.elementParams = action.elementData.elementParams;
        }
    }

    private boolean isInvalidBoard(TelevisionBoard board) {
        return board == null || board.poster == null || board.poster.action == null;
    }

    /**
     * Proceeds if either a source board action or source element params exist. Holders of view
     * type 2541 carrying intro info get the element params and the source report fields on their
     * own board. Type 2542 actor lists get only the element params.
     */
    private synchronized void attachReportData(ArrayList<ItemHolder> holders) {
        if (hasNoSourceReport() || MiscUtils.isEmpty(holders)) {
            return;
        }

        Collections2.forEach(holders, itemHolder -> {
            if (itemHolder.viewType == 2541) {
                if (itemHolder.data instanceof ONADetailIntroInfo) {
                    ONADetailIntroInfo introInfo = (ONADetailIntroInfo) itemHolder.data;
                    attachElementData(itemHolder);
                    inheritPosterAction(introInfo.tvBoard);
                }

            } else if (itemHolder.viewType == 2542) {
                if (itemHolder.data instanceof ONADetailActorList) {
                    attachElementData(itemHolder);
                }
            }
        });
    }

    /**
     * True only when both sources are missing.
     */
    private boolean hasNoSourceReport() {
        return isInvalidBoard(sourceTvBoard)
                && (sourceReportData == null || sourceReportData.elementParams == null);
    }

    /**
     * Creates element data on the holder if it is absent, then assigns the source elementParams
     * reference rather than a copy.
     */
    private synchronized void attachElementData(@NonNull ItemHolder itemHolder) {
        if (sourceReportData == null || sourceReportData.elementParams == null) {
            return;
        }
        if (itemHolder.elementData == null) {
            itemHolder.elementData = new ElementReportData();
        }

        itemHolder.elementData.elementParams = sourceReportData.elementParams;
    }

    @Override
    protected Object sendGetNextPageRequest() {
        return null;
    }
}
