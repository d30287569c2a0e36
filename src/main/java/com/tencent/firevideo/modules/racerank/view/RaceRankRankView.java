/*
 * Shows one entry's rank. Ranks 1 to 3 each get their own image; higher ranks show as number text
 * with a score and a trend badge. Every constructor inflates the layout once. The image and the
 * number group both start GONE until setRank is called with a positive rank.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;

public class RaceRankRankView extends FrameLayout {

    private ViewGroup numberContainer;
    private TextView rankText;
    private TextView scoreText;
    private ImageView rankIcon;
    private ImageView rankBadge;

    public RaceRankRankView(Context context) {
        super(context);
        initViews();
    }

    public RaceRankRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RaceRankRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.race_rank_rank, this);
        numberContainer = (ViewGroup) findViewById(R.id.a1r);
        rankText = (TextView) findViewById(R.id.a1s);
        scoreText = (TextView) findViewById(R.id.a1u);
        rankIcon = (ImageView) findViewById(R.id.a1v);
        rankBadge = (ImageView) findViewById(R.id.a1t);
        // Both start hidden, so a view that never gets a positive rank shows neither.
        rankIcon.setVisibility(GONE);
        numberContainer.setVisibility(GONE);
    }

    public void setRank(int trend, int rank, int score) {
        // A rank of zero or below changes nothing, so whatever the previous call showed stays on
        // screen.
        if (rank > 0) {
            switch (rank) {
                case 1:
                    rankIcon.setVisibility(VISIBLE);
                    // The top three show only the image; their score and trend are not displayed.
                    numberContainer.setVisibility(GONE);
                    rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ig));
                    break;
                case 2:
                    rankIcon.setVisibility(VISIBLE);
                    numberContainer.setVisibility(GONE);
                    rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ih));
                    break;
                case 3:
                    rankIcon.setVisibility(VISIBLE);
                    numberContainer.setVisibility(GONE);
                    rankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ii));
                    break;
                // For example, setRank(-2, 7, 1500) shows 7, 1500 and the badge for a negative
                // trend.
                default:
                    rankIcon.setVisibility(GONE);
                    numberContainer.setVisibility(VISIBLE);
                    rankText.setText(String.valueOf(rank));
                    scoreText.setText(String.valueOf(score));
                    rankBadge.setImageDrawable(getTrendDrawable(trend));
                    break;
            }
        }
    }

    private Drawable getTrendDrawable(int trend) {
        // Only the sign of trend matters: negative, zero and positive each map to one drawable.
        if (trend < 0) {
            return getResources().getDrawable(R.drawable.lt);
        } else if (trend == 0) {
            return getResources().getDrawable(R.drawable.m7);
        } else {
            return getResources().getDrawable(R.drawable.md);
        }
    }


}
