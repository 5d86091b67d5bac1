/*
 * Fills the workbench window's menu bar, cool bar and status line by handing each to ColibriUI.
 * The menu bar and cool bar get the whole action bar configurer rather than the manager passed in,
 * while the status line gets its manager directly.
 */
package org.draralio.rcp;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.draralio.rcp.colibri.workbench.ColibriUI;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    public ApplicationActionBarAdvisor(final IActionBarConfigurer configurer) {
        super(configurer);
    }

    @Override
    protected void fillMenuBar(final IMenuManager menuManager) {
        ColibriUI.initMenuBar(getActionBarConfigurer());
    }

    @Override
    protected void fillCoolBar(final ICoolBarManager coolBar) {
       ColibriUI.initCoolBar(getActionBarConfigurer());
    }

    @Override
    protected void fillStatusLine(final IStatusLineManager statusLine) {
	ColibriUI.initStatusBar(statusLine);
    }
}
