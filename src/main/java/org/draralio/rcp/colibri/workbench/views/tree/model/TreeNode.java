package org.draralio.rcp.colibri.workbench.views.tree.model;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.model.Utilizadoresicones;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;

/**
 * A tree node that opens a view with its parameters; as an action it is also a cool bar button. A
 * group node has neither icon nor parameters.
 */
public class TreeNode extends CustomAction implements ITreeNode {

	private final Collection<ITreeNode> children = new ArrayList<ITreeNode>();

	private final ViewParameters parameters;

	private final Image image;

	/**
	 * Group node.
	 */
	public TreeNode(String text) {
		super(text);
		this.parameters = null;
		this.image = null;
	}

	public TreeNode(String text, Utilizadoresicones icone, ViewParameters parameters) {
		super(text);
		this.parameters = parameters;
		// One image per node, made once: the tree's and the cool bar's sizes.
		this.image = ImageManager.getImage(icone.getIconeToImage(InterfaceVARS.ICON_DEFAULT_SIZE));
		setImageDescriptor(icone.getIconeToImage(InterfaceVARS.ICON_COOLBAR_SIZE));
	}

	public TreeNode add(ITreeNode node) {
		children.add(node);
		return this;
	}

	@Override
	public Image getImage() {
		return image;
	}

	@Override
	public Collection<ITreeNode> getChildren() {
		return children;
	}

	@Override
	public void run() {
		if (parameters != null) {
			new ColibriViewAction(parameters).run();
		}
	}

}
