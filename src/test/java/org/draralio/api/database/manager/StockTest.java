/*
 * Checks how storing and deleting article documents moves stock per warehouse. Before each test it
 * sets up an embedded H2 company with warehouses A1 and A2, makes A1 the parameters' warehouse,
 * and adds articles X and Y. It also adds an entry type ENT and an exit type SAI, each with series
 * "A". The helpers store a document from rows, read one stock line as "entradas/saidas", and count
 * the movements.
 */
package org.draralio.api.database.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Artigosdocumentoslinhas;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.xml.empresas.EmpresaDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stock rules: storing and deleting a stock document by its type (entry, exit), per warehouse. */
class StockTest {

	@TempDir
	Path folder;

	/**
	 * Created before each test and closed after it, so each test has its own database.
	 */
	private DatabaseManager manager;

	@BeforeEach
	void open() {
		manager = new DatabaseManager(new DatabaseParameters(
				new EmpresaDocument.Empresa("T", "Teste", null, null, null, "teste", folder.toString(), "sa", "")), null);
		for (String codigo : new String[] {"A1", "A2"})
			assertTrue(manager.storeArmazens(new Armazens(manager, codigo)).isEmpty());
		final Parametros parametros = manager.getParametros();
		// Lines that name no warehouse are counted in this one.
		parametros.setArmazem(manager.loadArmazens("A1"));
		assertTrue(manager.storeParametros(parametros).isEmpty());
		for (String codigo : new String[] {"X", "Y"}) {
			final Artigos artigo = new Artigos(manager, codigo);
			artigo.setDescricao(codigo);
			assertTrue(manager.storeArtigos(artigo).isEmpty());
		}
		// movimentaartigos 1 counts as entries and 2 as exits, as the results below show; the type
		// with 0 moves nothing.
		tipo("ENT", 1);
		tipo("SAI", 2);
	}

	@AfterEach
	void close() {
		manager.close();
	}

	private void tipo(String codigo, int movimentaartigos) {
		final Documentostipos tipo = new Documentostipos(manager, codigo, 0);
		tipo.setDescricao(codigo);
		tipo.setMovimentaartigos(movimentaartigos);
		// A single series "A", so documents of the type get keys such as "ENT/A/1".
		final Documentosseries serie = new Documentosseries(tipo, 1);
		serie.setSerie("A");
		tipo.setSeries(List.of(serie));
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
	}

	/** A document of the type with a line per {article, warehouse (null: none named), quantity}. */
	private Artigosdocumentos documento(String tipo, Object[]... linhas) {
		final Artigosdocumentos documento = new Artigosdocumentos(manager, tipo);
		final List<Artigosdocumentoslinhas> list = new java.util.ArrayList<>();
		for (Object[] linha : linhas) {
			final Artigosdocumentoslinhas line = documento.createLinhasdocumento();
			line.setArtigo(manager.loadArtigos((String) linha[0]));
			if (linha[1] != null)
				line.setArmazem(manager.loadArmazens((String) linha[1]));
			line.setQuantidade(new BigDecimal((String) linha[2]));
			list.add(line);
			// The same list is set again after each line is added, so the final call holds every
			// line.
			documento.setLinhasdocumento(list);
		}
		// The store must succeed, so a refused document fails the test here.
		assertTrue(manager.storeArtigosdocumentos(documento).isEmpty());
		return documento;
	}

	/** entradas/saidas of the article's stock line in the warehouse ("0/0" when it has none). */
	private String existencias(String artigo, String armazem) {
		// The article is reloaded on each call, so the figures come from the database and not from
		// an object held by the test.
		for (Artigosexistencias existencias : manager.loadArtigos(artigo).getExistencias()) {
			if (existencias.getArmazem().getCodigo().equals(armazem))
				return existencias.getEntradas().stripTrailingZeros().toPlainString() + "/" + existencias.getSaidas().stripTrailingZeros().toPlainString();
		}
		// A warehouse with no stock line for the article reads "0/0".
		return "0/0";
	}

	private int movimentos() {
		return manager.getArtigosmovimentosCollection(new QueryDefinition(TABLES.artigosmovimentos)).size();
	}

	@Test
	void entriesAndExitsCountPerWarehouseAndComeBackOnDelete() {
		// Loaded before any document exists, so it is a stale copy when it is stored later.
		final Artigos aberto = manager.loadArtigos("X");
		final Artigosdocumentos entrada = documento("ENT", new Object[] {"X", null, "5"}, new Object[] {"Y", "A2", "3"});
		assertEquals("ENT/A/1", entrada.getKey());
		// One movement per document line: 2 lines give 2 movements.
		assertEquals(2, movimentos());
		assertEquals("5/0", existencias("X", "A1"), "a line naming no warehouse counts in the parameters'");
		assertEquals("3/0", existencias("Y", "A2"));
		assertEquals(1, manager.loadDocumentostipos("ENT").getSeries().iterator().next().getNumero(), "the series counts the number");

		documento("SAI", new Object[] {"X", "A1", "2"});
		assertEquals("5/2", existencias("X", "A1"));
		final Artigos x = manager.loadArtigos("X");
		// Real stock is 5 entries minus 2 exits, which is 3; compareTo ignores the scale.
		assertEquals(0, new BigDecimal("3").compareTo(x.getStockreal()));

		// the article's record, open since before, stored: its stock stays
		aberto.setDescricao("X2");
		assertTrue(manager.storeArtigos(aberto).isEmpty());
		assertEquals("5/2", existencias("X", "A1"));
		assertEquals(0, new BigDecimal("3").compareTo(manager.loadArtigos("X").getStockreal()));

		// stored again with another quantity: the old movement is taken back first
		final Artigosdocumentos loaded = manager.loadArtigosdocumentos(entrada.getKey());
		// The first line, article X with quantity 5, is changed to 7.
		loaded.getLinhasdocumento().iterator().next().setQuantidade(new BigDecimal("7"));
		assertTrue(manager.storeArtigosdocumentos(loaded).isEmpty());
		// The result is 7 and not 12, because the old 5 is taken back before the new 7 is added.
		// Movements are now 3: 2 from ENT and 1 from SAI.
		assertEquals("7/2", existencias("X", "A1"));
		assertEquals(3, movimentos());

		assertTrue(manager.deleteArtigosdocumentos(entrada.getKey()).isEmpty());
		// Only X's exit of 2 is left, so its real stock becomes 0 - 2 = -2.
		assertEquals("0/2", existencias("X", "A1"));
		assertEquals("0/0", existencias("Y", "A2"));
		// With its stock line gone, Y can be deleted.
		assertTrue(manager.deleteArtigos("Y").isEmpty(), "no stock line is left to hold the article");
		assertEquals(1, movimentos());
		assertEquals(0, new BigDecimal("-2").compareTo(manager.loadArtigos("X").getStockreal()));
	}

	@Test
	void aTypeThatMovesNoArticlesWritesNothing() {
		tipo("OUT", 0);
		documento("OUT", new Object[] {"X", "A1", "4"});
		// Type 0 writes no movements, so no stock line is created either.
		assertEquals(0, movimentos());
		assertEquals("0/0", existencias("X", "A1"));
	}

}
