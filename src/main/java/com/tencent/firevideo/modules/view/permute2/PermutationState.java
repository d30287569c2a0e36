package com.tencent.firevideo.modules.view.permute2;

/**
 * A null ViewState leaves that child's layout unchanged.
 */
public abstract class PermutationState {
    /**
     * @param viewIndex The view's index in its parent
     * @return The {@link ViewState} to be applied
     */
    public abstract ViewState getViewState(int viewIndex);
}
