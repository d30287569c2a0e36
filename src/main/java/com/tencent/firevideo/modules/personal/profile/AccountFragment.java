/*
 * Shows account settings: a login-state text with a fixed hint, a header row bound through
 * SinaBindHelper to the account name and id from SinaBindManager, and a footer row bound through
 * PhoneBindHelper to the phone number and Action from PhoneBindManager. Both rows are first bound
 * from UserProfileUtils.buildCurrentActorInfo when the view is created, then rebound on each
 * successful profile change reported by UserProfileManager. The listener is registered in
 * onViewCreated and removed, together with both helpers, in onDestroyView.
 */
package com.tencent.firevideo.modules.personal.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.PhoneBindHelper;
import com.tencent.firevideo.modules.personal.binding.PhoneBindManager;
import com.tencent.firevideo.modules.personal.binding.SinaBindHelper;
import com.tencent.firevideo.modules.personal.binding.SinaBindManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.GetUserProfileResponse;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.common.utils.LogUtils;

public class AccountFragment extends CommonFragment implements UserProfileManager.ProfileListener {
    /**
     * Looked up in initTextViews, so null until onViewCreated; updateLoginState rewrites it on
     * every profile update.
     */
    TextView loginText;
    TextView hintText;
    /**
     * Created on the first bind for each view hierarchy and set to null in onDestroyView, so a
     * recreated view gets helpers wired to its new views.
     */
    private SinaBindHelper headerHelper;
    private PhoneBindHelper footerHelper;


    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.a1, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with removeListener in onDestroyView, so each created view adds the listener
        // once.
        UserProfileManager.getInstance().addListener(this);
        initViews(view);
        ReportUtil2.setPageId(view, "page_account_set");
    }

    private void updateUserInfo(UserInfo userInfo) {
        // Profile callbacks can arrive while the fragment is detached, and getResources in
        // updateLoginState would then throw IllegalStateException.
        if (!isAdded()) {
            return;
        }
        // A profile change also refreshes the login text, then rebinds both rows from the same
        // UserInfo.
        updateLoginState();
        bindUserInfo(userInfo);
        bindAccountInfo(userInfo);
    }

    private void initViews(View rootView) {
        initTextViews(rootView);
        initAccountHeader(rootView);
        initFooter(rootView);
    }


    private void initTextViews(View rootView) {
        loginText = (TextView) rootView.findViewById(R.id.fm);
        hintText = (TextView) rootView.findViewById(R.id.fn);
        updateLoginState();
    }

    private void updateLoginState() {
        // The text reflects only the QQ login state; the hint is the same string either way.
        if (LoginManager.getInstance().isQQLogined()) {
            loginText.setText(getResources().getString(R.string.ix));
        } else {
            loginText.setText(getResources().getString(R.string.of));
        }

        hintText.setText(R.string.b7);
    }

    private void initAccountHeader(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.fp);
        TextView label = (TextView) rootView.findViewById(R.id.fr);
        TextView quantity = (TextView) rootView.findViewById(R.id.fq);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.fs);

        // Header and footer each build their own ActorInfo for the current user; this one feeds
        // only the header.
        final ActorInfo info = UserProfileUtils.buildCurrentActorInfo();
        bindHeader(textView, label, quantity, imageView, info);
    }

    private void bindHeader(TextView textView, TextView label, TextView quantity, ImageView imageView,
                            final ActorInfo info) {
        // Only the first call creates the helper; later binds reuse it with the views it was built
        // with.
        if (headerHelper == null) {
            headerHelper = new SinaBindHelper(textView, label, quantity, imageView);
        }
        // info.userInfo may be null, in which case bindUserInfo leaves the helper unbound.
        bindUserInfo(info.userInfo);
    }

    private void bindUserInfo(UserInfo bindUserInfo) {
        // Skips when the helper is gone after onDestroyView or when no UserInfo is available.
        if (headerHelper != null && bindUserInfo != null) {
            String accountName = SinaBindManager.getAccountName(bindUserInfo);
            String accountId = SinaBindManager.getAccountId(bindUserInfo);
            headerHelper.registerToken(accountName, accountId);
        }
    }

    private void initFooter(View rootView) {
        TextView textView = (TextView) rootView.findViewById(R.id.fi);
        TextView label = (TextView) rootView.findViewById(R.id.fk);
        TextView quantity = (TextView) rootView.findViewById(R.id.fj);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.fl);
        ActorInfo info = UserProfileUtils.buildCurrentActorInfo();
        bindFooter(textView, label, quantity, imageView, info);
    }

    private void bindFooter(TextView textView, TextView label, TextView quantity, ImageView imageView,
                            final ActorInfo info) {
        // Same lazy creation as bindHeader, here for the phone row.
        if (footerHelper == null) {
            footerHelper = new PhoneBindHelper(textView, label, quantity, imageView);
        }
        bindAccountInfo(info.userInfo);
    }

    private void bindAccountInfo(UserInfo bindUserInfo) {
        // Same guards as bindUserInfo; the phone and its Action are registered together.
        if (footerHelper != null && bindUserInfo != null) {
            String phone = PhoneBindManager.getPhone(bindUserInfo);
            Action phoneAction = PhoneBindManager.getPhoneAction(bindUserInfo);
            footerHelper.registerToken(phone, phoneAction);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserProfileManager.getInstance().removeListener(this);
        // Dropping the helpers releases the destroyed views and turns any later bind into a no-op
        // until initViews runs again.
        headerHelper = null;
        footerHelper = null;
    }

    // 更新个人信息
    @Override
    public void onProfileChanged(int errCode, String errMsg, boolean isFromLocal,
                                 GetUserProfileResponse rsp) {
        // Non-zero error codes leave the views as they are. isFromLocal is not checked, so local
        // and remote responses both update them.
        if (errCode != 0) {
            return;
        }
        // Responses without an actor or without its UserInfo are ignored too.
        if (rsp.acInfo == null || rsp.acInfo.userInfo == null) {
            return;
        }
        LogUtils.logDebug("dev000_", "更新个人信息～");
        updateUserInfo(rsp.acInfo.userInfo);
    }

    @Override
    public String getPageId() {
        return "10002007";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
