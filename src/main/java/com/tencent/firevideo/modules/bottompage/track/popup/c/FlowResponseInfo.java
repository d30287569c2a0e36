/*
 * Carries one page of results plus the extras FlowDataModel takes from its response: description
 * text, action bar, sort options, the sort key the request used and the caller's tag. Values are
 * stored as given, so any of them may be null.
 */
package com.tencent.firevideo.modules.bottompage.track.popup.c;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.SortInfo;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.List;

public class FlowResponseInfo<T> extends ResponseInfo<T> {
    private String description;
    private ActionBarInfo actionBar;
    private List<SortInfo> sortInfos;
    private String sortKey;
    private String tag;

    public FlowResponseInfo(boolean isFirstPage, boolean haveNextPage, List<T> list, String tag, String description, ActionBarInfo actionBar,
            List<SortInfo> sortInfos, String sortKey) {
        super(isFirstPage, haveNextPage, list);
        this.tag = tag;
        this.description = description;
        this.actionBar = actionBar;
        this.sortInfos = sortInfos;
        this.sortKey = sortKey;
    }

    public String getDescription() {
        return this.description;
    }

    public ActionBarInfo getActionBar() {
        return this.actionBar;
    }

    public List<SortInfo> getSortInfos() {
        return this.sortInfos;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    /**
     * False for both a null and an empty sort key.
     */
    public boolean hasSortKey() {
        return !TextUtils.isEmpty(this.sortKey);
    }
}
