package org.draralio.api.database.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jdo.annotations.Join;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.core.support.printer.PrinterList;

/**
 * The point of sale's parameters (one record, id 0): the ticket's document type, entity and
 * template, the families shown, the article order and kind, the button sizes of the keypad
 * (botao1), families (botao2) and articles (botao3), and the printer model and cash drawer.
 * <p>
 * Button parameters: parametro1 is the width in hundredths of a percent of the screen width (100 to
 * 1000), parametro2 the height in percent of the width, parametro3 the spacing and parametro4 the
 * image margin (articles only), in pixels.
 */
@PersistenceCapable(detachable = "true")
public class Parametrospos extends DatabaseModel {

	/** A button's size in pixels. */
	public static class POSButtonSize {

		public int width;
		public int height;
		public int spacing;
		public int margin;

		public POSButtonSize(int screenWidth, int parametro1, int parametro2, int parametro3, int parametro4) {
			this.width = screenWidth * parametro1 / 10000;
			this.height = width * parametro2 / 100;
			this.spacing = parametro3;
			this.margin = parametro4;
		}
	}

	@PrimaryKey
	private Integer id;
	private Integer ordenacaoartigos = 0;
	private Integer tipoartigos = 0;
	private Integer botao1parametro1 = 600;
	private Integer botao1parametro2 = 60;
	private Integer botao1parametro3 = 5;
	private Integer botao2parametro1 = 600;
	private Integer botao2parametro2 = 60;
	private Integer botao2parametro3 = 5;
	private Integer botao3parametro1 = 600;
	private Integer botao3parametro2 = 60;
	private Integer botao3parametro3 = 5;
	private Integer botao3parametro4 = 5;
	private Integer modeloimpressora = 0;
	private Integer aberturagaveta = 0;
	private Integer tipotroco = 0;
	@Persistent(defaultFetchGroup = "true")
	private Entidades entidade;
	@Persistent(defaultFetchGroup = "true")
	private Documentostipos tipodocumento;
	@Persistent(defaultFetchGroup = "true")
	private Templates template;
	@Persistent(defaultFetchGroup = "true")
	@Join
	private List<Familias> familias = new ArrayList<Familias>();

	/** For JDO. */
	protected Parametrospos() {
	}

	/** The parameters record (id 0). */
	public Parametrospos(DatabaseManager manager) {
		super(manager);
		this.id = 0;
	}

	/** Size of the keypad buttons of the ticket for a screen this wide. */
	public POSButtonSize getBotao1size(int screenWidth) {
		return new POSButtonSize(screenWidth, botao1parametro1, botao1parametro2, botao1parametro3, 0);
	}

	/** Size of the family buttons for a screen this wide. */
	public POSButtonSize getBotao2size(int screenWidth) {
		return new POSButtonSize(screenWidth, botao2parametro1, botao2parametro2, botao2parametro3, 0);
	}

	/** Size of the article buttons for a screen this wide. */
	public POSButtonSize getBotao3size(int screenWidth) {
		return new POSButtonSize(screenWidth, botao3parametro1, botao3parametro2, botao3parametro3, botao3parametro4);
	}

	/** The configuration (drawer command) of the chosen printer model. */
	public PrinterList.PrinterConfig getPrinterConfig() {
		return PrinterList.get(modeloimpressora);
	}

	/** The families shown on the point of sale, in order (a Collection property, as the page binds it). */
	public Collection<Familias> getFamilias() {
		return familias;
	}

	public Familias getFamilias(int index) {
		return familias.get(index);
	}

	public void setFamilias(Collection<Familias> familias) {
		final List<Familias> oldValue = this.familias;
		this.familias = new ArrayList<Familias>(familias);
		firePropertyChange("familias", oldValue, this.familias);
	}

	/** 1 asks for the amount tendered (change) before the payment. */
	public Integer getTipotroco() {
		return tipotroco;
	}

	public void setTipotroco(Integer tipotroco) {
		this.tipotroco = tipotroco;
	}

	/** The entity the tickets are made out to. */
	public Entidades getEntidade() {
		return entidade;
	}

	public void setEntidade(Entidades entidade) {
		this.entidade = entidade;
	}

	/** The document type of the tickets. */
	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	public void setTipodocumento(Documentostipos tipodocumento) {
		this.tipodocumento = tipodocumento;
	}

	/** The report template of the day's summary. */
	public Templates getTemplate() {
		return template;
	}

	public void setTemplate(Templates template) {
		this.template = template;
	}

	public Integer getOrdenacaoartigos() {
		return ordenacaoartigos;
	}

