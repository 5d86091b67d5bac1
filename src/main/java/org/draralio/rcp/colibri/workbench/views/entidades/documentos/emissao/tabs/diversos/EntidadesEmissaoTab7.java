/*
 * Builds a two-column form of labels and inputs for a document's system date, template, author and
 * editor, and binds each input to the same-named property of the view's current document bean. The
 * constructor must run createContents first, because registerCombos, registerBindings and
 * registerValidator all read the widgets and viewers it assigns. dispose undoes the three
 * registrations in reverse order before the tab itself is disposed. The template combo is filled
 * from the templates table and the author and editor combos from the users table through
 * ComboManager. A field validator, keyed by the tab label's name, reports to the view's validation
 * manager.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.diversos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

/**
 * Tab para o tratamento de informações à margem do documento.
 *
 */
public class EntidadesEmissaoTab7 extends ColibriTabItem
{
	// Controles gráficos
	private Label label_datasistema, label_template, label_autor, label_editor;
	/**
	 * Raw text widget for the system date; format_datasistema wraps it and is what the date
	 * converters and the validator use, so the two must stay paired.
	 */
	private Text text_datasistema;
	private Combo combo_template, combo_autor, combo_editor;
	/**
	 * Bindings observe the single selection of these viewers, so the bean properties receive the
	 * selected element rather than the typed combo text.
	 */
	private ComboViewer comboViewer_template, comboViewer_autor, comboViewer_editor;
	private FormattedText format_datasistema;

	// Binding support
	private final BindingSupport bindingSupport = new BindingSupport();

	// View de emissão de documentos de entidades
	private final EntidadesEmissaoView view;

	/**
	 * Retorna a view de emissão de documentos de entidades.
	 */
	public EntidadesEmissaoView getView()
	{
		return view;
	}

	/**
	 * Recebe parâmetros a cerca do documento a emitir.
	 * 
	 * @param view
	 *            Documentos de entidades
	 */
	public EntidadesEmissaoTab7(EntidadesEmissaoView view)
	{
		// The tab attaches to the view's tab folder, so the view must have built its folder before
		// any tab is constructed.
		super(view.getTabFolder());
		this.view = view;

		setText(LABELS.entidadesdocumentos_tab_diversos.toString());
		// createContents must finish before the registrations below, since they dereference the
		// label, text, combo and viewer fields it assigns and would otherwise meet null fields.
		setControl(createContents());

		registerCombos();
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose()
	{
		// Teardown runs in the reverse order of the constructor's registrations, so the validator
		// and bindings are released before the combos leave ComboManager and the tab is disposed.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}

	/**
	 * Leaves all four inputs untouched; what they show comes from the bound document bean.
	 */
	@Override
	public void reset()
	{

	}

	/**
	 * Cria a composite da página.
	 * 
	 * @return Controlo
	 */
	private Composite createContents()
	{
		// Root composite
		final Composite composite = new Composite(getParent(), SWT.NONE);
		// Two columns pair each right-aligned label with its input, so every label must be
		// followed by exactly one control to keep the rows aligned.
		composite.setLayout(LayoutFactory.gridLayout(2));

		// The keypad Enter preference is read once, as a boolean, when the page is built, so
		// changing it later does not reach a tab that already exists.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value
				.getBoolean());

		label_datasistema = new Label(composite, SWT.NONE);
		label_datasistema.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_datasistema.setText(LABELS.entidadesdocumentos_datasistema.toString());

		text_datasistema = new Text(composite, SWT.BORDER);
		// Width hint of 150 pixels; -1 is SWT.DEFAULT, so the height keeps its computed size.
		text_datasistema.setLayoutData(new GridData(150, -1));
		// The formatter is chosen by field, so the same FIELDS constant is used here, in the
		// binding and in the validator registration.
		format_datasistema = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_datasistema, text_datasistema);

		traverseSupport.add(text_datasistema);
		view.getFocusSupport().add(text_datasistema);

		label_template = new Label(composite, SWT.NONE);
		label_template.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_template.setText(LABELS.entidadesdocumentos_template.toString());

		combo_template = new Combo(composite, SWT.BORDER);
		combo_template.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		// Shows up to 20 entries before the drop-down list scrolls.
		combo_template.setVisibleItemCount(20);
		comboViewer_template = new ComboViewer(combo_template);

		traverseSupport.add(combo_template);
		view.getFocusSupport().add(combo_template);

		label_autor = new Label(composite, SWT.NONE);
		label_autor.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_autor.setText(LABELS.entidadesdocumentos_autor.toString());

		combo_autor = new Combo(composite, SWT.BORDER);
		combo_autor.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_autor.setVisibleItemCount(20);
		comboViewer_autor = new ComboViewer(combo_autor);

		traverseSupport.add(combo_autor);
		view.getFocusSupport().add(combo_autor);

		label_editor = new Label(composite, SWT.NONE);
		label_editor.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_editor.setText(LABELS.entidadesdocumentos_editor.toString());

		combo_editor = new Combo(composite, SWT.BORDER);
		combo_editor.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_editor.setVisibleItemCount(20);
		comboViewer_editor = new ComboViewer(combo_editor);

		traverseSupport.add(combo_editor);
		view.getFocusSupport().add(combo_editor);

		return composite;
	}

