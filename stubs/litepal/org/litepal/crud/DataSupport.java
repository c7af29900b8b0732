// Stand-in replacement of the LitePal ORM, written for this project over android.database.sqlite.
// A bean extends DataSupport; its table is its simple class name (lower case), its columns are its
// fields (and its superclasses' up to DataSupport) of types String, int, long, float, double,
// boolean, short (or their wrappers) and java.util.Date (stored as a long). Other fields are not
// stored. The row id is the column "id"; an int or long field "id" gets it. Tables are created at
// first use and gain columns when a bean gains fields. Values always go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class DataSupport {

	private transient long baseObjId;

	private static final Map<Class<?>, String> TYPES = new HashMap<>();
	private static final Map<Class<?>, Meta> METAS = new HashMap<>();
	private static final Set<Class<?>> TABLES = new HashSet<>();
	private static SQLiteDatabase tablesOf;

	static {
		for (Class<?> c : new Class<?>[]{String.class})
			TYPES.put(c, "TEXT");
		for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, short.class,
				Short.class, boolean.class, Boolean.class, Date.class})
			TYPES.put(c, "INTEGER");
		for (Class<?> c : new Class<?>[]{float.class, Float.class, double.class, Double.class})
			TYPES.put(c, "REAL");
	}

	/** How a bean class maps to its table. */
	private static class Meta {
		String table;
		Field id;
		List<Field> cols = new ArrayList<>();
	}

	// ---------------------------------------------------------------- instance members

	public boolean isSaved() {
		return baseObjId > 0;
	}

	/** Forgets the saved row, so the next save() inserts a new one. */
	public void clearSavedState() {
		baseObjId = 0;
	}

	/** Inserts this object, or updates its row when it is already saved. False when that fails. */
	public boolean save() {
		synchronized (LitePal.class) {
			try {
				saveThrows();
				return true;
			} catch (Exception e) {
				Log.e("LitePal", "save failed", e);
				return false;
			}
		}
	}

	private void saveThrows() throws Exception {
		Meta m = meta(getClass());
		SQLiteDatabase db = db(getClass());
		ContentValues cv = values();
		if (isSaved() && db.update(q(m.table), cv, "\"id\" = ?", new String[]{"" + baseObjId}) > 0)
			return;
		long id = db.insertOrThrow(q(m.table), q("id"), cv);
		baseObjId = id;
		if (m.id != null)
			m.id.set(this, m.id.getType() == int.class || m.id.getType() == Integer.class ? (Object) (int) id : id);
	}

	/** Deletes this object's row; it is then no longer saved. */
	public int delete() {
		synchronized (LitePal.class) {
			if (!isSaved())
				return 0;
			int n = delete(getClass(), baseObjId);
			baseObjId = 0;
			return n;
		}
	}

	/** The column values of this object's fields. */
	private ContentValues values() throws Exception {
		ContentValues cv = new ContentValues();
		for (Field f : meta(getClass()).cols) {
			Object v = f.get(this);
			if (v == null)
				cv.putNull(q(f.getName()));
			else
				cv.putObject(q(f.getName()), v instanceof Date ? ((Date) v).getTime() : v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v);
		}
		return cv;
	}

	// ---------------------------------------------------------------- static members

	/** conditions[0] is a where clause with ? placeholders, the rest are its arguments. */
	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	public static ClusterQuery order(String order) {
		return where().order(order);
	}

	public static <T> T findFirst(Class<T> c) {
		return where().findFirst(c);
	}

	public static <T> T findLast(Class<T> c) {
		return where().findLast(c);
	}

	public static <T> List<T> findAll(Class<T> c) {
		return where().find(c);
	}

	public static int count(Class<?> c) {
		return count(c, null);
	}

	public static boolean isExist(Class<?> c, String... conditions) {
		return count(c, conditions) > 0;
	}

	public static int delete(Class<?> c, long id) {
		return deleteAll(c, "\"id\" = ?", "" + id);
	}

	public static int deleteAll(Class<?> c, String... conditions) {
		synchronized (LitePal.class) {
			return db(c).delete(q(meta(c).table), clause(conditions), args(conditions));
		}
	}

	/** Sets the given columns on the matching rows. */
	public static int updateAll(Class<?> c, ContentValues values, String... conditions) {
		synchronized (LitePal.class) {
			ContentValues cv = new ContentValues();
			for (Map.Entry<String, Object> e : values.valueSet())
				cv.putObject(q(e.getKey()), e.getValue());
			return db(c).update(q(meta(c).table), cv, clause(conditions), args(conditions));
		}
	}

	/** Saves every object in one transaction. */
	public static void saveAll(Collection<? extends DataSupport> beans) {
		synchronized (LitePal.class) {
			SQLiteDatabase db = LitePal.getDatabase();
			db.beginTransaction();
			try {
				for (DataSupport b : beans)
					b.saveThrows();
				db.setTransactionSuccessful();
			} catch (Exception e) {
				throw wrap(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	// ---------------------------------------------------------------- the SQL

	static int count(Class<?> c, String[] conditions) {
		synchronized (LitePal.class) {
			List<String> args = new ArrayList<>();
			StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(q(meta(c).table));
			where(sql, args, conditions);
			Cursor cur = db(c).rawQuery(sql.toString(), args.toArray(new String[0]));
			try {
				return cur.moveToFirst() ? cur.getInt(0) : 0;
			} finally {
				cur.close();
			}
		}
	}

	static <T> List<T> query(Class<T> c, String[] conditions, String order, Integer limit) {
		synchronized (LitePal.class) {
			Meta m = meta(c);
			List<String> args = new ArrayList<>();
			StringBuilder sql = new StringBuilder("SELECT * FROM ").append(q(m.table));
			where(sql, args, conditions);
			if (order != null && order.trim().length() > 0)
				sql.append(" ORDER BY ").append(order);
			if (limit != null) {
				sql.append(" LIMIT ?");
				args.add("" + limit);
			}
			List<T> list = new ArrayList<>();
			Cursor cur = db(c).rawQuery(sql.toString(), args.toArray(new String[0]));
			try {
				while (cur.moveToNext()) {
					T o = newInstance(c);
					long id = cur.getLong(cur.getColumnIndexOrThrow("id"));
					((DataSupport) o).baseObjId = id;
					if (m.id != null)
						m.id.set(o, m.id.getType() == int.class || m.id.getType() == Integer.class ? (Object) (int) id : id);
					for (Field f : m.cols) {
						int i = cur.getColumnIndex(f.getName());
						if (i >= 0 && !cur.isNull(i))
							f.set(o, read(cur, i, f.getType()));
						else if (i >= 0 && !f.getType().isPrimitive())
							f.set(o, null);
					}
					list.add(o);
				}
			} catch (Exception e) {
				throw wrap(e);
			} finally {
				cur.close();
			}
			return list;
		}
	}

	private static Object read(Cursor cur, int i, Class<?> t) {
		if (t == String.class)
			return cur.getString(i);
		if (t == int.class || t == Integer.class)
			return cur.getInt(i);
		if (t == long.class || t == Long.class)
			return cur.getLong(i);
		if (t == float.class || t == Float.class)
			return cur.getFloat(i);
		if (t == double.class || t == Double.class)
			return cur.getDouble(i);
		if (t == short.class || t == Short.class)
			return cur.getShort(i);
		if (t == boolean.class || t == Boolean.class)
			return cur.getInt(i) != 0;
		return new Date(cur.getLong(i));
	}

	private static void where(StringBuilder sql, List<String> args, String[] conditions) {
		String clause = clause(conditions);
		if (clause != null) {
			sql.append(" WHERE ").append(clause);
			args.addAll(Arrays.asList(args(conditions)));
		}
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 || conditions[0] == null
				|| conditions[0].trim().length() == 0 ? null : "(" + conditions[0] + ")";
	}

	private static String[] args(String[] conditions) {
		return clause(conditions) == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static String q(String name) {
		return "\"" + name + "\"";
	}

	// ---------------------------------------------------------------- tables and reflection

	/** The database, with the table of class c created (or given its new columns) at first use. */
	private static SQLiteDatabase db(Class<?> c) {
		SQLiteDatabase db = LitePal.getDatabase();
		if (db != tablesOf) {
			TABLES.clear();
			tablesOf = db;
		}
		if (!TABLES.contains(c)) {
			Meta m = meta(c);
			db.execSQL("CREATE TABLE IF NOT EXISTS " + q(m.table) + " (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT)");
			Set<String> have = new HashSet<>();
			Cursor cur = db.rawQuery("SELECT * FROM " + q(m.table) + " LIMIT 0", null);
			try {
				for (String col : cur.getColumnNames())
					have.add(col.toLowerCase(Locale.ROOT));
			} finally {
				cur.close();
			}
			for (Field f : m.cols)
				if (!have.contains(f.getName().toLowerCase(Locale.ROOT)))
					db.execSQL("ALTER TABLE " + q(m.table) + " ADD COLUMN " + q(f.getName()) + " " + TYPES.get(f.getType()));
			TABLES.add(c);
		}
		return db;
	}

	private static Meta meta(Class<?> c) {
		Meta m = METAS.get(c);
		if (m != null)
			return m;
		m = new Meta();
		m.table = c.getSimpleName().toLowerCase(Locale.ROOT);
		Set<String> names = new HashSet<>();
		for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int mod = f.getModifiers();
				String name = f.getName().toLowerCase(Locale.ROOT);
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| !TYPES.containsKey(f.getType()) || !names.add(name))
					continue;
				f.setAccessible(true);
				if (!name.equals("id"))
					m.cols.add(f);
				else if (f.getName().equals("id") && Arrays.asList(int.class, Integer.class, long.class, Long.class).contains(f.getType()))
					m.id = f;
			}
		}
		METAS.put(c, m);
		return m;
	}

	private static <T> T newInstance(Class<T> c) throws Exception {
		Constructor<T> k = c.getDeclaredConstructor();
		k.setAccessible(true);
		return k.newInstance();
	}

	private static RuntimeException wrap(Exception e) {
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}
}
