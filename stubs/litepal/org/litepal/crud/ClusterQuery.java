// Stand-in replacement of the LitePal ORM, written for this project over android.database.sqlite.
// A query being built: where(...), order(...), limit(...), offset(...), then find/count.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	String[] conditions;
	String order;
	Integer limit, offset;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	/** An ORDER BY clause as written, e.g. " createTime desc ". */
	public ClusterQuery order(String order) {
		this.order = order;
		return this;
	}

	public ClusterQuery limit(int limit) {
		this.limit = limit;
		return this;
	}

	public ClusterQuery offset(int offset) {
		this.offset = offset;
		return this;
	}

	public <T> List<T> find(Class<T> c) {
		return DataSupport.query(c, conditions, order, limit, offset);
	}

	public <T> T findFirst(Class<T> c) {
		List<T> list = DataSupport.query(c, conditions, order == null ? "\"id\"" : order, 1, offset);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> T findLast(Class<T> c) {
		boolean plain = order == null && limit == null && offset == null;
		List<T> list = plain ? DataSupport.query(c, conditions, "\"id\" DESC", 1, null) : find(c);
		return list.isEmpty() ? null : list.get(plain ? 0 : list.size() - 1);
	}

	public int count(Class<?> c) {
		return DataSupport.count(c, conditions);
	}
}
