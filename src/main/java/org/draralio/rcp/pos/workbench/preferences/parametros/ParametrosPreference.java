package org.draralio.rcp.pos.workbench.preferences.parametros;

import java.util.ArrayList;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.pos.workbench.preferences.parametros.nodes.hardware.ParametrosNode3;
import org.draralio.rcp.pos.workbench.preferences.parametros.nodes.ui.ParametrosNode2;

/**
 * Parent page of the point of sale parameters. Its child pages edit its single Parametrospos, and
 * only this page stores it. Its own page picks what the children leave out: the tickets' document
 * type and entity, the day summary's template and whether the change is asked before payment.
 */
public class ParametrosPreference extends ColibriPreferencePage {

	/**
	 * Loaded once when the page is created, so the database manager must be ready by then.
	 */
	private final Parametrospos parametros = ColibriDatabase.getManager().loadParametrospos(0);

	public Parametrospos getParametros() {
		return parametros;
	}

	private final List<Documentostipos> tiposdocumento = new ArrayList<Documentostipos>();
	private final List<Entidades> entidades = new ArrayList<Entidades>();
	private final List<Templates> templates = new ArrayList<Templates>();

	private Combo combo_tipodocumento;
	private Combo combo_entidade;
	private Combo combo_template;
	private Button checkbutton_tipotroco;

	public ParametrosPreference() {
		super(LABELS.parametrospos.toString());
	}

	public IPreferenceNode createNodes() {
		final IPreferenceNode node = new ColibriPreferenceNode(this);

		node.add(new ColibriPreferenceNode(new ParametrosNode2(LABELS.parametrospos_node_ui, this)));
		node.add(new ColibriPreferenceNode(new ParametrosNode3(LABELS.parametrospos_node_hardware, this)));

		return node;
	}

	@Override
	public Control createContents(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// The entity documents' types, the entities and the entity movements' templates (the
		// summary reports on entidadesmovimentos, Templates' tabela 4).
		tiposdocumento.addAll(ColibriDatabase.getManager().getDocumentostiposCollection(new QueryDefinition(TABLES.documentostipos)
				.setRule(new FilterMapRule(FIELDS.documentostipos_tabela).equal(Integer.valueOf(1)))));
		entidades.addAll(ColibriDatabase.getManager().getEntidadesCollection(new QueryDefinition(TABLES.entidades)));
		templates.addAll(ColibriDatabase.getManager().getTemplatesCollection(4));

		combo_tipodocumento = createCombo(composite, LABELS.entidadesdocumentos_tipodocumento, tiposdocumento, parametros.getTipodocumento());
		combo_entidade = createCombo(composite, LABELS.entidadesdocumentos_entidade, entidades, parametros.getEntidade());
		combo_template = createCombo(composite, LABELS.documentostipos_template, templates, parametros.getTemplate());

		final Label label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label.setText(LABELS.entidadesdocumentos_totalentregue.toString());
		checkbutton_tipotroco = new Button(composite, SWT.CHECK);
		checkbutton_tipotroco.setSelection(parametros.getTipotroco().intValue() == 1);

		return composite;
	}

	/** A label and a read-only combo of the records, showing the current one. */
	private static Combo createCombo(final Composite parent, final LABELS text, final List<?> items, final Object current) {
		final Label label = new Label(parent, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label.setText(text.toString());
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setVisibleItemCount(20);
		for (final Object item : items)
			combo.add(item.toString());
		combo.select(items.indexOf(current));
		return combo;
	}

	/** The record chosen in the combo; null when none is. */
	private static <T> T selected(final Combo combo, final List<T> items) {
		return combo.getSelectionIndex() < 0 ? null : items.get(combo.getSelectionIndex());
	}

	@Override
	public boolean performOk() {
		// The page's own fields exist only once it was shown.
		if (combo_tipodocumento != null) {
			parametros.setTipodocumento(selected(combo_tipodocumento, tiposdocumento));
			parametros.setEntidade(selected(combo_entidade, entidades));
			parametros.setTemplate(selected(combo_template, templates));
			parametros.setTipotroco(checkbutton_tipotroco.getSelection() ? 1 : 0);
		}
		// Stores only after the fields validate; a shown store error keeps the dialog open.
		return super.performOk() && !ErrorDialog.open(ColibriDatabase.getManager().storeParametrospos(parametros));
	}

}
