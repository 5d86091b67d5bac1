/*
 * Checks what the POS perspective shows for two states of the POS parameters. inPerspective opens
 * the perspective, runs a check, closes it and shows the main perspective again, even when the
 * check fails. TalaoGroupTest reuses it for that reason. Without a document type the base view
 * replaces the POS view. With families POS1 and POS2, only the first family button appears,
 * between empty page-arrow buttons, and its article buttons show a scaled image or the article's
 * text.
 */
package org.draralio.rcp.pos.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.rcp.colibri.workbench.ColibriPerspective;
import org.draralio.rcp.colibri.workbench.views.BaseView;
import org.draralio.rcp.pos.workbench.view.POSView;
import org.draralio.rcp.pos.workbench.view.groups.artigos.ArtigosImageButton;
import org.draralio.rcp.pos.workbench.view.groups.familias.FamiliasButton;
import org.draralio.rcp.tests.POS;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.junit.jupiter.api.Test;

/** The POS perspective lays out the POS screen, its families and their articles' buttons. */
public class POSPerspectiveTest {

	/** Opens the POS perspective as its bar button does, runs the check, closes it. */
	public static void inPerspective(Runnable check) {
		// A WorkbenchException becomes an AssertionError, so the check can stay a plain Runnable
		// and the failure is reported as a test failure.
		try {
			PlatformUI.getWorkbench().showPerspective(POSPerspective.ID, UI.window());
			check.run();
		} catch (WorkbenchException e) {
			throw new AssertionError(e);
		} finally {
			// Closes the active perspective without saving parts and without closing the page, and
			// then shows the main perspective, so the next test starts from it.
			final IWorkbenchPage page = UI.window().getActivePage();
			page.closePerspective(page.getPerspective(), false, false);
			try {
				PlatformUI.getWorkbench().showPerspective(ColibriPerspective.ID, UI.window());
			} catch (WorkbenchException e) {
				throw new AssertionError(e);
			}
		}
	}

	@Test
	void showsTheBaseViewUntilThePOSParametersNameADocumentType() {
		// Stores the POS records first, and then clears the document type so the perspective has
		// none to use.
		POS.records();
		final Parametrospos parametros = ColibriDatabase.getManager().loadParametrospos(0);
		parametros.setTipodocumento(null);
		assertTrue(ColibriDatabase.getManager().storeParametrospos(parametros).isEmpty());
		inPerspective(() -> {
			// With no document type the POS view must be absent and the base view open in its
			// place.
			assertNull(UI.window().getActivePage().findView(POSView.ID));
			assertNotNull(UI.window().getActivePage().findView(BaseView.ID));
		});
	}

	@Test
	void showsTheFirstFamilyWithoutThePOSModuleAndItsArticlesButtons() {
		// Names families POS1 and POS2 in the POS parameters.
		POS.parametros("POS1", "POS2");
		inPerspective(() -> {
			final POSView view = (POSView) UI.window().getActivePage().findView(POSView.ID);
			// The view's title must be the ticket's name.
			assertEquals("Talão de venda", view.getPartName());
			// The article buttons may appear only after the view opens, so the test waits before
			// reading any buttons.
			UI.waitUntil(() -> !UI.find(UI.window().getShell(), ArtigosImageButton.class).isEmpty());
			// the licence has no POS module: only the first family, between the page arrows
			assertEquals(List.of("", "Bebidas", ""), UI.find(UI.window().getShell(), FamiliasButton.class).stream()
					.map(Button::getText).collect(Collectors.toList()));
			// The tooltip carries each article's code, in button order.
			final List<ArtigosImageButton> artigos = UI.find(UI.window().getShell(), ArtigosImageButton.class);
			assertEquals(List.of("POSAGUA", "POSCAFE"), artigos.stream().map(Button::getToolTipText).collect(Collectors.toList()));
			// the picture scaled onto the button; the article without one shows its text
			assertNotNull(artigos.get(0).getImage());
			assertNull(artigos.get(1).getImage());
			assertTrue(artigos.get(1).getText().startsWith("Café\nUPOS "), artigos.get(1).getText());
		});
	}
}
