package org.draralio.rcp.pos.workbench.view.groups.talao;

import java.math.BigDecimal;
import java.util.Collection;

import org.dma.eclipse.swt.viewers.TableViewerContainer;
import org.dma.java.math.NumericUtils;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;

/**
 * The Class TalaoTableContainer.
 */
public class TalaoTableContainer extends TableViewerContainer<Entidadesdocumentoslinhas> {

	private final TalaoModelContainer modelContainer;

	public TalaoTableContainer(final TableViewer viewer, final TalaoModelContainer modelContainer) {
		super(viewer);
		this.modelContainer = modelContainer;
	}

	/**
	 * Refreshes the table and selects the row of the given linha.
	 */
	public int selectElement(final Entidadesdocumentoslinhas linha) {
		updateTable();
		// numerolinha starts at 1 while table rows start at 0. Line 3 selects row 2.
		return selectElement(linha.getNumerolinha().intValue() - 1);
	}

	/**
	 * Removes the linha when it has no quantidade and selects it.
	 */
	public int updateElement(final Entidadesdocumentoslinhas linha) {
		if (!linha.hasQuantidade()) {
			// A line without quantidade is removed from the documento. The row at its former
			// position is then selected.
			modelContainer.getDocumento().removeLinhasdocumento(linha);
		}
		return selectElement(linha);
	}

	/**
	 * Find object.
	 * 
	 * @param artigo
	 *            the artigo
	 * @param quantidade
	 *            the quantidade
	 * @param preco
	 *            the preco
	 * @return the entidadesdocumentoslinhas
	 */
	private Entidadesdocumentoslinhas findObject(final Artigos artigo, final BigDecimal quantidade, final Artigosprecos preco) {
		for (final Entidadesdocumentoslinhas linha : modelContainer.getDocumento().getLinhasdocumento()) {
			// Lines match on artigo, unidade and price with IVA. quantidade is not compared.
			if (linha.getArtigo().equals(artigo) && linha.getUnidademedida().equals(preco.getUnidademedida()) && NumericUtils.isEqual(linha.getPrecoiva(), preco.getPrecoiva())) {
				return linha;
			}
		}
		return null;
	}

	/**
	 * Insere um novo artigo ou modifica a quantidade num existente.
	 * 
	 * @param artigo
	 *            the artigo
	 * @param quantidade
	 *            the quantidade
	 * @param preco
	 *            the preco
	 */
	public Entidadesdocumentoslinhas insertObject(final Artigos artigo, final BigDecimal quantidade, final Artigosprecos preco) {
		Entidadesdocumentoslinhas linha = findObject(artigo, quantidade, preco);
		// A zero quantidade always adds a new line. A matching line is raised by the
		// quantidade passed.
		if (linha == null || quantidade.signum() == 0) {
			linha = modelContainer.getDocumento().addLinhasdocumento(getNewObject());
			// Artigo and unidade are reloaded from the database by codigo, not taken from the
			// arguments.
			linha.setArtigo(ColibriDatabase.getManager().loadArtigos(artigo.getCodigo(), false), ColibriDatabase.getManager().loadUnidadesmedida(preco.getUnidademedida().getCodigo()));
			linha.setQuantidade(quantidade);
			linha.setPrecoiva(preco.getPrecoiva());
		} else {
			linha.addQuantidade(quantidade);
		}
		selectElement(linha);
		return linha;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.dma.eclipse.swt.viewers.TableViewerContainer#getNewObject()
	 */
	@Override
	public Entidadesdocumentoslinhas getNewObject() {
		// The line is created by the documento but is attached only through addLinhasdocumento.
		return modelContainer.getDocumento().createLinhasdocumento();
	}

	/**
	 * Not supported.
	 */
	public MessageList insertObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported.
	 */
	public MessageList removeObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported.
	 */
	public void createObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported.
	 */
	public void copyObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Does nothing.
	 */
	public void editObject() {}

	/**
	 * Returns all lines of the documento; the indexes are ignored.
	 */
	public Collection<Entidadesdocumentoslinhas> retrieveObjects(final long topIndex, final long bottomIndex) {
		// The whole line list is returned, so the table always shows every line.
		return modelContainer.getDocumento().getLinhasdocumento();
	}
}