	/**
	 * Regista as combos da página no combo manager.
	 */
	private void registerCombos()
	{
		// The templates registration passes an extra 5 that the users registrations omit; author
		// and editor share one table but are registered as separate viewers so each is filled and
		// later unregistered on its own.
		ComboManager.register(TABLES.templates, 5, comboViewer_template);
		ComboManager.register(TABLES.utilizadores, comboViewer_autor);
		ComboManager.register(TABLES.utilizadores, comboViewer_editor);
	}

	/**
	 * Remove as combos do combo manager.
	 */
	private void unregisterCombos()
	{
		ComboManager.unregister(comboViewer_template);
		ComboManager.unregister(comboViewer_autor);
		ComboManager.unregister(comboViewer_editor);
	}

	@Override
	public void registerBindings()
	{
		// BeansObservables observes the document instance fetched now, so if the view switches to
		// another document the bindings must be unregistered and registered again to follow it.
		// Both date converters share format_datasistema, so parsing and display use one date
		// format.
		bindingSupport.register(FIELDS.entidadesdocumentos_datasistema.name, new ValueBindingDefinition(SWTObservables
				.observeText(text_datasistema, SWT.Modify), BeansObservables.observeValue(view.getParameters()
				.getDocumentoentidades(), FIELDS.entidadesdocumentos_datasistema.name), new StringToDateFormatted(
				format_datasistema), new DateToStringFormatted(format_datasistema)));

		// No converters are given for the combo bindings, so the selected element goes to the bean
		// property as it is.
		bindingSupport.register(FIELDS.entidadesdocumentos_template.name, new ValueBindingDefinition(ViewersObservables
				.observeSingleSelection(comboViewer_template), BeansObservables.observeValue(view.getParameters()
				.getDocumentoentidades(), FIELDS.entidadesdocumentos_template.name)));

		bindingSupport.register(FIELDS.entidadesdocumentos_autor.name, new ValueBindingDefinition(ViewersObservables
				.observeSingleSelection(comboViewer_autor), BeansObservables.observeValue(view.getParameters()
				.getDocumentoentidades(), FIELDS.entidadesdocumentos_autor.name)));

		bindingSupport.register(FIELDS.entidadesdocumentos_editor.name, new ValueBindingDefinition(ViewersObservables
				.observeSingleSelection(comboViewer_editor), BeansObservables.observeValue(view.getParameters()
				.getDocumentoentidades(), FIELDS.entidadesdocumentos_editor.name)));
	}

	@Override
	public void unregisterBindings()
	{
		// Clears every binding registered above in one call; the field-name keys only matter when
		// registering.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator()
	{
		// A new validator is built on each call and holds this tab so it can read the current
		// document when it validates.
		final EntidadesEmissaoTab7Validator validator = new EntidadesEmissaoTab7Validator(this);
		// Of the four fields registered here, validateInput only marks the template, and only when
		// the document has no template; the system date is registered but never validated.
		validator.register(FIELDS.entidadesdocumentos_datasistema, label_datasistema, format_datasistema, 9);
		validator.register(FIELDS.entidadesdocumentos_template, label_template, combo_template, 4);
		validator.register(FIELDS.entidadesdocumentos_autor, label_autor, combo_autor, 5);
		validator.register(FIELDS.entidadesdocumentos_editor, label_editor, combo_editor, 5);
		// The key is the tab label's enum name, and unregisterValidator removes with that same
		// key.
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_diversos.name(), validator);
	}

	@Override
	public void unregisterValidator()
	{
		// Must match the key used in registerValidator, or the old validator stays in the manager.
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_diversos.name());
	}
}
