/*
 * Base for presenters. It holds one view between attachView and detachView. isViewDestroyed lets
 * subclasses skip work once the screen is gone. It reports destroyed when no view is attached,
 * when the view is not a Fragment, when the fragment has no activity, or when GlideUtils says the
 * activity is destroyed.
 */
package com.tencent.firevideo.modules.personal.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.modules.personal.contract.Reportable;

/**
 * Presenter基类
 */
public class PresenterBase<V extends Reportable.ReportHost>  {
    private V view;

    public void attachView(V view){
        this.view = view;
    }

    public void detachView(){
        this.view = null;
    }

    private boolean hasView() {
        return view != null;
    }

    boolean isViewDestroyed() {
        if (!hasView()) {
            return true;
        }
        if (view instanceof Fragment) {
            FragmentActivity activity = ((Fragment) view).getActivity();
            if (activity == null) {
                return true;
            } else {
                return GlideUtils.isActivityDestroyed(activity);
            }
        } else {
            return true;
        }
    }

    public V getView() {
        return view;
    }
}
