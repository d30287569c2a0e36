package com.tencent.firevideo.modules.publish.ui.clipsingle;

/**
 * The clip page of a clip that is not advanced (see {@link ClipModel#isAdvancedClip()}): the same
 * page, whose presenter reads the clip model it is given and offers only what that clip allows.
 */
public class ClipSimpleFragment extends ClipFragment {
}
