/*
 * Describes a draft index that can add, delete, look up and list VideoDraft entries, plus builders
 * that change a draft's cover and duration or delete it, each finished by a call that returns a
 * boolean.
 */
package com.tencent.firevideo.publish.template.draft;

import java.util.List;

/**
 * 草稿索引接口
 */
public interface IDraftIndex {

    interface UpdateBuilder {
        UpdateBuilder setCover(String coverPath);

        UpdateBuilder setDuration(long duration);

        boolean update();
    }

    UpdateBuilder updateBuilder(String draftPath);

    interface DeleteBuilder {
        boolean delete();
    }

    DeleteBuilder deleteBuilder(String draftPath);

    boolean add(VideoDraft draft);

    boolean delete(VideoDraft videoDraft);

    VideoDraft getVideoDraft(String draftPath);

    List<VideoDraft> getVideoDraftList();
}
