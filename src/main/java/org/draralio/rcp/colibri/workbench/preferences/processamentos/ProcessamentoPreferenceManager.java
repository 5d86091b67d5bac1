/*
 * Builds the page tree for the processing settings dialog as soon as it is constructed. An article
 * group always holds the VAT conversion, cost recalculation and stock export pages. Each entity
 * type read from the database gets its own group holding two FacturacaoAutomatica pages, one for
 * invoicing and one for settlement. A document group with SeriesAutomaticas and SAFTExport, and an
 * import group with SAFTImport, are added only when the market type is internal. Each group is an
 * EmptyPreferenceNode parent with ColibriPreferenceNode children, and the groups are added to the
 * root in the order they are built.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.conversao.ConversaoIVA;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.inventario.StocksExport;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.recalculo.RecalculoCusto;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.ficheiro.SAFTExport;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.series.SeriesAutomaticas;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.entidades.FacturacaoAutomatica;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.importacao.SAFTImport;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.EmptyPreferenceNode;

public class ProcessamentoPreferenceManager extends PreferenceManager {

	public ProcessamentoPreferenceManager() {

		// One variable is reused for every group, so each group must be filled before addToRoot is
		// called and the variable is reassigned.
		IPreferenceNode node;

		node = new EmptyPreferenceNode(LABELS.processamentos_artigos.toString());
		node.add(new ColibriPreferenceNode(new ConversaoIVA()));
		node.add(new ColibriPreferenceNode(new RecalculoCusto()));
		node.add(new ColibriPreferenceNode(new StocksExport()));
		addToRoot(node);

		// The entity type is passed both to the node and to each page, so each type gets its own
		// pair of pages. When the database returns no entity types, no group of this kind appears.
		for (Entidadestipos tipoentidade : ColibriDatabase.getManager().getEntidadestiposCollection()) {
			node = new EmptyPreferenceNode(tipoentidade.getDescricao());
			node.add(new ColibriPreferenceNode(tipoentidade, new FacturacaoAutomatica(tipoentidade, FacturacaoAutomatica.TIPO_PROCESSAMENTO.FACTURACAO)));
			node.add(new ColibriPreferenceNode(tipoentidade, new FacturacaoAutomatica(tipoentidade, FacturacaoAutomatica.TIPO_PROCESSAMENTO.LIQUIDACAO)));
			addToRoot(node);
		}

		if (Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL) {
			node = new EmptyPreferenceNode(LABELS.processamentos_documentos.toString());
			node.add(new ColibriPreferenceNode(new SeriesAutomaticas()));
			node.add(new ColibriPreferenceNode(new SAFTExport()));
			addToRoot(node);
		}

		// This uses the same market check as the block above, but keeps import as a separate group
		// from documents.
		if (Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL) {
			node = new EmptyPreferenceNode(LABELS.processamentos_importacao.toString());
			node.add(new ColibriPreferenceNode(new SAFTImport()));
			addToRoot(node);
		}
	}
}
