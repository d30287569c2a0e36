/*
 * Lets a signed-in user mark a video as unwanted by choosing reasons from a multi-select list.
 * showDislike rebuilds interestTags from a fixed first entry plus the board's valid tags, then
 * requireLogin opens the list dialog. The dialog callback maps selected rows back to interestTags
 * by index, submits them through dislikeModel and records the joined reason text. When the model
 * answers, the listener unregisters itself, shows a toast and posts the content id on success,
 * then sends the saved reason as a view report and clears it.
 */
package com.tencent.firevideo.common.base.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.common.base.share.data.ShareData;
import com.tencent.firevideo.common.base.share.request.ContentDislikeModel;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.global.debug3.InteractionReporter;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.modules.bottompage.normal.base.state.VideoIdCarrier;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.ContentDislikeResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoInterestTag;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

public class InterestDislikeHelper {

    /**
     * Content of the built-in first tag; showDislikeDialog also uses it to decide which rows are
     * shown without the reason prefix.
     */
    private final String notInterestedText = "看过了";
    private ContentDislikeModel dislikeModel = new ContentDislikeModel();
    /**
     * Index i of this list matches row i of the dialog, and the callback relies on that to turn
     * selected rows back into tags.
     */
    private ArrayList<VideoInterestTag> interestTags = new ArrayList<>();   // 不感兴趣原因
    /**
     * 上报选择的原因
     */
    private String selectedReason = "";
    /**
     * Handles the result first and then reports the reason; it only runs after a submit has
     * registered it.
     */
    private AbstractModel.IModelListener<ContentDislikeResponse> dislikeResponseListener = (model, errCode, cookies, response) -> {
        LogUtils.logDebug("dev_DislikeHelper", "mDislikeResponseListener errCode " + errCode);
        onDislikeResult(dislikeModel, errCode);
        reportSelectedReason();
    };

    public void showDislike(Context context, TelevisionBoard televisionBoard, ShareData shareData) {
        if (!(context instanceof Activity)) {
            LogUtils.logDebug("dev_DislikeHelper", "非法参数");
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("reportDislike");
            }
            return;
        }
        // A missing board, video data, vid or share data makes the call return quietly, with no
        // dialog.
        if (televisionBoard == null || televisionBoard.videoData == null || televisionBoard.videoData.vid == null
                || shareData == null) {
            LogUtils.logDebug("dev_DislikeHelper", "reportDislike exception param error televisionBoard = " + televisionBoard + " shareData = " + shareData);
            return;
        }
        // Cleared on each call so tags from an earlier board never leak into this dialog.
        interestTags.clear();
        // The default tag sits at index 0, so the dialog has at least one row even when the board
        // supplies no tags.
        VideoInterestTag defaultTag = new VideoInterestTag();
        defaultTag.id = "0";
        defaultTag.type = 1;
        defaultTag.content = notInterestedText;
        interestTags.add(defaultTag);
        if (televisionBoard.interestTagList != null) {
            for (VideoInterestTag videoInterestTag : televisionBoard.interestTagList) {
                // Null tags or tags with empty content crash debug builds; otherwise they are
                // logged and left out, so every row has text.
                if (videoInterestTag != null && !TextUtils.isEmpty(videoInterestTag.content)) {
                    interestTags.add(videoInterestTag);
                } else {
                    if (DebugConfig.isDebugEnabled()) {
                        throw new RuntimeException("VideoInterestTag error " + videoInterestTag);
                    }
                    LogUtils.logDebug("dev_DislikeHelper", "VideoInterestTag error " + videoInterestTag);
                }

            }
        }

