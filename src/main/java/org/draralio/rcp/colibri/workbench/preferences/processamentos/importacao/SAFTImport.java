/*
 * Presents checkboxes and an entity-type combo that choose what a SAFT import brings in, and runs
 * the import through a command action. The action asks for an XML file, builds a SAFTx0101Import
 * from the current checkbox states and the selected entity type, and schedules a SAFTImportJob for
 * it. The validator registered over the widgets sets the page's error state, and the action reads
 * that state in isValid. Widgets must exist before the combo and the validator are registered, and
 * the combo is unregistered on dispose.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.importacao;

import java.io.File;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.xml.beans.saft.ISAFTExport;
import org.draralio.xml.beans.saft.ISAFTImport;
import org.draralio.xml.beans.saft.x0101.SAFTx0101Import;

public class SAFTImport extends ColibriPreferencePage {
	
	private Label label_empresa;
	private Button button_empresa;
	private Label label_taxasiva;
	private Button button_taxasiva;
	private Label label_artigos;
	private Button button_artigos;
	private Label label_clientes;
	private Button button_clientes;
	private Label label_tipoentidade;
	private Combo combo_tipoentidade;
	private CustomComboViewer<Entidadestipos> comboViewer_tipoentidade;
	
	private final BindingSupport bindingSupport = new BindingSupport();
	
	/**
	 * Command action for the empresa table and the Processamentos command; the constructor adds it
	 * to the page's actions, and createContents adds the matching execute button.
	 */
	final CommandAction executarAction = new CommandAction(TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {
		@Override
		public void run() {
			// Only *.xml files are offered; when the picker returns null, nothing is imported.
			final File file = new FileImport(SAFTImport.this.getShell(), new String[] { "*.xml" }).filePicker();
			if (file != null) {
				final Entidadestipos tipoentidade = comboViewer_tipoentidade.getSelectedElement();
				// The checkboxes are read when the action runs, so the import uses whatever is
				// ticked at that moment, together with the code of the entity type selected in the
				// combo.
				final ISAFTImport saft = new SAFTx0101Import(ColibriDatabase.getManager(), button_empresa.getSelection(), button_taxasiva.getSelection(), button_artigos.getSelection(), button_clientes.getSelection(), tipoentidade.getCodigo()) {
					// Console output from the importer is discarded.
					@Override
					public void consoleOut(String string) {
					}
				};
				// run returns once the job is scheduled; processing and error reporting happen in
				// SAFTImportJob's tasks.
				new SAFTImportJob(saft, file).schedule();
			}
		}
		
		// The action is enabled only while the page reports no error;
		// SAFTImportValidator.validateButtons triggers this check.
		@Override
		public boolean isValid() {
			return !SAFTImport.this.hasError();
		}
	};
	
	public SAFTImport() {
		// The title is the import label followed by " v" and the file version of the x0101 SAFT
		// tables.
		super(LABELS.processamentos_importacao_saft + " v" + ISAFTExport.SAFT_VERSIONS.x0101.tables.getFileVersion());
		getActions().add(executarAction);
	}
	
	@Override
	public Control createContents(Composite parent) {
		// createComposite must run first, because registerCombos and registerValidator use the
		// widgets it creates.
		createComposite(parent);
		createExecuteButton(parent, Utilizadores.COMMANDS.Processamentos);
		registerCombos();
		registerValidator();
		return null;
	}
	
	@Override
	public void dispose() {
		unregisterCombos();
		super.dispose();
	}
	
	private Composite createComposite(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		label_empresa = new Label(composite, SWT.NONE);
		label_empresa.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_empresa.setText(LABELS.empresa.toString());
		button_empresa = new Button(composite, SWT.CHECK);
		button_empresa.setLayoutData(new GridData());
		label_taxasiva = new Label(composite, SWT.NONE);
		label_taxasiva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_taxasiva.setText(LABELS.codigosiva.toString());
		button_taxasiva = new Button(composite, SWT.CHECK);
		button_taxasiva.setLayoutData(new GridData());
		label_artigos = new Label(composite, SWT.NONE);
		label_artigos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_artigos.setText(LABELS.artigos.toString());
		button_artigos = new Button(composite, SWT.CHECK);
		button_artigos.setLayoutData(new GridData());
		label_clientes = new Label(composite, SWT.NONE);
		label_clientes.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_clientes.setText(LABELS.entidades.toString());
		button_clientes = new Button(composite, SWT.CHECK);
		button_clientes.setLayoutData(new GridData());
		label_tipoentidade = new Label(composite, SWT.NONE);
		label_tipoentidade.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipoentidade.setText(LABELS.entidadestipos_tipoentidade.toString());
		combo_tipoentidade = new Combo(composite, SWT.BORDER);
		combo_tipoentidade.setVisibleItemCount(20);
		comboViewer_tipoentidade = new CustomComboViewer<Entidadestipos>(combo_tipoentidade);
		return composite;
	}
	
	private void registerCombos() {
		ComboManager.register(TABLES.entidadestipos, comboViewer_tipoentidade);
	}
	
	public void unregisterCombos() {
		ComboManager.unregister(comboViewer_tipoentidade);
	}
	
	/**
	 * Each property key is a LABELS name, and SAFTImportValidator looks up the entidades checkbox
	 * and the entity-type combo by these same keys, so renaming one here breaks that lookup.
	 */
	private void registerValidator() {
		final SAFTImportValidator validator = new SAFTImportValidator(this);
		validator.register(LABELS.empresa.name(), label_empresa, button_empresa, 0);
		validator.register(LABELS.codigosiva.name(), label_taxasiva, button_taxasiva, 0);
		validator.register(LABELS.artigos.name(), label_artigos, button_artigos, 0);
		validator.register(LABELS.entidades.name(), label_clientes, button_clientes, 0);
		validator.register(LABELS.entidadestipos_tipoentidade.name(), label_tipoentidade, combo_tipoentidade, 4);
		register(getTitle(), validator);
	}
}
