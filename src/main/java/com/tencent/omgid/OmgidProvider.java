/*
 * Exposes the stored identifier to other processes through a ContentProvider whose only working
 * method is getType. The insert, query, update and delete methods do nothing and return null or
 * zero.
 */
package com.tencent.omgid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.omgid.model.OmgidHolder;
import com.tencent.omgid.store.LocalStore;
import com.tencent.omgid.util.Logger2;

public class OmgidProvider extends ContentProvider {

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * The last path segment selects the item, and only 1 is supported. For it, the store is loaded
	 * synchronously if no holder is in memory, and the omgid item's toString is returned. Any
	 * other number, a non-numeric segment (its NumberFormatException is caught) or a missing item
	 * yields an empty string.
	 */
	@Override
	public String getType(Uri uri) {
		final String type = uri.getLastPathSegment();
		Logger2.debug("uri : " + type);
		if(getContext().getApplicationContext() == null) {
			Logger2.warn("getType , context is null");
			return "";
		}
		if (TextUtils.isEmpty(type)) {
			return "";
		}
		try {
			int id = Integer.parseInt(type);
			switch (id) {
				case 1:
					if (OmgidHolder.instance == null) {
						LocalStore.getInstance(getContext()).load(getContext(), false);
					}
					if (OmgidHolder.instance == null) {
						return "";
					} else {
						final OmgidHolder holder = OmgidHolder.instance;
						if (holder.omgidItem != null) {
							return holder.omgidItem.toString();
						}
					}
					break;
				default:
					Logger2.error("not support type "+ type);
					break;
			}
		} catch(Throwable t) {
			Logger2.error("getType", t);
		}

		return "";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * No work is done at creation; the store is loaded only when a getType call needs it.
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	        String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
	        String[] selectionArgs) {
		return 0;
	}

}
