/*
 * Drives the running workbench to test the BIRT perspective and the editing of template designs
 * stored through the manager ColibriDatabase gives. withTheModule registers the module's layout as
 * a snippet before a test opens the perspective. closeDesigns closes every editor and the
 * perspective and removes that snippet after each test, so a test that does not call withTheModule
 * sees the plain perspective. Designs reach editors through the templates page's EditarTemplate
 * action or through BIRTDeploy.open. editor, text and select then reach the open design, and run
 * flushes after each action it runs.
 */
package org.draralio.rcp.birt.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.dma.eclipse.ui.UIHelper;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.rcp.birt.workbench.actions.EditCopyAction;
import org.draralio.rcp.birt.workbench.actions.EditCutAction;
import org.draralio.rcp.birt.workbench.actions.EditDeleteAction;
import org.draralio.rcp.birt.workbench.actions.EditPasteAction;
import org.draralio.rcp.birt.workbench.actions.EditRedoAction;
import org.draralio.rcp.birt.workbench.actions.EditUndoAction;
import org.draralio.rcp.birt.workbench.actions.SaveFileAction;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.BaseView;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.e4.compatibility.ModeledPageLayout;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The BIRT perspective and a template's design opened in the BIRT perspective, edited and saved back. The licence of
 * the tests has no BIRT module, so EditarTemplate and Gravar stay disabled and are run as the
 * program runs them once the module allows them, in the perspective laid out as the module lays it out.
 */
class BIRTDeployTest {

	private final DatabaseManager manager = ColibriDatabase.getManager();
	private final IWorkbenchWindow window = UI.window();
	/**
	 * The test window's application model and model service, used to build, clone and later remove
	 * the perspective snippet.
	 */
	private final MApplication application = window.getService(MApplication.class);
	private final EModelService models = window.getService(EModelService.class);

