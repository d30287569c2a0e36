/*
 * Helpers for the player cover layout: they copy board-derived display data into a
 * PlayerLayoutConfig and build a background drawable from a gradient colour list or a fallback
 * resource.
 */
package com.tencent.firevideo.modules.player.attachable.exposure;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class ShadowUtils {

    /**
     * createBackground applies these colours in array order, from top to bottom.
     */
    public static final int[] DARK_GRADIENT_COLORS = new int[]{
            ColorUtils2.parseColor("#b3000000"),
            ColorUtils2.parseColor("#60000000"),
            ColorUtils2.parseColor("#22000000"),
            ColorUtils2.parseColor("#00000000")
    };

    public static final int[] LIGHT_GRADIENT_COLORS = new int[]{
            ColorUtils2.parseColor("#00000000"),
            ColorUtils2.parseColor("#1f000000"),
            ColorUtils2.parseColor("#49000000"),
            ColorUtils2.parseColor("#80000000")
    };

    /**
     * Mutates the given config in place. Aspect ratio and cover URL are derived from the board by
     * PlayerUtils.
     */
    public static void applyBoardData(PlayerLayoutConfig config, int screenHeight, int screenWidth, TelevisionBoard board) {
        config.screenHeight = screenHeight;
        config.screenWidth = screenWidth;
        config.aspectRatio = PlayerUtils.getStreamRatio(board);
        config.coverUrl = PlayerUtils.getBoardPosterUrl(board);
    }

    public static Drawable createBackground(int[] colors, int defaultRes) {
        // Null colours fall back to the resource loaded with the application context. Any non-null
        // array gives a top-to-bottom gradient.
        if (colors != null) {
            return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        } else {
            return ContextCompat.getDrawable(FireApplication.getInstance(), defaultRes);
        }
    }
}
