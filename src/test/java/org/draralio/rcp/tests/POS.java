/*
 * Stores the fixed records that point-of-sale tests sell with, and builds the POS parameters that
 * point at them. records() checks only for the ticket document type; when it is missing it stores
 * the entity type (if absent), price list, two units, country, two clients, document type with
 * template and series, payment method, families and articles in one pass. Each store is asserted
 * to return no errors. parametros() calls records() first, so it can be used on its own.
 */
package org.draralio.rcp.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.List;

import javax.imageio.ImageIO;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.manager.tasks.TemplatesTask;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Metodospagamento;
import org.draralio.api.database.model.Paises;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.database.model.Precarios;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Unidadesmedida;

/**
 * The point of sale's records, stored through the manager once per run: the ticket's document type
 * (TPOS, moving the entities, printing on TALOES with the plain document template) and entity (a generic-NIF consumer of the entity type C; beside
 * it a client of a tax number, both in France), a price
 * list, a cash payment method, and two families (POS1, POS2) of articles with buttons.
 */
public final class POS {

	/**
	 * Code of the ticket document type; its existence is the only check records() makes before
	 * storing the whole set.
	 */
	public static final String TIPODOCUMENTO = "TPOS";
	/** The tickets' printer. */
	public static final String IMPRESSORA = "TALOES";
	/** The clients' country. */
	public static final String PAIS = "FR";
	/** The tax number of the client besides the generic consumer. */
	public static final String NIF = "500000000";
	/** The cash payment method. */
	public static final String NUMERARIO = "Numerário POS";

	private POS() {
	}