	public void setOrdenacaoartigos(Integer ordenacaoartigos) {
		final Integer oldValue = this.ordenacaoartigos;
		this.ordenacaoartigos = ordenacaoartigos;
		firePropertyChange("ordenacaoartigos", oldValue, ordenacaoartigos);
	}

	public Integer getTipoartigos() {
		return tipoartigos;
	}

	public void setTipoartigos(Integer tipoartigos) {
		final Integer oldValue = this.tipoartigos;
		this.tipoartigos = tipoartigos;
		firePropertyChange("tipoartigos", oldValue, tipoartigos);
	}

	public Integer getBotao1parametro1() {
		return botao1parametro1;
	}

	public void setBotao1parametro1(Integer botao1parametro1) {
		final Integer oldValue = this.botao1parametro1;
		this.botao1parametro1 = botao1parametro1;
		firePropertyChange("botao1parametro1", oldValue, botao1parametro1);
	}

	public Integer getBotao1parametro2() {
		return botao1parametro2;
	}

	public void setBotao1parametro2(Integer botao1parametro2) {
		final Integer oldValue = this.botao1parametro2;
		this.botao1parametro2 = botao1parametro2;
		firePropertyChange("botao1parametro2", oldValue, botao1parametro2);
	}

	public Integer getBotao1parametro3() {
		return botao1parametro3;
	}

	public void setBotao1parametro3(Integer botao1parametro3) {
		final Integer oldValue = this.botao1parametro3;
		this.botao1parametro3 = botao1parametro3;
		firePropertyChange("botao1parametro3", oldValue, botao1parametro3);
	}

	public Integer getBotao2parametro1() {
		return botao2parametro1;
	}

	public void setBotao2parametro1(Integer botao2parametro1) {
		final Integer oldValue = this.botao2parametro1;
		this.botao2parametro1 = botao2parametro1;
		firePropertyChange("botao2parametro1", oldValue, botao2parametro1);
	}

	public Integer getBotao2parametro2() {
		return botao2parametro2;
	}

	public void setBotao2parametro2(Integer botao2parametro2) {
		final Integer oldValue = this.botao2parametro2;
		this.botao2parametro2 = botao2parametro2;
		firePropertyChange("botao2parametro2", oldValue, botao2parametro2);
	}

	public Integer getBotao2parametro3() {
		return botao2parametro3;
	}

	public void setBotao2parametro3(Integer botao2parametro3) {
		final Integer oldValue = this.botao2parametro3;
		this.botao2parametro3 = botao2parametro3;
		firePropertyChange("botao2parametro3", oldValue, botao2parametro3);
	}

	public Integer getBotao3parametro1() {
		return botao3parametro1;
	}

	public void setBotao3parametro1(Integer botao3parametro1) {
		final Integer oldValue = this.botao3parametro1;
		this.botao3parametro1 = botao3parametro1;
		firePropertyChange("botao3parametro1", oldValue, botao3parametro1);
	}

	public Integer getBotao3parametro2() {
		return botao3parametro2;
	}

	public void setBotao3parametro2(Integer botao3parametro2) {
		final Integer oldValue = this.botao3parametro2;
		this.botao3parametro2 = botao3parametro2;
		firePropertyChange("botao3parametro2", oldValue, botao3parametro2);
	}

	public Integer getBotao3parametro3() {
		return botao3parametro3;
	}

	public void setBotao3parametro3(Integer botao3parametro3) {
		final Integer oldValue = this.botao3parametro3;
		this.botao3parametro3 = botao3parametro3;
		firePropertyChange("botao3parametro3", oldValue, botao3parametro3);
	}

	public Integer getBotao3parametro4() {
		return botao3parametro4;
	}

	public void setBotao3parametro4(Integer botao3parametro4) {
		final Integer oldValue = this.botao3parametro4;
		this.botao3parametro4 = botao3parametro4;
		firePropertyChange("botao3parametro4", oldValue, botao3parametro4);
	}

	public Integer getModeloimpressora() {
		return modeloimpressora;
	}

	public void setModeloimpressora(Integer modeloimpressora) {
		final Integer oldValue = this.modeloimpressora;
		this.modeloimpressora = modeloimpressora;
		firePropertyChange("modeloimpressora", oldValue, modeloimpressora);
	}

	public Integer getAberturagaveta() {
		return aberturagaveta;
	}

	public void setAberturagaveta(Integer aberturagaveta) {
		final Integer oldValue = this.aberturagaveta;
		this.aberturagaveta = aberturagaveta;
		firePropertyChange("aberturagaveta", oldValue, aberturagaveta);
	}

}
