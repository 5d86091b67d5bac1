/*
 * Builds a processing page where the user picks a document type and a creation date, then runs a
 * FacturacaoAutomaticaJob after confirmation. The document-type combo is filled through
 * ComboManager, keyed by the entity type's code, and the date defaults to the current date. The
 * TIPO_PROCESSAMENTO passed to the constructor picks the page title and, through getTipo, the
 * rules FacturacaoAutomaticaValidator applies to the chosen type. Widgets are created first, then
 * the combo is registered and the validator set up. dispose unregisters the combo before the base
 * class disposes.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.entidades;

import java.util.Date;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class FacturacaoAutomatica extends ColibriPreferencePage {
	
	/**
	 * Processing mode, fixed at construction. It selects the title label here and the accepted
	 * document types in the validator.
	 */
	public enum TIPO_PROCESSAMENTO {
		FACTURACAO,
		LIQUIDACAO
	}
	
	/**
	 * Maps each mode to its title label. Both constants have a case, so the trailing null is
	 * reached only for a constant that has no case.
	 */
	public static LABELS getTitle(final TIPO_PROCESSAMENTO tipo) {
		
		switch (tipo) {
			
			case FACTURACAO: return LABELS.processamentos_entidades_facturacao;
			case LIQUIDACAO: return LABELS.processamentos_entidades_liquidacao;
		}
		
		return null;
	}

	private Label label_tipodocumento;
	private Combo combo_tipodocumento;
	private CustomComboViewer<Documentostipos> comboViewer_tipodocumento;
	
	private Label label_datacriacao;
	private Text text_datacriacao;
	private FormattedText format_datacriacao;
	
	@SuppressWarnings("unused")
	private final BindingSupport bindingSupport;
	/**
	 * Its code keys the document-type combo in registerCombos, and getCodigo is called on it
	 * there, so it must be non-null.
	 */
	private final Entidadestipos tipoentidade;
	private final TIPO_PROCESSAMENTO tipo;
	
	// ----------------------------------------------------------------------
	// GETTERS ANS SETTERS
	// ----------------------------------------------------------------------
	
	public Documentostipos getTipodocumento() {
		
		// The validator checks this result for null before reading anything from it.
		return comboViewer_tipodocumento.getSelectedElement();
	}
	
	public Date getDatacriacao() {
		
		// The field is built by FormatFactory for the creation-date field and starts with the
		// current date, so the cast expects a Date.
		return (Date) format_datacriacao.getValue();
	}

	public TIPO_PROCESSAMENTO getTipo() {

		return tipo;
	}
	
	// ----------------------------------------------------------------------
	// PREFERENCE
	// ----------------------------------------------------------------------
	
	public FacturacaoAutomatica(Entidadestipos tipoentidade, TIPO_PROCESSAMENTO tipo) {
		
		super(getTitle(tipo).toString());
		
		bindingSupport = new BindingSupport();
		this.tipoentidade = tipoentidade;
		this.tipo = tipo;
		
		// executarAction is initialized as a field, which runs before this constructor body, so
		// the action is not null when it is added here.
		getActions().add(executarAction);
	}

	@Override
	public Control createContents(Composite parent) {
		
		createComposite(parent);
		createExecuteButton(parent, Utilizadores.COMMANDS.Processamentos);
		
		// registerCombos needs comboViewer_tipodocumento, and the validator needs the combo and
		// date widgets, so both calls must follow createComposite.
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
	// FACTURACAOAUTOMATICATAB

	private Composite createComposite(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		{
			label_tipodocumento = new Label(composite, SWT.NONE);
			label_tipodocumento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_tipodocumento.setText(LABELS.documentostipos_codigo.toString());
					
			{
				combo_tipodocumento = new Combo(composite, SWT.BORDER);
				// Shows up to twenty entries before the list scrolls.
				combo_tipodocumento.setVisibleItemCount(20);
				
				comboViewer_tipodocumento = new CustomComboViewer<Documentostipos>(combo_tipodocumento);
				
				traverseSupport.add(combo_tipodocumento);
			}
		
			label_datacriacao = new Label(composite, SWT.NONE);
			label_datacriacao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
			label_datacriacao.setText(LABELS.entidadesdocumentos_datacriacao.toString());
			
			text_datacriacao = new Text(composite, SWT.BORDER);
			text_datacriacao.setLayoutData(new GridData(150, -1));
			
			// The factory picks the formatter from FIELDS.entidadesdocumentos_datacriacao, so the
			// date format follows that field's definition and not a pattern written here.
			format_datacriacao = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_datacriacao, text_datacriacao);
			format_datacriacao.setValue(TimeDateUtils.getCurrentDate());
			
			traverseSupport.add(text_datacriacao);
		}
		return composite;
	}
	
	// ----------------------------------------------------------------------
	// COMBOS
	// ----------------------------------------------------------------------
	
	private void registerCombos() {
		
		// The viewer is registered for documentostipos, keyed by the entity type's code.
		// unregisterCombos must undo this with the same viewer when the page is disposed.
		ComboManager.register(TABLES.documentostipos, tipoentidade.getCodigo(), comboViewer_tipodocumento);
	}
	
	public void unregisterCombos() {
		
		ComboManager.unregister(comboViewer_tipodocumento);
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
		
		FacturacaoAutomaticaValidator validator = new FacturacaoAutomaticaValidator(this);
		
		// The combo is registered under FIELDS.documentostipos_codigo, which is the property
		// validateInput marks as invalid.
		validator.register(FIELDS.documentostipos_codigo, label_tipodocumento, combo_tipodocumento, 4);
		
		validator.register(FIELDS.entidadesdocumentos_datacriacao, label_datacriacao, format_datacriacao, 8);
        
		register(getTitle(), validator);
	}

	// ----------------------------------------------------------------------
	// ACTIONS
	// ----------------------------------------------------------------------
	
	final CommandAction executarAction = new CommandAction(TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {

		@Override
		public void run() {

			// The selection and the date are read when the action runs, so any edits made after
			// the page opened are used.
			new FacturacaoAutomaticaJob().createEntidadesdocumentos(getTipodocumento(), getDatacriacao()).schedule();
		}

		@Override
		public boolean canRun() {

			return QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString());
		}

		@Override
		public boolean isValid() {

			// The execute action is enabled only while the page reports no error, including an
			// invalid document-type choice.
			return !hasError();
		}
	};
}
