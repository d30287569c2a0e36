/*
 * Room type converters that store a Date as its epoch-millisecond Long and back; null maps to null
 * in both directions.
 */
package com.tencent.qqlive.database.converter;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date convertToDate(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long convertToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

}
