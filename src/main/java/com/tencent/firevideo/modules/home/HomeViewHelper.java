/*
 * Static hooks that take a HomeView; both have empty bodies, so calls do nothing.
 */
package com.tencent.firevideo.modules.home;

public abstract class HomeViewHelper {

    public static void attachView(HomeView view) {
    }

    public static void setViewActive(HomeView view, boolean active) {
    }


}
