/*
 * A modal dialog for entering or changing one seller: code, name, state and commission. Each input
 * is bound in both directions to the Vendedores record held by VendedoresContainer, a
 * VendedoresShellValidator checks the fields, and the save action stores the record through the
 * container and closes the dialog only on success. The container must set its record before
 * constructing the shell, because the constructor reads it while registering bindings.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores.shell;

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
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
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
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Vendedores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores.VendedoresContainer;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class VendedoresShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_nome;
	private Label label_nome;
	private Label label_estado;
	private Combo combo_estado;
	private ComboViewer comboviewer_estado;
	private Text text_comissao;
	private Label label_comissao;
	private FormattedText format_comissao;

	private final BindingSupport bindingSupport = new BindingSupport();
	private final VendedoresContainer tableContainer;

	public VendedoresShell(Shell parent, VendedoresContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this one is open.
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		setText(LABELS.vendedores.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		// Widgets are created first because the bindings and the validator below use them; layout,
		// pack and centering come last so the size reflects all controls.
		createContents();
		createDefaultButtons(gravarRegistoAction);
		registerBindings();
		registerValidator();
		setGridLayout();
		pack();
		setCenteredLocation();
	}

	public Vendedores getVendedor() {
		// Always reads the container's current record, while the bindings keep observing the
		// object they were given at construction even if the container later replaces it.
		return tableContainer.getVendedor();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	private void createContents(){
		// definir holder como GridLayout
		Composite composite = new Composite(this, SWT.NONE);
		// Two columns: right-aligned labels on the left, inputs on the right.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// Each input is added to this traverse support, built with the TRAVERSE_KEYPAD_ENTER
		// preference value.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// criar widgets
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.vendedores_codigo.toString());
		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);

		label_nome = new Label(composite, SWT.NONE);
		label_nome.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_nome.setText(LABELS.vendedores_nome.toString());
		text_nome = new Text(composite, SWT.BORDER);
		text_nome.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_nome);

		label_estado = new Label(composite, SWT.NONE);
		label_estado.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_estado.setText(LABELS.vendedores_estado.toString());
		combo_estado = new Combo(composite, SWT.READ_ONLY);
		combo_estado.setVisibleItemCount(20);
		// The combo items come from FIELDS.vendedores_estado.values, the same array given to the
		// estado converters in registerBindings, so the two must stay in step.
		combo_estado.setItems(FIELDS.vendedores_estado.values);
		comboviewer_estado = new CustomComboViewer(combo_estado);
		traverseSupport.add(combo_estado);

		label_comissao = new Label(composite, SWT.NONE);
		label_comissao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_comissao.setText(LABELS.vendedores_comissao.toString());
		text_comissao = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_comissao.setLayoutData(new GridData(75, SWT.DEFAULT));
		// format_comissao wraps text_comissao to format the commission by its field definition;
		// the commission converters and the validator work through it.
		format_comissao = FormatFactory.getFormattedText(FIELDS.vendedores_comissao, text_comissao);
		traverseSupport.add(text_comissao);
	}

	private void registerBindings(){
		// Each binding is keyed by field name and ties the widget's text, updated on every
		// SWT.Modify event, to the bean property of the same name on the record.
		bindingSupport.register(FIELDS.vendedores_codigo.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_codigo, SWT.Modify),
				BeansObservables.observeValue(getVendedor(), FIELDS.vendedores_codigo.name)));

		bindingSupport.register(FIELDS.vendedores_nome.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_nome, SWT.Modify),
				BeansObservables.observeValue(getVendedor(), FIELDS.vendedores_nome.name)));

		// The selected combo item is converted to and from the Integer state value using the same
		// values list that filled the combo.
		bindingSupport.register(FIELDS.vendedores_estado.name, new ValueBindingDefinition(
				 ViewersObservables.observeSingleSelection(comboviewer_estado),
				 BeansObservables.observeValue(getVendedor(), FIELDS.vendedores_estado.name),
				new ComboToInteger(FIELDS.vendedores_estado.values),
				new IntegerToCombo(FIELDS.vendedores_estado.values)));

		// The commission text is converted to and from BigDecimal through format_comissao.
		bindingSupport.register(FIELDS.vendedores_comissao.name, new ValueBindingDefinition(
				SWTObservables.observeText(text_comissao, SWT.Modify),
				BeansObservables.observeValue(getVendedor(), FIELDS.vendedores_comissao.name),
				new StringToBigDecimalFormatted(format_comissao),
				new BigDecimalToStringFormatted(format_comissao)));
	}

	private void registerValidator(){
		VendedoresShellValidator validator = new VendedoresShellValidator(this);
		validator.register(FIELDS.vendedores_codigo, label_codigo, text_codigo, 26);
		validator.register(FIELDS.vendedores_nome, label_nome, text_nome, 8);
		validator.register(FIELDS.vendedores_estado, label_estado, combo_estado, 4);
		// Commission is registered with the FormattedText rather than the plain Text widget.
		validator.register(FIELDS.vendedores_comissao, label_comissao, format_comissao, 8);

		// Registered under the window title set in the constructor.
		register(getText(), validator);
	}

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.vendedores, Utilizadores.COMMANDS.GravarRegisto) {

		@Override
		public void run() {
			// executar gravação e representar mensagens de erros se necessário
			MessageList error = tableContainer.insertObject();
			// When ErrorDialog.open returns true the shell stays open with the record still bound,
			// so the input can be corrected and saved again.
			if (!ErrorDialog.open(error)){
				// fechar apenas com sucesso
				dispose();
			}
		}

		@Override
		public boolean isValid() {
			// Save counts as valid only while hasError is false.
			return !hasError();
		}
	};
}
