/*
 * A perspective factory that also builds the menu bar and cool bar items for a given workbench
 * window, states whether it should save on close, and reports its own id.
 */
package org.draralio.rcp.colibri.workbench;

import java.util.Collection;

import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBarItem;
import org.draralio.rcp.colibri.workbench.support.bars.menubar.ColibriMenuBarItem;

public interface IColibriPerspective extends IPerspectiveFactory {
	
	public Collection<ColibriMenuBarItem> createMenuBar(IWorkbenchWindow window); 
	public Collection<ColibriCoolBarItem> createCoolBar(IWorkbenchWindow window); 
	public boolean saveOnClose(); 
	public String getId();

}
