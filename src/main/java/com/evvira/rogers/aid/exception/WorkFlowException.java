package com.evvira.rogers.aid.exception;

/**
 * A failure of the work-flow at the given work progress.
 */
public class WorkFlowException extends RuntimeException {
    private final int workProgress;

    public WorkFlowException(int workProgress, String message) {
        super(message);
        this.workProgress = workProgress;
    }

    public WorkFlowException(int workProgress, Throwable cause) {
        super(cause);
        this.workProgress = workProgress;
    }

    public WorkFlowException(int workProgress, String message, Throwable cause) {
        super(message, cause);
        this.workProgress = workProgress;
    }

    public int getWorkProgress() {
        return workProgress;
    }
}
