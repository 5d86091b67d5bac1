/*
 * Builds a tab in the emission view that edits shipping fields of the view's current document:
 * expedicao, matricula, load and unload date and hour pairs, and load and unload locations. The
 * constructor builds the widgets first. It then binds each widget to the bean property with the
 * same field name, and finally registers a field validator with the view's validation manager
 * under the tab's label key. Dispose undoes these steps in reverse. Date and hour widgets are
 * wrapped in FormattedText objects, which the converters and the validator both use, so the
 * widgets must exist before either is registered.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.expedicao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToTimeFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.TimeToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;

public class ArtigosEmissaoTab2 extends ColibriTabItem {
	
	private Label label_expedicao;
	private Text text_expedicao;
	private Label label_matricula;
	private Text text_matricula;
	private Label label_datacarga;
	private Text text_datacarga;
	private Text text_horacarga;
	private Label label_localcarga;
	private Text text_localcarga;
	private Label label_datadescarga;
	private Text text_datadescarga;
	private Text text_horadescarga;
	private Label label_localdescarga;
	private Text text_localdescarga;
	
	/**
	 * FormatFactory builds these wrappers over the plain date and hour Text widgets. The binding
	 * converters and the validator work through these wrappers, not through the raw Text.
	 */
	private FormattedText format_datacarga;
	private FormattedText format_horacarga;
	private FormattedText format_datadescarga;
	private FormattedText format_horadescarga;

	/**
	 * Holds each binding keyed by its field name, so unregisterAll can drop them all in one call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final ArtigosEmissaoView view;
	public ArtigosEmissaoView getView() { return view;}
	
	/**
	 * setControl(createContents()) must run before registerBindings and registerValidator, because
	 * both read widget fields that stay null until createContents assigns them.
	 */
	public ArtigosEmissaoTab2( ArtigosEmissaoView parent) {
		super( parent.getTabFolder());
		
		view= parent;
		
		setText( LABELS.artigosdocumentos_tab_expedicao.toString());
		setControl( createContents());
		
		registerBindings();
		registerValidator();
	}
	
	/**
	 * Tears down in reverse of construction: validator first, then bindings, then the widget
	 * itself through super.
	 */
	@Override public void dispose() {
		unregisterValidator();
		unregisterBindings();
		super.dispose();
	}

	/**
	 * Left empty; this tab clears nothing itself.
	 */
	@Override
	public void reset() {
	}

	/**
	 * Lays out a three-column grid. Column one holds right-aligned labels, and most inputs span
	 * the other two columns. On the date rows, the date box and the hour box take one column each.
	 * Every input is added to both the traverse support and the view's focus support.
	 */
	private Composite createContents() {
		final Composite composite= new Composite( getParent(), SWT.NONE);
		composite.setLayout( LayoutFactory.gridLayout( 3));

		// The keypad-Enter preference is read once here, when the tab is built.
		final TraverseSupport traverseSupport= new TraverseSupport( RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		GridData gridData;
		
		label_expedicao= new Label( composite, SWT.NONE);
		label_expedicao.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false));
		label_expedicao.setText( LABELS.artigosdocumentos_expedicao.toString());
		text_expedicao= new Text( composite, SWT.BORDER);
		// Width hint of 450 pixels and a span of 2, so the field fills columns two and three
		// beside its label.
		gridData= new GridData( 450, SWT.DEFAULT);
		gridData.horizontalSpan= 2;
		text_expedicao.setLayoutData( gridData);
		traverseSupport.add( text_expedicao);
		view.getFocusSupport().add( text_expedicao);
		
		label_matricula= new Label( composite, SWT.NONE);
		label_matricula.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false));
		label_matricula.setText( LABELS.artigosdocumentos_matricula.toString());
		text_matricula= new Text( composite, SWT.BORDER);
		gridData= new GridData( 250, SWT.DEFAULT);
		gridData.horizontalSpan= 2;
		text_matricula.setLayoutData( gridData);
		traverseSupport.add( text_matricula);
		view.getFocusSupport().add( text_matricula);
		
		// The separator spans all 3 columns, and FILL_HORIZONTAL stretches it across the grid's
		// width.
		Label separator= new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		gridData= new GridData( GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan= 3;
		separator.setLayoutData( gridData);
		
		label_datacarga= new Label( composite, SWT.NONE);
		label_datacarga.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false));
		label_datacarga.setText( LABELS.artigosdocumentos_datacarga.toString());
		text_datacarga= new Text( composite, SWT.BORDER);
		text_datacarga.setLayoutData( new GridData( 150, SWT.DEFAULT));
		// Wraps text_datacarga with the format for its field; the wrapper is kept for the date
		// converters and the validator.
		format_datacarga= FormatFactory.getFormattedText( FIELDS.artigosdocumentos_datacarga, text_datacarga);
		traverseSupport.add( text_datacarga);
		view.getFocusSupport().add( text_datacarga);
		// The hour box takes column three on the same row as the date, so neither box has a
		// horizontal span.
		text_horacarga= new Text( composite, SWT.BORDER);
		text_horacarga.setLayoutData( new GridData( 75, SWT.DEFAULT));
		format_horacarga= FormatFactory.getFormattedText( FIELDS.artigosdocumentos_horacarga, text_horacarga);
		traverseSupport.add( text_horacarga);
		view.getFocusSupport().add( text_horacarga);
		
		label_localcarga= new Label( composite, SWT.NONE);
		label_localcarga.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false));
		label_localcarga.setText( LABELS.artigosdocumentos_localcarga.toString());
		// SWT.MULTI allows several lines, and the height hint comes from
		// InterfaceVARS.TEXT_HEIGHT_SMALL.
		text_localcarga= new Text( composite, SWT.BORDER | SWT.MULTI);
		gridData= new GridData( 450, InterfaceVARS.TEXT_HEIGHT_SMALL);
		gridData.horizontalSpan= 2;
		text_localcarga.setLayoutData( gridData);
		traverseSupport.add( text_localcarga);
		view.getFocusSupport().add( text_localcarga);
		
		separator= new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		gridData= new GridData( GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan= 3;
		separator.setLayoutData( gridData);
		
		label_datadescarga= new Label( composite, SWT.NONE);
		label_datadescarga.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false));
		label_datadescarga.setText( LABELS.artigosdocumentos_datadescarga.toString());
		text_datadescarga= new Text( composite, SWT.BORDER);
		text_datadescarga.setLayoutData( new GridData( 150, SWT.DEFAULT));
		format_datadescarga= FormatFactory.getFormattedText( FIELDS.artigosdocumentos_datadescarga, text_datadescarga);
		traverseSupport.add( text_datadescarga);
		view.getFocusSupport().add( text_datadescarga);
		text_horadescarga= new Text( composite, SWT.BORDER);
		text_horadescarga.setLayoutData( new GridData( 75, SWT.DEFAULT));
		format_horadescarga= FormatFactory.getFormattedText( FIELDS.artigosdocumentos_horadescarga, text_horadescarga);
		traverseSupport.add( text_horadescarga);
		view.getFocusSupport().add( text_horadescarga);
		
		label_localdescarga= new Label( composite, SWT.NONE);
		label_localdescarga.setLayoutData( new GridData( SWT.RIGHT, SWT.CENTER, false, false));
		label_localdescarga.setText( LABELS.artigosdocumentos_localdescarga.toString());
		text_localdescarga= new Text( composite, SWT.BORDER | SWT.MULTI);
		gridData= new GridData( 450, InterfaceVARS.TEXT_HEIGHT_SMALL);
		gridData.horizontalSpan= 2;
		text_localdescarga.setLayoutData( gridData);
		traverseSupport.add( text_localdescarga);
		view.getFocusSupport().add( text_localdescarga);
	
		return composite;
	}

	/**
	 * Each field gets a ValueBindingDefinition linking the widget text, observed on every Modify
	 * event, to the bean property named by its FIELDS entry. The bean is fetched from the view
	 * parameters at this moment. If the document object is later replaced, these bindings still
	 * point at the old one until they are registered again.
	 */
	@SuppressWarnings( "unchecked")
	@Override public void registerBindings() {
		bindingSupport.register( FIELDS.artigosdocumentos_expedicao.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_expedicao, SWT.Modify), 
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_expedicao.name)));

		bindingSupport.register( FIELDS.artigosdocumentos_matricula.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_matricula, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_matricula.name)));
		
		bindingSupport.register( FIELDS.artigosdocumentos_localcarga.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_localcarga, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_localcarga.name)));

		// Date and hour fields add a converter pair built on their FormattedText.
		// StringToDateFormatted converts text going to the bean, and DateToStringFormatted
		// converts bean values going to the text. The hour fields use the time variants.
		bindingSupport.register( FIELDS.artigosdocumentos_datacarga.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_datacarga, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_datacarga.name),
							new StringToDateFormatted( format_datacarga),
							new DateToStringFormatted( format_datacarga)));
		bindingSupport.register( FIELDS.artigosdocumentos_horacarga.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_horacarga, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_horacarga.name),
						new StringToTimeFormatted( format_horacarga),
						new TimeToStringFormatted( format_horacarga)));
		
		bindingSupport.register( FIELDS.artigosdocumentos_datadescarga.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_datadescarga, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_datadescarga.name),
							new StringToDateFormatted( format_datadescarga),
							new DateToStringFormatted( format_datadescarga)));
		bindingSupport.register( FIELDS.artigosdocumentos_horadescarga.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_horadescarga, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_horadescarga.name),
						new StringToTimeFormatted( format_horadescarga),
						new TimeToStringFormatted( format_horadescarga)));
		
		bindingSupport.register( FIELDS.artigosdocumentos_localdescarga.name,
				new ValueBindingDefinition(
						SWTObservables.observeText( text_localdescarga, SWT.Modify),
						BeansObservables.observeValue( view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_localdescarga.name)));
	}

	/**
	 * Removes every binding registered in registerBindings.
	 */
	@Override public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}

	/**
	 * Each register call links a FIELDS entry to a label, a control and a number: the text fields
	 * pass 0 and the four date and hour fields pass 8. The hour fields reuse their date label,
	 * since they share its row and have no label of their own. The validator goes into the view's
	 * validation manager under the name of the tab's label constant.
	 */
	@Override public void registerValidator() {
		ArtigosEmissaoTab2Validator validator= new ArtigosEmissaoTab2Validator( this);
		
		validator.register( FIELDS.artigosdocumentos_expedicao	  	, label_expedicao	  , text_expedicao     , 0);
		validator.register( FIELDS.artigosdocumentos_matricula	  	, label_matricula	  , text_matricula     , 0);
		validator.register( FIELDS.artigosdocumentos_datacarga	  	, label_datacarga	  , format_datacarga   , 8);
		validator.register( FIELDS.artigosdocumentos_horacarga	  	, label_datacarga	  , format_horacarga   , 8);
		validator.register( FIELDS.artigosdocumentos_localcarga	  	, label_localcarga	  , text_localcarga    , 0);
		validator.register( FIELDS.artigosdocumentos_datadescarga	, label_datadescarga  , format_datadescarga, 8);
		validator.register( FIELDS.artigosdocumentos_horadescarga  	, label_datadescarga  , format_horadescarga, 8);
		validator.register( FIELDS.artigosdocumentos_localdescarga  , label_localdescarga , text_localdescarga , 0);

		view.getValidationManager().register( LABELS.artigosdocumentos_tab_expedicao.name(), validator);
	}

	/**
	 * Must use the same key as registerValidator, or the validator stays registered after the tab
	 * is disposed.
	 */
	@Override public void unregisterValidator() {
		view.getValidationManager().unregister( LABELS.artigosdocumentos_tab_expedicao.name());
	}
	
}
