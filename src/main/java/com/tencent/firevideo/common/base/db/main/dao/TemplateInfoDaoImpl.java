/*
 * Implements TemplateInfoDao for the template_info table on a RoomDatabase. The constructor builds
 * one adapter or shared statement per write. Each write runs inside a transaction that rolls back
 * when the write throws. The boolean downloadFinished is stored as 1 or 0 and read back as true
 * for any non-zero value. The single finder matches on both templateId and templateVersion and
 * maps at most one row.
 */
package com.tencent.firevideo.common.base.db.main.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tencent.firevideo.common.base.db.main.entity.DbTemplateInfo;

import java.util.List;

public class TemplateInfoDaoImpl extends TemplateInfoDao {
	/**
	 * Database shared by all statements; its transactions wrap every write.
	 */
	private final RoomDatabase __db;

	/**
	 * Writes the six template_info columns; built once and reused.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfDbTemplateInfo;

	/**
	 * Deletes by id alone; the other fields of the passed entity are ignored.
	 */
	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbTemplateInfo;

	private final EntityDeletionOrUpdateAdapter __updateAdapterOfDbTemplateInfo;

	/**
	 * Reused compiled DELETE by templateId, acquired per deleteByTemplateId call.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteByTemplateId;

	/**
	 * The single-entity overrides only forward to the named helpers, which hold the transaction
	 * logic.
	 */
	@Override
	public int delete(DbTemplateInfo templateInfo) {
		return deleteTemplateInfo(templateInfo);
	}

	@Override
	public long insert(DbTemplateInfo templateInfo) {
		return insertTemplateInfo(templateInfo);
	}

	@Override
	public int update(DbTemplateInfo templateInfo) {
		return updateTemplateInfo(templateInfo);
	}

