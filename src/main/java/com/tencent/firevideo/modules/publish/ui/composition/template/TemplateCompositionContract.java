package com.tencent.firevideo.modules.publish.ui.composition.template;

/**
 * The template editor's menu follows the editor: the player, the seek bar and the template's
 * items as they change.
 */
public interface TemplateCompositionContract {

    /**
     * The menu is one of the parts of the screen that follow the editor.
     */
    interface TemplateCompositionView extends TemplateContract.Listener {
    }

    interface TemplateCompositionPresenter {
        /**
         * The view follows the editor from now on.
         */
        void attachView(TemplateCompositionView view);
    }
}
