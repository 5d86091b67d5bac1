package org.draralio.api.database.mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The default columns of the tables' lists. A table without its own constant here shows its
 * fields in order: the values, and the code of each related record (not the notes and other long
 * texts kept whole, images, passwords nor the internal keys).
 */
public enum LAYOUTS {

	documentostipos(k(FIELDS.documentostipos_codigo), k(FIELDS.documentostipos_descricao), k(FIELDS.documentostipos_tabela),
			k(FIELDS.documentostipos_tipoentidade, FIELDS.entidadestipos_codigo), k(FIELDS.documentostipos_tipodocumento),
			k(FIELDS.documentostipos_tipodocumentosaft), k(FIELDS.documentostipos_estado)),
	contasbancarias(k(FIELDS.contasbancarias_codigo), k(FIELDS.contasbancarias_nomebanco), k(FIELDS.contasbancarias_iban),
			k(FIELDS.contasbancarias_titular), k(FIELDS.contasbancarias_saldo)),
	entidadesdocumentosatws(k(FIELDS.entidadesdocumentosatws_numerolinha), k(FIELDS.entidadesdocumentosatws_datasistema),
			k(FIELDS.entidadesdocumentosatws_estadoenvio), k(FIELDS.entidadesdocumentosatws_mensagem)),
	entidades(k(FIELDS.entidades_numero), k(FIELDS.entidades_nome), k(FIELDS.entidades_nif), k(FIELDS.entidades_telefone),
			k(FIELDS.entidades_email), k(FIELDS.entidades_saldoreal)),
	utilizadoreslogs(k(FIELDS.utilizadoreslogs_data), k(FIELDS.utilizadoreslogs_hora), k(FIELDS.utilizadoreslogs_user, FIELDS.utilizadores_user));

	public final List<TableFieldKey> keys;

	LAYOUTS(TableFieldKey... keys) {
		this.keys = Arrays.asList(keys);
	}

	private static TableFieldKey k(FIELDS... fields) {
		return new TableFieldKey(fields);
	}

	/** The default columns of a table's list. */
	public static Collection<TableFieldKey> getLayout(TABLES table) {
		for (LAYOUTS layout : values()) {
			if (layout.name().equals(table.name()))
				return new ArrayList<TableFieldKey>(layout.keys);
		}
		final List<TableFieldKey> keys = new ArrayList<TableFieldKey>();
		for (FIELDS field : FIELDS.values()) {
			if (field.table != table || field.isCollection() || field.type == FieldType.BINARY
					|| (field.type == FieldType.LONGSTRING && !field.name.equals("morada")) || field.name.equals("password")
					|| field.name.equals("key"))
				continue;
			if (field.relation() == null) {
				keys.add(k(field));
			} else {
				final TableFieldKey key = field.relation().map.getKey();
				if (key != null && !key.field().name.equals("key"))
					keys.add(k(field, key.field()));
			}
		}
		return keys;
	}

}
