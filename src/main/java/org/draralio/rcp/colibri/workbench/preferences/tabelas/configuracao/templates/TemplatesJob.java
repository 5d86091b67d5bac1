/*
 * Builds a background job of per-template import or export steps followed by a completion tip.
 * Each public method names the job and adds one Action per template; that Action runs a
 * TemplatesTask call and hands its result to addError. It then adds a UIAction that shows the
 * finished message and returns this, so the caller can schedule it. All actions share the one task
 * object created with the job.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates;

import java.io.File;
import java.util.Collection;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.core.jobs.UIAction;
import org.dma.java.io.Folder;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.tasks.TemplatesTask;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

public class TemplatesJob extends ColibriUIJob {

	private final TemplatesTask task = new TemplatesTask(ColibriDatabase.getManager());

	public CustomJob importFrom(final File designFile, final Templates template) {

		setName(LABELS.operacao_template_importar.toString());

		addTask(new Action(template.toString()) {
			@Override
			public void run() {
				// Imports the chosen design file into the single template identified by its
				// codigo.
				addError(task.importDesign(designFile, template.getCodigo()));
			}
		}).addTask(new UIAction() {
			@Override
			public void run() {
				showTip(LABELS.info_operacao_concluida.toString());
			}
		});

		return this;
	}

	public CustomJob importFrom(final Folder folder, final Collection<Templates> col) {

		setName(LABELS.operacao_template_importar.toString());

		// An empty collection adds no import steps, leaving only the completion tip.
		for (final Templates template : col) {

			addTask(new Action(template.toString()) {
				@Override
				public void run() {
					addError(task.importFrom(folder, template.getCodigo()));
				}
			});
		}

		// Added after the loop, so it sits behind every per-template step in the task list.
		addTask(new UIAction() {
			@Override
			public void run() {
				showTip(LABELS.info_operacao_concluida.toString());
			}
		});

		return this;
	}

	public CustomJob exportTo(final Folder folder, final Collection<Templates> col) {

		setName(LABELS.operacao_template_exportar.toString());

		for (final Templates template : col) {

			addTask(new Action(template.toString()) {
				@Override
				public void run() {
					addError(task.exportTo(folder, template.getCodigo()));
				}
			});
		}

		addTask(new UIAction() {
			@Override
			public void run() {
				showTip(LABELS.info_operacao_concluida.toString());
			}
		});

		return this;
	}
}
