/*
 * A seek bar whose progress drawable is a SectionProgressDrawable, plus the index of the selected
 * section, where -1 means none. setSections rebuilds the drawable and then re-applies the
 * remembered selection. setSection, clearSection and reset keep the drawable's selection and
 * currentSection in step.
 */
package com.tencent.firevideo.modules.publish.ui.view.sectionseekbar;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class SectionSeekBar extends AppCompatSeekBar {

    SectionProgressDrawable drawable;

    /**
     * -1 means no section is selected; setSections uses this value to decide whether to restore a
     * selection.
     */
    private int currentSection = -1;

    public SectionSeekBar(Context context) {
        super(context);
        initDrawable();
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public SectionSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable();
    }

    private void initDrawable() {
        drawable = new SectionProgressDrawable(getContext());
        setProgressDrawable(drawable);
    }

    public void setSection(int section){
        drawable.setSelectedSection(section);
        currentSection = section;
    }

    public void setSections(int ... sections) {
        // Each call builds and installs a fresh drawable, so section bounds from an earlier call
        // are dropped.
        initDrawable();
        drawable.setSections(sections);
        // 重新创建 drawable 后恢复之前选中的分段
        if(currentSection != -1){
            setSection(currentSection);
        }
    }

    public void clearSection() {
        drawable.setSelectedSection(-1);
        currentSection = -1;
    }

    public void seekTo(int position) {
        setProgress(position);
    }

    /**
     * Back to the start with no section selected.
     */
    public void reset() {
        // Progress is set back to 0 first, and then the drawable's selection and currentSection
        // are both cleared to -1.
        setProgress(0);
        clearSection();
    }
}
