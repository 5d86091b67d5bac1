/*
 * Shows, in the entity record view, a table of the article rows linked to the current entity. The
 * constructor builds a bordered multi-select table and gives it a column layout and a label
 * provider. It then hands the viewer to the container, which loads the rows. Rows load only when
 * the tab is shown: selecting the tab fills an empty table, and reset reloads only while the tab
 * is selected. The table widget is registered to run the view's copy-record action, and dispose
 * removes that registration before the container is disposed.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.artigos;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab11 extends ColibriTabItem
{
   //////////////
   // INTERFACE
   
   private EntidadesRegistoTab11Container tableContainer;
   /**
    * Owning record view; the container reads the current entity from it through getView when it
    * builds its query.
    */
   private final EntidadesRegistoView view;
   
   public EntidadesRegistoView getView()
   {
      return view;
   }

   public EntidadesRegistoTab11Container getTableContainer()
   {
      return tableContainer;
   }
   
   //////////////
   // CONSTRUCT
   
   public EntidadesRegistoTab11(EntidadesRegistoView view)
   {
      // The tab item lives in the view's tab folder, so getParent in createContents returns that
      // folder.
      super(view.getTabFolder());
      this.view = view;
      
      setText(LABELS.entidades_tab_artigos.toString());
      // createContents must run before registerExecutions, because that method reads
      // tableContainer, which createTableContainer assigns.
      setControl(createContents());
      
      registerBindings();
      registerValidator();
      registerExecutions();
      
      // Loads on selection only when the table is empty, so returning to the tab with rows already
      // shown does not query again.
      setSelectionAction(new CustomAction()
      {
         @Override
         public void run()
         {
            if (tableContainer.isEmpty())
               tableContainer.resetTable();
         }
      });
   }

   //////////////
   
   @Override
   public void dispose()
   {
      // Executions are unregistered while the table still exists, then the container is disposed,
      // then the tab item itself.
      unregisterExecutions();
      unregisterValidator();
      unregisterBindings();
      
      tableContainer.dispose();
      
      super.dispose();
   }
   
   @Override
   public void setFocus()
   {
      tableContainer.setFocus();
   }
   
   @Override
   public void reset()
   {
      // A visible tab reloads at once; a hidden one is only cleared, and the selection action
      // reloads it when it is next shown.
      if (isSelected())
         tableContainer.resetTable();
      else
         tableContainer.clearTable();
   }

   //////////////
   // CONTENTS
   
   private Composite createContents()
   {
      Composite composite = new Composite(getParent(), SWT.NONE);
      composite.setLayout(LayoutFactory.gridLayout());
      
      createTableContainer(composite);
      
      return composite;
   }
   
   private void createTableContainer(Composite parent)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new FillLayout());
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      // The cell grabs all free space in both directions but never shrinks below 100 pixels tall.
      gridData.minimumHeight = 100;
      composite.setLayoutData(gridData);
      
      Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
      // Columns come from the entidadesartigos table definition and the database field metadata;
      // the same layout object feeds both the label provider and the container.
      SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadesartigos, ColibriDatabase.getManager().getCampos());
      TableViewer tableViewer = new TableViewer(table);
      tableViewer.setLabelProvider(new EntidadesRegistoTab11LabelProvider(tableLayout));
      tableContainer = new EntidadesRegistoTab11Container(tableViewer, tableLayout, this);
   }

   ///////////////
   // VALIDATION

   @Override
   public void registerBindings()
   {}

   @Override
   public void unregisterBindings()
   {}

   @Override
   public void registerValidator()
   {}
   
   @Override
   public void unregisterValidator()
   {}
   
   // ACTIONS --------------------------------------------------------------
   
   private void registerExecutions()
   {
      // Ties the view's copy-record action to this table widget; unregisterExecutions removes it
      // using the same table as key.
      ExecutionManager.register(tableContainer.getTable(), view.copiarRegistoAction, 32);
   }

   private void unregisterExecutions()
   {
      ExecutionManager.unregister(tableContainer.getTable());
   }
}
