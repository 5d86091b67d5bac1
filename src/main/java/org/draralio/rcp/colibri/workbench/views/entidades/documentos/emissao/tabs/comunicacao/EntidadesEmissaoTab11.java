/*
 * A communication tab for the document emission view. It shows a toolbar with a read-only combo
 * bound to the document's estadoenvio property, above a table of entidadesdocumentosatws records
 * for the current document. The constructor builds the widgets first, then registers the binding
 * and a field validator, because both read those widgets. The table is filled lazily: the
 * selection action loads it only when the tab is shown with an empty table, and reset either
 * reloads or clears it, depending on whether the tab is selected. dispose undoes the registrations
 * before the widgets go.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.comunicacao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab11 extends ColibriTabItem {

	/**
	 * These widgets are created in createToolBar and later read by registerBindings and
	 * registerValidator, so they are null until createContents has run.
	 */
	private Label label_estadoenvio;
	private Combo combo_estadoenvio;
	private ComboViewer comboviewer_estadoenvio;

	/**
	 * Holds the single binding registered for estadoenvio; unregisterAll in unregisterBindings
	 * releases it.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final EntidadesEmissaoView view;

	/**
	 * Assigned in createTableContainer, and every lifecycle method below dereferences it, so
	 * nothing may use it before setControl(createContents()) in the constructor.
	 */
	private EntidadesEmissaoTab11Container tableContainer;

	public EntidadesEmissaoView getView() {
		return view;
	}

	public EntidadesEmissaoTab11(EntidadesEmissaoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.entidadesdocumentos_tab_comunicacao.toString());
		// Must come before registerBindings and registerValidator, which read the viewer, label
		// and combo built here.
		setControl(createContents());
		registerBindings();
		registerValidator();
		// Loads the table on the tab's first display instead of at construction; once rows are
		// present, later selections keep them.
		setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				if (tableContainer.isEmpty()) {
					tableContainer.resetTable();
				}
			}
		});
	}

	@Override
	public void dispose() {
		// Tears down in reverse of construction: validator and binding are released while the
		// combo still exists, then the table container, then the tab itself.
		unregisterValidator();
		unregisterBindings();
		tableContainer.dispose();
		super.dispose();
	}

	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}

	@Override
	public void reset() {
		// When the tab is hidden, the table is only cleared, which avoids a query; the selection
		// action then reloads it the next time the tab is shown, if the container reports empty.
		if (isSelected()) {
			tableContainer.resetTable();
		} else {
			tableContainer.clearTable();
		}
	}

	// CREATE CONTENTS ///////////////////////////////

	private Composite createContents() {

		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());

		createToolBar(composite);
		createTableContainer(composite);

		return composite;
	}

	// TOOLBAR ///////////////////////////////////////

	@Override
	public ToolBar createToolBar(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		label_estadoenvio = new Label(composite, SWT.NONE);
		label_estadoenvio.setText(LABELS.entidadesdocumentos_estadoenvio.toString());
		combo_estadoenvio = new Combo(composite, SWT.READ_ONLY);
		combo_estadoenvio.setVisibleItemCount(20);
		// The items come from the same values array that the converters in registerBindings are
		// built from, so the combo entries and the stored integer stay in step.
		combo_estadoenvio.setItems(FIELDS.entidadesdocumentos_estadoenvio.values);
		comboviewer_estadoenvio = new CustomComboViewer(combo_estadoenvio);
		// Registers the combo with the view's focus support alongside the view's other controls.
		view.getFocusSupport().add(combo_estadoenvio);

		combo_estadoenvio.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Every user selection, whatever value is chosen, opens the same informational
				// message.
				InformationDialog.open(Colibri.FILES.MESSAGES.WEBSERVICES_ESTADO.text);
			}
		});

		return null;
	}

	// TABLE CONTAINER ///////////////////////////////

	private void createTableContainer(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps the table at least 100 pixels tall on a small tab, while grabbing both axes lets
		// it take all the space below the toolbar.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);

		Table table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		// The columns are laid out from the entidadesdocumentosatws table using the field
		// definitions supplied by the database manager.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadesdocumentosatws, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new EntidadesEmissaoTab11LabelProvider(tableLayout));
		tableContainer = new EntidadesEmissaoTab11Container(tableViewer, tableLayout, this);
	}

	// BINDINGS /////////////////////////////////////

	@Override
	public void registerBindings() {
		// Two-way link between the viewer's single selection and the estadoenvio bean property of
		// the current document, keyed by the field name. ComboToInteger turns the selection into
		// the stored integer and IntegerToCombo turns it back, both built from the field's values
		// array.
		bindingSupport.register(FIELDS.entidadesdocumentos_estadoenvio.name, new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboviewer_estadoenvio),
				BeansObservables.observeValue(view.getParameters().getDocumentoentidades(),
						FIELDS.entidadesdocumentos_estadoenvio.name), new ComboToInteger(FIELDS.entidadesdocumentos_estadoenvio.values),
				new IntegerToCombo(FIELDS.entidadesdocumentos_estadoenvio.values)));
	}

	@Override
	public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}

	// VALIDATOR ////////////////////////////////////

	@Override
	public void registerValidator() {
		EntidadesEmissaoTab11Validator validator = new EntidadesEmissaoTab11Validator(this);
		// The last argument is SWT.NONE when the document reports estadoenvio as editable and 1
		// otherwise; it is evaluated once, at registration.
		validator.register(FIELDS.entidadesdocumentos_estadoenvio, label_estadoenvio, combo_estadoenvio,
				view.getParameters().getDocumentoentidades().isEstadoenvioEditable() ? SWT.NONE : 1);
		// Registered under the tab's label name, which is the same key that unregisterValidator
		// removes.
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_comunicacao.name(), validator);
	}

	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_comunicacao.name());
	}
}
