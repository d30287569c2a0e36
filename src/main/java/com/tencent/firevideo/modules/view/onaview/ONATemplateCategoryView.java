/*
 * Card that shows one template category: a title, a description, an optional action button and a
 * horizontal list of recommended templates. setData binds only when it gets a new
 * ONATemplateCategory instance; the header and the list are filled from its category info. The
 * action button opens the category's action bar URL. Exposure is reported to the OnaActionListener
 * when the list stops scrolling, and checkExposure passes the check on to the adapter.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.action.UrlLauncher;
import com.tencent.firevideo.common.global.listener.ActionListener;
import com.tencent.firevideo.common.utils.resource.DimenUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.home.category.RecommendTemplateAdapter;
import com.tencent.firevideo.modules.view.decoration.SpacingItemDecoration;
import com.tencent.firevideo.modules.view.fontview.DINAlternateRegularTextView;
import com.tencent.firevideo.modules.view.onaview.base.OnaActionListener;
import com.tencent.firevideo.modules.view.onaview.base.OnaExposureReporter;
import com.tencent.firevideo.modules.view.onaview.base.OnaItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplateCategory;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryInfo;
import com.tencent.qqlive.recyclerview.ONARecyclerView;

import com.tencent.firevideo.modules.view.onaview.ONAViewTools.ItemHolderWrapper;

public class ONATemplateCategoryView extends RelativeLayout implements OnaItemHolder, IOnaViewWithConfig{

    /**
     * Gap between list items in pixels, read from a dimension resource once when the class loads
     * and shared by every instance.
     */
    private static final int ITEM_SPACING = DimenUtils.getDimensionPixelSize(R.dimen.cy);

    private TextView titleView;
    private DINAlternateRegularTextView descView;
    private TextView actionView;
    private ONARecyclerView recyclerView;

    private ONATemplateCategory category;
    private Context context;

    private RecommendTemplateAdapter adapter;

    private OnaActionListener listener;

    /**
     * One wrapper per view instance, handed out unchanged by getItemHolderWrapper.
     */
    private ItemHolderWrapper itemHolderWrapper = new ItemHolderWrapper();

    public ONATemplateCategoryView(Context context) {
        this(context, null);
    }

    public ONATemplateCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATemplateCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView uses its parameter, not the field, so it can run before the context field is
        // set. The field is read later, when the adapter is created.
        initView(context);
        this.context = context;
    }

    /**
     * This card does not store a plain ActionListener; it uses only the OnaActionListener.
     */
    @Override
    public void setOnActionListener(ActionListener actionListener) {

    }

    @Override
    public void setOnaActionListener(OnaActionListener onaActionListener, int listType, String pageId) {
        // Stored for the scroll-idle exposure report. It stays null until this setter is called.
        listener = onaActionListener;
    }

    @Override
    public void setData(Object data) {
        // Data of another type is ignored. The very same instance is not rebound, but a different
        // object with equal content is bound again.
        if (!(data instanceof ONATemplateCategory) || category == data) {
            return;
        }
        category = (ONATemplateCategory) data;
        bindCategory(category.category);
    }

    @Override
    public ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    private void initView(Context context) {
        inflate(context, R.layout.mb, this);
        titleView = findViewById(R.id.aj2);
        descView = findViewById(R.id.aj3);
        actionView = findViewById(R.id.aj4);
        recyclerView = findViewById(R.id.aj5);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLinearLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ITEM_SPACING));
        // Lets items draw into the list's padding area instead of being cut off at it.
        recyclerView.setClipToPadding(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when a scroll comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    OnaExposureReporter.report(listener, ONATemplateCategoryView.this,
                            1004);
                }
            }
        });

        // The method reference ignores the clicked view; any click runs openAction.
        actionView.setOnClickListener(this::onViewClick);
    }

    final void onViewClick(View view) {
        openAction();
    }

    private void openAction() {
        // Every link of the chain is checked, so a click before data arrives or without an action
        // bar does nothing.
        if (category != null && category.category != null && category.category.actionBar != null) {
            // Client data attached to the launch, with small position "0".
            String param = UserActionParamBuilder.create()
                    .smallPosition("0")
                    .buildClientData();
            UrlLauncher.doAction(category.category.actionBar.action, getContext(), param);
        }
    }

    private void bindCategory(TemplateCategoryInfo info) {
        bindHeader(info);
        bindRecommendList(info);
    }

    private void bindHeader(TemplateCategoryInfo info) {
        // The button shows only when the action bar has an action with a non-empty URL; its text
        // is the action bar title.
        if (info.actionBar != null && info.actionBar.action != null && !ResourceUtils.isEmpty(info.actionBar.action.url)) {
            actionView.setVisibility(VISIBLE);
            actionView.setText(info.actionBar.title);
        } else {
            actionView.setVisibility(GONE);
        }
        descView.setText(info.desc);
        titleView.setText(info.name);
    }

    private void bindRecommendList(TemplateCategoryInfo info) {
        // The adapter is made on the first bind and reused afterwards; setAdapter is still called
        // on each bind before the new list is passed in.
        if (adapter == null) {
            adapter = new RecommendTemplateAdapter(context);
        }
        recyclerView.setAdapter(adapter);
        adapter.setData(info.recommendTemplateList);
    }

    @Override
    public void checkExposure() {
        // Before the first setData there is no adapter, so the check does nothing.
        if (adapter != null) {
            adapter.checkExposure();
        }
    }

}
