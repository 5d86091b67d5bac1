/*
 * Forwards five part lifecycle events of the older IPartListener interface to the matching
 * executeOn hooks of parts that implement IColibriViewPart. Parts of other types are only logged.
 * Each hook runs in its own try block, so an exception a view throws is printed and does not reach
 * the workbench's listener notification.
 */
package org.draralio.rcp.colibri.workbench.support.listeners;

import org.dma.java.util.Debug;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.draralio.rcp.colibri.workbench.support.views.IColibriViewPart;

/**
 * Marked deprecated, but WorkbenchListeners still registers this listener on the active page.
 */
@Deprecated
public class ViewPartListener implements IPartListener {

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public void partOpened(IWorkbenchPart part) {
    // The title is logged for every part, before the type check.
    Debug.out(part.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        // Hooks take no arguments, so the view itself receives nothing but the call.
        view.executeOnPartOpened();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partActivated(IWorkbenchPart part) {
    Debug.out(part.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartActivated();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partDeactivated(IWorkbenchPart part) {
    Debug.out(part.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartDeactivated();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partBroughtToTop(IWorkbenchPart part) {
    Debug.out(part.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartBroughtToTop();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partClosed(IWorkbenchPart part) {
    Debug.out(part.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartClosed();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

}