	public TemplateInfoDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfDbTemplateInfo = new EntityInsertionAdapter<DbTemplateInfo>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) lets an unsaved entity with id 0 be inserted with a NULL id,
				// leaving the key to the database; OR ABORT throws on a constraint conflict rather
				// than overwriting.
				return "INSERT OR ABORT INTO `template_info`(`id`,`templateId`,`templateVersion`,`templateMD5`,`downloadUrl`,`downloadFinished`) VALUES (nullif(?, 0),?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DbTemplateInfo value) {
				// Slots follow the column list: 1 id, 2 templateId, 3 templateVersion, 4
				// templateMD5, 5 downloadUrl, 6 downloadFinished; null strings bind NULL.
				stmt.bindLong(1, value.getId());
				if (value.getTemplateId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getTemplateId());
				}
				if (value.getTemplateVersion() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getTemplateVersion());
				}
				if (value.getTemplateMD5() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getTemplateMD5());
				}
				if (value.getDownloadUrl() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.getDownloadUrl());
				}
				final int _tmp;
				// SQLite has no boolean type, so true is stored as 1 and false as 0.
				_tmp = value.isDownloadFinished() ? 1 : 0;
				stmt.bindLong(6, _tmp);
			}
		};
		this.__deletionAdapterOfDbTemplateInfo = new EntityDeletionOrUpdateAdapter<DbTemplateInfo>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `template_info` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DbTemplateInfo value) {
				stmt.bindLong(1, value.getId());
			}
		};
		this.__updateAdapterOfDbTemplateInfo = new EntityDeletionOrUpdateAdapter<DbTemplateInfo>(__db) {
			@Override
			public String createQuery() {
				// Every column is rewritten, id to its own value, on the row whose id matches;
				// slot 7 feeds the WHERE clause.
				return "UPDATE OR ABORT `template_info` SET `id` = ?,`templateId` = ?,`templateVersion` = ?,`templateMD5` = ?,`downloadUrl` = ?,`downloadFinished` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DbTemplateInfo value) {
				stmt.bindLong(1, value.getId());
				if (value.getTemplateId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getTemplateId());
				}
				if (value.getTemplateVersion() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getTemplateVersion());
				}
				if (value.getTemplateMD5() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getTemplateMD5());
				}
				if (value.getDownloadUrl() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.getDownloadUrl());
				}
				final int _tmp;
				_tmp = value.isDownloadFinished() ? 1 : 0;
				stmt.bindLong(6, _tmp);
				stmt.bindLong(7, value.getId());
			}
		};
		this.__preparedStmtOfDeleteByTemplateId = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				String _query = "DELETE FROM template_info WHERE templateId = ?";
				return _query;
			}
		};
	}

	/**
	 * Returns the inserted row id; on failure the transaction ends unsuccessfully, leaving the
	 * table unchanged.
	 */
	public long insertTemplateInfo(DbTemplateInfo templateInfo) {
		__db.beginTransaction();
		try {
			long _result = __insertionAdapterOfDbTemplateInfo.insertAndReturnId(templateInfo);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public Long[] insert(List<DbTemplateInfo> templateInfos) {
		__db.beginTransaction();
		try {
			Long[] _result = __insertionAdapterOfDbTemplateInfo.insertAndReturnIdsArrayBox(templateInfos);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns the number of rows deleted by id, 0 if none matched.
	 */
	public int deleteTemplateInfo(DbTemplateInfo templateInfo) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __deletionAdapterOfDbTemplateInfo.handle(templateInfo);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public int delete(List<DbTemplateInfo> templateInfos) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __deletionAdapterOfDbTemplateInfo.handleMultiple(templateInfos);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns the number of rows updated by id, 0 when none matched.
	 */
	public int updateTemplateInfo(DbTemplateInfo templateInfo) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __updateAdapterOfDbTemplateInfo.handle(templateInfo);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public int update(List<DbTemplateInfo> templateInfos) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __updateAdapterOfDbTemplateInfo.handleMultiple(templateInfos);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public int deleteByTemplateId(String templateId) {
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTemplateId.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			if (templateId == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindString(_argIndex, templateId);
			}
			final int _result = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteByTemplateId.release(_stmt);
		}
	}

	@Override
	public DbTemplateInfo findByTemplateIdAndVersion(String templateId, String templateVersion) {
		// Both arguments must match; a null in either binds NULL, which never equals anything in
		// SQL, so null is returned.
		final String _sql = "SELECT * FROM template_info WHERE templateId = ? AND templateVersion = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
		int _argIndex = 1;
		if (templateId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, templateId);
		}
		_argIndex = 2;
		if (templateVersion == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, templateVersion);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			// Looks up column positions once by name; a missing column throws.
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("templateId");
			final int _cursorIndexOfTemplateVersion = _cursor.getColumnIndexOrThrow("templateVersion");
			final int _cursorIndexOfTemplateMD5 = _cursor.getColumnIndexOrThrow("templateMD5");
			final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
			final int _cursorIndexOfDownloadFinished = _cursor.getColumnIndexOrThrow("downloadFinished");
			final DbTemplateInfo _result;
			// Only the first matching row is mapped; no match yields null.
			if (_cursor.moveToFirst()) {
				_result = new DbTemplateInfo();
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_result.setId(_tmpId);
				final String _tmpTemplateId;
				_tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
				_result.setTemplateId(_tmpTemplateId);
				final String _tmpTemplateVersion;
				_tmpTemplateVersion = _cursor.getString(_cursorIndexOfTemplateVersion);
				_result.setTemplateVersion(_tmpTemplateVersion);
				final String _tmpTemplateMD5;
				_tmpTemplateMD5 = _cursor.getString(_cursorIndexOfTemplateMD5);
				_result.setTemplateMD5(_tmpTemplateMD5);
				final String _tmpDownloadUrl;
				_tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
				_result.setDownloadUrl(_tmpDownloadUrl);
				final boolean _tmpDownloadFinished;
				final int _tmp;
				// Any non-zero stored value reads as true; for example, 2 gives true and 0 gives
				// false.
				_tmp = _cursor.getInt(_cursorIndexOfDownloadFinished);
				_tmpDownloadFinished = _tmp != 0;
				_result.setDownloadFinished(_tmpDownloadFinished);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor and pooled query are freed even when reading throws.
			_cursor.close();
			_statement.release();
		}
	}
}
