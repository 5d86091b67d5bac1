/*
 * Shows a modal dialog for filling in one Armazens record and saving it through an
 * ArmazensContainer. The constructor builds a three-column grid of labelled text fields and binds
 * each text to a bean property of the container's Armazens. It then hands the fields to an
 * ArmazensShellValidator, whose errors decide whether the save command is enabled. Running the
 * save command asks the container to insert the record and closes the dialog unless an error
 * dialog is raised. The constructor order matters: the container must be set before any widget or
 * binding code runs, and the widgets must exist before bindings and validation use them.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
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
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens.ArmazensContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.CodigopostalToString;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class ArmazensShell extends ColibriShell {

	/**
	 * Labels are kept as fields as well as texts because registerValidator passes each label to
	 * the validator alongside its text.
	 */
	private Label label_codigo;
	private Text text_codigo;
	private Label label_descricao;
	private Text text_descricao;
	private Label label_morada;
	private Text text_morada;
	private Label label_codigopostal;
	private Text text_codigopostal;
	private Text text_localidade;
	private Label label_telefone;
	private Text text_telefone;
	private Label label_telefone2;
	private Text text_telefone2;
	private Label label_fax;
	private Text text_fax;
	private Label label_email;
	private Text text_email;
	private Label label_contacto;
	private Text text_contacto;

	/**
	 * Reads the record through the container on every call, so bindings and the validator all work
	 * on the same Armazens instance the container holds.
	 */
	public Armazens getArmazem() {
		return tableContainer.getArmazem();
	}

	// --------------------------------------------------------------------------------
	// COMMANDS
	// --------------------------------------------------------------------------------

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.armazens, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			// insertObject returns the messages from the insert attempt; they go straight to
			// ErrorDialog.open.
			MessageList error = ArmazensShell.this.tableContainer.insertObject();
			// The shell is disposed only when ErrorDialog.open returns false; otherwise it stays
			// open so the user can correct the input.
			if (!ErrorDialog.open(error)) {
				ArmazensShell.this.dispose();
			}
		}

		@Override
		public boolean isValid() {
			// The save action is valid only while the shell reports no validation error;
			// ArmazensShellValidator.validateButtons triggers this re-check through getActions().
			return !ArmazensShell.this.hasError();
		}
	};

	// --------------------------------------------------------------------------------
	// CREATION
	// --------------------------------------------------------------------------------

	private final BindingSupport bindingSupport = new BindingSupport();

	/**
	 * Set once in the constructor and used by getArmazem and the save action.
	 */
	private final ArmazensContainer tableContainer;

	public ArmazensShell(final Shell parent, final ArmazensContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this dialog is open.
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);

		// Must be assigned before createContents and registerBindings, because the bindings call
		// getArmazem, which dereferences this field.
		this.tableContainer = tableContainer;

		setText(LABELS.armazens.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		// createDefaultButtons can use gravarRegistoAction here because field initializers run
		// before the constructor body after super returns.
		createContents();
		createDefaultButtons(gravarRegistoAction);

		// Bindings and the validator both refer to the text widgets, so they are registered only
		// after createContents has created them.
		registerBindings();
		registerValidator();

		// Layout, pack and centering come last so the computed size includes every widget and the
		// default buttons.
		setGridLayout();
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	// --------------------------------------------------------------------------------
	// CREATE CONTENTS
	// --------------------------------------------------------------------------------

	private void createContents() {
		final Composite composite = new Composite(this, SWT.NONE);
		// Three columns: a right-aligned label, then a text spanning two columns on most rows.
		composite.setLayout(LayoutFactory.gridLayout(3));

		// The boolean preference is read once, when the dialog is built; each text added below
		// joins the traversal set.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value
				.getBoolean());

		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.armazens_codigo.toString());

		text_codigo = new Text(composite, SWT.BORDER);
		// A width hint of 150 plus a span of 2 fills the remaining two grid columns, so each label
		// and text pair takes a full row.
		GridData gridData = new GridData(150, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_codigo.setLayoutData(gridData);
		traverseSupport.add(text_codigo);

		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.armazens_descricao.toString());

		text_descricao = new Text(composite, SWT.BORDER);
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_descricao.setLayoutData(gridData);
		traverseSupport.add(text_descricao);

		label_morada = new Label(composite, SWT.NONE);
		// Aligned to the top because the morada text is multi-line with a fixed height hint, so a
		// centered label would float beside it.
		label_morada.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		label_morada.setText(LABELS.armazens_morada.toString());

		text_morada = new Text(composite, SWT.BORDER | SWT.MULTI);
		gridData = new GridData(450, InterfaceVARS.TEXT_HEIGHT_SMALL);
		gridData.horizontalSpan = 2;
		text_morada.setLayoutData(gridData);
		traverseSupport.add(text_morada);

		label_codigopostal = new Label(composite, SWT.NONE);
		label_codigopostal.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigopostal.setText(LABELS.armazens_codigopostal.toString());

		text_codigopostal = new Text(composite, SWT.BORDER);
		// No horizontal span here: the postal code and localidade texts each take one column, and
		// together with the label they fill the three-column row.
		text_codigopostal.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigopostal);

		// Localidade is not added to traverseSupport and has no label of its own; it shares the
		// postal code row.
		text_localidade = new Text(composite, SWT.BORDER);
		text_localidade.setLayoutData(new GridData(250, SWT.DEFAULT));

		label_telefone = new Label(composite, SWT.NONE);
		label_telefone.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_telefone.setText(LABELS.armazens_telefone.toString());

		text_telefone = new Text(composite, SWT.BORDER);
		gridData = new GridData(150, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_telefone.setLayoutData(gridData);
		traverseSupport.add(text_telefone);

		label_telefone2 = new Label(composite, SWT.NONE);
		label_telefone2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_telefone2.setText(LABELS.armazens_telefone2.toString());

		text_telefone2 = new Text(composite, SWT.BORDER);
		gridData = new GridData(150, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_telefone2.setLayoutData(gridData);
		traverseSupport.add(text_telefone2);

		label_fax = new Label(composite, SWT.NONE);
		label_fax.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_fax.setText(LABELS.armazens_fax.toString());

		text_fax = new Text(composite, SWT.BORDER);
		gridData = new GridData(150, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_fax.setLayoutData(gridData);
		traverseSupport.add(text_fax);

		label_email = new Label(composite, SWT.NONE);
		label_email.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_email.setText(LABELS.armazens_email.toString());

		text_email = new Text(composite, SWT.BORDER);
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_email.setLayoutData(gridData);
		traverseSupport.add(text_email);

		label_contacto = new Label(composite, SWT.NONE);
		label_contacto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_contacto.setText(LABELS.armazens_contacto.toString());

		text_contacto = new Text(composite, SWT.BORDER);
		gridData = new GridData(450, SWT.DEFAULT);
		gridData.horizontalSpan = 2;
		text_contacto.setLayoutData(gridData);
		traverseSupport.add(text_contacto);
	}

	// --------------------------------------------------------------------------------
	// DATA BINDINGS
	// --------------------------------------------------------------------------------

	private void registerBindings() {

		// Every binding observes the text on SWT.Modify, so the bean property updates on each
		// keystroke rather than on focus loss.
		bindingSupport.register(
				FIELDS.armazens_codigo.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_codigo.name)));

		bindingSupport.register(
				FIELDS.armazens_descricao.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_descricao.name)));

		bindingSupport.register(
				FIELDS.armazens_morada.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_morada, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_morada.name)));

		// The postal code text is a String while the bean property is a Codigospostais, so this
		// binding needs converters in both directions.
		bindingSupport.register(FIELDS.armazens_codigopostal.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_codigopostal, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_codigopostal.name), new CustomConverter(String.class,
						Codigospostais.class) {
					@Override
					public Codigospostais convert(final Object fromObject) {
						// Typing a code looks it up in the database through the manager;
						// CodigopostalToString converts the model value back to text for display.
						return ColibriDatabase.getManager().loadCodigospostais((String) fromObject);

					}
				}, new CodigopostalToString()));

		// Localidade is bound on the Armazens bean using the codigospostais_localidade field name
		// rather than an armazens_ field name.
		bindingSupport.register(
				FIELDS.codigospostais_localidade.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_localidade, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.codigospostais_localidade.name)));

		bindingSupport.register(
				FIELDS.armazens_telefone.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_telefone, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_telefone.name)));

		bindingSupport.register(
				FIELDS.armazens_telefone2.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_telefone2, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_telefone2.name)));

		bindingSupport.register(
				FIELDS.armazens_fax.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_fax, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_fax.name)));

		bindingSupport.register(
				FIELDS.armazens_email.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_email, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_email.name)));

		bindingSupport.register(
				FIELDS.armazens_contacto.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_contacto, SWT.Modify), BeansObservables
						.observeValue(getArmazem(), FIELDS.armazens_contacto.name)));
	}

	// --------------------------------------------------------------------------------
	// VALIDATION
	// --------------------------------------------------------------------------------

	private void registerValidator() {
		// The validator keeps a reference to this shell and reads the record through getArmazem
		// each time it validates.
		final ArmazensShellValidator validator = new ArmazensShellValidator(this);

		validator.register(FIELDS.armazens_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.armazens_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.armazens_morada, label_morada, text_morada, 8);
		// Unlike the other fields, the postal code is registered with a second field key,
		// FIELDS.codigospostais_codigo.
		validator.register(FIELDS.armazens_codigopostal, label_codigopostal, text_codigopostal,
				FIELDS.codigospostais_codigo, 8);
		// Localidade is registered with a null label because no label was created for it.
		validator.register(FIELDS.codigospostais_localidade, null, text_localidade, 1);
		validator.register(FIELDS.armazens_telefone, label_telefone, text_telefone, 0);
		validator.register(FIELDS.armazens_telefone2, label_telefone2, text_telefone2, 0);
		validator.register(FIELDS.armazens_fax, label_fax, text_fax, 0);
		validator.register(FIELDS.armazens_email, label_email, text_email, 0);
		validator.register(FIELDS.armazens_contacto, label_contacto, text_contacto, 0);

		// The validator is registered under the shell title set in the constructor, so setText
		// must run before this call.
		register(getText(), validator);
	}
}
