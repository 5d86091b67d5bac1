/*
 * Shows a modal, title-only shell that covers its parent with a centred image while report design
 * files open. open switches to the BIRT perspective and queues one UI task per template to open
 * its design file. It counts down as each task finishes or a lookup fails, and whichever reaches
 * zero closes the shell, which also refreshes the perspective. openAndSleep blocks until that
 * close.
 */
package org.draralio.rcp.birt.workbench;

import java.io.File;
import java.util.Collection;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.eclipse.swt.widgets.CustomShell;
import org.dma.eclipse.ui.UIHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Templates;
import org.draralio.rcp.birt.workbench.actions.OpenFileAction;
import org.draralio.rcp.colibri.workbench.ColibriUI;

public class BIRTDeploy extends CustomShell {

	public static final String TITLE = "Business Intelligence and Reporting Tools";

	public BIRTDeploy(Shell parent) {
		super(parent, SWT.TITLE | SWT.PRIMARY_MODAL);

		setText(TITLE);
		setBackground(ColorManager.COLOR_WHITE);
		setLayout(new GridLayout());

		setBounds(parent.getBounds());

		Label background = new Label(this, SWT.NONE);
		background.setImage(Colibri.FILES.IMAGES.BIRT_DEPLOY.getImage());
		background.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		background.pack();
	}

	@Override
	public void close() {
		// The dispose check lets close be called again without failing, yet the perspective is
		// refreshed every time.
		if (!isDisposed()) {
		    super.close();
		}

		ColibriUI.refreshPerspective();
	}

	public void open(final Collection<Templates> templates) {
		UIHelper.setPerspective(BIRTPerspective.ID);

		// A one-element array lets the anonymous runnables decrement a shared counter. For
		// example, with three templates where one design lookup throws, the loop leaves 1 in the
		// count after it decrements for the failure... the count is 2 after the loop, and the
		// second queued task to finish brings it to 0 and closes.
		final int[] count = {templates.size()};
		for (Templates template : templates) {
			try {
				ColibriUI.postMessage(template.toString());
				final File designFile = ColibriDatabase.getManager().getDesign().get(template.getCodigo());
				getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						try {
							new OpenFileAction(UIHelper.getActiveWorkbenchWindow()).run(designFile);
						} catch (Exception exception) {
							exception.printStackTrace();
						}

						count[0]--;
						if (count[0] == 0) {
							BIRTDeploy.this.close();
						}
					}
				});
			} catch (Exception e) {
				count[0]--;
				e.printStackTrace();
			}
		}

		// No runnable was queued when every template failed or there were none, so closing is
		// queued here to run once openAndSleep spins the event loop.
		if (count[0] == 0) {
			getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					BIRTDeploy.this.close();
				}
			});
		}

		allowEscape(false);
		openAndSleep();
	}
}
