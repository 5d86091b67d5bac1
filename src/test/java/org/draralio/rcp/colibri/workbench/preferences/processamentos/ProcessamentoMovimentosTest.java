/*
 * Builds the data each processing needs through the DatabaseManager. It then opens the processings
 * dialog with open from ProcessamentoPreferenceDialogTest and runs each page with its execute,
 * whose result must be null. Finally it checks the database and the files written to folder. The
 * helpers below store entity types, document types and documents; each document type has the
 * single series M and uses the shared MOVDOC template, so its documents are numbered M/1, M/2 and
 * onwards. Pages that write a file get their answer from FileChooser.answer before execute. Pages
 * under an entity type's group are found by showPage, which matches both group and title.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos;

import static org.draralio.rcp.colibri.workbench.preferences.processamentos.ProcessamentoPreferenceDialogTest.execute;
import static org.draralio.rcp.colibri.workbench.preferences.processamentos.ProcessamentoPreferenceDialogTest.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Precarios;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.tests.FileChooser;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The processings on the movements documents leave: cost, stock file, automatic invoicing, settlement, invoices in the SAF-T file. */
class ProcessamentoMovimentosTest {

	/**
	 * JUnit gives each test a new empty folder here, so the file a test looks for is the only one
	 * of its kind.
	 */
	@TempDir
	File folder;

	/**
	 * Stores a type with this code and kind plus entity number 1 under it, then reloads the entity
	 * so its type is the stored one that tipo reads.
	 */
	private static Entidades entidade(DatabaseManager manager, String tipo, int tipoentidade) {
		final Entidadestipos entidadestipo = new Entidadestipos(manager, tipo);
		entidadestipo.setDescricao("Tipo " + tipo);
		entidadestipo.setTipoentidade(tipoentidade);
		assertTrue(manager.storeEntidadestipos(entidadestipo).isEmpty());
		final Entidades entidade = new Entidades(manager, tipo);
		entidade.setNumero(1);
		entidade.setNome("Entidade " + tipo);
		entidade.setNif("999999990");
		assertTrue(manager.storeEntidades(entidade).isEmpty());
		return manager.loadEntidades(tipo, 1);
	}

	private static Documentostipos tipo(DatabaseManager manager, String codigo, Entidades entidade, int tipodocumento, int tipodocumentosaft, int valorpendente) {
		final Documentostipos tipo = new Documentostipos(manager, codigo, 1);
		tipo.setDescricao("Tipo " + codigo);
		tipo.setTipoentidade(entidade.getTipoentidade());
		tipo.setTipodocumento(tipodocumento);
		tipo.setTipodocumentosaft(tipodocumentosaft);
		// Derived from the arguments: tipodocumento 2 gives 0; otherwise an entity kind of 1 gives
		// 1 and any other kind gives 2. So MOVCOMPRA gets 1, MOVVENDA 2 and MOVRC 0.
		tipo.setMovimentaartigos(tipodocumento == 2 ? 0 : entidade.getTipoentidade().getTipoentidade() == 1 ? 1 : 2);
		tipo.setMovimentaentidades(1);
		tipo.setValorpendente(valorpendente);
		// The template is created only the first time, so several document types in one test share
		// it.
		if (!manager.existsTemplates("MOVDOC")) {
			final Templates template = new Templates(manager, "MOVDOC");
			template.setTabela(5);
			assertTrue(manager.storeTemplates(template).isEmpty());
		}
		tipo.setTemplate(List.of(manager.loadTemplates("MOVDOC")));
		final Documentosseries serie = tipo.createSeries();
		serie.setSerie("M");
		tipo.setSeries(List.of(serie));
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
		return tipo;
	}

