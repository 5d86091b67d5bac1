/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A web browser filling a composite. When the platform has no browser, the constructor throws an
 * IllegalStateException (callers catch Exception and show that there is none).
 */
public class CustomBrowser extends Composite {

	private final Browser browser;

	public CustomBrowser(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		try {
			browser = new Browser(this, SWT.NONE);
		} catch (SWTError e) {
			dispose();
			throw new IllegalStateException("Browser could not be created", e);
		}
	}

	public void setUrl(String url) {
		browser.setUrl(url);
	}

}
