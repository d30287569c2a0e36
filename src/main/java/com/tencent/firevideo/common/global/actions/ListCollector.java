/*
 * A Consumer that casts each accepted value to a List and appends all its elements to the
 * ArrayList given to of. A value that is not a List throws ClassCastException. The private
 * constructor means instances come only from of.
 */
package com.tencent.firevideo.common.global.actions;

import com.tencent.firevideo.common.utils.Consumer;

import java.util.ArrayList;
import java.util.List;

final class ListCollector implements Consumer {
    private final ArrayList target;

    private ListCollector(ArrayList target) {
        this.target = target;
    }

    static Consumer of(ArrayList target) {
        return new ListCollector(target);
    }

    @Override
    public void accept(Object value) {
        target.addAll((List) value);
    }
}