        // The dialog opens only after requireLogin runs its callback.
        doDislike((Activity) context, televisionBoard.videoData.vid, shareData.getSingleTitle());
    }

    private void doDislike(Activity activity, String vid, String title) {
        LogUtils.logDebug("dev_DislikeHelper", "doDislike");
        CommonHelper.requireLogin(activity, LoginSource.SHARE, () -> {
            showDislikeDialog(activity, vid, title);
        });

    }

    private void showDislikeDialog(Activity activity, String vid, String title) {
        if (activity == null || interestTags == null || interestTags.size() == 0) {
            LogUtils.logDebug("dev_DislikeHelper", "showDislikeDialog, activity = " + activity + " mInterestTags = " + interestTags);
            return;
        }

        // Reads interestTags when the user finishes, not when the dialog opens, so another
        // showDislike call in between would rebuild the list this index mapping uses.
        ListDialogFragment.ItemsCallback itemsCallback = itemHolders -> {
            if (itemHolders == null || itemHolders.size() == 0) {
                if (DebugConfig.isDebugEnabled()) {
                    throw new RuntimeException("dislike error");
                }
                LogUtils.logDebug("dev_DislikeHelper", "dislike error, itemHolders empty");
            } else {
                StringBuilder reason = new StringBuilder();
                // 封装选中数据 提交
                ArrayList<VideoInterestTag> selectInterestTags = new ArrayList<>();
                for (int i = 0; i < itemHolders.size(); i++) {
                    ListDialogFragment.ListItem listItem = itemHolders.get(i);
                    if (listItem != null && listItem.isSelected()) {
                        // Joins contents with underscores: picking rows whose tags read A and C
                        // gives "A_C".
                        if (TextUtils.isEmpty(reason)) {
                            reason.append(interestTags.get(i).content);
                        } else {
                            reason.append("_");
                            reason.append(interestTags.get(i).content);
                        }
                        selectInterestTags.add(interestTags.get(i));
                    }
                }
                // Saved before the empty check, so choosing nothing leaves an empty reason that
                // reportSelectedReason skips.
                selectedReason = reason.toString();
                LogUtils.logWarn("dev_DislikeHelper", "select dislike content = " + selectedReason);
                // Nothing selected means no request and no report.
                if (selectInterestTags.size() == 0) {
                    LogUtils.logDebug("dev_DislikeHelper", " select size = 0 ，return ");
                    return;
                }
                // Registered just before the submit so the response finds a listener;
                // onDislikeResult removes it again.
                dislikeModel.register(dislikeResponseListener);
                // 提交服务器
                dislikeModel.submitDislike(0, vid, selectInterestTags);
                // The interaction report needs a title; with an empty title only the server submit
                // happens.
                if (!TextUtils.isEmpty(title)) {
                    // 上报
                    InteractionReporter.reportDisinterest(title, vid, selectInterestTags);
                }
            }
        };

        List<ListDialogFragment.ListItem> listItemArrayList = new ArrayList<>();
        for (VideoInterestTag interestTag : interestTags) {
            // A board tag whose content equals notInterestedText is also shown without the prefix.
            if (TextUtils.equals(notInterestedText, interestTag.content)) {
                listItemArrayList.add(new ListDialogFragment.ListItem(interestTag.content));
            } else {
                listItemArrayList.add(new ListDialogFragment.ListItem("不感兴趣：" + interestTag.content));
            }
        }

        // Multi-select lets one submit carry several tags.
        ListDialogFragment.newBuilder(activity).setTitle("选择原因 精准屏蔽").setItems(listItemArrayList)
                .setMultiSelect(true).setNotifyPopup(true).setMessage("完成").setPageId("page_notinterest")
                .setItemsCallback(itemsCallback).setStyle(1).show();
    }

    private void onDislikeResult(ContentDislikeModel model, int errCode) {
        model.unregister(dislikeResponseListener);
        if (errCode == 0) {
            ToastHelper.show("以后将为您减少同类型视频推荐");
            // On success the model's content id is posted on the event bus so subscribers can act
            // on that video.
            EventBus.post(new VideoIdCarrier(model.getContentId()));
        } else {
            ToastHelper.show("操作失败了，等会儿再试吧");
        }
    }

    // 上报feedback_notinterest
    private void reportSelectedReason() {
        // Empty text means no reason was chosen or it was already sent; clearing it after sending
        // keeps one reason from being reported twice.
        if (!TextUtils.isEmpty(selectedReason)) {
            ReportUtil2.reportView("feedback_notinterest", (View) null,
                    Maps.of("reason_notinterest", selectedReason));
            selectedReason = "";
        }
    }

}
