package org.draralio.api.database.model;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.ILayoutModel;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.mapper.TableLayoutArray;

/**
 * Report template (template): the table it reports on (tabela, an index of TABELAS), its type
 * (tipo: 0 without a column layout, otherwise a listing of the chosen fields), the chosen fields
 * (layout, TableLayoutArray text), its filter (filtro, FilterMap text) and the report design file
 * (ficheiro).
 */
@PersistenceCapable(detachable = "true")
public class Templates extends DatabaseModel implements ILayoutModel {

	/** The tables a template can be made for, in the order of FIELDS.templates_tabela.values. */
	private static final TABLES[] TABELAS = { TABLES.artigos, TABLES.artigosmovimentos, TABLES.artigosdocumentos,
			TABLES.entidades, TABLES.entidadesmovimentos, TABLES.entidadesdocumentos };

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tabela = 0;
	private Integer tipo = 0;
	@Column(jdbcType = "CLOB")
	private String layout = "";
	@Column(jdbcType = "CLOB")
	private String filtro = "";
	@Persistent(defaultFetchGroup = "true")
	private byte[] ficheiro;

	/** For JDO. */
	protected Templates() {
	}

	public Templates(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
	}

	/** Any template may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this template without its code and design file. */
	public Templates cleanCopy() {
		final Templates copy = copyTo(new Templates());
		copy.setCodigo("");
		copy.setFicheiro(null);
		return copy;
	}

	public boolean isTipo(int tipo) {
		return this.tipo != null && this.tipo.intValue() == tipo;
	}

	/** A template of type 0 needs no fields; the others 1 to 99. */
	public boolean isLayoutValid() {
		final int size = getLayoutArray().size();
		return isTipo(0) || (size > 0 && size < 100);
	}

	/** The table this template reports on. */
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

	/** The filter of this template. */
	public FilterMap getFiltroToMap() {
		return new FilterMap(table(), filtro == null ? "" : filtro);
	}

	public void setFiltro(FilterMap map) {
		setFiltro(map.toString());
	}

	/** The filter as FilterMap text. */
	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		final String oldValue = this.filtro;
		this.filtro = filtro;
		firePropertyChange("filtro", oldValue, filtro);
	}

	/** The design file as text (UTF-8); "" when there is none. */
	public String getFicheiroToText() {
		return ficheiro == null ? "" : new String(ficheiro, StandardCharsets.UTF_8);
	}

	/** The report design file. */
	public byte[] getFicheiro() {
		return ficheiro;
	}

	public void setFicheiro(byte[] ficheiro) {
		final byte[] oldValue = this.ficheiro;
		this.ficheiro = ficheiro;
		firePropertyChange("ficheiro", oldValue, ficheiro);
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

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		final Integer oldValue = this.tipo;
		this.tipo = tipo;
		firePropertyChange("tipo", oldValue, tipo);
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
		return obj instanceof Templates && codigo != null && !codigo.isEmpty() && codigo.equals(((Templates) obj).codigo);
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
