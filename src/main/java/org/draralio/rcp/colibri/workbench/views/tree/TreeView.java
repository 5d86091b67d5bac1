/*
 * Builds the main navigation tree and the cool bar items that mirror it. createControl creates a
 * single-selection TreeViewer and hands the MenuTree to ColibriUI, whose update calls build. build
 * clears and refills both the node list and its TreeCoolBarMap from the database: first the
 * articles group, then one group per entity type, where each group's three branches are also its
 * cool bar buttons. The viewer takes the MenuTree itself as input, reading it through
 * TreeContentProvider and TreeLabelProvider, and opening a node calls its run. The expanded flag
 * keeps the expand or collapse state across rebuilds, and dispose unhooks the tree from ColibriUI.
 */
package org.draralio.rcp.colibri.workbench.views.tree;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.java.util.Debug;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel.BRANCHES;
import org.draralio.api.database.mapper.tree.TreeGroupModel.GROUPS;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBarItem;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.IColibriMenuTree;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.ArtigosDocumentosView;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.colibri.workbench.views.artigos.movimentos.ArtigosMovimentosView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.EntidadesDocumentosView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.EntidadesFicheiroView;
import org.draralio.rcp.colibri.workbench.views.entidades.movimentos.EntidadesMovimentosView;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.draralio.rcp.colibri.workbench.views.tree.model.TreeNode;

/**
 * Navigation tree of the main perspective: articles, then one group per entity type, each with its
 * file, documents (and their document types) and movements. Opening a node opens its list view.
 * ColibriUI rebuilds it (build) whenever entity or document types change.
 */
public class TreeView extends ColibriViewPart<ViewParameters> {

	public static final String ID = TreeView.class.getCanonicalName();

	/**
	 * Created in createControl; build, expand, collapse and setFocus all use it, so they need
	 * createControl to have run.
	 */
	private TreeViewer viewer;

	/**
	 * A single instance serves as the viewer's input and as what ColibriUI rebuilds.
	 */
	private final MenuTree menuTree = new MenuTree();

	@Override
	public void createControl() {
		// SWT.SINGLE means an open event carries at most one node, which is why getFirstElement is
		// enough.
		viewer = new TreeViewer(getParent(), SWT.SINGLE);
		viewer.setContentProvider(new TreeContentProvider());
		viewer.setLabelProvider(new TreeLabelProvider());
		viewer.addOpenListener(new IOpenListener() {
			@Override
			public void open(OpenEvent event) {
				final ITreeNode node = (ITreeNode) ((IStructuredSelection) event.getSelection()).getFirstElement();
				// An open event with an empty selection gives null here and opens nothing.
				if (node != null) {
					// Group nodes, which have no parameters, do nothing when run.
					node.run();
				}
			}
		});

		// The next ColibriUI.update() builds the nodes and the cool bar from them.
		ColibriUI.setMenuTree(menuTree);
		ColibriUI.markDirty();
		setInitialized(true);
	}

	/** The tree stays with its perspective: it is not hidden when the workbench closes. */
	@Override
	public boolean isRestorable() {
		return true;
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		// Without the view there is no tree to rebuild.
		ColibriUI.setMenuTree(null);
		// The tree is unhooked before the part is disposed, so a later update finds no tree to
		// rebuild.
		super.dispose();
	}

	/**
	 * The nodes of the tree.
	 */
	private class MenuTree extends ArrayList<ITreeNode> implements IColibriMenuTree {

		private static final long serialVersionUID = 1L;

		/**
		 * The map instance is never replaced, only cleared and refilled, so anyone holding it sees
		 * the items of the latest build in group order.
		 */
		private final TreeCoolBarMap coolBarMap = new TreeCoolBarMap();

		/**
		 * Starts true, so the first build shows the tree fully expanded.
		 */
		private boolean expanded = true;

		@Override
		public void build() {
			Debug.out();
			// Both are cleared so that a rebuild adds no duplicate groups and drops the groups of
			// removed entity types.
			clear();
			coolBarMap.clear();

			final DatabaseManager manager = ColibriDatabase.getManager();

			// Artigos
			final TreeNode documentosArtigos = new TreeNode(LABELS.menutree_artigos_documentos.toString(), manager.getUtilizadoresicones(GROUPS.ARTIGOS, BRANCHES.DOCUMENTOS), new ViewParameters(ArtigosDocumentosView.ID));
			// Table 0 with no entity type: every active article document type, each becoming a
			// child of the Documents branch.
			for (Documentostipos tipodocumento : getDocumentostipos(0, null)) {
				documentosArtigos.add(createNode(GROUPS.ARTIGOS, tipodocumento, ArtigosDocumentosView.ID, ArtigosEmissaoView.ID));
			}
			// Added first, so articles lead both the tree and the cool bar, under the key ARTIGOS.
			addGroup(GROUPS.ARTIGOS.name(), new TreeNode(LABELS.artigos.toString()),
				new TreeNode(LABELS.menutree_artigos_ficheiro.toString(), manager.getUtilizadoresicones(GROUPS.ARTIGOS, BRANCHES.FICHEIRO), new ViewParameters(ArtigosFicheiroView.ID)),
				documentosArtigos,
				new TreeNode(LABELS.menutree_artigos_movimentos.toString(), manager.getUtilizadoresicones(GROUPS.ARTIGOS, BRANCHES.MOVIMENTOS), new ViewParameters(ArtigosMovimentosView.ID)));

			// Entidades, por tipo de entidade
			for (Entidadestipos tipoentidade : manager.getEntidadestiposCollection()) {
				// Each entity type gets its own Documents branch, whose parameters carry that type
				// to the documents view.
				final TreeNode documentosEntidades = new TreeNode(LABELS.menutree_entidades_documentos.toString(), manager.getUtilizadoresicones(GROUPS.ENTIDADES, BRANCHES.DOCUMENTOS, tipoentidade), new ViewParameters(EntidadesDocumentosView.ID, tipoentidade));
				// Table 1, narrowed to the document types of this entity type.
				for (Documentostipos tipodocumento : getDocumentostipos(1, tipoentidade)) {
					documentosEntidades.add(createNode(GROUPS.ENTIDADES, tipodocumento, EntidadesDocumentosView.ID, EntidadesEmissaoView.ID));
				}
				// The key joins the group name and the type's code, e.g. code C gives ENTIDADES:C;
				// two types with the same code would both show in the tree, but the second would
				// replace the first's cool bar item.
				addGroup(GROUPS.ENTIDADES.name() + ":" + tipoentidade.getCodigo(), new TreeNode(tipoentidade.getDescricao()),
					new TreeNode(LABELS.menutree_entidades_ficheiro.toString(), manager.getUtilizadoresicones(GROUPS.ENTIDADES, BRANCHES.FICHEIRO, tipoentidade), new ViewParameters(EntidadesFicheiroView.ID, tipoentidade)),
					documentosEntidades,
					new TreeNode(LABELS.menutree_entidades_movimentos.toString(), manager.getUtilizadoresicones(GROUPS.ENTIDADES, BRANCHES.MOVIMENTOS, tipoentidade), new ViewParameters(EntidadesMovimentosView.ID, tipoentidade)));
			}

			// setInput redraws the viewer from the rebuilt list, which loses the expansion, so the
			// remembered state is applied again; a collapsed tree stays collapsed.
			viewer.setInput(this);
			if (expanded) {
				expand();
			}
		}

