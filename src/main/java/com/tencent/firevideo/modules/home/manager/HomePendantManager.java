/*
 * Shows animated activity pendants for one screen scene inside a given FrameLayout. The caller
 * registers the model and then loads; the reply reaches onLoadFinish, which either replays the
 * current PendantAnimManager or builds a new one from a filtered item list. The new manager gets
 * this object as its callback target. Its createLayoutParams calls place each pendant view, and
 * onPlayStarted saves the first pendant's unique id under a per-scene preference key. On later
 * loads that saved id decides whether type-1 pendants are shown again and whether a matching reply
 * is just replayed.
 */
package com.tencent.firevideo.modules.home.manager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.activity.model.ActivityInfoModel;
import com.tencent.firevideo.modules.player.controller.view.ImagePendantAnimator;
import com.tencent.firevideo.modules.player.controller.view.PagPendantController;
import com.tencent.firevideo.modules.player.controller.view.PendantAnimManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActivityInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.PendantItem;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.share.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomePendantManager implements ImagePendantAnimator.LayoutParamsProvider, PagPendantController.PagPendantListener,
        AbstractModel.IModelListener {
    private FrameLayout pendantContainer;
    /**
     * Null until a reply leaves at least one item after filtering; it is kept across later loads
     * that error out or match the current list.
     */
    private PendantAnimManager pendantView;
    private ActivityInfoModel pendantModel;
    /**
     * Full, unfiltered pendant list from the last reply that was not replayed; used to detect an
     * unchanged reply and to pick the id saved when play starts.
     */
    private List<PendantItem> pendantItems = new ArrayList<>();
    /**
     * Chooses both the preference key for the saved id and the layout rules; only 0, 1 and 2 have
     * cases below.
     */
    private int scene;

    public HomePendantManager(FrameLayout container, int scene) {
        this.pendantContainer = container;
        this.scene = scene;
    }

    /**
     * Must run before loadPendantData, which loads nothing while the model is null; the model is
     * created once and reused on later calls.
     */
    public void registerModel() {
        if (pendantModel == null) {
            pendantModel = new ActivityInfoModel(scene);
        }
        pendantModel.register(this);
    }

    public void unregisterModel() {
        if (pendantModel != null) {
            pendantModel.unregister(this);
        }
    }

    public void loadPendantData() {
        if (pendantContainer == null) {
            LogUtils.logError(TAG, "Invalid incoming parameter: mFLPendant=null");
            return;
        }

        if(pendantModel!=null){
            LogUtils.logInfoFormat(TAG, "loadData: scene=" + scene);
            pendantModel.loadData();
        }
    }

    public void cancelPendant() {
        if (pendantView != null) {
            LogUtils.logInfoFormat(TAG, "cancel: scene=" + scene);
            pendantView.cancelPlay();
        }
    }

    public void releasePendant() {
        if (pendantView != null) {
            LogUtils.logInfoFormat(TAG, "release: scene=" + scene);
            pendantView.release();
        }
    }

    private static final String TAG = "HomePendantManager";

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpired, Object o) {
        if (o instanceof ActivityInfoResponse) {
            ActivityInfoResponse activityInofResponse = (ActivityInfoResponse) o;
            // On a failed load the pendant already on screen is replayed instead of cleared.
            if (errCode != 0) {
                LogUtils.logInfoFormat(TAG, "onLoadFinish: scene=" + scene + " errCode=" + errCode);
                if (pendantView != null) {
                    pendantView.replay();
                }
                return;
            }
            // Stays true when the list is null or empty, or when the first item's id equals the
            // saved id; e.g. saved "A" and first id "B" gives false, forcing a rebuild even if
            // URLs and positions match.
            boolean isRePlayActivityPendant = true;
            if (activityInofResponse.pendantList != null && activityInofResponse.pendantList.size() > 0
                    && !getSavedUniqueId().equals(activityInofResponse.pendantList.get(0).pendantUniqueId)) {
                isRePlayActivityPendant = false;
            }
            LogUtils.logInfoFormat(TAG, "onLoadFinish: scene=" + scene
                    + " isRePlayActivityPendant=" + isRePlayActivityPendant);
            if (isRePlayActivityPendant && isSameAsCurrent(activityInofResponse.pendantList)) {
                LogUtils.logInfoFormat(TAG, "onLoadFinish: rePlay");
                if (pendantView != null) {
                    pendantView.replay();
                }
                return;
            }

            // The display uses the filtered list, but the unfiltered reply is what gets stored
            // below, so the next comparison runs against the raw reply.
            List<PendantItem> pendantItems = filterPendantItems(activityInofResponse.pendantList);
            // The container is emptied even when nothing survives filtering, so an empty result
            // removes the old pendant views.
            pendantContainer.removeAllViews();
            if (pendantItems.size() > 0) {
                pendantView = new PendantAnimManager(pendantItems, pendantContainer, false,
                        this, this);
                pendantView.replay();
            }
            this.pendantItems.clear();
            if (activityInofResponse.pendantList != null && activityInofResponse.pendantList.size() > 0) {
                this.pendantItems.addAll(activityInofResponse.pendantList);
            }
        } else {
            LogUtils.logInfoFormat(TAG, "onLoadFinish: errCode=" + errCode + ", info=" + o);
        }
    }

    /**
     * Compares index by index on sourceUrl and position only. An empty current or incoming list
     * gives false, so the first successful load always rebuilds. A null incoming URL matches only
     * a null or empty current one; e.g. incoming [url "x", pos 1] against current [url "x", pos 2]
     * is false.
     */
    private boolean isSameAsCurrent(List<PendantItem> pendantItemList) {
        if (pendantItems.size() == 0 || pendantItemList == null || pendantItemList.size() == 0) {
            return false;
        }
        if (pendantItemList.size() != pendantItems.size()) {
            return false;
        }
        for (int i = 0; i < pendantItemList.size(); i++) {
            if (pendantItemList.get(i).sourceUrl == null && !TextUtils.isEmpty(pendantItems.get(i).sourceUrl)) {
                return false;
            } else if (pendantItemList.get(i).sourceUrl != null
                    && !pendantItemList.get(i).sourceUrl.equals(pendantItems.get(i).sourceUrl)) {
                return false;
            }
            if (pendantItemList.get(i).position != pendantItems.get(i).position) {
                return false;
            }
        }
        return true;
    }

    /**
     * Items of any type other than 1 are kept. A type-1 item is kept only if its id differs from
     * the saved one. PNG or JPG items are kept in every case, and the result is then reduced to
     * one item per position.
     */
    private List<PendantItem> filterPendantItems(List<PendantItem> pendantItemList) {
        List<PendantItem> filterPendantItemList = new ArrayList<>();
        if (pendantItemList == null || pendantItemList.size() == 0) {
            LogUtils.logInfoFormat(TAG, "getFilterPendantItem: scene=" + scene + " pendantItems.size=0");
            return filterPendantItemList;
        }
        for (PendantItem pendantItem : pendantItemList) {
            if (pendantItem.pendantType != 1) {
                filterPendantItemList.add(pendantItem);
            } else {//类型1只在未保存过该uniqueId时加入
                if (!getSavedUniqueId().equals(pendantItem.pendantUniqueId)) {
                    filterPendantItemList.add(pendantItem);
                }
            }
            if (pendantItem.fileType.contains("png") || pendantItem.fileType.contains("jpg")) {
                // The contains check stops an image item that was already added above from being
                // added a second time; insertion keeps the reply's order.
                if (!filterPendantItemList.contains(pendantItem)) {
                    filterPendantItemList.add(pendantItem);//图片挂件始终保留
                }
            }
        }
        for (PendantItem pendantItem : filterPendantItemList) {
            LogUtils.logInfoFormat(TAG, "getFilterPendantItem: scene=" + scene
                    + " pendantItem url=" + pendantItem.sourceUrl + ", position=" + pendantItem.position
                    + ", pendantType=" + pendantItem.pendantType
                    + ", pendantUniqueId=" + pendantItem.pendantUniqueId
                    + ", repeatCount=" + pendantItem.repeatCount
                    + ", fileType=" + pendantItem.fileType);
        }
        return keepFirstPerPosition(filterPendantItemList);
    }

    /**
     * Keeps the first item seen for each position 0 to 4, in input order. For example, positions
     * [1, 0, 1, 5] yield the first two items only.
     */
    private List<PendantItem> keepFirstPerPosition(List<PendantItem> filterPendantItemList) {
        List<PendantItem> pendantItems = new ArrayList<>();
        if (filterPendantItemList == null || filterPendantItemList.size() == 0) {
            return pendantItems;
        }
        PendantItem pendantItemPosition0 = null;
        PendantItem pendantItemPosition1 = null;
        PendantItem pendantItemPosition2 = null;
        PendantItem pendantItemPosition3 = null;
        PendantItem pendantItemPosition4 = null;
        for (PendantItem pendantItem : filterPendantItemList) {
            // Positions outside 0 to 4 match no case and are dropped.
            switch (pendantItem.position) {
                case 0:
                    if (pendantItemPosition0 == null) {
                        pendantItems.add(pendantItem);
                        pendantItemPosition0 = pendantItem;
                    }
                    break;
                case 1:
                    if (pendantItemPosition1 == null) {
                        pendantItems.add(pendantItem);
                        pendantItemPosition1 = pendantItem;
                    }
                    break;
                case 2:
                    if (pendantItemPosition2 == null) {
                        pendantItems.add(pendantItem);
                        pendantItemPosition2 = pendantItem;
                    }
                    break;
                case 3:
                    if (pendantItemPosition3 == null) {
                        pendantItems.add(pendantItem);
                        pendantItemPosition3 = pendantItem;
                    }
                    break;
                case 4:
                    if (pendantItemPosition4 == null) {
                        pendantItems.add(pendantItem);
                        pendantItemPosition4 = pendantItem;
                    }
                    break;
            }
        }
        return pendantItems;
    }

    /**
     * Edits the view's own layout params in place and returns that same object, or null when the
     * view has none yet.
     */
    private FrameLayout.LayoutParams createLayoutParams2(PendantItem pendantItem, View mPendantView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPendantView.getLayoutParams();
        if (lp == null) {
            return null;
        }

        // scene 0: recommend, 1: home, 2: find
        switch (scene) {
            case 0:
            case 1:
                switch (pendantItem.position) {
                    case 0:
                        lp.gravity = Gravity.START | Gravity.BOTTOM;
                        // The 15dp is added to whatever bottom margin the params already hold, so
                        // each call on the same params raises it again.
                        lp.bottomMargin += AppUtils2.dpToPx(15f);
                        break;
                    case 1:
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        lp.bottomMargin += AppUtils2.dpToPx(15f);
                        break;
                    case 2:
                        lp.gravity = Gravity.END | Gravity.BOTTOM;
                        lp.bottomMargin += AppUtils2.dpToPx(15f);
                        break;
                    default:
                        lp.gravity = Gravity.END | Gravity.BOTTOM;
                        lp.bottomMargin += AppUtils2.dpToPx(15f);
                        break;
                }
                break;
            // Scene 2 pins pendants to the top corners; any position other than 3 goes to the top
            // end.
            case 2:
                switch (pendantItem.position) {
                    case 3:
                        lp.gravity = Gravity.START | Gravity.TOP;
                        break;
                    case 4:
                        lp.gravity = Gravity.END | Gravity.TOP;
                        break;
                    default:
                        lp.gravity = Gravity.END | Gravity.TOP;
                        break;
                }
                break;
        }
        // For scenes other than 0, 1 and 2, the params come back unchanged.
        return lp;
    }

    private void savePendantUniqueId(String pendantUniqueId) {
        // An empty id is ignored, so the previously stored id stays in place.
        if (TextUtils.isEmpty(pendantUniqueId)) {
            return;
        }
        switch (scene) {
            case 0:
                PrefsHelper.putString2("pendant_scene_recommend", pendantUniqueId);
                break;
            case 1:
                PrefsHelper.putString2("pendant_scene_home", pendantUniqueId);
                break;
            case 2:
                PrefsHelper.putString2("pendant_scene_find", pendantUniqueId);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the default empty string when nothing is stored or the scene is unknown, so any
     * non-empty reply id counts as different.
     */
    private String getSavedUniqueId() {
        switch (scene) {
            case 0:
                return PrefsHelper.getString2("pendant_scene_recommend", "");
            case 1:
                return PrefsHelper.getString2("pendant_scene_home", "");
            case 2:
                return PrefsHelper.getString2("pendant_scene_find", "");
            default:
                return "";
        }
    }

    @Override
    public boolean shouldPlaySeparately() {
        return false;
    }

    @Override
    public void onPlayStarted() {
        if (pendantItems.size() > 0) {
            LogUtils.logInfoFormat(TAG, "doPlay: save uniqueId=" + pendantItems.get(0).pendantUniqueId);
            savePendantUniqueId(pendantItems.get(0).pendantUniqueId);
        }
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(PendantItem pendantItem, View mPendantView) {
        return createLayoutParams2(pendantItem, mPendantView);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(PendantItem pendantItem, ImageView mPendantView) {
        return createLayoutParams2(pendantItem, mPendantView);
    }
}
