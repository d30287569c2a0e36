/*
 * Adds a request for the next page of a paged model to the base contract.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.presenter;

public interface ISeriesSinglePresenter<T> extends IBaseSeriesPresenter<T> {

    void loadNextPage();
}
