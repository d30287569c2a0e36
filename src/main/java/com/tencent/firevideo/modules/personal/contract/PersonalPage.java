/*
 * Marker type for personal pages that adds nothing to PersonalView; the PersonalViewUtils helpers
 * take it as their argument.
 */
package com.tencent.firevideo.modules.personal.contract;

public interface PersonalPage extends PersonalView {
}
