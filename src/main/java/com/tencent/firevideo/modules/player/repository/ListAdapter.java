package com.tencent.firevideo.modules.player.repository;

/**
 * Base class for pageable list data sources
 */
public abstract class ListAdapter<T> extends NotifyingRepository<T> implements PageableList<T> {

}
