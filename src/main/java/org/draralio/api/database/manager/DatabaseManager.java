package org.draralio.api.database.manager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.jdo.FetchPlan;
import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

import org.dma.java.util.MessageList;
import org.draralio.api.Colibri;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
import org.draralio.api.database.model.Armazens;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Artigosdocumentoslinhas;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.model.Campos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Condicoesentrega;
import org.draralio.api.database.model.Condicoespagamento;
import org.draralio.api.database.model.Contasbancarias;
import org.draralio.api.database.model.Cores;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesartigos;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentosatws;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Grupos;
import org.draralio.api.database.model.Isencoesiva;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.LAYOUTS;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Metodospagamento;
import org.draralio.api.database.model.Metodostransporte;
import org.draralio.api.database.model.Moedas;
import org.draralio.api.database.model.Paises;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Precarios;
import org.draralio.api.database.model.Retencoes;
import org.draralio.api.database.model.Tamanhos;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Tiposmorada;
import org.draralio.api.database.model.Tiposmovimento;
import org.draralio.api.database.model.Unidadesmedida;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Utilizadoresicones;
import org.draralio.api.database.model.Utilizadoreslogs;
import org.draralio.api.database.model.Vendedores;
import org.draralio.api.database.model.Viaturas;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.language.LABELS;
import org.draralio.api.language.Language;
import org.draralio.api.services.at.documentos.ATDocumento;
import org.draralio.xml.beans.licencas.ColibriLicenca;

/**
 * The company database: JDO over the company's H2 database. Records are handed out detached
 * (with their manager set) and stored back in a transaction; stores and deletes answer with the
 * errors met (empty = done). Keys are the codigo of the tables keyed by code, the key of the
 * others.
 */
public class DatabaseManager {

	/** The fetch depth of a record loaded alone: its whole graph. */
	private static final int FULL = -1;

	private final DatabaseParameters parameters;
	private final ColibriLicenca licenca;
	private final PersistenceManagerFactory pmf;
	private final DesignManager design = new DesignManager(this);
	private final Map<TABLES, TableManager> tableManagers = new HashMap<TABLES, TableManager>();

	private Utilizadores utilizador;
	private Empresa empresa;
	private Parametros parametros;
	private Parametrospos parametrospos;

	/** Opens the company's database (its tables are created when missing). */
	public DatabaseManager(DatabaseParameters parameters, ColibriLicenca licenca) {
		this.parameters = parameters;
		this.licenca = licenca;
		this.pmf = parameters.createPersistenceManagerFactory();
		if (all(TABLES.utilizadores, Utilizadores.class).isEmpty()) {
			createAdministrador();
			createMoeda();
			createUnidademedida();
			createLayouts();
		}
		if (all(TABLES.campos, Campos.class).isEmpty())
			createCampos();
	}

	/** A new database gets its administrator: a manager, user admin with password admin. */
	private void createAdministrador() {
		final Utilizadores administrador = new Utilizadores(this, "admin");
		administrador.setNome("Administrador");
		administrador.setPassword("admin");
		administrador.setTipo(1);
		administrador.setEstado(1);
		store(administrador);
	}

	/**
	 * A new database gets the company's currency (the rates of the others are against it): the
	 * currency of the program's country, set in the parameters.
	 */
	private void createMoeda() {
		final Currency currency = Currency.getInstance(Language.LOCALE);
		final Moedas moeda = new Moedas(this, currency.getCurrencyCode());
		moeda.setDescricao(currency.getDisplayName(Language.LOCALE));
		store(moeda);
		final Parametros parametros = new Parametros(this);
		parametros.setMoeda(moeda);
		store(parametros);
	}

	/** A new database gets a unit of measure, the parameters' unit of new lines. */
	private void createUnidademedida() {
		final Unidadesmedida unidade = new Unidadesmedida(this, "UN");
		unidade.setDescricao("Unidade");
		store(unidade);
		final Parametros parametros = load(Parametros.class, Integer.valueOf(0));
		parametros.setUnidademedida(unidade);
		store(parametros);
	}

	public void close() {
		pmf.close();
	}

	public DatabaseParameters getParameters() {
		return parameters;
	}

	/** The licence the session was opened with. */
	public ColibriLicenca getLicenca() {
		return licenca;
	}

	/** The session's user. */
	public Utilizadores getUtilizador() {
		return utilizador;
	}

	public void setUtilizador(Utilizadores utilizador) {
		this.utilizador = utilizador;
	}

	/** A persistence manager of the database (the caller closes it). */
	public PersistenceManager getPersistenceManager() {
		return pmf.getPersistenceManager();
	}

	/** Drops the company's data kept in memory (company, parameters), read again when next asked for. */
	public void refresh() {
		empresa = null;
		parametros = null;
		parametrospos = null;
	}

	public DesignManager getDesign() {
		return design;
	}

	public synchronized TableManager getTableManager(TABLES table) {
		TableManager manager = tableManagers.get(table);
		if (manager == null)
			tableManagers.put(table, manager = new TableManager(this, table));
		return manager;
	}

	/**
	 * The captions the company gave to the additional fields: a Campos record renames the field
	 * whose constant name, or property, is its code (campo1 renames entidades_campo1 and
	 * entidadesdocumentos_campo1). Only with the licence's CAMPOS_ADICIONAIS.
	 */
	/**
	 * The additional fields campo1 … campo10 (of the articles, entities and documents alike), which
	 * the Campos page names (and maps to an electronic invoice's references); the page neither adds
	 * nor removes them.
	 */
	/**
	 * A new database gets a column layout for each table a list view shows (the lists open on one),
	 * coded by the table's name, with the table's default columns.
	 */
	private void createLayouts() {
		for (int tabela = 0; tabela < FIELDS.layouts_tabela.values.length; tabela++) {
			final Layouts layout = new Layouts(this, null);
			layout.setTabela(tabela);
			layout.setCodigo(layout.table().name());
			layout.setDescricao(layout.table().label.toString());
			layout.setLayout(new TableLayoutArray(LAYOUTS.getLayout(layout.table())));
			store(layout);
		}
	}

	private void createCampos() {
		for (int i = 1; i <= 10; i++)
			store(new Campos(this, "CAMPO" + i));
	}

