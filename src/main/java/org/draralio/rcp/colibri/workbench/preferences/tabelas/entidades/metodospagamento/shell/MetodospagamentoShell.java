/*
 * Shows a modal dialog that edits the payment method record held by the container. It lays out a
 * label and an input for code, description, type and commission, binds each input to the
 * same-named property of that record, and registers a field validator for them. The save action
 * asks the container to insert the record and disposes the dialog only when the error dialog call
 * returns false, so the dialog stays open while errors remain. The constructor's order matters:
 * widgets are created first because the buttons, bindings and validator all refer to them, and
 * layout, pack and centring come last so sizing sees every control.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento.shell;

import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.swt.SWT;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Metodospagamento;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento.MetodospagamentoContainer;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class MetodospagamentoShell extends ColibriShell {

	private org.eclipse.swt.widgets.Text text_codigo;

	private org.eclipse.swt.widgets.Label label_codigo;

	private org.eclipse.swt.widgets.Text text_descricao;

	private org.eclipse.swt.widgets.Label label_descricao;

	private org.eclipse.swt.widgets.Label label_tipo;

	private org.eclipse.swt.widgets.Combo combo_tipo;

	private org.eclipse.jface.viewers.ComboViewer comboviewer_tipo;

	private org.eclipse.swt.widgets.Text text_comissao;

	private org.eclipse.swt.widgets.Label label_comissao;

	private org.eclipse.nebula.widgets.formattedtext.FormattedText format_comissao;

	/**
	 * Holds one binding per field, keyed by the field's name; the same names are the bean property
	 * names, so each widget and its property pair up by name.
	 */
	private final org.dma.eclipse.core.bindings.BindingSupport bindingSupport = new org.dma.eclipse.core.bindings.BindingSupport();

	private final MetodospagamentoContainer tableContainer;

	/**
	 * Reads the container's current record on every call. The bindings are made against whatever
	 * object this returns during construction, so the container must set its record before the
	 * dialog is built.
	 */
	public Metodospagamento getMetodopagamento() {
		return tableContainer.getMetodopagamento();
	}

	/**
	 * Save command for the payment methods table: it inserts through the container and is valid
	 * only while the dialog reports no error.
	 */
	final CommandAction gravarRegistoAction = new CommandAction(
			TABLES.metodospagamento, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			// The container stores its record and returns the resulting messages, and these decide
			// whether the dialog closes.
			org.dma.java.util.MessageList error = tableContainer
					.insertObject();
			// manter a janela aberta até os campos estarem correctos
			if (!ErrorDialog.open(error)) {
				dispose();
			}
		}

		@Override
		public boolean isValid() {
			// Valid exactly when hasError is false, so any field error, such as a duplicate code,
			// makes the save command invalid.
			return !hasError();
		}
	};

	public MetodospagamentoShell(org.eclipse.swt.widgets.Shell parent,
			MetodospagamentoContainer tableContainer) {
		// Only a close box and a title bar; the dialog is modal to its parent, so that window
		// waits until this one is closed.
		super(parent, SWT.CLOSE | SWT.TITLE | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;

		setText(LABELS.metodospagamento.toString());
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
	 * Only delegates to the superclass; the save action calls it to close the dialog once the
	 * error dialog call returns false.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	/*
	 * Content
	 */

	private void createContents() {

		// Two-column grid: each right-aligned label takes the first column and its input the
		// second, so creation order defines the rows.
		final org.eclipse.swt.widgets.Composite composite = new org.eclipse.swt.widgets.Composite(
				this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// A preference decides whether the keypad Enter key also moves focus; each input added
		// below joins the traversal in the order it is added.
		final TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_codigo = new org.eclipse.swt.widgets.Label(composite, SWT.NONE);
		label_codigo
				.setLayoutData(new org.eclipse.swt.layout.GridData(
						SWT.RIGHT,
						SWT.CENTER, false, false));
		label_codigo.setText(LABELS.metodospagamento_codigo.toString());

		text_codigo = new org.eclipse.swt.widgets.Text(composite, SWT.BORDER);
		text_codigo
				.setLayoutData(new org.eclipse.swt.layout.GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);

		label_descricao = new org.eclipse.swt.widgets.Label(composite, SWT.NONE);
		label_descricao
				.setLayoutData(new org.eclipse.swt.layout.GridData(
						SWT.RIGHT,
						SWT.CENTER, false, false));
		label_descricao
				.setText(LABELS.metodospagamento_descricao.toString());

		text_descricao = new org.eclipse.swt.widgets.Text(composite, SWT.BORDER);
		text_descricao
				.setLayoutData(new org.eclipse.swt.layout.GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);

		label_tipo = new org.eclipse.swt.widgets.Label(composite, SWT.NONE);
		label_tipo.setLayoutData(new org.eclipse.swt.layout.GridData(
				SWT.RIGHT,
				SWT.CENTER, false, false));
		label_tipo.setText(LABELS.metodospagamento_tipo.toString());

		// Read-only, so the type can only be one of the listed values. This same values array
		// feeds both converters in registerBindings, so the list shown and the list used for
		// conversion must stay identical.
		combo_tipo = new org.eclipse.swt.widgets.Combo(composite, SWT.READ_ONLY);
		combo_tipo.setVisibleItemCount(20);
		combo_tipo.setItems(FIELDS.metodospagamento_tipo.values);
		// The viewer wraps the combo so its selection can be observed for binding.
		comboviewer_tipo = new CustomComboViewer(combo_tipo);
		traverseSupport.add(combo_tipo);

		label_comissao = new org.eclipse.swt.widgets.Label(composite, SWT.NONE);
		label_comissao
				.setLayoutData(new org.eclipse.swt.layout.GridData(
						SWT.RIGHT,
						SWT.CENTER, false, false));
		label_comissao.setText(LABELS.metodospagamento_comissao.toString());

		// Right-aligned for a numeric value; the formatter wrapped around it below controls how
		// the commission is typed and shown.
		text_comissao = new org.eclipse.swt.widgets.Text(composite, SWT.BORDER
				| SWT.RIGHT);
		text_comissao
				.setLayoutData(new org.eclipse.swt.layout.GridData(75, SWT.DEFAULT));
		// The formatted-text object is shared: the converters use it to parse and format, and the
		// validator is registered against it instead of the raw text widget.
		format_comissao = FormatFactory.getFormattedText(
				FIELDS.metodospagamento_comissao, text_comissao);
		traverseSupport.add(text_comissao);
	}

	/*
	 * Databind
	 */
	@SuppressWarnings("deprecation")
	private void registerBindings() {

		// Observing the text on Modify pushes each keystroke into the record's property of the
		// same name. The field name is also the key the validator uses to flag a duplicate code.
		bindingSupport.register(FIELDS.metodospagamento_codigo.name,
				new ValueBindingDefinition(SWTObservables.observeText(
						text_codigo, SWT.Modify), BeansObservables
						.observeValue(getMetodopagamento(),
								FIELDS.metodospagamento_codigo.name)));

		bindingSupport.register(FIELDS.metodospagamento_descricao.name,
				new ValueBindingDefinition(SWTObservables.observeText(
						text_descricao, SWT.Modify), BeansObservables
						.observeValue(getMetodopagamento(),
								FIELDS.metodospagamento_descricao.name)));

		// The combo selection and the record's numeric type are linked by two converters, one for
		// each direction, both built from the same values array.
		bindingSupport.register(FIELDS.metodospagamento_tipo.name,
				new ValueBindingDefinition(ViewersObservables
						.observeSingleSelection(comboviewer_tipo),
						BeansObservables.observeValue(getMetodopagamento(),
								FIELDS.metodospagamento_tipo.name),
						new ComboToInteger(FIELDS.metodospagamento_tipo.values),
						new IntegerToCombo(
								FIELDS.metodospagamento_tipo.values)));

		// The commission text is parsed into a BigDecimal through the shared formatter, and the
		// stored value is formatted back into text the same way.
		bindingSupport.register(FIELDS.metodospagamento_comissao.name,
				new ValueBindingDefinition(SWTObservables.observeText(
						text_comissao, SWT.Modify), BeansObservables
						.observeValue(getMetodopagamento(),
								FIELDS.metodospagamento_comissao.name),
						new StringToBigDecimalFormatted(format_comissao),
						new BigDecimalToStringFormatted(format_comissao)));

	}

	/*
	 * Validator
	 */
	private void registerValidator() {
		MetodospagamentoShellValidator validator = new MetodospagamentoShellValidator(
				this);
		// Each field is registered with its label, its input control and a numeric argument.
		validator.register(FIELDS.metodospagamento_codigo, label_codigo,
				text_codigo, 26);
		validator.register(FIELDS.metodospagamento_descricao, label_descricao,
				text_descricao, 8);
		validator.register(FIELDS.metodospagamento_tipo, label_tipo,
				combo_tipo, 4);
		validator.register(FIELDS.metodospagamento_comissao, label_comissao,
				format_comissao, 8);
		// The validator is registered under the window title set in the constructor.
		register(getText(), validator);
	}
}
