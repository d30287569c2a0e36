/*
 * Sends home-screen lifecycle events to the registered HomeView components through the base
 * dispatcher's first to fifth events. Playing state and block end go out as codes 6 and 7.
 */
package com.tencent.firevideo.modules.home;

import com.tencent.firevideo.common.base.notify.EventDispatcher;

public class HomePresenter extends EventDispatcher<HomeView> {

    public void addComponent(HomeView component) {
        addListener(component);
    }

    public void start() {
        dispatchFirst();
    }

    public void resume() {
        dispatchSecond();
    }

    public void onWindowFocus() {
        dispatchThird();
    }

    public void pause() {
        dispatchFourth();
    }

    public void destroy() {
        dispatchFifth();
    }

    public void release() {
        clearListeners();
    }

    public void setPlaying(boolean playing) {
        dispatch(6, playing);
    }

    public void endBlock() {
        dispatch(7, null);
    }

    @Override
    protected void notifyListener(HomeView homeView, int what, Object data) {
        // The base handling runs first; codes 6 and 7 are then mapped to HomeView calls, and code
        // 6 needs a non-null Boolean.
        super.notifyListener(homeView, what, data);
        switch (what) {
            case 6:
                homeView.setPlaying((Boolean) data);
                break;
            case 7:
                homeView.onBlockEnd();
                break;
        }
    }
}
