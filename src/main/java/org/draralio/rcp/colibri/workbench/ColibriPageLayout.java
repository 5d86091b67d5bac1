/*
 * Holds one perspective id and builds a page layout that gets a shortcut to every perspective
 * registered under the workbench perspectives extension point, except that id. Subclasses add
 * their own views first and then call createInitialLayout here.
 */
package org.draralio.rcp.colibri.workbench;

import org.dma.java.util.Debug;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPageLayout;

public class ColibriPageLayout {

//Atributos:

	private final String id;

//Construtor:

	public ColibriPageLayout(String id) {
		this.id = id;
		Debug.out(id);
	}

//Initial Layout:

	public void createInitialLayout(IPageLayout layout) {

		//Atalhos para todas as outras perspectivas registadas
		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		for(IConfigurationElement e :
			registry.getConfigurationElementsFor("org.eclipse.ui.perspectives")) {
			// A failure on one element is printed and skipped, so the remaining shortcuts are
			// still added.
			try {
				final String _id = e.getAttribute("id");
				if(!id.equals(_id)) {
					layout.addPerspectiveShortcut(_id);
					Debug.out("ADDED", _id);
				}
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}
}
