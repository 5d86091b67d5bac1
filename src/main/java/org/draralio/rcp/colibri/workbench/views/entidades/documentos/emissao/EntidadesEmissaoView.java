/*
 * Provides the workbench view for entering and issuing one entity document (Entidadesdocumentos).
 * The view has a header of numbering and entity fields bound to the document bean, a set of tabs,
 * and toolbar CommandActions that queue jobs on jobList. getParameters() holds the current
 * document and its document type, and nearly every method reads them. modelContainer supplies new
 * and current objects to the jobs. Widgets are built first in createControl, and createControl2
 * then wires tabs, combos, bindings, validators and key executions once parameters exist.
 * reset(documento) swaps in another document by unregistering and re-registering the bindings and
 * validators of the header and the tabs around setParameters.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao;

import javax.jdo.PersistenceManager;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToString;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.copypaste.CopyPasteManager;
import org.dma.eclipse.swt.dialogs.file.FolderDialog;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.email.EmailAddress;
import org.dma.java.io.Folder;
import org.dma.java.util.Debug;
import org.dma.java.util.ErrorList;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.draralio.api.Colibri;
import org.draralio.api.birt.report.BIRTEmailParameters;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.CodigopostalToString;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.EntidadeToString;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewHelper;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.AnularRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.DuplicarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.EmitirRelatorioJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.GravarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.NovoRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ProcessarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ProximoRegistoJob;
import org.draralio.rcp.colibri.workbench.support.views.jobs.RegistoAnteriorJob;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriLabelButton;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.colibri.workbench.views.artigos.movimentos.ArtigosMovimentosView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.EntidadesDocumentosView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.adicionais.EntidadesEmissaoTab8;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.comunicacao.EntidadesEmissaoTab11;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.creditos.EntidadesEmissaoTab13;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.diversos.EntidadesEmissaoTab7;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.entregas.EntidadesEmissaoTab10;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.expedicao.EntidadesEmissaoTab5;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.expedicao.EntidadesEmissaoTab5CopyPaste;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.exportacao.EntidadesEmissaoTab6;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.ivas.EntidadesEmissaoTab3;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas.EntidadesEmissaoTab1;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas.EntidadesEmissaoTab1CopyPaste;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.movimentos.EntidadesEmissaoTab12;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.obs.EntidadesEmissaoTab9;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.pagamento.EntidadesEmissaoTab4;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.totais.EntidadesEmissaoTab2;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.EntidadesFicheiroView;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;
import org.draralio.rcp.colibri.workbench.views.entidades.movimentos.EntidadesMovimentosView;

public class EntidadesEmissaoView extends ColibriViewPart<ViewParameters> {

	/**
	 * Used as the view identifier in every ViewParameters built here and as the key under which
	 * the header validator is registered in validationManager.
	 */
	public static final String ID = EntidadesEmissaoView.class.getCanonicalName();

	// Tabs
	private EntidadesEmissaoTab1 tab_linhas;
	/**
	 * These tab fields are assigned only in createTabs. Tabs later removed from tabManager keep
	 * their field reference, so code such as cancelEditing can still reach them.
	 */
	private EntidadesEmissaoTab2 tab_totais;
	private EntidadesEmissaoTab3 tab_ivas;
	private EntidadesEmissaoTab4 tab_pagamento;
	private EntidadesEmissaoTab5 tab_expedicao;
	private EntidadesEmissaoTab6 tab_exportacao;
	private EntidadesEmissaoTab7 tab_diversos;
	private EntidadesEmissaoTab8 tab_adicionais;
	private EntidadesEmissaoTab9 tab_obs;
	private EntidadesEmissaoTab10 tab_entregas;
	private EntidadesEmissaoTab11 tab_comunicacao;
	private EntidadesEmissaoTab12 tab_movimentos;
	private EntidadesEmissaoTab13 tab_devolucoes;

	/**
	 * Each tab getter returns null until createTabs has run from createControl2.
	 */
	public EntidadesEmissaoTab1 getTab_linhas() {
		return tab_linhas;
	}

	public EntidadesEmissaoTab2 getTab_totais() {
		return tab_totais;
	}

	public EntidadesEmissaoTab3 getTab_ivas() {
		return tab_ivas;
	}

	public EntidadesEmissaoTab4 getTab_pagamento() {
		return tab_pagamento;
	}

	public EntidadesEmissaoTab5 getTab_expedicao() {
		return tab_expedicao;
	}

	public EntidadesEmissaoTab6 getTab_exportacao() {
		return tab_exportacao;
	}

	public EntidadesEmissaoTab7 getTab_diversos() {
		return tab_diversos;
	}

	public EntidadesEmissaoTab8 getTab_adicionais() {
		return tab_adicionais;
	}

	public EntidadesEmissaoTab9 getTab_obs() {
		return tab_obs;
	}

	public EntidadesEmissaoTab10 getTab_entregas() {
		return tab_entregas;
	}

	public EntidadesEmissaoTab11 getTab_comunicacao() {
		return tab_comunicacao;
	}

	public EntidadesEmissaoTab12 getTab_movimentos() {
		return tab_movimentos;
	}

	public EntidadesEmissaoTab13 getTab_devolucoes() {
		return tab_devolucoes;
	}

	// Cabeçalho
	private Label label_seriedocumento;
	/**
	 * The raw Combo is what the validator and traversal use. The ComboViewer is what ComboManager
	 * fills and what the series binding observes by single selection.
	 */
	private Combo combo_seriedocumento;
	private ComboViewer comboViewer_seriedocumento;

	private Label label_numerodocumento;
	private Text text_numerodocumento;

	private Label label_numeroauxiliar;
	private Text text_numeroauxiliar;

	private Label label_datacriacao;
	private Text text_datacriacao;

	private Label label_dataauxiliar;
	private Text text_dataauxiliar;

	private Label label_documentcode;
	private Text text_documentcode;

	private Text text_entidade;
	private ColibriLabelButton button_entidade;

	public Text getText_entidade() {
		return text_entidade;
	}

	private Label label_nome;
	private Text text_nome;

	private Label label_morada;
	private Text text_morada;

	private Label label_codigopostal;
	private Text text_codigopostal;
	private Text text_localidade;

	private Label label_nif;
	private Text text_nif;

	// Binding & Focusing
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * The keypad-Enter preference is read once, when the field is initialised, so changing it
	 * later has no effect on a view that is already open.
	 */
	private final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
	/**
	 * Handles copy and paste for the header. createTabs adds extra handlers for the lines and
	 * shipping tabs under their tab objects.
	 */
	private final CopyPasteManager copyPasteManager = new CopyPasteManager(new EntidadesEmissaoCopyPaste(this));

	// Utils
	private FormattedText format_datacriacao;
	/**
	 * Created in createCompositeNumeracao and shared by the date converters in registerBindings
	 * and by the validator, so the same format parses and displays each date.
	 */
	private FormattedText format_dataauxiliar;

	// Controlo do modelo
	private final EntidadesEmissaoContainer modelContainer = new EntidadesEmissaoContainer(this);

	/**
	 * Built with this view so that the jobs below can obtain new objects from it through
	 * getNewObject and the loaded document through getCurrentObject.
	 */
	public EntidadesEmissaoContainer getModelContainer() {
		return modelContainer;
	}

	// Jobs
	private final NovoRegistoJob novoRegistoJob = new NovoRegistoJob<Entidadesdocumentos>(modelContainer) {
		// This single job instance is reused at the end of the new, cancel, save, report and email
		// chains. Its done swaps the view to the document it produced.
		@Override
		public void done(final Entidadesdocumentos documento) {
			reset(documento);
		}
	};

	/**
	 * The save callback gets the PersistenceManager and the model, and collects errors and
	 * warnings through model.warnings(pm). The save goes on only if ErrorDialog.open returns false
	 * for the errors and the user then confirms the warnings in QuestionDialog. Any other outcome
	 * returns false.
	 */
	private final GravarRegistoJob gravarRegistoJob = new GravarRegistoJob(modelContainer, new MethodCallback<Entidadesdocumentos>() {
		@Override
		public boolean run(final PersistenceManager pm, final Entidadesdocumentos model) {
			final ErrorList error = model.warnings(pm);

			if (!ErrorDialog.open(error.errors()) && QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString(), error.warnings())) {
				return true;
			}

			return false;
		}
	}) {

		@Override
		public void done() {
			// On a failed save of a document that was never stored (isEdited false), the rest of
			// the job list is cancelled, so the following novoRegistoJob does not replace the
			// unsaved input. Tabs are reset after any failure, and other views are refreshed only
			// on success.
			if (hasError()) {
				if (!getParameters().getDocumentoentidades().isEdited()) {
					jobList.cancel();
				}
				tabManager.reset();
			} else {
				updateViews();
			}
		}
	};

	// ActionManager
	public final CommandAction novoRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.NovoRegisto) {
		@Override
		public void run() {
			// Schedules the shared new-record job on its own, and its done calls reset with the
			// fresh document.
			jobList.addJob(novoRegistoJob).schedule();
		}

		@Override
		public boolean canRun() {
			// Creating a new record discards the current one, so it is gated by canClose().
			return canClose();
		}

		@Override
		public boolean isValid() {
			// Enabled only while idle and when the document type reports a valid code.
			if (!isBusy() && getParameters().getTipodocumento().isCodigoValid()) {
				return true;
			}
			return false;
		}
	};

	public final CommandAction anularRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.AnularRegisto) {
		@Override
		public void run() {
			// Chains the cancellation with a new record. On error the list is cancelled, so the
			// cancelled document stays on screen. On success other views are refreshed, and
			// novoRegistoJob then loads a blank document.
			jobList.addJob(new AnularRegistoJob(modelContainer) {
				@Override
				public void done() {
					if (hasError()) {
						jobList.cancel();
					} else {
						updateViews();
					}
				}
			}).addJob(novoRegistoJob).schedule();
		}

		@Override
		public boolean canRun() {
			// Invoice-group documents show the extra cancellation message text with the
			// confirmation; every other group gets the plain question.
			if (getParameters().getTipodocumento().getSAFTDocumentGroup() == Documentostipos.SAFT_DOCUMENT_GROUP.INVOICE) {
				return QuestionDialog.open(LABELS.pergunta_registo_anular.toString(), Colibri.FILES.MESSAGES.ANULACAO_DOCUMENTOS.text);
			}
			return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
		}

		@Override
		public boolean isValid() {
			// Only a stored document can be cancelled, and only when its DELETE validation returns
			// an empty list.
			if (!isBusy()) {
				if (getParameters().getDocumentoentidades().isEdited()) {
					if (getParameters().getDocumentoentidades().validate(IDatabaseModel.ACTION.DELETE).isEmpty()) {
						return true;
					}
				}
			}
			return false;
		}
	};

	public final CommandAction duplicarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.DuplicarRegisto) {
		@Override
		public void run() {
			jobList.addJob(new DuplicarRegistoJob<Entidadesdocumentos>(modelContainer) {
				@Override
				public void done(final Entidadesdocumentos object) {
					// The view switches to the duplicate that the job produced.
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return canClose();
		}

		@Override
		public boolean isValid() {
			if (!isBusy()) {
				// Duplication needs a stored document and a document type with a valid code.
				if (getParameters().getDocumentoentidades().isEdited() && getParameters().getTipodocumento().isCodigoValid()) {
					return true;
				}
			}
			return false;
		}
	};

	public final CommandAction gravarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			// Cancels any active cell editing in the lines and deliveries tables before the jobs
			// are queued.
			cancelEditing();
			// Saves, then opens a blank document. If the save fails on an unstored document,
			// gravarRegistoJob.done cancels the list, so the second job does not run.
			jobList.addJob(gravarRegistoJob).addJob(novoRegistoJob).schedule();
		}

		@Override
		public boolean isValid() {
			// Saving needs unsaved changes and no error in any registered validator.
			if (!isBusy() && isDirty() && !getValidationManager().hasError()) {
				return true;
			}
			return false;
		}
	};

	public final CommandAction copiarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.CopiarRegisto) {
		@Override
		public void run() {
			// Copy and paste are handled by copyPasteManager, which routes them between the header
			// handler and the tab handlers registered in createTabs.
			copyPasteManager.executeCopy();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	public final CommandAction colarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ColarRegisto) {
		@Override
		public void run() {
			copyPasteManager.executePaste();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	public final CommandAction emitirRelatorioAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EmitirRelatorio) {
		@Override
		public void run() {
			cancelEditing();
			// The save and new-record jobs are added with the flag from
			// gravarRegistoAction.isValid(), which is evaluated once here. The report is created
			// from the current document when the job is constructed, before any of the queued jobs
			// run. The second-copy question is asked only when the document has contadorvias, and
			// answering no makes the createReport argument true.
			jobList.addJob(gravarRegistoJob, gravarRegistoAction.isValid()).addJob(novoRegistoJob, gravarRegistoAction.isValid())
					.addJob(new EmitirRelatorioJob(getParameters().getDocumentoentidades().createReport((getParameters().getDocumentoentidades().hasContadorvias()) && !QuestionDialog.open(LABELS.pergunta_segunda_via.toString())), BIRTReport.REPORT_ACTIONS.PREVIEW) {
						@Override
						public void task(final BIRTReportFile file) {
						}

						@Override
						public void done(final BIRTReportFile file) {
							// With OPEN_SYSTEM_BROWSER set, the report file is opened through
							// file.open(). Otherwise ReportView is shown, detached or not
							// according to DETACH_REPORT_VIEW.
							if (!hasError()) {
								if (RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean()) {
									file.open();
								} else {
									new ColibriViewAction(new ViewParameters(ReportView.ID, file)).run(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
								}
							}
						}
					}).schedule();
		}

		@Override
		public boolean isValid() {
			if (!isBusy()) {
				// Needs at least one configured PREVIEW copy, and either a pending valid save or
				// an already stored document.
				if (getParameters().getDocumentoentidades().getReportCopies(BIRTReport.REPORT_ACTIONS.PREVIEW).count() > 0) {
					if (gravarRegistoAction.isValid() || getParameters().getDocumentoentidades().isEdited()) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public boolean hasPermission() {
			if (super.hasPermission()) {
				// On top of the normal permission, a licence with a lock allows preview only for
				// stored documents. For example, with hasLock true and isEdited false, this
				// returns false.
				if (!ColibriDatabase.getManager().getLicenca().hasLock() || getParameters().getDocumentoentidades().isEdited()) {
					return true;
				}
			}
			return false;
		}
	};

	public final CommandAction imprimirRelatorioAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ImprimirRelatorio) {
		@Override
		public void run() {
			cancelEditing();
			// Print chain: optional save and new record, then the print job, then an email job.
			// printerName is read from the document type when the job object is created, not when
			// it prints.
			jobList.addJob(gravarRegistoJob, gravarRegistoAction.isValid()).addJob(novoRegistoJob, gravarRegistoAction.isValid())
					.addJob(new EmitirRelatorioJob(getParameters().getDocumentoentidades().createReport((getParameters().getDocumentoentidades().hasContadorvias()) && !QuestionDialog.open(LABELS.pergunta_segunda_via.toString())), BIRTReport.REPORT_ACTIONS.PRINT) {
						String printerName = getParameters().getTipodocumento().getImpressora();

						@Override
						public void task(final BIRTReportFile file) {
						}

						@Override
						public void done(final BIRTReportFile file) {
							// A report error cancels the remaining jobs, including the email job.
							// Otherwise the result of printing to printerName is passed to
							// addError.
							if (hasError()) {
								jobList.cancel();
							} else {
								addError(file.print(printerName));
							}
						}
					}).addJob(new EmitirRelatorioJob(getParameters().getDocumentoentidades().createReport(true), BIRTReport.REPORT_ACTIONS.EMAIL) {
						BIRTEmailParameters email = getParameters().getDocumentoentidades().getEmailParameters();

						@Override
						public void task(final BIRTReportFile file) {
							// Empty email parameters skip sending without recording an error.
							if (!email.isEmpty()) {
								addError(file.send(email));
							}
						}

						@Override
						public void done(final BIRTReportFile file) {
						}
					}, getParameters().getDocumentoentidades().hasSendmail()).schedule();
		}

		@Override
		public boolean isValid() {
			if (!isBusy()) {
				if (getParameters().getDocumentoentidades().getReportCopies(BIRTReport.REPORT_ACTIONS.PRINT).count() > 0) {
					if (gravarRegistoAction.isValid() || getParameters().getDocumentoentidades().isEdited()) {
						return true;
					}
				}
			}
			return false;
		}
	};

	public final CommandAction emailRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EmailRelatorio) {
		@Override
		public void run() {
			cancelEditing();
			// Same chain as printing, but only the email job follows the optional save. The email
			// parameters are read from the document when the job is created.
			jobList.addJob(gravarRegistoJob, gravarRegistoAction.isValid()).addJob(novoRegistoJob, gravarRegistoAction.isValid()).addJob(new EmitirRelatorioJob(getParameters().getDocumentoentidades().createReport(true), BIRTReport.REPORT_ACTIONS.EMAIL) {
				BIRTEmailParameters email = getParameters().getDocumentoentidades().getEmailParameters();

				@Override
				public void task(final BIRTReportFile file) {
					if (!email.isEmpty()) {
						addError(file.send(email));
					}
				}

				@Override
				public void done(final BIRTReportFile file) {
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			// Lists every recipient address in the confirmation, so the user sees who will receive
			// the report before anything is queued.
			final MessageList list = new MessageList();
			for (final EmailAddress email : getParameters().getDocumentoentidades().getEmailRecipients()) {
				list.add(email.toString());
			}
			return QuestionDialog.open(LABELS.operacao_relatorio_email.toString(), list);
		}

		@Override
		public boolean isValid() {
			if (!isBusy()) {
				if (getParameters().getDocumentoentidades().getReportCopies(BIRTReport.REPORT_ACTIONS.EMAIL).count() > 0) {
					if (gravarRegistoAction.isValid() || getParameters().getDocumentoentidades().isEdited()) {
						// Besides EMAIL copies and a saved or savable document, needs at least one
						// recipient.
						if (!getParameters().getDocumentoentidades().getEmailRecipients().isEmpty()) {
							return true;
						}
					}
				}
			}
			return false;
		}
	};

	public final CommandAction comunicarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ComunicarRegisto) {
		@Override
		public void run() {
			jobList.addJob(new ProcessarRegistoJob(getText()) {
				@Override
				public void task() {
					// Sends the stored document's key to the database manager for registration. If
					// addError reports that no error was added, the webservice message of the
					// current object is shown.
					final String key = getParameters().getDocumentoentidades().getKey();
					if (!addError(ColibriDatabase.getManager().registerEntidadesdocumentos(key))) {
						InformationDialog.open(modelContainer.getCurrentObject().getWebservice$Mensagem());
					}
				}

				@Override
				public void done() {
					// Reloads the view with the current object, so fields filled by the
					// registration become visible.
					reset(modelContainer.getCurrentObject());
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			// Brings the communication tab forward before asking for confirmation.
			tab_comunicacao.select();
			return QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString());
		}

		@Override
		public boolean isValid() {
			if (!isBusy()) {
				if (getParameters().getDocumentoentidades().isEdited()) {
					return true;
				}
			}
			return false;
		}
	};

	public final CommandAction exportarRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {
			// A cancelled folder dialog returns null and schedules nothing.
			final Folder folder = new FolderDialog(getParent().getShell()).folderPicker();
			if (folder != null) {
				jobList.addJob(new ProcessarRegistoJob(getText()) {
					@Override
					public void task() {
						final Entidadesdocumentos documento = modelContainer.getCurrentObject();
						// A failed export is reported with the generic failure label. done shows
						// the completion tip only when no error was recorded.
						if (!documento.getCIUSExport().export(folder)) {
							addError(LABELS.info_operacao_falhada.toString());
						}
					}

					@Override
					public void done() {
						if (!hasError()) {
							showTip(LABELS.info_operacao_concluida.toString());
						}
					}
				}).schedule();
			}
		}

		@Override
		public boolean isValid() {
			if (!isBusy()) {
				if (getParameters().getDocumentoentidades().isEdited()) {
					// Export is offered only for stored documents under a licence that allows
					// FACTURACAO_ELECTRONICA.
					if (ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FACTURACAO_ELECTRONICA)) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public boolean hasPermission() {
			if (!super.hasPermission()) {
				if (ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FULL_PERMISSIONS)) {
					return false;
				}
			}
			return true;
		}
	};

	public final CommandAction registoAnteriorAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.RegistoAnterior) {
		@Override
		public void run() {
			// Previous and next navigation are gated by canClose and reset the view to the object
			// the job loaded.
			jobList.addJob(new RegistoAnteriorJob<Entidadesdocumentos>(modelContainer) {
				@Override
				public void done(final Entidadesdocumentos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return canClose();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	public final CommandAction proximoRegistoAction = new CommandAction(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ProximoRegisto) {
		@Override
		public void run() {
			jobList.addJob(new ProximoRegistoJob<Entidadesdocumentos>(modelContainer) {
				@Override
				public void done(final Entidadesdocumentos object) {
					reset(object);
				}
			}).schedule();
		}

		@Override
		public boolean canRun() {
			return canClose();
		}

		@Override
		public boolean isValid() {
			return !isBusy();
		}
	};

	@Override
	public void createControl() {
		// Toolbar items appear in this order, with the new, cancel, duplicate and save commands
		// first and navigation last.
		getActions().addToolItem(novoRegistoAction).addToolItem(anularRegistoAction).addToolItem(duplicarRegistoAction).addToolItem(gravarRegistoAction) //
				.addToolItem(copiarRegistoAction).addToolItem(colarRegistoAction).addToolItem(emitirRelatorioAction).addToolItem(imprimirRelatorioAction).addToolItem(emailRegistoAction).addToolItem(comunicarRegistoAction).addToolItem(exportarRegistoAction) //
				.addToolItem(registoAnteriorAction).addToolItem(proximoRegistoAction);

		getActions().remove(comunicarRegistoAction);

		Debug.out("PART 1 STARTED");
		// Widgets must exist before createControl2, which registers bindings, validators and
		// executions against them.
		createContents(getParent());
		createControl2();
		Debug.out("PART 1 DONE");
	}

	private void createControl2() {

		Debug.out("PART 2 CALLED");

		// createControl2 is reached from both createControl and initialize. Without parameters it
		// returns early, and the later call from initialize completes the setup.
		if (getParameters() == null) {
			return;
		}

		Debug.out("PART 2 STARTED");
		// Rebuilds the parameters from the document they carry, which also applies the content
		// description and replaces a null document with a new one.
		setParameters(getParameters().getDocumentoentidades());

		// Tabs are created before tabManager.reset and the registrations, because createTabs
		// decides from the document type which tabs stay.
		createTabs();

		tabManager.reset();
		registerCombos();
		registerBindings();
		registerValidator();
		registerExecutions();
		// Marks the view initialised last, since isDirty only consults the document after this
		// flag is set.
		setInitialized(true);

		Debug.out("PART 2 DONE");
	}

	/**
	 * Replaces the displayed document. All bindings and validators observe the old document bean,
	 * so they are removed before setParameters and re-created afterwards. The tabs come first,
	 * then the header. Key executions and combos are not re-registered here.
	 */
	public void reset(Entidadesdocumentos documento) {
		cancelEditing();
		unregisterValidator();
		unregisterBindings();
		tabManager.unregisterValidators();
		tabManager.unregisterBindings();
		setParameters(documento);

		tabManager.reset();
		tabManager.registerBindings();
		tabManager.registerValidators();
		registerBindings();
		registerValidator();

		// Focus is reset so the first focus target applies again to the new document.
		focusSupport.reset();
		setFocus();
	}

	private void setParameters(Entidadesdocumentos documento) {
		// A null document, for example from a job that produced none, is replaced by a fresh
		// object from the model container.
		if (documento == null) {
			documento = modelContainer.getNewObject();
		}

		setParameters(new ViewParameters(ID, documento));
		// A document whose hash check fails shows the fixed invalid marker. Otherwise its state
		// text is shown upper-cased together with the isEdited flag.
		if (!documento.isHashValid()) {
			setContentDescription("***INVALID***");
		} else {
			setContentDescription(documento.getEstadoToText().toUpperCase(), documento.isEdited());
		}
	}

	public void cancelEditing() {
		tab_linhas.getTableEditor().cancelEditing();
		tab_entregas.getTableEditor().cancelEditing();
	}

	public void insertLine() {
		// Adds a first line only for document types other than code 2 and only while the lines
		// table is empty. A second call after a line exists does nothing.
		if (!getParameters().getTipodocumento().isTipodocumento(2) && tab_linhas.getTableContainer().isEmpty()) {
			tab_linhas.select();
			tab_linhas.getTableEditor().addNewElement(true);
		}
	}

	public void updateViews() {
		// Refreshes the article views unfiltered and the entity views filtered by the entity-type
		// code text, then updates the series combos through ComboManager.
		ColibriViewHelper.refreshView(ArtigosFicheiroView.ID);
		ColibriViewHelper.refreshView(ArtigosMovimentosView.ID);
		ColibriViewHelper.refreshView(EntidadesFicheiroView.ID, getParameters().getTipoentidade().getCodigoToText());
		ColibriViewHelper.refreshView(EntidadesMovimentosView.ID, getParameters().getTipoentidade().getCodigoToText());
		ColibriViewHelper.refreshView(EntidadesDocumentosView.ID, getParameters().getTipoentidade().getCodigoToText());

		ComboManager.update(TABLES.documentosseries);
	}

	private void createTabs() {
		final TabItem tabitem = new TabItem(getTabFolder(), SWT.NONE);

		// Each tab is constructed with this view and registered, which gives tabManager the tabs
		// that later removals and resets act on.
		register(tab_linhas = new EntidadesEmissaoTab1(this));
		register(tab_totais = new EntidadesEmissaoTab2(this));
		register(tab_ivas = new EntidadesEmissaoTab3(this));
		register(tab_pagamento = new EntidadesEmissaoTab4(this));
		register(tab_expedicao = new EntidadesEmissaoTab5(this));
		register(tab_exportacao = new EntidadesEmissaoTab6(this));
		register(tab_diversos = new EntidadesEmissaoTab7(this));
		register(tab_adicionais = new EntidadesEmissaoTab8(this));
		register(tab_obs = new EntidadesEmissaoTab9(this));
		register(tab_entregas = new EntidadesEmissaoTab10(this));
		register(tab_comunicacao = new EntidadesEmissaoTab11(this));
		register(tab_movimentos = new EntidadesEmissaoTab12(this));
		register(tab_devolucoes = new EntidadesEmissaoTab13(this));

		tabitem.dispose();

		// Only the lines and shipping tabs get their own copy/paste handlers, keyed by the tab
		// object.
		copyPasteManager.put(new EntidadesEmissaoTab1CopyPaste(tab_linhas), tab_linhas);
		copyPasteManager.put(new EntidadesEmissaoTab5CopyPaste(tab_expedicao), tab_expedicao);

		// The conditions are independent, so a tab can be removed by more than one rule. For
		// example, tab_movimentos can be removed by type code 3, by type code 2 and by a licence
		// without FULL_PERMISSIONS.
		if (getParameters().getTipodocumento().isTipodocumentosaft(2)) {
			tabManager.remove(tab_expedicao);
		}
		if (getParameters().getTipodocumento().isTipodocumentosaft(25)) {
			tabManager.remove(tab_ivas);
		}
		if (getParameters().getTipodocumento().isTipodocumento(3)) {
			tabManager.remove(tab_movimentos);
		}
		if (getParameters().getTipodocumento().isTipodocumento(2)) {
			tabManager.remove(tab_expedicao, tab_movimentos, tab_devolucoes);
		}
		if (getParameters().getTipodocumento().isTiposaldo(1)) {
			tabManager.remove(tab_entregas, tab_devolucoes);
		}
		if (getParameters().getTipodocumento().isTipomercado(0)) {
			tabManager.remove(tab_exportacao);
		}
		if (!getParameters().getTipodocumento().isTipodocumentosaftCertificado()) {
			tabManager.remove(tab_comunicacao);
		}
		// The licence rules run after the document-type rules and can remove tabs the type
		// allowed.
		if (!ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FULL_PERMISSIONS)) {
			tabManager.remove(tab_movimentos);
		}
		if (!ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.CAMPOS_ADICIONAIS)) {
			tabManager.remove(tab_adicionais);
		}
	}

	private Composite createContents(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridHolder());

		createCompositeCabecalho(composite);
		createCompositeTabfolder(composite);

		return composite;
	}

	// Cabeçalho
	private void createCompositeCabecalho(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: the numbering block on the left and the entity block on the right.
		composite.setLayout(LayoutFactory.gridHolder(2));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		createCompositeNumeracao(composite);
		createCompositeEntidade(composite);
	}

	private void createCompositeNumeracao(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		label_seriedocumento = new Label(composite, SWT.NONE);
		label_seriedocumento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_seriedocumento.setText(LABELS.entidadesdocumentos_seriedocumento.toString());

		combo_seriedocumento = new Combo(composite, SWT.BORDER);
		combo_seriedocumento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		// Shows up to 20 series entries before the drop-down scrolls.
		combo_seriedocumento.setVisibleItemCount(20);

		comboViewer_seriedocumento = new ComboViewer(combo_seriedocumento);

		traverseSupport.add(combo_seriedocumento);
		focusSupport.add(combo_seriedocumento);

		label_numerodocumento = new Label(composite, SWT.NONE);
		label_numerodocumento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_numerodocumento.setText(LABELS.entidadesdocumentos_numerodocumento.toString());

		text_numerodocumento = new Text(composite, SWT.BORDER);
		// The numbering and date fields share a width hint of 150 pixels.
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 150;
		text_numerodocumento.setLayoutData(gridData);

		traverseSupport.add(text_numerodocumento);
		focusSupport.add(text_numerodocumento);

		label_numeroauxiliar = new Label(composite, SWT.NONE);
		label_numeroauxiliar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_numeroauxiliar.setText(LABELS.entidadesdocumentos_numeroauxiliar.toString());

		text_numeroauxiliar = new Text(composite, SWT.BORDER | SWT.LEFT);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 150;
		text_numeroauxiliar.setLayoutData(gridData);

		traverseSupport.add(text_numeroauxiliar);
		focusSupport.add(text_numeroauxiliar);

		label_datacriacao = new Label(composite, SWT.NONE);
		label_datacriacao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_datacriacao.setText(LABELS.entidadesdocumentos_datacriacao.toString());

		text_datacriacao = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 150;
		text_datacriacao.setLayoutData(gridData);

		// Wraps the raw Text in a FormattedText whose format comes from the field definition. This
		// object, not the Text, is what the validator receives.
		format_datacriacao = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_datacriacao, text_datacriacao);

		traverseSupport.add(text_datacriacao);
		focusSupport.add(text_datacriacao);

		label_dataauxiliar = new Label(composite, SWT.LEFT);
		label_dataauxiliar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_dataauxiliar.setText(LABELS.entidadesdocumentos_dataauxiliar.toString());

		text_dataauxiliar = new Text(composite, SWT.BORDER | SWT.LEFT);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 150;
		text_dataauxiliar.setLayoutData(gridData);

		format_dataauxiliar = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_dataauxiliar, text_dataauxiliar);

		traverseSupport.add(text_dataauxiliar);
		focusSupport.add(text_dataauxiliar);

		label_documentcode = new Label(composite, SWT.NONE);
		label_documentcode.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_documentcode.setText(LABELS.entidadesdocumentos_documentcode.toString());

		text_documentcode = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 150;
		text_documentcode.setLayoutData(gridData);

		traverseSupport.add(text_documentcode);
		focusSupport.add(text_documentcode);
	}

	private void createCompositeEntidade(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(3));
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false));

		button_entidade = new ColibriLabelButton(composite, LABELS.entidadesdocumentos_entidade_button);
		// The entity button is enabled only under a licence that allows LICENCA_COMERCIAL.
		button_entidade.setEnabled(ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.LICENCA_COMERCIAL));
		button_entidade.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		button_entidade.setImage(Colibri.ICONS.TOOLBAR_ENTIDADES);

		text_entidade = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 150;
		text_entidade.setLayoutData(gridData);
		text_entidade.setToolTipText(LABELS.entidades_numero.tooltip());

		traverseSupport.add(text_entidade);
		focusSupport.add(text_entidade);

		text_entidade.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// The binding is looked up by field name on each keystroke, and the null check
				// covers edits made before registerBindings has run.
				final Binding binding = (Binding) bindingSupport.get(FIELDS.entidadesdocumentos_entidade.name);
				if (binding != null) {
					// Pushes the typed number into the model at once, so the converter loads the
					// entity. Then the payment tab is reset and every validator is re-run.
					binding.updateTargetToModel();
					tab_pagamento.reset();
					validationManager.validateAll();
				}
			}
		});

		label_nome = new Label(composite, SWT.NONE);
		label_nome.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_nome.setText(LABELS.entidadesdocumentos_nome.toString());

		text_nome = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 450;
		text_nome.setLayoutData(gridData);

		traverseSupport.add(text_nome);
		focusSupport.add(text_nome);

		label_morada = new Label(composite, SWT.NONE);
		label_morada.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_morada.setText(LABELS.entidadesdocumentos_morada.toString());

		// A multi-line field sized to the small text height.
		text_morada = new Text(composite, SWT.BORDER | SWT.MULTI);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 450;
		gridData.heightHint = InterfaceVARS.TEXT_HEIGHT_SMALL;
		text_morada.setLayoutData(gridData);
		text_morada.setToolTipText(LABELS.entidades_morada.tooltip());

		traverseSupport.add(text_morada);
		focusSupport.add(text_morada);

		label_codigopostal = new Label(composite, SWT.NONE);
		label_codigopostal.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigopostal.setText(LABELS.entidadesdocumentos_codigopostal.toString());

		text_codigopostal = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 150;
		text_codigopostal.setLayoutData(gridData);

		traverseSupport.add(text_codigopostal);
		focusSupport.add(text_codigopostal);

		// The locality field has no label of its own and sits beside the postal code. For that
		// reason it is registered with the validator with a null label.
		text_localidade = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.widthHint = 250;
		text_localidade.setLayoutData(gridData);

		traverseSupport.add(text_localidade);
		focusSupport.add(text_localidade);

		label_nif = new Label(composite, SWT.NONE);
		label_nif.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_nif.setText(LABELS.entidadesdocumentos_nif.toString());

		text_nif = new Text(composite, SWT.BORDER);
		gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 250;
		text_nif.setLayoutData(gridData);

		traverseSupport.add(text_nif);
		focusSupport.add(text_nif);
	}

	// Área dos separadores
	private void createCompositeTabfolder(final Composite parent) {
		final Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// createTabFolder provides the folder that getTabFolder later returns. Tabs are added to
		// it in createTabs.
		final TabFolder tabFolder = createTabFolder(composite);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.pack();
	}

	// Registos
	private void registerCombos() {
		// The series combo lists only the series of this document type's code.
		ComboManager.register(TABLES.documentosseries, getParameters().getTipodocumento().getCodigo(), comboViewer_seriedocumento);
	}

	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_seriedocumento);
	}

	@SuppressWarnings("unchecked")
	private void registerBindings() {

		// Cabeçalho
		bindingSupport.register(FIELDS.entidadesdocumentos_seriedocumento.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_seriedocumento), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_seriedocumento.name)));

		// The document number is converted with IntegerToString, while the other plain text fields
		// bind without a converter.
		bindingSupport.register(FIELDS.entidadesdocumentos_numerodocumento.name, new ValueBindingDefinition(SWTObservables.observeText(text_numerodocumento, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_numerodocumento.name), new IntegerToString()));

		bindingSupport.register(FIELDS.entidadesdocumentos_numeroauxiliar.name, new ValueBindingDefinition(SWTObservables.observeText(text_numeroauxiliar, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_numeroauxiliar.name)));

		// Both dates parse and format through their FormattedText, so the text shown and the Date
		// stored follow the same pattern.
		bindingSupport.register(FIELDS.entidadesdocumentos_datacriacao.name, new ValueBindingDefinition(SWTObservables.observeText(text_datacriacao, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_datacriacao.name), new StringToDateFormatted(format_datacriacao), new DateToStringFormatted(format_datacriacao)));

		bindingSupport.register(FIELDS.entidadesdocumentos_dataauxiliar.name, new ValueBindingDefinition(SWTObservables.observeText(text_dataauxiliar, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_dataauxiliar.name), new StringToDateFormatted(format_dataauxiliar), new DateToStringFormatted(format_dataauxiliar)));

		bindingSupport.register(FIELDS.entidadesdocumentos_documentcode.name, new ValueBindingDefinition(SWTObservables.observeText(text_documentcode, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_documentcode.name)));

		bindingSupport.register(FIELDS.entidadesdocumentos_entidade.name, new ValueBindingDefinition(SWTObservables.observeText(text_entidade, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_entidade.name), new CustomConverter(String.class, Entidades.class) {
			@Override
			public Entidades convert(final Object fromObject) {
				Debug.err("Target->Model", fromObject);
				// Parses the text with Integer.valueOf and loads the entity of the document type's
				// entity type. For example, "42" loads entity 42. Non-numeric text such as "12a"
				// makes Integer.valueOf throw NumberFormatException.
				return ColibriDatabase.getManager().loadEntidades(getParameters().getTipodocumento().getTipoentidade().getCodigo(), Integer.valueOf(fromObject.toString()));
			}
		}, new EntidadeToString()));

		bindingSupport.register(FIELDS.entidadesdocumentos_nome.name, new ValueBindingDefinition(SWTObservables.observeText(text_nome, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_nome.name)));

		bindingSupport.register(FIELDS.entidadesdocumentos_morada.name, new ValueBindingDefinition(SWTObservables.observeText(text_morada, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_morada.name)));

		bindingSupport.register(FIELDS.entidadesdocumentos_codigopostal.name, new ValueBindingDefinition(SWTObservables.observeText(text_codigopostal, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_codigopostal.name), new CustomConverter(String.class, Codigospostais.class) {
			@Override
			public Codigospostais convert(final Object fromObject) {
				final Codigospostais codigopostal = ColibriDatabase.getManager().loadCodigospostais((String) fromObject);
				// A code not found in the database becomes a new Codigospostais built from the
				// field's text, so an unknown postal code is still stored on the document.
				return (codigopostal == null ? new Codigospostais(ColibriDatabase.getManager(), text_codigopostal.getText()) : codigopostal);
			}
		}, new CodigopostalToString()));

		bindingSupport.register(FIELDS.entidadesdocumentos_localidade.name, new ValueBindingDefinition(SWTObservables.observeText(text_localidade, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_localidade.name)));

		bindingSupport.register(FIELDS.entidadesdocumentos_nif.name, new ValueBindingDefinition(SWTObservables.observeText(text_nif, SWT.Modify), BeansObservables.observeValue(getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_nif.name)));
	}

	private void unregisterBindings() {
		bindingSupport.unregisterAll();
		// The entity field is cleared after the bindings are removed, so the next document starts
		// with an empty entity number.
		text_entidade.setText("");
	}

	private void registerValidator() {
		final EntidadesEmissaoValidator validator = new EntidadesEmissaoValidator(this);

		// The tab folder is registered under the table name with level 0, next to the per-field
		// registrations below.
		validator.register(TABLES.entidadesdocumentos.name(), getTabFolder(), 0);

		validator.register(FIELDS.entidadesdocumentos_seriedocumento, label_seriedocumento, combo_seriedocumento, 6);
		validator.register(FIELDS.entidadesdocumentos_numerodocumento, label_numerodocumento, text_numerodocumento, 4);
		validator.register(FIELDS.entidadesdocumentos_numeroauxiliar, label_numeroauxiliar, text_numeroauxiliar, 0);
		// Some levels depend on the document. The creation date uses 8 when isDatacriacaoEditable
		// and 10 otherwise, and the signed-state rules below follow the same pattern. For example,
		// a signed document registers entidade with 10 and nome with 2.
		validator.register(FIELDS.entidadesdocumentos_datacriacao, label_datacriacao, format_datacriacao, (getParameters().getDocumentoentidades().isDatacriacaoEditable() ? 8 : 10));
		validator.register(FIELDS.entidadesdocumentos_dataauxiliar, label_dataauxiliar, format_dataauxiliar, 8);
		// The document code gets 1 for every service group except MOVEMENT, which gets 0.
		validator.register(FIELDS.entidadesdocumentos_documentcode, label_documentcode, text_documentcode, (getParameters().getTipodocumento().getServiceDocumentGroup() != Documentostipos.SERVICE_DOCUMENT_GROUP.MOVEMENT ? 1 : 0));
		// The entity and the postal code also pass the field of the referenced table,
		// entidades_numero and codigospostais_codigo, along with the document field.
		validator.register(FIELDS.entidadesdocumentos_entidade, button_entidade, text_entidade, FIELDS.entidades_numero, (!getParameters().getDocumentoentidades().isAssinado() ? 8 : 10));
		validator.register(FIELDS.entidadesdocumentos_nome, label_nome, text_nome, (!getParameters().getDocumentoentidades().isAssinado() ? 0 : 2));
		validator.register(FIELDS.entidadesdocumentos_morada, label_morada, text_morada, (!getParameters().getDocumentoentidades().isAssinado() ? 0 : 2));
		validator.register(FIELDS.entidadesdocumentos_codigopostal, label_codigopostal, text_codigopostal, FIELDS.codigospostais_codigo, (!getParameters().getDocumentoentidades().isAssinado() ? 8 : 10));
		validator.register(FIELDS.entidadesdocumentos_localidade, null, text_localidade, (!getParameters().getDocumentoentidades().isAssinado() ? 0 : 2));
		validator.register(FIELDS.entidadesdocumentos_nif, label_nif, text_nif, (!getParameters().getDocumentoentidades().isAssinado() ? 8 : 10));

		// Registered under ID, which is why reset and close must call unregisterValidator before a
		// new validator is registered under the same key.
		validationManager.register(ID, validator);
	}

	private void unregisterValidator() {
		validationManager.unregister(ID);
	}

	private void registerExecutions() {
		ExecutionManager.register(text_numerodocumento, new CustomAction() {
			@Override
			public void run() {
				// Enter in the number field reloads the view with the container's current object.
				reset(modelContainer.getCurrentObject());
			}
		}, KeyStroke.getInstance(SWT.CR), KeyStroke.getInstance(SWT.KEYPAD_CR));

		// Links the entity field to the entity file view for this entity type. The responses
		// return to this view and run the paste action. Both responses are built with the
		// ViewParameters current at registration, and reset creates new ViewParameters without
		// registering these executions again.
		ExecutionManager.register(text_entidade, EntidadesFicheiroView.ID, getParameters().getTipoentidade().getCodigo(), new ColibriViewAction(new ViewParameters(EntidadesFicheiroView.ID, getParameters().getTipoentidade())), 32).addResponse(new ColibriViewAction(getParameters())).addResponse(colarRegistoAction);

		ExecutionManager.register(button_entidade, EntidadesFicheiroView.ID, getParameters().getTipoentidade().getCodigo(), new ColibriViewAction(new ViewParameters(EntidadesFicheiroView.ID, getParameters().getTipoentidade())), new KeyStroke[0]).addResponse(new ColibriViewAction(getParameters())).addResponse(colarRegistoAction);

		// Enter in the entity field starts a first document line, but only when the document's
		// entity is valid.
		ExecutionManager.register(text_entidade, new CustomAction() {
			@Override
			public void run() {
				if (getParameters().getDocumentoentidades().isEntidadeValid()) {
					insertLine();
				}
			}
		}, KeyStroke.getInstance(SWT.CR), KeyStroke.getInstance(SWT.KEYPAD_CR));

		// The entity button can also open the entity's registration view on its address tab. It
		// reloads the entity by key first, and does nothing when the document has no entity.
		ExecutionManager.register(button_entidade, EntidadesRegistoView.ID, getParameters().getTipoentidade().getCodigo(), new CustomAction() {
			@Override
			public void run() {
				final Entidades entidade = getParameters().getDocumentoentidades().getEntidade();
				if (entidade != null) {
					final EntidadesRegistoView view = (EntidadesRegistoView) new ColibriViewAction(new ViewParameters(EntidadesRegistoView.ID, ColibriDatabase.getManager().loadEntidades(entidade.getKey()))).run(false);
					view.getTab_moradas().select();
				}
			}
		}, new KeyStroke[0]).addResponse(new ColibriViewAction(getParameters())).addResponse(colarRegistoAction);
	}

	private void unregisterExecutions() {
		// Executions are removed per widget, so this clears every execution registered on these
		// three widgets.
		ExecutionManager.unregister(text_numerodocumento);
		ExecutionManager.unregister(text_entidade);
		ExecutionManager.unregister(button_entidade);
	}

	@Override
	public void initialize(final ViewParameters parameters) {
		// The parameters are set by super.initialize, and createControl2 then finishes the setup
		// it skipped in createControl.
		super.initialize(parameters);
		createControl2();
	}

	@Override
	public void setIcon() {
		// The title icon is the user's icon for this document type in the entities tree.
		setTitleImage(ColibriDatabase.getManager().getUtilizadoresicones(TreeGroupModel.GROUPS.ENTIDADES, TreeBranchModel.BRANCHES.DOCUMENTOSTIPOS, getParameters().getTipodocumento()));
	}

	@Override
	public void setTitle() {
		// The part name combines the document type description with its entity type description.
		setPartName(LABELS.entidadesdocumentos_titulo.format(getParameters().getTipodocumento().getDescricao(), getParameters().getTipodocumento().getTipoentidade().getDescricao()));
	}

	@Override
	public void setFocus() {
		// When focusSupport cannot place focus, the entity field receives it.
		if (!focusSupport.forceFocus()) {
			text_entidade.forceFocus();
		}
	}

	@Override
	public void executeOnPartClosed() {
		// Tear-down removes the executions, validator, bindings and combos before disposing the
		// tabs. The document parameters are reset last, after nothing else observes them.
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		tabManager.dispose();

		getParameters().reset();
	}

	@Deprecated
	@Override
	public void init(final IViewSite site, final IMemento memento) throws PartInitException {
		super.init(site, memento);
		// On restore from a memento, the document type is loaded by the view's secondary ID.
		// isRestorable returning false keeps the workbench from saving such state.
		if (memento != null) {
			setParameters(new ViewParameters(site, ColibriDatabase.getManager().loadDocumentostipos(getViewSite().getSecondaryId())));
		}
	}

	@Deprecated
	@Override
	public boolean isRestorable() {
		return false;
	}

	@Override
	public boolean isDirty() {
		// The document is consulted only after createControl2 has set isInitialized. Before that,
		// only the superclass decides whether the view is dirty.
		if (super.isDirty() || (isInitialized() && getParameters().getDocumentoentidades().isDirty())) {
			return true;
		}
		return false;
	}
}
