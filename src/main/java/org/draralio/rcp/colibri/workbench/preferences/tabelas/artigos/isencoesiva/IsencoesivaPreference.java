/*
 * Preference page that lists Isencoesiva records in a single-selection table, with a search bar
 * and toolbar actions that each call the container. createContents builds the upper toolbar, then
 * the table and its container, then the search bar, then the validator. That order matters because
 * the search bar and the validator both use tableContainer, which exists only once
 * createTableContainer has run. The validator decides from the current selection which actions
 * stay enabled.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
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
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class IsencoesivaPreference extends ColibriPreferencePage {
  
  private Combo combo_pesquisar;
  private Text text_pesquisar;
  
  private IsencoesivaContainer tableContainer;
  
  public IsencoesivaPreference() {
    super(LABELS.isencoesiva.toString());
    
    // The action fields are set before this constructor body runs, so none of them is null here.
    getActions().addToolItem(novoRegistoAction)
        .addToolItem(anularRegistoAction)
        .addToolItem(duplicarRegistoAction)
        .add(pesquisarRegistoAction)
        .add(actualizarRegistoAction);
  }
  
  public Control createContents(Composite parent) {
    createToolBar(parent);
    createTableContainer(parent);
    createLowerToolBar(parent);
    // Must follow createTableContainer: the validator's constructor calls
    // tableContainer.getViewer() and would throw on null.
    registerValidator();
    return null;
  }
  
  @Override
  public void setFocus() {
    super.setFocus();
    // text_pesquisar is only created by createContents, so this assumes the page contents already
    // exist.
    text_pesquisar.setFocus();
  }
  
  private void createTableContainer(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new FillLayout());
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // A zero height hint keeps the table's rows from setting the page's preferred height; the grab
    // flags let it fill the space left.
    gridData.heightHint = 0;
    composite.setLayoutData(gridData);
    
    // Single selection matches the container, whose remove, copy and edit all act on one selected
    // element.
    Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
    SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.isencoesiva, ColibriDatabase.getManager().getCampos());
    TableViewer tableViewer = new TableViewer(table);
    tableViewer.setLabelProvider(new IsencoesivaLabelProvider(tableLayout));
    // The page's shell becomes the parent of every edit dialog the container opens.
    tableContainer = new IsencoesivaContainer(tableViewer, tableLayout, getShell());
  }
  
  private void createLowerToolBar(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.rowHolder());
    composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true,
      false));
    
    combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
    combo_pesquisar.setVisibleItemCount(20);
    
    text_pesquisar = new Text(composite, SWT.BORDER);
    text_pesquisar.setLayoutData(new RowData(150, SWT.DEFAULT));
    
    ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
    new ColibriButton(composite, actualizarRegistoAction);
    
    // Needs tableContainer, so this must run after createTableContainer.
    tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
    tableContainer.reset(0);
  }
  
  final CommandAction novoRegistoAction = new CommandAction(TABLES.isencoesiva, Utilizadores.COMMANDS.NovoRegisto) {
    @Override
    public void run() {
      tableContainer.createObject();
    }
    
    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  /**
   * Its run shows whatever removeObject returns through ErrorDialog.
   */
  final CommandAction anularRegistoAction = new CommandAction(TABLES.isencoesiva, Utilizadores.COMMANDS.AnularRegisto) {
    @Override
    public void run() {
      ErrorDialog.open(tableContainer.removeObject());
    }
    
    @Override
    public boolean canRun() {
      // Returns the user's answer to the remove confirmation question.
      return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
    }
    
    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  final CommandAction duplicarRegistoAction = new CommandAction(TABLES.isencoesiva, Utilizadores.COMMANDS.DuplicarRegisto) {
    @Override
    public void run() {
      tableContainer.copyObject();
    }
    
    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  /**
   * executeFastSearch works with the combo and text attached to the container in
   * createLowerToolBar.
   */
  final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.isencoesiva, Utilizadores.COMMANDS.PesquisarRegisto) {
    @Override
    public void run() {
      tableContainer.executeFastSearch();
    }
    
    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  final CommandAction actualizarRegistoAction = new CommandAction(TABLES.isencoesiva, Utilizadores.COMMANDS.ActualizarRegisto) {
    @Override
    public void run() {
      tableContainer.resetTable();
    }
    
    @Override
    public boolean isValid() {
      return true;
    }
  };
  
  /**
   * Registered under the table's enum name, tying this page to its validator.
   */
  private void registerValidator() {
    IsencoesivaValidator validator = new IsencoesivaValidator(tableContainer, this);
    register(TABLES.isencoesiva.name(), validator);
  }
}
