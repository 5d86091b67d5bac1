package org.draralio.api.database;

import javax.jdo.PersistenceManager;

/**
 * Runs inside a store's transaction, before the commit; returning false cancels the store.
 */
public abstract class MethodCallback<T> {

	/**
	 * @param pm the transaction's persistence manager (for queries)
	 * @param model the record being stored
	 * @return true to go on with the commit
	 */
	public abstract boolean run(PersistenceManager pm, T model);

}
