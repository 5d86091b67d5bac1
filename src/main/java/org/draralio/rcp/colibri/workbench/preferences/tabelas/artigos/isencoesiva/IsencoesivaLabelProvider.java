/*
 * Gives the table viewer its cell text by passing each element and column index to the same table
 * layout the container uses; no cell has an image, as getColumnImage returns null.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class IsencoesivaLabelProvider extends CustomLabelProvider implements ITableLabelProvider {
  
  private final TableLayout tableLayout;
  
  public IsencoesivaLabelProvider(TableLayout tableLayout) {
    this.tableLayout = tableLayout;
  }
  
  @Override
  public String getColumnText(Object element, int columnIndex) {
    return tableLayout.getColumnText(element, columnIndex);
  }
  
  @Override
  public Image getColumnImage(Object element, int columnIndex) {
    return null;
  }
}
