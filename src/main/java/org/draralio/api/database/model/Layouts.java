package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.ILayoutModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.mapper.TableLayoutArray;

/**
 * Column layout (layout) of a list: the table it applies to (tabela, an index of TABELAS) and the
 * chosen fields in order (layout, TableLayoutArray text).
 */
@PersistenceCapable(detachable = "true")
public class Layouts extends DatabaseModel implements ILayoutModel {

	/** The tables a layout can be made for, in the order of FIELDS.layouts_tabela.values. */
	private static final TABLES[] TABELAS = { TABLES.artigos, TABLES.artigosmovimentos, TABLES.artigosdocumentos,
			TABLES.artigosdocumentoslinhas, TABLES.entidades, TABLES.entidadesmovimentos, TABLES.entidadesdocumentos,
			TABLES.entidadesdocumentoslinhas };

	/** Layouts the program uses as they are, without a record. */
	public enum RECORDS {
		/** The documents communicated to the tax authority. */
		entidadesdocumentos_listagem_comunicacao(new TableFieldKey(FIELDS.entidadesdocumentos_documentcode),
				new TableFieldKey(FIELDS.entidadesdocumentos_datacriacao), new TableFieldKey(FIELDS.entidadesdocumentos_nome),
				new TableFieldKey(FIELDS.entidadesdocumentos_nif), new TableFieldKey(FIELDS.entidadesdocumentos_total),
				new TableFieldKey(FIELDS.entidadesdocumentos_estadoenvio));

		public final TableLayoutArray array;

		RECORDS(TableFieldKey... keys) {
			this.array = new TableLayoutArray(keys);
		}
	}

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tabela = 0;
	@Column(jdbcType = "CLOB")
	private String layout = "";

	/** For JDO. */
	protected Layouts() {
	}

	public Layouts(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
	}

	/** Any layout may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this layout, with the code cleared. */
	public Layouts cloneCopy() {
		final Layouts copy = copyTo(new Layouts());
		copy.setCodigo("");
		return copy;
	}

	/** The table of this layout. */
	@Override
	public TABLES table() {
		return TABELAS[tabela];
	}

	/** The chosen fields, in order. */
	@Override
	public TableLayoutArray getLayoutArray() {
		return TableLayoutArray.valueOf(layout);
	}

	/** Every field of the table (callers exclude the chosen ones). */
	public TableLayout createLayout() {
		return new TableLayout(table(), table().map.keySet());
	}

	public void setLayout(TableLayoutArray array) {
		setLayout(array.toString());
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		final String oldValue = this.codigo;
		this.codigo = codigo;
		firePropertyChange("codigo", oldValue, codigo);
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		final String oldValue = this.descricao;
		this.descricao = descricao;
		firePropertyChange("descricao", oldValue, descricao);
	}

	public Integer getTabela() {
		return tabela;
	}

	public void setTabela(Integer tabela) {
		final Integer oldValue = this.tabela;
		this.tabela = tabela;
		firePropertyChange("tabela", oldValue, tabela);
	}

	/** The chosen fields as TableLayoutArray text. */
	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		final String oldValue = this.layout;
		this.layout = layout;
		firePropertyChange("layout", oldValue, layout);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof Layouts && codigo != null && !codigo.isEmpty() && codigo.equals(((Layouts) obj).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}
