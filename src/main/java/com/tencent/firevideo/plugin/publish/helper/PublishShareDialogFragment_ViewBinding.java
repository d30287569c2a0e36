/*
 * Binds a PublishShareDialogFragment to its layout: a background image, a message text, a
 * TxPAGView, four share buttons with their captions, and a close control. Every share button
 * passes the tapped view to share, so share must tell the four buttons apart by the view it
 * receives; the close control calls close. Each clickable view is also kept here, so that unbind
 * can take its listener off after it sets all of the fragment's view fields to null.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class PublishShareDialogFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. It becomes null after unbind, which lets a second unbind detect the
     * repeat.
     */
    private PublishShareDialogFragment target;
    /**
     * The four share views and the close view are held only so their listeners can be removed in
     * unbind.
     */
    private View viewShare1;
    private View viewShare2;
    private View viewShare3;
    private View viewShare4;
    private View viewClose;

    @UiThread
    public PublishShareDialogFragment_ViewBinding(final PublishShareDialogFragment publishShareDialogFragment, View view) {
        this.target = publishShareDialogFragment;
        publishShareDialogFragment.mDialogBgIv = Utils.findRequiredViewAsType(view, R.id.a5y, "field 'mDialogBgIv'", TXImageView.class);
        publishShareDialogFragment.mMessageTv = Utils.findRequiredViewAsType(view, R.id.a60, "field 'mMessageTv'", TextView.class);
        publishShareDialogFragment.mPagview = Utils.findRequiredViewAsType(view, R.id.a5z, "field 'mPagview'", TxPAGView.class);
        // The share image is looked up once as a plain View and then cast, because it is both a
        // field and a click target. The cast throws if the view is not an ImageView.
        View share1View = Utils.findRequiredView(view, R.id.a61, "field 'mShare1Iv' and method 'share'");
        publishShareDialogFragment.mShare1Iv = Utils.castView(share1View, R.id.a61, "field 'mShare1Iv'", ImageView.class);
        this.viewShare1 = share1View;
        // Passes the tapped view on, so the single share method handles all four buttons.
        share1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                publishShareDialogFragment.share(view);
            }
        });
        // Captions are bound as plain fields, and this binding puts no listener on them.
        publishShareDialogFragment.mShare1Tv = Utils.findRequiredViewAsType(view, R.id.a63, "field 'mShare1Tv'", TextView.class);
        View share2View = Utils.findRequiredView(view, R.id.a62, "field 'mShare2Iv' and method 'share'");
        publishShareDialogFragment.mShare2Iv = Utils.castView(share2View, R.id.a62, "field 'mShare2Iv'", ImageView.class);
        this.viewShare2 = share2View;
        share2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                publishShareDialogFragment.share(view);
            }
        });
        publishShareDialogFragment.mShare2Tv = Utils.findRequiredViewAsType(view, R.id.a65, "field 'mShare2Tv'", TextView.class);
        View share3View = Utils.findRequiredView(view, R.id.a64, "field 'mShare3Iv' and method 'share'");
        publishShareDialogFragment.mShare3Iv = Utils.castView(share3View, R.id.a64, "field 'mShare3Iv'", ImageView.class);
        this.viewShare3 = share3View;
        share3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                publishShareDialogFragment.share(view);
            }
        });
        publishShareDialogFragment.mShare3Tv = Utils.findRequiredViewAsType(view, R.id.a67, "field 'mShare3Tv'", TextView.class);
        View share4View = Utils.findRequiredView(view, R.id.a66, "field 'mShare4Iv' and method 'share'");
        publishShareDialogFragment.mShare4Iv = Utils.castView(share4View, R.id.a66, "field 'mShare4Iv'", ImageView.class);
        this.viewShare4 = share4View;
        share4View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                publishShareDialogFragment.share(view);
            }
        });
        publishShareDialogFragment.mShare4Tv = Utils.findRequiredViewAsType(view, R.id.a68, "field 'mShare4Tv'", TextView.class);
        // The close control is not stored in the fragment, so this class holds the only reference
        // to it, for unbind.
        View closeView = Utils.findRequiredView(view, R.id.a69, "method 'close'");
        this.viewClose = closeView;
        // Debounced like the share buttons, so a rapid second tap is filtered out.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                publishShareDialogFragment.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishShareDialogFragment publishShareDialogFragment = this.target;
        // A second unbind throws, because the first one clears target.
        if (publishShareDialogFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        publishShareDialogFragment.mDialogBgIv = null;
        publishShareDialogFragment.mMessageTv = null;
        publishShareDialogFragment.mPagview = null;
        publishShareDialogFragment.mShare1Iv = null;
        publishShareDialogFragment.mShare1Tv = null;
        publishShareDialogFragment.mShare2Iv = null;
        publishShareDialogFragment.mShare2Tv = null;
        publishShareDialogFragment.mShare3Iv = null;
        publishShareDialogFragment.mShare3Tv = null;
        publishShareDialogFragment.mShare4Iv = null;
        publishShareDialogFragment.mShare4Tv = null;
        // Listeners are removed after the fields are cleared. Each listener holds the fragment, so
        // leaving one set would keep the fragment reachable from its view.
        this.viewShare1.setOnClickListener(null);
        this.viewShare1 = null;
        this.viewShare2.setOnClickListener(null);
        this.viewShare2 = null;
        this.viewShare3.setOnClickListener(null);
        this.viewShare3 = null;
        this.viewShare4.setOnClickListener(null);
        this.viewShare4 = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
    }
}
