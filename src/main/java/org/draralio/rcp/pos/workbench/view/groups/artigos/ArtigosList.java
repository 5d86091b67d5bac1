/*
 * Pages through one family's articles as loaded from the database. reset replaces the contents
 * with that family's articles whose artigos_botao is 1, sorted by the POS ordering parameter, and
 * restarts at index 0. With a null family the list stays empty. The query fetches only the fields
 * the image buttons read, and when the POS tipoartigos parameter is 1 it also drops articles with
 * artigos_imagem equal to 0.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import org.dma.java.util.PagedList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.database.query.QueryOrdering;

public class ArtigosList extends PagedList<Artigos> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values 0 and 1 sort ascending by code or description; 2, 3 and 4 sort descending by
	 * artigos_entradas, artigos_saidas or artigos_stockreal; any other value gives an ordering
	 * with no fields.
	 */
	public static QueryOrdering getOrdering() {
		switch(ColibriDatabase.getManager().getParametrospos().getOrdenacaoartigos()) {
			case 0:	return new QueryOrdering(QueryOrdering.DIRECTION.ASCENDING, new TableFieldKey(FIELDS.artigos_codigo));
			case 1:	return new QueryOrdering(QueryOrdering.DIRECTION.ASCENDING, new TableFieldKey(FIELDS.artigos_descricao));
			case 2:	return new QueryOrdering(QueryOrdering.DIRECTION.DESCENDING, new TableFieldKey(FIELDS.artigos_entradas));
			case 3:	return new QueryOrdering(QueryOrdering.DIRECTION.DESCENDING, new TableFieldKey(FIELDS.artigos_saidas));
			case 4:	return new QueryOrdering(QueryOrdering.DIRECTION.DESCENDING, new TableFieldKey(FIELDS.artigos_stockreal));
			default: return new QueryOrdering(QueryOrdering.DIRECTION.ASCENDING, new TableFieldKey[]{});
		}
	}
	
	/*
	 * Public
	 */
	
	public void reset(Familias familia) {
		clear();
		setIndex(0);
		// createQuery reads the family's code, so a null family just leaves the list empty.
		if (familia != null)
			addAll(ColibriDatabase.getManager().getArtigosCollection(createQuery(familia)));
	}
	
	private QueryDefinition createQuery(final Familias familia) {
		// The fetch plan covers code, both descriptions, image, artigos_precoupv, VAT rate, and
		// for each price its VAT-inclusive value and the unit's code and grandeza.
		QueryDefinition query = new QueryDefinition(TABLES.artigos, getOrdering())
				.addFetchplan(new TableFieldKey(FIELDS.artigos_codigo),
						new TableFieldKey(FIELDS.artigos_descricao),
						new TableFieldKey(FIELDS.artigos_descricao2),
						new TableFieldKey(FIELDS.artigos_imagem),
						new TableFieldKey(FIELDS.artigos_precoupv),
						new TableFieldKey(FIELDS.artigos_codigoiva, FIELDS.codigosiva_taxa),
						new TableFieldKey(FIELDS.artigos_precos, FIELDS.artigosprecos_precoiva),
						new TableFieldKey(FIELDS.artigos_precos, FIELDS.artigosprecos_unidademedida, FIELDS.unidadesmedida_codigo),
						new TableFieldKey(FIELDS.artigos_precos, FIELDS.artigosprecos_unidademedida, FIELDS.unidadesmedida_grandeza));
		query.addRule(new FilterMapRule(FIELDS.artigos_familia, FIELDS.familias_codigo).equal(familia.getCodigo()))
				.addRule(new FilterMapRule(FIELDS.artigos_botao).equal(1));
		if (ColibriDatabase.getManager().getParametrospos().getTipoartigos().intValue() == 1)
			query.addRule(new FilterMapRule(FIELDS.artigos_imagem).notEqual(0));
		return query;
	}
	
}
