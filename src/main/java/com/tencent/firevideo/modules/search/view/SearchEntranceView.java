/*
 * Search bar that rotates hot-word placeholder lines in a ScrollTextView, opens search on tap, and
 * shifts its right margin to make room for an ActivityEntranceView. refreshHotWords pulls words
 * from the SearchHotWordsManager singleton and a RemoteConfig mode, and stores the built lines in
 * hotWords and the mode in searchMode. onSearchClick later reads both, plus the scroll view's
 * current index, to build the query. Hot-word updates arrive only while the view is attached,
 * because the listener is registered in onAttachedToWindow and removed on detach or release. The
 * host drives startScroll and stopScroll, and the activity entrance reports its count back through
 * onCountChanged.
 */
package com.tencent.firevideo.modules.search.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.search.SearchHelper;
import com.tencent.firevideo.modules.search.SearchHotWordsManager;
import com.tencent.firevideo.modules.search.pag.BaseSearchPagHelper;
import com.tencent.firevideo.modules.setting.activity.DebugActivity;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;

import java.util.ArrayList;

public class SearchEntranceView extends RelativeLayout implements DebugConfig.DebugListener,
        SearchHotWordsManager.HotWordsListener, ActivityEntranceView.ActivityListener {
    private static final int entranceMarginLarge = AppUiUtils.getDimenPixelSize(R.dimen.c_);
    private static final int entranceMarginSmall = AppUiUtils.getDimenPixelSize(R.dimen.ca);

    private LinearLayout entranceLayout;
    private ActivityEntranceView activityEntranceView;
    private ScrollTextView scrollTextView;
    /**
     * Lines currently handed to scrollTextView, indexed the same way as the index it reports. It
     * is cleared and rebuilt on each refreshHotWords, and it stays empty whenever the fixed
     * placeholder text is shown.
     */
    private ArrayList<String> hotWords = new ArrayList<>();
    /**
     * Mode read from RemoteConfig at the last refresh. It is kept so that onSearchClick treats
     * each line the way it was built: a whole word in mode 1, a joined pair in other modes.
     */
    private int searchMode;

    /**
     * Both shorter constructors chain into this one, so initView runs once per instance whichever
     * constructor is used.
     */
    public SearchEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchEntranceView(Context context) {
        this(context, null);
    }

    public SearchEntranceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. The layout must be inflated before the three child lookups, and
     * entranceLayout must be found before listeners, the debug long-click and the report tags are
     * attached to it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.mj, this);
        activityEntranceView = (ActivityEntranceView) findViewById(R.id.acx);
        entranceLayout = (LinearLayout) findViewById(R.id.acy);
        scrollTextView = (ScrollTextView) findViewById(R.id.acz);

        activityEntranceView.setActivityListener(this);

        entranceLayout.setOnClickListener(new SearchEntranceClickListener(this));
        // Keeps onDebugChanged firing, so the long-click shortcut follows the debug switch at
        // runtime.
        DebugConfig.addListener(this);
        setupDebugLongClick();

        reportEntranceExposure();
    }

    final void onSearchClick(View view) {
        String queryString;
        // The scroll view's index is checked against hotWords because the scroll view can be
        // showing the single fixed text while hotWords is empty. An index out of range opens
        // search with an empty query.
        int position = scrollTextView.getCurrentIndex();
        if (position >= 0 && position < hotWords.size()) {
            // Uses the stored searchMode rather than reading RemoteConfig again, so the query
            // matches how the line was built. Non-mode-1 lines are joined pairs and go through
            // StringUtils2.getFirstPart.
            queryString = searchMode == 1 ? hotWords.get(position) : StringUtils2.getFirstPart(hotWords.get(position));
        } else {
            queryString = "";
        }
        // The click is reported as a user action before the search screen opens. Each call builds
        // its own client data fresh.
        ActionReporter.reportUserAction(
            UserActionParamBuilder.create()
                    .area("0")
                    .actionId(100201)
                    .buildClientData());
        SearchHelper.startSearchActivity(getContext(), queryString,
                UserActionParamBuilder.create()
                        .area("1")
                        .bigPosition("999")
                        .type(1)
                        .buildClientData(), entranceLayout);
    }

    /**
     * Tags the clickable inner bar, not this outer view, as element "search_bar" and applies the
     * click policy to it.
     */
    private void reportEntranceExposure() {
        ReportUtil2.reportElementId(entranceLayout, "search_bar");
        ReportUtil2.setClickPolicy(entranceLayout);
    }

    // 运营活动回调
    @Override
    public void onCountChanged(int current) {
        setEntranceLayoutParams(current);
    }

    /**
     * current is the count reported by the activity entrance. A value of 0 gives
     * entranceMarginSmall; any other value, negatives included, gives entranceMarginLarge.
     */
    private void setEntranceLayoutParams(int current) {
        LayoutParams lp = (LayoutParams) entranceLayout.getLayoutParams();
        if (current == 0) {
            lp.rightMargin = entranceMarginSmall;
        } else {
            lp.rightMargin = entranceMarginLarge;
        }
        // Writing the params back through setLayoutParams requests a new layout. Editing lp alone
        // would not remeasure the bar.
        entranceLayout.setLayoutParams(lp);
    }

    // 热词回调
    @Override
    public void onHotWordsChanged(boolean success) {
        if (success) {
            // Passing false keeps the current direction unless refreshHotWords itself forces a
            // right scroll. A failed fetch leaves the lines and the scroll state untouched.
            refreshHotWords(false);
        }
    }

    /**
     * Mode 0, or no hot words, shows the fixed string and empties hotWords. Otherwise
     * hotWords is rebuilt from at most the first 10 entries. Mode 1 keeps one word per entry.
     * Other modes join two words per entry, so 10 entries give 5 lines, and 7 entries give 3 lines
     * with the odd last word dropped. Empty results are skipped.
     */
    public void refreshHotWords(boolean isRightScroll) {
        ArrayList<IconTagText> hotWordArr = SearchHotWordsManager.getInstance().getHotWords();
        searchMode = RemoteConfig.homeSearchPlaceholderOptimize();
        // In mode 0 the hot words are ignored even when some are available.
        if (searchMode == 0 || hotWordArr.size() <= 0) {
            hotWords.clear();
            scrollTextView.showSingleText(getResources().getString(R.string.kn), isRightScroll);
        } else {
            // Compares source entries with current lines. For example, 5 lines now and 4 new
            // entries forces a right scroll, while in pair mode 10 entries against 5 lines does
            // not.
            if (hotWordArr.size() < hotWords.size()) {
                isRightScroll = true;
            }
            hotWords.clear();
            for (int i = 0, count = Math.min(10, hotWordArr.size()); i < count; ++i) {
                String words = "";
                if (searchMode == 1) {
                    words = StringUtils2.trimString(hotWordArr.get(i).text);
                } else if (i + 1 < count) {
                    // The ++i consumes the partner entry, so the loop visits 0, 2, 4 and so on.
                    // The i + 1 < count check keeps that partner index inside the capped count.
                    words = StringUtils2.joinWithSeparator(StringUtils2.trimString(hotWordArr.get(i).text),
                            StringUtils2.trimString(hotWordArr.get(++i).text));
                }
                if (!TextUtils.isEmpty(words)) {
                    hotWords.add(words);
                }
            }
            // Scroll and stop timings are set on every refresh before showTextList, so they are in
            // place when the new list is shown.
            scrollTextView.setScrollTime(300);
            scrollTextView.setStopTime(5000);
            scrollTextView.showTextList(hotWords, isRightScroll);
        }
    }

    /**
     * Scrolling starts only when there are hot words. The activity entrance is resumed while the
     * words scroll and paused in stopScroll.
     */
    public void startScroll() {
        if (hotWords.size() > 0) {
            scrollTextView.startScroll();
        }
        activityEntranceView.resume();
    }

    public void stopScroll() {
        // When hotWords is empty the scroll view is left alone, but the activity entrance is
        // paused in every case.
        if (hotWords.size() > 0) {
            scrollTextView.stopScroll();
        }
        activityEntranceView.pause();
    }

    /**
     * Stops the activity entrance and frees its items, and detaches from hot-word updates even if
     * the view is still attached.
     */
    public void release() {
        SearchHotWordsManager.getInstance().unregisterListener(this);
        activityEntranceView.stop();
        activityEntranceView.releaseItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so a detached view gets no hot-word callbacks.
        // refreshHotWords can still be called directly to fill it.
        SearchHotWordsManager.getInstance().registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SearchHotWordsManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDebugChanged() {
        setupDebugLongClick();
    }

    /**
     * Passing null clears any earlier long-click listener, so turning debug off removes the
     * DebugActivity shortcut.
     */
    private void setupDebugLongClick() {
        if (DebugConfig.isDebugEnabled()) {
            entranceLayout.setOnLongClickListener(view -> {
                MiscUtils.startActivityFromContext(getContext(), DebugActivity.class);
                return true;
            });
        } else {
            entranceLayout.setOnLongClickListener(null);
        }
    }

    /**
     * Only forwards the listener to the activity entrance; this view keeps no reference to it.
     */
    public void setPagLoadListener(BaseSearchPagHelper.PagItemListener pagLoadListener) {
        activityEntranceView.setIPagLoadListener(pagLoadListener);
    }
}
