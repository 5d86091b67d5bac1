/*
 * Exercises entity documents end to end: what the model computes while lines are added, and what
 * the manager does when documents are stored, reloaded, settled and cancelled. The setup in open
 * must run in a fixed order, because each step loads records stored before it. That order is the
 * client entity type, the template, the default warehouse, the three document types, the VAT
 * codes, their articles, then client 1. Each test builds documents with factura and linha, stores
 * them through store, and reloads them by key or by type, series and number. Money is compared
 * with assertValor.
 */
package org.draralio.api.database.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import org.dma.java.io.Folder;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.IDatabaseModel.ACTION;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.xml.empresas.EmpresaDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Entity documents on H2: totals, VAT summary and rounding, numbering and signature, current account, settlement and stock. */
class EntidadesdocumentosTest {

	/**
	 * JUnit gives each test a fresh temporary folder, passed to the manager as the company's
	 * folder. No test sees another's documents or series numbers.
	 */
	@TempDir
	Path folder;

	/**
	 * Recreated by open for every test and closed by close; the helpers and every test store and
	 * load through it.
	 */
	private DatabaseManager manager;

	@BeforeEach
	void open() {
		// The second argument, a licence in UtilizadoresTest, is null here.
		manager = new DatabaseManager(new DatabaseParameters(new EmpresaDocument.Empresa("T", "Teste", null, null, null, "teste", folder.toString(), "sa", "")), null);
		final Entidadestipos clientes = new Entidadestipos(manager, "C");
		clientes.setDescricao("Clientes");
		// Each store method returns a message list that is empty when the record was accepted, so
		// setup fails at the first refused record.
		assertTrue(manager.storeEntidadestipos(clientes).isEmpty());
		final Templates template = new Templates(manager, "DOC");
		template.setTabela(5);
		assertTrue(manager.storeTemplates(template).isEmpty());
		// the stock's warehouse
		assertTrue(manager.storeArmazens(new Armazens(manager, "AR")).isEmpty());
		// Set before any document is stored, so that goods going out are counted in warehouse AR,
		// as movementsStockAndSettlement checks.
		manager.getParametros().setArmazem(manager.loadArmazens("AR"));
		assertTrue(manager.storeParametros(manager.getParametros()).isEmpty());
		// an invoice (FT, goods out), a receipt (RC) and a draft (no SAF-T type, no current account)
		tipo("FT", 1, 1, 1, 1, 2);
		tipo("RC", 2, 25, 1, 0, 0);
		// RASC passes zero for every setting; the tests show it is stored unsigned and can be
		// deleted outright.
		tipo("RASC", 0, 0, 0, 0, 0);
		codigoiva("NOR", "23");
		codigoiva("RED", "6");
		// A1 and A2 differ only in VAT code, which is what splits factura's VAT summary into two
		// rows, NOR before RED.
		artigo("A1", "NOR");
		artigo("A2", "RED");
		// Client number 1 of type C, which most tests load with loadEntidades("C", 1).
		final Entidades cliente = new Entidades(manager, "C");
		cliente.setNumero(1);
		cliente.setNome("Cliente um");
		assertTrue(manager.storeEntidades(cliente).isEmpty());
	}

	@AfterEach
	void close() {
		manager.close();
	}

	/**
	 * Builds a client document type with the DOC template and a single series A. The series number
	 * reads 0 until a document is stored, and the first stored document takes 1.
	 */
	private void tipo(String codigo, int tipodocumento, int tipodocumentosaft, int movimentaentidades, int valorpendente, int movimentaartigos) {
		final Documentostipos tipo = new Documentostipos(manager, codigo, 1);
		tipo.setDescricao(codigo);
		tipo.setTipoentidade(manager.loadEntidadestipos("C"));
		tipo.setTipodocumento(tipodocumento);
		tipo.setTipodocumentosaft(tipodocumentosaft);
		tipo.setMovimentaentidades(movimentaentidades);
		tipo.setValorpendente(valorpendente);
		tipo.setMovimentaartigos(movimentaartigos);
		tipo.setTemplate(List.of(manager.loadTemplates("DOC")));
		// The series is created by the type itself and set back as its only series, which is why
		// the tests read getSeries().iterator().next().
		final Documentosseries serie = tipo.createSeries();
		serie.setSerie("A");
		tipo.setSeries(List.of(serie));
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
	}

