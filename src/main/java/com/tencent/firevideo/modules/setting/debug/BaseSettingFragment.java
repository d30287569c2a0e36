/*
 * Builds settings rows from a list of DynamicItemInfo. Each item whose type matches a case
 * inflates a layout into the given parent, reports its element data when it has an action, and
 * registers a controller in a shared ControllerManager. A static block gathers the string values
 * of DynamicItemType's fields once per class load. Subclasses filter items with isSupportedItem
 * against that set before passing them to addItemViews. The controllers collected here are stopped
 * together in onDestroy, while subclasses decide when they are started and when the manager is
 * cleared.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.setting.controller.ControllerManager;
import com.tencent.firevideo.modules.setting.controller.DynamicItemController;
import com.tencent.firevideo.modules.setting.controller.MessageEntryController;
import com.tencent.firevideo.modules.setting.controller.CacheClearController;
import com.tencent.firevideo.modules.setting.controller.OperateItemController;
import com.tencent.firevideo.modules.setting.controller.PushSwitchController;
import com.tencent.firevideo.modules.setting.controller.SettingEntryController;
import com.tencent.firevideo.modules.setting.controller.TextItemController;
import com.tencent.firevideo.modules.setting.controller.UserAttendController;
import com.tencent.firevideo.modules.setting.view.OperateItemV2View;
import com.tencent.firevideo.modules.setting.view.SettingItemNumRedDotView;
import com.tencent.firevideo.modules.setting.view.SettingItemRedDotView;
import com.tencent.firevideo.modules.setting.view.SettingSwitchItemView;
import com.tencent.firevideo.modules.setting.view.SettingTextItemView;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemInfo;
import com.tencent.firevideo.protocol.qqfire_jce.DynamicItemType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

public class BaseSettingFragment extends CommonFragment {
    /**
     * Holds the string form of every non-null DynamicItemType field value except serialVersionUID;
     * it is filled once in the static initializer and only read afterwards.
     */
    private static HashSet<String> itemTypeNames = new HashSet<>();

    // Collect the values of all DynamicItemType constants
    static {
        // getDeclaredFields returns fields of any visibility, so setAccessible is called before
        // reading, and get(null) reads each value as a static field.
        for (Field f : DynamicItemType.class.getDeclaredFields()) {
            try {
                f.setAccessible(true);
                Object item = f.get(null);
                // serialVersionUID is skipped so its value is never taken for an item type.
                if (item != null && !"serialVersionUID".equals(f.getName())) {
                    itemTypeNames.add(item.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LogUtils.logError("DynamicFragment", "static init IllegalAccessException error= " + e.toString());
            }
        }
    }

    /**
     * Shared with subclasses: every controller created by addItemViews is added here, and
     * onDestroy stops them all.
     */
    protected ControllerManager controllerManager = new ControllerManager();

    /**
     * Passed to the controllers that take an index; subclasses set it before any views are built.
     */
    protected int baseIndex = 0;

    /**
     * Appends one row per item to parent, in list order, and items whose type matches no case add
     * nothing. For example, types 1, 6 and 8 give a DynamicItemController row, a
     * PushSwitchController row and a plain inflated row with no controller. parent is not cleared
     * first, so callers remove old views themselves.
     */
    protected void addItemViews(ViewGroup parent, ArrayList<DynamicItemInfo> itemList) {
        int count = itemList.size();
        for (int i = 0; i < count; i++) {
            DynamicItemInfo info = itemList.get(i);
            // Each inflated view is cast to the view class its controller takes, so the root of
            // that layout must be that class or the cast throws ClassCastException.
            switch (info.itemType) {
                case 1:
                case 10:
                    SettingTextItemView textItemView = (SettingTextItemView) getLayoutInflater().inflate(R.layout.bt, parent, false);
                    parent.addView(textItemView);
                    // Reporting is skipped when the item has no action, but the controller is
                    // still added.
                    if (info.action != null) {
                        ReportUtil2.reportElement(textItemView, info.action.elementData);
                    }
                    controllerManager.add(new DynamicItemController(textItemView, info, baseIndex));
                    break;
                case 6:
                    SettingSwitchItemView switchItemView = (SettingSwitchItemView) getLayoutInflater().inflate(R.layout.bu, parent, false);
                    parent.addView(switchItemView);
                    // The push switch controller is built from the view alone, so this item's
                    // title, action and baseIndex are not used in this case.
                    controllerManager.add(new PushSwitchController(switchItemView));
                    break;
                case 8:
                    // Type 8 only adds an inflated view and creates no controller, so nothing is
                    // started or stopped for it.
                    parent.addView(getLayoutInflater().inflate(R.layout.bp, parent, false));
                    break;
                case 5:
                    OperateItemV2View operateItemV2View = (OperateItemV2View) getLayoutInflater().inflate(R.layout.bq, parent, false);
                    parent.addView(operateItemV2View);
                    controllerManager.add(new OperateItemController(operateItemV2View, info, baseIndex));
                    break;
                case 2:
                    SettingItemRedDotView redDotItemView = (SettingItemRedDotView) getLayoutInflater().inflate(R.layout.bs, parent, false);
                    parent.addView(redDotItemView);
                    if (info.action != null) {
                        ReportUtil2.reportElement(redDotItemView, info.action.elementData);
                    }
                    controllerManager.add(new SettingEntryController(redDotItemView, info, baseIndex));
                    break;
                case 3:
                    SettingItemNumRedDotView redDotNumItemView = (SettingItemNumRedDotView) getLayoutInflater().inflate(R.layout.br, parent, false);
                    parent.addView(redDotNumItemView);
                    if (info.action != null) {
                        ReportUtil2.reportElement(redDotNumItemView, info.action.elementData);
                    }
                    controllerManager.add(new MessageEntryController(redDotNumItemView, info, baseIndex));
                    break;
                case 7:
                    SettingTextItemView clearCacheView = (SettingTextItemView) getLayoutInflater().inflate(R.layout.bt, parent, false);
                    parent.addView(clearCacheView);
                    // Like the push switch, the cache clear controller takes only the view.
                    controllerManager.add(new CacheClearController(clearCacheView));
                    break;
                case 4:
                    SettingItemRedDotView redDotItemView1 = (SettingItemRedDotView) getLayoutInflater().inflate(R.layout.bs, parent, false);
                    parent.addView(redDotItemView1);
                    if (info.action != null) {
                        ReportUtil2.reportElement(redDotItemView1, info.action.elementData);
                    }
                    controllerManager.add(new UserAttendController(redDotItemView1, info, baseIndex));
                    break;
                case 11:
                    SettingTextItemView textItemView3 = (SettingTextItemView) getLayoutInflater().inflate(R.layout.bt, parent, false);
                    parent.addView(textItemView3);
                    if (info.action != null) {
                        ReportUtil2.reportElement(textItemView3, info.action.elementData);
                    }
                    // TextItemController gets the item but not baseIndex, unlike the other
                    // controllers that take an item.
                    controllerManager.add(new TextItemController(textItemView3, info));
                    break;
                // Unknown types are dropped without notice, so a new type needs its own case here
                // as well as a DynamicItemType value to pass isSupportedItem.
                default:
                    break;
            }
        }
    }

    /**
     * Matches by string: an item with itemType 6 is supported only when some DynamicItemType field
     * value has the string form "6". A null info counts as unsupported.
     */
    protected boolean isSupportedItem(DynamicItemInfo info) {
        return info != null ? itemTypeNames.contains(String.valueOf(info.itemType)) : false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the collected controllers after the superclass teardown has run.
        controllerManager.stopAll();
    }

}
