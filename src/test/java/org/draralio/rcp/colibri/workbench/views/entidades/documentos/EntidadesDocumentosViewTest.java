/*
 * Two tests cover the document list view, opened with ViewParameters that carry either a document
 * type or an entity type. With type FT10 the first test waits for the fixture invoice and checks
 * that every row has that type. It then edits the invoice, which opens an EntidadesEmissaoView
 * whose secondary id is the document key, closes it and opens it again, and finally runs Novo,
 * which opens a view keyed by the type code. The second test, on entity type D10, checks that no
 * enabled toolbar item carries the Novo action. Each test hides the views it opened in a finally
 * block.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.tests.Documentos;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;

/** The documents of a document type, from the tree; new and edit open the document in its view. */
class EntidadesDocumentosViewTest {

	@Test
	void listsTheTypesDocumentsAndOpensThemAndANewOne() {
		final Entidadesdocumentos factura = Documentos.factura();
		// run(false) returns the opened view part, which is cast to reach its table and actions.
		final EntidadesDocumentosView view = (EntidadesDocumentosView) new ColibriViewAction(new ViewParameters(EntidadesDocumentosView.ID, ColibriDatabase.getManager().loadDocumentostipos("FT10"))).run(false);
		final IWorkbenchPage page = view.getSite().getPage();
		try {
			// The test polls until the fixture invoice appears in the table before reading the
			// collection.
			UI.waitUntil(() -> view.getTableContainer().getCollection().stream().anyMatch(d -> d.getKey().equals(factura.getKey())));
			assertTrue(view.getTableContainer().getCollection().stream().allMatch(d -> d.getTipodocumento().getCodigo().equals("FT10")));
			// The invoice's row is selected by its position in the collection, because editObject
			// works on the selected element.
			for (int i = 0; i < view.getTableContainer().getCollection().size(); i++) {
				if (view.getTableContainer().getCollection().get(i).getKey().equals(factura.getKey()))
					view.getTableContainer().selectElement(i);
			}
			view.getTableContainer().editObject();
			// The edit opens an EntidadesEmissaoView whose secondary id is the document key, and
			// that is how it is found here.
			final IViewReference documento = page.findViewReference(EntidadesEmissaoView.ID, factura.getKey());
			assertNotNull(documento, "the document opened in its own view");
			page.hideView(documento);
			// closed, it opens again as the first time
			view.getTableContainer().editObject();
			assertEquals(factura.getKey(), ((EntidadesEmissaoView) page.findViewReference(EntidadesEmissaoView.ID, factura.getKey()).getView(false)).getParameters().getDocumentoentidades().getKey());
			page.hideView(page.findViewReference(EntidadesEmissaoView.ID, factura.getKey()));

			view.novoRegistoAction.run();
			// A new document's view has the type code as its secondary id, since it has no
			// document key yet.
			final IViewReference novo = page.findViewReference(EntidadesEmissaoView.ID, "FT10");
			assertNotNull(novo, "a new document of the type");
			page.hideView(novo);
		} finally {
			page.hideView(view);
		}
	}

	@Test
	void theEntityTypesListOffersNoNewDocument() {
		// The shared fixture is loaded before entity type D10 is looked up.
		Documentos.fixture();
		final EntidadesDocumentosView view = (EntidadesDocumentosView) new ColibriViewAction(new ViewParameters(EntidadesDocumentosView.ID, ColibriDatabase.getManager().loadEntidadestipos("D10"))).run(false);
		try {
			// The cast to ToolBarManager gives access to the SWT toolbar, and each item's data is
			// the ActionContributionItem behind it; the check fails only when an item is both
			// enabled and bound to novoRegistoAction, so a Novo item that is present but disabled
			// passes.
			for (ToolItem item : ((ToolBarManager) view.getViewSite().getActionBars().getToolBarManager()).getControl().getItems())
				assertFalse(item.isEnabled() && ((ActionContributionItem) item.getData()).getAction() == view.novoRegistoAction, "Novo on a list of no document type");
		} finally {
			view.getSite().getPage().hideView(view);
		}
	}
}
