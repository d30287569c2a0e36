/*
 * Renders a template category card: a gradient header with a cover image, a name, a description
 * and an optional action bar, above a horizontal list of recommended templates. setData binds only
 * when handed a new ONATemplateCategory object, and bindCategory then fills the header before the
 * list. The cover loads asynchronously and is applied only if it still belongs to the bound
 * category; its view width is then scaled to the bitmap's aspect ratio. Taps on the action title
 * or icon go straight to ActionManager, not through an ActionListener. The remaining BoardView
 * methods forward to the shared ItemViewDefaults and BoardViewDefaults helpers.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.exposure.ReportBuilder;
import com.tencent.firevideo.imagelib.loader.ImageLoadCallback;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplateCategory;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateCategoryInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.publish.home.category.TemplateCategoryAdapter;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;
import com.tencent.firevideo.view.decoration.SpaceItemDecoration;
import com.tencent.qqlive.recyclerview.ONARecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class ONATemplateCategoryView extends RelativeLayout implements View.OnClickListener, BoardView {
    /**
     * Gap in pixels that SpaceItemDecoration puts between template items in the horizontal list.
     */
    private static final int itemSpacing = ViewUtils.getDimenPixels(R.dimen.c9);
    /**
     * Base length for the cover width: the loaded bitmap's width-to-height ratio is multiplied by
     * this value.
     */
    private static final int coverWidth = ViewUtils.getDimenPixels(R.dimen.dz);

    /**
     * Last bound data, compared by identity in setData and read again by openAction and by the
     * cover-load check in bindHeader.
     */
    private ONATemplateCategory category;

    private View backgroundView;
    private ImageView coverImageView;
    private TextView nameView;
    private TextView descView;
    private TextView actionTitleView;
    private TXImageView actionIconView;
    private ONARecyclerView templateRecyclerView;

    private TemplateCategoryAdapter adapter;

    private Context context;

    private ItemHolderWrappers.ItemHolderWrapper itemHolderWrapper = new ItemHolderWrappers.ItemHolderWrapper();

    /**
     * Shared sink for every cover load; failures and cancellations do nothing, so the previous
     * cover stays in place.
     */
    private ImageLoadCallback imageLoadListener = new ImageLoadCallback() {
        @Override
        public void requestFailed(String url) {
        }

        @Override
        public void requestCancelled(String url) {
        }

        @Override
        public void requestCompleted(ImageResult imageResult) {
            if (imageResult.bitmap != null) {
                // post queues the resize and the bitmap swap on the view's UI thread.
                coverImageView.post(() -> {
                    ViewGroup.LayoutParams layoutParams = coverImageView.getLayoutParams();
                    // Keeps the bitmap's aspect ratio in integer pixels. For example, with
                    // coverWidth 100 and a 300x150 bitmap, the width is 100 * 300 / 150 = 200.
                    layoutParams.width = coverWidth * imageResult.bitmap.getWidth() / imageResult.bitmap.getHeight();
                    coverImageView.setLayoutParams(layoutParams);
                    coverImageView.setImageBitmap(imageResult.bitmap);
                });
            }
        }
    };

    public ONATemplateCategoryView(Context context) {
        this(context, null);
    }

    public ONATemplateCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATemplateCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView uses the constructor parameter because the context field is only set on the
        // next line; bindTemplateList reads the field later, once setData runs.
        initView(context);
        this.context = context;
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }


    @Override
    public void setData(Object data) {
        if (data instanceof ONATemplateCategory) {
            // Identity check: binding the same object again is skipped, and any data that is not
            // an ONATemplateCategory is ignored.
            if (category != data) {
                category = (ONATemplateCategory) data;
                // Only the inner TemplateCategoryInfo is bound; bindHeader reads its fields
                // directly, so that inner object must be present.
                bindCategory(category.category);
            }
        }
    }

    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public boolean shouldReportExposure() {
        // Always requests exposure reporting rather than asking BoardViewDefaults.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.iz, this);
        backgroundView = findViewById(R.id.a6m);
        coverImageView = (ImageView) findViewById(R.id.a6n);
        nameView = (TextView) findViewById(R.id.a6o);
        descView = (TextView) findViewById(R.id.a6p);
        actionTitleView = (TextView) findViewById(R.id.a6q);
        actionIconView = (TXImageView) findViewById(R.id.a6r);
        templateRecyclerView = (ONARecyclerView) findViewById(R.id.a6s);

        // A horizontal linear layout turns the recycler into a side-scrolling strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateRecyclerView.setLinearLayoutManager(linearLayoutManager);
        templateRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpacing));
        // With clipping to padding off, items still draw inside the recycler's padding while they
        // scroll.
        templateRecyclerView.setClipToPadding(false);

        // The title and the icon both lead to openAction, so either one fires the same action.
        actionTitleView.setOnClickListener(this::onActionTitleClick);
        actionIconView.setOnClickListener(this::onActionIconClick);
    }

    // click targets of the action bar title and icon
    final void onActionTitleClick(View v) {
        openAction();
    }

    final void onActionIconClick(View v) {
        openAction();
    }

    private void openAction() {
        // Each link in the chain may be absent; if any is missing, the tap does nothing.
        if (category != null && category.category != null && category.category.actionBar != null) {
            ActionManager.handleAction(category.category.actionBar.action, getContext(),
                    ReportBuilder.getInstance().setReportId("0").build());
        }
    }


    private void bindCategory(TemplateCategoryInfo category) {
        bindHeader(category);
        bindTemplateList(category);
    }

    private void bindHeader(TemplateCategoryInfo category) {
        // Each gradient end color is parsed from the server value, with a resource color passed as
        // the default.
        int defaultStart = ColorUtils.getColor(R.color.ex);
        int defaultEnd = ColorUtils.getColor(R.color.g);
        int[] colors = new int[2];
        colors[0] = ColorUtils.parseColor(category.bgStartColor, defaultStart);
        colors[1] = ColorUtils.parseColor(category.bgEndColor, defaultEnd);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        backgroundView.setBackgroundDrawable(gradientDrawable);

        final String coverUrl = category.coverUrl;
        // The wrapper captures coverUrl at request time. On completion, it forwards the result
        // only if the currently bound category still has that URL. If the view is rebound from A
        // to B before A's cover arrives, A's bitmap is dropped.
        ImageLoader.getInstance().load(coverUrl, new ImageLoadCallback() {
            @Override
            public void requestFailed(String url) {
                imageLoadListener.requestFailed(url);
            }

            @Override
            public void requestCancelled(String url) {
                imageLoadListener.requestCancelled(url);
            }

            @Override
            public void requestCompleted(ImageResult imageResult) {
                ONATemplateCategory current = ONATemplateCategoryView.this.category;
                if (current != null && current.category != null
                        && TextUtils.equals(coverUrl, current.category.coverUrl)) {
                    imageLoadListener.requestCompleted(imageResult);
                }
            }
        });

        // Name and description share the action bar's text color when there is one. Without an
        // action bar, the action title and icon are hidden.
        int textColor = ColorUtils.getColor(R.color.ew);
        actionTitleView.setVisibility(category.actionBar != null ? View.VISIBLE : View.GONE);
        actionIconView.setVisibility(category.actionBar != null ? View.VISIBLE : View.GONE);
        if (category.actionBar != null) {
            // The parsed action bar color replaces the default and is reused below for the name
            // and the description.
            textColor = ColorUtils.parseColor(category.actionBar.textColor, textColor);
            actionTitleView.setTextColor(textColor);
            actionTitleView.setText(category.actionBar.title);
            // Loads the action icon, using a placeholder drawable until it arrives.
            actionIconView.updateImageView(category.actionBar.imgUrl, R.drawable.ko);
        }

        nameView.setTextColor(textColor);
        descView.setTextColor(textColor);
        nameView.setText(category.name);
        descView.setText(category.desc);
        // Dims the description against the name even though both use the same text color.
        descView.setAlpha(0.8f);
    }

    private void bindTemplateList(TemplateCategoryInfo category) {
        // The adapter is created once per view and reused across binds; each bind reattaches it
        // and replaces its items with this category's recommended templates.
        if (adapter == null) {
            adapter = new TemplateCategoryAdapter(context);
        }
        templateRecyclerView.setAdapter(adapter);
        adapter.setItems(category.recommendTemplateList);
    }

    @Override
    public Object getContextData(ItemContext itemContext) {
        // This and the following interface methods pass this view to the shared default helpers
        // and add no logic of their own.
        return ItemViewDefaults.getContextData(this, itemContext);
    }

    @Override
    public Map getConfig(boolean refresh) {
        return BoardViewDefaults.getConfig(this, refresh);
    }

    @Override
    public void applyConsumer(Consumer consumer) {
        ItemViewDefaults.applyConsumer(this, consumer);
    }

    @Override
    public TextView getTitleTextView(boolean create) {
        return ItemViewDefaults.getTitleTextView(this, create);
    }

    @Override
    public void onShow() {
        BoardViewDefaults.onShow(this);
    }

    @Override
    public void onHide() {
        BoardViewDefaults.onHide(this);
    }

    @Override
    public boolean isItemHolderValid() {
        return ItemViewDefaults.isItemHolderValid(this);
    }

    @Override
    public void onItemHolderAttached() {
        ItemViewDefaults.onItemHolderAttached(this);
    }

    public ArrayList getActionList() {
        return BoardViewDefaults.getActionList(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return BoardViewDefaults.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return BoardViewDefaults.getReportId(this);
    }

    @Override
    public void onItemHolderDetached() {
        ItemViewDefaults.onItemHolderDetached(this);
    }

    @Override
    public void setConfig(Map map) {
        BoardViewDefaults.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ItemViewDefaults.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle style) {
        BoardViewDefaults.setThemeStyle(this, style);
    }
}
