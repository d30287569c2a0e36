/*
 * Horizontal pager of three speed labels that sets the recording speed in the shared record
 * config. Each page is a label at the same index as speedValues. Selecting a page, by swipe or by
 * tapping a label, stores that speed in the config and recolors every instantiated label by its
 * distance from the selection. The pager starts on the middle page.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordConfig;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.FunctionManager;

public class RecordSpeedSwitchView extends LinearLayout {
    /**
     * The labels, speedValues and getCount's 3 must all stay the same length, since one page index
     * reads from both arrays.
     */
    private final static String[] speedLabels = {"慢动作", "正常", "快动作"};
    private final static float[] speedValues = new float[]{0.5f, 1f, 1.5f};
    private final RecordConfig params;

    @BindView(R.id.adk)
    ViewPager vpSpeed;
    /**
     * Index of the selected page, used to mark a label selected when its page is created after the
     * selection.
     */
    private int currentIndex;
    /**
     * Labels by page index, filled as pages are instantiated; entries stay null until then.
     */
    private TextView[] speedViews = new TextView[speedValues.length];

    public RecordSpeedSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        params = FunctionManager.getInstance().getRecordConfig();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.kl, this);
        ButterKnife.bind(this);
        // With a limit of 3 and only three pages, every page stays instantiated, so speedViews
        // stays filled.
        vpSpeed.setOffscreenPageLimit(3);
        vpSpeed.setAdapter(pagerAdapter);
        // Removing before adding keeps the listener from being registered twice if this runs
        // again.
        vpSpeed.removeOnPageChangeListener(pageListener);
        vpSpeed.addOnPageChangeListener(pageListener);
        // Middle page, speed 1f.
        vpSpeed.setCurrentItem(1);
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView textView = (TextView) inflate(getContext(), R.layout.record_speed_label, null);
            textView.setText(speedLabels[position]);
            textView.setTag(position);
            container.addView(textView);
            textView.setOnClickListener(v -> {
                // The index is read back from the tag set above, and the smooth scroll then
                // triggers onPageSelected.
                int index = Integer.valueOf(textView.getTag().toString());
                vpSpeed.setCurrentItem(index, true);
            });
            speedViews[position] = textView;
            // Pages created after a selection are marked selected here, since onPageSelected may
            // have run before this label existed.
            if (currentIndex == position) {
                textView.setSelected(true);
            }
            return textView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            params.speed = speedValues[position];
            for (int i = 0; i < speedViews.length; i++) {
                TextView textView = speedViews[i];
                // Null skips pages not yet instantiated.
                if (textView != null) {
                    if (i == position) {
                        textView.setTextColor(Color.parseColor("#ffffff"));
                    } else if (i == position + 2 || i == position - 2) {
                        textView.setTextColor(Color.parseColor("#33ffffff"));
                    } else {
                        textView.setTextColor(Color.parseColor("#88ffffff"));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
