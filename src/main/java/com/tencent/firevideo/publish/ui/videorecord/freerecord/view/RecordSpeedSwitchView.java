/*
 * Offers three playback speeds as the pages of a ViewPager, each page a TextView label, and writes
 * the chosen value into the shared RecordController taken from RecordManager. The adapter builds
 * the labels from SPEED_LABELS and stores them in speedViews, and tapping a label scrolls the
 * pager to it. The page-change listener stores the index, sets recordParams.speed from
 * SPEED_VALUES and recolours the labels. onFinishInflate wires the adapter and the listener, then
 * selects index 1, which is the 1F speed.
 */
package com.tencent.firevideo.publish.ui.videorecord.freerecord.view;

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
import com.tencent.firevideo.publish.ui.videorecord.RecordController;
import com.tencent.firevideo.publish.ui.videorecord.RecordManager;

/***
 *  录制时播放视频速度的切换控件
 */
public class RecordSpeedSwitchView extends LinearLayout {
    
    
    /***
     * UI展示文案
     */
    private static final String[] SPEED_LABELS = {"慢动作", "正常", "快动作"};
    
    /***
     * 速度对应的值
     */
    private static final float[] SPEED_VALUES = {0.5F, 1F, 1.5F};
    
    
    @BindView(R.id.a5a)
    ViewPager vp_speed;
    
    
    /***
     *  选择那个速度
     */
    private int selectedIndex;
    
    
    /***
     *  速度的TextView
     */
    private TextView[] speedViews = new TextView[SPEED_VALUES.length];
    
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        
        @Override
        public int getCount() {
            // The page count is fixed at 3 to match SPEED_LABELS and SPEED_VALUES, so growing
            // either array means changing this value too.
            return 3;
        }
        
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
        
        
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            
            final TextView tv = (TextView) View.inflate(getContext(), R.layout.jg, null);
            tv.setText(SPEED_LABELS[position]);
            // The position is stored as an Integer tag and read back through toString, so a tap
            // scrolls to that label's own page. The smooth scroll then reaches onPageSelected,
            // which applies the speed.
            tv.setTag(position);
            container.addView(tv);
            tv.setOnClickListener(view -> {
                int clickPos = Integer.valueOf(tv.getTag().toString());
                vp_speed.setCurrentItem(clickPos, true);
            });
            speedViews[position] = tv;
            // onPageSelected skips labels that do not exist yet, so a label built after the
            // selection is marked here through selectedIndex instead.
            if (selectedIndex == position) {
                tv.setSelected(true);
            }
            return tv;
        }
        
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };
    
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
        }
        
        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            recordParams.speed = SPEED_VALUES[position];
            // Colours are ARGB strings. The selected label is opaque white, a label two pages away
            // gets alpha 0x33 and a neighbour gets 0x88. For example, with position 0, label 0 is
            // white, label 1 is #88ffffff and label 2 is #33ffffff.
            for (int i = 0; i < speedViews.length; i++) {
                TextView tv_speed = speedViews[i];
                if (tv_speed != null) {
                    if (i == position) {
                        tv_speed.setTextColor(Color.parseColor("#ffffff"));
                    } else if (i == position + 2 || i == position - 2) {
                        tv_speed.setTextColor(Color.parseColor("#33ffffff"));
                    } else {
                        tv_speed.setTextColor(Color.parseColor("#88ffffff"));
                    }
                }
            }
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
        
        }
    };

    /**
     * This is assigned in the constructor. The listener reads it only when a page is selected,
     * which happens after construction.
     */
    private final RecordController recordParams;


    public RecordSpeedSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recordParams = RecordManager.getInstance().getRecordController();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.ii, this);
        ButterKnife.bind(this);
        // A limit of 3 covers all three pages, so the pager keeps every label alive and speedViews
        // stays filled.
        vp_speed.setOffscreenPageLimit(3);
        vp_speed.setAdapter(pagerAdapter);
        // Removing the listener before adding it keeps a single registration if onFinishInflate
        // runs again.
        vp_speed.removeOnPageChangeListener(pageChangeListener);
        vp_speed.addOnPageChangeListener(pageChangeListener);
        // The listener is attached before this call, so the initial normal-speed choice passes
        // through onPageSelected and sets recordParams.speed to 1F.
        vp_speed.setCurrentItem(1);
    }
}
