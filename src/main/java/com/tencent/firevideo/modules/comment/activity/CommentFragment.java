/*
 * Popup comment sheet whose content is a CommentListFragment built from the "dataKey",
 * "postDataKey" and "commentId" arguments. The sheet layout takes over a drag only while the list
 * is scrolled to its top, and dismisses the popup when that drag ends. The popup is also dismissed
 * when the list fragment's view is destroyed. The theme switches to a dimmed style when the
 * arguments carry the dim flag.
 */
package com.tencent.firevideo.modules.comment.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.comment.dialog.BasePopupCommentFragment;
import com.tencent.firevideo.modules.comment.dialog.CommentListFragment;
import com.tencent.firevideo.modules.comment.utils.NestedScrollFrameLayout;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

import java.util.Map;

public class CommentFragment extends BasePopupCommentFragment {

    private CommentListFragment listFragment;

    /**
     * The map is turned into the argument bundle that getTheme and createContentFragment later
     * read by key.
     */
    public static CommentFragment newInstance(Map<String, String> params) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(ActionManager.toBundle(params, null));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.id, container, false);
        ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NestedScrollFrameLayout nestedScrollFrameLayout = (NestedScrollFrameLayout) view.findViewById(R.id.v7);
        nestedScrollFrameLayout.setCallback(new NestedScrollFrameLayout.ScrollCallback() {
            @Override
            public boolean shouldIntercept(float velocity, float ty) {
                // Returns false until createContentFragment has set listFragment, or while the
                // list is not at its top, so the inner list scrolls first.
                return listFragment != null && listFragment.isAtTop();
            }

            @Override
            public void onScrollEnd() {
                // A detached fragment has no fragment manager, so the dismiss is skipped in that
                // case.
                if (getFragmentManager() == null) {
                    return;
                }

                dismissPopup();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // false limits the callback to fragments held directly by this child manager, which
        // include the list fragment.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                // Identity comparison: only the list fragment created in createContentFragment
                // closes the popup.
                if (f == listFragment) {
                    dismissPopup();
                }
            }
        }, false);
    }

    @Override
    public int getTheme() {
        Bundle args = getArguments();
        // The flag counts only when the argument's value is exactly the string
        // "SET_DIM_BACKGROUND". Any other value, or no arguments, keeps the parent theme.
        if (args != null && "SET_DIM_BACKGROUND".equals(args.get("SET_DIM_BACKGROUND"))) {
            return R.style.d0;
        } else {
            return super.getTheme();
        }
    }

    @Override
    protected Fragment createContentFragment() {
        // With no arguments, all three keys are passed to newInstance as null.
        String dataKey = null, postDataKey = null, commentId = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataKey = bundle.getString("dataKey");
            postDataKey = bundle.getString("postDataKey");
            commentId = bundle.getString("commentId");
        }
        // The instance is kept so the scroll and lifecycle callbacks can check it.
        listFragment = CommentListFragment.newInstance(dataKey, postDataKey, commentId, true);
        return listFragment;
    }

    @Override
    protected int getContainerViewId() {
        return R.id.a56;
    }

    @Override
    protected int getSheetViewId() {
        return R.id.v7;
    }
}
