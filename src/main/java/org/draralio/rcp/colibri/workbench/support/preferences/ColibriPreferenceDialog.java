/*
 * Preference dialog that gives focus to each page implementing IColibriPreferencePage after it is
 * shown, turns an exception thrown while opening into an error dialog and a return of -1, and
 * clears the workbench message area when it closes. Each override calls the parent dialog and adds
 * its steps before or after that call.
 */
package org.draralio.rcp.colibri.workbench.support.preferences;

import org.dma.eclipse.jface.dialogs.CustomPreferenceDialog;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;
import org.draralio.rcp.colibri.workbench.ColibriUI;

@SuppressWarnings("restriction")
public class ColibriPreferenceDialog extends CustomPreferenceDialog {
  
  public ColibriPreferenceDialog(Shell parentShell, PreferenceManager manager) {
    super(parentShell, manager);
  }

  @Override
  protected boolean showPage(IPreferenceNode node) {
    Debug.out("node", node);
    // The base dialog shows the page first, so the page's setFocus runs on the page that has just
    // become current.
    boolean result = super.showPage(node);
    if (node.getPage() instanceof IColibriPreferencePage) {
      IColibriPreferencePage page = (IColibriPreferencePage) node.getPage();
      Debug.out("page", page);
      page.setFocus();
    }
    return result;
  }

  @Override
  public int open(IPreferenceNode node) {
    Debug.out("open", node);
    disableDefaultButton();
    try {
      return super.open(node);
    }
    catch (Exception e) {
      e.printStackTrace();
      // -1 differs from the JFace Window.OK and Window.CANCEL codes, so a caller can tell a failed
      // open from a normal return.
      ErrorDialog.open(new MessageList(e));
      return -1;
    }
  }
  
  @Override
  public boolean close() {
    Debug.out("close");
    // The message area is cleared before the base close runs, even if that close then refuses to
    // close the dialog.
    ColibriUI.clearMessage();
    return super.close();
  }  
}
