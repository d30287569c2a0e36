/*
 * Shows a template button's progress in one of three states: not started, finished or in progress.
 * The state is chosen from the progress value passed to updateProgress. That method posts its view
 * changes through ThreadManager's main handler. Each state sets the inherited progressBar, the
 * inherited progressText (used as a ProgressTextView) and this class's statusIcon together, so
 * they stay in step.
 */
package com.tencent.firevideo.modules.publish.home.template;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.thread.ThreadManager;
import com.tencent.firevideo.modules.view.ProgressTextView;

/**
 * 模版大按钮，有进度状态提示
 */
public class TemplateBigButton extends TemplateButton {

    /**
     * Status icon that is visible only in the finished state (progress >= 100); the other two
     * states hide it.
     */
    private ImageView statusIcon;

    public TemplateBigButton(@NonNull Context context) {
        this(context, null);
    }

    public TemplateBigButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateBigButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This lookup only finds the icon if the superclass constructor has already inflated the
        // layout by the time super(...) returns.
        statusIcon = (ImageView) findViewById(R.id.kc);
    }

    @Override
    protected int getLayout() {
        return R.layout.b4;
    }

    @Override
    protected void updateProgress(int progress) {
        // The posted lambda runs later on the main handler, so several quick calls are applied in
        // the order they were posted.
        ThreadManager.getInstance().getMainHandler().post(() -> {
            ProgressTextView textView = (ProgressTextView) progressText;
            // Values outside 0..100 are clamped: -5 is shown as 0 with the not-started drawable
            // and text, and 150 is shown as 100 with the finished drawable and text.
            if (progress <= 0) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.e6));
                progressBar.setProgress(0);

                textView.setEnable(false);
                textView.setContent(ResourceUtils.getString(R.string.oz));
                textView.setProgress(0);

                statusIcon.setVisibility(GONE);
            } else if (progress >= 100) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.e7));
                progressBar.setProgress(100);

                textView.setEnable(false);
                textView.setContent(ResourceUtils.getString(R.string.np));
                textView.setProgress(100);

                statusIcon.setVisibility(VISIBLE);
            } else {
                // In-progress state, for example progress 40: the bar and the text both show 40,
                // and only this state enables the text.
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cx));
                progressBar.setProgress(progress);

                textView.setEnable(true);
                textView.setContent(ResourceUtils.getString(R.string.ed));
                textView.setProgress(progress);

                statusIcon.setVisibility(GONE);
            }
        });
    }
}
