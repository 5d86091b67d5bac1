/*
 * Stores two entity types ("C" and "F"), refreshes the workbench UI, and then checks the main menu
 * tree that ColibriUI builds. The tree must start with the articles group and hold a group for
 * each type. The "F" group must have three children in a fixed order. The cool bar must have one
 * item per group.
 */
package org.draralio.rcp.colibri.workbench.views.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.junit.jupiter.api.Test;

/** The navigation tree of the main perspective. */
class TreeViewTest {

	/**
	 * Maps nodes to their labels in iteration order, so list equality also checks the order.
	 */
	private static List<String> texts(Iterable<ITreeNode> nodes) {
		final List<String> texts = new ArrayList<>();
		for (ITreeNode node : nodes)
			texts.add(node.getText());
		return texts;
	}

	@Test
	void holdsAGroupPerEntityType() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		for (String[] tipo : new String[][] {{"C", "Clientes"}, {"F", "Fornecedores"}}) {
			final Entidadestipos tipoentidade = new Entidadestipos(manager, tipo[0]);
			tipoentidade.setDescricao(tipo[1]);
			assertTrue(manager.storeEntidadestipos(tipoentidade).isEmpty());
		}
		// The tree is read only after these two calls, so the newly stored types are in it.
		ColibriUI.markDirty();
		ColibriUI.update();

		// other tests may have stored more entity types in the same database
		final List<ITreeNode> groups = new ArrayList<>(ColibriUI.getMenuTree());
		final List<String> texts = texts(groups);
		assertEquals(LABELS.artigos.toString(), texts.get(0));
		assertTrue(texts.containsAll(List.of("Clientes", "Fornecedores")));
		// The Fornecedores group is found by its label's position, since other tests can add types
		// and shift it.
		assertEquals(List.of(LABELS.menutree_entidades_ficheiro.toString(), LABELS.menutree_entidades_documentos.toString(),
				LABELS.menutree_entidades_movimentos.toString()), texts(groups.get(texts.indexOf("Fornecedores")).getChildren()));
		// One cool bar item for each top-level group.
		assertEquals(groups.size(), ColibriUI.getMenuTree().getCoolBarMap().getItems().size());
	}
}
