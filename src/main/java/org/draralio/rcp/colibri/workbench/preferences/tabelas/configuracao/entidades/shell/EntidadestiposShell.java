/*
 * A modal dialog for entering one Entidadestipos record, with a code text, a description text and
 * a read-only type combo. All three are bound to the object held by the EntidadestiposContainer
 * passed in. The constructor builds the widgets, adds the default buttons wired to the save
 * action, binds the widgets to the object, then registers a validator whose results decide whether
 * saving is allowed. Saving hands the object back to the container through insertObject, and the
 * dialog closes only when ErrorDialog.open returns false for the resulting messages.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades.shell;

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
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades.EntidadestiposContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class EntidadestiposShell extends ColibriShell {
	private Label label_codigo;
	private Text text_codigo;
	private Label label_descricao;
	private Text text_descricao;
	private Label label_tipoentidade;
	private Combo combo_tipoentidade;
	private ComboViewer comboviewer_tipoentidade;

	private final BindingSupport bindingSupport = new BindingSupport();

	private final EntidadestiposContainer tableContainer;

	/**
	 * Reads the container's current object on each call. The bindings capture it once during
	 * construction, while the validator asks again on every check.
	 */
	public Entidadestipos getTipoentidade() {
		return tableContainer.getTipoentidade();
	}

	/**
	 * Save action: stores the bound object through the container, then disposes the dialog only
	 * when ErrorDialog.open returns false for the message list, so otherwise the entered values
	 * stay on screen.
	 */
	final CommandAction gravarRegistoAction = new CommandAction(
			TABLES.entidadestipos, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			MessageList error = tableContainer.insertObject();
			if (!ErrorDialog.open(error)) {
				EntidadestiposShell.this.dispose();
			}
		}

		@Override
		public boolean isValid() {
			// Enabled only while no registered field is in error, for example when
			// EntidadestiposShellValidator flags an existing code.
			return !hasError();
		}
	};

	public EntidadestiposShell(Shell parent,
			EntidadestiposContainer tableContainer) {
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);

		this.tableContainer = tableContainer;

		setText(LABELS.entidadestipos.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		// Order matters: registerBindings and registerValidator use the widget fields created
		// here, which stay null until createContents runs.
		createContents();
		createDefaultButtons(gravarRegistoAction);

		registerBindings();
		registerValidator();

		setGridLayout();
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	private void createContents() {
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// One traversal helper collects the three inputs in the order they are added; its flag
		// comes from the keypad-Enter preference.
		final TraverseSupport s = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false));
		label_codigo.setText(LABELS.entidadestipos_codigo.toString());

		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		s.add(text_codigo);

		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false));
		label_descricao.setText(LABELS.entidadestipos_descricao.toString());

		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		s.add(text_descricao);

		label_tipoentidade = new Label(composite, SWT.NONE);
		label_tipoentidade.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER,
				false, false));
		label_tipoentidade
				.setText(LABELS.entidadestipos_tipoentidade.toString());

		// The items come from the same values array that the binding's converters use below, so
		// the shown items and the stored integer stay in step.
		combo_tipoentidade = new Combo(composite, SWT.READ_ONLY);
		combo_tipoentidade.setVisibleItemCount(20);
		combo_tipoentidade
				.setItems(FIELDS.entidadestipos_tipoentidade.values);
		comboviewer_tipoentidade = new CustomComboViewer(combo_tipoentidade);
		s.add(combo_tipoentidade);
	}

	private void registerBindings() {
		// Text widgets are observed on SWT.Modify, so the object's property follows each edit
		// rather than waiting for focus loss.
		bindingSupport.register(FIELDS.entidadestipos_codigo.name,
				new ValueBindingDefinition(SWTObservables.observeText(
						text_codigo, SWT.Modify), BeansObservables
						.observeValue(getTipoentidade(),
								FIELDS.entidadestipos_codigo.name)));

		bindingSupport.register(FIELDS.entidadestipos_descricao.name,
				new ValueBindingDefinition(SWTObservables.observeText(
						text_descricao, SWT.Modify), BeansObservables
						.observeValue(getTipoentidade(),
								FIELDS.entidadestipos_descricao.name)));

		// The combo is bound through its viewer's single selection; ComboToInteger and
		// IntegerToCombo translate between the selected item and the integer property, and both
		// are built from the field's values list.
		bindingSupport.register(
				FIELDS.entidadestipos_tipoentidade.name,
				new ValueBindingDefinition(ViewersObservables
						.observeSingleSelection(comboviewer_tipoentidade),
						BeansObservables.observeValue(getTipoentidade(),
								FIELDS.entidadestipos_tipoentidade.name),
						new ComboToInteger(
								FIELDS.entidadestipos_tipoentidade.values),
						new IntegerToCombo(
								FIELDS.entidadestipos_tipoentidade.values)));
	}

	/**
	 * Each field is registered with its label, its control and a number passed on to
	 * FieldValidator, and the validator itself is registered under the dialog title.
	 */
	private void registerValidator() {
		final EntidadestiposShellValidator v = new EntidadestiposShellValidator(
				this);
		v.register(FIELDS.entidadestipos_codigo, label_codigo, text_codigo,
				26);
		v.register(FIELDS.entidadestipos_descricao, label_descricao,
				text_descricao, 8);
		v.register(FIELDS.entidadestipos_tipoentidade, label_tipoentidade,
				combo_tipoentidade, 6);
		register(getText(), v);
	}
}
