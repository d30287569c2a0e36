/*
 * Implements ProductDao over a RoomDatabase for the product table. The constructor builds one
 * adapter or shared statement per write operation. Each write method then opens a transaction,
 * runs its adapter, marks the transaction successful and ends it in finally, so an exception
 * thrown part-way rolls back everything that call wrote. The single-entity BaseDao overrides
 * forward to the insertProduct, deleteProduct and updateProduct helpers. The two finders run
 * pooled RoomSQLiteQuery objects and copy each cursor row, column by column, into a new DbProduct.
 * They close the cursor and release the query in finally.
 */
package com.tencent.firevideo.common.base.db.main.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.tencent.firevideo.common.base.db.main.entity.DbProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductDaoImpl extends ProductDao {
	/**
	 * Database that every statement compiles against and whose transactions bracket each write.
	 */
	private final RoomDatabase __db;

	/**
	 * Inserts a DbProduct by binding its ten fields; built once in the constructor and reused for
	 * every insert.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfDbProduct;

	/**
	 * Deletes a product row matched by its id only; the other fields of the passed entity are
	 * ignored.
	 */
	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDbProduct;

	private final EntityDeletionOrUpdateAdapter __updateAdapterOfDbProduct;

	/**
	 * Single compiled DELETE by productId, acquired and released around each deleteByProductId
	 * call.
	 */
	private final SharedSQLiteStatement __preparedStmtOfDeleteByProductId;

	@Override
	public int delete(DbProduct product) {
		return deleteProduct(product);
	}

	@Override
	public long insert(DbProduct product) {
		return insertProduct(product);
	}

	@Override
	public int update(DbProduct product) {
		return updateProduct(product);
	}

	public ProductDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfDbProduct = new EntityInsertionAdapter<DbProduct>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so an entity not yet saved is inserted
				// without an explicit key and key assignment is left to the database; any other id
				// is written as given. OR ABORT makes a duplicate key or other constraint conflict
				// throw instead of replacing the existing row.
				return "INSERT OR ABORT INTO `product`(`id`,`productId`,`userId`,`vid`,`step`,`status`,`errorMsg`,`imgPath`,`imgUrl`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DbProduct value) {
				// Bind slots follow the column order in the SQL above, from 1 for id to 10 for
				// title. Nullable strings get bindNull, while step and status, read as primitives,
				// are always bound as numbers.
				stmt.bindLong(1, value.getId());
				if (value.getProductId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getProductId());
				}
				if (value.getUserId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getUserId());
				}
				if (value.getVid() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getVid());
				}
				stmt.bindLong(5, value.getStep());
				stmt.bindLong(6, value.getStatus());
				if (value.getErrorMsg() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getErrorMsg());
				}
				if (value.getImgPath() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.getImgPath());
				}
				if (value.getImgUrl() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getImgUrl());
				}
				if (value.getTitle() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, value.getTitle());
				}
			}
		};
		this.__deletionAdapterOfDbProduct = new EntityDeletionOrUpdateAdapter<DbProduct>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `product` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DbProduct value) {
				stmt.bindLong(1, value.getId());
			}
		};
		this.__updateAdapterOfDbProduct = new EntityDeletionOrUpdateAdapter<DbProduct>(__db) {
			@Override
			public String createQuery() {
				// Sets every column, including id to its own value, on the row whose id equals the
				// entity's id; an entity whose id matches no row updates nothing and counts as 0.
				return "UPDATE OR ABORT `product` SET `id` = ?,`productId` = ?,`userId` = ?,`vid` = ?,`step` = ?,`status` = ?,`errorMsg` = ?,`imgPath` = ?,`imgUrl` = ?,`title` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, DbProduct value) {
				stmt.bindLong(1, value.getId());
				if (value.getProductId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getProductId());
				}
				if (value.getUserId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getUserId());
				}
				if (value.getVid() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getVid());
				}
				stmt.bindLong(5, value.getStep());
				stmt.bindLong(6, value.getStatus());
				if (value.getErrorMsg() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getErrorMsg());
				}
				if (value.getImgPath() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.getImgPath());
				}
				if (value.getImgUrl() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getImgUrl());
				}
				if (value.getTitle() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, value.getTitle());
				}
				// Slot 11 feeds the WHERE clause; slot 1 binds the same id, so the key itself
				// never changes.
				stmt.bindLong(11, value.getId());
			}
		};
		this.__preparedStmtOfDeleteByProductId = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				String _query = "DELETE FROM product WHERE productId = ?";
				return _query;
			}
		};
	}

	/**
	 * Returns the new row id from insertAndReturnId; a constraint failure throws before
	 * setTransactionSuccessful, so endTransaction rolls the insert back.
	 */
	public long insertProduct(DbProduct product) {
		__db.beginTransaction();
		try {
			long _result = __insertionAdapterOfDbProduct.insertAndReturnId(product);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public Long[] insert(List<DbProduct> products) {
		__db.beginTransaction();
		try {
			Long[] _result = __insertionAdapterOfDbProduct.insertAndReturnIdsArrayBox(products);
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns the number of rows whose id matched, 0 when none did.
	 */
	public int deleteProduct(DbProduct product) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __deletionAdapterOfDbProduct.handle(product);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public int delete(List<DbProduct> products) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __deletionAdapterOfDbProduct.handleMultiple(products);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	/**
	 * Returns the count of rows rewritten, 0 if the id is not stored.
	 */
	public int updateProduct(DbProduct product) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __updateAdapterOfDbProduct.handle(product);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public int update(List<DbProduct> products) {
		__db.beginTransaction();
		try {
			int _total = 0;
			_total += __updateAdapterOfDbProduct.handleMultiple(products);
			__db.setTransactionSuccessful();
			return _total;
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public int deleteByProductId(String productId) {
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductId.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			if (productId == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindString(_argIndex, productId);
			}
			final int _result = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteByProductId.release(_stmt);
		}
	}

	@Override
	public DbProduct findByProductId(String productId) {
		// Reads outside any transaction. A null productId binds NULL, which matches no row, so the
		// result is null.
		final String _sql = "SELECT * FROM product WHERE productId = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (productId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, productId);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			// Column indexes are resolved once by name before any row is read;
			// getColumnIndexOrThrow fails if the result lacks a column.
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
			final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
			final int _cursorIndexOfVid = _cursor.getColumnIndexOrThrow("vid");
			final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
			final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
			final int _cursorIndexOfErrorMsg = _cursor.getColumnIndexOrThrow("errorMsg");
			final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
			final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
			final DbProduct _result;
			// Only the first row is read: an unmatched productId returns null, and if several rows
			// share it, just one of them comes back.
			if (_cursor.moveToFirst()) {
				_result = new DbProduct();
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_result.setId(_tmpId);
				final String _tmpProductId;
				_tmpProductId = _cursor.getString(_cursorIndexOfProductId);
				_result.setProductId(_tmpProductId);
				final String _tmpUserId;
				_tmpUserId = _cursor.getString(_cursorIndexOfUserId);
				_result.setUserId(_tmpUserId);
				final String _tmpVid;
				_tmpVid = _cursor.getString(_cursorIndexOfVid);
				_result.setVid(_tmpVid);
				final int _tmpStep;
				_tmpStep = _cursor.getInt(_cursorIndexOfStep);
				_result.setStep(_tmpStep);
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				_result.setStatus(_tmpStatus);
				final String _tmpErrorMsg;
				_tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
				_result.setErrorMsg(_tmpErrorMsg);
				final String _tmpImgPath;
				_tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
				_result.setImgPath(_tmpImgPath);
				final String _tmpImgUrl;
				_tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
				_result.setImgUrl(_tmpImgUrl);
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_result.setTitle(_tmpTitle);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed and the pooled query released even if a read throws.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public List<DbProduct> findByUserId(String userId) {
		// Returns an empty list, never null, when the user has no products; rows come back in
		// ascending id order. A null userId matches nothing.
		final String _sql = "SELECT * FROM product WHERE userId = ? ORDER BY id";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (userId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, userId);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
			final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
			final int _cursorIndexOfVid = _cursor.getColumnIndexOrThrow("vid");
			final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
			final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
			final int _cursorIndexOfErrorMsg = _cursor.getColumnIndexOrThrow("errorMsg");
			final int _cursorIndexOfImgPath = _cursor.getColumnIndexOrThrow("imgPath");
			final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("imgUrl");
			final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
			// Sized to the cursor's row count so the list does not grow while filling.
			final List<DbProduct> _result = new ArrayList<DbProduct>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final DbProduct _item;
				_item = new DbProduct();
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_item.setId(_tmpId);
				final String _tmpProductId;
				_tmpProductId = _cursor.getString(_cursorIndexOfProductId);
				_item.setProductId(_tmpProductId);
				final String _tmpUserId;
				_tmpUserId = _cursor.getString(_cursorIndexOfUserId);
				_item.setUserId(_tmpUserId);
				final String _tmpVid;
				_tmpVid = _cursor.getString(_cursorIndexOfVid);
				_item.setVid(_tmpVid);
				final int _tmpStep;
				_tmpStep = _cursor.getInt(_cursorIndexOfStep);
				_item.setStep(_tmpStep);
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				_item.setStatus(_tmpStatus);
				final String _tmpErrorMsg;
				_tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
				_item.setErrorMsg(_tmpErrorMsg);
				final String _tmpImgPath;
				_tmpImgPath = _cursor.getString(_cursorIndexOfImgPath);
				_item.setImgPath(_tmpImgPath);
				final String _tmpImgUrl;
				_tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
				_item.setImgUrl(_tmpImgUrl);
				final String _tmpTitle;
				_tmpTitle = _cursor.getString(_cursorIndexOfTitle);
				_item.setTitle(_tmpTitle);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
