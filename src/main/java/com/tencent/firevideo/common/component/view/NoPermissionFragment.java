/*
 * Shows a full-screen NoPermissionView and asks for a list of Android permissions one at a time.
 * newInstance stores a warning text and a list of PermissionRequest in the arguments.
 * onViewCreated reads them back, links the distinct permission strings into a chain and starts
 * requesting at its head. Each grant moves on to the next permission. The ever-deny callback
 * instead shows a dialog built from that request's title and description, and the chain stops
 * there. Tapping the settings text starts the chain again from its head, while the close icon and
 * the back key finish the host activity.
 */
package com.tencent.firevideo.common.component.view;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.RomUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoPermissionFragment extends com.tencent.qqlive.module.videoreport.page.fragment.ReportFragment {
    /**
     * Argument keys: newInstance writes under these keys and onViewCreated reads the same ones
     * back.
     */
    public static String KEY_PERMISSIONS = "permissions";
    public static String KEY_WARN_TEXT = "warnText";
    private NoPermissionView noPermissionView;
    /**
     * nodesByKey maps a permission string to its chain node so requestFrom can find the successor.
     * requestsByKey maps the same string to the first request that named it, for the dialog text.
     * buildNodeChain is the only writer of both maps.
     */
    private HashMap<String, PermissionNode> nodesByKey = new HashMap<>();
    private HashMap<String, PermissionRequest> requestsByKey = new HashMap<>();
    /**
     * Head of the chain. It stays null until buildNodeChain runs, and while it is null
     * requestFrom(null) requests nothing.
     */
    private PermissionNode firstNode;
    private List<PermissionRequest> permissions;
    private String warnText;

    /**
     * The list must be an ArrayList because Bundle.putParcelableArrayList needs one, and
     * PermissionRequest is Parcelable so it can be stored there.
     */
    public static NoPermissionFragment newInstance(String warnText, ArrayList<PermissionRequest> permissions) {
        NoPermissionFragment fragment = new NoPermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WARN_TEXT, warnText);
        bundle.putParcelableArrayList(KEY_PERMISSIONS, permissions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code rather than inflated, then bound to this fragment through
        // ReportBinder before it is returned.
        noPermissionView = new NoPermissionView(getContext());
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, noPermissionView);
        return noPermissionView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing text becomes "", which setAlertText ignores, so the layout's own text
            // stays.
            warnText = bundle.getString(KEY_WARN_TEXT, "");
            permissions = bundle.getParcelableArrayList(KEY_PERMISSIONS);
        }

        // With no permissions the view is hidden and setupView never runs, so show(), the key
        // listener and the click listeners are never set.
        if(MiscUtils.isEmpty(permissions)) {
            noPermissionView.setVisibility(View.GONE);
            return;
        }
        buildNodeChain();
        setupView();
    }

    // Links the distinct permissions into a chain so they are requested one after another.
    private void buildNodeChain() {
        // Example: requests [CAMERA, STORAGE, CAMERA] give the chain CAMERA -> STORAGE. The second
        // CAMERA is skipped because its key is already in nodesByKey, so requestsByKey keeps the
        // first request's title and description.
        PermissionNode node = null;
        for (PermissionRequest request : permissions) {
            if (!nodesByKey.containsKey(request.getPermission())) {
                // node is null only for the first distinct permission, which becomes firstNode;
                // each later one is appended to the current tail.
                if(null == node) {
                    node = new PermissionNode();
                    node.permission = request.getPermission();
                    firstNode = node;
                } else {
                    PermissionNode nextNode = new PermissionNode();
                    nextNode.permission = request.getPermission();
                    node.next = nextNode;
                    node = nextNode;
                }
                nodesByKey.put(request.getPermission(), node);
                requestsByKey.put(request.getPermission(), request);
            }
        }
    }

    /**
     * One link of the chain: a permission string and its successor. The last node's next stays
     * null, which is where requestFrom stops.
     */
    private class PermissionNode {
        String permission;
        PermissionNode next;
    }

    private void setupView() {
        noPermissionView.show();
        // The view must be focusable to receive key events for the back-key listener below;
        // onResume asks for focus again.
        noPermissionView.setFocusableInTouchMode(true);
        noPermissionView.setAlertText(warnText);
        // The key code alone is checked, not the event action, so both the down and up back events
        // are consumed and finish the activity. Other keys return false and pass on.
        noPermissionView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return true;
            }
            return false;
        });
        noPermissionView.setOnCloseListener(new CloseClickListener(this));
        noPermissionView.setOnClickListenerForGoSet(new GoSetClickListener(this));
        // Requesting starts at the head as soon as the view is ready, without waiting for a tap.
        requestFrom(null);
    }

    /**
     * Called by CloseClickListener before the click is reported; it finishes the host activity if
     * still attached.
     */
    final void onCloseClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

   /**
    * Called by GoSetClickListener. It always restarts at the head, so permissions earlier in the
    * chain go through requestAll again.
    */
   final void onGoSetClick(View view) {
        requestFrom(null);
    }

    /**
     * Requests whichever single permission it is given, not only storage. An empty permission
     * string requests nothing.
     */
    private void requestStoragePermission(String permission) {
        if(!MiscUtils.isEmpty(permission)) {
            String[] existingPerms = new String[] {permission};
            PermissionManager.getInstance().requestAll(getContext(), existingPerms, new PermissionManager.PermissionListener() {
                @Override
                public void onRequestPermissionResult(String permission, boolean granted, boolean alwaysRefused) {
                    Log.d("NoPermissionFragment", "onRequestPermissionResult: " + granted + " " + alwaysRefused);
                    // Only a grant advances the chain. A refusal leaves it where it is until the
                    // settings text is tapped.
                    if(granted) {
                        requestFrom(permission);
                    }
                }

                @Override
                public void onRequestPermissionEverDeny(String s) {
                    Log.d("NoPermissionFragment", "onRequestPermissionEverDeny: " + s);
                    DialogInterface.OnClickListener goSetSetting = (dialog, which) -> {
                        NullSafe.ifPresent(getContext(), context -> RomUtils.openAppSettings(context.getApplicationContext()));
                    };
                    CommonDialogFragment.createBuilder(getActivity())
                            .setTitle(requestsByKey.get(s).getTitle())
                            .setMessage(requestsByKey.get(s).getDescription())
                            .setPositiveButton("去设置", goSetSetting)
                            .setNegativeButton("知道了", null)
                            .setFullWidth(true)
                            .show();
                }
            });
        }
    }

    // A null permission starts the chain; otherwise the permission after the given one is requested.
    private void requestFrom(String permission) {
        // Example with chain CAMERA -> STORAGE: requestFrom(null) requests CAMERA, and
        // requestFrom(CAMERA) requests STORAGE. requestFrom(STORAGE) returns because next is null,
        // and a string not in the chain returns as well.
        if(null == permission) {
            if(null != firstNode) {
                requestStoragePermission(firstNode.permission);
            }
        } else {
            PermissionNode node = nodesByKey.get(permission);
            if(null == node || null == node.next) {
                return;
            }
            requestStoragePermission(node.next.permission);
        }
    }

    /**
     * Focus is requested again on each resume so the back-key listener keeps receiving events
     * after the user returns from a dialog or from settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        noPermissionView.setFocusable(true);
        noPermissionView.setFocusableInTouchMode(true);
        noPermissionView.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        noPermissionView.hide();
    }
}
