/*
 * Builds the tax tab of an emission view. It is a tab item in the view's tab folder, showing a
 * toolbar above a single-selection table of entidadesdocumentosivas rows. The constructor stores
 * the view and then sets the label and content, in that order. The table container made while
 * building content then handles focus, reset and dispose, and reads its rows back through getView.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.ivas;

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
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab3 extends ColibriTabItem
{
        
	/**
	 * Kept so the table container can reach the view's parameters for its rows.
	 */
	private final EntidadesEmissaoView view;
	
	public EntidadesEmissaoView getView()
	{
		return view;
	}

	//
	// Lista
	//
	
	private EntidadesEmissaoTab3Container tableContainer;
	
	
	//
	// Construtor
	//

	/**
	 * Construtor.
	 * @param view
	 */
	public EntidadesEmissaoTab3( EntidadesEmissaoView view )
	{
		// view.getTabFolder() is called here, so a null view fails at once.
		super( view.getTabFolder() );
		this.view = view;
		setText( LABELS.entidadesdocumentos_tab_iva.toString() );
		// Content is built after view is stored, since the container receives this tab and later
		// reads getView.
		setControl( createContents() );
		registerValidator();
	}
	
	@Override
	public void dispose()
	{
		unregisterValidator();
		// The container is disposed before the tab item itself.
		tableContainer.dispose();
		super.dispose();
	}
	
	@Override
	public void setFocus()
	{
		tableContainer.setFocus();
	}
	
	@Override
	public void reset()
	{
		tableContainer.resetTable();
	}
	
	//
	// SWT
	//
	
	private Composite createContents()
	{
		Composite composite = new Composite( getParent(), 0 );
		composite.setLayout( LayoutFactory.gridLayout() );
		createToolBar( composite );
		createTableContainer( composite );
		return composite;
	}
	
	private void createTableContainer( Composite parent )
	{
		Composite composite = new Composite( parent, 0 );
		composite.setLayout( new FillLayout() );
		final GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
		// Keeps the table at least 100 tall while the grid gives it all spare space.
		gridData.minimumHeight = 100;
		composite.setLayoutData( gridData );
		
		Table table = new Table( composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION );
		
		// The label provider and the container share this one column layout.
		SWTTableLayout tableLayout = new SWTTableLayout( table, TABLES.entidadesdocumentosivas, ColibriDatabase.getManager().getCampos() );
		
		TableViewer tableViewer = new TableViewer( table );
		tableViewer.setLabelProvider( new EntidadesEmissaoTab3LabelProvider( tableLayout ) );
		
		tableContainer = new EntidadesEmissaoTab3Container( tableViewer, tableLayout, this );
		
	}
	
	//
	// Bindings
	//

	@Override
	public void registerBindings()
	{
	}
	
	@Override
	public void unregisterBindings()
	{
	}
	
	//
	// Validators
	//
	
	@Override
	public void registerValidator()
	{
	}
	
	@Override
	public void unregisterValidator()
	{
	}
	
   
}
