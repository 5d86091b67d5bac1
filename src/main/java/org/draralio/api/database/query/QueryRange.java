package org.draralio.api.database.query;

/**
 * The records of a query to read: from the index fromIncl up to (not including) toExcl.
 */
public class QueryRange {

	public final long fromIncl;
	public final long toExcl;

	public QueryRange(long fromIncl, long toExcl) {
		this.fromIncl = fromIncl;
		this.toExcl = toExcl;
	}

}
