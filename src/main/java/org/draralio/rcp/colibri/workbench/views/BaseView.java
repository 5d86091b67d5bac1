/*
 * Shows the information window and then loads a page whose address is built from the licence type.
 * On Linux the window shows a read-only, wrapping text area with a stored message instead of a
 * browser. On other systems it builds the inherited browser. The window is marked restorable.
 */
package org.draralio.rcp.colibri.workbench.views;

import org.dma.java.util.SystemUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;

public class BaseView extends BrowserView {
	
	public static final String ID = BaseView.class.getCanonicalName();
	
	@Override
	public void createControl() {
		setIcon();
		setTitle();
		// On Linux super.createControl is never called, so the inherited viewer stays null and the
		// browse call below has no effect.
		if (SystemUtils.IS_OS_LINUX) {
			Composite composite = new Composite(getParent(), SWT.NONE);
			composite.setLayout(new GridLayout());
			Text text = new Text(composite, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL);
			text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			text.setText(Colibri.FILES.MESSAGES.BACKUPS_AUTOMATICOS.text);
		} else {
			super.createControl();
		}
		browse(Colibri.WEBPAGES.INFORMACAO.url.path(new String[]{
			ColibriDatabase.getManager().getLicenca().getTipo().name()
		}));
	}

	@Override
	public void setIcon() {
		setTitleImage(Colibri.ICONS.WINDOW_INFO);
	}

	@Override
	public void setTitle() {
		setPartName(LABELS.window_info.toString());
	}

	@Override
	public boolean isRestorable() {
		return true;
	}

}
