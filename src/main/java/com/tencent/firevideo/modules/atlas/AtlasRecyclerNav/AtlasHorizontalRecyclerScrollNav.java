/*
 * Wraps an AtlasRecyclerNav, inflated from a layout, inside a RelativeLayout. It turns AtlasTag
 * lists into nav item data and moves the focus to a tab. updateTags reads back the tags the nav
 * already shows through AtlasTagConverter and pushes new data only when the count, a tagId or a
 * title differs, or when a redraw is forced. Focus requests are posted to the view's queue. Their
 * start, stop and cancel events pass through one internal listener, which forwards them to an
 * optional outside listener.
 */
package com.tencent.firevideo.modules.atlas.AtlasRecyclerNav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.ui.ColorUtils;
import com.tencent.firevideo.protocol.qqfire_jce.AtlasTag;
import com.tencent.firevideo.recyclernav.NavItemData;
import com.tencent.firevideo.recyclernav.RecyclerNav;

import java.util.ArrayList;

public class AtlasHorizontalRecyclerScrollNav extends RelativeLayout {

    protected View contentView;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AtlasRecyclerNav navView;

    /**
     * Remembers the last color applied, so setAnimationBackgroundColor skips
     * super.setBackgroundColor when it is called again with the same value.
     */
    private int backgroundColor = ColorUtils.DEFAULT_COLOR;
    private String focusColor = null;
    private String normalColor = null;

    private RecyclerNav.ISetFocusProgressListener navAnimationStateListener = null;

    /**
     * Passed to every focusTab call. onProgress is dropped, and the other three events go to
     * navAnimationStateListener only if it is set. That field is read when each event fires, so a
     * listener swapped in mid-animation receives the remaining events.
     */
    protected RecyclerNav.ISetFocusProgressListener focusProgressListener = new RecyclerNav.ISetFocusProgressListener() {
        @Override
        public void onProgress(int tabIndex, float progress) {

        }

        @Override
        public void onStart(int tabIndex) {
            if (navAnimationStateListener != null) {
                navAnimationStateListener.onStart(tabIndex);
            }

        }

        @Override
        public void onStop(int tabIndex) {
            if (navAnimationStateListener != null) {
                navAnimationStateListener.onStop(tabIndex);
            }
        }

        @Override
        public void onCancel(int tabIndex) {
            if (navAnimationStateListener != null) {
                navAnimationStateListener.onCancel(tabIndex);
            }
        }
    };

    public AtlasHorizontalRecyclerScrollNav(Context context) {
        this(context, null);
    }

    public AtlasHorizontalRecyclerScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the constructor, so an override here or of getLayoutResId runs before subclass
     * field initializers. Inflating into this view attaches the layout, and inflate returns this
     * view itself. The layout must contain an AtlasRecyclerNav under the looked-up id, or the cast
     * fails.
     */
    protected void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        navView = (AtlasRecyclerNav) contentView.findViewById(R.id.a0p);
    }

    public void setAnimationBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            super.setBackgroundColor(backgroundColor);
            this.backgroundColor = backgroundColor;
        }
    }

    // 返回是否有更新
    public boolean updateTags(ArrayList<AtlasTag> tags, boolean needReDraw) {
        boolean updated = false;
        if (tags != null) {
            int tabCnt = tags.size();

            boolean needChange = false;
            ArrayList<AtlasTag> oldTags = AtlasTagConverter.toAtlasTags(navView.getNavDatas());
            // The size check comes first so the loop below can index both lists over the same
            // range.
            if (tabCnt != oldTags.size()) {
                needChange = true;
            }

            if (!needChange) {
                // 查看tagId和title是否有更新
                for (int i = 0; i < tabCnt; i++) {
                    AtlasTag oldTag = oldTags.get(i);
                    AtlasTag newTag = tags.get(i);
                    if (!TextUtils.equals(oldTag.tagId, newTag.tagId) || !TextUtils.equals(oldTag.title, newTag.title)) {
                        Logger.log("school_chapter_log", "HorizontalScrollNav : oldTitle=" + oldTag.title + " newTitle=" + newTag.title + " refresh the Nav");
                        needChange = true;
                        break;
                    }
                }
            }

            // A forced redraw replaces the data even when both lists match.
            if (needReDraw) {
                needChange = true;
            }

            if (needChange) {
                updated = true;
                ArrayList<NavItemData> navDatas = AtlasTagConverter.toNavItemDatas(tags);
                navView.setNavData(navDatas);
            }
        }
        return updated;
    }

    public void setTabFocusWidget(int index) {
        setScrollPosition(index);
    }

    private void setScrollPosition(final int index) {
        // Posting runs focusTab later on the UI thread rather than inside this call, so
        // back-to-back calls each queue one focus request in call order.
        Runnable setPositionTask = () -> navView.focusTab(index, focusProgressListener);
        this.post(setPositionTask);
    }

    public int getLayoutResId() {
        return R.layout.h4;
    }

    public AtlasRecyclerNav getMyTabRecyclerView() {
        return navView;
    }
    public void setNavAnimationStateListener(RecyclerNav.ISetFocusProgressListener listener) {
        navAnimationStateListener = listener;
    }
}
