/*
 * A modal dialog that edits the container's current familia: codigo and descricao text fields
 * bound to the bean's properties, plus a save button. Construction order matters. Widgets are
 * created first, then the default button, bindings and validator, all of which need the text and
 * label fields, and only then layout, packing and centring. Saving calls insertObject on the
 * container. When ErrorDialog.open returns false the dialog disposes itself; otherwise it stays
 * open. The save action is valid only while the shell reports no error.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias.shell;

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
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias.FamiliasContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class FamiliasShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;
	/**
	 * Created at field initialization, so it exists before registerBindings runs in the
	 * constructor.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final FamiliasContainer tableContainer;

	public Familias getFamilia() {
		// No copy is kept: the shell always reads the record the container set just before opening
		// it.
		return tableContainer.getFamilia();
	}

	public FamiliasShell(Shell parent, FamiliasContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this dialog is open.
		super(parent, SWT.CLOSE | SWT.TITLE | SWT.PRIMARY_MODAL);

		this.tableContainer = tableContainer;

		setText(LABELS.familias.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		createContents();

		createDefaultButtons(gravarRegistoAction);

		registerBindings();

		registerValidator();

		setGridLayout();

		pack();

		setCenteredLocation();
	}

	/**
	 * As a field initializer this runs before the constructor body, so createDefaultButtons can
	 * already use it.
	 */
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.familias, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			MessageList error = tableContainer.insertObject();
			if (!ErrorDialog.open(error)) {
				FamiliasShell.this.dispose();
			}
		}

		@Override
		public boolean isValid() {
			return !FamiliasShell.this.hasError();
		}
	};

	@Override
	public void dispose() {
		super.dispose();
	}

	private void createContents() {

		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// Whether keypad Enter moves between fields depends on a user preference, read once when
		// the dialog is built.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.familias_codigo.toString());

		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);

		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.familias_descricao.toString());

		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);
	}

	private void registerBindings() {
		// The widget text, observed on every Modify event, is paired with the bean property of the
		// same field name, so edits reach the familia while the user types.
		bindingSupport.register(FIELDS.familias_codigo.name,//
				new ValueBindingDefinition(//
						SWTObservables.observeText(text_codigo, SWT.Modify), //
						BeansObservables.observeValue(getFamilia(), FIELDS.familias_codigo.name)//
				));

		bindingSupport.register(FIELDS.familias_descricao.name,//
				new ValueBindingDefinition(//
						SWTObservables.observeText(text_descricao, SWT.Modify), //
						BeansObservables.observeValue(getFamilia(), FIELDS.familias_descricao.name)//
				));
	}

	private void registerValidator() {
		FamiliasShellValidator validator = new FamiliasShellValidator(this);
		// Each field is registered with its label and text. FamiliasShellValidator looks up the
		// codigo property by this field's name to report a code that already exists.
		validator.register(FIELDS.familias_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.familias_descricao, label_descricao, text_descricao, 8);
		// The validator is registered under the shell's title text, which was set in the
		// constructor before this call.
		register(getText(), validator);
	}

}
