/*
 * Edits the lines table in place and keeps the document in step with it. After each insert or
 * removal, the resulting collection becomes the document's lines and the table is refreshed; after
 * an insert, keyboard editing also moves into the line. When the article code cell is edited on a
 * line with no article, the typed value is stored as the article barcode.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas;

import java.util.Collection;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Artigosdocumentoslinhas;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

public class ArtigosEmissaoTab1TableEditor extends TableEditor<Artigosdocumentoslinhas> {

	private final ArtigosEmissaoTab1 tab;
	
	/**
	 * Maps a column to its field path so a property name can be matched through TableFieldKey.
	 */
	@Deprecated
	private enum COLUMNS {
		artigo_codigo(FIELDS.artigosdocumentoslinhas_artigo, FIELDS.artigos_codigo),
		unidademedida_codigo(FIELDS.artigosdocumentoslinhas_unidademedida, FIELDS.unidadesmedida_codigo),
		tamanho_codigo(FIELDS.artigosdocumentoslinhas_tamanho, FIELDS.tamanhos_codigo),
		cor_codigo(FIELDS.artigosdocumentoslinhas_cor, FIELDS.cores_codigo);
		
		private final TableFieldKey key;
		
		private COLUMNS(FIELDS... array) {
			key = new TableFieldKey(array);
		}
		
		/**
		 * Overloads equals with a String parameter rather than overriding Object.equals, so it
		 * compares the key with the property name.
		 */
		public boolean equals(String property) {
			return key.equals(property);
		}
	};
	
	public ArtigosEmissaoTab1TableEditor(ArtigosEmissaoTab1Container tableContainer, ArtigosEmissaoTab1 tab) {
		super(tableContainer);
		this.tab = tab;
	}

	@Override
	public Object getValueException(Artigosdocumentoslinhas element, String property, Object value) {
		return value;
	}

	@Override
	public void modifyException(Artigosdocumentoslinhas element, String property, Object currentValue) {
		// For example, typing a code into the article code cell of an empty line stores that
		// string through setArtigo$Codigobarras; lines that already have an article are only
		// refreshed.
		if (COLUMNS.artigo_codigo.equals(property) && !element.hasArtigo()) {
			element.setArtigo$Codigobarras((String) currentValue);
		}
		tableContainer.refreshTable();
	}
	
	/**
	 * Example: one item pasted with one row selected replaces that row; three items, or one item
	 * with no row or two rows selected, go to addElements(col, true).
	 */
	public void insert(Collection<Artigosdocumentoslinhas> col, boolean clear) {
		if (clear) {
			tableContainer.clearTable();
		}
		if (col.size() == 1 && tableContainer.getSelectionIndices().length == 1) {
			replaceSelectedElement(col.iterator().next(), false);
		} else {
			addElements(col, true);
		}
	}
	
	@Override
	public void postInsert(int index, Collection<Artigosdocumentoslinhas> col) {
		// Reuses postRemove to write the collection back and refresh, then starts editing the
		// line.
		postRemove(index, col);
		keyboardSupport.editLine();
	}
	
	@Override
	public void postRemove(int index, Collection<Artigosdocumentoslinhas> col) {
		Artigosdocumentos documento = tab.getView().getParameters().getDocumentoartigos();
		// The whole collection replaces the document's lines; the index is not used.
		documento.setLinhasdocumento(col);
		tableContainer.refreshTable();
	}

	@Override
	public void validateLine(Artigosdocumentoslinhas element) {
		
	}

	/**
	 * Runs the actions' own validation first, then disables insert and remove when no row is
	 * selected; add keeps its isValid state.
	 */
	public void validateButtons() {
		tab.getActions().validate();
		Artigosdocumentoslinhas element = tableContainer.getSelectionElement();
		if (element == null) {
			tab.inserirLinhaAction.disable();
			tab.removerLinhaAction.disable();
		}
	}

}
