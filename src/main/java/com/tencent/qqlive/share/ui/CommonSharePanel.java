/*
 * RecyclerView that lays out its items either as one horizontal row (style 0) or as a grid with
 * numColumns columns (style 1), with optional spacing. The style, column count and spacings are
 * read from XML attributes at construction and can be changed later through setters. Each change
 * rebuilds the layout manager, swaps the single tracked ItemDecoration, or both. As a result, this
 * class has at most one of its spacing decorations attached at a time.
 */
package com.tencent.qqlive.share.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.qqlive.share.ShareResources;
import com.tencent.qqlive.share.ui.decoration.GridSpacingDecoration;
import com.tencent.qqlive.share.ui.decoration.LinearSpacingDecoration;

/**
 * 可用作横划的列表或者网格
 */
public class CommonSharePanel extends RecyclerView {
    /**
     * 0 means list and 1 means grid. Any other value gets a horizontal list layout but matches
     * neither isListStyle nor isGridStyle, so no decoration is added.
     */
    private int style = 0;
    private int numColumns = 4;
    private int dividerWidth = 0;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * The decoration this class added last, kept so it can be removed before a replacement is
     * added.
     */
    private ItemDecoration itemDecoration = null;

    public CommonSharePanel(Context context) {
        this(context, null);
    }

    public CommonSharePanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSharePanel(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    //使用模式只定义为列表或者网格
    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes, as from the one-argument constructor, the defaults stay: list style,
        // 4 columns and no spacing. Only the layout manager is then set.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, ShareResources.styleable.CommonSharePanel);
            if (array != null) {
                style = array.getInt(ShareResources.styleable.CommonSharePanel_csp_style, 0);
                numColumns = array.getInt(ShareResources.styleable.CommonSharePanel_csp_numColumns, 4);
                dividerWidth = (int) array.getDimension(ShareResources.styleable.CommonSharePanel_csp_dividerWidth, 0);
                horizontalSpacing = (int) array.getDimension(ShareResources.styleable.CommonSharePanel_csp_horizontalSpacing, 0);
                verticalSpacing = (int) array.getDimension(ShareResources.styleable.CommonSharePanel_csp_verticalSpacing, 0);
                array.recycle();
            }
        }
        updateLayoutManager(context);
        updateDecoration();
    }

    private void updateLayoutManager(Context context) {
        LayoutManager layoutManager = null;
        if (isGridStyle()) {
            layoutManager = new GridLayoutManager(context, numColumns);
        } else {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        }

        setLayoutManager(layoutManager);
    }

    private void updateDecoration() {
        // A divider width of zero, or zero spacing in both directions, adds no decoration.
        if (isListStyle() && dividerWidth != 0) {
            itemDecoration = new LinearSpacingDecoration(dividerWidth);
            addItemDecoration(itemDecoration);
        } else if (isGridStyle() && (horizontalSpacing != 0 || verticalSpacing != 0)) {
            itemDecoration = new GridSpacingDecoration(horizontalSpacing, verticalSpacing);
            addItemDecoration(itemDecoration);
        }
    }

    public void setDividerWidth(int dividerWidth) {
        if (this.dividerWidth == dividerWidth) {
            return;
        }
        this.dividerWidth = dividerWidth;
        // In grid style the new width is only stored. It takes effect when setStyle switches back
        // to list.
        if (isListStyle()) {
            removeDecoration();
            updateDecoration();
        }

    }


    private void removeDecoration() {
        if (itemDecoration != null) {
            removeItemDecoration(itemDecoration);
            itemDecoration = null;
        }
    }

    public void setColumns(int numColumns) {
        if (this.numColumns == numColumns) {
            return;
        }
        this.numColumns = numColumns;
        // Only grid style rebuilds the layout manager with the new column count. In list style the
        // value is kept until grid style is set.
        if (isGridStyle()) {
            updateLayoutManager(getContext());
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            refreshDecoration();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            refreshDecoration();
        }
    }

    private void refreshDecoration() {
        if (isGridStyle()) {
            removeDecoration();
            updateDecoration();
        }
    }

    public boolean isListStyle() {
        return style == 0;
    }

    public boolean isGridStyle() {
        return style == 1;
    }

    /**
     * The order matters: the layout manager is replaced first, then the old decoration is removed
     * before the one for the new style is added. Example: setStyle(1) with horizontalSpacing 8 and
     * verticalSpacing 0 gives a GridLayoutManager and a GridSpacingDecoration(8, 0).
     */
    public void setStyle(int style) {
        if (style != this.style) {
            this.style = style;
            updateLayoutManager(getContext());
            removeDecoration();
            updateDecoration();
        }

    }

    public int getStyle() {
        return style;
    }
}
