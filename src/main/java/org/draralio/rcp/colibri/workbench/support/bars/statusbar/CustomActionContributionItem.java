/*
 * Builds status line entries whose label is a short summary and whose click opens an information
 * dialog with a longer text. Each typed constructor derives both strings from its source object
 * and delegates to the (message, text) constructor, which wraps an Action labelled with text.
 */
package org.draralio.rcp.colibri.workbench.support.bars.statusbar;

import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.java.util.MessageList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.xml.beans.licencas.ColibriLicenca;

/**
 * Uma ação padronizada para as entradas da barra de estado.
 */
public class CustomActionContributionItem extends ActionContributionItem {

	public CustomActionContributionItem(Utilizadores user) {
		// The label is the user's getUser() value, while the dialog shows the user's full
		// toString().
		this(user.toString(), user.getUser());
	}
	public CustomActionContributionItem(DatabaseParameters parameters) {
		// Example: database "demo" with a driver constant named DRV gives the label "demo (DRV)";
		// the dialog shows parameters.toString().
		this(parameters.toString(), 
			new StringBuilder()
				.append(parameters.database).append(" ")
				.append("(").append(parameters.driver.name()).append(")")
			.toString()
		);					
	}
	public CustomActionContributionItem(ColibriLicenca licenca) {
		// The label is the licence type name followed by its validity in parentheses.
		this(licenca.toString(), 
			new StringBuilder()
				.append(licenca.getTipo().name()).append(" ")
				.append("(").append(licenca.getValidade()).append(")")
			.toString()
		);					
	}
	public CustomActionContributionItem(MessageList message, String text) {
		this(message.toString(),text);
	}
	public CustomActionContributionItem(final String message, String text) {
		super(
			new Action(text) {
				@Override
				public void run() {
					// message is captured by the anonymous action, so every click shows the same
					// text, fixed at construction.
					InformationDialog.open(message);
				}
			}
		);
	}
	
}
