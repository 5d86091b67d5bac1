/*
 * Toolbar push item built from a command action, a command or a label. Each constructor delegates
 * down the chain. The label is always a tooltip, never text, and icons use the shared action icon
 * size.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.widgets.CustomToolItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.api.Colibri;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;

public class ColibriToolItem extends CustomToolItem {

  public ColibriToolItem(ToolBar parent, CommandAction action) {
    // The command supplies the tooltip and icon before the action is attached as the selection
    // handler.
    this(parent, action.command);
    setSelectionAction(action);
  }

  public ColibriToolItem(ToolBar parent, Utilizadores.COMMANDS command) {
    this(parent, command.label);
    setImage(command.icon);
  }

  public ColibriToolItem(ToolBar parent, LABELS label) {
    // Always PUSH style, unlike the style constructor, which takes whatever style the caller
    // passes.
    this(parent, SWT.PUSH);
    setToolTipText(label.key());
  }

  public ColibriToolItem(ToolBar parent, int style) {
    super(parent, style);
  }

  public void setImage(Colibri.ICONS icon) {
    setImage(icon.getImage(InterfaceVARS.ICON_ACTION_SIZE));
  }

}
