/*
 * A cool bar action that logs its label and then opens the ComunicacaoView through a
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
import org.draralio.rcp.colibri.workbench.views.servicos.at.ComunicacaoView;

public class OpenComunicacaoViewAction extends CoolbarAction {

	public OpenComunicacaoViewAction() {
		super(LABELS.menuoption_servicos_comunicacao.toString());
		setImageDescriptor(Colibri.ICONS.COOLBAR_COMUNICACAO);
		// The licence is checked only once, here. The action is enabled only when the licence
		// allows the document web service feature.
		setEnabled(ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.WEBSERVICE_DOCUMENTOS));
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		new ColibriViewAction(new ViewParameters(ComunicacaoView.ID)).run();
	}
	
}