	private void codigoiva(String codigo, String taxa) {
		final Codigosiva codigoiva = new Codigosiva(manager, codigo);
		codigoiva.setTaxa(new BigDecimal(taxa));
		assertTrue(manager.storeCodigosiva(codigoiva).isEmpty());
	}

	private void artigo(String codigo, String codigoiva) {
		final Artigos artigo = new Artigos(manager, codigo);
		artigo.setDescricao(codigo);
		artigo.setCodigoiva(manager.loadCodigosiva(codigoiva));
		assertTrue(manager.storeArtigos(artigo).isEmpty());
	}

	/**
	 * setArtigo must return true, so a misspelt article code fails here instead of leaving a line
	 * without an article. The discount is an amount: "2" on 2 x 10 leaves 18 net.
	 */
	private static void linha(Entidadesdocumentos documento, String artigo, String quantidade, String preco, String desconto) {
		final Entidadesdocumentoslinhas linha = documento.createLinhasdocumento();
		assertTrue(linha.setArtigo(artigo));
		linha.setQuantidade(new BigDecimal(quantidade));
		linha.setPreco(new BigDecimal(preco));
		linha.setValordesconto(new BigDecimal(desconto));
		documento.addLinhasdocumento(linha);
	}

	/** An invoice for client 1: 2 x 10.00 less 2.00 and 1 x 5.555 at 23%, 3 x 4.00 at 6%. */
	private Entidadesdocumentos factura() {
		// Nothing is stored or numbered here, so each call is a new document; two stored calls
		// become FT A 1 and FT A 2.
		final Entidadesdocumentos factura = new Entidadesdocumentos(manager, "FT");
		factura.setEntidade(manager.loadEntidades("C", 1));
		linha(factura, "A1", "2", "10", "2");
		linha(factura, "A1", "1", "5.555", "0");
		linha(factura, "A2", "3", "4", "0");
		return factura;
	}

	/**
	 * The manager's messages become the failure text, so a refused store shows its reasons.
	 */
	private void store(Entidadesdocumentos documento) {
		final org.dma.java.util.MessageList error = manager.storeEntidadesdocumentos(documento);
		assertTrue(error.isEmpty(), error.toString());
	}

	/**
	 * compareTo ignores scale where equals would not, so "41.7" matches 41.70 and "0" matches
	 * 0.00.
	 */
	private static void assertValor(String expected, BigDecimal actual) {
		assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
	}

	/**
	 * At two decimals the 5.555 line rounds to 5.56. The lines give 20 + 5.56 + 12 = 37.56, less
	 * the 2.00 discount, 35.56. NOR's net is 18 + 5.56 = 23.56, and 23% of it is 5.4188, so 5.42.
	 * RED's 12.00 at 6% is 0.72. VAT totals 6.14, so the total is 35.56 + 6.14 = 41.70.
	 */
	@Test
	void totalsAndVatSummaryRoundedByTheDecimalsOfTotals() {
		final Entidadesdocumentos factura = factura();
		assertValor("5.56", factura.getLinhasdocumento().get(1).getValorliquido());
		assertValor("37.56", factura.getTotaliliquido());
		assertValor("2.00", factura.getTotaldesconto());
		assertValor("35.56", factura.getTotalliquido());
		assertEquals(2, factura.getTabelaiva().size());
		assertEquals("NOR", factura.getTabelaiva().get(0).getCodigoiva().getCodigo());
		assertValor("23.56", factura.getTabelaiva().get(0).getValorliquido());
		assertValor("5.42", factura.getTabelaiva().get(0).getValoriva());
		assertValor("12.00", factura.getTabelaiva().get(1).getValorliquido());
		assertValor("0.72", factura.getTabelaiva().get(1).getValoriva());
		assertValor("6.14", factura.getTotaliva());
		assertValor("41.70", factura.getTotalbruto());
		assertValor("41.70", factura.getTotal());

		// the document's discount comes off each VAT code's net value
		factura.setPercdesconto(BigDecimal.TEN);
		assertValor("21.20", factura.getTabelaiva().get(0).getValorliquido());
		assertValor("4.88", factura.getTabelaiva().get(0).getValoriva());
		assertValor("5.56", factura.getTotaldesconto());

		// This changes the parameters in memory, so it applies to documents built afterwards. The
		// new factura keeps 5.555, and NOR's VAT 23.555 x 23% = 5.41765 becomes 5.418. Its total
		// is 35.555 + 5.418 + 0.72 = 41.693.
		manager.getParametros().setDecimaistotais(3);
		final Entidadesdocumentos tres = factura();
		assertValor("5.555", tres.getLinhasdocumento().get(1).getValorliquido());
		assertValor("5.418", tres.getTabelaiva().get(0).getValoriva());
		assertValor("41.693", tres.getTotal());
	}

