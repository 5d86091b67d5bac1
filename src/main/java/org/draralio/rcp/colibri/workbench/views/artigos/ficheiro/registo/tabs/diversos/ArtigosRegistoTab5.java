/*
 * Builds the miscellaneous tab of the article form, with two read-only combos for state and
 * button, two free-text fields and two date fields. The constructor creates the widgets first,
 * then binds each one to the same-named property of the article in the view parameters. It then
 * registers a field validator with the view's validation manager under the tab's label key. Combo
 * selections pass through integer converters, and date text passes through converters tied to each
 * field's FormattedText. dispose removes the validator and the bindings before disposing the tab.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.diversos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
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
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class ArtigosRegistoTab5 extends ColibriTabItem {

	private Label label_estado;
	private Combo combo_estado;
	private ComboViewer comboviewer_estado;

	private Label label_botao;
	private Combo combo_botao;
	private ComboViewer comboviewer_botao;

	private Label label_descricao2;
	private Text text_descricao2;

	private Label label_intrastat;
	private Text text_intrastat;

	private Label label_datacriacao;
	private Text text_datacriacao;

	private Label label_dataalteracao;
	private Text text_dataalteracao;
	/**
	 * These are the formatting wrappers over the two date Text widgets, built in createContents;
	 * the date converters and the validator both use them instead of the raw Text.
	 */
	private FormattedText format_datacriacao;
	private FormattedText format_dataalteracao;
	/**
	 * Holds every binding under its field name, so unregisterAll can remove them together on
	 * dispose.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final ArtigosRegistoView view;

	public ArtigosRegistoView getView() {
		return view;
	}

	public ArtigosRegistoTab5(ArtigosRegistoView view) {
		// Places the tab in the view's tab folder.
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.artigos_tab_diversos.toString());
		// The widgets must exist before registerBindings and registerValidator run, because both
		// read the widget fields assigned in createContents.
		setControl(createContents());
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		// Undoes the constructor's steps in reverse order: validator first, then bindings, then
		// the tab itself.
		unregisterValidator();
		unregisterBindings();
		super.dispose();
	}

	@Override
	public void reset() {

	}

	private Composite createContents() {
		// A two-column grid, so each row is a right-aligned label followed by its input.
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// One traversal helper serves all inputs; the preference decides whether keypad Enter also
		// moves between them.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_estado = new Label(composite, SWT.NONE);
		label_estado.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_estado.setText(LABELS.artigos_estado.toString());
		// Read-only, so the user can pick only the strings in FIELDS.artigos_estado.values.
		combo_estado = new Combo(composite, SWT.READ_ONLY);
		combo_estado.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_estado.setVisibleItemCount(20);
		combo_estado.setItems(FIELDS.artigos_estado.values);
		// registerBindings observes the selection through this viewer wrapper.
		comboviewer_estado = new CustomComboViewer(combo_estado);
		traverseSupport.add(combo_estado);
		view.getFocusSupport().add(combo_estado);

		label_botao = new Label(composite, SWT.NONE);
		label_botao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao.setText(LABELS.artigos_botao.toString());
		combo_botao = new Combo(composite, SWT.READ_ONLY);
		combo_botao.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_botao.setVisibleItemCount(20);
		combo_botao.setItems(FIELDS.artigos_botao.values);
		comboviewer_botao = new CustomComboViewer(combo_botao);
		traverseSupport.add(combo_botao);
		view.getFocusSupport().add(combo_botao);

		label_descricao2 = new Label(composite, SWT.NONE);
		label_descricao2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao2.setText(LABELS.artigos_descricao2.toString());
		text_descricao2 = new Text(composite, SWT.BORDER);
		// Width hint of 250 pixels with the default height; the date fields below use 150.
		text_descricao2.setLayoutData(new GridData(250, SWT.DEFAULT));
		traverseSupport.add(text_descricao2);
		view.getFocusSupport().add(text_descricao2);

		label_intrastat = new Label(composite, SWT.NONE);
		label_intrastat.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_intrastat.setText(LABELS.artigos_intrastat.toString());
		text_intrastat = new Text(composite, SWT.BORDER);
		text_intrastat.setLayoutData(new GridData(250, SWT.DEFAULT));
		traverseSupport.add(text_intrastat);
		view.getFocusSupport().add(text_intrastat);

		label_datacriacao = new Label(composite, SWT.NONE);
		label_datacriacao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_datacriacao.setText(LABELS.artigos_datacriacao.toString());
		text_datacriacao = new Text(composite, SWT.BORDER);
		text_datacriacao.setLayoutData(new GridData(150, SWT.DEFAULT));
		// The formatted wrapper is tied to the field, so showing and parsing the date follow that
		// field's format.
		format_datacriacao = FormatFactory.getFormattedText(FIELDS.artigos_datacriacao, text_datacriacao);
		traverseSupport.add(text_datacriacao);
		view.getFocusSupport().add(text_datacriacao);

		label_dataalteracao = new Label(composite, SWT.NONE);
		label_dataalteracao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_dataalteracao.setText(LABELS.artigos_dataalteracao.toString());
		text_dataalteracao = new Text(composite, SWT.BORDER);
		text_dataalteracao.setLayoutData(new GridData(150, SWT.DEFAULT));
		format_dataalteracao = FormatFactory.getFormattedText(FIELDS.artigos_dataalteracao, text_dataalteracao);
		traverseSupport.add(text_dataalteracao);
		view.getFocusSupport().add(text_dataalteracao);

		return composite;
	}

	@Override
	public void registerBindings() {
		/*- Bindings */
		bindingSupport.register(FIELDS.artigos_estado.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_estado),
						BeansObservables.observeValue(view.getParameters().getArtigo(),
								FIELDS.artigos_estado.name),
						new ComboToInteger(FIELDS.artigos_estado.values),
						new IntegerToCombo(FIELDS.artigos_estado.values)));

		bindingSupport.register(FIELDS.artigos_botao.name,
				new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboviewer_botao),
						BeansObservables.observeValue(view.getParameters().getArtigo(),
								FIELDS.artigos_botao.name),
						new ComboToInteger(FIELDS.artigos_botao.values),
						new IntegerToCombo(FIELDS.artigos_botao.values)));

		bindingSupport.register(FIELDS.artigos_descricao2.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_descricao2, SWT.Modify),
						BeansObservables.observeValue(view.getParameters().getArtigo(),
								FIELDS.artigos_descricao2.name)));

		bindingSupport.register(FIELDS.artigos_intrastat.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_intrastat, SWT.Modify),
						BeansObservables.observeValue(view.getParameters().getArtigo(),
								FIELDS.artigos_intrastat.name)));

		bindingSupport.register(FIELDS.artigos_datacriacao.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_datacriacao, SWT.Modify),
						BeansObservables.observeValue(view.getParameters().getArtigo(),
								FIELDS.artigos_datacriacao.name),
						new StringToDateFormatted(format_datacriacao),
						new DateToStringFormatted(format_datacriacao)));

		bindingSupport.register(FIELDS.artigos_dataalteracao.name,
				new ValueBindingDefinition(SWTObservables.observeText(text_dataalteracao, SWT.Modify),
						BeansObservables.observeValue(view.getParameters().getArtigo(),
								FIELDS.artigos_dataalteracao.name),
						new StringToDateFormatted(format_dataalteracao),
						new DateToStringFormatted(format_dataalteracao)));

	}

	@Override
	public void unregisterBindings() {
		// Removes every binding registered above in a single call.
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		// A new validator is built on each call; all six inputs are registered with it together
		// with their labels, and it is then stored under the tab's label name.
		ArtigosRegistoTab5Validator validator = new ArtigosRegistoTab5Validator(this);
		validator.register(FIELDS.artigos_estado, label_estado, combo_estado, 4);
		validator.register(FIELDS.artigos_botao, label_botao, combo_botao, 4);
		validator.register(FIELDS.artigos_descricao2, label_descricao2, text_descricao2, 0);
		validator.register(FIELDS.artigos_intrastat, label_intrastat, text_intrastat, 0);
		// The dates are registered through their FormattedText wrappers, not the raw Text widgets.
		validator.register(FIELDS.artigos_datacriacao, label_datacriacao, format_datacriacao, 1);
		validator.register(FIELDS.artigos_dataalteracao, label_dataalteracao, format_dataalteracao, 1);
		view.getValidationManager().register(LABELS.artigos_tab_diversos.name(), validator);
	}

	@Override
	public void unregisterValidator() {
		// Uses the same key as registerValidator, so it removes the validator registered there.
		view.getValidationManager().unregister(LABELS.artigos_tab_diversos.name());
	}

}
