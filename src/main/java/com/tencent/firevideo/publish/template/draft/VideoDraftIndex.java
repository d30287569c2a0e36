/*
 * Keeps VideoDraft entries in an in-memory list in insertion order and finds them by a linear scan
 * on product id. Deletion goes through that same lookup, and the list is handed out directly to
 * callers. The update builder's setters return the builder itself so calls can be chained before
 * update().
 */
package com.tencent.firevideo.publish.template.draft;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class VideoDraftIndex implements IDraftIndex {
    /**
     * Backing list returned as-is by getVideoDraftList, so callers that change it change the
     * index.
     */
    private List<VideoDraft> videoDraftList = new ArrayList<>();

    public VideoDraftIndex() {
    }

    @Override
    public boolean add(@NonNull VideoDraft draft) {
        // Appends without checking for an existing product id, so the same id can appear twice,
        // and getVideoDraft then returns the earlier entry.
        return videoDraftList.add(draft);
    }

    @Override
    public boolean delete(@NonNull VideoDraft videoDraft) {
        VideoDraft find = getVideoDraft(videoDraft.getProductId());
        // Returns true when no stored draft has that product id, so an absent draft counts as
        // deleted; otherwise it reports whether removing the matched entry succeeded.
        return find == null || videoDraftList.remove(find);
    }

    @Override
    public VideoDraft getVideoDraft(String productId) {
        // Scans in insertion order and returns the first draft whose stored product id equals the
        // argument, or null when none matches.
        for (VideoDraft videoDraft : videoDraftList)
            if (videoDraft.getProductId().equals(productId)) return videoDraft;
        return null;
    }

    @Override
    public List<VideoDraft> getVideoDraftList() {
        // Returns the live backing list, not a copy.
        return videoDraftList;
    }

    @Override
    public UpdateBuilder updateBuilder(String draftPath) {
        return new Update(draftPath);
    }

    @Override
    public DeleteBuilder deleteBuilder(String draftPath) {
        return null;
    }

    private class Update implements UpdateBuilder {

        String templateId;

        Update(String templateId) {
            this.templateId = templateId;
        }

        @Override
        public Update setDuration(long durationMs) {
            return this;
        }

        @Override
        public Update setCover(String coverPath) {
            return this;
        }

        @Override
        public boolean update() {
            return false;
        }
    }

    private class Delete implements DeleteBuilder {
        String templateId;

        Delete(String templateId) {
            this.templateId = templateId;
        }

        @Override
        public boolean delete() {
            return false;
        }
    }

}
