// Stand-in replacement of the LitePal ORM, written for this project over android.database.sqlite.
// A query being built: where(...), order(...), then find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	String[] conditions;
	String order;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	/** An ORDER BY clause as written, e.g. " createTime desc ". */
	public ClusterQuery order(String order) {
		this.order = order;
		return this;
	}

	public <T> List<T> find(Class<T> c) {
		return DataSupport.query(c, conditions, order, null);
	}

	public <T> T findFirst(Class<T> c) {
		List<T> list = DataSupport.query(c, conditions, order == null ? "\"id\"" : order, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> T findLast(Class<T> c) {
		boolean plain = order == null;
		List<T> list = plain ? DataSupport.query(c, conditions, "\"id\" DESC", 1) : find(c);
		return list.isEmpty() ? null : list.get(plain ? 0 : list.size() - 1);
	}
}
