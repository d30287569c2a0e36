/*
 * A process-wide registry that lets two screens share one PreGetNextPageModel. pushModel stores a
 * model under a new integer key that the caller passes on. buildItems converts that model's
 * current data into ItemHolder rows for a given type and binds a listener that forwards later page
 * loads to a callback. popModel forgets the key. resolvePosition and adjustPosition translate
 * between a count of board rows and a raw index in the model's list for the types whose data are
 * ItemHolders, and pass the position through for the other types.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.transition.shared;

import android.util.SparseArray;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.ItemHolderConverter;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.listener.BaseModelListener;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.listener.ItemResponseListener;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.listener.PersonalResponseListener;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.listener.ResponseCallback;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.listener.TemplateResponseListener;
import com.tencent.firevideo.modules.bottompage.normal.base.viewtype.ViewTypeChecker;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUI;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserWork;
import com.tencent.qqlive.model.PreGetNextPageModel;

import java.util.ArrayList;

public class TransitionSynchronizeManager {

    private SparseArray<PreGetNextPageModel> models = new SparseArray<>();
    private SparseArray<BaseModelListener> adapters = new SparseArray<>();
    /**
     * Pre-incremented, so the first key is 1 and keys are not reused.
     */
    private int counter;

    public int pushModel(PreGetNextPageModel model) {
        LogUtils.logInfoFormat("TransitionSynchronizeManager", "pushShareModel=" + model.hashCode());
        models.put(++counter, model);
        return counter;
    }

    /**
     * Returns null for an unknown key or when the registry is empty.
     */
    public PreGetNextPageModel getModel(int model) {
        if (!MiscUtils.isEmpty(models)) {
            return models.get(model);
        }
        return null;
    }

    /**
     * Removes the listener entry without calling release on it; releaseAdapter is what unregisters
     * a listener.
     */
    public void popModel(int modelKey) {
        LogUtils.logInfoFormat("TransitionSynchronizeManager", "popShareModel");
        if (!MiscUtils.isEmpty(models)) {
            models.remove(modelKey);
            adapters.remove(modelKey);
        }
    }

    /**
     * For types 1, 4, 5 and 8, position is an ordinal among board rows and the result is that
     * row's raw index. Example: rows [board, other, board, board] with position 1 reach ordinal 0
     * at index 0 and ordinal 1 at index 2, so the result is 2. Types 2, 3, 6 and 7 return position
     * unchanged. Other types, a missing model, non-ItemHolder data or no matching ordinal give -1.
     */
    public int resolvePosition(int modelKey, int type, int position) {
        int targetPosition = -1;
        PreGetNextPageModel model = getModel(modelKey);
        if (!MiscUtils.isEmpty(models) && model != null) {
            switch (type) {
                case 1:
                case 4:
                case 5:
                case 8:
                    if (model.getDataList().size() > 0 && model.getDataList().get(0) instanceof ItemHolder) {
                        ArrayList<ItemHolder> holders = model.getDataList();
                        int ordinal = -1;
                        for (int i = 0; i < holders.size(); i++) {
                            ItemHolder holder = holders.get(i);
                            if (ViewTypeChecker.isBoardViewType(holder.viewType)) {
                                ordinal++;
                                if (ordinal == position) {
                                    targetPosition = i;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                case 3:
                case 6:
                case 7:
                    targetPosition = position;
                    break;
                default:
                    break;
            }
        }

        // Type 0 returns position even when no model is registered for the key.
        if (type == 0) {
            targetPosition = position;
        }
        return targetPosition;
    }

    /**
     * The reverse of resolvePosition for types 1, 4, 5 and 8: a raw index becomes the ordinal
     * among board rows. Types 2, 3, 6 and 7 keep position, as do 1, 4, 5 and 8 when the model is
     * missing, empty or not ItemHolder data; any other type gives 0.
     */
    public int adjustPosition(int modelKey, int viewType, int position) {
        switch (viewType) {
            case 1:
            case 4:
            case 5:
            case 8:
                PreGetNextPageModel model = getModel(modelKey);
                if (model != null
                        && !MiscUtils.isEmpty(model.getDataList())
                        && model.getDataList().get(0) instanceof ItemHolder) {
                    position = countVisibleBefore(position, model.getDataList());
                    return position;
                }
                break;
            case 2:
            case 3:
            case 6:
            case 7:
                break;
            default:
                return 0;
        }
        return position;
    }

    /**
     * @param modelKey 切换的数据对应的key
     */
    public ArrayList<ItemHolder> buildItems(int modelKey, int type, ResponseCallback callback) {
        // Returns null when the key is unknown or the model has no data. Otherwise it returns a
        // list, which is empty when the first element is not the class the type expects. Type 7 is
        // converted as ItemHolder data here.
        PreGetNextPageModel model = getModel(modelKey);
        if (model != null && !MiscUtils.isEmpty(model.getDataList())) {
            BaseModelListener modelListener = null;
            ArrayList<ItemHolder> holders = new ArrayList<>();
            switch (type) {
                case 1:
                case 4:
                case 5:
                case 7:
                case 8:
                    modelListener = new ItemResponseListener();
                    if (model.getDataList().get(0) instanceof ItemHolder) {
                        holders = ItemHolderConverter.convertBoardHolders(model.getDataList());
                    }
                    break;
                case 2:
                    modelListener = new PersonalResponseListener<>();
                    if (model.getDataList().get(0) instanceof UserWork) {
                        holders = ItemHolderConverter.fromUserWorks(model.getDataList());
                    }
                    break;
                case 3:
                    modelListener = new PersonalResponseListener<>();
                    if (model.getDataList().get(0) instanceof AttentUI) {
                        holders = ItemHolderConverter.fromAttentUis(model.getDataList());
                    }
                    break;
                case 6:
                    modelListener = new TemplateResponseListener();
                    if (model.getDataList().get(0) instanceof TelevisionBoard) {
                        holders = ItemHolderConverter.fromTelevisionBoards(model.getDataList());
                    }
                    break;
                default:
                    break;
            }

            // Any listener already stored under this key is unregistered first, so the registry
            // keeps at most one bound listener per key.
            if (modelListener != null) {
                releaseAdapter(modelKey);
                adapters.put(modelKey, modelListener);
                // Once registered with the model, each later page it loads reaches callback as
                // ItemHolder rows.
                modelListener.bindModel(model).setCallback(callback);
            }
            return holders;
        }
        return null;
    }

    public void releaseAdapter(int modelKey) {
        BaseModelListener adapter = adapters.get(modelKey);
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Counts the board rows at indexes 0 through position inclusive, minus one. Example: rows
     * [board, other, board, board] with position 2 give 1. A non-board row at position yields the
     * ordinal of the board row before it, or -1 when there is none. An empty list or an
     * out-of-range position also gives -1.
     */
    private int countVisibleBefore(int position, ArrayList<ItemHolder> holders) {
        int counter = -1;
        if (MiscUtils.isEmpty(holders) || position < 0 || position > holders.size() - 1) {
            return counter;
        }
        for (int i = 0; i <= position; i++) {
            ItemHolder holder = holders.get(i);
            if (ViewTypeChecker.isBoardViewType(holder.viewType)) {
                counter++;
            }
        }
        return counter;
    }

    private TransitionSynchronizeManager() {
    }

    public static TransitionSynchronizeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final TransitionSynchronizeManager INSTANCE = new TransitionSynchronizeManager();
    }

}
