/*
 * A list row that shows a description, a divider and a status icon, and keeps its own selected
 * flag apart from the View's built-in selected state. Callers set the text, mark the row as chosen
 * or not (which shows the icon with one of two images), or clear it (which hides the icon).
 */
package com.tencent.firevideo.common.component.dialog.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;

public class ConfirmSelectorView extends RelativeLayout{
    private ImageView statusIcon;
    private TextView descriptionView;
    private View divider;
    private boolean selected;

    public ConfirmSelectorView(Context context) {
        this(context, null);
    }

    public ConfirmSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // At construction the layout has no children yet, so these lookups can return null;
        // onFinishInflate binds the fields again once the children have been added.
        bindViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        statusIcon = (ImageView) findViewById(R.id.i4);
        descriptionView = (TextView) findViewById(R.id.i2);
        divider = findViewById(R.id.i3);
    }

    public void setDescriptionText(CharSequence text) {
        descriptionView.setText(text);
    }

    public void setUserSelected(boolean selected) {
        this.selected = selected;
        statusIcon.setVisibility(VISIBLE);
        statusIcon.setImageResource(selected ? R.drawable.hj : R.drawable.hk);
    }

    public void clearSelection() {
        selected = false;
        statusIcon.setVisibility(GONE);
    }

    @Override
    public boolean isSelected() {
        // Returns this class's own flag, which only setUserSelected and clearSelection change, not
        // View's own selected state.
        return selected;
    }

    public TextView getDescription() {
        return this.descriptionView;
    }

    public void setDescription(TextView mDescription) {
        this.descriptionView = mDescription;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
