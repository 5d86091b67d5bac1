/*
 * Schedules a job that fetches the remote control file. On failure, an error dialog titled with
 * the job's name is shown. On success, the remote assistance readme is shown for confirmation. If
 * the user confirms and the file supplies a URL handler, that link is opened.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.eclipse.jface.dialogs.message.ConfirmationDialog;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.net.HttpURLHandler;
import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.remote.RemoteControlFileJob;
import org.draralio.core.remote.control.ControlFileHandler;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class RemoteAssistanceAction extends CoolbarAction {

	public RemoteAssistanceAction() {
		super(LABELS.menuoption_ajuda_assistencia.toString());
		setImageDescriptor(Colibri.ICONS.COOLBAR_ASSISTENCIA);
	}

	@Override
	public void run() {
		Debug.out(getText());

		new RemoteControlFileJob() {
			
			// The dialog carries only the job's name, with no further message.
			public void error() { ErrorDialog.open(getName()); }

			public void done(ControlFileHandler handler) {

				if (ConfirmationDialog.open(handler.getRemoteAssistance().getReadme())) {  //apresenta as instruções do assistente remoto
	
					HttpURLHandler url = handler.getRemoteAssistance().getURLHandler();
					// When there is no URL handler, confirming does nothing more.
					if (url != null)
						url.browse();  //Abre o link do assistente remoto em navegador
				}
			}
		}.schedule();
	}
}
