/*
 * Static helpers around UserInfo and ActorInfo for profile screens. Most readers scan one of two
 * server-sent lists. The first is detailInfo, a list of key-value items such as follower count,
 * intro, gender and track icon. The second is userFeature, whose flags are found through
 * findFeature, such as account closure, audit, modify frequency, track show and selected tab; a
 * flagged feature yields its own text or a string-resource default. Other helpers build profile
 * and relationship URLs through ActionManager and assemble the current user's UserInfo or
 * ActorInfo from LoginManager and UserProfileManager. The rest run work behind camera or storage
 * permission checks, or create a temporary JPEG file.
 */
package com.tencent.firevideo.modules.personal.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.activity.UserProfileActivity;
import com.tencent.firevideo.modules.personal.model.UserProfileManager;
import com.tencent.firevideo.protocol.qqfire_jce.AccountInfo;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.FeatureItem;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.KVItem;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserLegalizeInfo;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.report.AKeyValue;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UserProfileUtils {

    public static void openActorAction(Context context, ActorInfo actorInfo, String reportKey) {
        // Acts only when the actor has an action URL. For a closed account it shows the closure
        // toast instead of navigating.
        if (actorInfo == null || actorInfo.action == null || TextUtils.isEmpty(actorInfo.action.url)) {
            return;
        }

        String closure = getClosureMessage(actorInfo.userInfo);
        if (!MiscUtils.isEmpty(closure)) {
            ToastHelper.showToast(closure);
            return;
        }

        ActionManager.doActionWithClientData(actorInfo.action, context, reportKey);
    }

    public static void openUserProfile() {
        // Does nothing when there is no top activity or it is finishing. Otherwise it launches
        // UserProfileActivity with a UserInfo built from the logged-in id, nickname and face URL,
        // marked as a first registration.
        final FragmentActivity topActivity = ActivityListManager.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.account = new AccountInfo();
        userInfo.account.id = LoginManager.getInstance().getFireVideoId();
        userInfo.userName = UserProfileManager.getInstance().getNickname();
        userInfo.faceImageUrl = UserProfileManager.getInstance().getFaceUrl();

        Intent intent = new Intent(topActivity, UserProfileActivity.class);
        intent.putExtra("user_info", userInfo);
        intent.putExtra("is_first_register", true);
        topActivity.startActivity(intent);
    }

    @NonNull
    public static String buildHomeProfileUrl(String userId, int accountType) {
        // Builds a HomeUserProfile action URL with userId and type as parameters;
        // buildCurrentActorInfo uses it for the current user's action.
        ArrayList<AKeyValue> pairs = new ArrayList<>();
        pairs.add(new AKeyValue("userId", userId));
        pairs.add(new AKeyValue("type", String.valueOf(accountType)));
        return ActionManager.buildUrl("HomeUserProfile", pairs);
    }

    public static void openRelationship(Context context, AccountInfo accountInfo, int relationshipType) {
        // Same pattern as buildHomeProfileUrl, for the Relationship page, with an added pageType
        // parameter. accountInfo must not be null, because its id and type are read directly.
        ArrayList<AKeyValue> pairs = new ArrayList<>();
        pairs.add(new AKeyValue("userId", accountInfo.id));
        pairs.add(new AKeyValue("type", String.valueOf(accountInfo.type)));
        pairs.add(new AKeyValue("pageType", String.valueOf(relationshipType)));
        final String url = ActionManager.buildUrl("Relationship", pairs);
        ActionManager.jump(url, context);
    }

    // 生成当前用户的ActorInfo
    @NonNull
    public static ActorInfo buildCurrentActorInfo() {
        // The name, face and bind list come from cached profile data, and the id comes from
        // LoginManager. The account type is fixed at 50, so the action URL built below carries
        // type=50.
        ActorInfo actorInfo = new ActorInfo();
        UserProfileManager.ProfileData profileData = UserProfileManager.getInstance().getProfileData();
        UserInfo userInfo = new UserInfo();
        userInfo.userName = profileData.nickname;
        userInfo.faceImageUrl = profileData.faceUrl;
        userInfo.bindInfo = profileData.bindInfoList;
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.id = LoginManager.getInstance().getFireVideoId();
        accountInfo.type = 50;
        userInfo.account = accountInfo;
        actorInfo.userInfo = userInfo;

        // 用户主页的action
        Action action = new Action();
        action.url = buildHomeProfileUrl(accountInfo.id, accountInfo.type);
        actorInfo.action = action;

        return actorInfo;
    }

    public static HashMap<String, String> toKvMap(ArrayList<KVItem> itemList) {
        // When items share an itemId, later ones overwrite earlier ones; null or empty input gives
        // an empty map, never null.
        HashMap<String, String> map = new HashMap<>();
        if (!MiscUtils.isEmpty(itemList)) {
            for (KVItem v : itemList) {
                map.put(v.itemId, v.itemValue);
            }
        }
        return map;
    }

    public static String getLegalizeBigImage(ArrayList<KVItem> itemList) {
        // Returns the value of the first non-null item whose id is user_legalize_big_image, or an
        // empty string when none matches.
        if (itemList != null && itemList.size() > 0) {
            for (final KVItem item : itemList) {
                if (item != null && "user_legalize_big_image".equals(item.itemId)) {
                    return item.itemValue;
                }
            }
        }
        return "";
    }

    //  查找粉丝数
    public static String getFollowerNum(final UserInfo userInfo) {
        // userInfo must be non-null. The raw value of the first user_follower_num item is returned
        // unformatted, and "0" is returned when no such item exists.
        if (!MiscUtils.isEmpty(userInfo.detailInfo)) {
            for (final KVItem item : userInfo.detailInfo) {
                if (MiscUtils.objectsEqual(item.itemId, "user_follower_num")) {
                    return item.itemValue;
                }
            }
        }

        return "0";
    }

    //  查找简介信息
    public static String getIntro(final UserInfo userInfo) {
        // Stops at the first user_intro item even when its value is empty, so a later intro item
        // is never used; a null userInfo gives an empty string.
        String resutl = "";
        if (userInfo == null) {
            return resutl;
        }

        if (!MiscUtils.isEmpty(userInfo.detailInfo)) {
            for (final KVItem item : userInfo.detailInfo) {
                if (MiscUtils.objectsEqual(item.itemId, "user_intro")) {
                    if (!MiscUtils.isEmpty(item.itemValue)) {
                        resutl = item.itemValue;
                    }
                    break;
                }
            }
        }

        return resutl;
    }

    public static String getFollowerNumText(final UserInfo userInfo) {
        // userInfo must be non-null. Only a value that parses as a long of zero or more goes
        // through formatCountWithW. A non-numeric or negative value is returned exactly as sent,
        // and no matching item gives an empty string.
        String number = "";
        if (!MiscUtils.isEmpty(userInfo.detailInfo)) {
            for (final KVItem item : userInfo.detailInfo) {
                if (MiscUtils.objectsEqual(item.itemId, "user_follower_num")) {
                    number = item.itemValue;
                    if (StringFormatUtils.isLong(number)) {
                        long num = Long.parseLong(number);
                        if (num >= 0) {
                            number = StringFormatUtils.formatCountWithW(num);
                        }
                    }

                    break;
                }
            }
        }

        return number;
    }

    public static String getFollowerNumShort(final UserInfo userInfo) {
        // Differs from getFollowerNumText: a value that is not a non-negative long becomes an
        // empty string instead of passing through, and formatting uses formatCountWithWan.
        String number = "";
        if (!MiscUtils.isEmpty(userInfo.detailInfo)) {
            for (final KVItem item : userInfo.detailInfo) {
                if (MiscUtils.objectsEqual(item.itemId, "user_follower_num")) {
                    number = item.itemValue;
                    if (StringFormatUtils.isLong(number) && Long.parseLong(number) >= 0) {
                        number = StringFormatUtils.formatCountWithWan(Long.parseLong(number));
                    } else {
                        number = "";
                    }
                    break;
                }
            }
        }

        return number;
    }

    public static String getGender(final UserInfo userInfo) {
        // Accepts a null userInfo and returns the first user_gender value, or an empty string.
        if (userInfo != null && !MiscUtils.isEmpty(userInfo.detailInfo)) {
            for (final KVItem item : userInfo.detailInfo) {
                if (MiscUtils.objectsEqual(item.itemId, "user_gender")) {
                    return item.itemValue;
                }
            }
        }
        return "";
    }

    @Nullable
    public static String getAccountId(ActorInfo actorInfo) {
        return actorInfo != null
            && actorInfo.userInfo != null
            && actorInfo.userInfo.account != null
            ? actorInfo.userInfo.account.id : null;
    }

    public static boolean isSelf(final UserInfo userInfo) {
        return userInfo != null && userInfo.account != null && isCurrentUser(userInfo.account.id);
    }

    public static boolean isCurrentUser(String uid) {
        // False whenever nobody is logged in, because the owner id is then empty; so an empty or
        // null uid never counts as the current user.
        String ownerId = LoginManager.getInstance().getFireVideoId();
        return !TextUtils.isEmpty(ownerId) && MiscUtils.objectsEqual(ownerId, uid);
    }

    public static boolean isSelfOrBlank(String uid, String blankStatus) {
        // False only for another user whose blankStatus is flagged one; for the current user or an
        // unflagged status it is true.
        return isCurrentUser(uid) || !MiscUtils.isFlagOne(blankStatus);
    }

    private static FeatureItem findFeature(final UserInfo userInfo, final String key) {
        // Linear search of userFeature by itemKey that returns the first match. A null userInfo or
        // an empty list gives null, which every caller here treats as the flag being off.
        if (userInfo != null && !MiscUtils.isEmpty(userInfo.userFeature)) {
            for (final FeatureItem feature : userInfo.userFeature) {
                if (MiscUtils.objectsEqual(feature.itemKey, key)) {
                    return feature;
                }
            }
        }
        return null;
    }

    // 返回true表示已注销并跳转到主页
    public static boolean handleAccountClosure(final UserInfo userInfo) {
        // Acts only on the current user's own closed account: it shows a toast, logs out, then
        // jumps to the home tab. If there is no live top activity, the logout has still happened
        // but the method returns false.
        FeatureItem feature = findFeature(userInfo, "account_closure");
        if (isSelf(userInfo) && feature != null && MiscUtils.isFlagOne(feature.itemValue)) {
            String toast = MiscUtils.isEmpty(feature.itemText) ? MiscUtils.getStringSafe(R.string.a8) : feature.itemText;
            ToastHelper.showToast(toast);
            LoginManager.getInstance().doLogout(); // 注销

            // 跳转到主页
            final FragmentActivity topActivity = ActivityListManager.getTopActivity();
            if (topActivity != null && !topActivity.isFinishing()) {
                ActionManager.jumpToHome("firevideo://v.qq.com/HomeTab", topActivity, null, null, null);
                return true;
            }
        }
        return false;
    }

    public static String getClosureMessage(final UserInfo userInfo) {
        // Unlike handleAccountClosure, this checks any user, not only the current one. The
        // feature's own text takes precedence over the default string, and an empty result means
        // the account is not closed.
        FeatureItem feature = findFeature(userInfo, "account_closure");
        if (feature != null && MiscUtils.isFlagOne(feature.itemValue)) {
            return MiscUtils.isEmpty(feature.itemText) ? MiscUtils.getStringSafe(R.string.a7) : feature.itemText;
        }
        return "";
    }

    public static String getAuditMessage(final UserInfo userInfo) {
        // Same pattern as getClosureMessage, for the account_audit feature, with its own default
        // text.
        FeatureItem feature = findFeature(userInfo, "account_audit");
        if (feature != null && MiscUtils.isFlagOne(feature.itemValue)) {
            return MiscUtils.isEmpty(feature.itemText) ? MiscUtils.getStringSafe(R.string.a6) : feature.itemText;
        }
        return "";
    }

    public static String getModifyFrequencyMessage(final UserInfo userInfo) {
        // Same pattern again, for the account_modify_frequency feature, with its own default text.
        FeatureItem feature = findFeature(userInfo, "account_modify_frequency");
        if (feature != null && MiscUtils.isFlagOne(feature.itemValue)) {
            return MiscUtils.isEmpty(feature.itemText) ? MiscUtils.getStringSafe(R.string.aa) : feature.itemText;
        }
        return "";
    }

    public static void requestCameraPermission(Activity activity, final Runnable run) {
        // A null activity means the task never runs. If camera permission is already held, the
        // task runs at once. Otherwise permission is requested while keeping the activity's
        // orientation. A grant runs the task and a denial shows a toast. A permanent denial offers
        // the settings dialog, whose supplied click handler shows the same denial toast.
        if (activity == null) {
            return;
        }

        if (PermissionManager.getInstance().isGranted((Context) activity, "android.permission.CAMERA")) {
            run.run();
        } else {
            PermissionManager.getInstance()
                             .requestWithOrientation(activity,
                                             "android.permission.CAMERA",
                                             activity.getRequestedOrientation()
                                             , new PermissionManager.PermissionListener() {
                                                 @Override
                                                 public void onRequestPermissionResult(String permission,
                                                                                       boolean isGranted,
                                                                                       boolean needShowExplanation) {
                                                     if (isGranted) {
                                                         run.run();
                                                     } else {
                                                         ToastHelper.showToast(R.string.bf);
                                                     }
                                                 }

                                                 @Override
                                                 public void onRequestPermissionEverDeny(String permission) {
                                                     PermissionManager.showSettingsDialog(activity,
                                                                             MiscUtils.getStringSafe(R.string.bg), null,
                                                                             (dialog, which) -> ToastHelper.showToast(R.string.bf));
                                                 }
                                             });
        }
    }

    public static void requestStoragePermission(Activity activity, final Runnable run) {
        // Same flow as requestCameraPermission for WRITE_EXTERNAL_STORAGE, with its own denial and
        // settings messages.
        if (activity == null) {
            return;
        }

        if (PermissionManager.getInstance().isGranted((Context) activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            run.run();
        } else {
            PermissionManager.getInstance().requestWithOrientation(
                    activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    activity.getRequestedOrientation()
                    , new PermissionManager.PermissionListener() {

                        @Override
                        public void onRequestPermissionResult(String permission, boolean isGranted, boolean needShowExplanation) {
                            if (isGranted) {
                                run.run();
                            } else {
                                ToastHelper.showToast(R.string.ag);
                            }
                        }

                        @Override
                        public void onRequestPermissionEverDeny(String permission) {
                            PermissionManager.showSettingsDialog(activity,
                                                    MiscUtils.getStringSafe(R.string.ah), null,
                                                    (dialog, which) -> ToastHelper.showToast(R.string.ag));
                        }
                    });
        }
    }

    public static File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is JPEG_ plus a timestamp in yyyyMMdd_HHmmss form and an underscore;
        // createTempFile appends a unique part and .jpg. Any IOException leaves the result null,
        // so callers must check for it.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imageFile = null;
        try {
            File storageDir = new File(FirePaths.getVideoCacheDir());
            imageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    public static ArrayList<String> getUserTagList(final UserInfo userInfo) {
        // userInfo must be non-null. Each tag's text is collected in order, including null or
        // empty texts.
        ArrayList<String> tagList = new ArrayList<>();
        if (!MiscUtils.isEmpty(userInfo.userTags)) {
            for (IconTagText item : userInfo.userTags) {
                tagList.add(item.text);
            }
        }

        return tagList;
    }

    public static String getUserTagsText(final UserInfo userInfo) {
        return joinUserTags(userInfo, " / ");
    }

    public static String joinUserTags(final UserInfo userInfo, String separator) {
        // The separator goes only between items: tags a, b and c with " / " give "a / b / c", and
        // no tags give an empty string.
        final ArrayList<String> labels = getUserTagList(userInfo);
        if (!MiscUtils.isEmpty(labels)) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < labels.size(); i++) {
                sb.append(labels.get(i));
                if (i < (labels.size() - 1)) {
                    sb.append(separator);
                }
            }

            return sb.toString();
        }
        return "";
    }

    public static String getFirstUserTag(final UserInfo userInfo) {
        // Skips tags whose text is null or empty and returns the first one that has text; userInfo
        // must be non-null.
        if (!MiscUtils.isEmpty(userInfo.userTags)) {
            for (IconTagText item : userInfo.userTags) {
                if (item.text != null && item.text.length() > 0) {
                    return item.text;
                }
            }
        }

        return "";
    }

    public static CharSequence formatFollowerCount(final String followerNum) {
        // Null, non-numeric or negative input all display as 0; a valid count goes through the
        // trimmed formatter.
        if (!StringFormatUtils.isLong(followerNum) || Long.parseLong(followerNum) < 0) {
            return "0";
        }

        return StringFormatUtils.formatCountWithWTrimmed(Long.parseLong(followerNum));
    }

    public static boolean isLegalizeValid(UserLegalizeInfo legalizeInfo) {
        // A type of 0 counts the same as having no legalize info.
        return legalizeInfo != null && legalizeInfo.type != 0;
    }

    public static boolean isTrackShown(UserInfo userInfo) {
        // True only when the track_show feature exists and is flagged one.
        FeatureItem feature = findFeature(userInfo, "track_show");
        return feature != null && MiscUtils.isFlagOne(feature.itemValue);
    }

    public static String getTrackResultIcon(final UserInfo userInfo) {
        // userInfo must be non-null; returns the first user_track_result_icon value, or an empty
        // string.
        if (!MiscUtils.isEmpty(userInfo.detailInfo)) {
            for (final KVItem item : userInfo.detailInfo) {
                if (MiscUtils.objectsEqual(item.itemId, "user_track_result_icon")) {
                    return item.itemValue;
                }
            }
        }

        return "";
    }

    public static String getSelectedTab(UserInfo userInfo) {
        // A missing or empty select_tab feature defaults to tab "0"; the value is returned as a
        // string and is not parsed.
        FeatureItem feature = findFeature(userInfo, "select_tab");
        if (feature != null && !TextUtils.isEmpty(feature.itemValue)) {
            return feature.itemValue;
        }
        return "0";
    }
}
