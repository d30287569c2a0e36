/*
 * A single bottom-bar tab inflated from a layout, holding an icon, a title and a message-count
 * badge. When it is built from XML, it reads a default icon, a selected icon and a title from the
 * HomeTabItemView styleable. It merges the two icons into a StateListDrawable, so the icon changes
 * when the tab is pressed, selected or focused. setNum passes a count on to the badge.
 */
package com.tencent.firevideo.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.channel.view.NewMsgNumberTipsView;

public class HomeTabItemView extends FrameLayout {


    ImageView icon;
    TextView title;
    NewMsgNumberTipsView tipsView;


    public HomeTabItemView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.dg, this, true);
        icon = (ImageView) findViewById(R.id.e4);
        title = (TextView) findViewById(R.id.ad);
        tipsView = (NewMsgNumberTipsView) findViewById(R.id.rs);
        // When there are no attributes, as when the view is built in code, the icon and title keep
        // what the inflated layout gives them.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.HomeTabItemView,
                    defStyleAttr, 0);
            // Indexes 0, 1 and 2 are positions in the styleable array: the default icon, the
            // selected icon and the title.
            Drawable iconDefault = typedArray.getDrawable(0);
            Drawable iconSelected = typedArray.getDrawable(1);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // States are matched in the order they are added, so the empty set must come last as
            // the fallback to the default icon. Placed any earlier, it would match every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, iconSelected);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_focused}, iconSelected);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, iconSelected);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, iconSelected);
            stateListDrawable.addState(new int[]{}, iconDefault);
            String titleString = typedArray.getString(2);
            // The state list is used only when a default icon was given; otherwise the icon from
            // the layout stays.
            if (iconDefault != null) {
                icon.setImageDrawable(stateListDrawable);
            }
            title.setText(titleString);
            typedArray.recycle();
        }
    }

    public void setNum(int num) {
        tipsView.setNumber(num);
    }
}
