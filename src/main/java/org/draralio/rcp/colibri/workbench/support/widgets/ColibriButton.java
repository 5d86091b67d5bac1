/*
 * Push button built from a command action, a command, a label or a raw style; each richer
 * constructor delegates down the chain and then adds its own piece. A command supplies the label
 * and icon, and an action also becomes the selection action. The label text is shown as button
 * text when the text-buttons preference is on, otherwise as tooltip.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.swt.widgets.CustomButton;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.Colibri;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;

public class ColibriButton extends CustomButton {

  public ColibriButton(Composite parent, CommandAction action) {
    // The action's command sets label and icon first, so the action is attached to a fully built
    // button.
    this(parent, action.command);
    setSelectionAction(action);
  }

  public ColibriButton(Composite parent, Utilizadores.COMMANDS command) {
    this(parent, command.label);
    setImage(command.icon);
  }

  public ColibriButton(Composite parent, LABELS label) {
    this(parent, SWT.NONE);
    String text = label.key();
    // The preference is read once, at construction, so changing it later does not affect existing
    // buttons.
    if (RCPcolibri.PREFERENCES.SHOW_TEXT_BUTTONS.value.getBoolean())
      setText(text);
    else
      setToolTipText(text);
  }

  public ColibriButton(Composite parent, int style) {
    super(parent, style);
  }

  public void setImage(Colibri.ICONS icon) {
    setImage(icon.getImage(20));
  }

}
