/*
 * Static helpers for the live views: one chooses a background for an image view from UI config,
 * and the other builds a new comment attributed to the current user.
 */
package com.tencent.firevideo.modules.firelive.view2;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.firevideo.protocol.qqfire_jce.UiConfigInfo;

/**
 * View 显示相关的辅助工具
 */
public class LiveViewHelper {

    public static void setBackground(TXImageView imageView, UiConfigInfo uiConfigInfo, int placeholderId) {
        if (imageView == null) {
            return;
        }
        // With no config, or with neither an image nor a color, the placeholder is shown by
        // passing an empty image address.
        if (uiConfigInfo == null || (TextUtils.isEmpty(uiConfigInfo.bgImgUrl) && TextUtils.isEmpty(uiConfigInfo.bgColor))) {
            imageView.updateImageView("", placeholderId);
            return;
        }
        // When both are set, the image address wins over the color.
        if (!TextUtils.isEmpty(uiConfigInfo.bgImgUrl)) {
            imageView.updateImageView(uiConfigInfo.bgImgUrl, placeholderId);
        } else {
            imageView.setImageDrawable(new ColorDrawable(ColorUtils2.parseColor(uiConfigInfo.bgColor)));
        }
    }

    /**
     * 创建一条弹幕
     * @param content 弹幕内容
     * @param timePoint 弹幕时间点
     * @return 弹幕
     */
    public static DMComment createComment(String content, int timePoint) {
        DMComment comment = new DMComment();
        // Id and post time are each read from the clock in milliseconds, while timePoint keeps the
        // caller's unit, which is seconds when BarrageController calls this.
        comment.ddwCommentId = System.currentTimeMillis();
        comment.sContent = content;
        comment.dwTimePoint = timePoint;
        comment.ddwPostTime = System.currentTimeMillis();
        comment.dwIsSelf = 1;
        comment.strNickName = UserProfileManager.getInstance().getNickname();
        return comment;
    }

}
