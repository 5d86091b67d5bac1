/*
 * Shows the received Multibanco payments in a table, fetched from the payment service each time
 * the table is filled. createControl adds the refresh button, builds the table, viewer and
 * container, then calls createControl2, which does nothing until the view's parameters are set;
 * initialize calls it again once they arrive. createControl2 registers the validator, fills the
 * table and only then marks the view initialized. The refresh action, setFocus and
 * executeOnPartClosed all work through the tableContainer that createContents creates, so they
 * need createControl to have run first.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.mb;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.payment.PaymentServiceClient;
import org.draralio.api.services.payment.PaymentServiceResponseType;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;

/**
 * Pagamentos Multibanco recebidos; abrir um pagamento abre a sua factura.
 */
public class PagamentosView extends ColibriViewPart<ViewParameters> {

	/**
	 * Identificador da view.
	 */
	public static final String ID = PagamentosView.class.getCanonicalName();

	/**
	 * Colunas da tabela, pela ordem em que são criadas (o comparador e o label provider usam o
	 * índice da coluna como ordinal).
	 */
	public enum COLUMNS {
		/**
		 * Declaration order is the column index, because createContents creates one column per
		 * constant in values() order; moving a constant moves its column and what the label
		 * provider and comparator see at that index.
		 */
		ID(LABELS.pagamentos_id, 100),
		REFERENCIA(LABELS.pagamentos_referencia, 150),
		VALOR(LABELS.pagamentos_valor, 100),
		DATA(LABELS.pagamentos_data, 100),
		HORA(LABELS.pagamentos_hora, 100),
		FACTURA(LABELS.pagamentos_factura, 200);

		/**
		 * The header text of the column; width is passed to createColumn with left alignment.
		 */
		public final LABELS label;
		public final int width;

		COLUMNS(LABELS label, int width) {
			this.label = label;
			this.width = width;
		}
	}

	/**
	 * Created only in createContents and null before it; every use below goes through this one
	 * container.
	 */
	private PagamentosContainer tableContainer;

	/**
	 * Actualizar tabela de dados.
	 */
	public final CommandAction actualizarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ActualizarRegisto) {
		@Override
		public void run() {
			// Refreshes through the same container that createControl2 fills the first time.
			tableContainer.updateTable();
		}

		@Override
		public boolean isValid() {
			// Always enabled: refreshing needs no selected row or record.
			return true;
		}
	};

	@Override
	public void createControl() {
		getActions().addToolItem(actualizarRegistoAction);

		Debug.out("PART 1 STARTED");
		// The contents must exist before createControl2, which uses tableContainer.
		createContents(getParent());
		createControl2();
		Debug.out("PART 1 DONE");
	}

	/**
	 * Só prossegue quando os parâmetros da view já estão definidos.
	 */
	private void createControl2() {
		// Without parameters the view stays uninitialized; initialize supplies them and repeats
		// this step.
		if (getParameters() == null) {
			return;
		}

		registerValidator();
		tableContainer.updateTable();

		// Set only after the validator is registered and the first fill has run.
		setInitialized(true);
	}

	private Composite createContents(Composite parent) {
		final Composite padre = new Composite(parent, SWT.NONE);
		padre.setLayout(LayoutFactory.gridLayout());

		final Composite holder = new Composite(padre, SWT.NONE);
		holder.setLayout(new FillLayout());
		holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The columns must exist before the container, which sorts by the first one.
		final CustomTable table = new CustomTable(holder, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (COLUMNS column : COLUMNS.values()) {
			table.createColumn(SWT.LEFT, column.width).setText(column.label.toString());
		}

		final TableViewer viewer = new TableViewer(table);
		viewer.setLabelProvider(new PagamentosLabelProvider());
		viewer.setComparator(new PagamentosComparator());

		// retrieveObjects ignores topIndex and bottomIndex and returns every payment on each call.
		tableContainer = new PagamentosContainer(viewer, this) {
			@Override
			public Collection<PaymentServiceResponseType> retrieveObjects(long topIndex, long bottomIndex) {
				// The provider reports all the payments at once.
				try {
					// A new client is built on each fill from the current parameters, so a change
					// to them applies on the next refresh.
					return new PaymentServiceClient(ColibriDatabase.getManager().getParametros()).getPayments();
				} catch (IOException e) {
					// On an I/O failure the error shows under the view's title and the table gets
					// no rows instead of the exception.
					ErrorDialog.open(LABELS.menuoption_servicos_pagamentos.toString(), new MessageList(e));
					return Collections.emptyList();
				}
			}
		};

		return padre;
	}

	private void registerValidator() {
		final PagamentosValidator viewvalidator = new PagamentosValidator(this);
		// Registered under the view's ID, once per completed createControl2.
		validationManager.register(ID, viewvalidator);
	}

	@Override
	public void initialize(final ViewParameters parameters) {
		super.initialize(parameters);
		// Completes the setup that createControl skipped when parameters were still missing.
		createControl2();
	}

	@Override
	public void setIcon() {
		setTitleImage(Colibri.ICONS.COOLBAR_PAGAMENTOS);
	}

	@Override
	public void setTitle() {
		setPartName(LABELS.menuoption_servicos_pagamentos.toString());
	}

	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}

	@Override
	public void executeOnPartClosed() {
		// The container is released when the part closes; the view keeps no other resources.
		tableContainer.dispose();
	}
}