	/** Lines showing their prices with VAT (the POS ticket: 3 x 0.80 and 1 x 1.00 at 23%): the total is what they add up to. */
	@Test
	void theTotalOfLinesShowingPricesWithVatIsTheirSum() {
		final Entidadesdocumentos talao = new Entidadesdocumentos(manager, "FT");
		// Prices are given with VAT through setPrecoiva, so each line's net plus VAT gives back
		// quantity times price: 3 x 0.80 = 2.40.
		for (String[] valores : new String[][] { { "3", "0.80" }, { "1", "1.00" } }) {
			final Entidadesdocumentoslinhas linha = talao.createLinhasdocumento();
			assertTrue(linha.setArtigo("A1"));
			linha.setQuantidade(new BigDecimal(valores[0]));
			linha.setPrecoiva(new BigDecimal(valores[1]));
			talao.addLinhasdocumento(linha);
		}
		assertValor("2.40", talao.getLinhasdocumento().get(0).getValorliquido().add(talao.getLinhasdocumento().get(0).getValoriva()));
		assertValor("3.40", talao.getTotal());
		// The summary keeps the 3.40 the lines add up to. The net 3.40 / 1.23 ≈ 2.764 shows as
		// 2.76, and the VAT is 0.64 so that 2.76 + 0.64 = 3.40, where 23% of 2.76 alone would
		// round to 0.63.
		assertValor("2.76", talao.getTabelaiva().get(0).getValorliquido());
		assertValor("0.64", talao.getTabelaiva().get(0).getValoriva());
	}

	/** A ticket (prices with VAT, at 23% and 6%) has no discount that nobody gave, a line's discount is what it takes; paid once signed, it keeps its totals. */
	@Test
	void aTicketsDiscountIsWhatItsLinesDiscountsTake() {
		final Entidadesdocumentos talao = new Entidadesdocumentos(manager, "FT");
		talao.setEntidade(manager.loadEntidades("C", 1));
		// The A1 lines add up to 2.40 + 1.00 + 1.50 + 0.90 = 5.80 and the A2 lines to 1.20 + 1.30
		// = 2.50, a total of 8.30.
		for (String[] valores : new String[][] { { "A1", "3", "0.80" }, { "A1", "1", "1.00" }, { "A1", "1", "1.50" }, { "A1", "1", "0.90" }, { "A2", "1", "1.20" }, { "A2", "1", "1.30" } }) {
			final Entidadesdocumentoslinhas linha = talao.createLinhasdocumento();
			assertTrue(linha.setArtigo(valores[0]));
			linha.setQuantidade(new BigDecimal(valores[1]));
			linha.setPrecoiva(new BigDecimal(valores[2]));
			talao.addLinhasdocumento(linha);
		}
		// Index 4 is the first A2 line, at 1.20. Its 0.50 is the whole document discount, and it
		// is set back to zero before storing.
		talao.getLinhasdocumento().get(4).setValordesconto(new BigDecimal("0.50"));
		assertValor("0.50", talao.getTotaldesconto());
		talao.getLinhasdocumento().get(4).setValordesconto(BigDecimal.ZERO);
		store(talao);
		final Entidadesdocumentos stored = manager.loadEntidadesdocumentos(talao.getKey());
		assertValor("8.30", stored.getTotal());
		assertValor("0", stored.getTotaldesconto());
		// The nets come back from prices with VAT: 5.80 / 1.23 ≈ 4.715 gives 4.72 and 2.50 / 1.06
		// ≈ 2.358 gives 2.36. That makes 7.08 both before and after a discount of 0.
		assertValor("7.08", stored.getTotaliliquido());
		assertValor("7.08", stored.getTotalliquido());

		// A payment of 10 added to the signed ticket and stored again changes only what was
		// tendered; the total stays 8.30.
		final Entidadesdocumentosentregas entrega = stored.createEntregaspagamento();
		entrega.setValor(BigDecimal.TEN);
		stored.setEntregaspagamento(List.of(entrega));
		store(stored);
		assertValor("8.30", manager.loadEntidadesdocumentos(talao.getKey()).getTotal());
		assertValor("10", manager.loadEntidadesdocumentos(talao.getKey()).getTotalentregue());
	}

