/*
 * Round-trips a company through SAF-T (PT) 1.01_01 XML files and checks the import. The first test
 * fills one database, exports it, checks the file's text, then imports that file into a second
 * database, twice. The second test exports a sale that has no entity and checks where its customer
 * is declared. The third test feeds the importer XML that is not SAF-T, and then text that is not
 * XML. Each test opens its own database under the temporary folder and closes it in a finally
 * block.
 */
package org.draralio.xml.beans.saft.x0101;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.dma.java.io.Folder;
import org.dma.java.time.CalendarPeriod;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Templates;
import org.draralio.xml.beans.saft.ISAFTExport;
import org.draralio.xml.empresas.EmpresaDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SAF-T (PT) 1.01_01 file: written from one company, read into a fresh one; a file that is not one is refused. */
class SAFTx0101Test {

	/**
	 * JUnit gives each test method a new instance and a fresh directory, so databases opened under
	 * it by name never carry data from one test to the next.
	 */
	@TempDir
	Path folder;

	/**
	 * Each database is named after, and placed under, the given name in the temporary folder, with
	 * user "sa". The caller owns the returned manager and must close it.
	 */
	private DatabaseManager open(String name) {
		return new DatabaseManager(new DatabaseParameters(
				new EmpresaDocument.Empresa(name, name, null, null, null, name, folder.resolve(name).toString(), "sa", "")), null);
	}

	/**
	 * Every store call in these tests returns its messages, and an empty result means the store
	 * succeeded. The stored type is returned so that a document type can point to it.
	 */
	private static Entidadestipos clientes(DatabaseManager manager, String codigo) {
		final Entidadestipos tipo = new Entidadestipos(manager, codigo);
		tipo.setDescricao("Clientes");
		assertTrue(manager.storeEntidadestipos(tipo).isEmpty());
		return tipo;
	}

	@Test
	void bringsTheCompanyVatRatesArticlesAndCustomersIntoAFreshCompany() throws Exception {
		// The exported file is declared outside the first block so that the second block can still
		// read it after the source database is closed.
		final File file;
		final DatabaseManager from = open("origem");
		try {
			final Empresa empresa = from.loadEmpresa(0);
			empresa.setNif("501964843");
			empresa.setNome("Empresa Teste, Lda");
			empresa.setMorada("Rua Direita, 1");
			empresa.setLocalidade("Évora");
			assertTrue(from.storeEmpresa(empresa).isEmpty());
			final Codigosiva normal = new Codigosiva(from, "23");
			normal.setDescricao("Taxa normal");
			normal.setTaxa(new BigDecimal("23"));
			normal.setTipotaxa(2);
			assertTrue(from.storeCodigosiva(normal).isEmpty());
			final Artigos artigo = new Artigos(from, "A1");
			artigo.setDescricao("Parafuso");
			artigo.setCodigoiva(normal);
			assertTrue(from.storeArtigos(artigo).isEmpty());
			clientes(from, "C");
			final Entidades cliente = new Entidades(from, "C");
			cliente.setNumero(7);
			cliente.setNome("Cliente Um");
			cliente.setNif("123456789");
			cliente.getMoradas(0).setMorada("Largo 2");
			assertTrue(from.storeEntidades(cliente).isEmpty());

			// Calendar.set changes only the date and keeps the current time of day. The period's
			// first and last day become part of the file name that is checked below.
			final Calendar start = Calendar.getInstance();
			start.set(2026, Calendar.JANUARY, 1);
			final Calendar end = Calendar.getInstance();
			end.set(2026, Calendar.JANUARY, 31);
			final ISAFTExport saft = ISAFTExport.SAFT_VERSIONS.x0101.get(from, new CalendarPeriod(start, end));
			// Export and validity are separate results. The file is still written even though
			// isValid reports false below.
			assertTrue(saft.export(ISAFTExport.SAFT_TYPE.F, new Folder(folder.resolve("saft").toString())));
			// no invoices in the period; the customer's address has no city nor postal code
			assertTrue(saft.isEmpty());
			assertFalse(saft.isValid());
			// The file name is made of the company's NIF and the two bounds of the period.
			file = new File(folder.toFile(), "saft/SAFT-PT_501964843_2026-01-01_2026-01-31.xml");
			final String xml = Files.readString(file.toPath());
			assertTrue(xml.contains("<TaxRegistrationNumber>501964843</TaxRegistrationNumber>"), xml);
			assertTrue(xml.contains("<TaxAccountingBasis>F</TaxAccountingBasis>"), xml);
			assertTrue(xml.contains("<CustomerTaxID>123456789</CustomerTaxID>"), xml);
		} finally {
			from.close();
		}

		final DatabaseManager to = open("destino");
		try {
			// The last argument of the import names the entity type that customers go into, so
			// this type has to exist before process runs.
			clientes(to, "CLI");
			final SAFTx0101Import saft = new SAFTx0101Import(to, true, true, true, true, "CLI");
			saft.process(file);
			assertTrue(saft.isValid());
			assertEquals("Empresa Teste, Lda", to.loadEmpresa(0).getNome());
			assertEquals("501964843", to.loadEmpresa(0).getNif());
			// The VAT code comes back under "NOR", not its source code "23". compareTo is used so
			// that a different scale, such as 23.00, still counts as equal.
			final Codigosiva normal = to.loadCodigosiva("NOR");
			assertEquals(0, new BigDecimal("23").compareTo(normal.getTaxa()));
			assertEquals("Taxa normal", normal.getDescricao());
			assertEquals("Parafuso", to.loadArtigos("A1").getDescricao());
			// The customer was number 7 in the source database and is loaded here as number 1 of
			// the target type.
			final Entidades cliente = to.loadEntidades("CLI", 1);
			assertEquals("Cliente Um", cliente.getNome());
			assertEquals("Largo 2", cliente.getMoradas(0).getMorada());
			assertTrue(cliente.getMoradas(0).getTipomorada().isTipo(0));

			// read again: the same records are updated, none added
			saft.process(file);
			// If there is no second customer and no "NOR2" code after the second import, the
			// repeated import matched the existing records instead of adding new ones.
			assertNull(to.loadEntidades("CLI", 2));
			assertFalse(to.existsCodigosiva("NOR2"));
		} finally {
			to.close();
		}
	}

