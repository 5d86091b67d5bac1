package org.draralio.rcp.pos.workbench.preferences.parametros;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.pos.workbench.preferences.parametros.nodes.hardware.ParametrosNode3;
import org.draralio.rcp.pos.workbench.preferences.parametros.nodes.ui.ParametrosNode2;

/**
 * Parent page of the point of sale parameters. Its child pages edit its single Parametrospos, and
 * only this page stores it.
 */
public class ParametrosPreference extends ColibriPreferencePage {

	/**
	 * Loaded once when the page is created, so the database manager must be ready by then.
	 */
	private final Parametrospos parametros = ColibriDatabase.getManager().loadParametrospos(0);

	public Parametrospos getParametros() {
		return parametros;
	}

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
	public Control createContents(final Composite composite) {
		// This page builds no controls of its own. Its content lives in the child nodes.
		return null;
	}

	@Override
	public boolean performOk() {
		// Stores only after the fields validate; a shown store error keeps the dialog open.
		return super.performOk() && !ErrorDialog.open(ColibriDatabase.getManager().storeParametrospos(parametros));
	}

}
