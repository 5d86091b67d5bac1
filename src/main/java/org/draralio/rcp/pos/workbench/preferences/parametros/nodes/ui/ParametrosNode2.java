/*
 * Builds a three-tab preference page whose spinners, combos and two family lists edit the
 * Parametrospos bean returned by the preference. createContents first creates every widget and
 * stores it in a field, then registerBindings ties each widget to a bean property by field name,
 * and registerValidator registers label and control pairs with a ParametrosNode2Validator. The
 * order matters because the later two steps read the widget fields that createTabs fills. Four
 * CommandActions, shown both as toolbar items and as buttons on the families tab, move families
 * between the available list and the selected list.
 */
package org.draralio.rcp.pos.workbench.preferences.parametros.nodes.ui;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.lists.CustomSWTList;
import org.dma.eclipse.swt.lists.LinkedSWTList;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.dma.java.util.StringList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.pos.workbench.preferences.parametros.ParametrosPreference;

/**
 * The constructor passes the title and preference to the superclass and adds the four family-list
 * actions to the page toolbar; the widgets themselves are created later, in createContents.
 */
public class ParametrosNode2 extends ColibriPreferencePage
{

	/**
	 * Keyboard-tab widgets; each Spinner is bound in registerBindings and registered with the
	 * Label before it in registerValidator, so adding or dropping one means editing both methods.
	 */
	private Label label_botao1parametro1;
	private Spinner spinner_botao1parametro1;
	private Label label_botao1parametro2;
	private Spinner spinner_botao1parametro2;
	private Label label_botao1parametro3;
	private Spinner spinner_botao1parametro3;

	/**
	 * Families-tab spinners; they reuse the first tab's label texts and INTERVALS ranges but bind
	 * to the botao2 fields.
	 */
	private Label label_botao2parametro1;
	private Spinner spinner_botao2parametro1;
	private Label label_botao2parametro2;
	private Spinner spinner_botao2parametro2;
	private Label label_botao2parametro3;
	private Spinner spinner_botao2parametro3;
	/**
	 * Two family lists: the left one holds families not yet chosen and the right one the chosen
	 * families in order; both are filled by the families binding's model-to-target converter.
	 */
	private Label label_familias_disponiveis;
	private SWTFamiliasList list_familias_disponiveis;
	private Label label_familias_seleccionadas;
	private SWTFamiliasList list_familias_seleccionadas;

	/**
	 * Articles-tab widgets: four spinners plus two read-only combos.
	 */
	private Label label_botao3parametro1;
	private Spinner spinner_botao3parametro1;
	private Label label_botao3parametro2;
	private Spinner spinner_botao3parametro2;
	private Label label_botao3parametro3;
	private Spinner spinner_botao3parametro3;
	private Label label_botao3parametro4;
	private Spinner spinner_botao3parametro4;
	private Label label_ordenacaoartigos;
	private Combo combo_ordenacaoartigos;
	/**
	 * The viewer wraps combo_ordenacaoartigos; the binding observes the viewer's selection while
	 * the validator is given the raw Combo.
	 */
	private ComboViewer comboViewer_ordenacaoartigos;
	private Label label_tipoartigos;
	private Combo combo_tipoartigos;
	private ComboViewer comboViewer_tipoartigos;

	/**
	 * Returns the bean the page edits, straight from the preference without caching.
	 */
	public Parametrospos getParametros()
	{
		return preference.getParametros();
	}

	/**
	 * Raw integer bounds for the spinners. With two digits set, PARAM1 (100..1000) displays as
	 * 1.00..10.00 and PARAM2 (10..100) as 0.10..1.00. PARAM3 and PARAM4 are used on spinners
	 * without digits, so 0..25 shows as is.
	 */
	public enum INTERVALS {
		PARAM1(100, 1000), PARAM2(10, 100), PARAM3(0, 25), PARAM4(0, 25);
		/**
		 * The double arguments are cast to int, truncating any fraction; every value given here is
		 * whole, so nothing is lost.
		 */
		private INTERVALS(double min, double max) {
			this.min = (int) min;
			this.max = (int) max;
		}

		public int min;
		public int max;

	};

