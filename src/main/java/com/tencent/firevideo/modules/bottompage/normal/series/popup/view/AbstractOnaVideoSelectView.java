/*
 * Base item view that shows a TelevisionBoard with a poster and an optional selection stroke. The
 * constructor calls the subclass hooks initView, getPoster and getItemStroke in that order, then
 * wires poster clicks to onPosterClicked. setData pulls the board out of the UI data, applies the
 * selection state and tab index stored in the item holder wrapper, and then fills the UI. Later
 * selection changes arrive through onItemClick, which compares against the key and position stored
 * by setViewEventListener.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public abstract class AbstractOnaVideoSelectView extends RelativeLayout implements IONAView, ViewEventListenerSetter {

    protected TXImageView mPoster;
    protected View mItemStroke;

    protected TelevisionBoard mStruct;
    protected String mTabId;
    protected int mPosition;

    protected String mBigPosition;

    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    public AbstractOnaVideoSelectView(Context context) {
        this(context, null);
    }

    public AbstractOnaVideoSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractOnaVideoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These hooks run inside the superclass constructor, before subclass field initializers.
        // They must not depend on subclass fields assigned at declaration.
        initView();
        mPoster = getPoster();
        if (mPoster != null) {
            // Clicks go through PosterClickListener to handlePosterClick and then to the
            // onPosterClicked hook.
            mPoster.setOnClickListener(new PosterClickListener(this));
        }
        mItemStroke = getItemStroke();
    }

    final void handlePosterClick(View view) {
        onPosterClicked();
    }

    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String key) {
        // Only the position and key are kept, for matching in onItemClick; the listener itself is
        // not stored.
        mPosition = position;
        mTabId = key;
    }


    protected void applyExtraData() {
        // Both extras are optional, and a missing key leaves the current state unchanged. The
        // stored values must be Boolean and Integer, or the casts throw.
        if (getItemHolderWrapper().get("key_video_view_selected") != null) {
            boolean selected = (boolean) getItemHolderWrapper().get("key_video_view_selected");
            if (selected) {
                onSelect();
            } else {
                onUnSelect();
            }
        }
        if (getItemHolderWrapper().get("key_tab_index") != null) {
            int tabIndex = (int) getItemHolderWrapper().get("key_tab_index");
            // Converts the zero-based tab index to a one-based string, e.g. index 0 becomes "1".
            mBigPosition = String.valueOf(tabIndex + 1);
        }
    }

    @Override
    public void setData(Object uiData) {
        mStruct = getTelevisionBoard(uiData);
        // When no board can be extracted, the extras and UI are left as they were.
        if (mStruct != null) {
            applyExtraData();
            fillDataToUi();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    protected abstract void fillDataToUi();

    protected abstract TelevisionBoard getTelevisionBoard(Object o);

    protected abstract void initView();

    protected abstract TXImageView getPoster();

    protected abstract View getItemStroke();

    protected abstract void onSelect();

    protected abstract void onUnSelect();

    protected abstract void onPosterClicked();

    protected abstract boolean hasSelectedStatus();

    protected void onItemClick(String key, int position) {
        // mTabId must have been set through setViewEventListener before this runs, since equals is
        // called on it. Example: a view stored as key "a", position 2 selects for ("a", 2),
        // unselects for ("a", 3), and ignores ("b", 2).
        if (!hasSelectedStatus()) return;
        if (mItemStroke != null) {
            if (mTabId.equals(key)) {
                if (position == mPosition) {
                    onSelect();
                } else {
                    onUnSelect();
                }
            }
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

}
