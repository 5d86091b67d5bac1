/*
 * A modal dialog that edits the code and description of the colour record held by CoresContainer.
 * The constructor's order matters. The text widgets are created before the bindings observe them,
 * and the labels exist before the validator registers them. Layout is set before pack, and pack
 * before centering. Save calls insertObject on the container, and the shell disposes itself only
 * when ErrorDialog.open returns false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Cores;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores.CoresContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

/**
 * Shell de edição dos registos das Cores
 *
 */
public class CoresShell extends ColibriShell {

    private Text text_codigo;
    private Label label_codigo;
    private Text text_descricao;
    private Label label_descricao;
    /**
     * Holds the two text-to-bean bindings, keyed by field name.
     */
    private final BindingSupport bindingSupport = new BindingSupport();
    /**
     * The source of the edited record. The shell keeps no record of its own.
     */
    private final CoresContainer tableContainer;

    /**
     *
     * @return o objecto que está a ser editado
     */
    public Cores getCor() {
        // Returns the container's cor, which createObject, copyObject or editObject set before
        // this shell was constructed.
        return tableContainer.getCor();
    }
    //
    // Actions
    //
    final CommandAction gravarRegistoAction = new CommandAction(TABLES.cores, Utilizadores.COMMANDS.GravarRegisto) {

        @Override
        public void run() {
            // Stores the record that the bindings have been updating.
            MessageList error = tableContainer.insertObject();
            // When ErrorDialog.open returns true the shell stays open, keeping the entered values
            // for correction.
            if (!ErrorDialog.open(error)) {
                CoresShell.this.dispose();
            }
        }

        @Override
        public boolean isValid() {
            // Save is enabled only while the shell reports no field error.
            return !CoresShell.this.hasError();
        }
    };

    public CoresShell(Shell parent, CoresContainer tableContainer) {
        // PRIMARY_MODAL blocks input to the parent shell. TITLE and CLOSE give a title bar with a
        // close box.
        super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);
        this.tableContainer = tableContainer;
        super.setText(LABELS.cores.toString());
        super.setImage(Colibri.ICONS.WINDOW_SHELL);
        // Widgets are built before the buttons, bindings and validator, all of which refer to
        // them.
        createContents();
        createDefaultButtons(gravarRegistoAction);
        registerBindings();
        registerValidator();
        setGridLayout();
        // pack computes the size that setCenteredLocation then uses to centre the shell.
        pack();
        setCenteredLocation();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Layout
     */
    private void createContents() {

        final Composite composite = new Composite(this, SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout(2));
        // Built with the boolean from the TRAVERSE_KEYPAD_ENTER preference. Both text fields are
        // added to it in order.
        TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
        // Código
        label_codigo = new Label(composite, SWT.NONE);
        label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_codigo.setText(LABELS.cores_codigo.toString());
        text_codigo = new Text(composite, SWT.BORDER);
        // Width hint of 150, with -1 keeping the default height.
        text_codigo.setLayoutData(new GridData(150, -1));
        traverseSupport.add(text_codigo);

        // Descrição
        label_descricao = new Label(composite, SWT.NONE);
        label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_descricao.setText(LABELS.cores_descricao.toString());
        text_descricao = new Text(composite, SWT.BORDER);
        // The description field is wider, at 450.
        text_descricao.setLayoutData(new GridData(450, -1));
        traverseSupport.add(text_descricao);

    }

    /**
     * Regista uma serie de comparadores para validação e actualização do estado
     * da shell
     */
    private void registerBindings() {

        // Binds the code text, observed on SWT.Modify so each edit reaches the bean, to the
        // property of the same field name on the current record.
        bindingSupport.register(FIELDS.cores_codigo.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify),
                BeansObservables.observeValue(getCor(), FIELDS.cores_codigo.name)));
        // The same kind of binding, for the description.
        bindingSupport.register(FIELDS.cores_descricao.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify),
                BeansObservables.observeValue(getCor(), FIELDS.cores_descricao.name)));
    }

    private void registerValidator() {

        CoresShellValidator validator = new CoresShellValidator(this);
        validator.register(FIELDS.cores_codigo, label_codigo, text_codigo, 10);
        validator.register(FIELDS.cores_descricao, label_descricao, text_descricao, 8);
        // Registered under the shell's title text.
        register(getText(), validator);
    }
}