	/** A client with withholding (Retenção = Sim) has its rate withheld from the net of the lines whose article has a withholding code; another has none. */
	@Test
	void aClientWithWithholdingHasItWithheldFromItsServices() {
		final Retencoes irs = new Retencoes(manager, "IRS25");
		irs.setTaxa(new BigDecimal("25"));
		assertTrue(manager.storeRetencoes(irs).isEmpty());
		final Artigos servico = new Artigos(manager, "S1");
		servico.setCodigoiva(manager.loadCodigosiva("NOR"));
		servico.setRetencao(manager.loadRetencoes("IRS25"));
		assertTrue(manager.storeArtigos(servico).isEmpty());
		final Entidades cliente = new Entidades(manager, "C");
		cliente.setNumero(3);
		cliente.setRetencao(1);
		assertTrue(manager.storeEntidades(cliente).isEmpty());

		// the same lines for a client without withholding, then for client 3
		final Entidadesdocumentos factura = new Entidadesdocumentos(manager, "FT");
		factura.setEntidade(manager.loadEntidades("C", 1));
		linha(factura, "S1", "1", "100", "0");
		linha(factura, "A1", "2", "10", "0");
		// Client 1 has no withholding, so S1's 100 counts neither as a service nor as withheld.
		// The total is (100 + 2 x 10) x 1.23 = 147.60.
		assertValor("0", factura.getTotalservicos());
		assertValor("0", factura.getTotalretencoes());
		assertValor("147.60", factura.getTotal());
		// Changing the entity on the same document recomputes it. The gross stays 147.60, S1's 100
		// is the services total and 25% of it, 25.00, is withheld, so the total becomes 147.60 -
		// 25.00 = 122.60. Once stored, that is the client's pending balance.
		factura.setEntidade(manager.loadEntidades("C", 3));
		assertValor("147.60", factura.getTotalbruto());
		assertValor("100.00", factura.getTotalservicos());
		assertValor("25.00", factura.getTotalretencoes());
		assertValor("122.60", factura.getTotal());
		store(factura);
		assertValor("122.60", manager.loadEntidades("C", 3).getSaldopendente());
	}

	/** A signed document keeps the lines it was signed with: its observations still save, a changed line is refused. */
	@Test
	void aSignedDocumentKeepsItsLines() {
		// Stored as FT A 1 and reloaded, so assinada is the signed document rather than the one
		// built in hand.
		store(factura());
		final Entidadesdocumentos assinada = manager.loadEntidadesdocumentos("FT", "A", 1);
		final Entidadesdocumentoslinhas nova = assinada.createLinhasdocumento();
		assertTrue(nova.setArtigo("A1"));
		// The added line is not kept, so the size stays 3. The observations alone still store, and
		// the hash remains valid.
		assinada.addLinhasdocumento(nova);
		assertEquals(3, assinada.getLinhasdocumento().size());
		assinada.setObs("Entregue");
		store(assinada);
		assertEquals("Entregue", manager.loadEntidadesdocumentos("FT", "A", 1).getObs());
		assertTrue(manager.loadEntidadesdocumentos("FT", "A", 1).isHashValid());

		// Changing a signed line makes the store return a message naming the lines tab, and the
		// stored total stays 41.70.
		assinada.getLinhasdocumento().get(2).setQuantidade(BigDecimal.TEN);
		assertTrue(manager.storeEntidadesdocumentos(assinada).toString().contains(LABELS.entidadesdocumentos_tab_linhas.toString()));
		assertValor("41.70", manager.loadEntidadesdocumentos("FT", "A", 1).getTotal());
	}

