/*
 * Modal dialog for entering or changing one Retencoes. Its codigo, descricao and taxa fields are
 * bound to the object held by RetencoesContainer, and a save action stores that object. The
 * constructor needs a fixed order. The container is assigned before anything calls getRetencao.
 * The widgets are created before the bindings and the validator refer to them. The title is set
 * before registerValidator uses it as the registration key. Saving calls insertObject and closes
 * the dialog only when ErrorDialog reports no error.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Retencoes;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes.RetencoesContainer;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class RetencoesShell extends ColibriShell {
		
	private Text text_codigo, text_descricao, text_taxa;
	private Label label_codigo, label_descricao, label_taxa;
	private FormattedText format_taxa;
	
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * Source of the record. getRetencao goes through it, so the dialog edits whatever retencao the
	 * container set before opening it.
	 */
	private final RetencoesContainer tableContainer;
	
	public Retencoes getRetencao() {
		return tableContainer.getRetencao(); 
	}
	
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.retencoes, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			MessageList error = tableContainer.insertObject();
			if (!ErrorDialog.open(error)) dispose(); // no error then close the shell
		}
		@Override
		public boolean isValid() {
			// Save is only valid while hasError() is false.
			return !hasError();
		}
	};
	
	/* -------------------------------- SHELL CONSTRUCTOR -------------------------------------- */
		
	public RetencoesShell(Shell parent, RetencoesContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this one is open.
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		
		setText(LABELS.retencoes.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		createContents();
		// gravarRegistoAction is a field initialised before the constructor body runs, so it is
		// ready to pass here.
		createDefaultButtons(gravarRegistoAction);

		registerBindings();
		registerValidator();				
		setGridLayout();

		// pack sizes the shell to its contents before centring, so the centred position uses the
		// final size.
		pack();
		setCenteredLocation();
	}
		
	@Override
	public void dispose() {
		super.dispose(); 
	} 
	
	/* ---------------------------------------- CREATE FIELDS ---------------------------------- */
	
	private void createContents() { 
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// The TRAVERSE_KEYPAD_ENTER preference sets how TraverseSupport treats keypad Enter. The
		// fields are added in the order codigo, descricao, taxa.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
				
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.retencoes_codigo.toString());
		
		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);
	
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.retencoes_descricao.toString());
		
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);			
				
		label_taxa = new Label(composite, SWT.NONE);
		label_taxa.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_taxa.setText(LABELS.retencoes_taxa.toString());
		
		text_taxa = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_taxa.setLayoutData(new GridData(75, SWT.DEFAULT));
		// format_taxa wraps text_taxa with the format for FIELDS.retencoes_taxa. The taxa
		// converters and the validator use this wrapper, not the raw Text.
		format_taxa = FormatFactory.getFormattedText(FIELDS.retencoes_taxa, text_taxa);
		traverseSupport.add(text_taxa);				
	}
	
	/* --------------------------------------- REGISTER BINDINGS -------------------------------- */
	
	private void registerBindings() {
		
		// Each binding is registered under the field's name. It follows text changes as they
		// happen (SWT.Modify) and ties them to the bean property of the same name.
		bindingSupport.register(
				FIELDS.retencoes_codigo.name, 
				new ValueBindingDefinition(
						SWTObservables.observeText(text_codigo, SWT.Modify), 
						BeansObservables.observeValue(getRetencao(), FIELDS.retencoes_codigo.name)));
		
		bindingSupport.register(
				FIELDS.retencoes_descricao.name, 
				new ValueBindingDefinition(
						SWTObservables.observeText(text_descricao, SWT.Modify), 
						BeansObservables.observeValue(getRetencao(), FIELDS.retencoes_descricao.name)));
		
		// Taxa is the only field with converters. Its text is parsed to BigDecimal through
		// format_taxa on the way into the bean, and the BigDecimal is formatted back through
		// format_taxa for display.
		bindingSupport.register(
				FIELDS.retencoes_taxa.name, 
				new ValueBindingDefinition(
						SWTObservables.observeText(text_taxa, SWT.Modify), 
						BeansObservables.observeValue(getRetencao(), FIELDS.retencoes_taxa.name), 
						new StringToBigDecimalFormatted(format_taxa), 
						new BigDecimalToStringFormatted(format_taxa)));	
	} 
	
	private void registerValidator() {
			
		RetencoesShellValidator validator = new RetencoesShellValidator(this);
		
		validator.register(FIELDS.retencoes_codigo, label_codigo, text_codigo, 26);
		// Taxa registers format_taxa rather than text_taxa.
		validator.register(FIELDS.retencoes_taxa, label_taxa, format_taxa, 8);				
		validator.register(FIELDS.retencoes_descricao, label_descricao, text_descricao, 8);
		
		// Registered under the dialog title, which setText assigned earlier in the constructor.
		register(getText(), validator); 
	}
}
