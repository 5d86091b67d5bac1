package org.draralio.api.database;

import org.dma.java.util.MessageList;

/**
 * What a record view does with its record: create, copy, reload, move to the previous or next
 * one, store and remove it.
 */
public interface IModelContainer<T> {

	public T getNewObject();

	public T getObjectCopy();

	public T getCurrentObject();

	public T getPreviousObject();

	public T getNextObject();

	/** Stores the record; the callbacks run before the commit. Empty = stored. */
	@SuppressWarnings("rawtypes")
	public MessageList insertObject(MethodCallback... preCommit);

	/** Removes the record. Empty = removed. */
	public MessageList removeObject();

}
