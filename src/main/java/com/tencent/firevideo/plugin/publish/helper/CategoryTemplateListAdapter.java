/*
 * Feeds a RecyclerView a list of TemplateInfo rows and picks one of three template views for each
 * row. setDataListAndType stores the rows and a category type. In normal and big categories the
 * row view type follows the category, while a festival category decides row by row from a flag in
 * the item's extraData. onCreateInnerViewHolder builds the matching SingleTemplateView subclass,
 * and onBindInnerViewHolder hands the row's TemplateInfo to the holder, which sets the view's tag
 * data, an exposure report callback and the template itself.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.view.recycler.RecyclerViewDataNotifier;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;

import java.util.ArrayList;

public class CategoryTemplateListAdapter extends RecyclerViewDataNotifier {
    /**
     * This extraData key is read only in festival categories: the value "1" marks a festival row,
     * and "0" or any other value marks a normal row.
     */
    private static final String TYPE_KEY = "IS_REDPACK_TEMPLET";
    private static final String NORMAL_VALUE = "0";
    private static final String FESTIVAL_VALUE = "1";
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BIG = 2;
    public static final int TYPE_FESTIVAL = 3;
    /**
     * The adapter's own list of rows; setDataListAndType refills it, so later changes to the
     * caller's list do not reach the adapter until the next call.
     */
    private ArrayList<TemplateInfo> mDataList = new ArrayList<>();
    private int mCategoryType = TYPE_NORMAL;
    /**
     * Holds only the last result of getInnerItemViewType, because each call overwrites it.
     */
    private int mItemViewType = TYPE_NORMAL;

    /**
     * The list must be non-null; the old rows are cleared, the new ones copied in, and then the
     * whole list is redrawn.
     */
    public void setDataListAndType(ArrayList<TemplateInfo> dataList, int type) {
        mCategoryType = type;
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged2();
    }

    @Override
    public RecyclerView.ViewHolder onCreateInnerViewHolder(ViewGroup parent, int viewType) {
        SingleTemplateView itemView = null;
        // The three view types map to a plain, a big and a festival template view, and the holder
        // can use each of them as a SingleTemplateView.
        if (viewType == TYPE_NORMAL) {
            itemView = new SingleTemplateView(parent.getContext());
        } else if (viewType == TYPE_BIG) {
            itemView = new SingleTemplateBigView(parent.getContext());
        } else if (viewType == TYPE_FESTIVAL) {
            itemView = new SingleTemplateFestivalView(parent.getContext());
        }

        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindInnerViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the row list are ignored, and the holder keeps whatever it showed
        // before.
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        TemplateViewHolder theHolder = (TemplateViewHolder) holder;
        TemplateInfo item = mDataList.get(position);
        theHolder.updateView(item);
    }

    @Override
    public int getInnerItemCount() {
        return mDataList.size();
    }

    @Override
    public int getInnerItemViewType(int position) {
        // Example: in a festival category, a row whose extraData maps IS_REDPACK_TEMPLET to "1"
        // gets TYPE_FESTIVAL, while a null row, empty extraData, "0" or any other value gets
        // TYPE_NORMAL. In a TYPE_BIG category every row gets TYPE_BIG.
        if (mCategoryType == TYPE_FESTIVAL) {
            TemplateInfo info = mDataList.get(position);
            if (info == null || info.extraData == null || info.extraData.size() == 0) {
                mItemViewType = TYPE_NORMAL;
            } else {
                String value = info.extraData.get(TYPE_KEY);
                if (TextUtils.equals(value, NORMAL_VALUE)) {
                    mItemViewType = TYPE_NORMAL;
                } else if (TextUtils.equals(value, FESTIVAL_VALUE)) {
                    mItemViewType = TYPE_FESTIVAL;
                } else {
                    mItemViewType = TYPE_NORMAL;
                }
            }
        } else {
            mItemViewType = mCategoryType;
        }
        return mItemViewType;
    }

    @Override
    public int getInnerViewTypeCount() {
        // Matches the three inner view types, 1 to 3.
        return 3;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        // These values are kept well apart from the inner types 1 to 3, so header and footer rows
        // never share a view type with a template row.
        return 100001;
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        return 100002;
    }

    private class TemplateViewHolder extends RecyclerView.ViewHolder {
        private SingleTemplateView mTemplateView;

        private TemplateViewHolder(View itemView) {
            super(itemView);
            mTemplateView = (SingleTemplateView) itemView;
        }

        /**
         * The tag data and the exposure callback are set before the template info. The callback
         * turns a tagged TemplateInfo into report data built from its poster action, using a null
         * action when there is no poster, and it returns null for any other object.
         */
        private void updateView(TemplateInfo item) {
            mTemplateView.setTagData(item);
            mTemplateView.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object o) {
                    if(o instanceof TemplateInfo){
                        TemplateInfo data = (TemplateInfo) o;
                        return ExposureReporterHelper.getReportData(data.poster != null ? data.poster.action : null,
                                UserActionParamBuilder.create().actionId(100201).buildClientData());
                    }

                    return null;
                }

                @Override
                public int getReportId(Object o) {
                    return ExposureReporter.getReportId(o);
                }
            });
            mTemplateView.setTemplateInfo(item);
        }
    }
}
