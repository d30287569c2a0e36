/*
 * Opens the recommended-relationship list from an actionUrl intent extra. onCreate parses that URL
 * into a title, a data key and a page context before the base activity is created. Those fields
 * then feed getTitleText and createFragment, which hands the key and context to
 * RcmdRelationFragment. A URL whose route path is not RcmdRelationship leaves all three fields
 * null.
 */
package com.tencent.firevideo.modules.personal.rcmd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import java.util.HashMap;

/**
 * 推荐关系列表页,参数取自 actionUrl
 */
public class RcmdRelationActivity extends SingleFragmentActivity {
    private String pageTitle;
    private String dataKey;
    private String pageContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the fields are already set if the base onCreate calls
        // getTitleText or createFragment.
        parseActionUrl();
        super.onCreate(savedInstanceState);
        ReportUtil2.setPageId(this, "page_followlist_dynamics");
    }

    private void parseActionUrl() {
        if (getIntent() == null) {
            return;
        }

        String actionUrl = getIntent().getStringExtra("actionUrl");
        String pstr = ActionManager.getRoutePath(actionUrl);
        // Only the RcmdRelationship route is accepted; an empty path or any other route returns
        // early and leaves pageTitle, pageContext and dataKey null.
        if (TextUtils.isEmpty(pstr) || !pstr.equals("RcmdRelationship")) {
            return;
        }
        HashMap<String, String> params = ActionManager.parseQuery(actionUrl);
        // A key missing from the query comes back from the map as null, so each field can still be
        // null after this block.
        if (params != null) {
            pageTitle = params.get("title");
            pageContext = params.get("pageContext");
            dataKey = params.get("dataKey");
        }
    }

    @Override
    protected String getTitleText() {
        // A missing or empty title falls back to the default title string.
        if (pageTitle != null && pageTitle.length() > 0) {
            return pageTitle;
        }
        return StringUtils2.getResString(R.string.gs);
    }

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // pageContext and dataKey are null here when the URL was rejected or lacked them.
        return RcmdRelationFragment.newInstance(pageContext, dataKey);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }
}
