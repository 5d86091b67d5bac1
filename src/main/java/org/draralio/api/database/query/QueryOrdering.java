package org.draralio.api.database.query;

import java.util.Arrays;
import java.util.List;

import org.draralio.api.database.mapper.TableFieldKey;

/**
 * The order of a query's records: the keys, in order, all in one direction (no key = the table's
 * default order).
 */
public class QueryOrdering {

	public enum DIRECTION {
		ASCENDING, DESCENDING
	}

	public final DIRECTION direction;
	public final List<TableFieldKey> keys;

	public QueryOrdering(DIRECTION direction, TableFieldKey... keys) {
		this.direction = direction;
		this.keys = Arrays.asList(keys.clone());
	}

}
