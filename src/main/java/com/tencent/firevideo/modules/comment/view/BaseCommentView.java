/*
 * Base vertical LinearLayout for comment containers. Subclasses register child views by view type,
 * and getController serves them back from controllerViews. The binding and iteration methods pass
 * this container to the comment library's dispatcher and helper. controllerViews is created in
 * this constructor, before a subclass constructor body runs, so subclasses can call
 * registerChildView from their own constructors.
 */
package com.tencent.firevideo.modules.comment.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.tencent.qqlive.comment.model.CommentActions;
import com.tencent.qqlive.comment.model.ItemData;
import com.tencent.qqlive.comment.view.CommentContainer;
import com.tencent.qqlive.comment.view.CommentDispatcher;
import com.tencent.qqlive.comment.view.CommentView;
import com.tencent.qqlive.comment.view.CommentViewBase;
import com.tencent.qqlive.comment.view.CommentViewHelper;
import com.tencent.qqlive.comment.view.ViewTypeRegistry;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;

public abstract class BaseCommentView extends LinearLayout implements CommentContainer {

    protected ItemData feedData;
    protected SparseArray<CommentView> controllerViews;

    public BaseCommentView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * The raw type is first resolved through ViewTypeRegistry, and a type that resolves to the
     * default is skipped, so getController later returns null for it. The layout must already be
     * inflated, or findViewById stores null. Registering the same resolved type twice keeps the
     * later view.
     */
    protected void registerChildView(int viewType, @IdRes int viewId) {
        final int uniqueViewType = ViewTypeRegistry.resolveViewType(viewType);
        if (uniqueViewType != ViewTypeRegistry.defaultViewType) {
            controllerViews.put(uniqueViewType, (CommentView) findViewById(viewId));
        }
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        controllerViews = new SparseArray<>();
    }

    @Override
    public CommentView getController(int viewType) {
        // Keys are resolved types, so the caller must pass the resolved value; an unregistered
        // type returns null.
        return controllerViews.get(viewType);
    }

    @Override
    public void bindData(ItemData feedData) {
        CommentDispatcher.bindData(this, feedData);
    }

    @Override
    public void bindFeedOperator(CommentActions commentActions) {
        CommentDispatcher.bindFeedOperator(this, commentActions);
    }

    @Override
    public void forEachController(CollectionUtils.Consumer action) {
        CommentViewHelper.forEachController(this, action);
    }

    @Override
    public void bindDataList(List feedData) {
        CommentDispatcher.bindDataList(this, feedData);
    }

    @Override
    public Collection<CommentViewBase> getControllers() {
        return CommentViewHelper.getControllers(this);
    }
}
