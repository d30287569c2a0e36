/*
 * Sticker picker panel: a horizontal category strip, a ViewPager holding one sticker page per
 * category, an Add button, and a tips view for the loading and error states. Setup inflates and
 * binds the views, shows loading, creates the pager adapter, then starts category loading, whose
 * result comes back through onCategoriesLoaded. Category clicks and page swipes both move the
 * pager and scroll the strip, keeping the two in step. Selecting a sticker marks it, stores a
 * timestamped copy for the listener and enables Add; Add passes that copy on and then deselects.
 * release removes the app-switch listener and drops pending handler posts.
 */
package com.tencent.firevideo.modules.publish.sticker.category;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.AppSwitchObserver;
import com.tencent.firevideo.common.base.cache.CacheKeys;
import com.tencent.firevideo.common.utils.tools.CacheUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.manager.PublishManager;
import com.tencent.firevideo.modules.publish.sticker.StickerReporter;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.stickerlist.StickerListAdapter;
import com.tencent.firevideo.modules.view.exposure.AutoExposureRecyclerView;
import com.tencent.firevideo.modules.view.exposure.AutoExposureViewPager;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.StickerCategory;

import java.util.ArrayList;
import java.util.List;

public class StickerSelectLayout extends RelativeLayout implements ViewPager.OnPageChangeListener,
        AppSwitchObserver.IFrontBackgroundSwitchListener,
        StickerCategoryAdapter.OnCategoryClickListener,
        StickerListAdapter.OnStickerItemClickListener {
    @BindView(R.id.ab6)
    AutoExposureViewPager mViewPager;

    @BindView(R.id.ab7)
    AutoExposureRecyclerView mCategory;
    @BindView(R.id.ab8)
    TextView mAdd;
    @BindView(R.id.ab9)
    CommonTipsView mCommonTips;

    /**
     * selectedSticker is the list's own instance whose selected flag is toggled; curSelectSticker
     * is the object from copy() that goes to the listener and to Add.
     */
    private Sticker selectedSticker;
    private Sticker curSelectSticker;
    private StickerCategoryAdapter categoryAdapter;
    private StickerPagerAdapter pagerAdapter;
    private StickerLayoutListener layoutListener;

    private int currentPosition = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Sticker getCurSelectSticker() {
        return curSelectSticker;
    }

    /**
     * Unlike deselectSticker, this also clears curSelectSticker, then returns to the first
     * category and clears the pager adapter.
     */
    public void clearSelection() {
        deselectSticker(null);
        this.curSelectSticker = null;
        categoryAdapter.selectCategory(0);
        setCurrentItem(0);
        this.pagerAdapter.clear();
    }

    public void release() {
        AppSwitchObserver.removeListener(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A null argument always deselects; a non-null one deselects only when its id matches the
     * current selection, so passing sticker B while A is selected does nothing.
     */
    public void deselectSticker(Sticker sticker) {
        if (sticker != null) {
            if (selectedSticker == null || !sticker.getId().equals(selectedSticker.getId())) {
                return;
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.setSelectedSticker((Sticker) null);
        }
        if (selectedSticker != null) {
            selectedSticker.setSelected(false);
            selectedSticker = null;
        }
        setAddBtnEnable(false);
    }

    @Override
    public void onCategoriesLoaded(int resultCode, List<StickerCategory> dataLoaded) {
        // A non-zero code or an empty list shows the tips view in its error state.
        if (resultCode != 0 || ResourceUtils.isEmpty(dataLoaded)) {
            setTipsVisible(true);
            mCommonTips.showErrorCode(resultCode);
        } else {
            setTipsVisible(false);
            List<StickerCategoryInfo> dataSet = new ArrayList<>(dataLoaded.size());
            for (StickerCategory c : dataLoaded) {
                dataSet.add(new StickerCategoryInfo(c));
            }
            pagerAdapter.setData(dataSet);
            // Setting the offscreen limit to the number of categories keeps every page alive
            // instead of rebuilding pages while swiping.
            mViewPager.setOffscreenPageLimit(dataSet.size());

            // Clearing pending posts first keeps repeated loads from stacking up exposure reports;
            // this also drops any re-exposure posted from setVisibility or onSwitchFront.
            handler.removeCallbacksAndMessages(null);

            //数据加载完毕，延迟触发一次曝光
            handler.postDelayed(() -> mCategory.reportExposure(),
                    1000L);
            handler.postDelayed(() -> mViewPager.reportExposure(),
                    1000L);

            // The raw category list is cached under its key once it loads successfully.
            CacheUtils.put(CacheKeys.getKey("jce_cache_sticker_all"), dataLoaded);
        }
    }

    @Override
    public void onCategoryClick(int position, StickerCategory category) {
        setCurrentItem(position);
    }

    /**
     * sticker must be non-null. The previous selection is unmarked before the new one is marked,
     * and refresh redraws the pages so only one tile shows as selected.
     */
    @Override
    public void onStickerSelected(Sticker sticker) {
        if (selectedSticker != null) {
            selectedSticker.setSelected(false);
        }
        selectedSticker = sticker;
        selectedSticker.setSelected(true);

        pagerAdapter.refresh();

        // The use time is set on the copy, not on the list's sticker, and the font download uses
        // that copy.
        curSelectSticker = sticker.copy();
        curSelectSticker.setUseTime(System.currentTimeMillis());
        loadStickerResource();
        setAddBtnEnable(true);

        if (layoutListener != null) {
            layoutListener.onStickerSelected(curSelectSticker);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A swipe records the page and then scrolls and highlights the matching category, mirroring
     * what a category click does.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        mCategory.smoothScrollToPosition(position);
        categoryAdapter.selectCategory(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Re-exposure is posted, so it runs on a later main-loop turn after this call returns.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            handler.post(() -> {
                //重新触发一次曝光
                mCategory.reportExposure();
                mViewPager.resetExposure();
            });
        }
    }

    @Override
    public void onSwitchFront() {
        handler.post(() -> {
            //重新触发一次曝光
            mCategory.reportExposure();
            mViewPager.resetExposure();
        });
    }

    @Override
    public void onSwitchBackground() {

    }

    /**
     * Does nothing when no sticker has been chosen; the deselect afterwards disables the button,
     * so the same sticker can't be added twice without being picked again.
     */
    @OnClick(R.id.ab8)
    public void onAddStickerBtnClick() {
        if (curSelectSticker != null) {
            if (layoutListener != null) {
                layoutListener.onStickerAdd(curSelectSticker);
            }
            StickerReporter.reportAdd(curSelectSticker);
            deselectSticker(null);
        }
    }

    public StickerSelectLayout(Context context) {
        super(context);
        initView();
    }

    public StickerSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The bindings must be set before the init helpers run, since those use the bound fields. The
     * pager adapter is created before categories begin loading, so onCategoriesLoaded finds it
     * ready.
     */
    private void initView() {
        inflate(getContext(), R.layout.ka, this);
        setClickable(true);
        ButterKnife.bind(this);
        initCommonTips();
        initViewPager();
        initCategoryList();

        AppSwitchObserver.addListener(this);
    }

    private void initCommonTips() {
        // Tapping the tips view retries: it shows loading and asks the category adapter to reload.
        mCommonTips.setOnClickListener(v -> {
            setTipsVisible(true);
            mCommonTips.setLoading(true);
            categoryAdapter.reload();
        });
        mCommonTips.setLoading(true); //默认进入就是loading状态
    }

    private void initViewPager() {
        pagerAdapter = new StickerPagerAdapter(getContext());
        pagerAdapter.setListener(this);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.setPageMargin(ResourceUtils.getDimen(R.dimen.cb));
    }


    private void initCategoryList() {
        mCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new StickerCategoryAdapter();
        categoryAdapter.setOnCategoryClickListener(this);
        mCategory.setAdapter(categoryAdapter);
        categoryAdapter.loadCategories();

    }


    /**
     * The tips view and the content (pager, category strip, Add button) are always shown one at a
     * time, never together.
     */
    private void setTipsVisible(boolean tipsVisible) {
        AppUiUtils.setVisible(mViewPager, !tipsVisible);
        AppUiUtils.setVisible(mCategory, !tipsVisible);
        AppUiUtils.setVisible(mAdd, !tipsVisible);
        AppUiUtils.setVisible(mCommonTips, tipsVisible);
    }

    private void setCurrentItem(int position) {
        this.currentPosition = position;
        mViewPager.setCurrentItem(position);
        mCategory.smoothScrollToPosition(position);
    }


    /**
     * A download starts only for a sticker of type 1 that carries at least one font entry; just
     * the first font is fetched, by its id and URL.
     */
    private void loadStickerResource() {
        if (curSelectSticker != null && curSelectSticker.getType() == 1) {
            if (curSelectSticker.getFontInfos() != null && curSelectSticker.getFontInfos().size() > 0) {
                FontInfo info = curSelectSticker.getFontInfos().get(0);
                if (info != null) {
                    PublishManager.getInstance().download(info.getId(), info.getUrl(), true, null);
                }
            }
        }
    }

    /**
     * A disabled button is also dimmed to 0.4 alpha, so its state is visible.
     */
    private void setAddBtnEnable(boolean enable) {
        float alpha = enable ? 1.0f : 0.4f;
        mAdd.setAlpha(alpha);
        mAdd.setEnabled(enable);
    }

    public void setLayoutListener(StickerLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface StickerLayoutListener {
        void onStickerSelected(Sticker sticker);

        void onStickerAdd(Sticker sticker);
    }

}
