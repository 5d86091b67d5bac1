/*
 * Preference page that lets the user pick an end date and start a background RecalculoCustoJob,
 * which passes that date to ArtigosTask.setPrecopcm. The constructor adds executarAction to the
 * page's actions. createContents then builds the date picker and the execute button, and registers
 * the validator, in that order. The validator is built last because it needs label_periodo and
 * date_datafinal, which are still null before createComposite runs. executarAction is usable only
 * while the page reports no error, asks the user to confirm, and then schedules the job.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.recalculo;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class RecalculoCusto extends ColibriPreferencePage {

	/*
	 * UI FIELDS
	 */
	
	private Label		label_periodo;
	/**
	 * Date picker whose Calendar is read when the action runs; it stays null until createComposite
	 * has run.
	 */
	private CustomDateTime	date_datafinal;
    
	/*
	 * DATA BINDINGS
	 */
	
	private final BindingSupport bindingSupport = new BindingSupport();
	
	/*
	 * EXECUTE ACTION (RUN)
	 */
	
    final CommandAction executarAction = new CommandAction(TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {
		
		@Override
		public void run() {
			// The date is read at run time, so the job gets whatever the picker shows when the
			// action fires, not the initial value.
			new RecalculoCustoJob(date_datafinal.getCalendar()).schedule();
		}

		@Override
		public boolean canRun() {
			// Returns the user's answer to the confirmation question, so declining the dialog
			// gives false.
			return QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString());
		}

		@Override
		public boolean isValid() {
			// Ties the action's validity to the page's error state, which the registered validator
			// feeds.
			return !RecalculoCusto.this.hasError();
		}

	};	

	/*
	 * CONTROLLER
	 */
	
	public RecalculoCusto() {
		super(LABELS.processamentos_artigos_recalculocusto.toString());
		// Adding the action to getActions() lets RecalculoCustoValidator.validateButtons reach it
		// through getActions().validate().
		getActions().add(executarAction);
	}
    
	/*
	 * CONTENTS
	 */
	
	public Control createContents(Composite parent) {
        createComposite(parent);
        createExecuteButton(parent, Utilizadores.COMMANDS.Processamentos);
        registerValidator();
        return null;
    }

	@Override
	public void dispose() {
		super.dispose();
	}

	private Composite createComposite(Composite parent) {
        // COMPOSITE
		Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout());
        // PERIODO PICKER
        Composite holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        label_periodo = new Label(holder, SWT.NONE);
        label_periodo.setText(LABELS.processamentos_artigos_recalculocusto_data.toString());
        date_datafinal = new CustomDateTime(holder, 1024);
        date_datafinal.setDate(TimeDateUtils.getCalendar());
        return composite;
	}
    
	/*
	 * VALIDATOR
	 */    
    
    private void registerValidator() {
    	final RecalculoCustoValidator validator = new RecalculoCustoValidator(this);
    	// The field is keyed by the name of the same label constant that captions it, and
    	// label_periodo is passed so it can be associated with the date field.
    	validator.register(LABELS.processamentos_artigos_recalculocusto_data.name(), label_periodo, date_datafinal, 8);
    	register(getTitle(), validator);
    }

}
