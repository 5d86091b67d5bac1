/*
 * Builds the colours preference page, made of an upper toolbar, the table and a lower search bar.
 * Each action forwards to the single CoresContainer, so the actions only work once createContents
 * has built that container. In createContents the table container must come first: the lower
 * toolbar attaches its search widgets to it, and CoresValidator reads its viewer. The new, remove
 * and duplicate actions are tool items, while search and refresh are only added to the action
 * list. The lower toolbar's buttons use those last two.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores;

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

public class CoresPreference extends ColibriPreferencePage {

    private Combo combo_pesquisar;
    private Text text_pesquisar;
    /**
     * Assigned in createTableContainer. Every action's run method dereferences it.
     */
    private CoresContainer tableContainer;
    //
    // Actions
    //
    final CommandAction novoRegistoAction = new CommandAction(TABLES.cores, Utilizadores.COMMANDS.NovoRegisto) {

        @Override
        public void run() {
            // Puts a new record into the container and opens the edit shell on it.
            tableContainer.createObject();
        }

        @Override
        public boolean isValid() {
            // Always valid on its own. The remove and duplicate actions, by contrast, are narrowed
            // by CoresValidator.validateButtons according to the selection.
            return true;
        }
    };
    final CommandAction anularRegistoAction = new CommandAction(TABLES.cores, Utilizadores.COMMANDS.AnularRegisto) {

        @Override
        public void run() {
            // Shows the message list returned by the delete, via updateTable.
            ErrorDialog.open(tableContainer.removeObject());
        }

        @Override
        public boolean canRun() {
            // Asks the user to confirm with a question dialog and returns the answer as the result
            // of canRun.
            return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
        }

        @Override
        public boolean isValid() {
            return true;
        }
    };
    final CommandAction duplicarRegistoAction = new CommandAction(TABLES.cores, Utilizadores.COMMANDS.DuplicarRegisto) {

        @Override
        public void run() {
            // Opens the edit shell on a copy of the selected row.
            tableContainer.copyObject();
        }

        @Override
        public boolean isValid() {
            return true;
        }
    };
    final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.cores, Utilizadores.COMMANDS.PesquisarRegisto) {

        @Override
        public void run() {
            // Searches using the combo and text widgets that createLowerToolBar attached to the
            // container.
            tableContainer.executeFastSearch();
        }

        @Override
        public boolean isValid() {
            return true;
        }
    };
    final CommandAction actualizarRegistoAction = new CommandAction(TABLES.cores, Utilizadores.COMMANDS.ActualizarRegisto) {

        @Override
        public void run() {
            // Reloads the table through the container.
            tableContainer.resetTable();
        }

        @Override
        public boolean isValid() {
            return true;
        }
    };

    public CoresPreference() {
        // The page title comes from the colours label.
        super(LABELS.cores.toString());
        // Actions
        getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).
                add(pesquisarRegistoAction).add(actualizarRegistoAction);
    }

    /**
     * Order matters: the toolbar, then the table container, then the search bar that attaches to
     * it, then the validator that reads its viewer.
     */
    public Control createContents(Composite parent) {

        createToolBar(parent);
        createTableContainer(parent);
        createLowerToolBar(parent);
        registerValidator();

        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setFocus() {
        super.setFocus();
        // The search text is created in createLowerToolBar, so this relies on createContents
        // having already run.
        text_pesquisar.setFocus();
    }

    /**
     * Cria a tabela
     */
    private void createTableContainer(Composite parent) {

        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FillLayout());
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // A heightHint of 0, together with vertical grab, keeps the table's preferred height from
        // sizing the page. The composite takes whatever vertical space is left.
        gridData.heightHint = 0;
        composite.setLayoutData(gridData);

        // SINGLE selection means getSelectionElement always refers to one row at most.
        final Table table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        // The column layout is built from the field definitions the manager returns for the
        // colours table.
        SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.cores, ColibriDatabase.getManager().getCampos());
        TableViewer tableViewer = new TableViewer(table);
        tableViewer.setLabelProvider(new CoresLabelProvider(tableLayout));

        // The page shell becomes the parent of every edit shell the container opens.
        tableContainer = new CoresContainer(tableViewer, tableLayout, getShell());
    }

    /**
     * Cmd de pesquisa
     */
    private void createLowerToolBar(Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.rowHolder());
        composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

        combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
        // Shows up to 20 search fields before the drop-down scrolls.
        combo_pesquisar.setVisibleItemCount(20);

        text_pesquisar = new Text(composite, SWT.BORDER);
        // Fixed width of 150, with -1 keeping the default height.
        text_pesquisar.setLayoutData(new RowData(150, -1));

        final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
        new ColibriButton(composite, actualizarRegistoAction);

        // The search widgets must be attached before reset is called on the container.
        tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
        tableContainer.reset(0);
    }

    /**
     * Regista o validador da tabela
     */
    private void registerValidator() {
        CoresValidator validator = new CoresValidator(tableContainer, this);
        // Registered under the table's name.
        register(TABLES.cores.name(), validator);
    }
}
