/*
 * Generic base for a tab: it holds the Bundle passed to the fragment it creates and a data value
 * of type D that is set after construction. Subclasses implement createTab to build the V object.
 */
package com.tencent.firevideo.modules.yooaggre.tab;

import android.os.Bundle;

/**
 * TabItem2是自己重新定义的, 用来和nav的
 * {@link com.tencent.firevideo.modules.view.RecyclerHorizontalScrollNav.TabItem}相区分的结构.
 * <p>
 * 子类负责创建对应的tab.
 */
public abstract class TabItem2<D, V> {
    protected Bundle arguments;
    private D data;

    public TabItem2(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setData(D data) {
        this.data = data;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public abstract V createTab();

}