	@Test
	void numbersFollowTheSeriesAndSignaturesChain() {
		final Entidadesdocumentos primeira = factura();
		store(primeira);
		final Entidadesdocumentos segunda = factura();
		store(segunda);

		// Numbers are given on store: 1, then 2. The series records the last number given, and a
		// new unstored document already shows the next, 3.
		assertEquals(Integer.valueOf(1), primeira.getNumerodocumento());
		assertEquals(Integer.valueOf(2), segunda.getNumerodocumento());
		assertEquals(Integer.valueOf(2), manager.loadDocumentostipos("FT").getSeries().iterator().next().getNumero());
		assertEquals(Integer.valueOf(3), new Entidadesdocumentos(manager, "FT").getNumerodocumento());

		final Entidadesdocumentos stored = manager.loadEntidadesdocumentos("FT", "A", 2);
		assertEquals(3, stored.getLinhasdocumento().size());
		assertEquals(2, stored.getTabelaiva().size());
		assertNotNull(stored.getHash());
		assertTrue(stored.isHashValid());
		assertTrue(manager.loadEntidadesdocumentos("FT", "A", 1).isHashValid());
		// The second hash is assinatura computed over the first document's hash, so each signature
		// chains on the one before it in the series.
		assertEquals(stored.assinatura(primeira.getHash()), stored.getHash(), "chained to the first");
		// Only the object in hand changes and nothing is stored; isHashValid checks the hash
		// against the altered total.
		stored.setTotal(BigDecimal.ONE);
		assertFalse(stored.isHashValid(), "a changed total breaks the signature");

		// a draft is not signed
		final Entidadesdocumentos rascunho = new Entidadesdocumentos(manager, "RASC");
		linha(rascunho, "A1", "1", "1", "0");
		store(rascunho);
		// The draft type numbers its own series A, so it is loaded as RASC A 1.
		assertNull(manager.loadEntidadesdocumentos("RASC", "A", 1).getHash());
	}

	@Test
	void movementsStockAndSettlement() {
		final Entidadesdocumentos factura = factura();
		store(factura);
		// The only movement row after one store is the invoice's debit, and it shares the
		// invoice's key.
		final Entidadesmovimentos debito = manager.getEntidadesmovimentosCollection(new org.draralio.api.database.query.QueryDefinition(org.draralio.api.database.mapper.TABLES.entidadesmovimentos)).iterator().next();
		assertEquals(factura.getKey(), debito.getKey());
		assertValor("41.70", debito.getTotalbruto());
		assertValor("41.70", debito.getValorpendente());
		Entidades cliente = manager.loadEntidades("C", 1);
		// After one store, the real balance, the pending balance and the debit total all equal the
		// invoice's 41.70.
		assertValor("41.70", cliente.getSaldoreal());
		assertValor("41.70", cliente.getSaldopendente());
		assertValor("41.70", cliente.getTotaldebito());
		// Exits add up quantities: A1 has 2 + 1 = 3 and A2 has 3. A1's exits also appear in its
		// stock row for warehouse AR.
		assertValor("3", manager.loadArtigos("A1").getSaidas());
		assertValor("3", manager.loadArtigos("A2").getSaidas());
		assertValor("3", manager.getArtigosexistenciasCollection("A1").get(0).getSaidas());
		assertEquals("AR", manager.getArtigosexistenciasCollection("A1").get(0).getArmazem().getCodigo());

		final Entidadesdocumentos recibo = new Entidadesdocumentos(manager, "RC");
		recibo.setEntidade(cliente);
		// paste().entidadesmovimentos turns the pending debit into receipt lines, so the receipt's
		// total is what was pending, 41.70.
		recibo.setLinhasdocumento(recibo.paste().entidadesmovimentos(List.of(debito)));
		assertValor("41.70", recibo.getTotal());
		store(recibo);
		// After the receipt, the invoice's movement is found by key among all movements, with
		// nothing left pending.
		assertValor("0", manager.getEntidadesmovimentosCollection(new org.draralio.api.database.query.QueryDefinition(org.draralio.api.database.mapper.TABLES.entidadesmovimentos)).stream()
				.filter(m -> m.getKey().equals(factura.getKey())).findFirst().get().getValorpendente());
		cliente = manager.loadEntidades("C", 1);
		assertValor("0", cliente.getSaldoreal());
		assertValor("0", cliente.getSaldopendente());
		assertValor("41.70", cliente.getTotalcredito());
		// debito was loaded before the receipt, so it still carries 41.70 pending, and pasting
		// from it still gives one line.
		assertTrue(recibo.paste().entidadesmovimentos(List.of(debito)).size() == 1, "the copy in hand still shows it pending");
		// the settled invoice stored again (its observations) stays settled
		final Entidadesdocumentos paga = manager.loadEntidadesdocumentos(factura.getKey());
		paga.setObs("Paga");
		store(paga);
		assertValor("0", manager.loadEntidades("C", 1).getSaldopendente());

		// a settled invoice cannot be cancelled; cancelling the receipt opens it again, then it can
		assertFalse(manager.deleteEntidadesdocumentos(factura.getKey()).isEmpty());
		assertTrue(manager.deleteEntidadesdocumentos(recibo.getKey()).isEmpty());
		assertEquals("A", manager.loadEntidadesdocumentos(recibo.getKey()).getEstadoToText(), "a signed receipt stays, cancelled");
		// Cancelling the receipt puts the 41.70 back as pending, and that is what lets the invoice
		// be cancelled next.
		assertValor("41.70", manager.loadEntidades("C", 1).getSaldopendente());
		assertTrue(manager.deleteEntidadesdocumentos(factura.getKey()).isEmpty());
		// The cancelled invoice still loads, but validating a second delete on it returns
		// messages.
		final Entidadesdocumentos anulada = manager.loadEntidadesdocumentos(factura.getKey());
		assertFalse(anulada.validate(ACTION.DELETE).isEmpty(), "cancelled once");
		cliente = manager.loadEntidades("C", 1);
		assertValor("0", cliente.getSaldoreal());
		assertValor("0", cliente.getSaldopendente());
		// Cancelling reverses the stock: A1's exits go back to 0 and it has no stock rows left.
		assertValor("0", manager.loadArtigos("A1").getSaidas());
		assertTrue(manager.getArtigosexistenciasCollection("A1").isEmpty());
	}

