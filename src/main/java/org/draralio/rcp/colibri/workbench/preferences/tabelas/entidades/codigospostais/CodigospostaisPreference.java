/*
 * Builds the postal-code preference page: a toolbar, a single-selection table fed through
 * CodigospostaisContainer, and a lower search bar, with a CodigospostaisValidator registered to
 * control the actions. Each command is a CommandAction tied to the codigospostais table and one
 * user command. Its run calls into the container or, for import, schedules a CodigospostaisJob.
 * The actions are package-visible fields so the validator can disable them.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais;

import java.io.File;

import org.dma.eclipse.jface.dialogs.message.ConfirmationDialog;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class CodigospostaisPreference extends ColibriPreferencePage {
  private Combo      combo_pesquisar;
  private Text       text_pesquisar;
  private CodigospostaisContainer tableContainer;

  //
  // CommandActions
  //
  final CommandAction novoRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.NovoRegisto) {
    @Override
    public void run() {
      tableContainer.createObject();
    }

    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  final CommandAction anularRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.AnularRegisto) {
    @Override
    public void run() {
      ErrorDialog.open(tableContainer.removeObject());
    }
    
    @Override
    public boolean canRun() {
      // The answer to the yes/no question is what canRun reports, so the removal hinges on the
      // user's confirmation.
      return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
    }

    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  final CommandAction duplicarRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.DuplicarRegisto) {
    @Override
    public void run() {
      tableContainer.copyObject();
    }

    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  final CommandAction importarRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.ImportarRegisto) {
    @Override
    public void run() {
      // The picker only offers *.txt files. A null result skips scheduling, so no job starts when
      // no file comes back.
      File file = new FileImport(CodigospostaisPreference.this.getShell(), new String[] { "*.txt" }).filePicker();
      if (file != null) {
        new CodigospostaisJob().importFrom(file).schedule();
      }
    }
    
    @Override
    public boolean canRun() {
      // Before the file picker opens, the user must confirm the import message shown here.
      return ConfirmationDialog.open(Colibri.FILES.MESSAGES.IMPORTACAO_TODOS_CP.text);
    }

    @Override
    public boolean isValid() {
      return true;
    }
  };

  final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.PesquisarRegisto) {
    @Override
    public void run() {
      tableContainer.executeFastSearch();
    }

    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  final CommandAction actualizarRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.ActualizarRegisto) {
    @Override
    public void run() {
      tableContainer.resetTable();
    }

    @Override
    public boolean isValid() {
      return true;
    }
  };

  public CodigospostaisPreference() {
    super(LABELS.codigospostais.toString());
    // The first four actions are added as tool items. Search and refresh use add instead and
    // appear as buttons in the lower bar built by createLowerToolBar.
    getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction)
      .addToolItem(importarRegistoAction).add(pesquisarRegistoAction).add(actualizarRegistoAction);
    // On the EXTERNAL market the import action is taken out of the page's actions again.
    if (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL) {
      getActions().remove(importarRegistoAction);
    }
  }

  public Control createContents(final Composite parent) {
    // Order matters: createTableContainer sets tableContainer, which both createLowerToolBar and
    // registerValidator then use.
    createToolBar(parent);
    createTableContainer(parent);
    createLowerToolBar(parent);
    registerValidator();
    return null;
  }
  
  @Override
  public void setFocus() {
    super.setFocus();
    // text_pesquisar exists only after createContents has built the lower bar.
    this.text_pesquisar.setFocus();
  }
  
  private void createTableContainer(final Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new FillLayout());
    final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // With a height hint of zero and vertical grab, the table fills the space left over instead of
    // sizing itself to its row count.
    gridData.heightHint = 0;
    composite.setLayoutData(gridData);
    // SWT.SINGLE allows at most one selected row, which matches the container and validator
    // reading a single selection element.
    Table table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
    final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.codigospostais, ColibriDatabase.getManager().getCampos());
    TableViewer tableViewer = new TableViewer(table);
    tableViewer.setLabelProvider(new CodigospostaisLabelProvider(tableLayout));
    this.tableContainer = new CodigospostaisContainer(tableViewer, tableLayout, getShell());
  }
  
  private void createLowerToolBar(final Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.rowHolder());
    composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
    this.combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
    this.combo_pesquisar.setVisibleItemCount(20);
    this.text_pesquisar = new Text(composite, SWT.BORDER);
    this.text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
    final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
    new ColibriButton(composite, actualizarRegistoAction);
    // This is the only place the container receives its search widgets, so executeFastSearch in
    // pesquisarRegistoAction depends on this bar having been built.
    this.tableContainer.atach(this.combo_pesquisar, this.text_pesquisar, button_pesquisar);
    this.tableContainer.reset(0);
  }
  
  private void registerValidator() {
    final CodigospostaisValidator validator = new CodigospostaisValidator(this.tableContainer, this);
    // Registered under the table's name.
    register(TABLES.codigospostais.name(), validator);
  }
}
