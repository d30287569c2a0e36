/*
 * A Consumer that adds each object it accepts to the ArraySet it wraps; Sets uses it as the sink
 * when filling a new set.
 */
package com.tencent.firevideo.common.utils.collection;

import android.support.v4.util.ArraySet;

import com.tencent.firevideo.common.utils.Consumer;

final class SetAdder implements Consumer {

    private final ArraySet set;

    private SetAdder(ArraySet set) {
        this.set = set;
    }

    static Consumer create(ArraySet set) {
        return new SetAdder(set);
    }

    @Override
    public void accept(Object obj) {
        //noinspection unchecked
        set.add(obj);
    }
}
