/*
 * Modal dialog for entering or editing one price list record's code, description and discount. It
 * does not own the record: getPrecario() reads the container's current precario, which the
 * container sets before building the dialog. The constructor builds the widgets, the save button,
 * the data bindings and the field validator, then lays out, packs and centres the window. Saving
 * stores the record through the container and closes the dialog only when no error is reported.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios.shell;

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
import org.draralio.api.database.model.Precarios;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios.PrecariosContainer;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class PrecariosShell extends ColibriShell {
    
    private Text text_codigo;
    private Label label_codigo;
    
    private Text text_descricao;
    private Label label_descricao;
    
    private Text text_desconto;
    private Label label_desconto;
    /**
     * Formatting wrapper over text_desconto, used by both discount converters and by the
     * validator.
     */
    private FormattedText format_desconto;
    
    private final BindingSupport bindingSupport = new BindingSupport();
    
    private final PrecariosContainer tableContainer;
    
	public Precarios getPrecario() {
		return tableContainer.getPrecario();
	}
    
    final CommandAction gravarRegistoAction = new CommandAction(TABLES.precarios, Utilizadores.COMMANDS.GravarRegisto) {
        
        @Override
        public void run() {
        	final MessageList error = tableContainer.insertObject();
            // The dialog closes only when ErrorDialog.open returns false for the store result.
            // Otherwise it stays open so the input can be corrected.
            if (!ErrorDialog.open(error))
            {
                PrecariosShell.this.dispose();
            }
        }
        
        @Override
        public boolean isValid() {
            // Save is enabled only while the shell reports no error.
            return !PrecariosShell.this.hasError();
        }
        
    };
    
    public PrecariosShell(Shell parent, PrecariosContainer tableContainer) {
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
        this.tableContainer = tableContainer;
	    final String text = LABELS.precarios.toString();
	    setText(text);
	    setImage(Colibri.ICONS.WINDOW_SHELL);
	    // Widgets must exist before the bindings and the validator reference them. Layout and pack
	    // run last so the size fits all contents.
	    createContents();
	    createDefaultButtons(gravarRegistoAction);
	    registerBindings();
		registerValidator();
	    setGridLayout();
	    pack();
	    setCenteredLocation();
	}
    
    // DISPOSE
    
    @Override
    public void dispose() {
        super.dispose();
    }
    
    // UI
    
	private void createContents() {
        final Composite composite = new Composite(this, SWT.NULL);
	    composite.setLayout(LayoutFactory.gridLayout(2));
	    // The traversal flag is read from the TRAVERSE_KEYPAD_ENTER preference. Fields are added
	    // in the order they are shown.
	    final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
	    
	    label_codigo = new Label(composite, SWT.NONE);
	    label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_codigo.setText(LABELS.precarios_codigo.toString());
	    text_codigo = new Text(composite, SWT.BORDER);
	    text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
	    traverseSupport.add(text_codigo);
	    
	    label_descricao = new Label(composite, SWT.NONE);
	    label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_descricao.setText(LABELS.precarios_descricao.toString());
	    text_descricao = new Text(composite, SWT.BORDER);
	    text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
	    traverseSupport.add(text_descricao);
	    
	    label_desconto = new Label(composite, SWT.NONE);
	    label_desconto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_desconto.setText(LABELS.precarios_desconto.toString());
	    text_desconto = new Text(composite, SWT.BORDER | SWT.RIGHT);
	    text_desconto.setLayoutData(new GridData(75, SWT.DEFAULT));
	    format_desconto = FormatFactory.getFormattedText(FIELDS.precarios_desconto, text_desconto);
	    traverseSupport.add(text_desconto);
	}
    
    // DATA BINDINGS
    
	private void registerBindings() {
		// Each binding ties a widget's text, updated on every Modify event, to the bean property
		// with the same field name on the current record. Typed text therefore reaches the object
		// that insertObject stores.
		bindingSupport.register(FIELDS.precarios_codigo.name,
			new ValueBindingDefinition(
				SWTObservables.observeText(text_codigo, SWT.Modify),
				BeansObservables.observeValue(getPrecario(), FIELDS.precarios_codigo.name)));
		bindingSupport.register(FIELDS.precarios_descricao.name,
			new ValueBindingDefinition(
				SWTObservables.observeText(text_descricao, SWT.Modify),
				BeansObservables.observeValue(getPrecario(), FIELDS.precarios_descricao.name)));
		// Discount text is converted to BigDecimal and back through the field's formatter instead
		// of a plain string conversion.
		bindingSupport.register(FIELDS.precarios_desconto.name,
			new ValueBindingDefinition(
				SWTObservables.observeText(text_desconto, SWT.Modify),
				BeansObservables.observeValue(getPrecario(), FIELDS.precarios_desconto.name),
				new StringToBigDecimalFormatted(format_desconto),
				new BigDecimalToStringFormatted(format_desconto)));
	}
    
    // VALIDATION
    
	private void registerValidator() {
		final PrecariosShellValidator validator = new PrecariosShellValidator(this);
		validator.register(FIELDS.precarios_codigo, label_codigo, text_codigo, 26);
		validator.register(FIELDS.precarios_descricao, label_descricao, text_descricao, 8);
		// The discount is validated against its formatted wrapper, unlike the plain text widgets
		// above.
		validator.register(FIELDS.precarios_desconto, label_desconto, format_desconto, 8);
		// Keyed by the window title set in the constructor.
		register(getText(), validator);
	}
	
}
