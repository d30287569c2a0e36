/*
 * Lets a user report a person, comment or video by picking a reason from a list built from
 * remote-config JSON. report checks its inputs and builds parallel reason and text lists. It then
 * requires login and shows the dialog from a fresh instance. Picking the appended catch-all entry
 * opens the feedback page. Any other pick sends an ItemReportModel request, and its result returns
 * through onLoadFinish. The picked text is held on the instance and sent once as a feedback event,
 * then cleared.
 */
package com.tencent.firevideo.modules.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment.ListItem;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Maps;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.report.model.ItemReportModel;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.protocol.qqfire_jce.ItemReportResponse;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportHelper2 implements AbstractModel.IModelListener {

    /**
     * Set when a reason is picked and cleared after the feedback event; empty means there is
     * nothing to send.
     */
    private CharSequence reasonText = "";

    private void showReasonDialog(Context context, List<KVItem> items, List<ListItem> textItems, int reportType, String itemId) {
        ListDialogFragment.ItemClickListener listener = (position, item) -> {
            // The bounds check uses items, which fillReportItems keeps the same length as
            // textItems, so the index is valid for both.
            if (position >= 0 && position < items.size()) {
                reasonText = textItems.get(position).getText();
                LogUtils.logWarn("zmh_ReportHelper", "举报内容:" + reasonText);
                // The catch-all entry is recognized by its display text, not by its "other" id.
                if (TextUtils.equals(reasonText, "其他，我要吐槽")){
                    CommonHelper.openSubmitPage(context, "{\"反馈场景\":\"举报反馈\"}");
                    // No report request is made for this entry, so the feedback event is sent
                    // right away.
                    sendReasonFeedback();
                }else {
                    ArrayList<KVItem> sendItems = new ArrayList<>();
                    // Only the picked reason is sent, as a one-element list.
                    sendItems.add(items.get(position));
                    ItemReportModel itemReportModel = new ItemReportModel();
                    // This instance listens so onReportFinished can send the feedback event using
                    // the stored reasonText.
                    itemReportModel.register(this);
                    itemReportModel.sendReport(reportType, itemId, sendItems);
                }
            } else {
                LogUtils.logDebug("zmh_ReportHelper", "selected item position exception: " + position);
            }
        };
        ListDialogFragment.newBuilder(context)
                .setTitle("选择举报类型")
                .setItems(textItems)
                .setNotifyPopup(true)
                .setPageId("page_tipoff")
                .setItemClickListener(listener)
                .setStyle(1)
                .show();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object response) {
        // The response is cast to ItemReportResponse; null passes through and counts as failure
        // below.
        onReportFinished(model, errCode, isExpired, (ItemReportResponse) response);
    }

    public void onReportFinished(AbstractModel abstractModel, int errCode, boolean isExpired, ItemReportResponse response) {
        // Success needs both a zero transport code and a zero response code; only then is the
        // feedback event sent.
        if (errCode == 0 && response != null && response.errCode == 0) {
            ToastHelper.showSuccessToast(R.string.jt);
            sendReasonFeedback();
        } else {
            ToastHelper.showToast(R.string.jl);
        }
    }

    public static void report(Context context, int reportType, String itemId) {
        // Type 0 or an empty item id shows a toast and stops before any config is read.
        if (reportType == 0 || TextUtils.isEmpty(itemId)) {
            ToastHelper.showToast(R.string.hj);
            return;
        }
        List<KVItem> items = new ArrayList<>();
        List<ListItem> textItems = new ArrayList<>();
        fillReportItems(reportType, items, textItems);
        // Empty lists come from an unknown type, missing config or a parse failure; these return
        // without a message to the user.
        if (items.size() == 0 || textItems.size() == 0) {
            LogUtils.logDebug("zmh_ReportHelper", "无举报数据，返回");
            return;
        }
        CommonHelper.requireLogin(context, LoginSource.REPORT,
                () -> new ReportHelper2().showReasonDialog(context, items, textItems, reportType, itemId), null);
    }

    private static void fillReportItems(int reportType, List<KVItem> items, List<ListItem> textItems) {
        String json = RemoteConfig.getReportReasons();
        String key;
        // Types 1, 2 and 3 map to config keys; any other type gets an empty key and leaves both
        // lists empty.
        switch (reportType) {
            case 1:
                key = "report_person";
                break;
            case 2:
                key = "report_comment";
                break;
            case 3:
                key = "report_video";
                break;
            default:
                key = "";
                break;
        }
        if (MiscUtils.isEmpty(json) || MiscUtils.isEmpty(key)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key makes optJSONArray return null; length() then throws, and the catch
            // clears both lists.
            JSONArray jsonArray = jsonObject.optJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is re-parsed from its string form; a missing "id" or "value"
                // becomes an empty string through optString.
                JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                KVItem item = new KVItem();
                item.itemId = jsonObject1.optString("id");
                item.itemValue = jsonObject1.optString("value");
                items.add(item);
                textItems.add(new ListItem(item.itemValue));
            }
            // The catch-all entry always goes last and is added only when every configured entry
            // parsed.
            KVItem item = new KVItem();
            item.itemId = "other";
            item.itemValue = "其他，我要吐槽";
            items.add(item);
            textItems.add(new ListItem(item.itemValue));
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing on any exception keeps a partial list from being shown; report then sees
            // empty lists and returns.
            items.clear();
            textItems.clear();
        }
    }

    private void sendReasonFeedback(){
        if (!TextUtils.isEmpty(reasonText)){
            ReportUtil2.reportView("feedback_tipoff", (View) null, Maps.of("reason_tipoff", reasonText));
            // Cleared so a later call does not report the same reason again.
            reasonText = "";
        }
    }
}
