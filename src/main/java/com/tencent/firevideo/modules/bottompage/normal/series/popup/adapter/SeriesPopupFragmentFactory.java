/*
 * Builds the fragment for one popup tab and passes its settings as arguments in a Bundle. Module
 * type 1003 gets an InterPopupFragment that receives the data key, stored under "url", and the
 * vid. Every other type gets a SeriesPopupSingleFragment with tab index, layout info, tab id, data
 * key, vid and the selection flag.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.single.InterPopupFragment;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.single.SeriesPopupSingleFragment;
import com.tencent.firevideo.protocol.qqfire_jce.ServiceLayoutInfo;

class SeriesPopupFragmentFactory {
    public static Fragment createFragment(int modType, int tabIndex, String yooTabId,
                                          ServiceLayoutInfo channelServiceLayoutInfo, String dataKey, String vid, boolean hasSelectedStatus) {
        Bundle bundle = new Bundle();
        // This branch returns early, so tab index, layout info, tab id and the selection flag are
        // not put in the bundle for this type.
        if(modType==1003){
            bundle.putString("url",dataKey);
            bundle.putString("vid", vid);
            return Fragment.instantiate(FireApplication.getInstance(),
                    InterPopupFragment.class.getName(), bundle);
        }
        bundle.putInt("tab_index", tabIndex);
        bundle.putSerializable("channelServiceLayoutInfo", channelServiceLayoutInfo);
        bundle.putString("yoo_tab_id", yooTabId);
        bundle.putString("dataKey", dataKey);
        bundle.putString("vid", vid);
        //是否有选中状态
        bundle.putBoolean("has_selected_status", hasSelectedStatus);
        return Fragment.instantiate(FireApplication.getInstance(), SeriesPopupSingleFragment.class.getName(), bundle);
    }
}
