/*
 * Turns server template lines into item holders and creates the list views that show them. A
 * static block reads the constants of EONAViewType by reflection into valueClassMap, keyed by each
 * constant's value as a string. builderItemHolder uses that map to pick the data class that
 * decodes a line's bytes, and createONAView uses it to pick a view class, while types from
 * MAX_VIEW_TYPE upward come from a fixed switch instead. processResponse builds holders for a
 * whole response and keeps a caller-owned set of group ids to skip repeats across calls, and
 * publishProcessResponse wraps its output for the publish plugin.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.pagersnap.view.PagerSnapView;
import com.tencent.firevideo.modules.player.pagersnap.view.TrackTelevisionBoardView;
import com.tencent.firevideo.modules.search.view.SearchHistoryView;
import com.tencent.firevideo.modules.track.view.MyPickActorItem;
import com.tencent.firevideo.modules.track.view.MyPickDividerItem;
import com.tencent.firevideo.modules.track.view.MyPickTrackItem;
import com.tencent.firevideo.modules.track.view.ONAYooTrackCardItem;
import com.tencent.firevideo.modules.view.onaview.local.ONAFollowManualPlayTelevisionBoardView;
import com.tencent.firevideo.modules.view.onaview.local.ONAPlainBoardView;
import com.tencent.firevideo.modules.view.onaview.local.TelevisionBoardView2;
import com.tencent.firevideo.modules.view.onaview.local.ONATemplateCategoryStyleA;
import com.tencent.firevideo.modules.view.onaview.local.ONATemplateCategoryStyleB;
import com.tencent.firevideo.modules.view.onaview.local.ONATemplateCategoryImageView;
import com.tencent.firevideo.modules.view.onaview.local.LoginChannelBannerView;
import com.tencent.firevideo.modules.view.onaview.local.ManualPlayTelevisionView;
import com.tencent.firevideo.modules.view.onaview.local.ThreeViewPermuteLayout;
import com.tencent.firevideo.modules.view.onaview.local.SixViewPermuteLayout;
import com.tencent.firevideo.plugin.publish.helper.ItemHolderProxy;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.EONAViewType;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMotionBoardList;
import com.tencent.firevideo.protocol.qqfire_jce.ONAPosterGallery;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooGallery;
import com.tencent.firevideo.protocol.qqfire_jce.TempletItem;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ONAViewTools {

    /**
     * Maps each EONAViewType constant value, as a string, to the field name minus its first five
     * characters; filled once in the static block and only read afterwards.
     */
    private static HashMap<String, String> valueClassMap = new HashMap<>();

    private static final String ONA_VIEW_PACKAGE = "com.tencent.firevideo.modules.view.onaview.";

    // 只要小于这个都是E_ONAView字段里的int
    public static final int MAX_VIEW_TYPE = 100000;
    public static final int MIN_COMMENT_VIEW_TYPE = 200000;
    private static final String TAG = "ONAViewTools";

    static {
        // getDeclaredFields also returns private fields, hence setAccessible before reading;
        // f.get(null) reads the static value.
        Field[] fs = EONAViewType.class.getDeclaredFields();
        for (Field f : fs) {
            try {
                f.setAccessible(true);
                // 得到此属性的值
                Object obj = f.get(null);
                // serialVersionUID is skipped so it cannot become a lookup key; a field whose
                // value is null is also left out.
                if (obj != null && !f.getName().equals("serialVersionUID")) {
                    // substring drops as many leading characters as "_Enum" has, five, and the
                    // rest of the name serves as the simple class name.
                    valueClassMap.put(obj.toString(), f.getName().substring("_Enum".length()));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LogUtils.logError(TAG, "static init IllegalAccessException error= " + e.toString());
            }
        }
    }

    // 包装ItemHolder，读写其extraData
    public static class ItemHolderWrapper {
        /**
         * Null until a caller sets it; put and remove then do nothing and get returns null.
         */
        @Nullable
        public ItemHolder itemHolder;

        public void put(String key, Object values) {
            if (itemHolder != null) {
                itemHolder.extraData.put(key, values);
            }
        }

        public Object get(String key) {
            return itemHolder == null ? null : itemHolder.extraData.get(key);
        }

        public void remove(String key) {
            if (itemHolder != null) {
                itemHolder.extraData.remove(key);
            }
        }
    }

    /**
     * Returns null when the line has no item or data, when the item type has no entry in
     * valueClassMap, when decoding or the validity check fails, or when any exception is thrown
     * while copying fields, for example from a null debugInfo. Otherwise the holder carries the
     * decoded struct plus the item's report, element, debug and padding fields.
     */
    public static ItemHolder builderItemHolder(TempletLine tem) {
        if (tem == null || tem.item == null || tem.item.data == null) {
            return null;
        }
        TempletItem item = tem.item;
        int viewType = item.itemType;
        byte[] json = item.data;
        long id = tem.increaseId;

        try {
            String simpleClassName = valueClassMap.get(String.valueOf(viewType));
            if (TextUtils.isEmpty(simpleClassName)) {
                LogUtils.logError(TAG, "builderItemHolder simpleClassName = null");
                return null;
            }
            // The data class is looked up in EONAViewType's own package under the same simple name
            // the view lookup uses, so a type mapped to X decodes into that package's X and is
            // shown by XView.
            JceStruct data = builderJecData(EONAViewType.class.getPackage().getName() + "." + simpleClassName, json);
            if (!dataValidityCheck(data)) {
                return null;
            }

            ItemHolder itemHolder = new ItemHolder();
            itemHolder.viewType = viewType;
            itemHolder.data = data;
            itemHolder.increaseId = id;
            itemHolder.reportKey = item.reportKey;
            itemHolder.reportParams = item.reportParams;
            itemHolder.elementData = item.elementData;
            itemHolder.debugInfo = item.debugInfo.info;
            itemHolder.topPadding = item.topPadding;
            return itemHolder;
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Needs a public no-argument constructor on the named class; any failure to load, instantiate,
     * cast or read is logged and yields null.
     */
    public static JceStruct builderJecData(String className, byte[] arrBytes) {
        if (TextUtils.isEmpty(className) || arrBytes == null) {
            return null;
        }
        try {
            Class<?> onaClass = Class.forName(className);
            JceStruct rsp = (JceStruct) onaClass.newInstance();
            JceInputStream is = new JceInputStream(arrBytes);
            // Strings in the stream are decoded as UTF-8.
            is.setServerEncoding("UTF-8");
            rsp.readFrom(is);
            return rsp;
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            return null;
        }
    }

    // 校验数据的合法性
    public static boolean dataValidityCheck(JceStruct data) {
        // A null struct matches no branch and reaches the final check, giving false. Motion boards
        // need exactly three or six pictures, so a list of four is rejected.
        if (data instanceof ONAMotionBoardList) {
            int count = MiscUtils.size(((ONAMotionBoardList) data).pictureList);
            return count == 3 || count == 6;
        } else if (data instanceof ONATelevisionBoard) {
            int showType = ((ONATelevisionBoard) data).showType;
            // Any showType other than 0 or 1 drops the line.
            return showType == 0 || showType == 1;
        } else if (data instanceof ONAPosterGallery) {
            return !MiscUtils.isEmpty(((ONAPosterGallery) data).posterList);
        } else if (data instanceof ONAYooGallery) {
            return !MiscUtils.isEmpty(((ONAYooGallery) data).posterList);
        }
        return data != null;
    }

    /**
     * 获得一个 View
     *
     * @param viewType 类型
     * @param context  上下文
     * @return 视图
     */
    public static IONAView getONAView(int viewType, Context context) {
        // Types below 100000 go through reflection, e.g. 42 resolves through valueClassMap; 100000
        // and above, e.g. 100003, are built directly by the switch.
        return viewType < MAX_VIEW_TYPE ? createONAView(viewType, context) : createLocalONAView(viewType, context);
    }

    private static IONAView createONAView(int viewType, Context context) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, "EONAViewType size is " + valueClassMap.size());
        }
        if (viewType > 99999) {
            MTAReport.reportUserEvent("no_support_ona_view_exp",
                    new String[]{"viewType", "" + viewType, "appVer", "2.6.1.4818"});
        }
        try {
            String simpleClassName = valueClassMap.get(String.valueOf(viewType));
            if (!TextUtils.isEmpty(simpleClassName)) {
                // The view class must sit in ONA_VIEW_PACKAGE, be named by the mapped simple name
                // plus View, and expose a public constructor taking only a Context.
                Class<?> onaClass = Class.forName(ONA_VIEW_PACKAGE + simpleClassName + "View");
                Constructor constructor = onaClass.getConstructor(Context.class);
                return (IONAView) constructor.newInstance(context);
            }
        } catch (Throwable e) {
            MTAReport.reportUserEvent("onaview_create_failed", new String[]{"viewType", String.valueOf(viewType)});
            MTAReport.reportUserEvent("debug_log", new String[]{"stack_trace", Log.getStackTraceString
                    (e)});
            LogUtils.logError(TAG, e.getMessage());
            remindException(e);
            return new ONAView(context, viewType, e.getMessage());
        }
        // Reached when the type has no mapped name: a plain ONAView is returned so the list still
        // gets a view.
        return new ONAView(context, viewType);
    }

    private static IONAView createLocalONAView(int viewType, Context context) {
        // With a null context no view is constructed and the fallback ONAView is returned.
        if (context != null) {
            try {
                switch (viewType) {
                    case 100003:
                        return new ThreeViewPermuteLayout(context);
                    case 100004:
                        return new SixViewPermuteLayout(context);
                    case 100005:
                        return new ManualPlayTelevisionView(context);
                    case 100006:
                        return new ONAFollowManualPlayTelevisionBoardView(context);
                    case 100007:
                        return new TelevisionBoardView2(context);
                    case 100008:
                        return new ONAPlainBoardView(context);
                    case 100009:
                        return new SearchHistoryView(context);
                    case 100010:
                        return new TrackTelevisionBoardView(context);
                    case 100011:
                        return new ONAYooTrackCardItem(context);
                    case 100012:
                        return new MyPickActorItem(context);
                    case 100013:
                        return new MyPickDividerItem(context);
                    // Three distinct types share one item view class.
                    case 100014:
                    case 100015:
                    case 100016:
                        return new MyPickTrackItem(context);
                    case 100017:
                        return new ONATemplateCategoryStyleB(context);
                    case 100018:
                        return new ONATemplateCategoryImageView(context);
                    case 100019:
                        return new ONATemplateCategoryStyleA(context);
                    case 100020:
                        return new ONATitleView(context);
                    case 100021:
                        return new ONASearchTitleView(context);
                    case 100022:
                        return new ONAIconTitleView(context);
                    case 100023:
                        return new PagerSnapView(context);
                    case 100024:
                        return new LoginChannelBannerView(context);
                }
            } catch (Throwable e) {
                MTAReport.reportUserEvent("debug_log", new String[]{"stack_trace", Log
                        .getStackTraceString(e)});
                LogUtils.logError(TAG + "_createLocalONAView", e.getMessage());
                remindException(e);
                return new ONAView(context, viewType, e.getMessage());
            }
        }
        // Also reached for any local type not listed in the switch.
        return new ONAView(context, viewType);
    }

    // 若为调试版本抛出异常，否则忽略
    private static void remindException(Throwable e) {
        if (DebugConfig.isDebugEnabled()) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the split line and split space views map back to a type, 3 and 44; null and every other
     * view give -1.
     */
    public static int getONAViewType(IONAView view) {
        if (view == null) {
            return -1;
        } else if (view instanceof ONASplitLineView) {
            return 3;
        } else if (view instanceof ONASplitSpaceView) {
            return 44;
        }
        return -1;
    }

    /**
     * duplicated is owned by the caller and updated in place so later pages can skip groups
     * already shown; passing null makes a throwaway set, so nothing carries over. A null lines
     * list returns an empty list without clearing the set.
     */
    public static ArrayList<ItemHolder> processResponse(ArrayList<TempletLine> lines, @Nullable HashSet<String>
            duplicated, boolean clearForNewData) {
        if (duplicated == null) {
            duplicated = new HashSet<>();
        }
        ArrayList<ItemHolder> itemHolders = new ArrayList<>();
        ArrayList<String> groups = new ArrayList<>();
        if (lines == null) {
            return itemHolders;
        }

        LogUtils.logInfoFormat(TAG, "template processResponse:" + lines);

        boolean isDuplicated = false;
        StringBuilder groupIds = new StringBuilder();
        groupIds.append("isNeedUnique = ");
        groupIds.append(clearForNewData);
        groupIds.append(", ");
        groupIds.append("duplicated groupId:");
        // Clearing first lets a fresh load reuse group ids from the previous load.
        if (clearForNewData) {
            duplicated.clear();
        }
        for (TempletLine line : lines) {
            // Lines without a group id are dropped here even though builderItemHolder alone would
            // accept them.
            if (line.groupId == null || line.item == null || line.item.data == null) {
                continue;
            }
            if (duplicated.contains(line.groupId)) {
                isDuplicated = true;
                groupIds.append(" ").append(line.groupId);
                continue;
            }
            ItemHolder itemHolder = builderItemHolder(line);
            if (itemHolder != null) {
                itemHolder.groupId = line.groupId;
                itemHolders.add(itemHolder);
                groups.add(line.groupId);
            }
        }
        // The skipped ids are gathered during the loop and logged once per call rather than per
        // line.
        if (isDuplicated) {
            LogUtils.logDebugFormat(TAG, "processResponse, " + groupIds.toString());
        }
        // Ids are added only after the loop, so the set reflects earlier calls alone: two lines
        // with group g in one response both produce holders, while g in the next call is skipped.
        // Only lines that produced a holder are recorded.
        duplicated.addAll(groups);
        return itemHolders;
    }

    /**
     * Same filtering and dedup as processResponse, including its update of duplicated; each holder
     * is wrapped in an ItemHolderProxy in the same order.
     */
    public static ArrayList<IItemHolder> publishProcessResponse(ArrayList<TempletLine> lines, HashSet<String>
            duplicated, boolean clearForNewData) {
        ArrayList<ItemHolder> itemHolders = processResponse(lines, duplicated, clearForNewData);
        ArrayList<IItemHolder> proxyItemHolders = new ArrayList<>();
        for (ItemHolder item : itemHolders) {
            proxyItemHolders.add(new ItemHolderProxy(item));
        }
        return proxyItemHolders;
    }
}
