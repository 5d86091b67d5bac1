/*
 * Sends a workbench command to an action owned by whatever has focus: a Colibri view first, then a
 * Colibri shell, then the selected page of a preference dialog. For views and shells, the active
 * tab's action for the command takes priority, and the owner's own action is the fallback. Actions
 * are looked up by the Command object and run with a null event. Every path returns null, and an
 * exception during routing is logged as FAILED instead of being passed on.
 */
package org.draralio.rcp.colibri.workbench.support.handlers;

import org.dma.java.util.Debug;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.draralio.rcp.colibri.workbench.support.preferences.IColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.views.IColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.widgets.IColibriShell;
import org.draralio.rcp.colibri.workbench.support.widgets.IColibriTabItem;

public class KeyboardHandler extends AbstractHandler {

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public Object execute(ExecutionEvent event) {
    try {
      final Command command = event.getCommand();
      Debug.out("COMMAND",command.getName());
      final IWorkbenchPart activeView = HandlerUtil.getActivePart(event);
      Debug.out("ACTIVE VIEW",activeView);
      final Shell activeShell = HandlerUtil.getActiveShell(event);
      Debug.out("ACTIVE SHELL",activeShell);
      // The active part is tested before the shell, so a Colibri view wins even when the active
      // shell is also a Colibri shell.
      if(activeView instanceof IColibriViewPart) {
        final IColibriViewPart view = (IColibriViewPart) activeView;
        Debug.out("FOUND VIEW",view);
        IAction tabAction = null;
        try {
          final IColibriTabItem tabItem = view.getActiveTab();
          Debug.out("TRYING TAB",tabItem);
          // Only the lookup is guarded here; the chosen action runs once, outside the catch.
          tabAction = tabItem.getActions().get(command);
        } catch(NullPointerException npe) {
          // no active tab or no tab actions
        }
        if(tabAction != null) {
          tabAction.runWithEvent(null);
        } else {
          // no active tab or no tab action for this command: use the view's
          Debug.out("TRYING VIEW",view);
          final IAction action = view.getActions().get(command);
          // If the view has no action for this command, action is null, the call throws, and the
          // outer catch logs FAILED.
          action.runWithEvent(null);
        }
      } else if(activeShell instanceof IColibriShell) {
        final IColibriShell shell = (IColibriShell) activeShell;
        Debug.out("FOUND SHELL",shell);
        IAction tabAction = null;
        try {
          final IColibriTabItem tabItem = shell.getActiveTab();
          Debug.out("TRYING TAB",tabItem);
          tabAction = tabItem.getActions().get(command);
        } catch(NullPointerException npe) {
          // no active tab or no tab actions
        }
        if(tabAction != null) {
          tabAction.runWithEvent(null);
        } else {
          // no active tab or no tab action for this command: use the shell's
          Debug.out("TRYING SHELL",shell);
          final IAction action = shell.getActions().get(command);
          action.runWithEvent(null);
        }
      } else if(activeShell.getData() instanceof PreferenceDialog) {
        final PreferenceDialog dialog = (PreferenceDialog) activeShell.getData();
        Debug.out("FOUND DIALOG",dialog);
        // The cast requires the selected page to be an IColibriPreferencePage; any other page type
        // ends in the FAILED branch.
        final IColibriPreferencePage page = (IColibriPreferencePage) dialog.getSelectedPage();
        Debug.out("TRYING PAGE",page);
        final IAction action = page.getActions().get(command);
        action.runWithEvent(null);
      } else {
        Debug.out("NOT FOUND");
        // Returns early so that EXECUTED is not logged when nothing matched.
        return null;
      }
      Debug.out("EXECUTED");
    } catch(Exception e) {
      Debug.out("FAILED");
    }
    return null;
  }

}
