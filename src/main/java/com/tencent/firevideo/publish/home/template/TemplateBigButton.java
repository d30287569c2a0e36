/*
 * Larger variant of TemplateButton with its own layout and its own progress drawing. Besides
 * setting the bar and the text, it swaps the bar's drawable for each state and shows a completion
 * icon once the download reaches 100.
 */
package com.tencent.firevideo.publish.home.template;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.view.ProgressTextView;

public class TemplateBigButton extends TemplateButton {

    private ImageView completeIcon;

    public TemplateBigButton(@NonNull Context context) {
        this(context, null);
    }

    public TemplateBigButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateBigButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up only after the super constructor has inflated getLayout(), so the icon comes
        // from this subclass's layout. It is null while the super constructor is still running.
        completeIcon = (ImageView) findViewById(R.id.j0);
    }

    @Override
    protected int getLayout() {
        return R.layout.ay;
    }

    @Override
    protected void updateProgress(int progress) {
        // The cast depends on this layout holding a ProgressTextView at the shared text id.
        ProgressTextView progressTextView = (ProgressTextView) textView;
        // There are three states. At 0 or below the download has not started, at 100 or above it
        // is done, and anything between is in progress. For example, 40 puts the bar and the text
        // at 40 and enables the text.
        if (progress <= 0) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.dj));
            progressBar.setProgress(0);
            progressTextView.setEnable(false);
            progressTextView.setContent(StringUtils2.getString(R.string.mm));
            progressTextView.setProgress(0);
            completeIcon.setVisibility(GONE);
        } else if (progress >= 100) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.dk));
            progressBar.setProgress(100);
            progressTextView.setEnable(false);
            progressTextView.setContent(StringUtils2.getString(R.string.lr));
            progressTextView.setProgress(100);
            completeIcon.setVisibility(VISIBLE);
        } else {
            // Only the in-progress state enables the text view.
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cn));
            progressBar.setProgress(progress);
            progressTextView.setEnable(true);
            progressTextView.setContent(StringUtils2.getString(R.string.dz));
            progressTextView.setProgress(progress);
            completeIcon.setVisibility(GONE);
        }
    }
}