	/**
	 * Stores a document with one line of the given article, quantity and price; passing amounts as
	 * strings lets BigDecimal hold them exactly.
	 */
	private static void documento(DatabaseManager manager, String tipo, Entidades entidade, Date data, Artigos artigo, String quantidade, String preco) {
		final Entidadesdocumentos documento = new Entidadesdocumentos(manager, tipo);
		documento.setEntidade(entidade);
		documento.setDatacriacao(data);
		final Entidadesdocumentoslinhas linha = documento.createLinhasdocumento();
		// The article is reloaded from the manager so the line refers to the stored record.
		linha.setArtigo(manager.loadArtigos(artigo.getCodigo()));
		linha.setQuantidade(new BigDecimal(quantidade));
		linha.setPreco(new BigDecimal(preco));
		documento.addLinhasdocumento(linha);
		assertEquals("", manager.storeEntidadesdocumentos(documento).toString());
	}

	/**
	 * month is Calendar's zero-based constant, so callers pass Calendar.MARCH and the like; set
	 * leaves the milliseconds of the current time in place.
	 */
	private static Date date(int month, int day) {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(2025, month, day, 12, 0, 0);
		return calendar.getTime();
	}

	/**
	 * Sets the index-th CustomDateTime in the page's order; on the SAF-T page 0 is the start of
	 * the period and 1 its end.
	 */
	private static void setDate(Composite page, int index, Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		UI.find(page, CustomDateTime.class).get(index).setDate(calendar);
	}

	@Test
	void recalculatesTheCostAndWritesTheStockFileUpToTheDate() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Artigos artigo = new Artigos(manager, "MOVCUSTO");
		artigo.setDescricao("Artigo de custo");
		assertTrue(manager.storeArtigos(artigo).isEmpty());
		final Entidades fornecedor = entidade(manager, "MOVF", 1);
		final Entidades cliente = entidade(manager, "MOVC", 0);
		tipo(manager, "MOVCOMPRA", fornecedor, 1, 0, 0);
		tipo(manager, "MOVVENDA", cliente, 1, 0, 0);
		// 10 at 2, 10 at 4, 5 sold, then 10 at 10 after the date: (15 x 3 + 10 x 4) / 25 is not asked
		documento(manager, "MOVCOMPRA", fornecedor, date(Calendar.MARCH, 1), artigo, "10", "2");
		documento(manager, "MOVVENDA", cliente, date(Calendar.MARCH, 5), artigo, "5", "9");
		documento(manager, "MOVCOMPRA", fornecedor, date(Calendar.MARCH, 10), artigo, "10", "4");
		// This purchase falls after the processing date, so it counts neither in the cost nor in
		// the stock file.
		documento(manager, "MOVCOMPRA", fornecedor, date(Calendar.MAY, 1), artigo, "10", "10");

