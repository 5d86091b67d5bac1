/*
 * A cool bar action that logs its label and then opens the PagamentosView through a
 * ColibriViewAction built from that view's id.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.servicos.mb.PagamentosView;

public class OpenPagamentosViewAction extends CoolbarAction {

	public OpenPagamentosViewAction() {
		super(LABELS.menuoption_servicos_pagamentos.toString());
		setImageDescriptor(Colibri.ICONS.COOLBAR_PAGAMENTOS);
		// Checked once at construction: the action is enabled only when the licence allows the
		// multibanco payments feature.
		setEnabled(ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.PAGAMENTOS_MULTIBANCO));
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		new ColibriViewAction(new ViewParameters(PagamentosView.ID)).run();
	}
	
}
