/*
 * Drives an inline follow link on a TextView. updateView renders a dot, a space and a
 * state-dependent label, with colour spans over the text, and disables the view in state 3. A
 * click toggles the follow state through performFollow and forwards the clicked view to an
 * optional listener. The two spans are created once per instance and reused on every update.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class TextFollowBtn  extends BaseFollowHandler implements HandledClickListener {

    private TextView textView;

    /**
     * Colours are resolved once when the instance is created, not on each update.
     */
    private ForegroundColorSpan checkedSpan = new ForegroundColorSpan(ColorUtils2.getColor(R.color.fc));
    private ForegroundColorSpan uncheckedSpan = new ForegroundColorSpan(ColorUtils2.getColor(R.color.d));

    private FollowButtonHandler.FollowClickListener followListener;

    /**
     * The login context is taken from the TextView, so the view must already be attached to a
     * context.
     */
    public TextFollowBtn(@NonNull LoginSource source, @NonNull TextView textView) {
        super(textView.getContext(), source);

        this.textView = textView;
        this.textView.setOnClickListener(this);
    }

    public void setFollowListener(FollowButtonHandler.FollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    protected void updateView(boolean first, int relationState) {
        boolean doubleFollow = relationState == 3;
        // States 1 and 3 count as notFollow and get the first label and the checked span. States
        // 0, 2 and any other value get the second label and the unchecked span.
        boolean notFollow = relationState == 1 || doubleFollow;

        String followText = StringUtils2.getResString(notFollow ? R.string.e4 : R.string.dz);
        // Example: a four-character label gives a six-character string, with the dot at index 0,
        // the space at 1 and the label at 2 to 5.
        SpannableString finalText = new SpannableString("· " + followText);
        finalText.setSpan(checkedSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span runs from index 1, the space, to the end of the string.
        finalText.setSpan(notFollow ? checkedSpan : uncheckedSpan, 1, finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(finalText);

        // Disabled only in state 3; a disabled TextView does not fire its click listener, so that
        // state cannot be toggled from here.
        textView.setEnabled(!doubleFollow);
    }

    @Override
    public void handleClick(View v) {
        // State 0 requests a follow, and any other state requests an unfollow.
        boolean newState = getFollowState() == 0;
        performFollow(newState);
        if (followListener != null) {
            // Unlike the PAG buttons, this passes on the clicked view.
            followListener.onFollowClick(v, newState);
        }
    }

    @Override
    protected boolean needsConfirm() {
        // Opts into confirmation before a follow change.
        return true;
    }

    @Override
    public void onClick(View view) {
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
