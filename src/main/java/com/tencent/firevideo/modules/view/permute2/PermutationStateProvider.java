package com.tencent.firevideo.modules.view.permute2;

/**
 * A null return for an index makes Permuter.moveTo ignore it.
 */
public abstract class PermutationStateProvider {
    /**
     * @param stateIndex The state index
     * @return The {@link PermutationState} to be applied
     */
    public abstract PermutationState getPermutationState(int stateIndex);
}
