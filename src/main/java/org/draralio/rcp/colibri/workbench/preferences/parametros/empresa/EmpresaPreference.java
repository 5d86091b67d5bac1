/*
 * Company preference page that loads one Empresa when it is built and shares it with its child
 * pages, which change it only in memory. createNodes builds the subtree: information and images
 * nodes always, and the certificates node only when the licence allows the digital certificate
 * feature. performOk writes the shared Empresa back through the database manager.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.certificados.EmpresaNode3;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.imagens.EmpresaNode2;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.informacao.EmpresaNode1;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class EmpresaPreference extends ColibriPreferencePage {
	
	
	/**
	 * Loaded once with id 0; every child page edits this same instance, so one store call in
	 * performOk saves all their changes.
	 */
	private final Empresa empresa = ColibriDatabase.getManager().loadEmpresa(0);
	
	
	public Empresa getEmpresa() {
		return empresa;
	}
	
	
	public EmpresaPreference() {
		super(LABELS.empresa.toString());
	}
	
	
	public IPreferenceNode createNodes() {
		final IPreferenceNode node = new ColibriPreferenceNode(this);
		
		node.add(new ColibriPreferenceNode(new EmpresaNode1(LABELS.empresa_node_informacao, this)));
		node.add(new ColibriPreferenceNode(new EmpresaNode2(LABELS.empresa_node_imagens, this)));
		if (ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.CERTIFICADO_DIGITAL)) {
			node.add(new ColibriPreferenceNode(new EmpresaNode3(LABELS.empresa_node_certificados, this)));
		}
		
		return node;
	}
	
	
	@Override
	public Control createContents(final Composite composite) {
		// The parent page draws nothing; its child nodes supply the controls.
		return null;
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	
	@Override
	public boolean performOk() {
		// Because of short-circuiting, storeEmpresa runs only if super.performOk succeeds.
		// ErrorDialog.open receives the store result, and the page reports success only when open
		// returns false.
		return super.performOk() && !ErrorDialog.open(ColibriDatabase.getManager().storeEmpresa(empresa));
	}
	
	
}