	public ILabelFormatter getCampos() {
		final Map<String, String> captions = new HashMap<String, String>();
		if (licenca != null && licenca.allows(Colibri.FUNCIONALIDADES.CAMPOS_ADICIONAIS)) {
			for (Campos campo : all(TABLES.campos, Campos.class)) {
				if (campo.getCodigo() != null && campo.getDescricao() != null && !campo.getDescricao().isEmpty())
					captions.put(campo.getCodigo().toLowerCase(), campo.getDescricao());
			}
		}
		return new ILabelFormatter() {
			@Override
			public String format(String name, String label) {
				String caption = captions.get(name.toLowerCase());
				if (caption == null && name.indexOf('_') > 0)
					caption = captions.get(name.substring(name.indexOf('_') + 1).toLowerCase());
				return caption == null ? label : caption;
			}
		};
	}

	/* ---------------------------------------------------------------- generic */

	/** Sets this manager on a record and on every record reachable from it. */
	<T> T manage(T object) {
		manage(object, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
		return object;
	}

	private void manage(Object object, java.util.Set<Object> visited) {
		if (object instanceof Collection) {
			for (Object element : (Collection<?>) object)
				manage(element, visited);
			return;
		}
		if (!(object instanceof DatabaseModel) || !visited.add(object))
			return;
		((DatabaseModel) object).setManager(this);
		((DatabaseModel) object).setDirty(false);
		for (Class<?> c = object.getClass(); c != DatabaseModel.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.getName().startsWith("jdo")
						|| !(DatabaseModel.class.isAssignableFrom(field.getType()) || Collection.class.isAssignableFrom(field.getType())))
					continue;
				try {
					field.setAccessible(true);
					// the field itself, not its getter: an unloaded field of a detached record is null
					manage(field.get(object), visited);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (RuntimeException e) {
					// a field the module system keeps closed: nothing to manage there
				}
			}
		}
	}

	private <T> T detach(PersistenceManager pm, T object, int depth) {
		pm.getFetchPlan().setMaxFetchDepth(depth);
		return manage(pm.detachCopy(object));
	}

	private <T> List<T> detach(PersistenceManager pm, Collection<T> objects, int depth) {
		pm.getFetchPlan().setMaxFetchDepth(depth);
		return manage(new ArrayList<T>(pm.detachCopyAll(objects)));
	}

	/** The record of a key, detached to the given depth; null when there is none. */
	<T> T load(Class<T> klass, Object key, int depth) {
		if (key == null || (key instanceof String && ((String) key).isEmpty()))
			return null;
		final PersistenceManager pm = pmf.getPersistenceManager();
		try {
			return detach(pm, pm.getObjectById(klass, key), depth);
		} catch (JDOObjectNotFoundException e) {
			return null;
		} finally {
			pm.close();
		}
	}

	private <T> T load(Class<T> klass, Object key) {
		return load(klass, key, FULL);
	}

	private boolean exists(Class<?> klass, Object key) {
		if (key == null || (key instanceof String && ((String) key).isEmpty()))
			return false;
		final PersistenceManager pm = pmf.getPersistenceManager();
		try {
			pm.getObjectById(klass, key);
			return true;
		} catch (JDOObjectNotFoundException e) {
			return false;
		} finally {
			pm.close();
		}
	}

	/**
	 * The first record of a JDOQL filter in an order, detached whole; null when there is none.
	 *
	 * @param parameters the filter's named parameters (p0, p1...), in order
	 */
	private <T> T first(Class<T> klass, String filter, String ordering, Object... parameters) {
		final PersistenceManager pm = pmf.getPersistenceManager();
		try {
			final Query<T> query = pm.newQuery(klass, filter);
			query.setNamedParameters(parameters(parameters));
			query.setOrdering(ordering);
			query.setRange(0, 1);
			final List<T> list = query.executeList();
			return list.isEmpty() ? null : detach(pm, list.get(0), FULL);
		} finally {
			pm.close();
		}
	}

