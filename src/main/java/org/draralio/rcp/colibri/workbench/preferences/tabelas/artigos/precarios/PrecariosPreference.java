/*
 * Preference page that lists price lists in a table, with a search bar and commands to create,
 * remove, duplicate, search and refresh records. Each command action forwards to the
 * PrecariosContainer, which opens the edit dialog or calls the database. PrecariosValidator
 * enables or disables the actions from the current selection. The actions are built with the page
 * but use tableContainer, so they work only after createContents has created it.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios;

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

public class PrecariosPreference extends ColibriPreferencePage {
    
    private Combo combo_pesquisar;
    private Text text_pesquisar;
    
    private PrecariosContainer tableContainer;
    
    final CommandAction novoRegistoAction = new CommandAction(TABLES.precarios, Utilizadores.COMMANDS.NovoRegisto) {
        
        @Override
        public void run() {
            tableContainer.createObject();
        }
        
        @Override
        public boolean isValid() {
            return true;
        }
        
    };
    
    final CommandAction anularRegistoAction = new CommandAction(TABLES.precarios, Utilizadores.COMMANDS.AnularRegisto) {
        
        @Override
        public void run() {
            ErrorDialog.open(tableContainer.removeObject());
        }
        
        // Asks the user to confirm the removal. Any messages returned by removeObject in run are
        // shown through ErrorDialog.
        @Override
        public boolean canRun() {
            return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
        }
        
        @Override
        public boolean isValid() {
            return true;
        }
        
    };
    
    final CommandAction duplicarRegistoAction = new CommandAction(TABLES.precarios, Utilizadores.COMMANDS.DuplicarRegisto) {
        
        @Override
        public void run() {
            tableContainer.copyObject();
        }
        
        @Override
        public boolean isValid() {
            return true;
        }
        
    };
    
    final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.precarios, Utilizadores.COMMANDS.PesquisarRegisto) {
        
        @Override
        public void run() {
            tableContainer.executeFastSearch();
        }
        
        @Override
        public boolean isValid() {
            return true;
        }
        
    };
    
    final CommandAction actualizarRegistoAction = new CommandAction(TABLES.precarios, Utilizadores.COMMANDS.ActualizarRegisto) {
        
        @Override
        public void run() {
            tableContainer.resetTable();
        }
        
        @Override
        public boolean isValid() {
            return true;
        }
        
    };
    
    public PrecariosPreference() {
        super(LABELS.precarios.toString());
        // The first three commands become tool items. Search and refresh are added without one and
        // appear as buttons in createLowerToolBar.
        getActions()
        .addToolItem(novoRegistoAction)
        .addToolItem(anularRegistoAction)
        .addToolItem(duplicarRegistoAction)
        .add(pesquisarRegistoAction)
        .add(actualizarRegistoAction);
    }
    
    // UI
    
    public Control createContents(Composite parent) {
        // Order matters: the table container must exist before the lower toolbar attaches the
        // search widgets to it and before the validator is built with it.
        createToolBar(parent);
        createTableContainer(parent);
        createLowerToolBar(parent);
        registerValidator();
        return null;
    }
    
    @Override
    public void setFocus() {
        super.setFocus();
        // Moves focus to the search field after the default focus handling, so typing starts a
        // search term. It needs createContents to have run, otherwise text_pesquisar is null.
        text_pesquisar.setFocus();
    }
    
    // TABLE VIEWER
    
    private void createTableContainer(Composite parent) {
        final Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(new FillLayout());
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // A zero height hint keeps the table's preferred height from sizing the page. The vertical
        // grab then gives it the space that is left.
        gridData.heightHint = 0;
        composite.setLayoutData(gridData);
        final Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.precarios, ColibriDatabase.getManager().getCampos());
        final TableViewer tableViewer = new TableViewer(table);
        tableViewer.setLabelProvider(new PrecariosLabelProvider(tableLayout));
        // getShell() becomes the parent of every edit dialog the container opens.
        tableContainer = new PrecariosContainer(tableViewer, tableLayout, getShell());
    }
    
    private void createLowerToolBar(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NULL);
        composite.setLayout(LayoutFactory.rowHolder());
        composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
        combo_pesquisar.setVisibleItemCount(20);
        text_pesquisar = new Text(composite, SWT.BORDER);
        // 150 pixels wide, default height.
        text_pesquisar.setLayoutData(new RowData(150, -1));
        final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
        new ColibriButton(composite, actualizarRegistoAction);
        // Hands the search combo, text and button to the container.
        tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
        tableContainer.reset(0);
    }
    
    // VALIDATION
    
    private void registerValidator() {
        final PrecariosValidator validator = new PrecariosValidator(tableContainer, this);
        // Registered under the table's enum name as key.
        register(TABLES.precarios.name(), validator);
    }
    
}
