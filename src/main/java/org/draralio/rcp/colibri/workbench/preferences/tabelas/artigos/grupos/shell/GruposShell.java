/*
 * Modal dialog that edits the Grupos held by a GruposContainer through two text fields, codigo and
 * descricao. Each field is bound to the bean property of the same field name. A
 * GruposShellValidator checks the fields, and hasError decides whether save is enabled. Save
 * stores the record through the container and closes the dialog when the error dialog reports
 * nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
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
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Grupos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos.GruposContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class GruposShell extends ColibriShell {

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;

	private final BindingSupport bindingSupport = new BindingSupport();
	private final GruposContainer tableContainer;

	public Grupos getGrupo() {
		// Reads the container's grupo on every call, so the container must have set it before this
		// shell is built.
		return tableContainer.getGrupo();
	}

	public GruposShell(Shell parent, GruposContainer tableContainer) {
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);
		this.tableContainer = tableContainer;

		setText(LABELS.grupos.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		// Widgets are built before the bindings and the validator, both of which take these text
		// fields. The title set above is also the key the validator is registered under.
		createContents();
		createDefaultButtons(gravarRegistoAction);
				
		registerBindings();
		registerValidator();

		setGridLayout();
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose()  {
		super.dispose();
	}

	private void createContents() {
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// The TRAVERSE_KEYPAD_ENTER preference is read once here, so a change to it applies only
		// to dialogs opened afterwards.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.grupos_codigo.toString());

		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);
		
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.grupos_descricao.toString());

		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);
		
	}
	
	private void registerBindings() {
		// Each text is observed on every SWT.Modify event, so each keystroke writes into the bean
		// property named by the field.
		bindingSupport.register(
				FIELDS.grupos_codigo.name,
			new ValueBindingDefinition(
						SWTObservables.observeText(text_codigo, SWT.Modify),
						BeansObservables.observeValue(getGrupo(), FIELDS.grupos_codigo.name)));	
		
		bindingSupport.register(
				FIELDS.grupos_descricao.name,
			new ValueBindingDefinition(
						SWTObservables.observeText(text_descricao, SWT.Modify),
						BeansObservables.observeValue(getGrupo(), FIELDS.grupos_descricao.name)));		
	}
	
	private void registerValidator() {
		GruposShellValidator validator = new GruposShellValidator(this);
		validator.register(FIELDS.grupos_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.grupos_descricao, label_descricao, text_descricao, 8);
		// Registers under the window title set in the constructor.
		register(getText(), validator);
	}

	/*
	 * Actions
	 */

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.grupos, Utilizadores.COMMANDS.GravarRegisto) {

		@Override
		public void run() {
			// insertObject stores the container's grupo, which is the same bean the text fields
			// are bound to.
			final MessageList error = tableContainer.insertObject();
			// The dialog closes only when ErrorDialog.open returns false. Otherwise it stays open
			// so the input can be corrected.
			if(!ErrorDialog.open(error)) {
				GruposShell.this.dispose();
			}
		}

		@Override
		public boolean isValid() {
			// Save is enabled only while the shell reports no field error, such as a codigo that
			// already exists.
			return !GruposShell.this.hasError();
		}
	};
}
