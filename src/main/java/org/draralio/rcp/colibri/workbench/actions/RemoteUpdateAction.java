/*
 * Schedules a job that fetches the remote update file and handles the result for
 * Colibri.INSTALL_PLATFORM. If a file exists for that platform, it is updated only when the file
 * header contains the licence holder's tax number. A successful update is announced with a restart
 * notice. Otherwise a tip says the version is current.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.ui.UIHelper;
import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.remote.RemoteUpdateFileJob;
import org.draralio.core.remote.updates.UpdateFileHandler;
import org.draralio.core.support.install.RemoteFile;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.shells.update.UpdateShell;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class RemoteUpdateAction extends CoolbarAction {

	public RemoteUpdateAction() {
		super(LABELS.menuoption_ajuda_actualizacao.toString());
		setImageDescriptor(Colibri.ICONS.COOLBAR_ACTUALIZACAO);
	}

	@Override
	public void run() {
		Debug.out(getText());

		new RemoteUpdateFileJob() {
			
			// The outer action's label is the title of the error dialog.
			public void error() {  ErrorDialog.open(RemoteUpdateAction.this.getText(), LABELS.info_operacao_falhada.toString()); }
			
			public void done(UpdateFileHandler handler) {
				RemoteFile file = handler.getRemoteFile(Colibri.INSTALL_PLATFORM);
				// With no braces, the first else belongs to the inner if. A found file therefore
				// ends either in the restart notice or in the up-to-date tip. The else if is
				// reached only when the file is null.
				if (file != null) 
					if (handler.getHeader().contains(ColibriDatabase.getManager().getLicenca().getNifTitular()) && file.update())  
						InformationDialog.open(	LABELS.info_versao_disponivel.toString(), LABELS.info_aplicacao_reiniciar.toString());
					else
						ColibriUI.showTip(RemoteUpdateAction.this.getText(), LABELS.info_versao_actualizada.toString());
				else if (Colibri.INSTALL_PLATFORM == null)
					syncExec(new Runnable() {
						@Override
						public void run() { new UpdateShell(	UIHelper.getWorkbenchShell(), handler).open(); }
					});	
				else 
					error();
					
			}
		}.schedule();
	}
}
