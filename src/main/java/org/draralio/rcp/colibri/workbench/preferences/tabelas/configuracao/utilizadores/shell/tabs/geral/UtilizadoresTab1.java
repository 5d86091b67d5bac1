/*
 * Builds the general tab of the user editing shell: a two-column form of labelled text fields and
 * two read-only combos, tied through data binding to the user bean from shell.getUtilizador(). The
 * constructor sets the tab text, creates the widgets, then registers bindings and the validator.
 * That order matters because both registration steps dereference widget fields filled by
 * createContents, and the validator is keyed by the tab text. dispose undoes the steps in reverse
 * order.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.geral;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.UtilizadoresShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class UtilizadoresTab1 extends ColibriTabItem
{
	/**
	 * Lets UtilizadoresTab1Validator reach the user bean through tab.getShell().getUtilizador().
	 */
	public UtilizadoresShell getShell()
	{
		return shell;
	}

	private Label label_user;
	private Text text_user;
	private Label label_nome;
	private Text text_nome;
	private Label label_email;
	private Text text_email;
	/**
	 * Index 0 is the password bound to the bean. Index 1 is a confirmation that the validator
	 * compares with index 0, and it only receives text when an existing user is edited.
	 */
	private final Label[] label_password = new Label[2];
	private final Text[] text_password = new Text[2];
	private Label label_tipo;
	private Combo combo_tipo;
	private ComboViewer comboviewer_tipo;
	private Label label_estado;
	private Combo combo_estado;
	private ComboViewer comboviewer_estado;

	/**
	 * Keeps every binding registered below under its field name, so unregisterBindings can release
	 * them all in one call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	private final UtilizadoresShell shell;

	public UtilizadoresTab1(UtilizadoresShell shell)
	{
		super(shell.getTabFolder());

		this.shell = shell;

		// The text must be set before registerValidator, which registers the validator with the
		// shell under getText().
		setText(LABELS.utilizadores_tab_geral.toString());
		// createContents has to run before the register calls, since they read the widget fields
		// it assigns; run earlier, they would see null.
		setControl(createContents());

		registerCombos();
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose()
	{
		Debug.err("dispose");
		// Teardown runs in the reverse order of the constructor's registration steps.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
	}

	@Override
	public void reset()
	{
	}

	private Composite createContents()
	{
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// Controls are added to traverseSupport in form order: user, name, e-mail, both passwords,
		// type, state. The constructor argument is the keypad-Enter traverse preference read as a
		// boolean.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_user = new Label(composite, SWT.NONE);
		label_user.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_user.setText(LABELS.utilizadores_user.toString());

		text_user = new Text(composite, SWT.BORDER);
		text_user.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_user);

		label_nome = new Label(composite, SWT.NONE);
		label_nome.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_nome.setText(LABELS.utilizadores_nome.toString());

		text_nome = new Text(composite, SWT.BORDER);
		text_nome.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_nome);

		label_email = new Label(composite, SWT.NONE);
		label_email.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_email.setText(LABELS.utilizadores_email.toString());

		text_email = new Text(composite, SWT.BORDER);
		text_email.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_email);

		label_password[0] = new Label(composite, SWT.NONE);
		label_password[0].setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_password[0].setText(LABELS.utilizadores_password.toString());

		text_password[0] = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		text_password[0].setLayoutData(new GridData(250, SWT.DEFAULT));

		label_password[1] = new Label(composite, SWT.NONE);
		label_password[1].setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_password[1].setText(LABELS.utilizadores_password.toString());

		text_password[1] = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		text_password[1].setLayoutData(new GridData(250, SWT.DEFAULT));
		// For an existing user the confirmation starts from getPasswordToText(), giving the
		// validator's equality check a value to compare with the bound first field. For a new user
		// it starts empty.
		text_password[1].setText(shell.getUtilizador().isEdited() ? shell.getUtilizador().getPasswordToText() : "");

		traverseSupport.add(text_password);

		label_tipo = new Label(composite, SWT.NONE);
		label_tipo.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_tipo.setText(LABELS.utilizadores_tipo.toString());

		combo_tipo = new Combo(composite, SWT.READ_ONLY);
		combo_tipo.setVisibleItemCount(20);
		// The same values array feeds ComboToInteger and IntegerToCombo in registerBindings, so
		// the item order here is what the stored integer is converted against; both must come from
		// one list.
		combo_tipo.setItems(FIELDS.utilizadores_tipo.values);
		comboviewer_tipo = new CustomComboViewer(combo_tipo);
		traverseSupport.add(combo_tipo);

		label_estado = new Label(composite, SWT.NONE);
		label_estado.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_estado.setText(LABELS.utilizadores_estado.toString());

		combo_estado = new Combo(composite, SWT.READ_ONLY);
		combo_estado.setVisibleItemCount(20);
		combo_estado.setItems(FIELDS.utilizadores_estado.values);
		comboviewer_estado = new CustomComboViewer(combo_estado);
		traverseSupport.add(combo_estado);

		return composite;
	}

	private void registerCombos()
	{
	}

	private void unregisterCombos()
	{
	}

	@Override
	public void registerBindings()
	{
		// Text fields are observed on SWT.Modify, so each keystroke updates the bean property
		// named by the field, not only loss of focus.
		bindingSupport.register(FIELDS.utilizadores_user.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_user, SWT.Modify),
						BeansObservables.observeValue(shell.getUtilizador(), FIELDS.utilizadores_user.name))
				);

		bindingSupport.register(FIELDS.utilizadores_nome.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_nome, SWT.Modify),
						BeansObservables.observeValue(shell.getUtilizador(), FIELDS.utilizadores_nome.name))
				);

		bindingSupport.register(FIELDS.utilizadores_email.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_email, SWT.Modify),
						BeansObservables.observeValue(shell.getUtilizador(), FIELDS.utilizadores_email.name))
				);

		bindingSupport.register(FIELDS.utilizadores_password.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_password[0], SWT.Modify),
						BeansObservables.observeValue(shell.getUtilizador(), FIELDS.utilizadores_password.name))
				);

		// Combos bind the viewer's selection instead of widget text, and the converters translate
		// between the selected item and the bean's integer using the values list.
		bindingSupport.register(FIELDS.utilizadores_tipo.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_tipo),
						BeansObservables.observeValue(shell.getUtilizador(), FIELDS.utilizadores_tipo.name),
						new ComboToInteger(FIELDS.utilizadores_tipo.values),
						new IntegerToCombo(FIELDS.utilizadores_tipo.values))
				);

		bindingSupport.register(FIELDS.utilizadores_estado.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_estado),
						BeansObservables.observeValue(shell.getUtilizador(), FIELDS.utilizadores_estado.name),
						new ComboToInteger(FIELDS.utilizadores_estado.values),
						new IntegerToCombo(FIELDS.utilizadores_estado.values))
				);
	}

	@Override
	public void unregisterBindings()
	{
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator()
	{
		UtilizadoresTab1Validator validator = new UtilizadoresTab1Validator(this);
		validator.register(FIELDS.utilizadores_user, label_user, text_user, 10);
		validator.register(FIELDS.utilizadores_nome, label_nome, text_nome, 8);
		// E-mail gets 8 only when Colibri.VERSION_TYPE is SERVER, otherwise 0.
		validator.register(FIELDS.utilizadores_email, label_email, text_email, Colibri.VERSION_TYPE == Colibri.VERSIONS.SERVER ? 8 : 0);
		// Both password fields share one FIELDS entry and are told apart by the index 0 or 1,
		// matching getProperty(FIELDS.utilizadores_password, index) in the validator.
		validator.register(FIELDS.utilizadores_password, 0, label_password[0], text_password[0], FIELDS.utilizadores_password, 8);
		validator.register(FIELDS.utilizadores_password, 1, label_password[1], text_password[1], FIELDS.utilizadores_password, 8);
		// Type and state get 4 when the user bean reports the field editable, and 6 when it does
		// not.
		validator.register(FIELDS.utilizadores_tipo, label_tipo, combo_tipo, shell.getUtilizador().isEditable(FIELDS.utilizadores_tipo) ? 4 : 6);
		validator.register(FIELDS.utilizadores_estado, label_estado, combo_estado, shell.getUtilizador().isEditable(FIELDS.utilizadores_estado) ? 4 : 6);
		// The key is the tab text set in the constructor.
		shell.register(getText(), validator);
	}

	@Override
	public void unregisterValidator()
	{
	}
}
