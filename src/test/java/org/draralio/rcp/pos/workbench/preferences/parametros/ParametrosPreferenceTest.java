/*
 * Drives the Parâmetros preference dialog as a user would. It picks the POS ticket type and entity
 * on the general page, and puts families into the selected list in reverse before moving one up.
 * It sets a button width and chooses printer and drawer options. On OK the dialog stores
 * everything. The stored record is then reloaded and compared field by field, and so is the copy
 * the POS reads. The run helper finds a page by its label and runs one of its toolbar commands
 * directly.
 */
package org.draralio.rcp.pos.workbench.preferences.parametros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.actions.OpenParametrosPreferenceAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.POS;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;

/** The POS parameters in the Parâmetros dialog, stored on OK. */
class ParametrosPreferenceTest {

	/**
	 * The dialog is matched by the Parâmetros command's label as its title.
	 */
	private static final String TITLE = Utilizadores.COMMANDS.Parametros.label.toString();
	/**
	 * The OK label comes from JFace's own resources, so it matches the dialog's button in any
	 * locale.
	 */
	private static final String OK = JFaceResources.getString("PreferencesDialog.okButtonLabel");

	/** Runs a command of the page with this title, as its tool item does. */
	private static void run(Shell shell, String title, Utilizadores.COMMANDS command) {
		// Walks every preference node in pre-order and runs the command on the first page whose
		// label matches; it fails if none matches.
		for (IPreferenceNode node : ((PreferenceDialog) shell.getData()).getPreferenceManager().getElements(PreferenceManager.PRE_ORDER)) {
			if (title.equals(node.getLabelText())) {
				((ColibriPreferencePage) node.getPage()).getActions().get(command).runWithEvent(null);
				return;
			}
		}
		throw new AssertionError("no page " + title);
	}

	@Test
	void storesTheTicketsTypeAndEntityTheFamiliesInOrderTheButtonsAndThePrinter() {
		// The combo entries are matched by these toString texts, so the entity and ticket type are
		// read through the same method.
		final String entidade = POS.records().toString();
		final String talao = ColibriDatabase.getManager().loadDocumentostipos(POS.TIPODOCUMENTO).toString();
		final Parametrospos before = ColibriDatabase.getManager().loadParametrospos(0);
		// Empties the stored families so the selected list starts empty and the insertion order
		// below decides the positions.
		before.setFamilias(List.of());
		assertTrue(ColibriDatabase.getManager().storeParametrospos(before).isEmpty());

		UI.inDialog(new OpenParametrosPreferenceAction(UI.window())::run, TITLE, shell -> {
			final Composite geral = UI.showPage(shell, LABELS.parametrospos.toString());
			UI.select((Combo) UI.field(geral, LABELS.entidadesdocumentos_tipodocumento), talao);
			UI.select((Combo) UI.field(geral, LABELS.entidadesdocumentos_entidade), entidade);
			((Button) UI.field(geral, LABELS.entidadesdocumentos_totalentregue)).setSelection(true);

			final Composite ui = UI.showPage(shell, LABELS.parametrospos_node_ui.toString());
			final Composite familias = Forms.tab(ui, LABELS.parametrospos_grupo_familias);
			final org.eclipse.swt.widgets.List disponiveis = UI.find(familias, org.eclipse.swt.widgets.List.class).get(0);
			// Inserting Pastelaria and then Bebidas leaves the selected list as POS2, POS1.
			for (String familia : new String[] {"POS2 - Pastelaria", "POS1 - Bebidas"}) {
				disponiveis.setSelection(disponiveis.indexOf(familia));
				// setSelection on an SWT widget sends no event, so Selection is notified by hand
				// for the page to see the chosen family.
				disponiveis.notifyListeners(SWT.Selection, new Event());
				run(shell, LABELS.parametrospos_node_ui.toString(), Utilizadores.COMMANDS.InserirLinha);
			}
			// Bebidas first
			final org.eclipse.swt.widgets.List seleccionadas = UI.find(familias, org.eclipse.swt.widgets.List.class).get(1);
			// Index 1 is Bebidas; moving it up gives POS1, POS2, which the stored families must
			// match.
			seleccionadas.setSelection(1);
			seleccionadas.notifyListeners(SWT.Selection, new Event());
			run(shell, LABELS.parametrospos_node_ui.toString(), Utilizadores.COMMANDS.MoverCima);
			final Spinner largura = (Spinner) UI.field(familias, LABELS.parametrospos_botaoparametro1);
			largura.setSelection(800);
			// Modify is sent by hand for the same reason; the value 800 is read back through
			// getBotao2parametro1.
			largura.notifyListeners(SWT.Modify, new Event());

			final Composite hardware = UI.showPage(shell, LABELS.parametrospos_node_hardware.toString());
			// Picks the combo entries by the field's own value list; these are stored as indexes 0
			// and 1.
			UI.select((Combo) UI.field(hardware, LABELS.parametrospos_modeloimpressora), FIELDS.parametrospos_modeloimpressora.values[0]);
			UI.select((Combo) UI.field(hardware, LABELS.parametrospos_aberturagaveta), FIELDS.parametrospos_aberturagaveta.values[1]);
			// OK stores the record; the assertions below run after the dialog has closed.
			UI.press(shell, OK);
		});

		final Parametrospos parametros = ColibriDatabase.getManager().loadParametrospos(0);
		assertEquals(POS.TIPODOCUMENTO, parametros.getTipodocumento().getCodigo());
		assertEquals(entidade, parametros.getEntidade().toString());
		// The ticked total-tendered box is stored as tipotroco 1.
		assertEquals(1, parametros.getTipotroco());
		assertEquals(List.of("POS1", "POS2"), parametros.getFamilias().stream().map(Familias::getCodigo).collect(Collectors.toList()));
		assertEquals(800, parametros.getBotao2parametro1());
		assertEquals(0, parametros.getModeloimpressora());
		assertEquals(1, parametros.getAberturagaveta());
		// what the POS reads
		assertEquals(POS.TIPODOCUMENTO, ColibriDatabase.getManager().getParametrospos().getTipodocumento().getCodigo());
	}
}
