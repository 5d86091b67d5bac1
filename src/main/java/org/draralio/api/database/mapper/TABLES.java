package org.draralio.api.database.mapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.model.Utilizadores;

/**
 * The tables of the company database; each is stored by the model class of the same name with
 * the first letter in upper case (artigos by model.Artigos).
 */
public enum TABLES {

	armazens,
	artigos,
	artigoscomposicao,
	artigosdocumentos,
	artigosdocumentoslinhas,
	artigosexistencias,
	artigosmovimentos,
	artigosprecos,
	artigosunidades,
	campos,
	codigosiva,
	codigospostais,
	condicoesentrega,
	condicoespagamento,
	contasbancarias,
	cores,
	documentosseries,
	documentostipos,
	empresa,
	entidades,
	entidadesartigos,
	entidadesdocumentos,
	entidadesdocumentosatws,
	entidadesdocumentosentregas,
	entidadesdocumentosivas,
	entidadesdocumentoslinhas,
	entidadesmoradas,
	entidadesmovimentos,
	entidadestipos,
	familias,
	grupos,
	isencoesiva,
	layouts,
	metodospagamento,
	metodostransporte,
	moedas,
	moedascambios,
	paises,
	parametros,
	parametrospos,
	pesquisas,
	precarios,
	retencoes,
	tamanhos,
	templates,
	tiposmorada,
	tiposmovimento,
	unidadesmedida,
	utilizadores,
	utilizadoresicones,
	utilizadoreslogs,
	vendedores,
	viaturas;

	/** The package of the model classes. */
	public static final String MODEL_PACKAGE = "org.draralio.api.database.model";

	public final FieldLabel label;
	/** The columns of the table's lists. */
	public final TableMap map;

	private Class<? extends DatabaseModel> modelClass;
	private String keyProperty;

	TABLES() {
		this.label = new FieldLabel(name(), name(), null);
		this.map = new TableMap(this);
	}

	/** The model class that stores the table's records (loaded, not initialised). */
	public synchronized Class<? extends DatabaseModel> modelClass() {
		if (modelClass == null) {
			final String name = MODEL_PACKAGE + "." + Character.toUpperCase(name().charAt(0)) + name().substring(1);
			try {
				modelClass = Class.forName(name, false, TABLES.class.getClassLoader()).asSubclass(DatabaseModel.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("No model class for table " + name(), e);
			}
		}
		return modelClass;
	}

	/** The model's primary key property (codigo, key, user or id). */
	public synchronized String keyProperty() {
		if (keyProperty == null) {
			for (Class<?> c = modelClass(); c != null && c != DatabaseModel.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(PrimaryKey.class)) {
						keyProperty = field.getName();
						return keyProperty;
					}
				}
			}
			throw new IllegalStateException("No primary key in " + modelClass().getName());
		}
		return keyProperty;
	}

	/**
	 * The default order of the table's records: documents by type, series and number, entities
	 * by type and number, lines by their number, the others by their key.
	 */
	public List<TableFieldKey> order() {
		final List<TableFieldKey> order = new ArrayList<TableFieldKey>();
		switch (this) {
		case entidades:
			order.add(new TableFieldKey(FIELDS.entidades_tipoentidade, FIELDS.entidadestipos_codigo));
			order.add(new TableFieldKey(FIELDS.entidades_numero));
			return order;
		case entidadesdocumentos:
			order.add(new TableFieldKey(FIELDS.entidadesdocumentos_tipodocumento, FIELDS.documentostipos_codigo));
			order.add(new TableFieldKey(FIELDS.entidadesdocumentos_seriedocumento, FIELDS.documentosseries_serie));
			order.add(new TableFieldKey(FIELDS.entidadesdocumentos_numerodocumento));
			return order;
		case artigosdocumentos:
			order.add(new TableFieldKey(FIELDS.artigosdocumentos_tipodocumento, FIELDS.documentostipos_codigo));
			order.add(new TableFieldKey(FIELDS.artigosdocumentos_seriedocumento, FIELDS.documentosseries_serie));
			order.add(new TableFieldKey(FIELDS.artigosdocumentos_numerodocumento));
			return order;
		default:
			for (FIELDS field : FIELDS.values()) {
				if (field.table == this && field.name.equals("numerolinha")) {
					order.add(new TableFieldKey(field));
					return order;
				}
			}
			final TableFieldKey key = map.getKey();
			if (key != null)
				order.add(key);
			return order;
		}
	}

	/**
	 * True when the table is kept from the user: the users' table is only for managers (and the
	 * built-in support user).
	 */
	public boolean canRemove(String user) {
		if (this != utilizadores)
			return false;
		final Utilizadores utilizador = org.draralio.api.database.ColibriDatabase.getManager().loadUtilizadores(user);
		return utilizador == null || !(utilizador.isGestor() || utilizador.isColibri());
	}

}
