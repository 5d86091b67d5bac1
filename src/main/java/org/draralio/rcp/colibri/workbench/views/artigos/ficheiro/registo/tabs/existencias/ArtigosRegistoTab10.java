/*
 * Builds a tab holding one table of Artigosexistencias rows. createTableContainer wires an SWT
 * Table to an SWTTableLayout, then wraps it in a TableViewer with this tab's label provider, the
 * container that supplies the rows, and a table editor over that container. The constructor builds
 * the controls before registering executions, because registration reads the table from
 * tableContainer. dispose unwinds these steps in reverse. Bindings and validation are empty hooks
 * in this tab.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias;

import org.dma.eclipse.swt.execution.ExecutionManager;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class ArtigosRegistoTab10 extends ColibriTabItem {
	
	//- WIDGET¯S: TABLES
	private ArtigosRegistoTab10Container tableContainer;
	private ArtigosRegistoTab10TableEditor tableEditor;
	//- SUPPORTS: FOCUS & DATABINDING & EXECUTIONS & VALIDATION
	private final ArtigosRegistoView view;
	//- GETTER¯S

	public ArtigosRegistoView getView() {
		return view;
	}
	public ArtigosRegistoTab10Container getTableContainer() {
		return tableContainer;
	}
	public ArtigosRegistoTab10TableEditor getTableEditor() {
		return tableEditor;
	}
	
	//- Simple CONSTRUCTOR
	public ArtigosRegistoTab10(ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.artigos_tab_existencias.toString());
		// createContents must run before registerExecutions: it is what assigns tableContainer,
		// which stays null until then.
		setControl(createContents());	
		registerBindings();
		registerValidator();
		registerExecutions();
	}
	//- WIDGET DISPOSED
	@Override
	public void dispose() {
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		// The editor is created by this tab, so it is disposed here, after the executions are
		// removed and before super.dispose releases the tab item.
		tableEditor.dispose();
		super.dispose();
	}
	//- SET INITIAL FOCUS
	@Override
	public void setFocus() {
		// Initial focus goes to the table container, the only input on this tab.
		tableContainer.setFocus();
	}
	//- RESET INPUTS
	@Override
	public void reset() {
		tableContainer.resetTable();
	}
	//- CREATE TAB-CONTENTS
	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		createTableContainer(composite);
		return composite;
	}
	//- CREATE TABLE CONTAINER
	private void createTableContainer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The FILL and grab flags let the table take the remaining space, and minimumHeight keeps
		// it at least 100 pixels tall when the grid would shrink it.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		Table table = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		// The column layout comes from the artigosexistencias table definition and the database
		// manager's field list. The label provider and the container share this one instance.
		SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.artigosexistencias, ColibriDatabase.getManager().getCampos());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new ArtigosRegistoTab10LabelProvider(tableLayout));
		// The container gets this tab so that retrieveObjects can reach the view's parameters.
		tableContainer = new ArtigosRegistoTab10Container(tableViewer, tableLayout, this);
		tableEditor = new ArtigosRegistoTab10TableEditor(tableContainer, this);
	}
	//- REGISTER DATABINDINGS
	@Override
	public void registerBindings() {
	}
	@Override
	public void unregisterBindings() {
	}
	//- REGISTER VALIDATION
	@Override
	public void registerValidator() {
	}
	@Override
	public void unregisterValidator() {
	}
	//- REGISTER EXECUTIONS
	private void registerExecutions() {
		// Binds the view's copiarRegistoAction to the table, passing 32 through as written.
		// unregisterExecutions removes it using the same table as key.
		ExecutionManager.register(tableContainer.getTable(), view.copiarRegistoAction, 32);
	}
	private void unregisterExecutions() {
		ExecutionManager.unregister(tableContainer.getTable());
	}
}
