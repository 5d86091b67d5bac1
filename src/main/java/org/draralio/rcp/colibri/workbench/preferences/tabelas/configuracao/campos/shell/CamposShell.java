/*
 * Modal dialog for entering or changing one Campos record: code, description, a ciusid picked from
 * a fixed list, and a ciusname. Its widgets are bound both ways to the record held by
 * CamposContainer, so the container must set that record before the shell is built. The save
 * action then asks the container to store it. CamposShellValidator checks the fields, and save is
 * enabled only while the shell reports no error.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Campos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos.CamposContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class CamposShell extends ColibriShell {

	// Attributes

	private final BindingSupport bindingSupport = new BindingSupport();

	// Object

	private final CamposContainer tableContainer;

	/**
	 * Reads the container's current record on each call; this is the object the bindings and the
	 * validator work on.
	 */
	public Campos getCampo() {
		return tableContainer.getCampo();
	}

	// Widgets

	private Label label_codigo;
	private Text text_codigo;

	private Label label_descricao;
	private Text text_descricao;

	private Label label_ciusid;
	private Combo combo_ciusid;
	private ComboViewer comboviewer_ciusid;

	private Label label_ciusname;
	private Text text_ciusname;

	// Actions

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.campos, Utilizadores.COMMANDS.GravarRegisto) {

		@Override
		public void run() {

			// The shell is disposed only when ErrorDialog.open returns false for the messages from
			// storing; otherwise it stays open with the entered values.
			MessageList error = tableContainer.insertObject();

			if (!ErrorDialog.open(error)) {
				CamposShell.this.dispose();
			}

		}

		@Override
		public boolean isValid() {
			// Save is enabled only while hasError reports false.
			return !CamposShell.this.hasError();
		}

	};

	// Constructor

	public CamposShell(Shell parent, CamposContainer tableContainer) {

		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);

		this.tableContainer = tableContainer;

		setText(LABELS.campos.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		// Widgets must exist before bindings and the validator are registered, because both take
		// the widget fields, and the default buttons take the save action defined above.
		createContents();
		createDefaultButtons(gravarRegistoAction);

		registerBindings();
		registerValidator();

		setGridLayout();
		// Packing first gives the shell its final size, which centering then uses.
		pack();

		setCenteredLocation();

	}

	// Methods

	@Override
	public void dispose() {
		super.dispose();
	}

	private void createContents() {

		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// The keypad-Enter traversal setting is read from the application preferences, and the
		// four inputs are added in the order they appear.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.campos_codigo.toString());

		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));

		traverseSupport.add(text_codigo);

		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.campos_descricao.toString());

		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));

		traverseSupport.add(text_descricao);

		label_ciusid = new Label(composite, SWT.NONE);
		label_ciusid.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_ciusid.setText(LABELS.campos_ciusid.toString());

		combo_ciusid = new Combo(composite, SWT.READ_ONLY);
		combo_ciusid.setVisibleItemCount(20);
		// The combo items come from the same value list that the ciusid converters receive, so the
		// widget and its binding share one list.
		combo_ciusid.setItems(FIELDS.campos_ciusid.values);

		comboviewer_ciusid = new CustomComboViewer(combo_ciusid);
		traverseSupport.add(combo_ciusid);

		label_ciusname = new Label(composite, SWT.NONE);
		label_ciusname.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_ciusname.setText(LABELS.campos_ciusname.toString());

		text_ciusname = new Text(composite, SWT.BORDER);
		text_ciusname.setLayoutData(new GridData(450, SWT.DEFAULT));

		traverseSupport.add(text_ciusname);

	}

	private void registerBindings() {

		// Text bindings listen to Modify, so the record property changes with each keystroke.
		bindingSupport.register(FIELDS.campos_codigo.name, new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify), BeansObservables.observeValue(getCampo(), FIELDS.campos_codigo.name)));

		bindingSupport.register(FIELDS.campos_descricao.name, new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify), BeansObservables.observeValue(getCampo(), FIELDS.campos_descricao.name)));

		// The selected combo entry is converted to an Integer for the record, and back to an entry
		// when the record changes, both through FIELDS.campos_ciusid.values.
		bindingSupport.register(FIELDS.campos_ciusid.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_ciusid), BeansObservables.observeValue(getCampo(), FIELDS.campos_ciusid.name),
				new ComboToInteger(FIELDS.campos_ciusid.values), new IntegerToCombo(FIELDS.campos_ciusid.values)));

		bindingSupport.register(FIELDS.campos_ciusname.name, new ValueBindingDefinition(SWTObservables.observeText(text_ciusname, SWT.Modify), BeansObservables.observeValue(getCampo(), FIELDS.campos_ciusname.name)));

	}

	private void registerValidator() {

		CamposShellValidator validator = new CamposShellValidator(this);

		validator.register(FIELDS.campos_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.campos_descricao, label_descricao, text_descricao, 0);
		validator.register(FIELDS.campos_ciusid, label_ciusid, combo_ciusid, 4);
		validator.register(FIELDS.campos_ciusname, label_ciusname, text_ciusname, 0);

		// The validator is registered under the shell title, which the constructor set to the
		// fields label.
		register(getText(), validator);

	}

}
