/*
 * Wraps an AtlasRecyclerNav in a RelativeLayout, turning lists of AtlasTag into nav data and
 * moving the tab focus. Construction inflates the layout from getLayoutResId into this view and
 * looks up the recycler by id. refreshNavData compares the incoming tags with the ones the
 * recycler holds now, and rebinds only when they differ or a refresh is forced. Tab selection is
 * posted to the view's message queue. Its start, end and cancel events reach any caller-set
 * listener through an inner listener.
 */
package com.tencent.firevideo.atlas.AtlasRecyclerNav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.protocol.qqfire_jce.AtlasTag;
import com.tencent.firevideo.recyclernav.NavData;
import com.tencent.firevideo.recyclernav.RecyclerNav;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.Logger;

import java.util.ArrayList;

public class AtlasHorizontalRecyclerScrollNav extends RelativeLayout {
    protected View navView;
    protected AtlasRecyclerNav recyclerNav;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int animationBackgroundColor = ColorUtils.DEFAULT_COLOR;
    private String focusColor = null;
    private String normalColor = null;
    private RecyclerNav.NavStateListener navStateListener = null;

    public AtlasHorizontalRecyclerScrollNav(Context context) {
        this(context, null);
    }

    public AtlasHorizontalRecyclerScrollNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from the constructor, so an override of getLayoutResId runs before a subclass's own
     * field initialisers have run.
     */
    protected void initView(Context context) {
        navView = LayoutInflater.from(context).inflate(getLayoutResId(), this);
        // The cast needs the view with id wj in the inflated layout to be an AtlasRecyclerNav.
        // findViewById returns null if no view has that id.
        recyclerNav = (AtlasRecyclerNav) navView.findViewById(R.id.wj);
    }

    /**
     * Sets the background only when the colour differs from the cached one. Because the cache
     * starts at ColorUtils.DEFAULT_COLOR, passing that value first does nothing.
     */
    public void setAnimationBackgroundColor(int color) {
        if (animationBackgroundColor != color) {
            super.setBackgroundColor(color);
            this.animationBackgroundColor = color;
        }
    }

    /**
     * Returns true only when the recycler was rebound. A null list returns false and leaves the
     * nav untouched. Example: old tags [a/"A", b/"B"] and new [a/"A", b/"C"] have the same size,
     * the second pair differs in title, a log line is written and the nav is rebound.
     */
    public boolean refreshNavData(ArrayList<AtlasTag> atlasTags, boolean forceRefresh) {
        if (atlasTags == null) {
            return false;
        }
        boolean needUpdate = false;
        final int newDatasSize = atlasTags.size();
        // The recycler's current NavData is converted back to AtlasTag, so both lists are compared
        // only by tagId and title. Other fields never trigger a rebind.
        final ArrayList<AtlasTag> oldDatas = NavDataConverter.toAtlasTags(recyclerNav.getNavDatas());
        final int oldDatasSize = oldDatas.size();
        if (newDatasSize != oldDatasSize) {
            //different size
            needUpdate = true;
        }
        if (!needUpdate) {
            //size is same,compare every item
            for (int i = 0; i < newDatasSize; i++){
                // Indexing both lists here cannot go out of range, because this loop only runs
                // when the sizes match.
                final AtlasTag atlasTag = oldDatas.get(i);
                final AtlasTag atlasTag2 = atlasTags.get(i);
                if (!(TextUtils.equals(atlasTag.tagId, atlasTag2.tagId)
                        && TextUtils.equals(atlasTag.title, atlasTag2.title))) {
                    needUpdate = true;
                    Logger.log("school_chapter_log", "HorizontalScrollNav : oldTitle="+atlasTag.title+" newTitle="+atlasTag2.title+" refresh the Nav");
                    break;
                }
            }
        }

        // Applied after the comparison, so the diff and its log still run on a forced refresh.
        if (forceRefresh) {
            needUpdate = true;
        }

        if (needUpdate) {
            final ArrayList<NavData> realData = NavDataConverter.toNavDatas(atlasTags);
            recyclerNav.setNavData(realData);
        }

        return needUpdate;
    }

    public void setTabFocusWidget(int position) {
        setScrollPosition(position);
    }

    private void setScrollPosition(int position) {
        // The selection is deferred to the view's message queue rather than run at once. Events
        // come back through innerStateListener.
        post(() -> recyclerNav.selectTab(position, innerStateListener));
    }

    public int getLayoutResId() {
        return R.layout.fh;
    }

    public AtlasRecyclerNav getMyTabRecyclerView() {
        return recyclerNav;
    }

    public void setNavAnimationStateListener(RecyclerNav.NavStateListener listener) {
        this.navStateListener = listener;
    }

    /**
     * Reads navStateListener at event time, so a listener set after selectTab still gets later
     * events. While it is null, events are dropped.
     */
    protected RecyclerNav.NavStateListener innerStateListener = new RecyclerNav.NavStateListener() {
        @Override
        public void onAnimationUpdate(int fromIndex, float progress) {

        }

        @Override
        public void onAnimationStart(int index) {
            if (navStateListener != null) {
                navStateListener.onAnimationStart(index);
            }
        }

        @Override
        public void onAnimationEnd(int index) {
            if (navStateListener != null) {
                navStateListener.onAnimationEnd(index);
            }
        }

        @Override
        public void onAnimationCancel(int index) {
            if (navStateListener != null) {
                navStateListener.onAnimationCancel(index);
            }
        }
    };


}
