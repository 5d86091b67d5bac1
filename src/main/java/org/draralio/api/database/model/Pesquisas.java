package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.ILayoutModel;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.mapper.TableLayoutArray;

/**
 * Saved search (pesquisa) of a list: the table it searches (tabela, an index of TABELAS) and its
 * filter (filtro, FilterMap text). Each user may keep his own version of the filter.
 */
@PersistenceCapable(detachable = "true")
public class Pesquisas extends DatabaseModel implements ILayoutModel {

	/** The tables a search can be made for, in the order of FIELDS.pesquisas_tabela.values. */
	private static final TABLES[] TABELAS = { TABLES.artigos, TABLES.artigosmovimentos, TABLES.artigosdocumentos,
			TABLES.entidades, TABLES.entidadesmovimentos, TABLES.entidadesdocumentos };

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tabela;
	@Column(jdbcType = "CLOB")
	private String filtro = "";

	/** For JDO. */
	protected Pesquisas() {
	}

	/** A new search of the table with this index. */
	public Pesquisas(DatabaseManager manager, int tabela) {
		super(manager);
		this.codigo = "";
		this.tabela = tabela;
	}

	/** Any search may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this search, with the code cleared. */
	public Pesquisas cloneCopy() {
		final Pesquisas copy = copyTo(new Pesquisas());
		copy.setCodigo("");
		return copy;
	}

	/**
	 * This search as the session's user last saved it: a copy with the same code, holding the user's
	 * own filter when he saved one.
	 */
	public Pesquisas userCopy() {
		final Pesquisas copy = copyTo(new Pesquisas());
		final String userFiltro = getManager().loadUtilizadoresfiltros(codigo);
		if (userFiltro != null) {
			copy.setFiltro(userFiltro);
		}
		return copy;
	}

	/** This search, as the user saved it, for the lines pasted into a document (the lines tab's search). */
	public Pesquisas userCopy(Entidadesdocumentos.Paste paste) {
		return userCopy();
	}

	/** The table this search applies to. */
	@Override
	public TABLES table() {
		return TABELAS[tabela];
	}

	/** The fields the filter has rules for, in order. */
	@Override
	public TableLayoutArray getLayoutArray() {
		return new TableLayoutArray(getFiltroToMap().keySet().toArray(new TableFieldKey[0]));
	}

	/** Every field of the table (callers exclude the chosen ones). */
	public TableLayout createLayout() {
		return new TableLayout(table(), table().map.keySet());
	}

	/** The filter text ("" when there is none). */
	public String getFiltroToText() {
		return filtro == null ? "" : filtro;
	}

	/** The filter of this search. */
	public FilterMap getFiltroToMap() {
		return new FilterMap(table(), getFiltroToText());
	}

	public void setFiltro(FilterMap map) {
		setFiltro(map.toString());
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

	/** The filter as FilterMap text. */
	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		final String oldValue = this.filtro;
		this.filtro = filtro;
		firePropertyChange("filtro", oldValue, filtro);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof Pesquisas && codigo != null && !codigo.isEmpty() && codigo.equals(((Pesquisas) obj).codigo);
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