	/** Stores the records when missing; the entity. */
	public static Entidades records() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// Every record below is stored only when this type is missing, so a database that already
		// has it is left untouched and nothing else is checked.
		if (!manager.existsDocumentostipos(TIPODOCUMENTO)) {
			// The entity type C may already exist, so it is stored only when absent; it is then
			// loaded back for the document type.
			if (!manager.existsEntidadestipos("C")) {
				final Entidadestipos clientes = new Entidadestipos(manager, "C");
				clientes.setDescricao("Clientes");
				assertTrue(manager.storeEntidadestipos(clientes).isEmpty());
			}
			final Precarios precario = new Precarios(manager, "PPOS");
			precario.setDescricao("Balcão");
			assertTrue(manager.storePrecarios(precario).isEmpty());
			final Unidadesmedida un = new Unidadesmedida(manager, "UPOS");
			un.setDescricao("Unidade");
			assertTrue(manager.storeUnidadesmedida(un).isEmpty());
			final Unidadesmedida kg = new Unidadesmedida(manager, "KPOS");
			kg.setDescricao("Quilo");
			kg.setGrandeza(1);
			assertTrue(manager.storeUnidadesmedida(kg).isEmpty());

			final Paises pais = new Paises(manager, PAIS);
			pais.setDescricao("França");
			assertTrue(manager.storePaises(pais).isEmpty());
			// Number 9001 is the consumer returned at the end and used by parametros(); 9002
			// carries the tax number in NIF.
			cliente(manager, 9001, "Consumidor final", "999999990", precario, pais);
			cliente(manager, 9002, "Cliente POS", NIF, precario, pais);

			final Documentostipos talao = new Documentostipos(manager, TIPODOCUMENTO, 1);
			talao.setDescricao("Talão de venda");
			talao.setTipoentidade(manager.loadEntidadestipos("C"));
			talao.setTipodocumentosaft(1);
			talao.setMovimentaentidades(1);
			talao.setImpressora(IMPRESSORA);
			final Templates template = new Templates(manager, "TPOS");
			template.setDescricao("Talão");
			template.setTabela(5);
			// The template record is stored first, then its design is imported under the same code
			// and the record is loaded back to be linked to the type; a missing design file fails
			// in Relatorios.template.
			assertTrue(manager.storeTemplates(template).isEmpty());
			assertTrue(new TemplatesTask(manager).importDesign(Relatorios.template("factura"), "TPOS").isEmpty());
			talao.setTemplate(List.of(manager.loadTemplates("TPOS")));
			// The series is made by the type and attached as its only series, named POS.
			final Documentosseries serie = talao.createSeries();
			serie.setSerie("POS");
			talao.setSeries(List.of(serie));
			assertTrue(manager.storeDocumentostipos(talao).isEmpty());

			final Metodospagamento numerario = new Metodospagamento(manager, "NPOS");
			numerario.setDescricao(NUMERARIO);
			assertTrue(manager.storeMetodospagamento(numerario).isEmpty());

			final Familias bebidas = familia(manager, "POS1", "Bebidas");
			final Familias pastelaria = familia(manager, "POS2", "Pastelaria");
			// Only the water gets a picture; each article has one price in the counter price list,
			// and the cake's is by the kilo unit.
			artigo(manager, "POSAGUA", "Água", bebidas, precario, un, "0.80", true);
			artigo(manager, "POSCAFE", "Café", bebidas, precario, un, "0.70", false);
			artigo(manager, "POSBOLO", "Bolo", pastelaria, precario, kg, "12.00", false);
		}
		// Loaded afresh whether or not anything was stored above.
		return manager.loadEntidades("C", 9001);
	}

	/** The POS parameters naming the records; families as given. */
	public static Parametrospos parametros(String... familias) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// records() runs first, so the document type and consumer loaded below exist.
		final Entidades consumidor = records();
		final Parametrospos parametros = manager.loadParametrospos(0);
		parametros.setTipodocumento(manager.loadDocumentostipos(TIPODOCUMENTO));
		parametros.setEntidade(consumidor);
		// The given families replace the stored ones, in the order given; with no arguments the
		// list is empty.
		final List<Familias> list = new java.util.ArrayList<>();
		for (String familia : familias)
			list.add(manager.loadFamilias(familia));
		parametros.setFamilias(list);
		assertTrue(manager.storeParametrospos(parametros).isEmpty());
		// The parameters are read back from the manager rather than returning the local object.
		return manager.getParametrospos();
	}

	private static void cliente(DatabaseManager manager, int numero, String nome, String nif, Precarios precario, Paises pais) {
		final Entidades cliente = new Entidades(manager, "C");
		cliente.setNumero(numero);
		cliente.setNome(nome);
		cliente.setNif(nif);
		cliente.setPrecario(precario);
		final Entidadesmoradas morada = cliente.createMoradas();
		morada.setPais(pais);
		cliente.setMoradas(List.of(morada));
		assertTrue(manager.storeEntidades(cliente).isEmpty());
	}

	private static Familias familia(DatabaseManager manager, String codigo, String descricao) {
		// The family is built with 0 and given its code afterwards; the stored object is returned
		// for the articles to reference.
		final Familias familia = new Familias(manager, 0);
		familia.setCodigo(codigo);
		familia.setDescricao(descricao);
		assertTrue(manager.storeFamilias(familia).isEmpty());
		return familia;
	}

	private static void artigo(DatabaseManager manager, String codigo, String descricao, Familias familia, Precarios precario,
			Unidadesmedida unidade, String preco, boolean imagem) {
		final Artigos artigo = new Artigos(manager, codigo);
		artigo.setDescricao(descricao);
		artigo.setFamilia(familia);
		if (imagem)
			artigo.setImagem(png());
		// one price line without size and colour, the usual case
		final Artigosprecos linha = new Artigosprecos(artigo, precario, unidade, null, null);
		linha.setPrecoiva(new BigDecimal(preco));
		artigo.setPrecos(List.of(linha));
		assertTrue(manager.storeArtigos(artigo).isEmpty());
	}

	/** A small blue picture. */
	private static byte[] png() {
		// A 64 by 48 RGB image filled with the single colour 0x3366cc, encoded as PNG in memory.
		final BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, 0x3366cc);
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			// ImageIO.write declares IOException even for a byte stream; it is rethrown unchecked
			// so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
