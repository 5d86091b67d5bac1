/*
 * Modal editor for one Codigosiva record. The record is not held here but read from the container
 * on each call, so the shell edits whichever record the container set before opening it. The
 * constructor order matters: widgets first, then the save button, then bindings that tie each
 * widget to a property of that record, then the validator. Only after that is the shell laid out,
 * packed and centred. Saving asks the container to store the record, and the shell closes only
 * when ErrorDialog.open returns false. The rate-type and fiscal-area rows are hidden and left out
 * of the grid for the external market.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva.shell;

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
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva.CodigosivaContainer;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class CodigosivaShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;
	private Label label_tipotaxa;
	private Combo combo_tipotaxa;
	private ComboViewer comboviewer_tipotaxa;
	private Label label_espacofiscal;
	private Combo combo_espacofiscal;
	private ComboViewer comboviewer_espacofiscal;
	private Text text_taxa;
	private Label label_taxa;
	private FormattedText format_taxa;
	/**
	 * Holds every field binding of this shell, each registered under its field name.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	private final CodigosivaContainer tableContainer;

	public Codigosiva getCodigoiva() {
		// Goes through the container on each call. The bindings take the record at the moment
		// registerBindings runs, so they do not see a record the container sets later.
		return tableContainer.getCodigoiva();
	}

	public CodigosivaShell(Shell parent, CodigosivaContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this one is open.
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		setText(LABELS.codigosiva.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		createContents();
		createDefaultButtons(gravarRegistoAction);
		// Bindings need the widgets from createContents, and the validator needs the labels and
		// controls, so these calls keep this order.
		registerBindings();
		registerValidator();
		setGridLayout();
		// pack sizes the shell to its contents before setCenteredLocation places it.
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	private void createContents() {
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// Every input is added to this one traverse helper, whose constructor flag is read from
		// the TRAVERSE_KEYPAD_ENTER preference.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// Label: Código
		label_codigo = new Label(composite, 0);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.codigosiva_codigo.toString());

		// Input: Código
		text_codigo = new Text(composite, SWT.BORDER);
		// A width hint of 150 pixels, with -1 leaving the height at its default.
		text_codigo.setLayoutData(new GridData(150, -1));
		traverseSupport.add(text_codigo);

		// Label: Designação
		label_descricao = new Label(composite, 0);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.codigosiva_descricao.toString());

		// Input: Designação
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, -1));
		traverseSupport.add(text_descricao);

		// Label: Tipo Taxa
		label_tipotaxa = new Label(composite, 0);
		GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		// For the external market, exclude takes the cell out of the grid and setVisible(false)
		// hides the widget. Both are needed because a hidden widget still keeps its grid cell.
		gridData.exclude = (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL);
		label_tipotaxa.setLayoutData(gridData);
		label_tipotaxa.setVisible(!gridData.exclude);
		label_tipotaxa.setText(LABELS.codigosiva_tipotaxa.toString());

		// Input: Tipo Taxa
		combo_tipotaxa = new Combo(composite, SWT.READ_ONLY);
		// Each control gets a fresh GridData, since SWT layout data must not be shared between
		// controls.
		gridData = new GridData();
		gridData.exclude = (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL);
		combo_tipotaxa.setLayoutData(gridData);
		combo_tipotaxa.setVisible(!gridData.exclude);
		combo_tipotaxa.setVisibleItemCount(20);
		// The items come from the field's value list. The combo bindings convert between item and
		// integer with that same list, so the two must stay identical.
		combo_tipotaxa.setItems(FIELDS.codigosiva_tipotaxa.values);
		comboviewer_tipotaxa = new CustomComboViewer(combo_tipotaxa);
		traverseSupport.add(combo_tipotaxa);

		// Label: Espaço Fiscal
		label_espacofiscal = new Label(composite, 0);
		gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gridData.exclude = (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL);
		label_espacofiscal.setLayoutData(gridData);
		label_espacofiscal.setVisible(!gridData.exclude);
		label_espacofiscal.setText(LABELS.codigosiva_espacofiscal.toString());

		// Input: Espaço Fiscal
		combo_espacofiscal = new Combo(composite, SWT.READ_ONLY);
		gridData = new GridData();
		gridData.exclude = (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL);
		combo_espacofiscal.setLayoutData(gridData);
		combo_espacofiscal.setVisible(!gridData.exclude);
		combo_espacofiscal.setVisibleItemCount(20);
		combo_espacofiscal.setItems(FIELDS.codigosiva_espacofiscal.values);
		comboviewer_espacofiscal = new CustomComboViewer(combo_espacofiscal);
		traverseSupport.add(combo_espacofiscal);

		// Label: Taxa
		label_taxa = new Label(composite, 0);
		label_taxa.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_taxa.setText(LABELS.codigosiva_taxa.toString());

		// Input: Taxa
		text_taxa = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_taxa.setLayoutData(new GridData(75, -1));
		// Wraps text_taxa with the rate field's format. The binding and the validator use
		// format_taxa, not the raw text.
		format_taxa = FormatFactory.getFormattedText(FIELDS.codigosiva_taxa, text_taxa);
		traverseSupport.add(text_taxa);
	}

	// Binding controllers ======================================================================

	private void registerBindings() {
		// Text inputs are observed on SWT.Modify, so the record property is updated on every
		// change to the field.
		bindingSupport.register(FIELDS.codigosiva_codigo.name, new ValueBindingDefinition(SWTObservables
				.observeText(text_codigo, SWT.Modify), BeansObservables.observeValue(getCodigoiva(),
				FIELDS.codigosiva_codigo.name)));
		bindingSupport.register(FIELDS.codigosiva_descricao.name, new ValueBindingDefinition(SWTObservables
				.observeText(text_descricao, SWT.Modify), BeansObservables.observeValue(getCodigoiva(),
				FIELDS.codigosiva_descricao.name)));
		// The combos bind their single selection through ComboToInteger and IntegerToCombo, built
		// on the same value list the items came from.
		bindingSupport.register(FIELDS.codigosiva_tipotaxa.name, new ValueBindingDefinition(ViewersObservables
				.observeSingleSelection(comboviewer_tipotaxa), BeansObservables.observeValue(getCodigoiva(),
				FIELDS.codigosiva_tipotaxa.name), new ComboToInteger(FIELDS.codigosiva_tipotaxa.values),
				new IntegerToCombo(FIELDS.codigosiva_tipotaxa.values)));
		bindingSupport.register(FIELDS.codigosiva_espacofiscal.name, new ValueBindingDefinition(ViewersObservables
				.observeSingleSelection(comboviewer_espacofiscal), BeansObservables.observeValue(getCodigoiva(),
				FIELDS.codigosiva_espacofiscal.name), new ComboToInteger(FIELDS.codigosiva_espacofiscal.values),
				new IntegerToCombo(FIELDS.codigosiva_espacofiscal.values)));
		// The rate is parsed to BigDecimal and formatted back through format_taxa in both
		// directions.
		bindingSupport.register(FIELDS.codigosiva_taxa.name, new ValueBindingDefinition(SWTObservables.observeText(
				text_taxa, SWT.Modify), BeansObservables.observeValue(getCodigoiva(), FIELDS.codigosiva_taxa.name),
				new StringToBigDecimalFormatted(format_taxa), new BigDecimalToStringFormatted(format_taxa)));
	}

	// Add Actions ========================================================================================

	final CommandAction	gravarRegistoAction	= new CommandAction(TABLES.codigosiva, Utilizadores.COMMANDS.GravarRegisto) {
												@Override
												public void run() {
													// Stores the container's current record and keeps
													// the returned messages.
													final MessageList error = tableContainer.insertObject();
													// Disposes the shell only when ErrorDialog.open
													// returns false. When it returns true, the shell
													// stays open with the values entered.
													if (!ErrorDialog.open(error)) {
														CodigosivaShell.this.dispose();
													}
												}

												@Override
												public boolean isValid() {
													// Save is enabled only while the shell reports no
													// error.
													return !CodigosivaShell.this.hasError();
												}
											};

	// Add validator ======================================================================================

	private void registerValidator() {
		CodigosivaShellValidator validator = new CodigosivaShellValidator(this);
		// Each field's definition, label and control are registered together. The validator later
		// sets errors on these entries by field name.
		validator.register(FIELDS.codigosiva_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.codigosiva_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.codigosiva_tipotaxa, label_tipotaxa, combo_tipotaxa, 6);
		validator.register(FIELDS.codigosiva_espacofiscal, label_espacofiscal, combo_espacofiscal, 6);
		validator.register(FIELDS.codigosiva_taxa, label_taxa, format_taxa, 2);
		// Registered under the shell's title text, which the constructor set before this runs.
		register(getText(), validator);
	}

}
