package com.evvira.rogers.aid.workflow;

import com.evvira.rogers.aid.exception.InvalidWorkerTagException;

public interface IVPluginWorkerFactory {
    IVPluginWorker nextWorker(IVPluginWorker worker, int nextWorkProgress) throws InvalidWorkerTagException;
}
