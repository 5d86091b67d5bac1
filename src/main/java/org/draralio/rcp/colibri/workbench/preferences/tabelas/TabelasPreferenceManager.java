/*
 * Builds the page tree for the tables dialog as five groups, added to the root in this order:
 * tabelas_configuracao, tabelas_artigos, tabelas_entidades, tabelas_empresa and tabelas_bancos.
 * Each group is an EmptyPreferenceNode, and each child pairs a TABLES entry with its preference
 * page. Some pages depend on the licence, the current user or the market type, and these are
 * checked only once, when the constructor runs. The grupos and familias tables each appear twice:
 * with 0 in tabelas_artigos and with 1 in tabelas_entidades, and the same value goes to both the
 * node and its page.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva.CodigosivaPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores.CoresPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias.FamiliasPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.grupos.GruposPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva.IsencoesivaPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios.PrecariosPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes.RetencoesPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos.TamanhosPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida.UnidadesmedidaPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias.ContasbancariasPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.MoedasPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento.TiposmovimentoPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos.CamposPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.DocumentostiposPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades.EntidadestiposPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts.LayoutsPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas.PesquisasPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates.TemplatesPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.UtilizadoresPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens.ArmazensPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.vendedores.VendedoresPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas.ViaturasPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais.CodigospostaisPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega.CondicoesentregaPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento.CondicoespagamentoPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento.MetodospagamentoPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte.MetodostransportePreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises.PaisesPreference;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada.TiposmoradaPreference;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.EmptyPreferenceNode;

public class TabelasPreferenceManager extends PreferenceManager {
	public TabelasPreferenceManager() {
		// One variable holds each group in turn, so every group must be passed to addToRoot before
		// the variable is reassigned, or its pages are left out of the tree.
		IPreferenceNode node;
		// A group node carries only a label and holds the table pages added beneath it.
		node = new EmptyPreferenceNode(LABELS.tabelas_configuracao.toString());
		// The campos page is added only when the database manager's licence allows
		// CAMPOS_ADICIONAIS; otherwise the group starts with layouts. A later change of licence
		// has no effect until a new manager is built.
		if (ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.CAMPOS_ADICIONAIS)) {
			node.add(new ColibriPreferenceNode(TABLES.campos, new CamposPreference()));
		}
		node.add(new ColibriPreferenceNode(TABLES.layouts, new LayoutsPreference()));
		node.add(new ColibriPreferenceNode(TABLES.pesquisas, new PesquisasPreference()));
		node.add(new ColibriPreferenceNode(TABLES.templates, new TemplatesPreference()));
		node.add(new ColibriPreferenceNode(TABLES.entidadestipos, new EntidadestiposPreference()));
		node.add(new ColibriPreferenceNode(TABLES.documentostipos, new DocumentostiposPreference()));
		// The utilizadores page is added only when canRemove returns false for the user returned
		// by the database manager when this constructor runs.
		if (!TABLES.utilizadores.canRemove(ColibriDatabase.getManager().getUtilizador().getUser())) {
			node.add(new ColibriPreferenceNode(TABLES.utilizadores, new UtilizadoresPreference()));
		}
		// Pages appear in each group in the order they are added here, and groups are attached to
		// the root in the order of these addToRoot calls.
		addToRoot(node);
		node = new EmptyPreferenceNode(LABELS.tabelas_artigos.toString());
		node.add(new ColibriPreferenceNode(TABLES.codigosiva, new CodigosivaPreference()));
		// The isencoesiva page is present only when the market type is INTERNAL; in any other
		// market, retencoes follows codigosiva directly.
		if (Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL) {
			node.add(new ColibriPreferenceNode(TABLES.isencoesiva, new IsencoesivaPreference()));
		}
		node.add(new ColibriPreferenceNode(TABLES.retencoes, new RetencoesPreference()));
		node.add(new ColibriPreferenceNode(TABLES.unidadesmedida, new UnidadesmedidaPreference()));
		// grupos and familias are built here with 0, and again in the entities group with 1, so
		// each table has two separate nodes and two separate page instances.
		node.add(new ColibriPreferenceNode(TABLES.grupos, Integer.valueOf(0), new GruposPreference(Integer.valueOf(0))));
		node.add(new ColibriPreferenceNode(TABLES.familias, Integer.valueOf(0), new FamiliasPreference(Integer.valueOf(0))));
		node.add(new ColibriPreferenceNode(TABLES.precarios, new PrecariosPreference()));
		node.add(new ColibriPreferenceNode(TABLES.tamanhos, new TamanhosPreference()));
		node.add(new ColibriPreferenceNode(TABLES.cores, new CoresPreference()));
		addToRoot(node);
		// The entities group has no conditional pages; its last two entries reuse the grupos and
		// familias pages, this time with 1.
		node = new EmptyPreferenceNode(LABELS.tabelas_entidades.toString());
		node.add(new ColibriPreferenceNode(TABLES.condicoespagamento, new CondicoespagamentoPreference()));
		node.add(new ColibriPreferenceNode(TABLES.metodospagamento, new MetodospagamentoPreference()));
		node.add(new ColibriPreferenceNode(TABLES.condicoesentrega, new CondicoesentregaPreference()));
		node.add(new ColibriPreferenceNode(TABLES.metodostransporte, new MetodostransportePreference()));
		node.add(new ColibriPreferenceNode(TABLES.tiposmorada, new TiposmoradaPreference()));
		node.add(new ColibriPreferenceNode(TABLES.codigospostais, new CodigospostaisPreference()));
		node.add(new ColibriPreferenceNode(TABLES.paises, new PaisesPreference()));
		node.add(new ColibriPreferenceNode(TABLES.grupos, Integer.valueOf(1), new GruposPreference(Integer.valueOf(1))));
		node.add(new ColibriPreferenceNode(TABLES.familias, Integer.valueOf(1), new FamiliasPreference(Integer.valueOf(1))));
		addToRoot(node);
		// The tabelas_empresa and tabelas_bancos groups hold three pages each, all added
		// unconditionally.
		node = new EmptyPreferenceNode(LABELS.tabelas_empresa.toString());
		node.add(new ColibriPreferenceNode(TABLES.armazens, new ArmazensPreference()));
		node.add(new ColibriPreferenceNode(TABLES.vendedores, new VendedoresPreference()));
		node.add(new ColibriPreferenceNode(TABLES.viaturas, new ViaturasPreference()));
		addToRoot(node);
		node = new EmptyPreferenceNode(LABELS.tabelas_bancos.toString());
		node.add(new ColibriPreferenceNode(TABLES.contasbancarias, new ContasbancariasPreference()));
		node.add(new ColibriPreferenceNode(TABLES.tiposmovimento, new TiposmovimentoPreference()));
		node.add(new ColibriPreferenceNode(TABLES.moedas, new MoedasPreference()));
		addToRoot(node);
	}
}
