/*
 * A multi-line text view that makes ClickableSpans in its text respond to touch on its own: a
 * press selects the span under the finger and a release calls that span's onClick. Presses and
 * releases away from any span clear the selection, and all other touches go to the normal text
 * view handling. It also joins tag-based exposure reporting by keeping a data callback and passing
 * the other reporting calls to ExposureReportHelper with itself as the argument.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class LinkMovementTextView extends TxMultiLineTextView implements ExposureTaggable {

    /**
     * The last Spannable given to setText, used when getText() does not return a Spannable at
     * touch time.
     */
    private Spannable spannableText;

    /**
     * Only this callback is stored in the view; the other exposure methods pass the view to
     * ExposureReportHelper.
     */
    private ITagExposureReportView.IExposureDataCallback exposureCallback;

    public LinkMovementTextView(Context context) {
        super(context);
    }

    public LinkMovementTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMovementTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text instanceof Spannable) {
            spannableText = (Spannable) text;
        } else {
            spannableText = null;
        }
        super.setText(text, type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Spannable spannable;
        if (getText() instanceof Spannable) {
            spannable = (Spannable) getText();
        } else {
            spannable = spannableText;
        }

        // TextUtils.isEmpty also covers null, so a view with no spannable text skips the span
        // lookup.
        if (!TextUtils.isEmpty(spannable)) {
            int action = event.getAction();

            // Only DOWN and UP are examined; moves and cancels go straight to super, so a
            // selection set on DOWN stays until a later press or release clears it.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts from view to layout coordinates by removing padding and adding scroll:
                // a tap at x = 50 with left padding 10 and no scroll lands at layout x 40.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Queries spans at that single offset; when several match, only the first is used.
                ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(this);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd
                                (link[0]));
                    }
                    // Returning true without calling super keeps the view's own click and
                    // long-press handling out of span taps.
                    return true;
                } else {
                    Selection.removeSelection(spannable);
                }
            }
        }

        // 如果找不到 ClickableSpan，交给父类处理
        return super.onTouchEvent(event);
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureCallback;
    }

    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback callback) {
        this.exposureCallback = callback;
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureReportHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureReportHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureReportHelper.getTagData(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return ExposureReportHelper.isChildViewNeedReport(this);
    }

    @Override
    public void onViewExposure() {
        ExposureReportHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ExposureReportHelper.onViewReExposure(this);
    }

    @Override
    public void setTagData(Object tagData) {
        ExposureReportHelper.setTagData(this, tagData);
    }
}
