/*
 * Modal dialog that edits the movement type currently held by the container, with one text field
 * each for code and description. The constructor builds the widgets, adds the default buttons
 * around the save action, binds both fields to the container's record, and registers a field
 * validator. The save action is valid only while the shell reports no error. Saving calls the
 * container's insertObject and closes the dialog unless ErrorDialog.open returns true for the
 * result.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento.shell;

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
import org.draralio.api.database.model.Tiposmovimento;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento.TiposmovimentoContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class TiposmovimentoShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;

	private final BindingSupport bindingSupport = new BindingSupport();
	private final TiposmovimentoContainer tableContainer;

	/**
	 * Reads through to the container on every call, so the shell sees whichever record the
	 * container set before opening it.
	 */
	public Tiposmovimento getTipomovimento() {
		return this.tableContainer.getTipomovimento();
	}

	public TiposmovimentoShell(final Shell parent, final TiposmovimentoContainer tableContainer) {
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);
		this.tableContainer = tableContainer;
		this.setText(LABELS.tiposmovimento.toString());
		this.setImage(Colibri.ICONS.WINDOW_SHELL);
		// Widgets must exist before the bindings and the validator, which take the text controls.
		// Pack must follow them all so the computed size includes every control before centring.
		this.createContents();
		this.createDefaultButtons(this.gravarRegistoAction);
		this.registerBindings();
		this.registerValidator();
		this.setGridLayout();
		this.pack();
		this.setCenteredLocation();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	private void createContents() {
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		final TraverseSupport traverseSupport = new TraverseSupport(
			RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		this.label_codigo = new Label(composite, SWT.NONE);
		this.label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		this.label_codigo.setText(LABELS.tiposmovimento_codigo.toString());
		this.text_codigo = new Text(composite, SWT.BORDER);
		// A width hint of 150 pixels with SWT.DEFAULT height; the description field below gets
		// 450.
		this.text_codigo.setLayoutData(new GridData(150, -1));
		traverseSupport.add(this.text_codigo);
		this.label_descricao = new Label(composite, SWT.NONE);
		this.label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		this.label_descricao.setText(LABELS.tiposmovimento_descricao.toString());
		this.text_descricao = new Text(composite, SWT.BORDER);
		this.text_descricao.setLayoutData(new GridData(450, -1));
		traverseSupport.add(this.text_descricao);
	}

	private void registerBindings() {
		// Pairs the text observable, which fires on each SWT.Modify, with the bean property of the
		// same field name on the container's record.
		this.bindingSupport.register(FIELDS.tiposmovimento_codigo.name, new ValueBindingDefinition(
			SWTObservables.observeText(this.text_codigo, SWT.Modify), BeansObservables.observeValue(
				this.getTipomovimento(), FIELDS.tiposmovimento_codigo.name)));
		this.bindingSupport.register(FIELDS.tiposmovimento_descricao.name, new ValueBindingDefinition(
			SWTObservables.observeText(this.text_descricao, SWT.Modify), BeansObservables.observeValue(
				this.getTipomovimento(), FIELDS.tiposmovimento_descricao.name)));
	}

	private void registerValidator() {
		final TiposmovimentoShellValidator validator = new TiposmovimentoShellValidator(this);
		// The validator later looks up the code entry by its field name to flag a duplicate code.
		validator.register(FIELDS.tiposmovimento_codigo, this.label_codigo, this.text_codigo, 10);
		validator.register(FIELDS.tiposmovimento_descricao, this.label_descricao, this.text_descricao, 8);
		// Registered under the shell title, which the constructor set to the movement-type label.
		this.register(this.getText(), validator);
	}

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.tiposmovimento, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			final MessageList error = TiposmovimentoShell.this.tableContainer.insertObject();
			// The dialog is disposed only when ErrorDialog.open returns false for the insert
			// result; otherwise it stays open with the record still in the container.
			if (!ErrorDialog.open(error)) {
				TiposmovimentoShell.this.dispose();
			}
		}

		@Override
		public boolean isValid() {
			// Ties the save button to field validation: any error registered on the shell keeps it
			// from being valid.
			return !TiposmovimentoShell.this.hasError();
		}
	};

}
