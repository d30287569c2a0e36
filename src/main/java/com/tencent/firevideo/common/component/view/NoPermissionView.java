/*
 * A full-screen RelativeLayout that inflates a layout holding an animation view, an alert text, a
 * settings text and a close icon. Callers set the texts and click listeners on those children.
 * show() makes the view visible and starts a looping PAG animation, and hide() makes it gone and
 * stops the animation.
 */
package com.tencent.firevideo.common.component.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class NoPermissionView extends RelativeLayout {

    private TextView alertText;
    private TextView goSetText;
    private ImageView closeIcon;
    private TxPAGView pagView;
    public NoPermissionView(Context context) {
        this(context, null);
    }

    public NoPermissionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPermissionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * inflate with this as root adds the layout's children directly to this view. The child
     * lookups must come after it, and every setter below relies on these fields.
     */
    private void initViews(Context context) {
        setBackgroundColor(context.getResources().getColor(R.color.am));
         inflate(context, R.layout.jg, this);
        pagView = (TxPAGView) findViewById(R.id.a7f);
        alertText = (TextView) findViewById(R.id.a7g);
        goSetText = (TextView) findViewById(R.id.a7h);
        closeIcon = (ImageView) findViewById(R.id.ly);
    }

    /**
     * Empty text is ignored, keeping whatever the layout or an earlier call set.
     */
    public void setAlertText(String alertText) {
        if(!MiscUtils.isEmpty(alertText)) {
            this.alertText.setText(alertText);
        }
    }

    public void setGoToSetText (String goSetText) {
        if (!MiscUtils.isEmpty(goSetText)) {
            this.goSetText.setText(goSetText);
        }
    }

    public void setOnClickListenerForGoSet(OnClickListener onClickListenerForGoSet) {
        this.goSetText.setOnClickListener(onClickListenerForGoSet);
    }

    public void setOnCloseListener(OnClickListener onCloseListener) {
        this.closeIcon.setOnClickListener(onCloseListener);
    }

    /**
     * Each call starts the cycle again from a named PAG file paired with a drawable resource.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        pagView.playAnimCycle(new PAGFileInfo("fabu_quanxian_host.pag", R.drawable.ig));
    }

    /**
     * pagView is checked before stopping the animation; visibility is set first either way.
     */
    public void hide() {
        setVisibility(View.GONE);
        if (pagView != null) {
            pagView.stopAnimation();
        }
    }
}
