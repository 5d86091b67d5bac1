/*
 * Builds a modal dialog for entering one transport-method record, binds its three input widgets to
 * that record's bean properties, and saves the record through the container. The constructor fixes
 * the order: widgets first, then the default buttons wired to the save action, then bindings, then
 * the validator, then layout and sizing. Bindings and validator both reach the record through
 * getMetodotransporte, so the container must already hold the record when the shell is built. The
 * save action is enabled only while the shell reports no error, and the dialog closes only when
 * the error dialog returns false for the save result.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte.shell;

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
import org.draralio.api.database.model.Metodostransporte;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte.MetodostransporteContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class MetodostransporteShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;
	private Label label_tipo;
	private Combo combo_tipo;
	private ComboViewer comboviewer_tipo;

	// Registry
	private final BindingSupport bindingSupport = new BindingSupport();

	// Table Container
	private final MetodostransporteContainer tableContainer;

	/**
	 * Returns whatever record the container holds at call time, so the bindings and the validator
	 * all read the same object.
	 */
	public Metodostransporte getMetodotransporte() {

		return tableContainer.getMetodotransporte();
	}

	// Actions
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.metodostransporte, Utilizadores.COMMANDS.GravarRegisto) {

		public void run() {

			// The container's insertObject produces the message list that decides whether the
			// dialog closes.
			MessageList error = tableContainer.insertObject();

			// Post processing
			if (!ErrorDialog.open(error)) {

				// Reached only when ErrorDialog.open returns false; otherwise the shell stays open
				// so the user can correct the input and save again.
				MetodostransporteShell.this.dispose();
			}
		}

		public boolean isValid() {

			// Enablement follows the shell's error state; the registered validator calls back into
			// the shell's actions through validateButtons.
			return !MetodostransporteShell.this.hasError();
		}
	};

	public MetodostransporteShell(Shell parent, MetodostransporteContainer tableContainer) {

		// PRIMARY_MODAL blocks input to the parent shell while this dialog is open.
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);

		this.tableContainer = tableContainer;

		setText(LABELS.metodostransporte.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		// createContents must run before registerBindings and registerValidator, because both use
		// the widget fields, which are null until it runs.
		createContents();
		createDefaultButtons(gravarRegistoAction);
		registerBindings();
		registerValidator();

		// Layout, pack and centring come last, so the computed size includes every control and the
		// default buttons.
		setGridLayout();
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose() {

		super.dispose();
	}

	private void createContents() {

		Composite composite = new Composite(this, SWT.NONE);
		// Two columns pair each right-aligned label with its input control.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// TraverseSupport
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value
		        .getBoolean());

		// codigo
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.metodostransporte_codigo.toString());

		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);

		// descricao
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.metodostransporte_descricao.toString());

		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);

		// tipo
		label_tipo = new Label(composite, SWT.NONE);
		label_tipo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipo.setText(LABELS.metodostransporte_tipo.toString());

		combo_tipo = new Combo(composite, SWT.READ_ONLY);
		combo_tipo.setVisibleItemCount(20);
		// The items come from the same FIELDS.metodostransporte_tipo.values array that the tipo
		// binding's converters receive, so the combo and the conversion share one list.
		combo_tipo.setItems(FIELDS.metodostransporte_tipo.values);

		// The viewer wraps the existing combo so the binding can observe its single selection.
		comboviewer_tipo = new CustomComboViewer(combo_tipo);
		traverseSupport.add(combo_tipo);
	}

	/**
	 * Each binding is keyed by the field name and links a widget observable to the bean property
	 * of the same name. The record object is captured at registration, so a record swapped into
	 * the container later would not be rebound. The text fields push a change on every SWT.Modify
	 * event.
	 */
	private void registerBindings() {

		// codigo
		bindingSupport.register(FIELDS.metodostransporte_codigo.name,
		        new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify),
		                BeansObservables.observeValue(getMetodotransporte(), FIELDS.metodostransporte_codigo.name)));

		// descricao
		bindingSupport.register(FIELDS.metodostransporte_descricao.name,
		        new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify),
		                BeansObservables.observeValue(getMetodotransporte(), FIELDS.metodostransporte_descricao.name)));

		// tipo
		bindingSupport.register(FIELDS.metodostransporte_tipo.name, new ValueBindingDefinition(ViewersObservables
		        .observeSingleSelection(comboviewer_tipo), BeansObservables.observeValue(getMetodotransporte(),
		        FIELDS.metodostransporte_tipo.name), new ComboToInteger(FIELDS.metodostransporte_tipo.values),
		        new IntegerToCombo(FIELDS.metodostransporte_tipo.values)));

	}

	/**
	 * Each field is registered with its label, its control and an integer argument whose handling
	 * belongs to FieldValidator.
	 */
	private void registerValidator() {

		MetodostransporteShellValidator validator = new MetodostransporteShellValidator(this);

		// codigo
		validator.register(FIELDS.metodostransporte_codigo, label_codigo, text_codigo, 26);

		// descricao
		validator.register(FIELDS.metodostransporte_descricao, label_descricao, text_descricao, 8);

		// tipo
		validator.register(FIELDS.metodostransporte_tipo, label_tipo, combo_tipo, 4);

		// The validator is keyed by the window title set in the constructor, so setText must run
		// before this method.
		register(getText(), validator);
	}
}
