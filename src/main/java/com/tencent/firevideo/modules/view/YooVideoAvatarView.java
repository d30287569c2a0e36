/*
 * Shows an actor's round avatar, name, rank, pick count and track name in a constraint layout that
 * is inflated once at construction, and passes taps on the avatar or the name to a listener.
 * setData reads the image URL and the name from the actor's user info, which may be missing. It
 * reads rank, count and track from the pick info directly. The name line picks one of two layouts
 * by measuring its own text: short names stay centred against a fixed anchor, and long names are
 * trimmed and left-aligned. Measuring briefly switches the name view to wrap-content width and
 * then restores the old width.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.ActorInfoUtils;
import com.tencent.firevideo.common.utils.tools.DimenUtils;
import com.tencent.firevideo.common.utils.tools.NumberFormatter;
import com.tencent.firevideo.common.utils.tools.ResourceUtils;
import com.tencent.firevideo.imagelib.view.ImageRequest;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.listener.OnAvatarClickListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

public class YooVideoAvatarView extends ConstraintLayout implements View.OnClickListener {

    private TXImageView avatarView;
    private TextView rankView;
    private TextView nameView;
    private TextView pickView;
    private TextView trackView;

    private OnAvatarClickListener avatarClickListener;

    public YooVideoAvatarView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public YooVideoAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YooVideoAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the child view fields are set before any other method can
     * run. The inflated layout is attached to this view.
     */
    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.n1, this, true);
        avatarView = (TXImageView) rootView.findViewById(R.id.alz);
        avatarView.setOnClickListener(this);
        rankView = (TextView) rootView.findViewById(R.id.am2);
        rankView.setOnClickListener(this);
        DimenUtils.applyFont(rankView, 76);
        nameView = (TextView) rootView.findViewById(R.id.am3);
        nameView.setOnClickListener(this);
        pickView = (TextView) rootView.findViewById(R.id.am4);
        DimenUtils.applyFont((TextView) pickView, 77);
        trackView = (TextView) rootView.findViewById(R.id.am5);
        DimenUtils.applyFont(trackView, 78);
    }

    public void setData(ActorInfo actorInfo) {
        String url = null;
        String name = null;
        // When the actor has no user info, url and name stay null, so the image request gets a
        // null URL and the name becomes an empty string.
        UserInfo userInfo = ActorInfoUtils.getSafely(actorInfo, actor -> actor.userInfo);
        if (userInfo != null) {
            url = userInfo.faceImageUrl;
            name = userInfo.userName;
        }
        new ImageRequest().load(url).placeholder(R.drawable.kk).circleCrop(true).into(avatarView);
        setTextWithEllipsis(nameView, name);
        // The rank is built from two text segments, "No." and the number, and each segment has its
        // own text size taken from dimension resources.
        DimenUtils.setMultiSizeText(rankView,
                new String[] {"No.", String.valueOf(actorInfo.pickInfo.rank)},
                new int[] {(int) getResources().getDimension(R.dimen.cg), (int) getResources().getDimension(R.dimen.ch)}
        );
        setRankVisibility(rankView, actorInfo.pickInfo.rank);
        DimenUtils.setMultiSizeText(pickView,
                new String[] {NumberFormatter.formatCount(actorInfo.pickInfo.count), " Pick"},
                new int[] {(int) getResources().getDimension(R.dimen.cy), (int) getResources().getDimension(R.dimen.cl)}
        );
        trackView.setText(formatTrackName(actorInfo.pickInfo.trackName));
    }

    /**
     * Only ranks from 1 to 9999 are shown. Zero, negative ranks and ranks of 10000 or more use
     * INVISIBLE, so the view keeps its space in the layout.
     */
    private void setRankVisibility(TextView rankView, int rank) {
        if (rank > 0 && rank <= 9999) {
            rankView.setVisibility(VISIBLE);
        } else {
            rankView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Names narrower than the fk dimension stay centred under the als anchor. Wider names are
     * trimmed until they fit the ga dimension, get "..." appended and are start-aligned against
     * the parent.
     */
    private void setTextWithEllipsis(TextView textView, String text) {
        String displayText = ResourceUtils.getOrDefault(text, "");
        if (measureTextWidth(textView, displayText) < this.getResources().getDimension(R.dimen.fk)) {
            ConstraintLayout.LayoutParams textViewLP = (LayoutParams) textView.getLayoutParams();
            textViewLP.endToEnd = R.id.als;
            textView.setLayoutParams(textViewLP);
            textViewLP.setMarginStart(0);
            textView.setGravity(Gravity.CENTER);
        } else {
            boolean ellipsized = false;
            // Each pass drops one trailing character and measures again, so cost grows with name
            // length. The "..." is added after the loop, so the final text can be wider than ga by
            // the width of the ellipsis.
            while (!displayText.isEmpty() && measureTextWidth(textView, displayText) > this.getResources().getDimension(R.dimen.ga)) {
                ellipsized = true;
                displayText = displayText.substring(0, displayText.length() - 1);
            }
            if (ellipsized) {
                displayText += "...";
            }
            ConstraintLayout.LayoutParams textViewLP = (LayoutParams) textView.getLayoutParams();
            textViewLP.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            textViewLP.setMarginStart((int) this.getResources().getDimension(R.dimen.c5));
            textView.setLayoutParams(textViewLP);
            textView.setGravity(Gravity.START);
        }
        // measureTextWidth leaves its probe string as the view's text, so the final text has to be
        // set here, after all measuring.
        textView.setText(displayText);
    }

    /**
     * Uses nameView's layout params whatever view is passed in. It sets the width to WRAP_CONTENT
     * and measures with UNSPECIFIED specs to get the natural width of str, then puts the original
     * width back.
     */
    private int measureTextWidth(TextView textView, String str) {
        ViewGroup.LayoutParams oriLp = nameView.getLayoutParams();
        int oriWidth = oriLp.width;
        oriLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(oriLp);
        textView.setText(str);
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int ret = textView.getMeasuredWidth();
        oriLp.width = oriWidth;
        textView.setLayoutParams(oriLp);
        return ret;
    }

    /**
     * Adds a fixed suffix unless the text already ends with it, so the suffix never appears twice.
     * A null track name gives the suffix alone.
     */
    private String formatTrackName(String trackName) {
        String displayText = ResourceUtils.getOrDefault(trackName, "");
        if (!displayText.endsWith("\u8d5b\u9053")) {
            displayText += "\u8d5b\u9053";
        }
        return displayText;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.avatarClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps on the avatar and on the name both report the same value, 2, to the listener.
        switch (v.getId()) {
            case R.id.alz:
            case R.id.am3:
                if (avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(2);
                }
                break;
        }
    }
}
