/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.dialogs;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * JFace preference dialog with its own title and image, opened on a given node.
 */
public class CustomPreferenceDialog extends PreferenceDialog {

	private String text;
	private Image image;
	private boolean defaultButton = true;

	public CustomPreferenceDialog(Shell parentShell, PreferenceManager manager) {
		super(parentShell, manager);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	/** The OK button is not made the default button, so Enter does not close the dialog. */
	public void disableDefaultButton() {
		defaultButton = false;
	}

	/** The node with this id, searched through the whole tree, or null. */
	public IPreferenceNode findNode(String id) {
		for (IPreferenceNode node : getPreferenceManager().getElements(PreferenceManager.PRE_ORDER)) {
			if (node.getId().equals(id)) return node;
		}
		return null;
	}

	/** Opens the dialog on its first node, as open(null). */
	@Override
	public int open() {
		return open((IPreferenceNode) null);
	}

	/** Opens the dialog on this node (on the first one when null). */
	public int open(IPreferenceNode node) {
		if (node != null) setSelectedNode(node.getId());
		return super.open();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (text != null) newShell.setText(text);
		if (image != null) newShell.setImage(image);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		if (!defaultButton) getShell().setDefaultButton(null);
	}

}
