/*
 * Exposes one read channel to other apps through a ContentProvider: getType treats the last path
 * segment of the URI as a numeric command and returns a string result in place of a MIME type.
 * Commands 1 to 3 read a b_2 record from g, and commands 2 and 3 blank three of its fields before
 * returning its toString text. The query, insert, update and delete methods do no work and return
 * null or 0.
 */
package com.tencent.mid.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tencent.mid.b.g;

public class MidProvider extends ContentProvider {

    public MidProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // For a URI ending in "/2" the command is "2"; a URI with no path segments gives null
        // here.
        String command = uri.getLastPathSegment();
        String result = null;
        b_2 midEntity = null;

        Context context = getContext().getApplicationContext();
        Log.i("MID", context.getPackageName() + ":MidProvider receive cmd:" + command);
        // Returns "-1" whenever com.tencent.mid.c.a_2.e returns true for the command, before any
        // parsing is tried.
        if (com.tencent.mid.c.a_2.e(command)) {
            return "-1";
        }

        try {
            // A non-numeric command such as "abc" makes parseInt throw NumberFormatException,
            // which the catch turns into "-2". An unknown number gives an empty string, and a null
            // record leaves the result null.
            switch (Integer.parseInt(command)) {
                case 1:
                    midEntity = g.a(context).h();

                    if (midEntity != null) {
                        result = midEntity.d();
                    }
                    break;
                case 2:
                    midEntity = g.a(context).h();

                    if (midEntity != null) {
                        // Three fields are set to empty strings before toString, so the returned
                        // text carries them blank.
                        midEntity.c("");
                        midEntity.d("");
                        midEntity.e("");
                        result = midEntity.toString();
                    }
                    break;
                case 3:
                    midEntity = g.a(context).c();

                    if (midEntity != null) {
                        midEntity.c("");
                        midEntity.d("");
                        midEntity.e("");
                        result = midEntity.toString();
                    }
                    break;
                default:
                    result = "";
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = "-2";
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