	private static Map<String, Object> parameters(Object... values) {
		final Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < values.length; i++)
			map.put("p" + i, values[i]);
		return map;
	}

	/** The records of a query definition of any table (e.g. a report's). */
	public List<?> getCollection(QueryDefinition query) {
		return list(query.table.modelClass(), query);
	}

	/** The records of a query definition. */
	<T> List<T> list(Class<T> klass, QueryDefinition definition) {
		final PersistenceManager pm = pmf.getPersistenceManager();
		try {
			return detach(pm, definition.newQuery(pm, klass).executeList(), definition.getFetchDepth());
		} finally {
			pm.close();
		}
	}

	/** The records of a JDOQL filter (null = all) in the table's default order, detached to a depth. */
	<T> List<T> list(TABLES table, Class<T> klass, String filter, int depth, Object... parameters) {
		final PersistenceManager pm = pmf.getPersistenceManager();
		try {
			final QueryDefinition definition = new QueryDefinition(table);
			final Query<T> query = definition.newQuery(pm, klass);
			if (filter != null) {
				query.setFilter(filter);
				query.setNamedParameters(parameters(parameters));
			}
			return detach(pm, query.executeList(), depth);
		} finally {
			pm.close();
		}
	}

	private <T> List<T> all(TABLES table, Class<T> klass) {
		return list(table, klass, null, 2);
	}

	/**
	 * Stores a record (new or detached) in a transaction. The callbacks run first, inside it;
	 * one returning false cancels the store. A new record is detached once stored, and stays new (isEdited()).
	 */
	@SafeVarargs
	private final <T extends DatabaseModel> MessageList store(T model, MethodCallback<T>... callbacks) {
		return store(model, null, callbacks);
	}

	/**
	 * Stores a record, then runs {@code then} in the same transaction on the stored (attached)
	 * record: what it changes of the records the model refers to is not overwritten by their
	 * detached copies.
	 */
	@SafeVarargs
	private final <T extends DatabaseModel> MessageList store(T model, MethodCallback<T> then, MethodCallback<T>... callbacks) {
		final PersistenceManager pm = pmf.getPersistenceManager();
		final Transaction tx = pm.currentTransaction();
		try {
			pm.setDetachAllOnCommit(true);
			pm.getFetchPlan().setMaxFetchDepth(FULL);
			pm.getFetchPlan().setDetachmentOptions(FetchPlan.DETACH_LOAD_FIELDS);
			final boolean novo = !model.isEdited();
			tx.begin();
			if (callbacks != null) {
				for (MethodCallback<T> callback : callbacks) {
					if (callback != null && !callback.run(pm, model)) {
						tx.rollback();
						return new MessageList(LABELS.info_operacao_interrompida.toString());
					}
				}
			}
			final T stored = pm.makePersistent(model);
			if (then != null)
				then.run(pm, stored);
			tx.commit();
			manage(model);
			model.setNovo(novo);
			return new MessageList();
		} catch (Exception e) {
			return new MessageList(e);
		} finally {
			if (tx.isActive())
				tx.rollback();
			pm.close();
		}
	}

	/** Deletes the record of a key (with the lines it owns); the database refuses one still referred to. */
	private MessageList delete(Class<?> klass, Object key) {
		return delete(klass, key, null);
	}

	/**
	 * Deletes the record of a key after {@code before} has run on it in the same transaction; when it
	 * returns false the record stays (with what it changed).
	 */
	private <T> MessageList delete(Class<T> klass, Object key, MethodCallback<T> before) {
		final PersistenceManager pm = pmf.getPersistenceManager();
		final Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			final T model = pm.getObjectById(klass, key);
			if (before == null || before.run(pm, model))
				pm.deletePersistent(model);
			tx.commit();
			return new MessageList();
		} catch (Exception e) {
			return new MessageList(e);
		} finally {
			if (tx.isActive())
				tx.rollback();
			pm.close();
		}
	}

	/* ---------------------------------------------------------------- company, parameters, user */

	/** The company's record (number 0), read once per refresh. */
	public Empresa getEmpresa() {
		if (empresa == null)
			empresa = loadEmpresa(0);
		return empresa;
	}

	/** The company's record; a new one when the database has none yet. */
	public Empresa loadEmpresa(int numero) {
		final Empresa empresa = load(Empresa.class, String.valueOf(numero));
		return empresa != null ? empresa : new Empresa(this, numero);
	}

	public MessageList storeEmpresa(Empresa empresa) {
		final MessageList error = store(empresa);
		if (error.isEmpty())
			this.empresa = null;
		return error;
	}

	/** The company's parameters, read once per refresh. */
	public Parametros getParametros() {
		if (parametros == null)
			parametros = loadParametros(0);
		return parametros;
	}

	/** The parameters' record; a new one when the database has none yet. */
	public Parametros loadParametros(int id) {
		final Parametros parametros = load(Parametros.class, Integer.valueOf(id));
		return parametros != null ? parametros : new Parametros(this);
	}

	public MessageList storeParametros(Parametros parametros) {
		final MessageList error = store(parametros);
		if (error.isEmpty())
			this.parametros = null;
		return error;
	}

	/** The point of sale's parameters, read once per refresh. */
	public Parametrospos getParametrospos() {
		if (parametrospos == null)
			parametrospos = loadParametrospos(0);
		return parametrospos;
	}

	/** The point of sale's parameters' record; a new one when the database has none yet. */
	public Parametrospos loadParametrospos(int id) {
		final Parametrospos parametrospos = load(Parametrospos.class, Integer.valueOf(id));
		return parametrospos != null ? parametrospos : new Parametrospos(this);
	}

	public MessageList storeParametrospos(Parametrospos parametrospos) {
		final MessageList error = store(parametrospos);
		if (error.isEmpty())
			this.parametrospos = null;
		return error;
	}

	/* ---------------------------------------------------------------- article tables */

	public boolean existsArmazens(String codigo) {
		return exists(Armazens.class, codigo);
	}

	public Armazens loadArmazens(String codigo) {
		return load(Armazens.class, codigo);
	}

	public MessageList storeArmazens(Armazens model) {
		return store(model);
	}

	public MessageList deleteArmazens(String codigo) {
		return delete(Armazens.class, codigo);
	}

	public Collection<Armazens> getArmazensCollection(QueryDefinition query) {
		return list(Armazens.class, query);
	}

	public boolean existsArtigos(String codigo) {
		return exists(Artigos.class, codigo);
	}

	public Artigos loadArtigos(String codigo) {
		return load(Artigos.class, codigo);
	}

	/**
	 * @param full true for the whole record; false for its own fields, its lines and the records they
	 *        refer to (not their lines)
	 */
	public Artigos loadArtigos(String codigo, boolean full) {
		return load(Artigos.class, codigo, full ? FULL : 2);
	}

	/** The article before this code (by code); null at the first. */
	public Artigos loadArtigos$Previous(String codigo) {
		return first(Artigos.class, "codigo < :p0", "codigo descending", codigo);
	}

	/** The article after this code (by code); null at the last. */
	public Artigos loadArtigos$Next(String codigo) {
		return first(Artigos.class, "codigo > :p0", "codigo ascending", codigo);
	}

	/** Stores the article after the callbacks; its stock totals stay as the stock movements left them. */
	@SafeVarargs
	public final MessageList storeArtigos(Artigos model, MethodCallback<Artigos>... callbacks) {
		final MethodCallback<Artigos>[] all = Arrays.copyOf(callbacks, callbacks.length + 1);
		all[callbacks.length] = new MethodCallback<Artigos>() {
			@Override
			public boolean run(PersistenceManager pm, Artigos artigo) {
				if (artigo.isEdited()) {
					final Artigos stored = pm.getObjectById(Artigos.class, artigo.getCodigo());
					artigo.setEntradas(stored.getEntradas());
					artigo.setSaidas(stored.getSaidas());
					artigo.setStockreal(stored.getStockreal());
				}
				return true;
			}
		};
		return store(model, all);
	}

	public MessageList deleteArtigos(String codigo) {
		return delete(Artigos.class, codigo);
	}

	/** Every article, by code. */
	public List<Artigos> getArtigosCollection() {
		return all(TABLES.artigos, Artigos.class);
	}

	public Collection<Artigos> getArtigosCollection(QueryDefinition query) {
		return list(Artigos.class, query);
	}

	/** The stock lines of an article, per warehouse and serial number. */
	public List<Artigosexistencias> getArtigosexistenciasCollection(String artigo) {
		return list(TABLES.artigosexistencias, Artigosexistencias.class, "artigo.codigo == :p0", 1, artigo);
	}

	public Artigosprecos loadArtigosprecos(String key) {
		return load(Artigosprecos.class, key);
	}

	public Collection<Artigosmovimentos> getArtigosmovimentosCollection(QueryDefinition query) {
		return list(Artigosmovimentos.class, query);
	}

	public Artigosdocumentos loadArtigosdocumentos(String key) {
		return load(Artigosdocumentos.class, key);
	}

	/** The document of a type, series and number. */
	public Artigosdocumentos loadArtigosdocumentos(String tipodocumento, String serie, Integer numero) {
		return first(Artigosdocumentos.class, "tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento == :p2",
				"numerodocumento ascending", tipodocumento, serie, numero);
	}

	/** The document before this one in its type and series; null at the first. */
	public Artigosdocumentos loadArtigosdocumentos$Previous(String tipodocumento, String serie, Integer numero) {
		return first(Artigosdocumentos.class, "tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento < :p2",
				"numerodocumento descending", tipodocumento, serie, numero);
	}

	/** The document after this one in its type and series; null at the last. */
	public Artigosdocumentos loadArtigosdocumentos$Next(String tipodocumento, String serie, Integer numero) {
		return first(Artigosdocumentos.class, "tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento > :p2",
				"numerodocumento ascending", tipodocumento, serie, numero);
	}

	/** Stores the document and, in the same transaction once stored, its series' last number and its stock (see {@link #getStock}). */
	@SafeVarargs
	public final MessageList storeArtigosdocumentos(Artigosdocumentos model, MethodCallback<Artigosdocumentos>... callbacks) {
		return store(model, new MethodCallback<Artigosdocumentos>() {
			@Override
			public boolean run(PersistenceManager pm, Artigosdocumentos documento) {
				final Documentosseries serie = documento.getSeriedocumento();
				if (serie != null && (serie.getNumero() == null || serie.getNumero() < documento.getNumerodocumento()))
					serie.setNumero(documento.getNumerodocumento());
				final Stock stock = getStock(pm, documento.getTipodocumento(), serie, documento.getNumerodocumento()).remove();
				for (Artigosdocumentoslinhas linha : documento.getLinhasdocumento())
					stock.add(linha.getNumerolinha(), documento.getDatasistema(), null, linha.getArtigo(), linha.getArmazem(), null, linha.getQuantidade(), null);
				stock.close();
				return true;
			}
		}, callbacks);
	}

	/** Deletes the document and takes back its stock, in one transaction. */
	public MessageList deleteArtigosdocumentos(String key) {
		return delete(Artigosdocumentos.class, key, new MethodCallback<Artigosdocumentos>() {
			@Override
			public boolean run(PersistenceManager pm, Artigosdocumentos documento) {
				getStock(pm, documento.getTipodocumento(), documento.getSeriedocumento(), documento.getNumerodocumento()).remove().close();
				return true;
			}
		});
	}

	/**
	 * The stock rules of a document (article or entity document), inside the transaction that
	 * stores or deletes it: remove() takes back its movements, add(...) writes one line's, close()
	 * ends. A line with no warehouse counts in the parameters'.
	 */
	public Stock getStock(PersistenceManager pm, Documentostipos tipodocumento, Documentosseries seriedocumento, Integer numerodocumento) {
		return new Stock(pm, tipodocumento, seriedocumento, numerodocumento, getParametros().getArmazem());
	}

	public Collection<Artigosdocumentos> getArtigosdocumentosCollection(QueryDefinition query) {
		return list(Artigosdocumentos.class, query);
	}

	public boolean existsCodigosiva(String codigo) {
		return exists(Codigosiva.class, codigo);
	}

	public Codigosiva loadCodigosiva(String codigo) {
		return load(Codigosiva.class, codigo);
	}

	public MessageList storeCodigosiva(Codigosiva model) {
		return store(model);
	}

	public MessageList deleteCodigosiva(String codigo) {
		return delete(Codigosiva.class, codigo);
	}

	public Collection<Codigosiva> getCodigosivaCollection(QueryDefinition query) {
		return list(Codigosiva.class, query);
	}

	public boolean existsCores(String codigo) {
		return exists(Cores.class, codigo);
	}

	public Cores loadCores(String codigo) {
		return load(Cores.class, codigo);
	}

	public MessageList storeCores(Cores model) {
		return store(model);
	}

	public MessageList deleteCores(String codigo) {
		return delete(Cores.class, codigo);
	}

	public Collection<Cores> getCoresCollection(QueryDefinition query) {
		return list(Cores.class, query);
	}

	public boolean existsFamilias(String codigo) {
		return exists(Familias.class, codigo);
	}

	public Familias loadFamilias(String codigo) {
		return load(Familias.class, codigo);
	}

	public MessageList storeFamilias(Familias model) {
		return store(model);
	}

	public MessageList deleteFamilias(String codigo) {
		return delete(Familias.class, codigo);
	}

	public Collection<Familias> getFamiliasCollection(QueryDefinition query) {
		return list(Familias.class, query);
	}

	/** The families of a table (0 articles, 1 entities), by code. */
	public List<Familias> getFamiliasCollection(int tabela) {
		return list(TABLES.familias, Familias.class, "tabela == :p0", 1, Integer.valueOf(tabela));
	}

	public boolean existsGrupos(String codigo) {
		return exists(Grupos.class, codigo);
	}

	public Grupos loadGrupos(String codigo) {
		return load(Grupos.class, codigo);
	}

	public MessageList storeGrupos(Grupos model) {
		return store(model);
	}

	public MessageList deleteGrupos(String codigo) {
		return delete(Grupos.class, codigo);
	}

	public Collection<Grupos> getGruposCollection(QueryDefinition query) {
		return list(Grupos.class, query);
	}

	public boolean existsIsencoesiva(String codigo) {
		return exists(Isencoesiva.class, codigo);
	}

	public Isencoesiva loadIsencoesiva(String codigo) {
		return load(Isencoesiva.class, codigo);
	}

	public MessageList storeIsencoesiva(Isencoesiva model) {
		return store(model);
	}

	public MessageList deleteIsencoesiva(String codigo) {
		return delete(Isencoesiva.class, codigo);
	}

	public Collection<Isencoesiva> getIsencoesivaCollection(QueryDefinition query) {
		return list(Isencoesiva.class, query);
	}

	public boolean existsPrecarios(String codigo) {
		return exists(Precarios.class, codigo);
	}

	public Precarios loadPrecarios(String codigo) {
		return load(Precarios.class, codigo);
	}

	public MessageList storePrecarios(Precarios model) {
		return store(model);
	}

	public MessageList deletePrecarios(String codigo) {
		return delete(Precarios.class, codigo);
	}

	public Collection<Precarios> getPrecariosCollection(QueryDefinition query) {
		return list(Precarios.class, query);
	}

	public boolean existsRetencoes(String codigo) {
		return exists(Retencoes.class, codigo);
	}

	public Retencoes loadRetencoes(String codigo) {
		return load(Retencoes.class, codigo);
	}

	public MessageList storeRetencoes(Retencoes model) {
		return store(model);
	}

	public MessageList deleteRetencoes(String codigo) {
		return delete(Retencoes.class, codigo);
	}

	public Collection<Retencoes> getRetencoesCollection(QueryDefinition query) {
		return list(Retencoes.class, query);
	}

	public boolean existsTamanhos(String codigo) {
		return exists(Tamanhos.class, codigo);
	}

	public Tamanhos loadTamanhos(String codigo) {
		return load(Tamanhos.class, codigo);
	}

	public MessageList storeTamanhos(Tamanhos model) {
		return store(model);
	}

	public MessageList deleteTamanhos(String codigo) {
		return delete(Tamanhos.class, codigo);
	}

	public Collection<Tamanhos> getTamanhosCollection(QueryDefinition query) {
		return list(Tamanhos.class, query);
	}

	public boolean existsUnidadesmedida(String codigo) {
		return exists(Unidadesmedida.class, codigo);
	}

	public Unidadesmedida loadUnidadesmedida(String codigo) {
		return load(Unidadesmedida.class, codigo);
	}

	public MessageList storeUnidadesmedida(Unidadesmedida model) {
		return store(model);
	}

	public MessageList deleteUnidadesmedida(String codigo) {
		return delete(Unidadesmedida.class, codigo);
	}

	public Collection<Unidadesmedida> getUnidadesmedidaCollection(QueryDefinition query) {
		return list(Unidadesmedida.class, query);
	}

	/* ---------------------------------------------------------------- entity tables */

	/** True when the type already has an entity of that number. */
	public boolean existsEntidades(String tipoentidade, Integer numero) {
		return exists(Entidades.class, Entidades.generateKey(tipoentidade, numero));
	}

	public Entidades loadEntidades(String key) {
		return load(Entidades.class, key);
	}

	/** The entity of a type and number. */
	public Entidades loadEntidades(String tipoentidade, Integer numero) {
		return load(Entidades.class, Entidades.generateKey(tipoentidade, numero));
	}

	/**
	 * The first entity of a type with that tax number and state whose country (its first
	 * address's) is the one given; null when there is none.
	 */
	public Entidades loadEntidades(String tipoentidade, String pais, String nif, int estado) {
		for (Entidades entidade : list(TABLES.entidades, Entidades.class, "tipoentidade.codigo == :p0 && nif == :p1 && estado == :p2",
				FULL, tipoentidade, nif, Integer.valueOf(estado))) {
			if (entidade.getPais() != null && Objects.equals(entidade.getPais().getCodigo(), pais))
				return entidade;
		}
		return null;
	}

	/** The entity before this number in its type; null at the first. */
	public Entidades loadEntidades$Previous(String tipoentidade, Integer numero) {
		return first(Entidades.class, "tipoentidade.codigo == :p0 && numero < :p1", "numero descending", tipoentidade, numero);
	}

	/** The entity after this number in its type; null at the last. */
	public Entidades loadEntidades$Next(String tipoentidade, Integer numero) {
		return first(Entidades.class, "tipoentidade.codigo == :p0 && numero > :p1", "numero ascending", tipoentidade, numero);
	}

	@SafeVarargs
	public final MessageList storeEntidades(Entidades model, MethodCallback<Entidades>... callbacks) {
		return store(model, callbacks);
	}

	public MessageList deleteEntidades(String key) {
		return delete(Entidades.class, key);
	}

	public Collection<Entidades> getEntidadesCollection(QueryDefinition query) {
		return list(Entidades.class, query);
	}

	public Collection<Entidadesartigos> getEntidadesartigosCollection(QueryDefinition query) {
		return list(Entidadesartigos.class, query);
	}

	public Collection<Entidadesmovimentos> getEntidadesmovimentosCollection(QueryDefinition query) {
		return list(Entidadesmovimentos.class, query);
	}

	public Entidadesdocumentos loadEntidadesdocumentos(String key) {
		return load(Entidadesdocumentos.class, key);
	}

	/** The document of a type, series and number. */
	public Entidadesdocumentos loadEntidadesdocumentos(String tipodocumento, String serie, Integer numero) {
		return load(Entidadesdocumentos.class, Entidadesdocumentos.generateKey(tipodocumento, serie, numero));
	}

	/** The document before this one in its type and series; null at the first. */
	public Entidadesdocumentos loadEntidadesdocumentos$Previous(String tipodocumento, String serie, Integer numero) {
		return first(Entidadesdocumentos.class, "tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento < :p2",
				"numerodocumento descending", tipodocumento, serie, numero);
	}

	/** The document after this one in its type and series; null at the last. */
	public Entidadesdocumentos loadEntidadesdocumentos$Next(String tipodocumento, String serie, Integer numero) {
		return first(Entidadesdocumentos.class, "tipodocumento.codigo == :p0 && seriedocumento.serie == :p1 && numerodocumento > :p2",
				"numerodocumento ascending", tipodocumento, serie, numero);
	}

	/**
	 * Stores a document as store() does; after the callbacks, the document is numbered and signed,
	 * and once persistent writes its movements (Entidadesdocumentos.emitir) and stock (getStock), in the same transaction.
	 */
	@SafeVarargs
	public final MessageList storeEntidadesdocumentos(final Entidadesdocumentos model, MethodCallback<Entidadesdocumentos>... callbacks) {
		final Runnable[] movimentos = new Runnable[1];
		final MethodCallback<Entidadesdocumentos>[] all = Arrays.copyOf(callbacks, callbacks.length + 1);
		all[callbacks.length] = new MethodCallback<Entidadesdocumentos>() {
			@Override
			public boolean run(PersistenceManager pm, Entidadesdocumentos documento) {
				movimentos[0] = documento.emitir(pm);
				return true;
			}
		};
		return store(model, new MethodCallback<Entidadesdocumentos>() {
			@Override
			public boolean run(PersistenceManager pm, Entidadesdocumentos stored) {
				movimentos[0].run();
				final Stock stock = getStock(pm, model.getTipodocumento(), model.getSeriedocumento(), model.getNumerodocumento()).remove();
				for (Entidadesdocumentoslinhas linha : model.getLinhasdocumento())
					stock.add(linha.getNumerolinha(), model.getDatacriacao(), model.getEntidade(), linha.getArtigo(), null, null, linha.getQuantidade(), linha.getValorliquido());
				stock.close();
				return true;
			}
		}, all);
	}

	/** Deletes a document after taking back its movements; a signed one stays, cancelled. */
	public MessageList deleteEntidadesdocumentos(String key) {
		return delete(Entidadesdocumentos.class, key, new MethodCallback<Entidadesdocumentos>() {
			@Override
			public boolean run(PersistenceManager pm, Entidadesdocumentos documento) {
				final boolean anulado = documento.anular(pm);
				getStock(pm, documento.getTipodocumento(), documento.getSeriedocumento(), documento.getNumerodocumento()).remove().close();
				return !anulado;
			}
		});
	}

	public Collection<Entidadesdocumentos> getEntidadesdocumentosCollection(QueryDefinition query) {
		return list(Entidadesdocumentos.class, query);
	}

	/**
	 * Sends the document to the tax authority's web service. Its answer is kept as the document's
	 * next communication (Entidadesdocumentosatws); a document the service accepted is
	 * communicated (estadoenvio 2), a refused one stays as it was and the refusal is returned.
	 */
	public MessageList registerEntidadesdocumentos(String key) {
		final Entidadesdocumentos documento = load(Entidadesdocumentos.class, key);
		if (documento == null)
			return new MessageList(LABELS.entidadesdocumentos_numerodocumento + " " + key + ": " + LABELS.erro_campo_invalido);
		String mensagem;
		final MessageList error = new MessageList();
		try {
			mensagem = new ATDocumento(this, documento).register();
			documento.setEstadoenvio(2);
		} catch (IOException e) {
			mensagem = e.getMessage();
			error.add(documento.getKey() + ": " + mensagem);
		}
		final Entidadesdocumentosatws atws = new Entidadesdocumentosatws(documento,
				list(TABLES.entidadesdocumentosatws, Entidadesdocumentosatws.class, "documento.key == :p0", 1, key).size() + 1, mensagem);
		@SuppressWarnings("unchecked")
		final MethodCallback<Entidadesdocumentos>[] callbacks = new MethodCallback[] {new MethodCallback<Entidadesdocumentos>() {
			@Override
			public boolean run(PersistenceManager pm, Entidadesdocumentos model) {
				pm.makePersistent(atws);
				return true;
			}
		}};
		final MessageList stored = store(documento, callbacks);
		return stored.isEmpty() ? error : stored;
	}

	public Collection<Entidadesdocumentoslinhas> getEntidadesdocumentoslinhasCollection(QueryDefinition query) {
		return list(Entidadesdocumentoslinhas.class, query);
	}

	public Collection<Entidadesdocumentosatws> getEntidadesdocumentosatwsCollection(QueryDefinition query) {
		return list(Entidadesdocumentosatws.class, query);
	}

	/** The last communication of a document to the tax authority; null when it was never sent. */
	public Entidadesdocumentosatws loadEntidadesdocumentosatws$Last(String documento) {
		return first(Entidadesdocumentosatws.class, "documento.key == :p0", "numerolinha descending", documento);
	}

	public boolean existsEntidadestipos(String codigo) {
		return exists(Entidadestipos.class, codigo);
	}

	public Entidadestipos loadEntidadestipos(String codigo) {
		return load(Entidadestipos.class, codigo);
	}

	public MessageList storeEntidadestipos(Entidadestipos model) {
		return store(model);
	}

	public MessageList deleteEntidadestipos(String codigo) {
		return delete(Entidadestipos.class, codigo);
	}

	/** Every entity type, by code. */
	public List<Entidadestipos> getEntidadestiposCollection() {
		return all(TABLES.entidadestipos, Entidadestipos.class);
	}

	public Collection<Entidadestipos> getEntidadestiposCollection(QueryDefinition query) {
		return list(Entidadestipos.class, query);
	}

	public boolean existsCodigospostais(String codigo) {
		return exists(Codigospostais.class, codigo);
	}

	public Codigospostais loadCodigospostais(String codigo) {
		return load(Codigospostais.class, codigo);
	}

	public MessageList storeCodigospostais(Codigospostais model) {
		return store(model);
	}

	public MessageList deleteCodigospostais(String codigo) {
		return delete(Codigospostais.class, codigo);
	}

	public Collection<Codigospostais> getCodigospostaisCollection(QueryDefinition query) {
		return list(Codigospostais.class, query);
	}

	public boolean existsCondicoesentrega(String codigo) {
		return exists(Condicoesentrega.class, codigo);
	}

	public Condicoesentrega loadCondicoesentrega(String codigo) {
		return load(Condicoesentrega.class, codigo);
	}

	public MessageList storeCondicoesentrega(Condicoesentrega model) {
		return store(model);
	}

	public MessageList deleteCondicoesentrega(String codigo) {
		return delete(Condicoesentrega.class, codigo);
	}

	public Collection<Condicoesentrega> getCondicoesentregaCollection(QueryDefinition query) {
		return list(Condicoesentrega.class, query);
	}

	public boolean existsCondicoespagamento(String codigo) {
		return exists(Condicoespagamento.class, codigo);
	}

	public Condicoespagamento loadCondicoespagamento(String codigo) {
		return load(Condicoespagamento.class, codigo);
	}

	public MessageList storeCondicoespagamento(Condicoespagamento model) {
		return store(model);
	}

	public MessageList deleteCondicoespagamento(String codigo) {
		return delete(Condicoespagamento.class, codigo);
	}

	public Collection<Condicoespagamento> getCondicoespagamentoCollection(QueryDefinition query) {
		return list(Condicoespagamento.class, query);
	}

	public boolean existsMetodospagamento(String codigo) {
		return exists(Metodospagamento.class, codigo);
	}

	public Metodospagamento loadMetodospagamento(String codigo) {
		return load(Metodospagamento.class, codigo);
	}

	public MessageList storeMetodospagamento(Metodospagamento model) {
		return store(model);
	}

	public MessageList deleteMetodospagamento(String codigo) {
		return delete(Metodospagamento.class, codigo);
	}

	public Collection<Metodospagamento> getMetodospagamentoCollection(QueryDefinition query) {
		return list(Metodospagamento.class, query);
	}

	/** Every payment method, by code. */
	public List<Metodospagamento> getMetodospagamentoCollection() {
		return all(TABLES.metodospagamento, Metodospagamento.class);
	}

	public boolean existsMetodostransporte(String codigo) {
		return exists(Metodostransporte.class, codigo);
	}

	public Metodostransporte loadMetodostransporte(String codigo) {
		return load(Metodostransporte.class, codigo);
	}

	public MessageList storeMetodostransporte(Metodostransporte model) {
		return store(model);
	}

	public MessageList deleteMetodostransporte(String codigo) {
		return delete(Metodostransporte.class, codigo);
	}

	public Collection<Metodostransporte> getMetodostransporteCollection(QueryDefinition query) {
		return list(Metodostransporte.class, query);
	}

	public boolean existsPaises(String codigo) {
		return exists(Paises.class, codigo);
	}

	public Paises loadPaises(String codigo) {
		return load(Paises.class, codigo);
	}

	public MessageList storePaises(Paises model) {
		return store(model);
	}

	public MessageList deletePaises(String codigo) {
		return delete(Paises.class, codigo);
	}

	public Collection<Paises> getPaisesCollection(QueryDefinition query) {
		return list(Paises.class, query);
	}

	public boolean existsTiposmorada(String codigo) {
		return exists(Tiposmorada.class, codigo);
	}

	public Tiposmorada loadTiposmorada(String codigo) {
		return load(Tiposmorada.class, codigo);
	}

	public MessageList storeTiposmorada(Tiposmorada model) {
		return store(model);
	}

	public MessageList deleteTiposmorada(String codigo) {
		return delete(Tiposmorada.class, codigo);
	}

	public Collection<Tiposmorada> getTiposmoradaCollection(QueryDefinition query) {
		return list(Tiposmorada.class, query);
	}

	/* ---------------------------------------------------------------- company and bank tables */

	public boolean existsContasbancarias(String codigo) {
		return exists(Contasbancarias.class, codigo);
	}

	public Contasbancarias loadContasbancarias(String codigo) {
		return load(Contasbancarias.class, codigo);
	}

	public MessageList storeContasbancarias(Contasbancarias model) {
		return store(model);
	}

	public MessageList deleteContasbancarias(String codigo) {
		return delete(Contasbancarias.class, codigo);
	}

	public Collection<Contasbancarias> getContasbancariasCollection(QueryDefinition query) {
		return list(Contasbancarias.class, query);
	}

	public boolean existsMoedas(String codigo) {
		return exists(Moedas.class, codigo);
	}

	public Moedas loadMoedas(String codigo) {
		return load(Moedas.class, codigo);
	}

	public MessageList storeMoedas(Moedas model) {
		return store(model);
	}

	public MessageList deleteMoedas(String codigo) {
		return delete(Moedas.class, codigo);
	}

	public Collection<Moedas> getMoedasCollection(QueryDefinition query) {
		return list(Moedas.class, query);
	}

	public boolean existsTiposmovimento(String codigo) {
		return exists(Tiposmovimento.class, codigo);
	}

	public Tiposmovimento loadTiposmovimento(String codigo) {
		return load(Tiposmovimento.class, codigo);
	}

	public MessageList storeTiposmovimento(Tiposmovimento model) {
		return store(model);
	}

	public MessageList deleteTiposmovimento(String codigo) {
		return delete(Tiposmovimento.class, codigo);
	}

	public Collection<Tiposmovimento> getTiposmovimentoCollection(QueryDefinition query) {
		return list(Tiposmovimento.class, query);
	}

	public boolean existsVendedores(String codigo) {
		return exists(Vendedores.class, codigo);
	}

	public Vendedores loadVendedores(String codigo) {
		return load(Vendedores.class, codigo);
	}

	public MessageList storeVendedores(Vendedores model) {
		return store(model);
	}

	public MessageList deleteVendedores(String codigo) {
		return delete(Vendedores.class, codigo);
	}

	public Collection<Vendedores> getVendedoresCollection(QueryDefinition query) {
		return list(Vendedores.class, query);
	}

	public boolean existsViaturas(String codigo) {
		return exists(Viaturas.class, codigo);
	}

	public Viaturas loadViaturas(String codigo) {
		return load(Viaturas.class, codigo);
	}

	public MessageList storeViaturas(Viaturas model) {
		return store(model);
	}

	public MessageList deleteViaturas(String codigo) {
		return delete(Viaturas.class, codigo);
	}

	public Collection<Viaturas> getViaturasCollection(QueryDefinition query) {
		return list(Viaturas.class, query);
	}

	/* ---------------------------------------------------------------- configuration tables */

	public boolean existsCampos(String codigo) {
		return exists(Campos.class, codigo);
	}

	public Campos loadCampos(String codigo) {
		return load(Campos.class, codigo);
	}

	public MessageList storeCampos(Campos model) {
		return store(model);
	}

	public MessageList deleteCampos(String codigo) {
		return delete(Campos.class, codigo);
	}

	public Collection<Campos> getCamposCollection(QueryDefinition query) {
		return list(Campos.class, query);
	}

	public boolean existsDocumentostipos(String codigo) {
		return exists(Documentostipos.class, codigo);
	}

	public Documentostipos loadDocumentostipos(String codigo) {
		return load(Documentostipos.class, codigo);
	}

	@SafeVarargs
	public final MessageList storeDocumentostipos(Documentostipos model, MethodCallback<Documentostipos>... callbacks) {
		return store(model, callbacks);
	}

	public MessageList deleteDocumentostipos(String codigo) {
		return delete(Documentostipos.class, codigo);
	}

	public Collection<Documentostipos> getDocumentostiposCollection(QueryDefinition query) {
		return list(Documentostipos.class, query);
	}

	/** Registers a stored document series with the tax authority and keeps the validation code it gave. */
	public MessageList registerDocumentosseries(String key) {
		final Documentosseries serie = load(Documentosseries.class, key);
		if (serie == null)
			return new MessageList(LABELS.documentosseries_serie + " " + key + ": " + LABELS.erro_campo_invalido);
		try {
			serie.setCodigovalidacao(serie.service().register());
		} catch (IOException e) {
			return new MessageList(LABELS.documentosseries_serie + " " + serie.getSerie() + ": " + e.getMessage());
		}
		return store(serie);
	}

	public boolean existsLayouts(String codigo) {
		return exists(Layouts.class, codigo);
	}

	public Layouts loadLayouts(String codigo) {
		return load(Layouts.class, codigo);
	}

	public MessageList storeLayouts(Layouts model) {
		return store(model);
	}

	public MessageList deleteLayouts(String codigo) {
		return delete(Layouts.class, codigo);
	}

	public Collection<Layouts> getLayoutsCollection(QueryDefinition query) {
		return list(Layouts.class, query);
	}

	/** The layouts of a table (Layouts' tabela index), by code. */
	public List<Layouts> getLayoutsCollection(int tabela) {
		return list(TABLES.layouts, Layouts.class, "tabela == :p0", 1, Integer.valueOf(tabela));
	}

	public boolean existsPesquisas(String codigo) {
		return exists(Pesquisas.class, codigo);
	}

	public Pesquisas loadPesquisas(String codigo) {
		return load(Pesquisas.class, codigo);
	}

	public MessageList storePesquisas(Pesquisas model) {
		return store(model);
	}

	public MessageList deletePesquisas(String codigo) {
		return delete(Pesquisas.class, codigo);
	}

	public Collection<Pesquisas> getPesquisasCollection(QueryDefinition query) {
		return list(Pesquisas.class, query);
	}

	public boolean existsTemplates(String codigo) {
		return exists(Templates.class, codigo);
	}

	public Templates loadTemplates(String codigo) {
		return load(Templates.class, codigo);
	}

	/**
	 * @param full true for the whole record; false for its own fields and the records it refers to
	 */
	public Templates loadTemplates(String codigo, boolean full) {
		return load(Templates.class, codigo, full ? FULL : 1);
	}

	public MessageList storeTemplates(Templates model) {
		return store(model);
	}

	public MessageList deleteTemplates(String codigo) {
		return delete(Templates.class, codigo);
	}

	public Collection<Templates> getTemplatesCollection(QueryDefinition query) {
		return list(Templates.class, query);
	}

	/** The templates of a table (Templates' tabela index), by code. */
	public List<Templates> getTemplatesCollection(int tabela) {
		return list(TABLES.templates, Templates.class, "tabela == :p0", 1, Integer.valueOf(tabela));
	}

	public boolean existsUtilizadores(String user) {
		return exists(Utilizadores.class, user);
	}

	public Utilizadores loadUtilizadores(String user) {
		return load(Utilizadores.class, user);
	}

	public MessageList storeUtilizadores(Utilizadores model) {
		return store(model);
	}

	public MessageList deleteUtilizadores(String user) {
		return delete(Utilizadores.class, user);
	}

	public Collection<Utilizadores> getUtilizadoresCollection(QueryDefinition query) {
		return list(Utilizadores.class, query);
	}

	public MessageList storeUtilizadoreslogs(Utilizadoreslogs model) {
		return store(model);
	}

	public MessageList deleteUtilizadoreslogs(String key) {
		return delete(Utilizadoreslogs.class, key);
	}

	public Collection<Utilizadoreslogs> getUtilizadoreslogsCollection(QueryDefinition query) {
		return list(Utilizadoreslogs.class, query);
	}

	/** The session user's own filter of a search; null when he kept none. */
	public String loadUtilizadoresfiltros(String pesquisa) {
		return utilizador == null ? null : new UtilizadoresfiltrosTable(parameters).load(utilizador.getUser(), pesquisa);
	}

	/** Keeps the search's filter as the session user's own. */
	public void storeUtilizadoresfiltros(Pesquisas pesquisa) {
		if (utilizador != null)
			new UtilizadoresfiltrosTable(parameters).store(utilizador.getUser(), pesquisa.getCodigo(), pesquisa.getFiltroToText());
	}

	/**
	 * The session user's icon of a branch of the main tree (of a type of entity or document
	 * when given); a new, blank one when he has none.
	 */
	public Utilizadoresicones getUtilizadoresicones(TreeGroupModel.GROUPS group, TreeBranchModel.BRANCHES branch) {
		return getUtilizadoresicones(group.name() + ":" + branch.name());
	}

	public Utilizadoresicones getUtilizadoresicones(TreeGroupModel.GROUPS group, TreeBranchModel.BRANCHES branch, Documentostipos tipodocumento) {
		return getUtilizadoresicones(group.name() + ":" + branch.name() + ":" + tipodocumento.getCodigo());
	}

	public Utilizadoresicones getUtilizadoresicones(TreeGroupModel.GROUPS group, TreeBranchModel.BRANCHES branch, Entidadestipos tipoentidade) {
		return getUtilizadoresicones(group.name() + ":" + branch.name() + ":" + tipoentidade.getCodigo());
	}

	/** The icon <user>:<group>:<branch>[:<code>]. */
	private Utilizadoresicones getUtilizadoresicones(String node) {
		final String key = (utilizador == null ? "" : utilizador.getUser()) + ":" + node;
		final Utilizadoresicones icone = load(Utilizadoresicones.class, key);
		return icone != null ? icone : new Utilizadoresicones(this, key);
	}

}
