package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.dma.java.util.MessageLine;
import org.draralio.api.language.LABELS;

/**
 * What storing an entity document writes besides it, on the records of the store's transaction:
 * the number of a new document in its series and its signature; its current-account movement
 * (Entidadesmovimentos, key = the document's: the total, + debit or - credit, pending when the
 * document type says so) with the entity's balances; the pending value of the movements its lines
 * settle; the entity's articles its lines hold (Entidadesartigos). Deleting or cancelling takes
 * them back. (Its stock: DatabaseManager.getStock.)
 */
final class EntidadesdocumentosEmissao {

	private final PersistenceManager pm;
	private final Entidadesdocumentos documento;
	/** What the stored version of the document settled, noted before it is replaced. */
	private Map<String, BigDecimal> liquidadas = new LinkedHashMap<String, BigDecimal>();
	/** The entity's articles (key) the stored version of the document held, noted before it is replaced. */
	private Set<String> artigos = new HashSet<String>();

	EntidadesdocumentosEmissao(PersistenceManager pm, Entidadesdocumentos documento) {
		this.pm = pm;
		this.documento = documento;
	}

	/**
	 * +1 when a document of the type debits its entity (a client's invoice, a supplier's receipt
	 * or credit note), -1 when it credits it; a settlement or a credit note turns the entity type's
	 * side.
	 */
	static int sinal(Documentostipos tipodocumento) {
		final boolean credito = tipodocumento.isTipodocumento(2) || tipodocumento.isTipodocumentosaft(5);
		final boolean fornecedor = tipodocumento.getTipoentidade() != null && Integer.valueOf(1).equals(tipodocumento.getTipoentidade().getTipoentidade());
		return credito == fornecedor ? 1 : -1;
	}

