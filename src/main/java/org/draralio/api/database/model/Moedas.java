package org.draralio.api.database.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.List;
import java.util.Objects;

import javax.jdo.annotations.Element;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.language.Language;

/**
 * A currency (table moedas), coded as in ISO 4217 (three letters), with its exchange rates
 * (cambios) against the company's currency.
 */
@PersistenceCapable(detachable = "true")
public class Moedas extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String unidadeprincipal;
	private String unidadefraccionaria;
	@Persistent(mappedBy = "moeda", defaultFetchGroup = "true")
	@Element(dependent = "true")
	private List<Moedascambios> cambios = new ArrayList<Moedascambios>();

	/** For JDO. */
	protected Moedas() {
	}

	public Moedas(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
	}

	public String getKey() {
		return codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** The rates' keys follow the code of a new currency. */
	public void setCodigo(String codigo) {
		firePropertyChange("codigo", this.codigo, this.codigo = codigo);
		if (!isEdited()) {
			updateCambiosKeys();
		}
	}

	/**
	 * The keys of the new rates follow the currency's code and their line numbers; stored ones
	 * keep theirs (LineKey avoids a key in use).
	 */
	private void updateCambiosKeys() {
		final List<String> keys = new ArrayList<String>();
		for (Moedascambios cambio : cambios) {
			if (cambio.isEdited()) {
				keys.add(cambio.getKey());
			}
		}
		for (Moedascambios cambio : cambios) {
			if (!cambio.isEdited()) {
				cambio.setKey(LineKey.of(codigo, cambio.getNumerolinha(), keys));
				keys.add(cambio.getKey());
			}
		}
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	/** The currency's symbol in the program's locale (the code when Java knows no such currency). */
	public String getSymbol() {
		try {
			return codigo == null ? "" : Currency.getInstance(codigo).getSymbol(Language.LOCALE);
		} catch (IllegalArgumentException e) {
			return codigo;
		}
	}

	public String getUnidadeprincipal() {
		return unidadeprincipal;
	}

	public void setUnidadeprincipal(String unidadeprincipal) {
		firePropertyChange("unidadeprincipal", this.unidadeprincipal, this.unidadeprincipal = unidadeprincipal);
	}

	public String getUnidadefraccionaria() {
		return unidadefraccionaria;
	}

	public void setUnidadefraccionaria(String unidadefraccionaria) {
		firePropertyChange("unidadefraccionaria", this.unidadefraccionaria, this.unidadefraccionaria = unidadefraccionaria);
	}

	public List<Moedascambios> getCambios() {
		return cambios;
	}

	/** Replaces the rates by the given ones, numbered 1..n in their order. */
	public void setCambios(Collection<Moedascambios> cambios) {
		final List<Moedascambios> oldValue = this.cambios;
		this.cambios = new ArrayList<Moedascambios>(cambios);
		int numerolinha = 1;
		for (Moedascambios cambio : this.cambios) {
			cambio.setMoeda(this, numerolinha++);
		}
		updateCambiosKeys();
		firePropertyChange("cambios", oldValue, this.cambios);
	}

	/** A new rate of this currency, not yet in its list. */
	public Moedascambios createCambios() {
		final Moedascambios cambio = new Moedascambios(getManager(), this, cambios.size() + 1);
		final List<String> keys = new ArrayList<String>();
		for (Moedascambios other : cambios) {
			keys.add(other.getKey());
		}
		cambio.setKey(LineKey.of(codigo, cambio.getNumerolinha(), keys));
		return cambio;
	}

	/** The code is an ISO 4217 code: three letters. */
	public boolean isCodigoValid() {
		return codigo != null && codigo.matches("[A-Za-z]{3}");
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record, rates included; the code is typed again. */
	public Moedas cleanCopy() {
		final Moedas copy = copyTo(new Moedas());
		copy.setCodigo("");
		final List<Moedascambios> list = new ArrayList<Moedascambios>();
		for (Moedascambios cambio : cambios) {
			final Moedascambios line = copy.createCambios();
			line.setCambio(cambio.getCambio());
			list.add(line);
		}
		copy.setCambios(list);
		return copy;
	}

	/** Editing a rate makes the currency dirty too. */
	@Override
	public boolean isDirty() {
		for (Moedascambios cambio : cambios) {
			if (cambio.isDirty()) {
				return true;
			}
		}
		return super.isDirty();
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof Moedas && codigo != null && !codigo.isEmpty() && codigo.equals(((Moedas) obj).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}