		/**
		 * Adds the group with its branches; the branches are also the group's cool bar buttons.
		 */
		private void addGroup(String id, TreeNode group, TreeNode... branches) {
			// The branches are added in the given order, both as children of the group and as its
			// cool bar buttons; the group node itself gets no button.
			final Collection<IAction> actions = new ArrayList<IAction>();
			for (TreeNode branch : branches) {
				group.add(branch);
				actions.add(branch);
			}
			add(group);
			coolBarMap.put(new ColibriCoolBarItem(id, actions));
		}

		/**
		 * A document type opens its documents list when OPEN_DOCUMENTS_VIEW is set, otherwise a new
		 * document of that type.
		 */
		private TreeNode createNode(GROUPS group, Documentostipos tipodocumento, String documentosViewId, String emissaoViewId) {
			// The preference is read at build time, so a change to OPEN_DOCUMENTS_VIEW shows on
			// the next build; when it is true, an entity document type opens
			// EntidadesDocumentosView, otherwise EntidadesEmissaoView.
			return new TreeNode(tipodocumento.getDescricao(), ColibriDatabase.getManager().getUtilizadoresicones(group, BRANCHES.DOCUMENTOSTIPOS, tipodocumento),
				new ViewParameters(RCPcolibri.PREFERENCES.OPEN_DOCUMENTS_VIEW.value.getBoolean() ? documentosViewId : emissaoViewId, tipodocumento));
		}

		/**
		 * The active document types of a table (0 articles, 1 entities), of the entity type when
		 * one is given.
		 */
		private Collection<Documentostipos> getDocumentostipos(int tabela, Entidadestipos tipoentidade) {
			// Both rules apply to every call: the given table and estado 1.
			final QueryDefinition query = new QueryDefinition(TABLES.documentostipos)
				.setRule(new FilterMapRule(FIELDS.documentostipos_tabela).equal(Integer.valueOf(tabela)))
				.setRule(new FilterMapRule(FIELDS.documentostipos_estado).equal(Integer.valueOf(1)));
			if (tipoentidade != null) {
				// Matches a document type's tipoentidade by the code of the entity type.
				query.setRule(new FilterMapRule(FIELDS.documentostipos_tipoentidade, FIELDS.entidadestipos_codigo).equal(tipoentidade.getCodigo()));
			}
			return ColibriDatabase.getManager().getDocumentostiposCollection(query);
		}

		@Override
		public void expand() {
			viewer.expandAll();
			// Recorded after expanding, so the next build repeats it.
			expanded = true;
		}

		@Override
		public void collapse() {
			viewer.collapseAll();
			expanded = false;
		}

		@Override
		public boolean isExpanded() {
			return expanded;
		}

		@Override
		public TreeCoolBarMap getCoolBarMap() {
			// ColibriUI builds the cool bar from this map after build has refilled it.
			return coolBarMap;
		}
	}

	private static class TreeContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// The input is the MenuTree itself, so its group nodes are the top-level elements.
			return ((Collection<?>) inputElement).toArray();
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			return ((ITreeNode) parentElement).getChildren().toArray();
		}

		@Override
		public Object getParent(Object element) {
			// Nodes keep no link to their parent, so no parent is reported.
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// A node shows the expand arrow only while its children list is non-empty; document
			// type nodes and group-less leaves have none.
			return !((ITreeNode) element).getChildren().isEmpty();
		}

		@Override
		public void dispose() {}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}

	private static class TreeLabelProvider extends LabelProvider {

		@Override
		public String getText(Object element) {
			return ((ITreeNode) element).getText();
		}

		@Override
		public Image getImage(Object element) {
			// The user's icons show only when SHOW_TREE_ICONS is set.
			return RCPcolibri.PREFERENCES.SHOW_TREE_ICONS.value.getBoolean() ? ((ITreeNode) element).getImage() : null;
		}
	}
}