		final Empresa empresa = manager.loadEmpresa(0);
		// The stock file's name carries the company's tax number, so a valid one is stored when
		// the company lacks it.
		if (!empresa.isNifValid()) {
			empresa.setNif("501964843");
			empresa.setNome("Empresa");
			assertTrue(manager.storeEmpresa(empresa).isEmpty());
		}
		final String[] error = {null, null};
		open(shell -> {
			Composite page = UI.showPage(shell, LABELS.processamentos_artigos_recalculocusto.toString());
			setDate(page, 0, date(Calendar.MARCH, 31));
			error[0] = execute(page, LABELS.processamentos_artigos_recalculocusto.toString());
			page = UI.showPage(shell, LABELS.processamentos_artigos_inventario.toString());
			setDate(page, 0, date(Calendar.MARCH, 31));
			// The inventory page asks for a folder while executing, so the answer has to be queued
			// before execute.
			FileChooser.answer(folder);
			error[1] = execute(page, LABELS.processamentos_artigos_inventario.toString());
		});
		assertEquals(null, error[0]);
		assertEquals(null, error[1]);
		// 5 left at 2, then 10 at 4
		assertEquals(0, new BigDecimal("3.333333").compareTo(manager.loadArtigos("MOVCUSTO").getPrecopcm()));
		// The name joins INVENTARIO_, the parsed tax number and the processing date written as
		// year, month and day.
		final String stock = Files.readString(new File(folder, "INVENTARIO_" + manager.getEmpresa().getNifParsed() + "_20250331.xml").toPath());
		assertTrue(stock.contains("<ProductCode>MOVCUSTO</ProductCode>"), stock);
		// 10 bought, 5 sold and 10 bought up to the date leave 15 in stock.
		assertTrue(stock.contains("<ClosingStockQuantity>15</ClosingStockQuantity>"), stock);
	}

	@Test
	void settlesThePendingInvoiceOfEachClientAndExportsItInTheSaftFile() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Artigos artigo = new Artigos(manager, "MOVLIQ");
		artigo.setDescricao("Artigo liquidado");
		assertTrue(manager.storeArtigos(artigo).isEmpty());
		final Entidades cliente = entidade(manager, "MOVL", 0);
		// An invoice type that records a pending value, and a receipt type of document kind 2,
		// which the settlement page is then set to issue.
		tipo(manager, "MOVFT", cliente, 1, 1, 1);
		final Documentostipos recibo = tipo(manager, "MOVRC", cliente, 2, 25, 0);
		documento(manager, "MOVFT", cliente, date(Calendar.JUNE, 2), artigo, "2", "50");

		final String[] error = {null, null};
		open(shell -> {
			// The settlement page is looked up under the group named after the client's entity
			// type.
			Composite page = showPage(shell, cliente.getTipoentidade().getDescricao(), LABELS.processamentos_entidades_liquidacao.toString());
			UI.select((Combo) UI.field(page, LABELS.documentostipos_codigo), recibo.toString());
			error[0] = execute(page, LABELS.operacao_registo_processar.toString());
			page = UI.showPage(shell, LABELS.processamentos_documentos_ficheiro.toString());
			setDate(page, 0, date(Calendar.JUNE, 1));
			setDate(page, 1, date(Calendar.JUNE, 30));
			FileChooser.answer(folder);
			error[1] = execute(page, LABELS.processamentos_documentos_ficheiro.toString());
		});
		assertEquals(null, error[0]);
		// The receipt is the first document in MOVRC's series, issued to the same client.
		final Entidadesdocumentos liquidacao = manager.loadEntidadesdocumentos("MOVRC", "M", 1);
		assertEquals(cliente.getKey(), liquidacao.getEntidade().getKey());
		// A zero pending balance shows that the invoice was fully settled.
		assertEquals(0, manager.loadEntidades(cliente.getKey()).getSaldopendente().signum());
		// The SAF-T export is found by the prefix of its name; the test reads the first match.
		final File[] files = folder.listFiles((dir, name) -> name.startsWith("SAFT-PT_"));
		final String saft = Files.readString(files[0].toPath());
		assertTrue(saft.contains("<InvoiceNo>MOVFT M/1</InvoiceNo>"), saft);
		// 2 units at 50 make a net total of 100.00.
		assertTrue(saft.contains("<NetTotal>100.00</NetTotal>"), saft);
	}

	@Test
	void invoicesEachClientTheArticlesOfItsDocumentsAtTheirPrices() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Precarios precario = new Precarios(manager, "MOVPV");
		precario.setDescricao("Preçário facturado");
		assertTrue(manager.storePrecarios(precario).isEmpty());
		final Artigos artigo = new Artigos(manager, "MOVFACT");
		artigo.setDescricao("Artigo facturado");
		final Artigosprecos preco = artigo.createPrecos();
		preco.setPrecario(precario);
		preco.setPrecoiva(new BigDecimal("12.30"));
		// the second client's price list has its own price line
		final Precarios segundoprecario = new Precarios(manager, "MOVPV2");
		segundoprecario.setDescricao("Preçário do segundo cliente");
		assertTrue(manager.storePrecarios(segundoprecario).isEmpty());
		final Artigosprecos segundopreco = artigo.createPrecos();
		segundopreco.setPrecario(segundoprecario);
		segundopreco.setPrecoiva(new BigDecimal("24.60"));
		// Both price lines are stored with the article; the second client's price list is the one
		// that selects the 24.60 line.
		artigo.setPrecos(List.of(preco, segundopreco));
		assertTrue(manager.storeArtigos(artigo).isEmpty());
		final Artigos outro = new Artigos(manager, "MOVFACT2");
		outro.setDescricao("Outro artigo");
		assertTrue(manager.storeArtigos(outro).isEmpty());
		final Entidades cliente = entidade(manager, "MOVA", 0);
		final Entidades segundo = new Entidades(manager, "MOVA");
		segundo.setNumero(2);
		segundo.setNome("Segundo cliente");
		segundo.setNif("999999990");
		segundo.setPrecario(segundoprecario);
		assertTrue(manager.storeEntidades(segundo).isEmpty());
		final Documentostipos factura = tipo(manager, "MOVFA", cliente, 1, 1, 1);
		// These three documents take M/1 to M/3 in the invoice type's series, so the invoices the
		// processing issues are M/4 and M/5.
		documento(manager, "MOVFA", cliente, date(Calendar.JULY, 1), artigo, "3", "1");
		documento(manager, "MOVFA", manager.loadEntidades("MOVA", 2), date(Calendar.JULY, 2), artigo, "1", "1");
		documento(manager, "MOVFA", manager.loadEntidades("MOVA", 2), date(Calendar.JULY, 3), outro, "1", "5");

		final String[] error = {null};
		open(shell -> {
			final Composite page = showPage(shell, cliente.getTipoentidade().getDescricao(), LABELS.processamentos_entidades_facturacao.toString());
			UI.select((Combo) UI.field(page, LABELS.documentostipos_codigo), factura.toString());
			error[0] = execute(page, LABELS.operacao_registo_processar.toString());
		});
		assertEquals(null, error[0]);
		// one of each article of the client's documents, at its price line's price (of the client's price list)
		final Entidadesdocumentos primeira = manager.loadEntidadesdocumentos("MOVFA", "M", 4);
		final Entidadesdocumentos segunda = manager.loadEntidadesdocumentos("MOVFA", "M", 5);
		assertEquals(List.of("MOVA/1", "MOVA/2"), List.of(primeira.getEntidade().getKey(), segunda.getEntidade().getKey()));
		assertEquals(List.of("MOVFACT"), primeira.getLinhasdocumento().stream().map(linha -> linha.getArtigo().getCodigo()).toList());
		assertEquals(List.of("MOVFACT", "MOVFACT2"), segunda.getLinhasdocumento().stream().map(linha -> linha.getArtigo().getCodigo()).toList());
		assertEquals(0, new BigDecimal("12.30").compareTo(primeira.getTotal()));
		assertEquals(0, new BigDecimal("24.60").compareTo(segunda.getTotal()));
	}

	/** Shows the page with this title in the group with this title. */
	private static Composite showPage(Shell shell, String group, String title) {
		// The shell's data must be the PreferenceDialog for this cast to work; the loops walk each
		// group and its pages.
		final PreferenceDialog dialog = (PreferenceDialog) shell.getData();
		for (IPreferenceNode node : dialog.getPreferenceManager().getRootSubNodes()) {
			for (IPreferenceNode page : node.getSubNodes()) {
				// Matching the group's label as well keeps a page with the same title under
				// another group from being chosen.
				if (group.equals(node.getLabelText()) && title.equals(page.getLabelText())) {
					// Selecting the node in the tree makes the dialog create and show that page,
					// so getControl has a control to return.
					dialog.getTreeViewer().setSelection(new StructuredSelection(page), true);
					return (Composite) page.getPage().getControl();
				}
			}
		}
		// Fails the test when no group holds a page with that title.
		throw new AssertionError("no page " + title);
	}
}
