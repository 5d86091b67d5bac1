/*
 * Gives each table cell its text by delegating every column to the layout that the preference page
 * built for this table. No cell gets an image.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class CodigospostaisLabelProvider extends LabelProvider implements ITableLabelProvider {
  private final TableLayout tableLayout;
  
  public CodigospostaisLabelProvider(final TableLayout tableLayout) {
    this.tableLayout = tableLayout;
  }

  @Override
  public String getColumnText(final Object element, final int columnIndex) {
    return tableLayout.getColumnText(element, columnIndex);
  }

  @Override
  public Image getColumnImage(final Object element, final int columnIndex) {
    // Returning null means no column shows an icon.
    return null;
  }
}