	@Test
	void refusesNoLinesOrNoEntityAndDeletesADraft() {
		// A document with an entity but no line fails validation on the lines tab, and the manager
		// refuses to store it.
		final Entidadesdocumentos vazia = new Entidadesdocumentos(manager, "FT");
		vazia.setEntidade(manager.loadEntidades("C", 1));
		assertTrue(vazia.validate(ACTION.INSERT).toString().contains(LABELS.entidadesdocumentos_tab_linhas.toString()));
		assertFalse(manager.storeEntidadesdocumentos(vazia).isEmpty());

		final Entidadesdocumentos semEntidade = factura();
		// Without an entity the message names the entity button. Since neither refused store took
		// a number, FT's series still reads 0.
		semEntidade.setEntidade(null);
		assertTrue(semEntidade.validate(ACTION.INSERT).toString().contains(LABELS.entidadesdocumentos_entidade_button.toString()));
		assertFalse(manager.storeEntidadesdocumentos(semEntidade).isEmpty());
		assertEquals(Integer.valueOf(0), manager.loadDocumentostipos("FT").getSeries().iterator().next().getNumero(), "no number taken");

		final Entidadesdocumentos rascunho = new Entidadesdocumentos(manager, "RASC");
		linha(rascunho, "A1", "1", "1", "0");
		assertTrue(rascunho.validate(ACTION.INSERT).isEmpty(), "a draft needs no entity");
		store(rascunho);
		// A deleted draft no longer loads, unlike a cancelled signed receipt, which stays.
		assertTrue(manager.deleteEntidadesdocumentos(rascunho.getKey()).isEmpty());
		assertNull(manager.loadEntidadesdocumentos(rascunho.getKey()));
	}

