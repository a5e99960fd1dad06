// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils), which no registry here serves: keeps plain
// objects in an SQLite table named after their class, one column a field, "id" the generated key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private static final String ID = "id";

	private final SQLiteOpenHelper helper;

	private DbUtils(DaoConfig config) {
		helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Each call builds a new instance with its own open helper, while xUtils 2 keeps one DbUtils
	 * per database name and returns that same instance on later calls.
	 */
	public static DbUtils create(DaoConfig config) {
		return new DbUtils(config);
	}

	/** Every stored entity in the order saved, or null while nothing of that type was ever saved. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor exists = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table(entityType) });
			boolean found = exists.moveToFirst();
			exists.close();
			if (!found) {
				return null;
			}
			List<T> list = new ArrayList<T>();
			Cursor c = db.query(table(entityType), null, null, null, null, null, ID);
			try {
				while (c.moveToNext()) {
					T entity = entityType.getDeclaredConstructor().newInstance();
					for (Field f : fields(entityType)) {
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i)) {
							Class<?> t = f.getType();
							f.set(entity, t == int.class || t == Integer.class ? (Object) c.getInt(i)
									: t == long.class || t == Long.class ? (Object) c.getLong(i) : c.getString(i));
						}
					}
					list.add(entity);
				}
			} finally {
				c.close();
			}
			return list;
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	/** Inserts entity as a new row; its id field is left to the database. */
	public void save(Object entity) throws DbException {
		try {
			SQLiteDatabase db = createTable(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (!f.getName().equals(ID)) {
					values.put(f.getName(), v == null ? null : String.valueOf(v));
				}
			}
			db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			createTable(entityType).delete(table(entityType), ID + " = ?", new String[] { String.valueOf(idValue) });
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private SQLiteDatabase createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (" + ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(type)) {
			if (!f.getName().equals(ID)) {
				Class<?> t = f.getType();
				boolean integer = t == int.class || t == Integer.class || t == long.class || t == Long.class;
				sql.append(", \"").append(f.getName()).append(integer ? "\" INTEGER" : "\" TEXT");
			}
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql.append(')').toString());
		return db;
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/** The instance fields that are stored, "id" among them. */
	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