	/**
	 * A LinkedSWTList of Familias whose setItems replaces both the visible SWT list and the
	 * collection contents in one call.
	 */
	private class SWTFamiliasList extends LinkedSWTList<Familias>
	{
		private static final long serialVersionUID = 1L;

		public SWTFamiliasList(CustomSWTList SWTList) {
			super(SWTList);
		}

		public boolean setItems(Collection<Familias> col) {
			// The argument is copied before clear() so that passing this list itself, or a view of
			// it, does not empty the source before it is re-added.
			Collection<Familias> items = new ArrayList<Familias>(col);
			clear();
			// The SWT list gets the string forms from StringList, in the copy's iteration order,
			// so visible rows line up with the collection entries added next.
			SWTList.setItems(StringList.valueOf(items).toArray());
			// Returns the result of the inherited addAll for the copied items.
			return super.addAll(items);
		}
	}



	/**
	 * Holds every binding registered below, keyed by the FIELDS name.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final ParametrosPreference preference;


	/**
	 * Field initializers, including the four actions below, run before this body, so the actions
	 * are already built when they are added as toolbar items.
	 */
	public ParametrosNode2(LABELS title, ParametrosPreference preference) {
		super(title.toString(), preference);
		this.preference = preference;


		getActions().addToolItem(inserirLinhaAction).addToolItem(removerLinhaAction)
				.addToolItem(moverCimaAction).addToolItem(moverBaixoAction);

	}

	public Control createContents(Composite parent) {

		// Widgets must exist first: the bindings and the validator both dereference the widget
		// fields.
		createTabs(parent);

		registerBindings();

		// Runs after the bindings, so the validator is registered against widgets that already
		// hold the bean's values.
		registerValidator();

		return null;
	}


	@Override
	public void dispose() {


		super.dispose();
	}


	/**
	 * Creates one TabItem per group in fixed order (keyboard, families, articles), each with a
	 * composite built by the matching method.
	 */
	private void createTabs(Composite parent) {

		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(LABELS.parametrospos_grupo_teclado.toString());
		tabItem.setControl(createCompositeTab1(tabFolder));

		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(LABELS.parametrospos_grupo_familias.toString());
		tabItem.setControl(createCompositeTab2(tabFolder));

		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(LABELS.parametrospos_grupo_artigos.toString());
		tabItem.setControl(createCompositeTab3(tabFolder));

	}

	/**
	 * Three label and spinner pairs. Labels and controls are created alternately, so in the
	 * two-column grid each right-aligned label sits left of its spinner.
	 */
	private Composite createCompositeTab1(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		// Each tab gets its own TraverseSupport, built with the keypad-enter preference flag and
		// fed controls in the order they are laid out.
		TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_botao1parametro1 = new Label(composite, SWT.NONE);
		label_botao1parametro1
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao1parametro1.setText(LABELS.parametrospos_botaoparametro1.toString());

		spinner_botao1parametro1 = new Spinner(composite, SWT.BORDER);
		// Two digits means the spinner's integer value is shown divided by 100: a stored 250
		// displays as 2.50, and the binding carries 250.
		spinner_botao1parametro1.setDigits(2);
		spinner_botao1parametro1.setMinimum(INTERVALS.PARAM1.min);
		spinner_botao1parametro1.setMaximum(INTERVALS.PARAM1.max);
		traverseSupport.add(spinner_botao1parametro1);

		label_botao1parametro2 = new Label(composite, SWT.NONE);
		label_botao1parametro2
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao1parametro2.setText(LABELS.parametrospos_botaoparametro2.toString());

		spinner_botao1parametro2 = new Spinner(composite, SWT.BORDER);
		spinner_botao1parametro2.setDigits(2);
		spinner_botao1parametro2.setMinimum(INTERVALS.PARAM2.min);
		spinner_botao1parametro2.setMaximum(INTERVALS.PARAM2.max);
		traverseSupport.add(spinner_botao1parametro2);

		label_botao1parametro3 = new Label(composite, SWT.NONE);
		label_botao1parametro3
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao1parametro3.setText(LABELS.parametrospos_botaoparametro3.toString());

		spinner_botao1parametro3 = new Spinner(composite, SWT.BORDER);
		// No digits here, so the third parameter is edited and stored as a plain integer from 0 to
		// 25.
		spinner_botao1parametro3.setMinimum(INTERVALS.PARAM3.min);
		spinner_botao1parametro3.setMaximum(INTERVALS.PARAM3.max);
		traverseSupport.add(spinner_botao1parametro3);

		return composite;
	}


