/*
 * Picks a template by its numeric type and holds a shared bind hook.
 */
package com.tencent.firevideo.common.component.dialog.template;

import android.view.View;

public abstract class DialogTemplateFactory {

    /**
     * 0 gives PlainTemplate, 1 gives ButtonTemplate, and any other value gives PlainTemplate.
     */
    public static DialogTemplate create(int type) {
        switch (type) {
            case 0:
                return new PlainTemplate();
            case 1:
                return new ButtonTemplate();
        }

        return new PlainTemplate();
    }

    public static void bind(final DialogTemplate template, final View targetView) {

    }
}
