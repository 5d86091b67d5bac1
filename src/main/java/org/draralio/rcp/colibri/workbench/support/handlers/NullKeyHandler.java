package org.draralio.rcp.colibri.workbench.support.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;

/**
 * Handler that accepts a command and does nothing.
 */
public class NullKeyHandler extends AbstractHandler implements IHandler {

  // ----------------
  // OVERRIDE METHODS
  // ----------------

  @Override
  public Object execute(ExecutionEvent event) {
    // Does nothing and returns null. A key bound to this handler therefore has no effect.
    return null;
  }

}
