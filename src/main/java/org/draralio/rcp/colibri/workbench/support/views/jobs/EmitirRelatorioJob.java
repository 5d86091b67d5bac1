package org.draralio.rcp.colibri.workbench.support.views.jobs;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

/**
 * Classe generica para emitir um relatorio, estendida em cada um dos modulos
 * com o modelo espeficio que recebe o container proprio
 */
public abstract class EmitirRelatorioJob<T extends IDatabaseModel> extends ColibriUIJob {

  /**
   * Ficheiro gerado
   */
  private BIRTReportFile file;

  /**
   * Metodo que faz a tarefa no BIRT REPORT
   *
   * @param file
   * @throws Exception Se ocorrer um erro na tarefa
   */
  public abstract void task(BIRTReportFile file) throws Exception;

  /**
   * Metodo que processa o resultado da emissao do relatorio
   *
   * @param file
   */
  public abstract void done(BIRTReportFile file);

  /**
   * Construtor para a classe
   *
   * @param report
   * @param action
   */
  public EmitirRelatorioJob(final BIRTReport report, final BIRTReport.REPORT_ACTIONS action) {
    // Without an explicit format the report is emitted as PDF.
    this(report, action, BIRTReport.REPORT_FORMATS.PDF);
  }

  /**
   * Construtor para a classe
   *
   * @param report
   * @param action
   * @param format
   */
  public EmitirRelatorioJob(final BIRTReport report, final BIRTReport.REPORT_ACTIONS action, final BIRTReport.REPORT_FORMATS format) {
    super(LABELS.operacao_relatorio_emitir.toString());
    // The first step is labelled with the report name and only stores the processed file for the
    // later steps.
    addTask(new Action(report.getName()) {
      @Override
      public void run() {
        file = report.process(action, format);
      }
    }).addTask(new Action() {
      @Override
      public void run() {
        // task runs only when addError(report) returns false; an exception from task is recorded
        // rather than thrown.
        if (!addError(report)) {
          try {
            task(file);
          } catch (Exception ex) {
            addError(ex);
          }
        }
      }
    }).addTask(new UIAction() {
      @Override
      public void run() {
        // done is always called, with whatever file the first step left, including after an error.
        EmitirRelatorioJob.this.done(file);
      }
    });
  }
}
