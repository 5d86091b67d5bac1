/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.viewers;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A browser with back, forward, stop and refresh actions on a tool bar: its own, or the one
 * getToolBarManager gives. The icons are resized to iconSize pixels (0 keeps their size). When the
 * platform has no browser, the constructor throws an IllegalStateException.
 */
public class BrowserViewer extends Composite {

	private final Browser browser;
	private final int iconSize;

	public BrowserViewer(Composite parent, int iconSize) {
		super(parent, SWT.NONE);
		this.iconSize = iconSize;
		setLayout(new GridLayout());
		final IToolBarManager manager = getToolBarManager();
		try {
			browser = new Browser(this, SWT.NONE);
		} catch (SWTError e) {
			dispose();
			throw new IllegalStateException("Browser could not be created", e);
		}
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		manager.add(new Action("", icon(ISharedImages.IMG_TOOL_BACK)) {
			@Override
			public void run() {
				browser.back();
			}
		});
		manager.add(new Action("", icon(ISharedImages.IMG_TOOL_FORWARD)) {
			@Override
			public void run() {
				browser.forward();
			}
		});
		manager.add(new Action("", icon(ISharedImages.IMG_ELCL_STOP)) {
			@Override
			public void run() {
				browser.stop();
			}
		});
		manager.add(new Action("", icon(ISharedImages.IMG_ELCL_SYNCED)) {
			@Override
			public void run() {
				browser.refresh();
			}
		});
		manager.update(true);
	}

	/**
	 * The tool bar of the actions; by default a tool bar above the browser.
	 */
	public IToolBarManager getToolBarManager() {
		final ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		manager.createControl(this).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return manager;
	}

	public void browse(String url) {
		browser.setUrl(url);
	}

	private ImageDescriptor icon(String name) {
		final ImageDescriptor descriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(name);
		if (iconSize <= 0 || descriptor == null) {
			return descriptor;
		}
		final ImageData data = descriptor.getImageData(100);
		return ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? data.scaledTo(iconSize, iconSize) : null);
	}

}