	private static BigDecimal valor(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	/** A copy of a date: a stored record's own date is not shared. */
	private static Date data(Date date) {
		return date == null ? null : new Date(date.getTime());
	}

	private <T> T find(Class<T> klass, Object key) {
		try {
			return pm.getObjectById(klass, key);
		} catch (JDOObjectNotFoundException e) {
			return null;
		}
	}

	/**
	 * Before the document is made persistent (storing it puts the records it refers to back as they
	 * were read): a new document takes the next number of its series and is signed when its type
	 * is certified, and waits to be communicated when its type's documents go to the tax authority;
	 * a signed one whose lines or total changed is refused; what a stored one settled is noted.
	 */
	void preparar() {
		if (!documento.isEdited()) {
			final Documentosseries serie = pm.getObjectById(Documentosseries.class, documento.getSeriedocumento().getKey());
			documento.setNumerodocumento((serie.getNumero() == null ? 0 : serie.getNumero()) + 1);
			if (documento.getTipodocumento().isTipodocumentosaftCertificado()) {
				documento.assinar(anterior());
			}
			// a document the tax authority's web service takes waits to be communicated (Serviços › Comunicação)
			if (documento.getTipodocumento().getServiceDocumentGroup() != null) {
				documento.setEstadoenvio(1);
			}
		} else {
			final Entidadesdocumentos stored = find(Entidadesdocumentos.class, documento.getKey());
			if (stored != null) {
				if (stored.isAssinado() && !assinado(stored).equals(assinado(documento))) {
					throw new IllegalStateException(new MessageLine(LABELS.entidadesdocumentos_tab_linhas).colon().append(LABELS.erro_campo_invalido).toString());
				}
				liquidadas = liquidadas(stored);
				artigos = artigos(stored).keySet();
			}
		}
	}

	/** What a document is signed with: its total, and each line's article, description, quantity, price and values. */
	private static List<String> assinado(Entidadesdocumentos documento) {
		final List<String> list = new ArrayList<String>();
		list.add(texto(documento.getTotal()));
		for (Entidadesdocumentoslinhas linha : documento.getLinhasdocumento()) {
			list.add((linha.getArtigo() == null ? "" : linha.getArtigo().getCodigo()) + ";" + linha.getDescricao() + ";" + texto(linha.getQuantidade()) + ";"
					+ texto(linha.getPreco()) + ";" + texto(linha.getValorliquido()) + ";" + texto(linha.getValoriva()));
		}
		return list;
	}

	private static String texto(BigDecimal value) {
		return valor(value).stripTrailingZeros().toPlainString();
	}

	/** The movements the lines of a document settle (key) and by how much. */
	private static Map<String, BigDecimal> liquidadas(Entidadesdocumentos documento) {
		final Map<String, BigDecimal> map = new LinkedHashMap<String, BigDecimal>();
		for (Entidadesdocumentoslinhas linha : documento.getLinhasdocumento()) {
			if (linha.getMovimentoorigem() != null) {
				map.put(linha.getMovimentoorigem().getKey(), valor(map.get(linha.getMovimentoorigem().getKey())).add(valor(linha.getValorliquido())).add(valor(linha.getValoriva())));
			}
		}
		return map;
	}

	/** The entity's articles a document not cancelled holds: key and article code. */
	private static Map<String, String> artigos(Entidadesdocumentos documento) {
		final Map<String, String> map = new LinkedHashMap<String, String>();
		if (documento.getEntidade() != null && !Integer.valueOf(1).equals(documento.getEstado())) {
			for (Entidadesdocumentoslinhas linha : documento.getLinhasdocumento()) {
				if (linha.getArtigo() != null) {
					map.put(Entidadesartigos.generateKey(documento.getEntidade().getKey(), linha.getArtigo().getCodigo()), linha.getArtigo().getCodigo());
				}
			}
		}
		return map;
	}

	/** Deletes an entity's article that no other document of the entity (not cancelled) holds. */
	private void retirar(String key) {
		final Entidadesartigos artigo = find(Entidadesartigos.class, key);
		if (artigo != null) {
			final Query<Entidadesdocumentoslinhas> query = pm.newQuery(Entidadesdocumentoslinhas.class,
					"documento.key != :p0 && documento.estado != 1 && documento.entidade.key == :p1 && artigo.codigo == :p2");
			query.setParameters(documento.getKey(), artigo.getEntidade().getKey(), artigo.getArtigo().getCodigo());
			if (query.executeList().isEmpty()) {
				pm.deletePersistent(artigo);
			}
		}
	}

	/** Once the document is persistent: takes back what its stored version wrote, writes this version's, moves its series on. */
	void movimentar() {
		desfazer(documento.getKey(), liquidadas);
		fazer();
		final Documentosseries serie = pm.getObjectById(Documentosseries.class, documento.getSeriedocumento().getKey());
		if (serie.getNumero() == null || serie.getNumero() < documento.getNumerodocumento()) {
			serie.setNumero(documento.getNumerodocumento());
		}
	}

	/**
	 * Takes back all a stored document wrote (deleting or cancelling it); refused while a document
	 * not cancelled settles it. Its movement goes, or stays at zero while cancelled documents name it.
	 */
	void anular() {
		if (!liquidacoes(false).isEmpty()) {
			throw new IllegalStateException(new MessageLine(LABELS.entidadesdocumentos_tab_movimentos).colon().append(LABELS.info_operacao_interrompida).toString());
		}
		desfazer(documento.getKey(), liquidadas(documento));
		for (String artigo : artigos(documento).keySet()) {
			retirar(artigo);
		}
		final Entidadesmovimentos movimento = find(Entidadesmovimentos.class, documento.getKey());
		if (movimento != null && liquidacoes(true).isEmpty()) {
			pm.deletePersistent(movimento);
		} else if (movimento != null) {
			movimento.setTotalbruto(BigDecimal.ZERO);
			movimento.setValorpendente(BigDecimal.ZERO);
		}
	}

	/** The lines of other documents (also the cancelled ones, or not) that settle this document's movement. */
	private List<Entidadesdocumentoslinhas> liquidacoes(boolean anulados) {
		final Query<Entidadesdocumentoslinhas> query = pm.newQuery(Entidadesdocumentoslinhas.class, "movimentoorigem.key == :p0" + (anulados ? "" : " && documento.estado != 1"));
		query.setParameters(documento.getKey());
		return query.executeList();
	}

	/** What the lines of other documents (not cancelled) settle of this document's movement. */
	private BigDecimal liquidado() {
		BigDecimal total = BigDecimal.ZERO;
		for (Entidadesdocumentoslinhas linha : liquidacoes(false)) {
			total = total.add(valor(linha.getValorliquido())).add(valor(linha.getValoriva()));
		}
		return total;
	}

	/** The stored document before this one in its type and series; null at the first. */
	private Entidadesdocumentos anterior() {
		final Query<Entidadesdocumentos> query = pm.newQuery(Entidadesdocumentos.class, "tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento < :p2");
		query.setOrdering("numerodocumento descending");
		query.setRange(0, 1);
		query.setParameters(documento.getTipodocumento().getCodigo(), documento.getSeriedocumento().getSerie(), documento.getNumerodocumento());
		final List<Entidadesdocumentos> list = query.executeList();
		return list.isEmpty() ? null : list.get(0);
	}

	/** Takes back the document's current-account movement (kept, to be written again or deleted) and what it settled. */
	private void desfazer(String key, Map<String, BigDecimal> liquidadas) {
		final Entidadesmovimentos movimento = find(Entidadesmovimentos.class, key);
		if (movimento != null) {
			saldar(movimento, -1);
		}
		for (Map.Entry<String, BigDecimal> liquidada : liquidadas.entrySet()) {
			liquidar(pm.getObjectById(Entidadesmovimentos.class, liquidada.getKey()), liquidada.getValue(), -1);
		}
	}

	/** Writes the document's current-account movement, what its lines settle and the entity's articles they hold. */
	private void fazer() {
		final Documentostipos tipodocumento = pm.getObjectById(Documentostipos.class, documento.getTipodocumento().getCodigo());
		final BigDecimal sinal = BigDecimal.valueOf(sinal(tipodocumento));
		final Entidades entidade = documento.getEntidade() == null ? null : pm.getObjectById(Entidades.class, documento.getEntidade().getKey());
		Entidadesmovimentos movimento = find(Entidadesmovimentos.class, documento.getKey());
		if (tipodocumento.isMovimentaentidades(1) && entidade != null && !Integer.valueOf(1).equals(documento.getEstado())) {
			if (movimento == null) {
				movimento = pm.makePersistent(new Entidadesmovimentos(documento.getKey()));
			}
			movimento.setEntidade(entidade);
			movimento.setTipodocumento(tipodocumento);
			movimento.setDatacriacao(data(documento.getDatacriacao()));
			movimento.setDatavencimento(data(documento.getDatavencimento()));
			movimento.setTiposaldo(tipodocumento.getTiposaldo());
			movimento.setTotalbruto(valor(documento.getTotal()).multiply(sinal));
			movimento.setValorpendente(Integer.valueOf(1).equals(tipodocumento.getValorpendente())
					? movimento.getTotalbruto().subtract(liquidado().multiply(BigDecimal.valueOf(movimento.getTotalbruto().signum()))) : BigDecimal.ZERO);
			saldar(movimento, 1);
		} else if (movimento != null) {
			pm.deletePersistent(movimento);
		}
		for (Map.Entry<String, BigDecimal> liquidada : liquidadas(documento).entrySet()) {
			liquidar(pm.getObjectById(Entidadesmovimentos.class, liquidada.getKey()), liquidada.getValue(), 1);
		}
		final Map<String, String> artigos = artigos(documento);
		for (String artigo : this.artigos) {
			if (!artigos.containsKey(artigo)) {
				retirar(artigo);
			}
		}
		for (Map.Entry<String, String> artigo : artigos.entrySet()) {
			if (find(Entidadesartigos.class, artigo.getKey()) == null) {
				pm.makePersistent(new Entidadesartigos(entidade, pm.getObjectById(Artigos.class, artigo.getValue())));
			}
		}
	}

	/** Adds (factor 1) or takes back (-1) a movement on its entity's totals and balances. */
	private static void saldar(Entidadesmovimentos movimento, int factor) {
		final Entidades entidade = movimento.getEntidade();
		final BigDecimal total = valor(movimento.getTotalbruto()).multiply(BigDecimal.valueOf(factor));
		if (movimento.getTotalbruto().signum() >= 0) {
			entidade.setTotaldebito(valor(entidade.getTotaldebito()).add(total));
		} else {
			entidade.setTotalcredito(valor(entidade.getTotalcredito()).subtract(total));
		}
		if (Integer.valueOf(1).equals(movimento.getTiposaldo())) {
			entidade.setSaldoprevisto(valor(entidade.getSaldoprevisto()).add(total));
		} else {
			entidade.setSaldoreal(valor(entidade.getSaldoreal()).add(total));
		}
		entidade.setSaldopendente(valor(entidade.getSaldopendente()).add(valor(movimento.getValorpendente()).multiply(BigDecimal.valueOf(factor))));
	}

	/** Settles (factor 1) or unsettles (-1) a movement by a value, towards zero; its entity's pending balance follows. */
	private static void liquidar(Entidadesmovimentos origem, BigDecimal liquidado, int factor) {
		final BigDecimal valor = liquidado.multiply(BigDecimal.valueOf(factor * valor(origem.getTotalbruto()).signum()));
		origem.setValorpendente(valor(origem.getValorpendente()).subtract(valor));
		final Entidades entidade = origem.getEntidade();
		entidade.setSaldopendente(valor(entidade.getSaldopendente()).subtract(valor));
	}

}
