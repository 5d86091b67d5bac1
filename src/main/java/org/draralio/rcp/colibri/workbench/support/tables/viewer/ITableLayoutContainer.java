/*
 * Declares how a layout-driven table is reset or refreshed, optionally with a new filter map.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import org.draralio.api.database.filter.FilterMap;

public interface ITableLayoutContainer {

	public boolean resetTable();

	public boolean updateTable();

	public boolean updateTable(FilterMap filterMap);

}
