/*
 * A RecyclerView that acts as an exposure-report container. It has no report data of its own,
 * returns id 0, says its children need reporting and does nothing on exposure events. It also
 * offers a tap listener separate from normal clicks: when the finger lifts within touch slop of
 * the down point, customClickListener fires and the event is consumed.
 */
package com.tencent.firevideo.modules.view.exposure;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.IExposureReportView;

import java.util.ArrayList;

public class ExposureRecyclerView extends RecyclerView implements IExposureReportView {

    /**
     * Down-point coordinates, saved on ACTION_DOWN and compared against the finger position on
     * ACTION_UP.
     */
    private float downX;
    private float downY;
    private @Nullable View.OnClickListener customClickListener;

    public ExposureRecyclerView(Context context) {
        super(context);
    }

    public ExposureRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposureRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The container supplies no data or id of its own (null and 0).
     */
    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public int getReportId() {
        return 0;
    }

    @Override
    public boolean isChildViewNeedReport() {
        // True tells the reporter to look into the child views.
        return true;
    }

    @Override
    public void onViewExposure() {

    }

    @Override
    public void onViewReExposure() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction keeps the pointer-index bits, so secondary-pointer downs and ups match neither
        // case and go straight to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = ev.getX() - downX;
                float offsetY = ev.getY() - downY;
                // Touch slop is read on every release and is scaled for the screen density.
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Example: with a slop of 8 px and a move of 5 px across and 3 px down, this
                // counts as a tap, so the listener fires and true is returned. The superclass then
                // never sees this ACTION_UP. A move of 8 px is not less than 8, so it falls
                // through to super, as every release does when no listener is set.
                if (customClickListener != null && Math.abs(offsetX) < touchSlop
                        && Math.abs(offsetY) < touchSlop) {
                    customClickListener.onClick(this);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setCustomOnClickListener(@Nullable View.OnClickListener listener) {
        customClickListener = listener;
    }
}
