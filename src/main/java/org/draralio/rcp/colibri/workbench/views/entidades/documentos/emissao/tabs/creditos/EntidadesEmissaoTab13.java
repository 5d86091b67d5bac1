/*
 * A read-only tab in the document emission view that lists entidadesdocumentoslinhas records in a
 * single table, built by the constructor and filled lazily. The selection action loads rows when
 * the tab is shown with an empty table, and reset reloads when the tab is selected and clears
 * otherwise. The tab has no bindings or validators, so those hooks are empty, and dispose only has
 * to release the table container before the tab itself.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.creditos;

import java.util.Arrays;

import org.dma.eclipse.jface.CustomAction;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas.EntidadesEmissaoTab1LabelProvider;

public class EntidadesEmissaoTab13 extends ColibriTabItem {

	private final EntidadesEmissaoView view;

	/**
	 * Assigned during createContents, and the lifecycle methods rely on it being set.
	 */
	private EntidadesEmissaoTab13Container tableContainer;

	public EntidadesEmissaoView getView() {
		return view;
	}

	public EntidadesEmissaoTab13(EntidadesEmissaoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.entidadesdocumentos_tab_devolucoes.toString());
		setControl(createContents());
		registerBindings();
		registerValidator();
		setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// Only a display with an empty table triggers a query, whether it is the first
				// display or the first after a clear; rows already loaded are kept.
				if (tableContainer.isEmpty()) {
					tableContainer.resetTable();
				}
			}
		});
	}

	@Override
	public void dispose() {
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
		// Reloading only while visible avoids a query for a hidden tab; the cleared table is
		// refilled by the selection action when the tab is next shown.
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

		createTableContainer(composite);

		return composite;
	}

	// TABLE CONTAINER ///////////////////////////////

	private void createTableContainer(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps the table at least 100 pixels tall while it fills the rest of the tab.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);

		Table table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		// Only seven columns are shown, not every field of the table: owning document key, line
		// number, article code taken through the artigo field, description, quantity, net value
		// and VAT value.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadesdocumentoslinhas,
				ColibriDatabase.getManager().getCampos(), Arrays.asList(
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_documento, FIELDS.entidadesdocumentos_key }),
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_numerolinha }),
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_artigo, FIELDS.artigos_codigo }),
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_descricao }),
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_quantidade }),
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_valorliquido }),
						new TableFieldKey(new FIELDS[] { FIELDS.entidadesdocumentoslinhas_valoriva })));
		TableViewer tableViewer = new TableViewer(table);
		// Reuses the lines tab's label provider, since it only needs the table layout to produce
		// cell text.
		tableViewer.setLabelProvider(new EntidadesEmissaoTab1LabelProvider(tableLayout));
		tableContainer = new EntidadesEmissaoTab13Container(tableViewer, tableLayout, this);
	}

	// BINDINGS /////////////////////////////////////

	@Override
	public void registerBindings() {
	}

	/**
	 * Nothing is bound or validated on this tab, so these registration hooks, called from the
	 * constructor and from dispose, are empty.
	 */
	@Override
	public void unregisterBindings() {
	}

	// VALIDATOR ////////////////////////////////////

	@Override
	public void registerValidator() {
	}

	@Override
	public void unregisterValidator() {
	}
}
