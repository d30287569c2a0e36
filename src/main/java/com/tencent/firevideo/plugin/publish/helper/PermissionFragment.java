/*
 * Shows a panel of four runtime permissions (storage, camera, microphone, fine location), each
 * with a toggle icon, and requests the ones the user leaves selected. onViewCreated binds the
 * views, starts every toggle as selected and wires the toggles, the allow button and the close
 * button. Tapping allow records a flag in shared preferences, builds the permission array and
 * calls requestPermissions. onRequestPermissionsResult refreshes location when fine location was
 * granted, then either shows a dialog naming the denied permissions or calls the check listener.
 * The hosting activity supplies that listener through setCheckListener so it can move on.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.lbs.LBSPluginHelper;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;
import com.tencent.qqlive.module.videoreport.page.fragment.ReportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionFragment extends ReportFragment {

    /**
     * Public preference file name and boolean key; the key is set to true each time the allow
     * button is tapped.
     */
    public static final String SharedPreferencesFile = "publisher";
    public static final String PermissionRequested = "permission_requested";
    /**
     * Maps a permission to the label used in the denial dialog; the static block fills it with
     * exactly the four permissions this fragment can request.
     */
    private static final HashMap<String, String> permissionWarnText = new HashMap<>();
    /**
     * Row containers; a permission joins the request only while its row is VISIBLE.
     */
    FrameLayout fl_audio_record_permission;
    FrameLayout fl_camera_permission;
    FrameLayout fl_location_permission;
    FrameLayout fl_read_write_video_permission;
    /**
     * Toggle icons whose selected state means the permission will be requested; all four share
     * onCheckedClickListener.
     */
    ImageView iv_audiorecord_permission_status;
    ImageView iv_camera_permission_status;
    ImageView iv_close;
    ImageView iv_location_permission_status;
    ImageView iv_readwrite_permission_status;
    RelativeLayout rl_root;

    TextView tv_allow_permissions;
    /**
     * Called when the flow may continue: nothing to request, nothing denied, or the denial
     * dialog's negative button. It stays null until the activity sets it, so each call is guarded.
     */
    private PermissionRequestActivity.OnCheckListener checkListener;
    /**
     * Initial list capacity, one slot per possible permission.
     */
    private static final int PERMISSISION_LENGTH = 4;

    static {
        permissionWarnText.put("android.permission.ACCESS_FINE_LOCATION", "访问位置权限");
        permissionWarnText.put("android.permission.WRITE_EXTERNAL_STORAGE", "读取视频权限");
        permissionWarnText.put("android.permission.RECORD_AUDIO", "访问麦克风权限");
        permissionWarnText.put("android.permission.CAMERA", "拍摄视频权限");
    }

    /**
     * Grant states, refreshed from PermissionManager every time the view is created.
     */
    private boolean permission_camera = false;
    private boolean permission_read_write = false;
    private boolean permission_audio_record = false;
    private boolean permission_location = false;

    public void setCheckListener(PermissionRequestActivity.OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cm, container, false);
        // Binds the inflated view to the reporting agent so this page's exposure and clicks can be
        // tracked.
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rl_root = view.findViewById(R.id.ln);

        fl_read_write_video_permission = view.findViewById(R.id.lp);
        fl_audio_record_permission = view.findViewById(R.id.lt);
        fl_camera_permission = view.findViewById(R.id.lr);
        fl_location_permission = view.findViewById(R.id.lv);

        iv_readwrite_permission_status = view.findViewById(R.id.lq);
        iv_camera_permission_status = view.findViewById(R.id.ls);
        iv_audiorecord_permission_status = view.findViewById(R.id.lu);
        iv_location_permission_status = view.findViewById(R.id.lw);

        tv_allow_permissions = view.findViewById(R.id.lx);
        iv_close = view.findViewById(R.id.ly);


        permission_audio_record = PermissionManager.getInstance().isGranted(getContext(), Manifest.permission.RECORD_AUDIO);
        permission_camera = PermissionManager.getInstance().isGranted(getContext(), Manifest.permission.CAMERA);
        permission_read_write = PermissionManager.getInstance().isGranted(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission_location = PermissionManager.getInstance().isGranted(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Every toggle starts selected, so by default each visible permission is requested.
        iv_readwrite_permission_status.setSelected(true);
        iv_location_permission_status.setSelected(true);
        iv_audiorecord_permission_status.setSelected(true);
        iv_camera_permission_status.setSelected(true);

        iv_camera_permission_status.setOnClickListener(onCheckedClickListener);
        iv_audiorecord_permission_status.setOnClickListener(onCheckedClickListener);
        iv_location_permission_status.setOnClickListener(onCheckedClickListener);
        iv_readwrite_permission_status.setOnClickListener(onCheckedClickListener);

        tv_allow_permissions.setOnClickListener(mPermissionRequestListener);
        iv_close.setOnClickListener(mCloseListener);
    }

    /**
     * Request code checked in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    private static final int PERMISSISION_REQUEST_CODE = 100;
    private View.OnClickListener onCheckedClickListener = view -> {
        // Flips the toggle so the allow listener later reads the user's current choice.
        view.setSelected(!view.isSelected());
        VideoReportAgent.getInstance().onViewClicked(view);
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    private View.OnClickListener mPermissionRequestListener = view -> {

        // commit() writes synchronously, so the flag is stored before the system prompt appears.
        PrefsHelper.getSharedPreferences(SharedPreferencesFile).edit().putBoolean(PermissionRequested, true).commit();

        // Order is fixed as storage, camera, audio, location; e.g. with storage and location
        // selected and visible the array is [WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION].
        List<String> permissionsList = new ArrayList<>(PERMISSISION_LENGTH);
        if (iv_readwrite_permission_status.isSelected() && fl_read_write_video_permission.getVisibility()
                == View.VISIBLE) {
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (iv_camera_permission_status.isSelected() && fl_camera_permission.getVisibility() == View.VISIBLE) {
            permissionsList.add(Manifest.permission.CAMERA);
        }

        if (iv_audiorecord_permission_status.isSelected() && fl_audio_record_permission.getVisibility()
                == View.VISIBLE) {
            permissionsList.add(Manifest.permission.RECORD_AUDIO);
        }

        if (iv_location_permission_status.isSelected() && fl_location_permission.getVisibility() == View.VISIBLE) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        String[] permissions = new String[permissionsList.size()];
        for (int i = 0; i < permissionsList.size(); i++) {
            permissions[i] = permissionsList.get(i);
        }

        // With nothing selected there is no system prompt and so no result callback, so the
        // listener is called right away to continue.
        if (permissions.length > 0) {
            requestPermissions(permissions, PERMISSISION_REQUEST_CODE);
        } else if (checkListener != null) {
            checkListener.onChecked();
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == PERMISSISION_REQUEST_CODE) {
            if (grantResults != null && permissions != null) {
                // Index of fine location in the returned arrays, or -1 when it was not part of
                // this request.
                int location = -1;
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        location = i;
                        break;
                    }
                }
                // The location fix is refreshed only when fine location was requested and granted.
                if (location != -1 && location < grantResults.length && grantResults[location]
                        == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    LBSPluginHelper.updateLocation();
                }
            }
            //弹出权限拒绝的文本提示
            StringBuilder sb = new StringBuilder();
            // Joins the labels of denied permissions with the separator; e.g. if camera and
            // microphone are denied the text is the camera label, the separator, the microphone
            // label, then the suffix appended below.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    sb.append(sb.length() > 0 ? "、" : "");
                    sb.append(permissionWarnText.get(permissions[i]));
                }
            }

            // Empty text means nothing was denied, so the flow continues without a dialog.
            if (!sb.toString().equals("")) {
                sb.append("被关闭，您可以在「系统设置」中开启对应权限");
                // The positive button only opens the app's system settings and does not call the
                // listener; the negative button continues the flow through the listener if one is
                // set.
                DialogInterface.OnClickListener confirmListener = (dialog, which) -> PermissionManager
                        .openAppSettings(getActivity());
                DialogInterface.OnClickListener cancelListener = (dialog, which) -> NullSafe.ifPresent(checkListener,
                        PermissionRequestActivity.OnCheckListener::onChecked);
                CommonDialogFragment.createBuilder(getActivity()).setTitle("无访问权限").setMessage(sb.toString())
                        .setPositiveButton("去设置", confirmListener).setNegativeButton("知道了", cancelListener).show();
            } else {
                if (checkListener != null) {
                    checkListener.onChecked();
                }
            }
        }
    }

    private View.OnClickListener mCloseListener = v -> {
        // Leaves by back press without calling the listener, so no jump to the next page happens;
        // getActivity() must be non-null, i.e. the fragment attached.
        getActivity().onBackPressed();
        VideoReportAgent.getInstance().onViewClicked(v);
    };
}
