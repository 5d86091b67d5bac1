/*
 * Supplies the articles table's cell text by delegating each column to the table layout it is
 * given, and shows no images.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

/**
 * LABEL PROVIDER.
 */
public class ArtigosFicheiroLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

  /**
   * TABLE LAYOUT.
   */
  private final TableLayout tableLayout;

  /**
   * CONSTRUCTOR.
   */
  public ArtigosFicheiroLabelProvider(final TableLayout tableLayout) {
    this.tableLayout = tableLayout;
  }

  @Override
  public String getColumnText(final Object element, final int columnIndex) {
    // Both the element and the column index go to the table layout, so the columns follow that
    // layout's definition.
    return this.tableLayout.getColumnText(element, columnIndex);
  }

  @Override
  public Image getColumnImage(final Object element, final int columnIndex) {
    // No column shows an image.
    return null;
  }
}
