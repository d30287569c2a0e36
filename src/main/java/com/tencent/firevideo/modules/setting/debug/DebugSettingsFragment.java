/*
 * Builds a developer settings screen. `onCreateView` inflates one layout into `rootView`, then
 * calls a fixed series of setup methods, each of which finds its views through that shared field.
 * Switches and radio groups are first set from stored preferences or debug-config getters and only
 * then given listeners, so setting the starting state never writes anything back. Most listeners
 * are static methods that map each known view id to a stored value. Buttons mostly build a deep
 * link or page URL and pass it to `ActionManager.jump`, while a few start activities, show
 * dialogs, post a test notification or fetch data on an IO thread.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.AsynLogReporter;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.clickmonitor.MonitorHelper;
import com.tencent.firevideo.common.component.dialog.ListDialogFragment;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug.DebugConfig;
import com.tencent.firevideo.common.global.debug.intervention.InterventionConfigActivity;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.global.debug3.DebugPanelDialog;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.device.ClipboardUtils;
import com.tencent.firevideo.common.utils.device.DeviceUtil;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.manager.LowPhoneManager;
import com.tencent.firevideo.imagelib.util.SharpParamUtil;
import com.tencent.firevideo.imagelib.util.SharpUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.task.DebugResourceMonitorInitTask;
import com.tencent.firevideo.modules.launch.init.task.UserActionInitTask;
import com.tencent.firevideo.modules.lbs.LBSPluginHelper;
import com.tencent.firevideo.modules.lbs.LocationHelper;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.experiment.LoginExperimentManager;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.modules.plugin.PluginConfig;
import com.tencent.firevideo.modules.plugin.PluginDebugInfo;
import com.tencent.firevideo.modules.setting.logout.LogoutHandler;
import com.tencent.firevideo.modules.view.DebugCheckbox;
import com.tencent.firevideo.plugin.lbs.ILBSPlugin;
import com.tencent.firevideo.plugin.publish.helper.PublishInvokePluginHelper;
import com.tencent.firevideo.test.TestCrashActivity;
import com.tencent.qqlive.utils.ThreadManager;
import com.tencent.qqlive.webapp.H5OfflineDebugInfoActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment whose behavior is all wired in `onCreateView`; apart from `onCreate` it has no other
 * lifecycle hooks, so every view binding is made once per view creation.
 */
public class DebugSettingsFragment extends CommonFragment {

    /**
     * Besides naming the fragment, this is the prefix of `FILTER_SWITCH_KEY`, so changing it also
     * changes the stored key and the saved filter choice would no longer be found.
     */
    private static final String TAG = "b";

    /**
     * Built once, when the class loads, by wrapping the bundled asset page with `buildH5PageUrl`;
     * used by the first link button in `bindImageUrlButtons`.
     */
    private static final String LOCAL_TEST_URL = MiscUtils.buildH5PageUrl("file:///android_asset/test.html");

    /**
     * Built once, when the class loads, by wrapping a remote test page with `buildH5PageUrl`; used
     * by the second link button in `bindImageUrlButtons`.
     */
    private static final String REMOTE_TEST_URL = MiscUtils.buildH5PageUrl("http://h5-test.example/jsbridge/index.html");

    /**
     * Public and static so code outside this fragment can read the same key;
     * `onFilterSwitchChanged` stores 0 or 1 under it as an int.
     */
    public static final String FILTER_SWITCH_KEY = TAG + "_filter_switch";////过滤开关key

    /**
     * Instance listener handed to `AsynLogReporter.register` in `registerAsyncLogReporter`; it
     * only turns the report outcome into a success or failure toast.
     */
    private AsynLogReporter.IReportListener reportListener = new AsynLogReporter.IReportListener() {
        @Override
        public void onSuccess() {
            ToastHelper.showText("上报成功");
        }

        @Override
        public void onFailed() {
            ToastHelper.showText("上报失败");
        }
    };
    /**
     * Static, so one value is shared by all instances and is readable through `isEnabled` without
     * a fragment instance.
     */
    private static boolean enabled;
    /**
     * Assigned at the start of `onCreateView`; every setup method and bind helper calls
     * `findViewById` on it, so none of them may run before inflation.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is discarded, so this call matters only for what `getInstance`
        // does on first use, before the view is built.
        LogoutHandler.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.ej, container, false);

        // `rootView` has just been assigned, which every call below depends on; each setup method
        // touches only its own view ids, so their order among themselves only sets the order in
        // which bindings are made.
        bindGlobalSwitchA();
        bindGlobalSwitchB();
        setupNotificationButton();
        bindGlobalSwitchC();
        bindGlobalSwitchD();
        bindDebugSwitches();
        bindDebugSwitchE();
        bindDebugSwitchF();
        bindDebugSwitchG();
        bindImageUrlButtons();
        setupAccountButton();
        setupCopyInfoButton();
        setupOfflineButton();
        setupPluginButtons();
        setupLoginEnvToggle();
        setupDebugCheckbox();
        setupTestButton();
        setupCallTest();
        setupLocationTest();
        setupJumpButton();
        setupFilterSwitch();
        setupDebugModeGroup();

        setupNotificationPush();

        setupSharpCheckboxes();
        setupMonitorGroup();
        setupShareButton();
        setupLeakMonitorGroup();
        setupSharpParamGroup();
        setupLowPhoneGroup();
        setupH5Buttons();
        setupPictureLoadGroup();
        setupCrashButton();
        setupCrashTestButton();
        setupPluginGroup();
        setupPluginTestButton();
        setupLaunchTaskGroup();
        setupLocationInfo();
        setupOfflineDebugLink();
        setupX5DebugLink();
        setupLandscapeChannelGroup();
        setupGestureGroup();
        setupLaunchFlagGroup();
        setupPagSwitchGroup();

        setupLiveButtons();
        setupVideoReportVerifyGroup();
        // Binding for the reporting module runs after every listener is in place and before the
        // view is returned.
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    /**
     * H5测试入口
     */
    private void setupH5Buttons() {
        EditText h5UrlEdt = rootView.findViewById(R.id.t1);
        // The `EditText` is captured by the lambda, so its text is read when the button is
        // clicked, not when the view is built.
        bindClickListener(R.id.t2, view -> openH5Url(h5UrlEdt, view));

        EditText h5PopUrlEdt = rootView.findViewById(R.id.t3);
        EditText jsonEdt = rootView.findViewById(R.id.t5);
        // Both fields are captured for the popup button; the URL field is required and the
        // extra-parameters field is optional.
        bindClickListener(R.id.t4, view -> openH5PopupUrl(h5PopUrlEdt, jsonEdt, view));
    }

