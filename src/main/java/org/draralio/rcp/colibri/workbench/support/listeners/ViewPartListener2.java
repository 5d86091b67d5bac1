/*
 * Forwards IPartListener2 events to the executeOn hooks of parts that implement IColibriViewPart:
 * opened, activated, deactivated, brought to top, closed, visible and hidden each call the hook of
 * the same name. Input changes are only logged. Each event resolves the part from its reference
 * without creating it, logs the reference's title, and wraps the hook so a thrown exception is
 * printed instead of reaching the notifier. On open, the listener also attaches a property
 * listener that logs each property change.
 */
package org.draralio.rcp.colibri.workbench.support.listeners;

import org.dma.java.util.Debug;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.draralio.rcp.colibri.workbench.support.views.IColibriViewPart;

public class ViewPartListener2 implements IPartListener2 {

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public void partOpened(IWorkbenchPartReference partRef) {
    // getPart(false) does not restore a part that has not been created yet. In that case it
    // returns null, which fails the instanceof test below, so such parts are only logged.
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartOpened();
        // Attached only after executeOnPartOpened returns without throwing; every open event of a
        // Colibri view adds another anonymous listener.
        part.addPropertyListener(new IPropertyListener() {
          @Override
          public void propertyChanged(Object source,int propId) {
            // Logs the source and the numeric property id through Debug.err.
            Debug.err(source.toString(),propId);
          }
        });
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partActivated(IWorkbenchPartReference partRef) {
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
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
  public void partDeactivated(IWorkbenchPartReference partRef) {
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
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
  public void partBroughtToTop(IWorkbenchPartReference partRef) {
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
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
  public void partClosed(IWorkbenchPartReference partRef) {
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartClosed();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partVisible(IWorkbenchPartReference partRef) {
    // Visible and hidden events arrive only through IPartListener2; the older ViewPartListener has
    // no hooks for them.
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartVisible();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partHidden(IWorkbenchPartReference partRef) {
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
    if(part instanceof IColibriViewPart) {
      try {
        final IColibriViewPart view = (IColibriViewPart) part;
        view.executeOnPartHidden();
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void partInputChanged(IWorkbenchPartReference partRef) {
    // No hook exists for input changes, so this event only logs the title.
    final IWorkbenchPart part = partRef.getPart(false);
    Debug.out(partRef.getTitle());
  }

}