	/**
	 * The BIRT perspective's layout with the BIRT module (createInitialLayout's branch, on the layout the platform
	 * gives a new perspective), kept as the platform keeps a customized perspective: the BIRT perspective opens with it.
	 */
	private void withTheModule() {
		// A new perspective element with the BIRT perspective's id, which ModeledPageLayout fills
		// as the platform fills a new perspective.
		final MPerspective perspective = models.createModelElement(MPerspective.class);
		perspective.setElementId(BIRTPerspective.ID);
		final IPageLayout layout = new ModeledPageLayout(window.getService(MWindow.class), models, window.getService(EPartService.class), perspective,
				PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(BIRTPerspective.ID), (WorkbenchPage) window.getActivePage(), false);
		// A left folder at ratio 0.26 of the editor area holds the palette and outline, and a
		// bottom folder at 0.66 holds the attribute view. The edit test expects these placeholders
		// in that order around the editor area.
		IFolderLayout folder = layout.createFolder("left", IPageLayout.LEFT, 0.26f, layout.getEditorArea());
		folder.addView("org.eclipse.gef.ui.palette_view");
		layout.getViewLayout("org.eclipse.gef.ui.palette_view").setCloseable(false);
		folder.addView("org.eclipse.ui.views.ContentOutline");
		layout.getViewLayout("org.eclipse.ui.views.ContentOutline").setCloseable(false);
		folder = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.66f, layout.getEditorArea());
		folder.addView("org.eclipse.birt.report.designer.ui.attributes.AttributeView");
		layout.getViewLayout("org.eclipse.birt.report.designer.ui.attributes.AttributeView").setCloseable(false);
		// Cloning into the application stores the perspective as a snippet under its id, which
		// closeDesigns finds and removes.
		models.cloneElement(perspective, application);
	}

	/** Stores a template with this design. */
	private Templates template(String codigo, String design) {
		final Templates template = new Templates(manager, codigo);
		template.setDescricao(codigo);
		// The design is kept as UTF-8 bytes and read back as text by getFicheiroToText.
		template.setFicheiro(design.getBytes(StandardCharsets.UTF_8));
		assertTrue(manager.storeTemplates(template).isEmpty());
		return template;
	}

	/** The editor open on the template's design, made the active part. */
	private IEditorPart editor(String codigo) {
		final IWorkbenchPage page = window.getActivePage();
		for (IEditorReference reference : page.getEditorReferences()) {
			if (reference.getName().equals(codigo + ".rptdesign")) {
				page.activate(reference.getEditor(true));
				return reference.getEditor(true);
			}
		}
		// Reached only when no open editor is named codigo + ".rptdesign", which fails the test
		// with the code.
		throw new AssertionError("no design " + codigo);
	}

	/** The text of the editor open on the design. */
	private static StyledText text(IEditorPart editor) {
		// The adapter is cast to StyledText, so an editor whose control is another widget fails
		// with a ClassCastException.
		return (StyledText) editor.getAdapter(Control.class);
	}

	/** Selects text in the editor as the mouse would. */
	private static void select(IEditorPart editor, int offset, int length) {
		// The selection goes through the site's selection provider rather than the widget, and is
		// flushed before the next action runs.
		editor.getSite().getSelectionProvider().setSelection(new TextSelection(offset, length));
		TabelasPage.flush();
	}

	private static void run(IAction action) {
		action.run();
		TabelasPage.flush();
	}

	@AfterEach
	void closeDesigns() {
		// false closes without asking to save, so a test's unsaved edits are dropped.
		window.getActivePage().closeAllEditors(false);
		ColibriUI.closePerspective(BIRTPerspective.ID);
		// Removing the snippet makes the next test open the BIRT perspective without the module's
		// layout.
		application.getSnippets().remove(models.findSnippet(application, BIRTPerspective.ID));
	}

	@Test
	void withoutTheModuleShowsTheStartPageOnly() {
		// With no snippet the perspective shows only the base view, with the editor area hidden.
		UIHelper.setPerspective(BIRTPerspective.ID);
		final IWorkbenchPage page = window.getActivePage();
		assertEquals(BIRTPerspective.ID, page.getPerspective().getId());
		assertFalse(page.isEditorAreaVisible());
		assertEquals(List.of(BaseView.ID), Arrays.stream(page.getViewReferences()).map(IViewReference::getId).toList());
	}

	@Test
	void editsTheChosenTemplatesDesignAndSavesItBack() {
		withTheModule();
		template("BIRTED1", "<report/>");
		template("BIRTED2", "<report></report>");
		TabelasPage.open("templates", page -> {
			final Table table = UI.find((Composite) page.page.getControl(), Table.class).get(0);
			// Rows are found by their code in column 0. Table.setSelection fires no selection
			// event in SWT, so the listeners are notified by hand for the page to see both rows.
			table.setSelection(new int[] {page.column(0).indexOf("BIRTED1"), page.column(0).indexOf("BIRTED2")});
			table.notifyListeners(SWT.Selection, new Event());
			final IAction editar = page.page.getActions().get(COMMANDS.EditarTemplate);
			// Disabled because the licence has no BIRT module, yet run directly; it opens both
			// selected designs in the BIRT perspective.
			assertFalse(editar.isEnabled());
			editar.run();
		});
		final IWorkbenchPage page = window.getActivePage();
		assertEquals(BIRTPerspective.ID, page.getPerspective().getId());
		assertTrue(page.isEditorAreaVisible());
		assertEquals(List.of("org.eclipse.gef.ui.palette_view", "org.eclipse.ui.views.ContentOutline", IPageLayout.ID_EDITOR_AREA, "org.eclipse.birt.report.designer.ui.attributes.AttributeView"),
				models.findElements(models.getActivePerspective(window.getService(MWindow.class)), null, MPlaceholder.class).stream().map(MPlaceholder::getElementId).toList());
		assertEquals(2, page.getEditorReferences().length);
		final IEditorPart editor = editor("BIRTED1");
		assertEquals("<report/>", text(editor).getText());

		// Offset 7 is just after "<report", so the insert gives <report titulo="Vendas"/>.
		text(editor).replaceTextRange(7, 0, " titulo=\"Vendas\"");
		assertTrue(editor.isDirty());
		final SaveFileAction gravar = new SaveFileAction(window);
		// Disabled for the same licence reason; running it saves the dirty design into BIRTED1's
		// stored file and leaves BIRTED2 unchanged.
		assertFalse(gravar.isEnabled());
		run(gravar);
		assertFalse(editor.isDirty());
		assertEquals("<report titulo=\"Vendas\"/>", manager.loadTemplates("BIRTED1").getFicheiroToText());
		assertEquals("<report></report>", manager.loadTemplates("BIRTED2").getFicheiroToText());
	}

	@Test
	void undoesRedoesCutsCopiesPastesAndDeletesInTheDesign() {
		// made before the design opens, as the perspective's cool bar makes them
		final IAction undo = new EditUndoAction(window), redo = new EditRedoAction(window), cut = new EditCutAction(window),
				copy = new EditCopyAction(window), paste = new EditPasteAction(window), delete = new EditDeleteAction(window);
		withTheModule();
		// Opens the stored design directly, without the templates page, and is disposed once the
		// editor is open.
		final BIRTDeploy deploy = new BIRTDeploy(window.getShell());
		deploy.open(List.of(template("BIRTED3", "<report/>")));
		deploy.dispose();
		final IEditorPart editor = editor("BIRTED3");
		final StyledText text = text(editor);

		// "<!-- A -->" is 10 characters; undo takes it out and redo puts it back at offset 0.
		text.replaceTextRange(0, 0, "<!-- A -->");
		TabelasPage.flush();
		run(undo);
		assertEquals("<report/>", text.getText());
		run(redo);
		assertEquals("<!-- A --><report/>", text.getText());

		// Cut takes offsets 0 to 10, the comment. Offset 9 is the end of "<report/>", so pasting
		// there gives 19 characters. Copying 0 to 9 and pasting at 19 appends a second
		// "<report/>", and deleting 9 to 10 then drops the comment between the two.
		select(editor, 0, 10);
		run(cut);
		assertEquals("<report/>", text.getText());
		select(editor, 9, 0);
		run(paste);
		assertEquals("<report/><!-- A -->", text.getText());
		select(editor, 0, 9);
		run(copy);
		select(editor, 19, 0);
		run(paste);
		assertEquals("<report/><!-- A --><report/>", text.getText());
		select(editor, 9, 10);
		run(delete);
		assertEquals("<report/><report/>", text.getText());
	}
}
