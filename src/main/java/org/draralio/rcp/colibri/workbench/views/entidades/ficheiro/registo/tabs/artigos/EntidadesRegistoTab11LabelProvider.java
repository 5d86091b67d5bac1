/*
 * Gives the table viewer its cell text by passing each element and column index to the table
 * layout given at construction. That layout is the one built for the articles table, and no column
 * shows an image.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.artigos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class EntidadesRegistoTab11LabelProvider extends LabelProvider implements ITableLabelProvider
{
   private final TableLayout tableLayout;

   public EntidadesRegistoTab11LabelProvider(TableLayout tableLayout)
   {
      this.tableLayout = tableLayout;
   }

   @Override
   public String getColumnText(Object element, int columnIndex)
   {
      return tableLayout.getColumnText(element, columnIndex);
   }

   @Override
   public Image getColumnImage(Object element, int columnIndex)
   {
      // Null means no icon is drawn in any column.
      return null;
   }
}
