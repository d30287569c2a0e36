/*
 * Status area for the preset barrage dialog: a rotating loading icon above a line of text.
 * showLoading starts the spinner without restarting one that is already running. showError stops
 * it and shows the message chosen by the error code, and showNoData stops it and sets the
 * empty-data text.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.series.view.LoadingRotateAnimatable;

public class PresetBarrageTipsView extends LinearLayout {

    private TextView tipsText;
    private ImageView loadingIcon;

    /**
     * Created on the first showLoading and reused afterwards.
     */
    private LoadingRotateAnimatable loadingAnimation;

    public PresetBarrageTipsView(@NonNull Context context) {
        this(context, null);
    }

    public PresetBarrageTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresetBarrageTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ib, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tipsText = (TextView) findViewById(R.id.a52);
        loadingIcon = (ImageView) findViewById(R.id.a51);
    }
    
    public void setTipsClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void showLoading() {
        loadingIcon.setVisibility(VISIBLE);
        if (loadingAnimation == null) {
            loadingAnimation = new LoadingRotateAnimatable(loadingIcon);
        } else if (loadingAnimation.isRunning()) {
            return;
        }
        loadingAnimation.start();
    }

    public void showLoadingOnly() {
        showLoading();
        // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when the
        // text reappears.
        tipsText.setVisibility(INVISIBLE);
    }

    public void stopLoading() {
        // Does nothing before the first showLoading or when the animation has already stopped.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    public void showError(int errorCode) {
        stopLoading();
        tipsText.setVisibility(VISIBLE);
        // A code of -800 selects its own message; every other code, including 0, uses the general
        // one. In both cases the code is passed as the format argument.
        if (errorCode == -800) {
            tipsText.setText(StringUtils2.getResString(R.string.b3, new Object[]{errorCode}));
        } else {
            tipsText.setText(StringUtils2.getResString(R.string.b2, new Object[]{errorCode}));
        }
    }
    
    public void showNoData() {
        stopLoading();
        // Sets only the text and leaves its visibility unchanged.
        tipsText.setText(StringUtils2.getResString(R.string.ds));
    }
}
