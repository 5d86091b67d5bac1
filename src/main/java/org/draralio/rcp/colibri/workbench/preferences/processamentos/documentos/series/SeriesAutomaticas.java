/*
 * Builds a preference page with one integer field, filled in from Documentosseries.getYear(), and
 * a single execute action that asks for confirmation and then schedules a SeriesAutomaticasJob
 * with the field's value. createContents builds the widgets before it registers the validator,
 * because the validator is handed label_serie and format_serie. The validator then drives the
 * action's enabled state through validateButtons, and the action's isValid reads hasError. The
 * combo and binding hooks are empty on this page.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.series;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.IntegerFormatter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.api.language.Language;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class SeriesAutomaticas extends ColibriPreferencePage {

	/**
	 * These widgets are assigned in createComposite and stay null until createContents runs, so
	 * getValue and registerValidator must not be called before that.
	 */
	private Label label_serie;
	private Text text_serie;
	private FormattedText format_serie;
	
	@SuppressWarnings("unused")
	private final BindingSupport bindingSupport;
	
	// ----------------------------------------------------------------------
	// GETTERS ANS SETTERS
	// ----------------------------------------------------------------------
	
	public int getValue() {
		// The field uses an IntegerFormatter, so its value is an Integer, which this cast unboxes
		// into the int handed to the job.
		return (Integer) format_serie.getValue();
	}
	
	// ----------------------------------------------------------------------
	// PREFERENCE
	// ----------------------------------------------------------------------
	
	public SeriesAutomaticas() {
		
		super(LABELS.processamentos_documentos_series.toString());
		
		bindingSupport = new BindingSupport();
		
		// executarAction is a field initializer. Java runs it after super(...) and before this
		// line, so the action already exists even though it is declared further down the class.
		getActions().add(executarAction);
	}

	@Override
	public Control createContents(Composite parent) {
		
		// The order matters: this call creates the widgets that registerValidator passes to the
		// validator, so the validator is registered last.
		createComposite(parent);
		createExecuteButton(parent, Utilizadores.COMMANDS.Processamentos);
		
		registerCombos();
		registerBindings();
		registerValidator();
		
		return null;
	}

	@Override
	public void dispose() {
		
		unregisterCombos();
		
		super.dispose();
	}
	
	// ----------------------------------------------------------------------
	// SERIESAUTOMATICASTAB

	private Composite createComposite(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// The keypad-enter preference is read once, as the page is built, and passed in as a plain
		// boolean.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		{
			label_serie = new Label(composite, SWT.NONE);
			label_serie.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_serie.setText(LABELS.documentosseries_serie.toString(1));
			
			{
				text_serie = new Text(composite, SWT.BORDER);
				text_serie.setLayoutData(new GridData(150, -1));
				
				format_serie = new FormattedText(text_serie);
				// The #### edit pattern and the application locale control how the number is shown
				// and typed. The starting value is the one returned by Documentosseries.getYear().
				format_serie.setFormatter(new IntegerFormatter("####", Language.LOCALE));
				format_serie.setValue(Documentosseries.getYear());
				
				traverseSupport.add(text_serie);
			}
		}
		return composite;
	}
	
	// ----------------------------------------------------------------------
	// COMBOS
	// ----------------------------------------------------------------------
	
	private void registerCombos() {
	}
	
	public void unregisterCombos() {
	}
	
	// ----------------------------------------------------------------------
	// BINDINGS
	// ----------------------------------------------------------------------
	
	private void registerBindings() {
	}

	// ----------------------------------------------------------------------
	// VALIDATOR
	// ----------------------------------------------------------------------
	
	private void registerValidator() {
		
		SeriesAutomaticasValidator validator = new SeriesAutomaticasValidator(this);
		
		// This ties format_serie and its label to the validator under
		// FIELDS.documentosseries_serie. The validator is then registered with the page under the
		// page title.
		validator.register(FIELDS.documentosseries_serie, label_serie, format_serie, 8);
        
		register(getTitle(), validator);
	}

	// ----------------------------------------------------------------------
	// ACTIONS
	// ----------------------------------------------------------------------
	
	final CommandAction executarAction = new CommandAction(TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {

		@Override
		public void run() {

			// The field value is read when the action runs, not when the page opens, so edits made
			// after opening are used. The job is scheduled rather than run on this thread.
			new SeriesAutomaticasJob().insertSeries(getValue()).schedule();
		}

		@Override
		public boolean canRun() {

			// Returns the user's answer to the confirmation question, so declining gives false.
			return QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString());
		}

		@Override
		public boolean isValid() {

			// The action counts as valid only while the page reports no error.
			return !hasError();
		}
	};
}
