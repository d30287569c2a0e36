/*
 * Combines a title text with the horizontal tab strip from one inflated layout, and passes tab
 * data through to the strip. setTabs hands the listener, titles and selected index to the strip
 * and sets the title, while reset clears both and drops the listener, so later taps are not
 * reported.
 */
package com.tencent.firevideo.modules.racerank.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;

import java.util.ArrayList;

public class RaceSubRankTabView extends LinearLayout {

    private TextView titleView;
    private RaceSubRankTabRecyclerView recyclerView;

    public RaceSubRankTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RaceSubRankTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RaceSubRankTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.d6, this);

        // Both views are looked up once here, and setTabs and reset then use them without checks.
        recyclerView = findViewById(R.id.ob);
        titleView = findViewById(R.id.oc);
    }

    public void setTabs(TabSelectListener listener, ArrayList<String> tabs, int selectedIndex, String tabTitle){
        recyclerView.setTabs(listener, tabs, selectedIndex);
        titleView.setText(tabTitle);
    }

    public void reset(){
        titleView.setText("");
        recyclerView.setTabs(null, new ArrayList<>(), 0);
    }

    /**
     * onTabSelected fires after the strip has moved its selection, and onTabReselected fires when
     * the tab that is already selected is tapped again.
     */
    public interface TabSelectListener {
        void onTabSelected(int index);
        void onTabReselected(int index);
    }
}
