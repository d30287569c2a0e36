/*
 * Generic Room DAO operations on one entity or a list: inserts return the new row ids, while
 * updates and deletes return the number of rows affected.
 */
package com.tencent.qqlive.database.dao;

import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Update;

import java.util.List;

public interface BaseDao<T> {
    @Insert
    long insert(T t);

    @Insert
    Long[] insert(List<T> t);    

    @Update
    int update(T t);
    
    @Update
    int update(List<T> t);

    @Delete
    int delete(T t);
    
    @Delete
    int delete(List<T> t);
}
