package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.entregas;

import java.util.Collection;

import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentosentregas;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

/**
 * Editor e validador da tabela de entregas.
 * 
 */
public class EntidadesEmissaoTab10TableEditor extends TableEditor<Entidadesdocumentosentregas>
{
	// Tab que contém a Tabela
	private final EntidadesEmissaoTab10 tab;

	/**
	 * Edita e valida elementos da tabela de entregas associadas ao documento de entidades.
	 * 
	 * @param tableContainer
	 *            Container da tabela que contém os elementos a editar
	 * @param tab
	 *            Tab de Documentos de Entidades
	 */
	public EntidadesEmissaoTab10TableEditor(EntidadesEmissaoTab10Container tableContainer, EntidadesEmissaoTab10 tab)
	{
		super(tableContainer);
		this.tab = tab;
	}

	@Override
	public Object getValueException(Entidadesdocumentosentregas element, String property, Object value)
	{
		// Values pass through unchanged.
		return value;
	}

	@Override
	public void modifyException(Entidadesdocumentosentregas element, String property, Object oldValue)
	{
		// Refreshing after a failed modification shows the stored value again instead of the
		// rejected input.
		tableContainer.refreshTable();
	}

	@Override
	public void postInsert(int index, Collection<Entidadesdocumentosentregas> col)
	{
		// This reuses postRemove to write the collection back and refresh the table, then opens
		// the new line for editing.
		postRemove(index, col);
		keyboardSupport.editLine();
	}

	@Override
	public void postRemove(int index, Collection<Entidadesdocumentosentregas> col)
	{
		final Entidadesdocumentos documento = tab.getView().getParameters().getDocumentoentidades();
		// The document's entregas are replaced by the editor's collection, which keeps the
		// document in step with the table.
		documento.setEntregaspagamento(col);
		tableContainer.refreshTable();
	}

	@Override
	public void validateLine(Entidadesdocumentosentregas element)
	{

	}

	@Override
	public void validateButtons()
	{
		// Validar botões da página
		tab.getActions().validate();

		// Obter o elemento selecionado (se existir)
		final Entidadesdocumentosentregas element = (Entidadesdocumentosentregas) tableContainer.getSelectionElement();

		// Se nenhum elemento estiver selecionado, então desativar botões de edição
		if (element == null)
		{
			// The disables below come after getActions().validate(), so they apply on top of
			// whatever it set.
			tab.inserirLinhaAction.disable();
			tab.removerLinhaAction.disable();
		}

		// Elemento selecionado, validar ações dependendo do seu estado de processamento
		else
		{
			// Only rows whose processing state is 0 can be removed.
			if (!element.isEstadoprocessamento(0))
				tab.removerLinhaAction.disable();
		}

		// Documento não está validado, não é possível adicionar linhas
		if (!tab.getView().getParameters().getDocumentoentidades().isEntidadeValid())
		{
			// While the entity is invalid, add and insert stay disabled even when a row is
			// selected.
			tab.adicionarLinhaAction.disable();
			tab.inserirLinhaAction.disable();
		}
	}
}