	/**
	 * The POS adds a line of an article loaded without its lines' references (loadArtigos(codigo, false));
	 * Duplicar copies a stored invoice whose article has a price line at the prices its lines had.
	 */
	@Test
	void aLineTakesTheFirstPriceLineOfAnArticleLoadedShallowAndACopyKeepsItsLinesPrices() {
		// The unit must be stored before the price line that refers to it is stored with the
		// article.
		final Unidadesmedida unidade = new Unidadesmedida(manager, "UP");
		assertTrue(manager.storeUnidadesmedida(unidade).isEmpty());
		final Artigos artigo = manager.loadArtigos("A1");
		final Artigosprecos preco = artigo.createPrecos();
		preco.setUnidademedida(manager.loadUnidadesmedida("UP"));
		preco.setPrecoiva(new BigDecimal("12.30"));
		artigo.setPrecos(List.of(preco));
		assertTrue(manager.storeArtigos(artigo).isEmpty());

		final Entidadesdocumentoslinhas linha = new Entidadesdocumentos(manager, "FT").createLinhasdocumento();
		// Passing false loads the article shallow. The new line still takes unit UP and the price
		// with VAT, 12.30, from the article's only price line.
		linha.setArtigo(manager.loadArtigos("A1", false));
		assertEquals("UP", linha.getUnidademedida().getCodigo());
		assertValor("12.30", linha.getPrecoiva());

		store(factura());
		// cleanCopy gives an unsigned copy that keeps the stored line price 10 rather than the
		// article's 12.30, so its total is still 41.70. Stored, it becomes FT A 2 with a valid
		// hash.
		final Entidadesdocumentos copia = manager.loadEntidadesdocumentos("FT", "A", 1).cleanCopy();
		assertFalse(copia.isAssinado());
		assertValor("10", copia.getLinhasdocumento().get(0).getPreco());
		assertValor("41.70", copia.getTotal());
		store(copia);
		assertValor("41.70", manager.loadEntidadesdocumentos("FT", "A", 2).getTotal());
		assertTrue(manager.loadEntidadesdocumentos("FT", "A", 2).isHashValid());
	}

	/** A search of documents pastes copies of their lines (the documents loaded whole); the article cell takes a scanned code. */
	@Test
	void pastesTheLinesOfTheDocumentsASearchFindsAndTakesAScannedCode() {
		store(factura());
		final Entidadesdocumentos nota = new Entidadesdocumentos(manager, "FT");
		nota.setEntidade(manager.loadEntidades("C", 1));
		// The rule keeps documents whose type code is FT, here the single stored invoice, and its
		// three lines come back in order: A1, A1, A2.
		final Collection<Entidadesdocumentoslinhas> copias = nota.paste().filter(new FilterMap(TABLES.entidadesdocumentos)
				.addRule(new FilterMapRule(FIELDS.entidadesdocumentos_tipodocumento, FIELDS.documentostipos_codigo).equal("FT")));
		assertEquals(List.of("A1", "A1", "A2"), copias.stream().map(linha -> linha.getArtigo().getCodigo()).toList());

		final Entidadesdocumentoslinhas linha = nota.createLinhasdocumento();
		// The code with a trailing space still finds A1; an unknown code leaves the line with no
		// article.
		linha.setArtigo$Codigobarras("A1 ");
		assertEquals("A1", linha.getArtigo().getCodigo());
		linha.setArtigo$Codigobarras("NADA");
		assertFalse(linha.hasArtigo());
	}

	/** Behind the licence's FACTURACAO_ELECTRONICA (the view's export action): the e-invoice written into a folder. */
	@Test
	void exportsTheElectronicInvoice() throws Exception {
		final Entidadesdocumentos factura = factura();
		store(factura);
		// The export writes into the temporary folder a file named from type, series and number:
		// FT_A_1.xml.
		assertTrue(factura.getCIUSExport().export(new Folder(folder.toString())));
		final String xml = Files.readString(folder.resolve("FT_A_1.xml"));
		assertTrue(xml.contains("<cbc:InvoiceTypeCode>380</cbc:InvoiceTypeCode>"), xml);
		assertTrue(xml.contains("<cbc:Name>Cliente um</cbc:Name>"), xml);
		// Splitting on a tag gives one part more than the tag's count. The two TaxSubtotal blocks
		// match the two VAT rows, 5.42 is NOR's VAT, and the three InvoiceLine blocks match the
		// three lines.
		assertEquals(2, xml.split("<cac:TaxSubtotal>").length - 1);
		assertTrue(xml.contains("<cbc:TaxAmount currencyID=\"EUR\">5.42</cbc:TaxAmount>"), xml);
		assertTrue(xml.contains("<cbc:PayableAmount currencyID=\"EUR\">41.70</cbc:PayableAmount>"), xml);
		assertEquals(3, xml.split("<cac:InvoiceLine>").length - 1);
	}

}
