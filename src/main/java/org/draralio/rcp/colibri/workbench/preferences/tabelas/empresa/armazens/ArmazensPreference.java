/*
 * Builds the warehouses preference page: a top toolbar, the record table and a lower search bar,
 * driven by five command actions bound to the armazens table. Each action passes its work to the
 * ArmazensContainer that createContents builds, and the actions read tableContainer only when they
 * run, so they need the page contents to exist first. The validator is registered last and turns
 * the delete and duplicate actions on or off from the current selection.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens;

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

public class ArmazensPreference extends ColibriPreferencePage {

    private Combo  combo_pesquisar;
    private Text   text_pesquisar;

    private ArmazensContainer tableContainer;

    public ArmazensPreference() {
        super(LABELS.armazens.toString());
        // Only new, delete and duplicate become tool items; search and refresh are only added here
        // and show up as buttons in the lower search bar.
        getActions()
                .addToolItem(novoRegistoAction)
                .addToolItem(anularRegistoAction)
                .addToolItem(duplicarRegistoAction)
                .add(pesquisarRegistoAction)
                .add(actualizarRegistoAction);
    }

    //--------------------------------------------------------------------------
    // COMMANDS
    //--------------------------------------------------------------------------

    final CommandAction novoRegistoAction = new CommandAction(TABLES.armazens, Utilizadores.COMMANDS.NovoRegisto) {
        // isValid always accepts; whether an action is usable is decided by ArmazensValidator
        // disabling it.
        @Override public boolean isValid() { return true; }
        @Override public void    run()     { tableContainer.createObject(); }
    };

    final CommandAction anularRegistoAction = new CommandAction(TABLES.armazens, Utilizadores.COMMANDS.AnularRegisto) {
        @Override public boolean isValid() { return true; }
        @Override public void    run()     { ErrorDialog.open(tableContainer.removeObject()); }
        // canRun returns the answer to the delete confirmation question; removeObject returns a
        // MessageList that ErrorDialog.open is given to show.
        @Override public boolean canRun()  { return QuestionDialog.open(LABELS.pergunta_registo_anular.toString()); }
    };

    final CommandAction duplicarRegistoAction = new CommandAction(TABLES.armazens, Utilizadores.COMMANDS.DuplicarRegisto) {
        @Override public boolean isValid() { return true; }
        @Override public void    run()     { tableContainer.copyObject(); }
    };

    final CommandAction pesquisarRegistoAction = new CommandAction(TABLES.armazens, Utilizadores.COMMANDS.PesquisarRegisto) {
        @Override public boolean isValid() { return true; }
        @Override public void    run()     { tableContainer.executeFastSearch(); }
    };

    final CommandAction actualizarRegistoAction = new CommandAction(TABLES.armazens, Utilizadores.COMMANDS.ActualizarRegisto) {
        @Override public boolean isValid() { return true; }
        @Override public void    run()     { tableContainer.resetTable(); }
    };

    //--------------------------------------------------------------------------
    // LAYOUT
    //--------------------------------------------------------------------------

    @Override
    public Control createContents(final Composite parent) {

        // LINHA 01 - TOOLBAR
        createToolBar(parent);

        // LINHA 02 - TABLE
        createTableContainer(parent);

        // LINHA 03 - TOOLBAR
        createLowerToolBar(parent);

        // Registered after both table and search bar exist, because the validator takes
        // tableContainer in its constructor.
        registerValidator();
        return null;
    }

    @Override
    public void setFocus() {
        super.setFocus();
        // text_pesquisar is created in createLowerToolBar, so focus can only be set once
        // createContents has run.
        text_pesquisar.setFocus();
    }

    //--------------------------------------------------------------------------
    // TABLE
    //--------------------------------------------------------------------------

    private void createTableContainer(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FillLayout());
        final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // A zero height hint keeps the table's rows from dictating its preferred height; with grab
        // set, it takes whatever vertical space is left.
        data.heightHint = 0;
        composite.setLayoutData(data);

        // SWT.SINGLE allows at most one selected row, matching the single element that
        // getSelectionElement hands to copy, edit and delete.
        final Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);

        final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.armazens, ColibriDatabase.getManager().getCampos());

        final TableViewer tableViewer = new TableViewer(table);
        tableViewer.setLabelProvider(new ArmazensLabelProvider(tableLayout));

        // The page's shell becomes the parent over which the editing windows open.
        tableContainer = new ArmazensContainer(tableViewer, tableLayout, getShell());
    }

    /**
     * Constructs the search widgets and attaches them
     * to the table container.
     */
    private void createLowerToolBar(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.rowHolder());
        composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

        combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
        combo_pesquisar.setVisibleItemCount(20);
        text_pesquisar = new Text(composite, SWT.BORDER);
        // The search text is 150 pixels wide; -1 keeps its default height.
        text_pesquisar.setLayoutData(new RowData(150, -1));

        final ColibriButton button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
        new ColibriButton(composite, actualizarRegistoAction);

        // The table container must already exist here, which is why createTableContainer runs
        // earlier in createContents.
        tableContainer.atach(combo_pesquisar, text_pesquisar, button_pesquisar);
        tableContainer.reset(0);
    }

    //--------------------------------------------------------------------------
    // VALIDATOR
    //--------------------------------------------------------------------------

    private void registerValidator() {
        final ArmazensValidator validator = new ArmazensValidator(tableContainer, this);
        register(TABLES.armazens.name(), validator);
    }
}
