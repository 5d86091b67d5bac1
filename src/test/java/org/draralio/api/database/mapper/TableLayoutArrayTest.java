package org.draralio.api.database.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A layout's columns as the text of a layout file. */
class TableLayoutArrayTest {

	@Test
	void readsBackTheTextItWritesLeavingOutUnknownColumns() {
		final TableLayoutArray array = new TableLayoutArray(new TableFieldKey(FIELDS.artigos_descricao),
				new TableFieldKey(FIELDS.artigos_codigoiva, FIELDS.codigosiva_taxa), new TableFieldKey(FIELDS.artigos_codigo));
		assertEquals("artigos_descricao;artigos_codigoiva.codigosiva_taxa;artigos_codigo", array.toText());
		assertEquals(array, TableLayoutArray.valueOf(array.toText()));
		// a file edited by hand: spaces, a line end, a column no longer known
		assertEquals(array, TableLayoutArray.valueOf(" artigos_descricao; artigos_codigoiva.codigosiva_taxa;artigos_antigo;artigos_codigo\n"));
		assertEquals(new TableLayoutArray(), TableLayoutArray.valueOf(null));
	}
}
