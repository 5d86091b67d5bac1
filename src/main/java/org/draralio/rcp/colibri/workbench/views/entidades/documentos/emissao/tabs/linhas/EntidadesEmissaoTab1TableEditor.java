/*
 * Edits the lines table and keeps the document's line list in step with it. insert either replaces
 * the single selected line or adds the elements. After an insert or removal, postRemove writes the
 * collection back to the document and refreshes the table, and postInsert then opens the line for
 * editing. validateButtons enables or disables the tab's actions from the selection, the
 * document's entity and the document type.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas;

import java.util.Collection;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

public class EntidadesEmissaoTab1TableEditor extends TableEditor<Entidadesdocumentoslinhas> {
	@Deprecated
	private enum COLUMNS {
		artigo_codigo(FIELDS.entidadesdocumentoslinhas_artigo, FIELDS.artigos_codigo),
		unidademedida_codigo(FIELDS.entidadesdocumentoslinhas_unidademedida, FIELDS.unidadesmedida_codigo),
		tamanho_codigo(FIELDS.entidadesdocumentoslinhas_tamanho, FIELDS.tamanhos_codigo),
		cor_codigo(FIELDS.entidadesdocumentoslinhas_cor, FIELDS.cores_codigo);

		private final TableFieldKey key;

		private COLUMNS(FIELDS... array) {
			key = new TableFieldKey(array);
		}

		public boolean equals(String property) {
			return key.equals(property);
		}
	}

	private final EntidadesEmissaoTab1 tab;

	public EntidadesEmissaoTab1TableEditor(EntidadesEmissaoTab1Container tableContainer, EntidadesEmissaoTab1 tab) {
		super(tableContainer);
		this.tab = tab;
	}

	@Override
	public Object getValueException(Entidadesdocumentoslinhas element, String property, Object value) {
		// Values read for the editor are passed through unchanged.
		return value;
	}

	@Override
	public void modifyException(Entidadesdocumentoslinhas element, String property, Object currentValue) {
		// The barcode handling below is skipped for documents whose type is tipodocumento 2.
		if (!tab.getView().getParameters().getTipodocumento().isTipodocumento(2)) {
			// Sem artigo associado, o valor editado é tomado como código de barras
			if (COLUMNS.artigo_codigo.equals(property)) {
				if (!element.hasArtigo()) {
					element.setArtigo$Codigobarras((String) currentValue);
				}
			}
		}
		// The table is refreshed after every edit, including those skipped above.
		tableContainer.refreshTable();
	}

	public void insert(Collection<Entidadesdocumentoslinhas> col, boolean clear) {
		if (clear) {
			tableContainer.clearTable();
		}
		// Um único elemento com uma única linha seleccionada substitui essa linha
		if (col.size() == 1 && tableContainer.getSelectionIndices().length == 1) {
			replaceSelectedElement(col.iterator().next(), false);
		} else {
			addElements(col, true);
		}
	}

	@Override
	public void postInsert(int index, Collection<Entidadesdocumentoslinhas> col) {
		// Reuses the removal path to save the collection into the document and refresh, then
		// starts editing a line.
		postRemove(index, col);
		keyboardSupport.editLine();
	}

	@Override
	public void postRemove(int index, Collection<Entidadesdocumentoslinhas> col) {
		Entidadesdocumentos documento = tab.getView().getParameters().getDocumentoentidades();
		documento.setLinhasdocumento(col);
		tableContainer.refreshTable();
	}

	@Override
	public void validateLine(Entidadesdocumentoslinhas element) {}

	public void validateButtons() {
		tab.getActions().validate();
		tab.setButton_filtro(!tab.getView().isBusy());
		tab.setText_artigo(!tab.getView().isBusy());
		// With no row selected, the actions that work on a row are disabled.
		Entidadesdocumentoslinhas element = (Entidadesdocumentoslinhas) tableContainer.getSelectionElement();
		if (element == null) {
			tab.inserirLinhaAction.disable();
			tab.removerLinhaAction.disable();
			tab.moverCimaAction.disable();
			tab.moverBaixoAction.disable();
		}
		// An invalid entity also disables adding and processing and turns off the filter button
		// and article text, overriding the busy-state settings above.
		if (!tab.getView().getParameters().getDocumentoentidades().isEntidadeValid()) {
			tab.adicionarLinhaAction.disable();
			tab.inserirLinhaAction.disable();
			tab.moverCimaAction.disable();
			tab.moverBaixoAction.disable();
			tab.processarRegistoAction.disable();
			tab.setButton_filtro(false);
			tab.setText_artigo(false);
		}
		// With tipocarregamento 0 the filter button stays off whatever the earlier checks set.
		if (tab.getView().getParameters().getTipodocumento().isTipocarregamento(0)) {
			tab.setButton_filtro(false);
		}
	}
}