	/**
	 * Stacks the three parameter spinners above the two family lists and the button column between
	 * them.
	 */
	private Composite createCompositeTab2(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridHolder());
		createCompositeTab2Parametros(composite);
		createCompositeTab2Lists(composite);
		return composite;
	}

	/**
	 * Same structure and ranges as the keyboard tab, bound to the botao2 fields.
	 */
	private void createCompositeTab2Parametros(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_botao2parametro1 = new Label(composite, SWT.NONE);
		label_botao2parametro1
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao2parametro1.setText(LABELS.parametrospos_botaoparametro1.toString());

		spinner_botao2parametro1 = new Spinner(composite, SWT.BORDER);
		spinner_botao2parametro1.setDigits(2);
		spinner_botao2parametro1.setMinimum(INTERVALS.PARAM1.min);
		spinner_botao2parametro1.setMaximum(INTERVALS.PARAM1.max);
		traverseSupport.add(spinner_botao2parametro1);

		label_botao2parametro2 = new Label(composite, SWT.NONE);
		label_botao2parametro2
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao2parametro2.setText(LABELS.parametrospos_botaoparametro2.toString());

		spinner_botao2parametro2 = new Spinner(composite, SWT.BORDER);
		spinner_botao2parametro2.setDigits(2);
		spinner_botao2parametro2.setMinimum(INTERVALS.PARAM2.min);
		spinner_botao2parametro2.setMaximum(INTERVALS.PARAM2.max);
		traverseSupport.add(spinner_botao2parametro2);

		label_botao2parametro3 = new Label(composite, SWT.NONE);
		label_botao2parametro3
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao2parametro3.setText(LABELS.parametrospos_botaoparametro3.toString());

		spinner_botao2parametro3 = new Spinner(composite, SWT.BORDER);
		spinner_botao2parametro3.setMinimum(INTERVALS.PARAM3.min);
		spinner_botao2parametro3.setMaximum(INTERVALS.PARAM3.max);
		traverseSupport.add(spinner_botao2parametro3);

	}


	/**
	 * Three columns: available list, a column of move buttons, selected list.
	 */
	private void createCompositeTab2Lists(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(3));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.gridHolder());
			holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			label_familias_disponiveis = new Label(holder, SWT.NONE);
			label_familias_disponiveis.setText(LABELS.parametrospos_familias.toString());

			// Multi-selection lets several families be moved at once by the insert and remove
			// actions.
			CustomSWTList list = new CustomSWTList(holder, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
			gridData.widthHint = 200;
			list.setLayoutData(gridData);

			// Wraps the SWT list so items and their Familias objects are managed together.
			list_familias_disponiveis = new SWTFamiliasList(list);
		}

		{
			// The buttons reuse the same CommandAction objects as the toolbar, so both share one
			// run and isValid.
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.gridHolder());

			ColibriButton button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_linha_inserir.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_DIREITA);
			button.setSelectionAction(inserirLinhaAction);

			button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_linha_remover.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_ESQUERDA);
			button.setSelectionAction(removerLinhaAction);

			button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_mover_cima.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_CIMA);
			button.setSelectionAction(moverCimaAction);

			button = new ColibriButton(holder, SWT.NONE);
			button.setToolTipText(LABELS.operacao_mover_baixo.toString());
			button.setImage(Colibri.ICONS.TOOLBAR_SETA_BAIXO);
			button.setSelectionAction(moverBaixoAction);
		}

		{
			Composite holder = new Composite(composite, SWT.NONE);
			holder.setLayout(LayoutFactory.gridHolder());
			holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			label_familias_seleccionadas = new Label(holder, SWT.NONE);
			// Hidden but still created, because registerValidator pairs this label with the
			// selected list.
			label_familias_seleccionadas.setVisible(false);
			label_familias_seleccionadas.setText(LABELS.parametrospos_familias.toString());

			CustomSWTList list = new CustomSWTList(holder, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
			gridData.widthHint = 200;
			list.setLayoutData(gridData);

			list_familias_seleccionadas = new SWTFamiliasList(list);
		}

	}


	/**
	 * Four spinners and two read-only combos; the fourth spinner uses PARAM4 and no digits, like
	 * the third.
	 */
	private Composite createCompositeTab3(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_botao3parametro1 = new Label(composite, SWT.NONE);
		label_botao3parametro1
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao3parametro1.setText(LABELS.parametrospos_botaoparametro1.toString());

		spinner_botao3parametro1 = new Spinner(composite, SWT.BORDER);
		spinner_botao3parametro1.setDigits(2);
		spinner_botao3parametro1.setMinimum(INTERVALS.PARAM1.min);
		spinner_botao3parametro1.setMaximum(INTERVALS.PARAM1.max);
		traverseSupport.add(spinner_botao3parametro1);

		label_botao3parametro2 = new Label(composite, SWT.NONE);
		label_botao3parametro2
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao3parametro2.setText(LABELS.parametrospos_botaoparametro2.toString());

		spinner_botao3parametro2 = new Spinner(composite, SWT.BORDER);
		spinner_botao3parametro2.setDigits(2);
		spinner_botao3parametro2.setMinimum(INTERVALS.PARAM2.min);
		spinner_botao3parametro2.setMaximum(INTERVALS.PARAM2.max);
		traverseSupport.add(spinner_botao3parametro2);

		label_botao3parametro3 = new Label(composite, SWT.NONE);
		label_botao3parametro3
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao3parametro3.setText(LABELS.parametrospos_botaoparametro3.toString());

		spinner_botao3parametro3 = new Spinner(composite, SWT.BORDER);
		spinner_botao3parametro3.setMinimum(INTERVALS.PARAM3.min);
		spinner_botao3parametro3.setMaximum(INTERVALS.PARAM3.max);
		traverseSupport.add(spinner_botao3parametro3);

		label_botao3parametro4 = new Label(composite, SWT.NONE);
		label_botao3parametro4
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_botao3parametro4.setText(LABELS.parametrospos_botaoparametro4.toString());

		spinner_botao3parametro4 = new Spinner(composite, SWT.BORDER);
		spinner_botao3parametro4.setMinimum(INTERVALS.PARAM4.min);
		spinner_botao3parametro4.setMaximum(INTERVALS.PARAM4.max);
		traverseSupport.add(spinner_botao3parametro4);

		label_ordenacaoartigos = new Label(composite, SWT.NONE);
		label_ordenacaoartigos
				.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_ordenacaoartigos.setText(LABELS.parametrospos_ordenacaoartigos.toString());

		combo_ordenacaoartigos = new Combo(composite, SWT.READ_ONLY);
		combo_ordenacaoartigos.setVisibleItemCount(20);
		// READ_ONLY restricts the choice to these values, and the same array is handed to the
		// binding converters, so the combo items and the stored integer must come from one array.
		combo_ordenacaoartigos.setItems(FIELDS.parametrospos_ordenacaoartigos.values);
		comboViewer_ordenacaoartigos = new CustomComboViewer(combo_ordenacaoartigos);
		traverseSupport.add(combo_ordenacaoartigos);

		label_tipoartigos = new Label(composite, SWT.NONE);
		label_tipoartigos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipoartigos.setText(LABELS.parametrospos_tipoartigos.toString());

		combo_tipoartigos = new Combo(composite, SWT.READ_ONLY);
		combo_tipoartigos.setVisibleItemCount(20);
		combo_tipoartigos.setItems(FIELDS.parametrospos_tipoartigos.values);
		comboViewer_tipoartigos = new CustomComboViewer(combo_tipoartigos);
		traverseSupport.add(combo_tipoartigos);

		return composite;
	}


	/**
	 * Every binding pairs a widget observable with a JavaBeans property of the bean, using the
	 * FIELDS name both as the property name and as the registration key.
	 */
	private void registerBindings() {


		// Spinner selection is an int regardless of digits, so with two digits a displayed 2.50
		// reaches the property as 250.
		bindingSupport.register(FIELDS.parametrospos_botao1parametro1.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao1parametro1),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao1parametro1.name)));

		bindingSupport.register(FIELDS.parametrospos_botao1parametro2.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao1parametro2),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao1parametro2.name)));

		bindingSupport.register(FIELDS.parametrospos_botao1parametro3.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao1parametro3),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao1parametro3.name)));

		bindingSupport.register(FIELDS.parametrospos_botao2parametro1.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao2parametro1),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao2parametro1.name)));

		bindingSupport.register(FIELDS.parametrospos_botao2parametro2.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao2parametro2),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao2parametro2.name)));

		bindingSupport.register(FIELDS.parametrospos_botao2parametro3.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao2parametro3),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao2parametro3.name)));

		// The families property is not mapped item by item; the target side only observes the
		// selected list's single selection index, and the converters below move the data.
		bindingSupport.register(FIELDS.parametrospos_familias.name,
				new ValueBindingDefinition(
						SWTObservables
								.observeSingleSelectionIndex(
										list_familias_seleccionadas.getSWTList()),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_familias.name),
						new CustomConverter(Integer.class, Collection.class) {

							// Target to model ignores the index it receives and hands the model
							// the selected-list collection itself, so the model sees the list's
							// current contents and order.
							@Override
							public Collection convert(Object fromObject) {
								Debug.err("Target->Model", fromObject);
								return list_familias_seleccionadas;
							}
						}, new CustomConverter(Collection.class, Integer.class) {

							// fills both lists from the model; the selection index is not set
							@Override
							public Integer convert(Object fromObject) {
								// Reads the families from the bean rather than from fromObject,
								// then rebuilds the available list as every family from the
								// database manager minus those already selected.
								Debug.err("Model->Target", fromObject);

								list_familias_seleccionadas
										.setItems(preference.getParametros().getFamilias());
								{
									// The manager's collection is copied so removeAll below
									// changes only this local copy.
									Collection<Familias> familias_disponiveis = new ArrayList<Familias>(
											ColibriDatabase.getManager().getFamiliasCollection(0));
									// Removal relies on how Familias compares for equality; a
									// selected family that is not equal to its database entry
									// would appear in both lists.
									familias_disponiveis
											.removeAll(list_familias_seleccionadas);
									list_familias_disponiveis.setItems(familias_disponiveis);
								}

								// Returning null gives the index observable no value.
								return null;
							}
						} ));


		bindingSupport.register(FIELDS.parametrospos_botao3parametro1.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao3parametro1),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao3parametro1.name)));
		bindingSupport.register(FIELDS.parametrospos_botao3parametro2.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao3parametro2),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao3parametro2.name)));

		bindingSupport.register(FIELDS.parametrospos_botao3parametro3.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao3parametro3),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao3parametro3.name)));
		bindingSupport.register(FIELDS.parametrospos_botao3parametro4.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_botao3parametro4),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_botao3parametro4.name)));

		// The converter pair is built from the same values array that filled the combo,
		// translating between the chosen item and the integer stored on the bean.
		bindingSupport.register(FIELDS.parametrospos_ordenacaoartigos.name,
				new ValueBindingDefinition(
						ViewersObservables
								.observeSingleSelection(comboViewer_ordenacaoartigos),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_ordenacaoartigos.name),
						new ComboToInteger(FIELDS.parametrospos_ordenacaoartigos.values),
						new IntegerToCombo(FIELDS.parametrospos_ordenacaoartigos.values)));

		bindingSupport.register(FIELDS.parametrospos_tipoartigos.name,
				new ValueBindingDefinition(
						ViewersObservables.observeSingleSelection(comboViewer_tipoartigos),
						BeansObservables.observeValue(preference.getParametros(),
								FIELDS.parametrospos_tipoartigos.name),
						new ComboToInteger(FIELDS.parametrospos_tipoartigos.values),
						new IntegerToCombo(FIELDS.parametrospos_tipoartigos.values)));

	}


	/**
	 * Registers each label and control pair with its FIELDS entry and a per-control number, then
	 * registers the validator with the page under its title.
	 */
	private void registerValidator() {
		ParametrosNode2Validator validator = new ParametrosNode2Validator(this);

		validator.register(FIELDS.parametrospos_botao1parametro1,
				label_botao1parametro1, spinner_botao1parametro1, 8);
		validator.register(FIELDS.parametrospos_botao1parametro2,
				label_botao1parametro2, spinner_botao1parametro2, 8);
		validator.register(FIELDS.parametrospos_botao1parametro3,
				label_botao1parametro3, spinner_botao1parametro3, 8);

		validator.register(FIELDS.parametrospos_botao2parametro1,
				label_botao2parametro1, spinner_botao2parametro1, 8);
		validator.register(FIELDS.parametrospos_botao2parametro2,
				label_botao2parametro2, spinner_botao2parametro2, 8);
		validator.register(FIELDS.parametrospos_botao2parametro3,
				label_botao2parametro3, spinner_botao2parametro3, 8);
		// The families field is registered twice, once for each list, so both lists are tied to
		// the same field.
		validator.register(FIELDS.parametrospos_familias, label_familias_disponiveis,
				list_familias_disponiveis.getSWTList(), SWT.NULL);
		validator.register(FIELDS.parametrospos_familias, 2,
				label_familias_seleccionadas, list_familias_seleccionadas.getSWTList(),
				FIELDS.parametrospos_familias, SWT.NULL);


		validator.register(FIELDS.parametrospos_botao3parametro1,
				label_botao3parametro1, spinner_botao3parametro1, 8);
		validator.register(FIELDS.parametrospos_botao3parametro2,
				label_botao3parametro2, spinner_botao3parametro2, 8);
		validator.register(FIELDS.parametrospos_botao3parametro3,
				label_botao3parametro3, spinner_botao3parametro3, 8);
		validator.register(FIELDS.parametrospos_botao3parametro4,
				label_botao3parametro4, spinner_botao3parametro4, 8);
		validator.register(FIELDS.parametrospos_ordenacaoartigos,
				label_ordenacaoartigos, combo_ordenacaoartigos, 4);
		validator.register(FIELDS.parametrospos_tipoartigos, label_tipoartigos,
				combo_tipoartigos, 4);

		// Uses the page title as the key for this validator.
		register(getTitle(), validator);
	}




	/**
	 * Moves the chosen families from the available list to the end of the selected list. run and
	 * isValid dereference the list fields, so they need createContents to have run first.
	 */
	final CommandAction inserirLinhaAction = new CommandAction(TABLES.parametrospos,
			Utilizadores.COMMANDS.InserirLinha) {
		@Override
		public void run() {
			list_familias_disponiveis.moveToBottom(list_familias_seleccionadas);
		}

		@Override
		public boolean isValid() {
			// Enabled only while at least one available family is highlighted.
			if (list_familias_disponiveis.getSWTList().getSelectionCount() > 0)
				return true;
			return false;
		}
	};

	/**
	 * Reverse of insert: highlighted selected families go to the end of the available list.
	 */
	final CommandAction removerLinhaAction = new CommandAction(TABLES.parametrospos,
			Utilizadores.COMMANDS.RemoverLinha) {
		@Override
		public void run() {
			list_familias_seleccionadas.moveToBottom(list_familias_disponiveis);
		}

		@Override
		public boolean isValid() {
			if (list_familias_seleccionadas.getSWTList().getSelectionCount() > 0)
				return true;
			return false;
		}
	};

	/**
	 * Moves the highlighted selected families one place up, changing the order the target-to-model
	 * converter passes to the model.
	 */
	final CommandAction moverCimaAction = new CommandAction(TABLES.parametrospos,
			Utilizadores.COMMANDS.MoverCima) {
		@Override
		public void run() {
			list_familias_seleccionadas.moveUp();
		}

		@Override
		public boolean isValid() {
			// Delegates enablement to the SWT list's own check for whether the current selection
			// can move up.
			return list_familias_seleccionadas.getSWTList().canMoveUp();
		}
	};

	/**
	 * Moves the highlighted selected families one place down; enabled when the SWT list reports
	 * they can move down.
	 */
	final CommandAction moverBaixoAction = new CommandAction(TABLES.parametrospos,
			Utilizadores.COMMANDS.MoverBaixo) {
		@Override
		public void run() {
			list_familias_seleccionadas.moveDown();
		}

		@Override
		public boolean isValid() {
			return list_familias_seleccionadas.getSWTList().canMoveDown();
		}
	};


}
