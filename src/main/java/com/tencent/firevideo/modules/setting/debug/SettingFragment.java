/*
 * Shows the settings page from SettingRedDotManager's item list, filtered to supported types, with
 * a built-in default list when nothing is left after filtering. While the manager has no item at
 * index 0, a loading tips view is shown and the content stays hidden. Each onRedDotChanged
 * rebuilds the rows and controllers on the view's thread and makes the content visible. The logout
 * row follows login state, asks for confirmation before logging out, and the activity finishes
 * once logout completes. Controllers start in onResume and stop in onDestroy, while the red dot
 * listener spans create to destroy and the login listener spans view creation to view destruction.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.setting.RedDotManager;
import com.tencent.firevideo.modules.setting.SettingRedDotManager;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;

import java.util.ArrayList;

public class SettingFragment extends BaseSettingFragment implements View.OnClickListener, LoginManager.LoginCallback, RedDotManager.RedDotListener {
    private CommonTipsView tipsView;
    private View contentView;
    private View logoutView;
    private View rootView;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    public SettingFragment() {
        // Sets the index passed to controllers that take one; zero is also the field's initial
        // value.
        super.baseIndex = 0;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before the superclass setup and removed in onDestroy, so change notifications
        // cover the whole fragment lifetime.
        SettingRedDotManager.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ct, container, false);
        tipsView = rootView.findViewById(R.id.m9);
        contentView = rootView.findViewById(R.id.la);
        logoutView = rootView.findViewById(R.id.ma);
        // The fragment itself handles the click, and onClick acts only on this view's id.
        logoutView.setOnClickListener(this);
        // The initial visibility follows the current login state, and onLoginFinish updates it
        // later.
        if (LoginManager.getInstance().isLogined()) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }

        // Removed in onDestroyView, which ties login callbacks to the lifetime of this view
        // hierarchy.
        LoginManager.getInstance().addLoginListener(this);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the manager has no item at index 0, a load is started and the content stays
        // invisible until onRedDotChanged shows it.
        if (SettingRedDotManager.getInstance().getItem(0) == null) {
            showLoginTips();
            contentView.setVisibility(View.INVISIBLE);
        } else {
            tipsView.setLoading(false);
        }

        // Runs in both branches, so rows exist even while the content is hidden; they are the
        // default ones when the manager's list yields none.
        refreshItems();

        ReportUtil2.setPageId(view, "page_set");
    }

    //设置页面默认展示数据
    private ArrayList<DynamicItemInfo> buildDefaultItems() {
        // Builds six fallback rows of types 1, 1, 6, 11, 7, 1. addItemViews turns them into a
        // DynamicItemController, DynamicItemController, PushSwitchController, TextItemController,
        // CacheClearController and DynamicItemController. Titles come from getResources, so the
        // fragment must be attached when this runs.
        ArrayList<DynamicItemInfo> dataList = new ArrayList<>();

        //账号设置
        DynamicItemInfo infoAccount = new DynamicItemInfo();
        Action action1 = new Action();
        action1.url = "firevideo://v.qq.com/AccountSetting";
        infoAccount.itemType = 1;
        infoAccount.title = getResources().getString(R.string.a_);
        infoAccount.action = action1;
        infoAccount.redDotStatus = false;
        dataList.add(infoAccount);

        //编辑个人资料
        DynamicItemInfo infoEdit = new DynamicItemInfo();
        Action action = new Action();
        action.url = "firevideo://v.qq.com/EditProfile";
        infoEdit.itemType = 1;
        infoEdit.title = getResources().getString(R.string.a9);
        infoEdit.action = action;
        infoEdit.redDotStatus = false;
        dataList.add(infoEdit);

        //推送设置
        DynamicItemInfo infoNotify = new DynamicItemInfo();
        // No action is set, because the type-6 case in addItemViews builds its controller from the
        // view and never reads the item.
        infoNotify.itemType = 6;
        infoNotify.title = getResources().getString(R.string.iw);
        dataList.add(infoNotify);

        //青少年模式
        Action action22 = new Action();
        action22.url = "firevideo://v.qq.com/TeenagerModeInfo";
        DynamicItemInfo TeenagerInfo = new DynamicItemInfo();
        TeenagerInfo.itemType = 11;
        TeenagerInfo.title = getResources().getString(R.string.lz);
        TeenagerInfo.action = action22;
        // Type 11 goes to TextItemController, which receives this item and its action.
        dataList.add(TeenagerInfo);

        //清空缓存
        DynamicItemInfo infoClearItem = new DynamicItemInfo();
        // No action is set, because the type-7 case builds its controller from the view only.
        infoClearItem.itemType = 7;
        infoClearItem.title = getResources().getString(R.string.bs);
        infoClearItem.redDotStatus = false;
        dataList.add(infoClearItem);

        //关于
        DynamicItemInfo infoAbout = new DynamicItemInfo();
        Action action2 = new Action();
        action2.url = "firevideo://v.qq.com/About";
        infoAbout.itemType = 1;
        infoAbout.title = getResources().getString(R.string.a5);
        infoAbout.action = action2;
        infoAbout.redDotStatus = false;
        dataList.add(infoAbout);


        return dataList;

    }

    /**
     * Calls clear on the manager before the rebuild, since refreshItems and addItemViews only add
     * controllers and never remove any.
     */
    private void reloadControllers() {
        LogUtils.logDebug("SettingFragment", "inflateControllers");
        controllerManager.clear();
        refreshItems();
    }

    private void refreshItems() {

        // Before onCreateView returns, or after the view is destroyed, there is nothing to fill,
        // so the call does nothing.
        if (getView() == null) {
            return;
        }

        ViewGroup itemsContainer = rootView.findViewById(R.id.m_);
        // Clearing first keeps repeated refreshes from stacking duplicate rows, because
        // addItemViews only appends.
        itemsContainer.removeAllViews();

        ArrayList<DynamicItemInfo> itemsAll;
        ArrayList<DynamicItemInfo> supportedItems = new ArrayList<>();
        itemsAll = SettingRedDotManager.getInstance().getItemList();
        // Keeps list order and drops items whose type is not among DynamicItemType's values.
        Collections2.forEach(itemsAll, info -> {
            if (isSupportedItem(info)) {
                supportedItems.add(info);
            }
        });

        // An empty result falls back to buildDefaultItems, whether the manager's list was empty or
        // every item was filtered out.
        if (supportedItems == null || supportedItems.size() == 0) {
            addItemViews(itemsContainer, buildDefaultItems());
        } else {
            addItemViews(itemsContainer, supportedItems);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // startAll is called only here, so controllers created by a later reload wait for the next
        // resume.
        controllerManager.startAll();
    }

    @Override
    public void onDestroy() {
        SettingRedDotManager.getInstance().removeListener(this);
        // super.onDestroy in BaseSettingFragment calls stopAll again, so stopAll runs twice during
        // destroy.
        controllerManager.stopAll();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginManager.getInstance().removeLoginListener(this);
    }


    /**
     * Used when there is no data at view creation: it starts a load, shows the loading state and
     * makes a tap on the tips view retry.
     */
    private void showLoginTips() {
        SettingRedDotManager.getInstance().startLoad();
        tipsView.setLoading(true);
        tipsView.setOnClickListener(new RetryTipsClickListener(this));
    }

    /**
     * Called from RetryTipsClickListener; it restarts the load and the loading state, and the
     * content stays hidden until onRedDotChanged.
     */
    final void onTipsClick(View v) {
        tipsView.setLoading(true);
        SettingRedDotManager.getInstance().startLoad();
    }


    @Override
    public void onRedDotChanged() {
        // Posting through contentView runs the rebuild on the view's thread, whatever thread the
        // manager notifies from, and reveals content hidden at creation.
        contentView.post(() -> {
            reloadControllers();
            tipsView.setLoading(false);
            contentView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the logout view's id is handled here, but every click, handled or not, still
        // reaches the report agent.
        if (id == R.id.ma) {
            CommonDialogFragment.createBuilder(getActivity())
                    .setMessage(MiscUtils.getStringSafe(R.string.gc))
                    .setPositiveButton(MiscUtils.getStringSafe(R.string.g_), (dialog, which) -> {
                        LoginManager.getInstance().doLogout();
                    })
                    .setNegativeButton(MiscUtils.getStringSafe(R.string.bh), null)
                    .show();

            // The user action is reported as soon as the dialog opens, whichever button is chosen
            // later.
            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                    .area("2")
                    .bigPosition("8")
                    .actionId(100101)
                    .type(1));
        }
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void onLoginFinish(boolean isSuccess, int loginType, int error_code, String msg) {
        // Ignores callbacks that arrive after the fragment is detached.
        if (isDetached()) {
            return;
        }
        // Visibility follows error_code rather than isSuccess: a code of zero shows the logout
        // row, and any other value hides it.
        if (error_code == 0) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLogoutFinish(boolean result, int errorCode, int loginType) {
        Activity activity = getActivity();
        // The hosting activity closes after any logout outcome, since result and errorCode are not
        // checked; when no activity is attached, nothing happens.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A cancelled login leaves the logout row as it is.
     */
    @Override
    public void onLoginCancel(boolean flag, int loginType) {

    }

    @Override
    public String getPageId() {
        // A fixed page id for this fragment, separate from the "page_set" id set on the view in
        // onViewCreated.
        return "10002006";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
