package com.tencent.firevideo.modules.publish.ui.composition.menu;

/**
 * A menu of the composition pages: the page shows and hides it and hears when its visibility is
 * about to change and has changed.
 */
public interface CompositionMenu {

    default void show() {
        showMenus();
    }

    default void hide() {
        hideMenus();
    }

    /**
     * Shows the menu's own panels; a menu that shows itself another way leaves this empty.
     */
    default void showMenus() {
    }

    default void hideMenus() {
    }

    default void onMenuShown() {
    }

    default void refreshMusicView() {
    }

    void setVisibilityChangedListener(MenuVisibilityListener listener);

    interface MenuVisibilityListener {
        void onVisibilityChanging(CompositionMenu menu, int visibility);

        void onVisibilityChanged(CompositionMenu menu, int visibility);
    }
}
