/*
 * Base view for a template category card: a title, a description, an action bar text and a
 * horizontal list of recommended templates. The constructor inflates the subclass's layout through
 * initViews. setData then binds a new ONATemplateCategory in a fixed order: cover hook, text info,
 * template list. Subclasses supply the layout and may override the cover and info hooks. A publish
 * view-event listener, once set, receives an event whenever the list stops scrolling, and
 * subclasses use it for their own events.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.view.decoration.LinearSpacingDecoration;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.helper.CategoryTemplateListAdapter;
import com.tencent.firevideo.plugin.publish.helper.PublishViewEvent;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplateCategory;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryInfo;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;
import com.tencent.qqlive.utils.AppUtils;

/**
 * Subclasses must return a layout from getLayoutId that contains the title, description, action
 * bar and recycler ids looked up in initViews.
 */
public abstract class ONATemplateCategoryBase extends RelativeLayout implements IONAView {
    /**
     * Horizontal gap between template items, read once from a dimension resource.
     */
    private static final int itemSpacing = AppUiUtils.getDimenPixelSize(R.dimen.ck);

    /**
     * The currently bound data. setData compares by identity against it, and subclasses read it
     * when a click occurs.
     */
    protected ONATemplateCategory templateCategory;
    private ONARecyclerView recyclerView;
    private CategoryTemplateListAdapter adapter;
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper;

    private TextView titleView;
    private TextView descView;
    protected TextView actionBarView;

    /**
     * Null until setPublishViewEventListener is called; every event send checks for null first.
     */
    protected IPublishViewEventListener viewEventListener;

    public ONATemplateCategoryBase(Context context) {
        this(context, null);
    }

    public ONATemplateCategoryBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATemplateCategoryBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs inside the constructor, so an override in a subclass runs before the
        // subclass's own constructor body and field initialisers.
        itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

        initViews(context);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener viewEventListener, int containerId, String bizData) {
        // Only the listener is kept; containerId and bizData are ignored.
        this.viewEventListener = viewEventListener;
    }

    @Override
    public void setOnActionListener(IActionListener iActionListener) {
        // do nothing
    }

    @Override
    public void setData(Object o) {
        // Other types are ignored. Passing the same instance again does not rebind, so changes
        // inside an already bound object need notifyItemDataChanged.
        if (o instanceof ONATemplateCategory && this.templateCategory != o) {
            templateCategory = (ONATemplateCategory) o;
            // bindCategory dereferences category without a null check.
            bindCategory(templateCategory.category);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    protected void initViews(Context context) {
        // Inflates straight into this view, which serves as the layout's root.
        inflate(context, getLayoutId(), this);
        setPadding(0, AppUtils.dip2px(12.0F), 0, 0);

        titleView = (TextView) findViewById(R.id.adr);
        descView = (TextView) findViewById(R.id.ads);
        actionBarView = (TextView) findViewById(R.id.adt);
        recyclerView = (ONARecyclerView) findViewById(R.id.adu);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLinearLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearSpacingDecoration(itemSpacing));
        // Lets items scroll through the recycler's padding instead of being clipped at it.
        recyclerView.setClipToPadding(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Event 1004 is sent each time scrolling comes to rest, but only once a listener
                // has been set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && viewEventListener != null) {
                    viewEventListener.onViewEvent(new PublishViewEvent(1004), ONATemplateCategoryBase.this, 0);
                }
            }
        });
    }

    /**
     * Order: the cover hook first, then the text, then the template list.
     */
    private void bindCategory(TemplateCategoryInfo templateCategoryInfo) {
        onCoverLoaded(templateCategoryInfo.coverUrl);
        bindInfo(templateCategoryInfo);
        bindTemplateList(templateCategoryInfo);
    }

    protected abstract int getLayoutId();

    protected void onCoverLoaded(String coverUrl) {
        // do nothing
    }

    protected void bindInfo(TemplateCategoryInfo templateCategoryInfo) {
        titleView.setText(templateCategoryInfo.name);
        descView.setText(templateCategoryInfo.desc);
    }

    private void bindTemplateList(TemplateCategoryInfo templateCategoryInfo) {
        // The adapter is created once and reused across rebinds. It is set on the recycler again
        // each time.
        if (adapter == null) {
            adapter = new CategoryTemplateListAdapter();
        }
        recyclerView.setAdapter(adapter);

        // style 1 -> list type 2, style 2 -> list type 3, anything else -> list type 1
        int type = 1;
        if (templateCategoryInfo.style == 1) {
            type = 2;
        } else if (templateCategoryInfo.style == 2) {
            type = 3;
        }
        // Example: style 2 loads the recommended list with type 3.
        adapter.setDataListAndType(templateCategoryInfo.recommendTemplateList, type);
    }

    @Override
    public void notifyItemDataChanged() {
        // Before the first setData no adapter exists, so this does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged2();
        }
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }
}