    /**
     * 跳转到H5页面
     *
     * @param h5UrlEdt edittext
     * @param view     source view
     */
    final static void openH5Url(EditText h5UrlEdt, View view) {
        // An empty field only shows a prompt toast and returns; any other text goes to
        // `buildH5PageUrl` exactly as typed, with no trimming or validation here.
        String url = h5UrlEdt.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastHelper.show("请输入h5地址");
            return;
        }
        ActionManager.jump(MiscUtils.buildH5PageUrl(url), view.getContext());
    }

    /**
     * 跳转到H5弹出页
     *
     * @param h5PopUrlEdt edittext
     * @param jsonEdt     edittext
     * @param view        source view
     */
    final static void openH5PopupUrl(EditText h5PopUrlEdt, EditText jsonEdt, View view) {
        // Both fields are read at click time; only the URL field decides whether the jump happens.
        String url = h5PopUrlEdt.getText().toString();
        String json = jsonEdt.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastHelper.show("请输入h5弹窗地址");
            return;
        }
        // The extra text is appended verbatim after an `&`. For example, a URL `x` with extra
        // `a=1` jumps to `buildH5PopUrl("x") + "&a=1"`, while an empty extra field appends
        // nothing.
        ActionManager.jump(MiscUtils.buildH5PopUrl(url) + (TextUtils.isEmpty(json) ? "" : ("&" + json)), view.getContext());
    }

    private void setupSharpCheckboxes() {
        // The defaults apply only when nothing is stored yet: the request box starts checked and
        // the show box starts unchecked.
        boolean v = SharpUtil.getValueFromPreferences("testSharpRequest", true);
        boolean v1 = SharpUtil.getValueFromPreferences("testSharpShow", false);
        CheckBox cb_request = rootView.findViewById(R.id.tc);
        CheckBox cb_show = rootView.findViewById(R.id.td);
        // Starting states are set before the listeners are attached, so these calls do not store
        // the values a second time.
        cb_request.setChecked(v);
        cb_show.setChecked(v1);
        // Each box has its own static handler, which writes the key this method reads, keeping the
        // screen and storage in step on the next visit.
        cb_request.setOnCheckedChangeListener(DebugSettingsFragment::onSharpRequestChanged);
        cb_show.setOnCheckedChangeListener(DebugSettingsFragment::onSharpShowChanged);
    }

    final static void onSharpRequestChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets the box to the state the callback already reports, then persists it under
        // `testSharpRequest`.
        buttonView.setChecked(isChecked);
        SharpUtil.setValueToPreferences("testSharpRequest", isChecked);
    }

    final static void onSharpShowChanged(CompoundButton buttonView, boolean isChecked) {
        // Same pattern as the request box, but stored under `testSharpShow`.
        buttonView.setChecked(isChecked);
        SharpUtil.setValueToPreferences("testSharpShow", isChecked);
    }

    private void setupNotificationButton() {
        // Despite the method name, this click opens the debug panel dialog; the test notification
        // is wired separately in `setupNotificationPush`.
        bindClickListener(R.id.sj, this::showDialogButton);
    }

    final void showDialogButton(View view) {
        // A new dialog is built on every click, using the hosting activity.
        new DebugPanelDialog(getActivity()).show();
    }

    /**
     * 设置通知推送
     */
    private void setupNotificationPush() {
        bindClickListener(R.id.tb, this::sendTestNotification);
    }

    final void sendTestNotification(View view) {
        // The notification service comes from the application, but the fragment's own context is
        // still needed for the builder and for `getString`. If either the service or the fragment
        // context is missing, nothing is posted.
        NotificationManager nm = (NotificationManager)
                FireApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || getContext() == null) {
            return;
        }

        // From API 26 a notification is shown only on a registered channel. The channel id created
        // here must equal the id given to the builder below, or the notification would target a
        // channel that does not exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = "100";
            String channelName = getString(R.string.am);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);

            AppUtils2.createChannelSafely(nm, channel);
        }

        // On API levels below 26 `NotificationCompat` ignores the channel id, so this builder
        // serves every version.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "100");
        // The ticker reuses the same string resource as the channel name; the large icon is
        // decoded from resources on each tap.
        builder.setSmallIcon(R.drawable.or)
                .setTicker(getString(R.string.am))
                .setContentText("push Test")
                .setContentTitle("yoo push")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.js))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The notification id is fixed, so a later tap replaces the earlier test notification
        // instead of adding another.
        nm.notify(1, builder.build());
    }

    private void setupPluginButtons() {
        // Two ways to open the same live room page: pick from a fixed list, or type an id into the
        // field. Both end in `openLiveRoom`.
        bindClickListener(R.id.st, this::showPidPicker);
        EditText pidEdt = rootView.findViewById(R.id.sz);
        bindClickListener(R.id.t0, view -> openLiveRoomFromInput(pidEdt, view));
    }

    final void showPidPicker(View view) {
        // The click callback maps the tapped index back into `pidList`, so the dialog items must
        // be built in the same order as this list.
        List<String> pidList = Arrays.asList("201737", "201747", "201752", "201753", "201754", "200203");
        ArrayList<ListDialogFragment.ListItem> idItems = Collections2.map(pidList, ListDialogFragment.ListItem::new);
        ListDialogFragment.newBuilder(getActivity())
                .setItems(idItems)
                .setItemClickListener((index, item) -> openLiveRoom(pidList.get(index)))
                .show();
    }

    final void openLiveRoomFromInput(EditText pidEdt, View view) {
        // An empty field shows a prompt and stops; any other text is passed on unchanged.
        String pid = pidEdt.getText().toString();
        if (TextUtils.isEmpty(pid)) {
            ToastHelper.show("请输入pid");
            return;
        }
        openLiveRoom(pid);
    }

    private void setupLoginEnvToggle() {
        TextView loginEnvTxt = rootView.findViewById(R.id.th);
        // The label shows the current login type, `PT` when `isCurLoginByPt` is true and `WT`
        // otherwise, inserted into a formatted string resource.
        loginEnvTxt.setText(MiscUtils.getFormattedString(
                R.string.cn,
                LoginExperimentManager.getInstance().isCurLoginByPt() ? "PT" : "WT"
        ));
        RadioGroup loginEnvGroup = rootView.findViewById(R.id.ti);
        // The radio group reflects the next login type rather than the current one: `tk` is
        // checked when `isNextLoginByPt` is true, and `tj` otherwise.
        loginEnvGroup.check(LoginExperimentManager.getInstance().isNextLoginByPt() ?
                R.id.tk : R.id.tj);
        loginEnvGroup.setOnCheckedChangeListener(DebugSettingsFragment::onLoginEnvChanged);
    }

    /**
     * Selecting `tj` passes true and selecting `tk` passes false to `setLoginTypeByExperiment`;
     * any other id changes nothing.
     */
    final static void onLoginEnvChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tj:
                LoginExperimentManager.getInstance().setLoginTypeByExperiment(true);
                break;
            case R.id.tk:
                LoginExperimentManager.getInstance().setLoginTypeByExperiment(false);
                break;
        }
    }

    private void setupDebugCheckbox() {
        // The fully qualified class is a different `DebugConfig` from the imported one. This box
        // and global switches A–D use the `debug2` class, while `bindDebugSwitches`, E–G and the
        // log-level group use the imported class.
        DebugCheckbox strictDebugCb = rootView.findViewById(R.id.sw);
        strictDebugCb.setChecked(com.tencent.firevideo.common.global.debug2.DebugConfig.isStrictDebugActive());
        strictDebugCb.setOnCheckedChangeListener((debugCheckbox, isChecked) ->
                com.tencent.firevideo.common.global.debug2.DebugConfig.setStrictDebug(isChecked));

        EditText sampleTimeEdt = rootView.findViewById(R.id.sx);
        // The field is pre-filled with the current sample limit, so applying without editing
        // stores the same number again.
        sampleTimeEdt.setText(String.valueOf(com.tencent.firevideo.common.global.debug2.DebugConfig.getSampleLimit()));
        bindClickListener(R.id.sy, view -> applyDebugTime(sampleTimeEdt, view));
    }

    /**
     * Only emptiness is checked before parsing. Entering `30`, for example, calls
     * `setSampleLimit(30)`.
     */
    final static void applyDebugTime(EditText sampleTimeEdt, View view) {
        String strTime = sampleTimeEdt.getText().toString();
        if (TextUtils.isEmpty(strTime)) {
            ToastHelper.show("请输入时间");
        } else {
            com.tencent.firevideo.common.global.debug2.DebugConfig.setSampleLimit(Integer.valueOf(strTime));
        }
    }

    private void setupTestButton() {
        bindClickListener(R.id.su, this::showPluginPicker);
    }

    final void showPluginPicker(View view) {
        // The names are the values of the plugin-name map; each item starts selected according to
        // the flag stored under that name, and the callback writes back under the same key.
        List<String> pluginNameList = new ArrayList<>(PluginConfig.getPluginNames().values());
        List<ListDialogFragment.ListItem> items = new ArrayList<>();
        for (int i = 0; i < pluginNameList.size(); i++) {
            String name = pluginNameList.get(i);
            ListDialogFragment.ListItem item = new ListDialogFragment.ListItem(name);
            item.setSelected(com.tencent.firevideo.common.global.debug2.DebugConfig.readFlag(name));
            items.add(item);
        }
        // The callback walks `selectedItems` by position, up to the number of plugin names. It
        // stores each item's selection under its displayed text, which is the key `readFlag` used
        // above.
        ListDialogFragment.ItemsCallback callback = (selectedItems) -> {
            for (int i = 0; i < pluginNameList.size(); i++) {
                ListDialogFragment.ListItem item = selectedItems.get(i);
                com.tencent.firevideo.common.global.debug2.DebugConfig.putFlag(item.getText().toString(), item.isSelected());
            }
        };
        // Multi-select lets several flags be toggled before the single callback stores them all.
        ListDialogFragment.newBuilder(getActivity())
                .setItems(items)
                .setItemsCallback(callback)
                .setMultiSelect(true)
                .show();
    }

    private void openLiveRoom(String pid) {
        // The pid is concatenated without encoding, so the link carries exactly the chosen or
        // typed text as its `pid` value.
        ActionManager.jump("firevideo://v.qq.com/YooLive?pid=" + pid, getActivity());
    }


    private void setupCallTest() {
        EditText pluginVersionEdt = rootView.findViewById(R.id.t6);
        // The version field is captured and read only when the call button is tapped.
        bindClickListener(R.id.t7, view -> callPublishPlugin(pluginVersionEdt, view));
    }

    final static void callPublishPlugin(EditText pluginVersionEdt, View view) {
        String strVersion = pluginVersionEdt.getText().toString();
        // The publish version is changed only when the text passes `StringFormatUtils.isInteger`;
        // otherwise the previous version stays and the test call below still runs.
        if (StringFormatUtils.isInteger(strVersion)) {
            PublishInvokePluginHelper.getInstance().setPublishVersion(Integer.parseInt(strVersion));
        }
        // The capacity hint of 1 matches the single entry put into the bundle.
        Bundle params = new Bundle(1);
        params.putString("testCall", "testCall");
        PublishInvokePluginHelper.getInstance().call("testCall", "testCall", params);
    }

    private void setupLocationTest() {
        EditText latitudeEdt = rootView.findViewById(R.id.t8);
        EditText longitudeEdt = rootView.findViewById(R.id.t9);
        // Both coordinate fields are captured and read together when the button is tapped.
        bindClickListener(R.id.t_, view -> setMockLocation(latitudeEdt, longitudeEdt, view));
    }

    final static void setMockLocation(EditText latitudeEdt, EditText longitudeEdt, View view) {
        String latitude = latitudeEdt.getText().toString();
        String longitude = longitudeEdt.getText().toString();
        // Both fields must be non-empty; if either is empty, only a prompt is shown and no
        // location is touched.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastHelper.show("请输入有效的经纬度");
        } else {
            // If no location manager can be created, no mock location is set and the toast reports
            // 0,0 as the actual position.
            ILBSPlugin.ILocationManager locationManager = LBSPluginHelper.createLocationManager();
            ILBSPlugin.ITencentLocation location = null;
            if (locationManager != null) {
                // Latitude and longitude are parsed from the raw text with `Double.parseDouble`,
                // then the manager is asked for its location right after the debug value is set.
                locationManager.setmDebugLocation(Double.parseDouble(latitude), Double.parseDouble(longitude));
                location = locationManager.getLocation();
            }
            // The toast pairs the typed values with whatever `getLocation` returns, so a mismatch
            // shows whether the debug location took effect.
            ToastHelper.show("设置成功，当前经纬度为：" + latitude + "," + longitude + "; 实际经纬度为：" + (location != null ? location.getLatitude() : 0)
                    + "," + (location != null ? location.getLongitude() : 0));
        }
    }

    private void setupJumpButton() {
        bindClickListener(R.id.ta, this::openDetailPage);
    }

    final void openDetailPage(View view) {
        // Opens the detail page with a fixed video id and a fixed `dataKey` carried in the deep
        // link.
        ActionManager.jump("firevideo://v.qq.com/YooDetail?vid=k0622rixa80&dataKey=xxxx", getActivity());
    }

    private void bindGlobalSwitchA() {
        // Global switches A–D all follow one pattern: start from the `debug2` getter and write
        // each change through the matching setter.
        bindCheckbox(
                R.id.sb,
                com.tencent.firevideo.common.global.debug2.DebugConfig.isLogEnabled(),
                (c, checked) -> com.tencent.firevideo.common.global.debug2.DebugConfig.setLogEnabled(checked)
        );
    }

    private void bindGlobalSwitchB() {
        bindCheckbox(
                R.id.si,
                com.tencent.firevideo.common.global.debug2.DebugConfig.isCacheOn(),
                (c, checked) -> com.tencent.firevideo.common.global.debug2.DebugConfig.setCacheOn(checked)
        );
    }

    private void bindGlobalSwitchC() {
        bindCheckbox(
                R.id.sv,
                com.tencent.firevideo.common.global.debug2.DebugConfig.isDebugOn(),
                (c, checked) -> com.tencent.firevideo.common.global.debug2.DebugConfig.setDebugOn(checked)
        );
    }

    private void bindGlobalSwitchD() {
        bindCheckbox(
                R.id.sc,
                com.tencent.firevideo.common.global.debug2.DebugConfig.isVerboseMode(),
                (c, checked) -> com.tencent.firevideo.common.global.debug2.DebugConfig.setVerboseMode(checked)
        );
    }

    private void bindDebugSwitches() {
        // The first two switches backed by the imported `DebugConfig`; each getter supplies the
        // starting state and each setter receives the new checked value.
        bindCheckbox(
                R.id.sd,
                DebugConfig.getFlagA(),
                (c, checked) -> DebugConfig.setFlagA(checked)
        );
        bindCheckbox(
                R.id.sh,
                DebugConfig.isInteractAutoPlay(),
                (c, checked) -> DebugConfig.setInteractAutoPlay(checked)
        );
    }

    private void bindDebugSwitchE() {
        // Switches E, F and G each bind one getter/setter pair of the imported `DebugConfig`
        // through `bindCheckbox`.
        bindCheckbox(R.id.se,
                DebugConfig.isUseSystemPlayer(),
                (c, checked) -> DebugConfig.setUseSystemPlayer(checked));
    }

    private void bindDebugSwitchF() {
        bindCheckbox(R.id.sf,
                DebugConfig.isDisableP2P(),
                (c, checked) -> DebugConfig.setDisableP2P(checked));
    }

    private void bindDebugSwitchG() {
        bindCheckbox(R.id.sg,
                DebugConfig.isDisableMonet(),
                (c, checked) -> DebugConfig.setDisableMonet(checked));
    }

    private void bindImageUrlButtons() {
        // Each link button gets a `UrlClickListener`, which also reports the click to the video
        // report agent after jumping.
        bindLinkButton(R.id.sk, LOCAL_TEST_URL);
        bindLinkButton(R.id.sl, REMOTE_TEST_URL);
    }

    private void setupOfflineButton() {
        bindClickListener(R.id.so, this::showInterventionConfig);
    }

    final void showInterventionConfig(View view) {
        // Starts the intervention configuration screen from the hosting activity.
        MiscUtils.startActivity(getActivity(), InterventionConfigActivity.class);
    }

    private void setupAccountButton() {
        bindClickListener(R.id.sm, this::fetchRecommendInfo);
    }

    /**
     * The account key is chosen in order. In the first logged-in branch it is the uin, or the open
     * id when the uin is empty; in the second branch it is the profile's extra account id;
     * otherwise it is the device id.
     */
    final void fetchRecommendInfo(View view) {
        String key;
        if (LoginManager.getInstance().isQQLogined()) {
            key = LoginManager.getInstance().getQQUin();
            if (TextUtils.isEmpty(key)) {
                key = LoginManager.getInstance().getQQOpenId();
            }
        } else if (LoginManager.getInstance().isWXLogined()) {
            key = UserProfileManager.getInstance().getExtraAccountId();
        } else {
            key = DeviceUtil.getDeviceId(getContext());
        }
        // With no key, the user is asked to log in and no request is made.
        if (TextUtils.isEmpty(key)) {
            ToastHelper.show("没有获取到帐号信息，请先登录");
        } else {
            // The key is concatenated without URL encoding.
            String fetchUrl = "http://access.example/cgi-bin/rcm_clear?key=" + key;
            // The HTTP request runs on an IO thread from `ThreadManager` rather than on the thread
            // that handled the click.
            ThreadManager.getInstance().execIo(() -> {
                StringBuilder info = new StringBuilder();
                BufferedReader in = null;
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(fetchUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Connecting and reading each allow 1000 ms, so a slow server ends in the
                    // `IOException` branch and shows the failure toast.
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    int responseCode = conn.getResponseCode();
                    // Only HTTP 200 reads the body. Each line is appended with a trailing newline,
                    // so a body of lines `a` and `b` is shown as `a\nb\n` after the prefix.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        in = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = in.readLine()) != null) {
                            info.append(line);
                            info.append("\n");
                        }
                        ToastHelper.show("请求内容：" + info);
                    } else {
                        ToastHelper.show("请求失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastHelper.show("请求失败");
                } finally {
                    // Cleanup always runs: the connection is dropped, then both streams are
                    // closed, and any errors while closing are ignored.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            });
        }
    }

    private void setupCopyInfoButton() {
        bindClickListener(R.id.sn, this::copyDebugInfo);
    }

    final void copyDebugInfo(View view) {
        StringBuilder info = new StringBuilder();
        // Builds one line of `;`-separated fields: the common report properties,
        // `publish_version`, `cur_publish_version`, and `yoo_pick_version` fixed at 2.
        info.append(MTAReport.getCommonProperties(null).toString());
        info.append(";");
        info.append("publish_version=");
        info.append(PublishInvokePluginHelper.getInstance().getPublishVersion());
        info.append(";");
        info.append("cur_publish_version=");
        info.append(PublishInvokePluginHelper.getInstance().getCurPublishVersion());
        info.append(";");
        info.append("yoo_pick_version=");
        info.append(2);
        String infoStr = info.toString();
        // The same string is shown in the dialog and copied to the clipboard, using the
        // application context, when the positive button is tapped.
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(infoStr)
                .setPositiveButton("复制信息", (dialog, which) ->
                        ClipboardUtils.setClipText(FireApplication.getInstance(), infoStr))
                .create()
                .show();
    }

    /**
     * 设置过滤开关
     */
    private void setupFilterSwitch() {
        RadioGroup rg = rootView.findViewById(R.id.te);
        // `tg` is checked only when 1 is stored; for 0, or when nothing is stored, the group keeps
        // whatever the layout preselects.
        if (1 == PrefsHelper.getInt2(FILTER_SWITCH_KEY, 0)) {
            rg.check(R.id.tg);
        }
        rg.setOnCheckedChangeListener(DebugSettingsFragment::onFilterSwitchChanged);
    }


    /**
     * `tf` stores 0 and `tg` stores 1; other ids leave the stored value unchanged.
     */
    final static void onFilterSwitchChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tf:
                PrefsHelper.putInt2(FILTER_SWITCH_KEY, 0);
                break;
            case R.id.tg:
                PrefsHelper.putInt2(FILTER_SWITCH_KEY, 1);
                break;
        }
    }

    private void setupDebugModeGroup() {
        RadioGroup debugModeGroup = rootView.findViewById(R.id.tt);
        // Level 0 checks `tv` and level 1 checks `tu`; any other level clears the group with
        // `check(-1)`.
        int logLevel = DebugConfig.getLogLevel();
        if (logLevel == 0) {
            debugModeGroup.check(R.id.tv);
        } else if (logLevel == 1) {
            debugModeGroup.check(R.id.tu);
        } else {
            debugModeGroup.check(-1);
        }
        debugModeGroup.setOnCheckedChangeListener(DebugSettingsFragment::onDebugModeChanged);
    }

    /**
     * Only `tu` and `tv` write a level. A cleared group reports id -1 and stores nothing.
     */
    final static void onDebugModeChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.tu:
                DebugConfig.setLogLevel(1);
                break;
            case R.id.tv:
                DebugConfig.setLogLevel(0);
                break;
        }
    }


    private void setupMonitorGroup() {
        RadioGroup monitorGroup = rootView.findViewById(R.id.tl);
        // With nothing stored the strategy is `NONE`. `ALL` checks `tm` and `BAD_CASE` checks
        // `tn`; `NONE` is not checked explicitly, so the layout default applies.
        int monitor = PrefsHelper.getInt2("sp_open_click_monitor", MonitorHelper.Strategy.NONE.value);
        if (monitor == MonitorHelper.Strategy.ALL.value) {
            monitorGroup.check(R.id.tm);
        } else if (monitor == MonitorHelper.Strategy.BAD_CASE.value) {
            monitorGroup.check(R.id.tn);
        }
        monitorGroup.setOnCheckedChangeListener(DebugSettingsFragment::onMonitorChanged);
    }

    /**
     * Each of the three buttons stores one strategy's int value under the key `setupMonitorGroup`
     * reads.
     */
    final static void onMonitorChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.tm:
                PrefsHelper.putInt2("sp_open_click_monitor", MonitorHelper.Strategy.ALL.value);
                break;
            case R.id.tn:
                PrefsHelper.putInt2("sp_open_click_monitor", MonitorHelper.Strategy.BAD_CASE.value);
                break;
            case R.id.to:
                PrefsHelper.putInt2("sp_open_click_monitor", MonitorHelper.Strategy.NONE.value);
                break;
        }
    }

    private void setupShareButton() {
        bindClickListener(R.id.tp, this::openRankList);
    }

    final void openRankList(View view) {
        // Fixed test values are used. The `dataKey` becomes `rankId=4&subRankId=5&periodId=`, and
        // because its `&` signs are not encoded, they appear as separate parameters in the final
        // link.
        int rankId = 4;
        int subRankId = 5;
        String periodId = "";
        String dataKey = "rankId=" + rankId + "&subRankId=" + subRankId + "&periodId=" + periodId;
        ActionManager.jump("firevideo://v.qq.com/RaceRankList?dataKey=" + dataKey, getActivity());
    }

    private void setupLeakMonitorGroup() {
        RadioGroup rg = rootView.findViewById(R.id.tq);
        // Stored under a boolean key whose default is true, so the first button `tr` is checked
        // until the user turns it off.
        if (PrefsHelper.getBoolean2("sp_leak_open_click_monitor", true)) {
            rg.check(R.id.tr);
        } else {
            rg.check(R.id.ts);
        }
        rg.setOnCheckedChangeListener(DebugSettingsFragment::onLeakMonitorChanged);
    }

    /**
     * `tr` stores true and `ts` stores false; other ids change nothing.
     */
    final static void onLeakMonitorChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.tr:
                PrefsHelper.putBoolean2("sp_leak_open_click_monitor", true);
                break;
            case R.id.ts:
                PrefsHelper.putBoolean2("sp_leak_open_click_monitor", false);
                break;
        }
    }


    private void setupSharpParamGroup() {
        RadioGroup sharpGroup = rootView.findViewById(R.id.tw);
        // The starting state comes from `SharpParamUtil.checkParam`, while changes are stored
        // under `testSharpDecodeParam` by `onSharpParamChanged`.
        if (SharpParamUtil.checkParam()) {
            sharpGroup.check(R.id.tx);
        } else {
            sharpGroup.check(R.id.ty);
        }
        sharpGroup.setOnCheckedChangeListener(DebugSettingsFragment::onSharpParamChanged);
    }

    final static void onSharpParamChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tx:
                SharpUtil.setValueToPreferences("testSharpDecodeParam", true);
                break;
            case R.id.ty:
                SharpUtil.setValueToPreferences("testSharpDecodeParam", false);
                break;
        }
    }

    // 控制图片加载
    private void setupPictureLoadGroup() {
        RadioGroup rg = rootView.findViewById(R.id.tz);
        // `u1` is checked when `isClosePictureLoad` is true. Selecting `u0` stores true under
        // `picture_load`, so true corresponds to the option shown when loading is not closed.
        if (SharpUtil.isClosePictureLoad()) {
            rg.check(R.id.u1);
        } else {
            rg.check(R.id.u0);
        }
        rg.setOnCheckedChangeListener(DebugSettingsFragment::onPictureLoadChanged);
    }

    final static void onPictureLoadChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.u0:
                SharpUtil.setValueToPreferences("picture_load", true);
                break;
            case R.id.u1:
                SharpUtil.setValueToPreferences("picture_load", false);
                break;
        }
    }

    private void setupLowPhoneGroup() {
        RadioGroup lowPhoneGroup = rootView.findViewById(R.id.u2);
        TextView result = rootView.findViewById(R.id.u5);
        // The status label is filled only when demotion is supported; otherwise it is cleared.
        if (LowPhoneManager.supportDemotion()) {
            lowPhoneGroup.check(R.id.u3);
            result.setText(LowPhoneManager.isLowPhone() ? "已降级" : "未降级");
        } else {
            lowPhoneGroup.check(R.id.u4);
            result.setText("");
        }
        // The lambda captures the status label so the static handler can refresh it after each
        // change.
        lowPhoneGroup.setOnCheckedChangeListener((group, checkedId) -> onLowPhoneChanged(result, group, checkedId));
    }

    /**
     * After `keyLowPhone` is stored as true, `isLowPhone` is read again right away so the label
     * shows the resulting state; storing false clears the label.
     */
    final static void onLowPhoneChanged(TextView result, RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.u3:
                SharpUtil.setValueToPreferences("keyLowPhone", true);
                result.setText(LowPhoneManager.isLowPhone() ? "已降级" : "未降级");
                break;
            case R.id.u4:
                SharpUtil.setValueToPreferences("keyLowPhone", false);
                result.setText("");
                break;
        }
    }


    private void setupPluginGroup() {
        RadioGroup pluginGroup = rootView.findViewById(R.id.u6);
        // `u8` is checked when plugin debug is disabled. The handler only calls `showToast` or
        // `hideToast`; this class writes no preference for it.
        if (!PluginDebugInfo.isDebugEnabled()) {
            pluginGroup.check(R.id.u8);
        } else {
            pluginGroup.check(R.id.u7);
        }
        pluginGroup.setOnCheckedChangeListener(DebugSettingsFragment::onPluginGroupChanged);
    }

    final static void onPluginGroupChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.u7:
                PluginDebugInfo.showToast();
                break;
            case R.id.u8:
                PluginDebugInfo.hideToast();
                break;
        }
    }

    private void setupLaunchTaskGroup() {
        RadioGroup launchGroup = rootView.findViewById(R.id.u_);
        // The key belongs to `UserActionInitTask`, so this switch changes a value that launch task
        // reads. It defaults to false, which checks `ub`.
        if (!PrefsHelper.getBoolean2(UserActionInitTask.realtimeReportKey, false)) {
            launchGroup.check(R.id.ub);
        } else {
            launchGroup.check(R.id.ua);
        }
        launchGroup.setOnCheckedChangeListener(DebugSettingsFragment::onLaunchTaskChanged);
    }

    final static void onLaunchTaskChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.ua:
                PrefsHelper.putBoolean2(UserActionInitTask.realtimeReportKey, true);
                break;
            case R.id.ub:
                PrefsHelper.putBoolean2(UserActionInitTask.realtimeReportKey, false);
                break;
        }
    }


    /**
     * Exposes the static `enabled` field to callers that have no fragment instance.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    private void setupCrashButton() {
        bindClickListener(R.id.uc, this::registerAsyncLogReporter);
    }

    /**
     * The listener is registered before `report` is called, so the outcome of this report reaches
     * `reportListener` and becomes a toast.
     */
    final void registerAsyncLogReporter(View view) {
        AsynLogReporter.register(reportListener);
        AsynLogReporter.report();
    }

    private void setupCrashTestButton() {
        bindClickListener(R.id.ud, this::openCrashActivity);
    }

    final void openCrashActivity(View view) {
        // Opens the crash test screen from the hosting activity.
        MiscUtils.startActivity(getActivity(), TestCrashActivity.class);
    }

    private void setupPluginTestButton() {
        bindClickListener(R.id.u9, this::openPluginManager);
    }

    final void openPluginManager(View view) {
        // Hands the fragment context to `PluginDebugInfo` to open its debug screen.
        PluginDebugInfo.openDebugActivity(getContext());
    }

    private void setupLocationInfo() {
        // The location is read once, when the view is built, and is not refreshed while the screen
        // stays open.
        LocationHelper.LocationResult result = LocationHelper.currentLocation();
        String info = "lng = " + result.longitude + ",\n" +
                "lat = " + result.latitude + ",\n" +
                "accuracy = " + result.accuracy;
        TextView citydebug = rootView.findViewById(R.id.ue);
        citydebug.setText("位置（点击看完整数据）:" + info);
        // The label shows a prefix plus the same text; tapping it opens the full text in a dialog,
        // as the label's own wording says.
        citydebug.setOnClickListener(view -> showInfoDialog(info, view));
    }

    final void showInfoDialog(String info, View view) {
        // The view argument is unused; the dialog uses the hosting activity and can be dismissed
        // by back or by tapping outside.
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(info)
                .create()
                .show();
    }

    private void setupOfflineDebugLink() {
        TextView offlineDebugLink = rootView.findViewById(R.id.uf);
        // Opens the H5 offline debug info screen from the hosting activity.
        offlineDebugLink.setOnClickListener(this::openOfflineDebugInfo);
    }

    final void openOfflineDebugInfo(View view) {
        MiscUtils.startActivity(getActivity(), H5OfflineDebugInfoActivity.class);
    }

    private void setupX5DebugLink() {
        TextView offlineDebugLink = rootView.findViewById(R.id.ug);
        // The handler is static and uses the tapped view's context for the jump.
        offlineDebugLink.setOnClickListener(DebugSettingsFragment::openX5Debug);
    }

    final static void openX5Debug(View view) {
        ActionManager.jump(MiscUtils.buildH5PageUrl("http://debugx5.qq.com"), view.getContext());
    }

    // 频道横版样式调试
    private void setupLandscapeChannelGroup() {
        RadioGroup landscapeGroup = rootView.findViewById(R.id.uh);
        // -1, the default, and any other unlisted value check `ui`; 0, 1 and 2 each select their
        // own button.
        int global = PrefsHelper.getInt2("DEBUG_CHANNEL_LANDSCAPE_TYPE", -1);
        switch (global) {
            case 0:
                landscapeGroup.check(R.id.uk);
                break;
            case 1:
                landscapeGroup.check(R.id.uj);
                break;
            case 2:
                landscapeGroup.check(R.id.ul);
                break;
            default:
                landscapeGroup.check(R.id.ui);
                break;
        }
        landscapeGroup.setOnCheckedChangeListener(DebugSettingsFragment::onLandscapeChannelChanged);
    }

    /**
     * The `default` branch covers `ui` and any other id, storing -1, so returning to the first
     * option restores the unset state.
     */
    final static void onLandscapeChannelChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.uj:
                PrefsHelper.putInt2("DEBUG_CHANNEL_LANDSCAPE_TYPE", 1);
                break;
            case R.id.uk:
                PrefsHelper.putInt2("DEBUG_CHANNEL_LANDSCAPE_TYPE", 0);
                break;
            case R.id.ul:
                PrefsHelper.putInt2("DEBUG_CHANNEL_LANDSCAPE_TYPE", 2);
                break;
            default:
                PrefsHelper.putInt2("DEBUG_CHANNEL_LANDSCAPE_TYPE", -1);
                break;
        }
    }

    // 控制手势类型
    private void setupGestureGroup() {
        RadioGroup gestureGroup = rootView.findViewById(R.id.ut);
        // 1, 2 and 3 select `uv`, `uw` and `ux`; -1, the default, and any other value check `uu`.
        int type = PrefsHelper.getInt2("DEBUG_GESTURE_TYPE", -1);
        switch (type) {
            case 1:
                gestureGroup.check(R.id.uv);
                break;
            case 2:
                gestureGroup.check(R.id.uw);
                break;
            case 3:
                gestureGroup.check(R.id.ux);
                break;
            default:
                gestureGroup.check(R.id.uu);
                break;
        }
        gestureGroup.setOnCheckedChangeListener(DebugSettingsFragment::onGestureChanged);
    }

    /**
     * `uu`, or any unlisted id, stores -1, the same value `setupGestureGroup` treats as unset.
     */
    final static void onGestureChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.uv:
                PrefsHelper.putInt2("DEBUG_GESTURE_TYPE", 1);
                break;
            case R.id.uw:
                PrefsHelper.putInt2("DEBUG_GESTURE_TYPE", 2);
                break;
            case R.id.ux:
                PrefsHelper.putInt2("DEBUG_GESTURE_TYPE", 3);
                break;
            default:
                PrefsHelper.putInt2("DEBUG_GESTURE_TYPE", -1);
                break;
        }
    }

    private void setupLaunchFlagGroup() {
        RadioGroup launchGroup = rootView.findViewById(R.id.um);
        // The key belongs to `DebugResourceMonitorInitTask`. It defaults to false, which checks
        // `uo`.
        if (!PrefsHelper.getBoolean2(DebugResourceMonitorInitTask.RESOURCE_KEY, false)) {
            launchGroup.check(R.id.uo);
        } else {
            launchGroup.check(R.id.un);
        }
        launchGroup.setOnCheckedChangeListener(DebugSettingsFragment::onLaunchFlagChanged);
    }

    /**
     * `un` stores true and `uo` stores false; other ids change nothing.
     */
    final static void onLaunchFlagChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.un:
                PrefsHelper.putBoolean2(DebugResourceMonitorInitTask.RESOURCE_KEY, true);
                break;
            case R.id.uo:
                PrefsHelper.putBoolean2(DebugResourceMonitorInitTask.RESOURCE_KEY, false);
                break;
        }
    }

    private void setupPagSwitchGroup() {
        RadioGroup pagGroup = rootView.findViewById(R.id.uq);
        // The switch defaults to true, so `ur` is checked when nothing is stored.
        if (PrefsHelper.getBoolean2("pag_switch", true)) {
            pagGroup.check(R.id.ur);
        } else {
            pagGroup.check(R.id.us);
        }
        pagGroup.setOnCheckedChangeListener(DebugSettingsFragment::onPagSwitchChanged);
    }

    /**
     * `ur` stores true and `us` stores false under `pag_switch`.
     */
    final static void onPagSwitchChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.ur:
                PrefsHelper.putBoolean2("pag_switch", true);
                break;
            case R.id.us:
                PrefsHelper.putBoolean2("pag_switch", false);
                break;
        }
    }

    private void setupLiveButtons() {
        // The picker jumps straight to the live detail page. The two input buttons share one pid
        // field and differ only in the `style` value they append.
        bindClickListener(R.id.sp, this::showLiveChannelPicker);
        EditText pidEdt = rootView.findViewById(R.id.sq);
        bindClickListener(R.id.ss, view -> openLiveRoomNormal(pidEdt, view));
        bindClickListener(R.id.sr, view -> openLiveRoomFormal(pidEdt, view));
    }

    final void showLiveChannelPicker(View view) {
        // The click callback maps the tapped index back into `pidList`, which relies on the items
        // being built in list order.
        List<String> pidList = Arrays.asList("202012", "73343", "72831");
        ArrayList<ListDialogFragment.ListItem> idItems = Collections2.map(pidList, ListDialogFragment.ListItem::new);
        ListDialogFragment.newBuilder(getActivity())
                .setItems(idItems)
                .setItemClickListener((index, listItem) ->
                        ActionManager.jump("firevideo://v.qq.com/liveDetail?pid=" + pidList.get(index), getActivity()))
                .show();
    }

    final void openLiveRoomNormal(EditText pidEdt, View view) {
        // With pid `123`, for example, the link ends in `liveDetail?pid=123&style=normal`; an
        // empty field only shows a prompt.
        String pid = pidEdt.getText().toString();
        if (TextUtils.isEmpty(pid)) {
            ToastHelper.show("请输入pid");
            return;
        }
        ActionManager.jump("firevideo://v.qq.com/liveDetail?pid=" + pid + "&style=normal", getActivity());
    }

    final void openLiveRoomFormal(EditText pidEdt, View view) {
        // Same as `openLiveRoomNormal`, but with `style=formal`.
        String pid = pidEdt.getText().toString();
        if (TextUtils.isEmpty(pid)) {
            ToastHelper.show("请输入pid");
            return;
        }
        ActionManager.jump("firevideo://v.qq.com/liveDetail?pid=" + pid + "&style=formal", getActivity());
    }

    private void setupVideoReportVerifyGroup() {
        RadioGroup videoReportVerifyGroup = rootView.findViewById(R.id.uy);
        // Defaults to false, which checks `v0`. The handler stores true for `uz` and false for
        // `v0`.
        if (PrefsHelper.getBoolean2("video_report_verify_switch", false)) {
            videoReportVerifyGroup.check(R.id.uz);
        } else {
            videoReportVerifyGroup.check(R.id.v0);
        }
        videoReportVerifyGroup.setOnCheckedChangeListener(DebugSettingsFragment::onVideoReportVerifyChanged);
    }

    final static void onVideoReportVerifyChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.uz:
                PrefsHelper.putBoolean2("video_report_verify_switch", true);
                break;
            case R.id.v0:
                PrefsHelper.putBoolean2("video_report_verify_switch", false);
                break;
        }
    }

    // 以下是辅助方法。
    private void bindCheckbox(@IdRes int rootId, boolean initValue, DebugCheckbox.OnCheckedChangeListener listener) {
        // The starting value is set before the listener is attached, so `setChecked` here never
        // calls the setter with the value it just read.
        DebugCheckbox checkbox = rootView.findViewById(rootId);
        checkbox.setChecked(initValue);
        checkbox.setOnCheckedChangeListener(listener);
    }

    private void bindLinkButton(@IdRes int rootId, String url) {
        // Each button gets its own listener holding its URL.
        bindClickListener(rootId, new UrlClickListener(url));
    }

    private void bindClickListener(@IdRes int rootId, View.OnClickListener listener) {
        // The id must exist in the inflated layout, because the lookup result is used without a
        // null check.
        rootView.findViewById(rootId).setOnClickListener(listener);
    }

    /**
     * Static nested class, so it holds only its URL and no reference to the fragment.
     */
    private static class UrlClickListener implements View.OnClickListener {

        private final String url;

        UrlClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            ActionManager.jump(url, v.getContext());
            // After the jump, the click is also passed to `VideoReportAgent.onViewClicked` with
            // the tapped view.
            com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
        }
    }
}