	@Test
	void namesTheFinalConsumerOfASaleWithoutEntityAmongTheCustomers() throws Exception {
		final DatabaseManager manager = open("consumidor");
		try {
			final Documentostipos tipo = new Documentostipos(manager, "FS", 1);
			tipo.setDescricao("Facturas simplificadas");
			tipo.setTipoentidade(clientes(manager, "C"));
			tipo.setTipodocumento(1);
			tipo.setTipodocumentosaft(2);
			tipo.setMovimentaentidades(0);
			final Templates template = new Templates(manager, "DOC");
			template.setDescricao("Documento");
			template.setTabela(5);
			assertTrue(manager.storeTemplates(template).isEmpty());
			tipo.setTemplate(List.of(manager.loadTemplates("DOC")));
			// The series is made from the type and attached before the type is stored, so both are
			// stored together.
			final Documentosseries serie = tipo.createSeries();
			serie.setSerie("S");
			tipo.setSeries(List.of(serie));
			assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
			// No entity is set on this sale, which is the case the export must name a customer
			// for.
			final Entidadesdocumentos venda = new Entidadesdocumentos(manager, "FS");
			final Entidadesdocumentoslinhas linha = venda.createLinhasdocumento();
			linha.setDescricao("Serviço");
			linha.setQuantidade(BigDecimal.ONE);
			linha.setPreco(BigDecimal.TEN);
			venda.addLinhasdocumento(linha);
			// The message list of the store is compared as text, so any message shows up in the
			// assertion failure.
			assertEquals("", manager.storeEntidadesdocumentos(venda).toString());

			// A period from now to now covers the sale stored moments earlier.
			final ISAFTExport saft = ISAFTExport.SAFT_VERSIONS.x0101.get(manager, new CalendarPeriod(Calendar.getInstance(), Calendar.getInstance()));
			assertTrue(saft.export(ISAFTExport.SAFT_TYPE.F, new Folder(folder.resolve("saft").toString())));
			assertFalse(saft.isEmpty());
			// The path is asked from the export object rather than built by hand from the NIF and
			// the dates.
			final String xml = Files.readString(((SAFTx0101Export) saft).getFile(new Folder(folder.resolve("saft").toString())).toPath());
			// the invoice's customer is defined in the master files, before the products
			assertTrue(xml.matches("(?s).*<MasterFiles>\\s*<Customer>\\s*<CustomerID>Consumidor final</CustomerID>.*<Invoice>.*<CustomerID>Consumidor final</CustomerID>.*"), xml);
		} finally {
			manager.close();
		}
	}

	@Test
	void refusesAFileThatIsNotASaftFile() throws Exception {
		final DatabaseManager manager = open("invalido");
		try {
			final File file = folder.resolve("outro.xml").toFile();
			// This text is well-formed XML, but its root element is not a SAF-T one.
			Files.writeString(file.toPath(), "<empresas><empresa codigo=\"X\"/></empresas>");
			final SAFTx0101Import saft = new SAFTx0101Import(manager, true, true, true, false, null);
			saft.process(file);
			assertFalse(saft.isValid());
			// The same importer is reused here, and isValid reflects only the last process call.
			Files.writeString(file.toPath(), "not xml");
			saft.process(file);
			assertFalse(saft.isValid());
			// A company name that is still null shows that neither refused file wrote any data.
			assertNull(manager.loadEmpresa(0).getNome());
		} finally {
			manager.close();
		}
	}
}
