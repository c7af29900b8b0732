// Stand-in replacement of the LitePal ORM, written for this project over android.database.sqlite
// (LitePal is not served by Maven). Holds the context and the one database of the process.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

	private static Context context;
	private static SQLiteDatabase db;

	/** Stores the application context; a new application (a new test) gets its own database. */
	public static synchronized void initialize(Context c) {
		Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		if (app != context && db != null) {
			db.close();
			db = null;
		}
		context = app;
	}

	/** The database "mlds_litepal.db", opened at first use. Callers lock on LitePal.class. */
	public static synchronized SQLiteDatabase getDatabase() {
		if (db == null || !db.isOpen()) {
			if (context == null) {
				throw new IllegalStateException("LitePal.initialize(Context) was not called");
			}
			db = context.openOrCreateDatabase("mlds_litepal.db", Context.MODE_PRIVATE, null);
		}
		return db;
	}
}
