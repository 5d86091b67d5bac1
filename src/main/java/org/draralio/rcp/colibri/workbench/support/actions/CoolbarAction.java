/*
 * Base for coolbar actions. When built from a user command it takes that command's label, icon and
 * id, using the id both as action id and as definition id for key bindings.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import org.dma.eclipse.jface.CustomAction;
import org.draralio.api.Colibri;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;

public abstract class CoolbarAction extends CustomAction {
	/**
	 * The command must be non-null here, because its fields are read directly.
	 */
	public CoolbarAction(Utilizadores.COMMANDS command) {
		this(command.label.key());
		setImageDescriptor(command.icon);
		setActionDefinitionId(command.id);
		setId(command.id);
	}

	public CoolbarAction(String text) {
		super(text);
	}

	public void setImageDescriptor(Colibri.ICONS icon) {
		setImageDescriptor(icon.getImage(InterfaceVARS.ICON_COOLBAR_SIZE));
	}
}
