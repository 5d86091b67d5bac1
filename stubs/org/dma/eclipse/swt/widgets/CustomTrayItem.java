/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

/**
 * The program's icon in the system tray: clicking it brings the program's windows back; it shows
 * balloon tips. Nothing is shown where the system has no tray.
 */
public class CustomTrayItem {

	private final Shell shell;
	private final TrayItem item;
	private final ToolTip tip;

	public CustomTrayItem(final Display display, String toolTip, Image image, boolean visible) {
		final Tray tray = display.getSystemTray();
		shell = new Shell(display);
		if (tray == null) {
			item = null;
			tip = null;
			return;
		}
		item = new TrayItem(tray, SWT.NONE);
		item.setToolTipText(toolTip);
		item.setImage(image);
		item.setVisible(visible);
		tip = new ToolTip(shell, SWT.BALLOON | SWT.ICON_INFORMATION);
		item.setToolTip(tip);
		item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				for (final Shell window : display.getShells()) {
					if (window != shell && !window.isDisposed() && window.getParent() == null) {
						window.setVisible(true);
						window.setMinimized(false);
						window.forceActive();
					}
				}
			}
		});
	}

	/** Shows a balloon tip at the icon. */
	public void showTip(String title, String message) {
		if (tip != null) {
			tip.setText(title);
			tip.setMessage(message);
			tip.setVisible(true);
		}
	}

	public void setVisible(boolean visible) {
		if (item != null) {
			item.setVisible(visible);
		}
	}

	public void dispose() {
		if (item != null) {
			tip.dispose();
			item.dispose();
		}
		shell.dispose();
	}

}
