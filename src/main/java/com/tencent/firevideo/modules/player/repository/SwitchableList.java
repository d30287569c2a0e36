/*
 * Keeps two PageableLists and points the inherited DelegatingRepository at one of them each time
 * switchTo runs. This constructor does not call setDataSource, so it selects neither list itself.
 */
package com.tencent.firevideo.modules.player.repository;

/**
 * 可以在两个 {@link PageableList} 之间切换底层List的Repository
 */
public class SwitchableList<T> extends DelegatingRepository<T> {

    private PageableList<T> first;
    private PageableList<T> second;

    public SwitchableList(final PageableList<T> first, final PageableList<T> second) {
        this.first = first;
        this.second = second;
    }

    /**
     * 切换底层List
     * @param switchSecond 切换到第二个list时为true，否则为false
     */
    public void switchTo(boolean switchSecond) {
        if (switchSecond) {
            setDataSource(second);
        } else {
            setDataSource(first);
        }
    }

}
