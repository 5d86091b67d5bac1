package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.draralio.rcp.tests.UI;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** F6, F7: the list of an entity type, opened from the tree, and the record it opens. */
class EntidadesFicheiroViewTest {

	private static final String TIPO = "E8";

	@BeforeAll
	static void tipo() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos tipoentidade = new Entidadestipos(manager, TIPO);
		tipoentidade.setDescricao("Clientes E8");
		assertTrue(manager.storeEntidadestipos(tipoentidade).isEmpty());
		final Codigospostais codigopostal = new Codigospostais(manager, "4808-001");
		codigopostal.setLocalidade("Guimarães");
		assertTrue(manager.storeCodigospostais(codigopostal).isEmpty());
		ColibriUI.markDirty();
		ColibriUI.update();
	}

	@AfterAll
	static void close() {
		for (IViewReference reference : UI.window().getActivePage().getViewReferences()) {
			if (reference.getId().startsWith(EntidadesFicheiroView.ID) || reference.getId().equals(EntidadesRegistoView.ID))
				UI.window().getActivePage().hideView(reference);
		}
	}

	/** Opens the list of the test's type as its node in the tree does. */
	static EntidadesFicheiroView open() {
		for (ITreeNode group : ColibriUI.getMenuTree()) {
			if (group.getText().equals("Clientes E8")) {
				for (ITreeNode node : group.getChildren()) {
					if (node.getText().equals(LABELS.menutree_entidades_ficheiro.toString()))
						node.run();
				}
			}
		}
		final EntidadesFicheiroView view = (EntidadesFicheiroView) UI.window().getActivePage().findViewReference(EntidadesFicheiroView.ID, TIPO).getView(false);
		UI.waitUntil(view::isInitialized);
		return view;
	}

	/** The record view open on the key (a new record: on the type). */
	static EntidadesRegistoView record(String secondaryId) {
		final IViewReference reference = UI.window().getActivePage().findViewReference(EntidadesRegistoView.ID, secondaryId);
		return reference == null ? null : (EntidadesRegistoView) reference.getView(false);
	}

	/** Types the NIF (its field follows the VIES button). */
	static void nif(EntidadesRegistoView record, String nif) {
		final List<Control> siblings = List.of(UI.button(record.getParent(), LABELS.entidades_nif_button.toString()).getParent().getChildren());
		((Text) siblings.get(siblings.indexOf(UI.button(record.getParent(), LABELS.entidades_nif_button.toString())) + 1)).setText(nif);
	}

	static List<String> rows(EntidadesFicheiroView view) {
		final List<String> rows = new ArrayList<>();
		for (TableItem item : view.getTableContainer().getTable().getItems())
			rows.add(item.getText(0) + "|" + item.getText(1));
		return rows;
	}

	@Test
	void createsAClientFromTheList() {
		final EntidadesFicheiroView view = open();
		view.novoRegistoAction.run();
		final EntidadesRegistoView record = record(TIPO);
		assertNotNull(record);
		UI.type(record.getParent(), LABELS.entidades_numero, "1");
		UI.type(record.getParent(), LABELS.entidades_nome, "Ana Lopes");
		nif(record, "123456789");
		UI.type(record.getParent(), LABELS.entidades_codigopostal, "4808-001");
		record.gravarRegistoAction.run();
		// the stored record stays in the view (the manager detaches a stored record, so it is no longer new)
		UI.waitUntil(() -> !record.isBusy() && record.getParameters().getEntidade().isEdited());
		UI.window().getActivePage().hideView(record);
		final Entidades entidade = ColibriDatabase.getManager().loadEntidades(Entidades.generateKey(TIPO, 1));
		assertEquals("Ana Lopes", entidade.getNome());
		assertEquals(List.of("1|Ana Lopes"), rows(view));
	}
}
