/*
 * Static list helpers: an index bounds check, a copying sublist with a bounded end, and a linear
 * search for the first item whose extracted vid matches.
 */
package com.tencent.firevideo.modules.player.repository;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {

    /**
     * True only for 0 through size - 1, so an empty collection always gives false.
     */
    public static boolean isValidIndex(final int index, @NonNull final Collection collection) {
        return 0 <= index && index < collection.size();
    }

    /**
     * 取list某些项，不会改变原来list
     * @param start 开始的角标
     * @param count 选择多少项
     * @param list  目标list
     * @return 抽出的sublist
     */
    public static <T> List<T> subList(final int start, final int count, @NonNull final List<T> list) {
        if (isValidIndex(start, list)) {
            // The end index start + count goes through MiscUtils.clampInt with bounds start and
            // list.size(). The result is a new ArrayList, so changing it leaves the source list
            // untouched. A start equal to list.size() counts as invalid and yields an empty list.
            return new ArrayList<>(list.subList(start, MiscUtils.clampInt(start + count, start, list.size())));
        } else {
            return new ArrayList<>();
        }
    }

    public static int indexOfVid(@NonNull ListDataSource source, String vid) {
        for (int i = 0, size = source.size(); i < size; i++) {
            // TextUtils.equals treats two nulls as equal, so a null vid matches the first item
            // whose extracted vid is null; no match returns -1.
            if (TextUtils.equals(PlayerUtilsFactory.extractVid(source.getItemOrNull(i)), vid)) {
                return i;
            }
        }
        return -1;
    }

}
