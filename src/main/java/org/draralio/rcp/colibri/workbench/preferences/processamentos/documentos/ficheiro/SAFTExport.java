/*
 * Preference page that exports a SAF-T file for a chosen period, version and type into a folder
 * the user picks. createComposite builds two date pickers seeded from the default version's
 * period. It also builds a version list preselected at the default version's ordinal and a type
 * list preselected at its first entry. registerValidator then registers the dates and the version
 * list under string keys that SAFTExportValidator reads back. When executarAction runs, it reads
 * these widgets, builds the version-specific exporter and schedules a SAFTExportJob. The action is
 * valid only while the page has no error, and available only when the current user's permissions
 * include its command.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.ficheiro;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.swt.dialogs.file.FolderDialog;
import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.dma.java.io.Folder;
import org.dma.java.time.CalendarPeriod;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.xml.beans.saft.ISAFTExport;

public class SAFTExport extends ColibriPreferencePage {
	
	/*
	 * UI FIELDS
	 */
	
	private Label		label_periodo;
	/**
	 * Index 0 holds the period start and index 1 holds the period end; the validator and run()
	 * both rely on this order.
	 */
	private final CustomDateTime[] date_periodo = new CustomDateTime[2];
	// SAF-T versions
	private Label		label_versao;
	/**
	 * The list's row index is used as the SAFT_VERSIONS ordinal in both directions, so ITEMS must
	 * keep the same order as SAFT_VERSIONS.values().
	 */
	private List		list_versao;
	// SAF-T types
	private List		list_tipo;
	
	/*
	 * DATA BINDINGS
	 */
	
	private final BindingSupport bindingSupport = new BindingSupport();
	
	/*
	 * EXECUTE ACTION (RUN)
	 */
	
    final CommandAction executarAction = new CommandAction(
    		TABLES.empresa, Utilizadores.COMMANDS.Processamentos) {
		
		@Override
		public void run() {
			FolderDialog fd = new FolderDialog(getShell(), new String[0]);
			Folder folder = fd.folderPicker();
	        // When folderPicker returns null, nothing is built and no job is scheduled.
	        if(folder != null) {
	        	CalendarPeriod period = new CalendarPeriod(
	        			date_periodo[0].getCalendar(), date_periodo[1].getCalendar());
	        	// The selected row becomes the enum ordinal; for example, row 2 picks values()[2],
	        	// whose get builds the exporter for the chosen period.
	        	ISAFTExport saft = ISAFTExport.SAFT_VERSIONS.values()[list_versao.getSelectionIndex()].get(ColibriDatabase.getManager(), period);
	        	// Takes the first selected type name and maps it back to its SAFT_TYPE; list_tipo
	        	// is preselected at row 0, so it starts with a selection.
	        	ISAFTExport.SAFT_TYPE type = ISAFTExport.SAFT_TYPE.get(list_tipo.getSelection()[0]);
	    		new SAFTExportJob(saft, type, folder).schedule();
	        }
	    }

		@Override
		public boolean isValid() {
			return !SAFTExport.this.hasError();
		}
		
		@Override
		public boolean hasPermission() {
			// Permission is granted only when the current user's permission set for the action's
			// table contains the action's command.
			return ColibriDatabase.getManager().getUtilizador().getPermissions(table).contains(command);
		}

	};

	/*
	 * CONTROLLER
	 */
	
	public SAFTExport() {
		super(LABELS.processamentos_documentos_ficheiro.toString());
		// Registering the action lets SAFTExportValidator.validateButtons reach it through
		// getActions().validate().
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
        // Four holders are added in order: start date, end date, version list, type list. The
        // uncaptioned holders get an empty Label so their widgets line up with the captioned ones.
        composite.setLayout(LayoutFactory.gridLayout(2));        
        // PERIODO PICKER
        Composite holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        label_periodo = new Label(holder, SWT.NONE);
        label_periodo.setText(LABELS.processamentos_documentos_ficheiro_periodo.toString());
        // Both pickers start from the default version's period, so the first view matches what
        // that version proposes.
        CalendarPeriod period = ISAFTExport.SAFT_VERSIONS.getDefault().getPeriod();
        date_periodo[0] = new CustomDateTime(holder, 1024);
        date_periodo[0].setDate(period.getStartDate());
        holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        new Label(holder, SWT.NONE);
        date_periodo[1] = new CustomDateTime(holder, 1024);
        date_periodo[1].setDate(period.getEndDate());
        // SAF-T VERSION EDITOR
        holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        label_versao = new Label(holder, SWT.NONE);
        label_versao.setText(LABELS.processamentos_documentos_ficheiro_versao.toString());
        list_versao = new List(holder, SWT.BORDER);
        list_versao.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        list_versao.setItems(ISAFTExport.SAFT_VERSIONS.ITEMS);
        // Preselects the default version by its ordinal, matching the index-to-ordinal mapping
        // used in run().
        list_versao.select(ISAFTExport.SAFT_VERSIONS.getDefault().ordinal());
        // SAF-T TYPE EDITOR
        holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        new Label(holder, SWT.NONE);
        list_tipo = new List(holder, SWT.BORDER);
        list_tipo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        list_tipo.setItems(ISAFTExport.SAFT_TYPE.NAMES);
        // Selects the first type so run() and the user see a type chosen from the start.
        list_tipo.select(0);
        return composite;
	}
    
	/*
	 * VALIDATOR
	 */
    
    private void registerValidator() {
    	final SAFTExportValidator validator = new SAFTExportValidator(this);
    	// The "1" and "2" suffixes keep the two date keys distinct; SAFTExportValidator looks them
    	// up by the same strings, and both share label_periodo.
    	validator.register(LABELS.processamentos_documentos_ficheiro_periodo.name() + "1", label_periodo, date_periodo[0], 8);
    	validator.register(LABELS.processamentos_documentos_ficheiro_periodo.name() + "2", label_periodo, date_periodo[1], 8);
    	// The validator reads the version list back through this key to check expiry.
    	validator.register(LABELS.processamentos_documentos_ficheiro_versao.name(), label_versao, list_versao, 8);
    	register(getTitle(), validator);
    }

}
