/*
 * Shows a text view whose text color and left icon follow its selected state. Each state's
 * drawable is loaded on first use, sized to a 12dp square and cached for later toggles.
 */
package com.tencent.firevideo.modules.publish.ui.racetrack;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.tencent.firevideo.R;

public class SelectRaceTrackDescTextView extends AppCompatTextView {

    /**
     * Loaded on the first setSelected(true) and reused on later calls.
     */
    private Drawable selectedDrawable;
    /**
     * Loaded on the first setSelected(false) and reused on later calls.
     */
    private Drawable unselectedDrawable;

    public SelectRaceTrackDescTextView(Context context) {
        super(context);
    }

    public SelectRaceTrackDescTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectRaceTrackDescTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            setTextColor(getResources().getColor(R.color.o));
            if (selectedDrawable == null) {
                selectedDrawable = getResources().getDrawable(R.drawable.op);
                // setCompoundDrawables draws nothing without bounds, so a 12dp square is set here;
                // on a 3.0-density screen 12dp becomes 36px.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
                selectedDrawable.setBounds(0, 0, size, size);
            }
            setCompoundDrawables(selectedDrawable, null, null, null);
        } else {
            setTextColor(getResources().getColor(R.color.gh));
            if (unselectedDrawable == null) {
                unselectedDrawable = getResources().getDrawable(R.drawable.oo);
                // Same 12dp square as the selected icon, so the text does not shift when selection
                // toggles.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());
                unselectedDrawable.setBounds(0, 0, size, size);
            }
            setCompoundDrawables(unselectedDrawable, null, null, null);
        }
    }
}
