/*
 * Builds a modal dialog with codigo, descricao and matricula text fields bound directly onto the
 * record held by ViaturasContainer, so typing changes that object at once. The constructor creates
 * the widgets, the save button, the bindings and the validator in that order, then lays out, packs
 * and centres the shell. Saving hands the record to insertObject and closes the dialog only when
 * no error is shown. The save action is valid while the validator reports no error.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas.shell;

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
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Viaturas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas.ViaturasContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

/**
 * Modal dialog editing the viatura held by ViaturasContainer, which must be set before this shell
 * is created.
 */
public class ViaturasShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;
	private Text text_matricula;
	private Label label_matricula;

	private final BindingSupport bindingSupport = new BindingSupport();
	private final ViaturasContainer tableContainer;

	public ViaturasShell(Shell parent, ViaturasContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this dialog is open.
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		setText(LABELS.viaturas.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		createContents();
		createDefaultButtons(gravarRegistoAction);
		// registerBindings and registerValidator both use the text widgets, so they must follow
		// createContents.
		registerBindings();
		registerValidator();
		setGridLayout();
		// pack runs before setCenteredLocation so the centring uses the packed size.
		pack();
		setCenteredLocation();
	}

	/**
	 * Reads through the container on each call rather than keeping its own reference.
	 */
	public Viaturas getViatura() {
		return tableContainer.getViatura();
	}

	private void createContents(){
		// definir holder como GridLayout
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// The keypad Enter preference is read once, when the dialog is built, so a later change
		// only reaches dialogs opened after it.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// criar widgets
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.viaturas_codigo.toString());
		text_codigo = new Text(composite, SWT.BORDER);
		// Fixed widths: 150 for codigo and matricula and 450 for descricao. The height is left to
		// the text control.
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);

		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.viaturas_descricao.toString());
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);

		label_matricula = new Label(composite, SWT.NONE);
		label_matricula.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_matricula.setText(LABELS.viaturas_matricula.toString());
		text_matricula = new Text(composite, SWT.BORDER);
		text_matricula.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_matricula);
	}

	private void registerBindings(){
		// Each binding ties a text widget, observed on every Modify event, to the bean property of
		// the same field name. The bean is the record held when the dialog is built.
		bindingSupport.register(FIELDS.viaturas_codigo.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_codigo, SWT.Modify),
				BeansObservables.observeValue(getViatura(), FIELDS.viaturas_codigo.name)));

		bindingSupport.register(FIELDS.viaturas_descricao.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_descricao, SWT.Modify),
				BeansObservables.observeValue(getViatura(), FIELDS.viaturas_descricao.name)));

		bindingSupport.register(FIELDS.viaturas_matricula.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_matricula, SWT.Modify),
				BeansObservables.observeValue(getViatura(), FIELDS.viaturas_matricula.name)));
	}

	private void registerValidator(){
		ViaturasShellValidator validator = new ViaturasShellValidator(this);
		validator.register(FIELDS.viaturas_codigo, label_codigo, text_codigo, 26);
		validator.register(FIELDS.viaturas_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.viaturas_matricula, label_matricula, text_matricula, 0);

		// Registered under the dialog's title, which the constructor sets before this runs.
		register(getText(), validator);
	}

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.viaturas, Utilizadores.COMMANDS.GravarRegisto) {

		@Override
		public void run() {
			// executar gravação e representar mensagens de erros se necessário
			MessageList error = tableContainer.insertObject();
			// dispose runs only when ErrorDialog.open returns false. On a failed store the dialog
			// stays open with the entered values.
			if (!ErrorDialog.open(error)){
				// fechar apenas com sucesso
				dispose();
			}
		}

		@Override
		public boolean isValid() {
			// hasError reflects the field errors the validator has set, such as a duplicate
			// codigo.
			return !hasError();
		}
	};
}
