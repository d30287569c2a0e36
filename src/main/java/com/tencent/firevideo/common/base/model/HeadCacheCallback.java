/*
 * Caches a ResponseHead on disk under a key chosen by the subclass. The cache interface methods
 * forward to loadHead and saveHead, which read and write the struct through JceUtils.
 */
package com.tencent.firevideo.common.base.model;

import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.qqlive.model.IModelCacheCallback;
import com.tencent.qqlive.route.jce.ResponseHead;

public abstract class HeadCacheCallback implements IModelCacheCallback {
    @Override
    public Object loadDataFromDisk() {
        return loadHead();
    }

    @Override
    public void writeDataToDisk(Object obj) {
        // The cast throws ClassCastException for anything that is not a ResponseHead.
        saveHead((ResponseHead) obj);
    }

    protected abstract String getCacheKey();

    public ResponseHead loadHead() {
        ResponseHead head = new ResponseHead();
        // A fresh head is filled from the file; if the read fails, null is returned so callers
        // treat the cache as empty.
        if (JceUtils.readFromFile(head, getCacheKey())) {
            return head;
        }
        return null;
    }

    public void saveHead(ResponseHead head) {
        // A null head is skipped, leaving any existing file untouched.
        if (head != null) {
            JceUtils.writeToFile(head, getCacheKey());
        }
    }
}
