/*
 * A selectable friend row with an avatar, name, description and a select button. setData keeps the
 * FriendInfo and draws it. A click on the row or the button flips info.selected and asks the
 * SelectListener to approve, then either updates the button or flips the flag back. Every click is
 * reported to VideoReportAgent, whether or not a listener is set.
 */
package com.tencent.firevideo.modules.comment.view.item;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class FriendItemView extends ConstraintLayout implements View.OnClickListener {

    private Button selectButton;
    private TXImageView avatarView;
    private TextView nameView;
    private TextView descView;

    private FriendInfo info;
    private SelectListener listener;

    public FriendItemView(Context context) {
        this(context, null);
    }

    public FriendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        // Once a listener is set, setData must have run before any click, because info is read
        // here. With no listener a click changes nothing, but it is still reported.
        if (listener != null) {
            // The flag is flipped before the callback so the listener sees the proposed state.
            // Example: false becomes true; if the listener rejects it, the flag goes back to false
            // and the button is not touched.
            info.selected = !info.selected;
            boolean canSelect = listener.onSelect(info);
            if (canSelect) {
                selectButton.setSelected(info.selected);
            } else {
                info.selected = !info.selected;
            }
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    public void setSelectChanged(SelectListener listener) {
        this.listener = listener;
    }

    public void setData(FriendInfo info) {
        this.info = info;
        bindData();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m6, this);
        selectButton = findViewById(R.id.abo);
        avatarView = findViewById(R.id.abp);
        nameView = findViewById(R.id.abq);
        descView = findViewById(R.id.abr);
        // The button starts unselected until setData applies info.selected.
        selectButton.setSelected(false);
        descView.setAlpha(0.6f);
        selectButton.setOnClickListener(this);
        // The row and its button share this listener, so tapping either one toggles the selection.
        setOnClickListener(this);
    }

    private void bindData() {
        selectButton.setSelected(info.selected);
        new TXImageViewBuilder()
                .url(info.avatarUrl)
                .defaultDrawableId(R.drawable.js)
                .skipWarningBitmapConfig(true)
                .build(avatarView);
        nameView.setText(info.name);
        descView.setText(info.description);
    }

    /**
     * A mutable holder. Clicks change selected in place, so the caller's object always holds the
     * current choice.
     */
    public static class FriendInfo {
        public String id;
        public String name;
        public String avatarUrl;
        public String description;
        public boolean selected;
    }

    public interface SelectListener {
        /**
         * Returning false vetoes the change. The info passed in already carries the toggled value.
         */
        boolean onSelect(FriendInfo info);

    }
}
