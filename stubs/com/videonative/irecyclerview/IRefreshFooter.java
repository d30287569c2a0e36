// Stand-in for the refreshable list's footer contract: the list moves its footer between loading, hidden and end states.
package com.videonative.irecyclerview;

public interface IRefreshFooter {
    void goToLoading();

    void goToGone();

    void goToTheEnd();
}
