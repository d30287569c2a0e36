package com.evvira.rogers.aid.exception;

/**
 * No worker stands for the asked work progress.
 */
public class InvalidWorkerTagException extends Exception {
    public InvalidWorkerTagException(int workProgress) {
        super("invalid worker progress " + workProgress);
    }
}
