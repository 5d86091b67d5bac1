package org.draralio.rcp.colibri.workbench.views.tree.model;

import java.util.Collection;

import org.eclipse.swt.graphics.Image;

/**
 * A node of the navigation tree: its text and icon, the nodes under it, and what it opens.
 */
public interface ITreeNode {

	public String getText();

	/** The user's icon of the node; null for a node without one. */
	public Image getImage();

	public Collection<ITreeNode> getChildren();

	/** Opens the node's view; a group node opens nothing. */
	public void run();

}
