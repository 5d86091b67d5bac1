/*
 * Settings page that runs a VAT code conversion over articles. The user picks two VAT codes from
 * combos that are filled from the codigosiva table, and the execute button runs a confirmed job
 * that receives both codes. createContents builds the widgets first, then registers the combos
 * with ComboManager and adds a validator that flags the second code when it equals the first.
 * While that validator reports an error, the action's isValid turns it off. dispose unregisters
 * the combos before the superclass tears the page down.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.conversao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class ConversaoIVA extends ColibriPreferencePage {

	private Label label_codigoiva;
	private Combo combo_codigoiva;
	private CustomComboViewer<Codigosiva> comboViewer_codigoiva;

	private Label label_codigoiva2;
	private Combo combo_codigoiva2;
	private CustomComboViewer<Codigosiva> comboViewer_codigoiva2;

	private final BindingSupport bindingSupport = new BindingSupport();

	/**
	 * Returns whatever the first combo's viewer reports as selected, cast to Codigosiva. Both the
	 * validator and the action read this value live.
	 */
	public Codigosiva getCodigoiva() {
		return (Codigosiva) comboViewer_codigoiva.getSelectedElement();
	}

	public Codigosiva getCodigoiva2() {
		return (Codigosiva) comboViewer_codigoiva2.getSelectedElement();
	}

	/**
	 * The action runs only after canRun returns true, which requires the user to confirm the
	 * question dialog. isValid keeps it disabled while the page has a validation error, for
	 * example when both codes are equal.
	 */
	final CommandAction executarAction = new CommandAction(TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {
		@Override
		public void run() {
			// Both selections are read at click time, and the conversion job is scheduled in the
			// background; the page does not wait for it to finish.
			new ConversaoIVAJob().convert(ConversaoIVA.this.getCodigoiva(), ConversaoIVA.this.getCodigoiva2()).schedule();
		}

		@Override
		public boolean canRun() {
			return QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString());
		}

		@Override
		public boolean isValid() {
			return !ConversaoIVA.this.hasError();
		}
	};

	public ConversaoIVA() {
		super(LABELS.processamentos_artigos_conversaoiva.toString());
		getActions().add(executarAction);
	}

	public Control createContents(Composite parent) {
		createComposite(parent);
		createExecuteButton(parent, Utilizadores.COMMANDS.Processamentos);
		// The combos and the validator are registered after createComposite because they need the
		// viewers and widgets it creates.
		registerCombos();
		registerBindings();
		registerValidator();
		return null;
	}

	@Override
	public void dispose() {
		// This pairs with registerCombos: both viewers registered in createContents are removed
		// before the superclass disposes the page.
		unregisterCombos();
		super.dispose();
	}

	private Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// A single traverse helper links both combos. Whether the keypad Enter key moves focus
		// follows the TRAVERSE_KEYPAD_ENTER preference.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_codigoiva = new Label(composite, SWT.NONE);
		label_codigoiva.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_codigoiva.setText(LABELS.codigosiva_taxa.toString() + " 1");
		combo_codigoiva = new Combo(composite, SWT.BORDER);
		combo_codigoiva.setVisibleItemCount(20);
		comboViewer_codigoiva = new CustomComboViewer<Codigosiva>(combo_codigoiva);
		traverseSupport.add(combo_codigoiva);

		label_codigoiva2 = new Label(composite, SWT.NONE);
		label_codigoiva2.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_codigoiva2.setText(LABELS.codigosiva_taxa.toString() + " 2");
		combo_codigoiva2 = new Combo(composite, SWT.BORDER);
		combo_codigoiva2.setVisibleItemCount(20);
		comboViewer_codigoiva2 = new CustomComboViewer<Codigosiva>(combo_codigoiva2);
		traverseSupport.add(combo_codigoiva2);

		return composite;
	}

	/*
	 * Combos
	 */
	private void registerCombos() {
		ComboManager.register(TABLES.codigosiva, comboViewer_codigoiva);
		ComboManager.register(TABLES.codigosiva, comboViewer_codigoiva2);
	}

	@SuppressWarnings("unchecked")
	public void unregisterCombos() {
		ComboManager.unregister(comboViewer_codigoiva);
		ComboManager.unregister(comboViewer_codigoiva2);
	}

	/*
	 * Bindings
	 */
	private void registerBindings() {
	}

	/*
	 * Validators
	 */
	private void registerValidator() {
		ConversaoIVAValidator validator = new ConversaoIVAValidator(this);
		validator.register(FIELDS.codigosiva_codigo, label_codigoiva, combo_codigoiva, 4);
		// The second combo is registered under the same field with index 2. validateInput uses
		// that key to place its error on the second combo only.
		validator.register(FIELDS.codigosiva_codigo, 2, label_codigoiva2, combo_codigoiva2, FIELDS.codigosiva_codigo, 4);
		register(getTitle(), validator);
	}
}
