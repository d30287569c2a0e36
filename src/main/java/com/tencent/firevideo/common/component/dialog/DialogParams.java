/*
 * Holds the settings for one CommonDialog. CommonDialogFragment.Builder fills them in from this
 * package, and applyTo copies them into an AlertController.
 */
package com.tencent.firevideo.common.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.modules.pag.info.PAGFileInfo;

public class DialogParams {

    /**
     * Also the context that CommonDialog.create builds the dialog with.
     */
    final Context context;

    PAGFileInfo pag;

    CharSequence title;

    CharSequence message;

    CharSequence positiveText;

    CharSequence negativeText;

    DialogInterface.OnClickListener positiveListener;

    DialogInterface.OnClickListener negativeListener;

    DialogInterface.OnKeyListener onKeyListener;

    View customView;

    boolean canceledOnTouchOutside;

    boolean fullWidth;

    /**
     * Defaults: not cancelable, margins unset, top-start gravity, and type "default" for scheduling.
     */
    boolean backKeyAllowed = true;

    boolean cancelable = false;

    int topMargin = RelativeLayout.LayoutParams.MATCH_PARENT;

    int bottomMargin = RelativeLayout.LayoutParams.MATCH_PARENT;

    Drawable icon;

    int gravity = Gravity.TOP | Gravity.START;

    /**
     * Scheduler key; the default matches the last key group in DialogScheduleManager.
     */
    String type = "default";

    DialogParams(Context context) {
        this.context = context;
    }

    /**
     * Optional content is applied only when present: an empty PAG file, title, message or button
     * text is skipped, so a listener without button text adds no button. The remaining settings
     * are always pushed, null values included, so a null icon or custom view is passed on as it
     * is.
     */
    public void applyTo(AlertController controller) {
        if (!PAGFileInfo.isEmpty(pag)) {
            controller.setAnimation(pag);
        }
        if (!TextUtils.isEmpty(title)) {
            controller.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            controller.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        controller.customView = customView;
        controller.setCancelable(cancelable);
        controller.setBackKeyAllowed(backKeyAllowed);
        controller.setBackground(icon);
        controller.setMargins(topMargin, bottomMargin);
        controller.setGravity(gravity);
    }
}
