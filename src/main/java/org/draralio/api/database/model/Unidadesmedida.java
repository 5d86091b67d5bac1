/*
 * Keeps one unit of measure record and checks its quantity formula. isFormulaValid hands the
 * formula and the four variable names, with nulls turned to "", to the nested FormulaParser, which
 * reads the text once with a shared cursor and evaluates it with every variable worth 1. Any
 * IllegalArgumentException or ArithmeticException it raises marks the formula invalid. Setters
 * report the previous and new values through firePropertyChange, and equality and hash rest on the
 * code alone.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * Unit of measure (unidade de medida). Its formula works out a line's quantity from up to four
 * values, named by variavel1 to variavel4 (the column titles of those values in the document lines).
 */
@PersistenceCapable(detachable = "true")
public class Unidadesmedida extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer grandeza;
	private String formula;
	private String unecerec20;
	private String variavel1;
	private String variavel2;
	private String variavel3;
	private String variavel4;

	/** For JDO. */
	protected Unidadesmedida() {
	}

	public Unidadesmedida(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		// grandeza starts at 0 on a new record, so isGrandeza(0) holds until it is changed.
		this.grandeza = 0;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Unidadesmedida cloneCopy() {
		final Unidadesmedida copy = copyTo(new Unidadesmedida());
		copy.setCodigo("");
		return copy;
	}

	public boolean isGrandeza(int grandeza) {
		return this.grandeza != null && this.grandeza.intValue() == grandeza;
	}

	/**
	 * The parser trims each variable name, so an unset name has to reach it as "" rather than
	 * null.
	 */
	public String getVariavel1ToText() {
		return variavel1 == null ? "" : variavel1;
	}

	public String getVariavel2ToText() {
		return variavel2 == null ? "" : variavel2;
	}

	public String getVariavel3ToText() {
		return variavel3 == null ? "" : variavel3;
	}

	public String getVariavel4ToText() {
		return variavel4 == null ? "" : variavel4;
	}

	/**
	 * True when there is no formula, or when it is an arithmetic expression (numbers, + - * /,
	 * parentheses) over the names given in variavel1 to variavel4.
	 */
	public boolean isFormulaValid() {
		if (formula == null || formula.trim().isEmpty()) {
			return true;
		}
		try {
			// E.g. "comp * larg / 2" with variavel1 "Comp" and variavel2 "Larg" reads as 1 * 1 / 2
			// = 0.5, so it is valid.
			new FormulaParser(formula, getVariavel1ToText(), getVariavel2ToText(), getVariavel3ToText(), getVariavel4ToText()).parse();
			return true;
		} catch (IllegalArgumentException | ArithmeticException e) {
			return false;
		}
	}

	/**
	 * Recursive descent reader of a formula; every variable counts as 1 while checking it.
	 */
	private static class FormulaParser {

		private final String text;
		private final String[] variables;
		/**
		 * Cursor into text shared by every reading method; it is never reset, so a parser reads
		 * its text only once.
		 */
		private int position;

		FormulaParser(String text, String... variables) {
			this.text = text;
			this.variables = variables;
		}

		BigDecimal parse() {
			final BigDecimal value = expression();
			skipSpaces();
			// Text left over after a whole expression is an error: with "a" declared, "a b" reads
			// a, stops before b and throws here.
			if (position < text.length()) {
				throw new IllegalArgumentException(text);
			}
			return value;
		}

		/**
		 * Lowest precedence. The loop folds left to right, so "8 - 2 - 1" gives 5, and terms bind
		 * tighter, so "1 + 2 * 3" gives 7.
		 */
		private BigDecimal expression() {
			BigDecimal value = term();
			while (true) {
				if (accept('+')) {
					value = value.add(term());
				} else if (accept('-')) {
					value = value.subtract(term());
				} else {
					return value;
				}
			}
		}

		private BigDecimal term() {
			BigDecimal value = factor();
			while (true) {
				if (accept('*')) {
					value = value.multiply(factor());
				} else if (accept('/')) {
					final BigDecimal divisor = factor();
					// DECIMAL64 rounds to 16 significant digits, so 1 / 3 yields a value instead
					// of throwing; a zero divisor leaves the value as it was, so "4 / 0" passes
					// the check.
					value = divisor.signum() == 0 ? value : value.divide(divisor, MathContext.DECIMAL64);
				} else {
					return value;
				}
			}
		}

		private BigDecimal factor() {
			// Unary minus recurses, so "--2" reads as 2 and "-(a)" as -1.
			if (accept('-')) {
				return factor().negate();
			}
			if (accept('(')) {
				final BigDecimal value = expression();
				if (!accept(')')) {
					throw new IllegalArgumentException(text);
				}
				return value;
			}
			skipSpaces();
			final int start = position;
			// A token starting with a digit, dot or comma is a number, and commas become dots, so
			// "1,5" is 1.5; "2x" stops after 2, leaving x for parse to reject.
			if (position < text.length() && (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.' || text.charAt(position) == ',')) {
				while (position < text.length() && (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.' || text.charAt(position) == ',')) {
					position++;
				}
				return new BigDecimal(text.substring(start, position).replace(',', '.'));
			}
			while (position < text.length() && (Character.isLetterOrDigit(text.charAt(position)) || text.charAt(position) == '_')) {
				position++;
			}
			final String name = text.substring(start, position);
			for (String variable : variables) {
				// Matching ignores case and the spaces around the stored name, so "comp" matches "
				// Comp ". The empty check stops an unset variable ("") from matching when no name
				// was read, as with "+", which then throws.
				if (!name.isEmpty() && name.equalsIgnoreCase(variable.trim())) {
					return BigDecimal.ONE;
				}
			}
			throw new IllegalArgumentException(name);
		}

		private boolean accept(char c) {
			// Skipping whitespace first lets spaces stand around operators and parentheses.
			skipSpaces();
			if (position < text.length() && text.charAt(position) == c) {
				position++;
				return true;
			}
			return false;
		}

		private void skipSpaces() {
			while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
				position++;
			}
		}
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		final String oldValue = this.codigo;
		this.codigo = codigo;
		firePropertyChange("codigo", oldValue, codigo);
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		final String oldValue = this.descricao;
		this.descricao = descricao;
		firePropertyChange("descricao", oldValue, descricao);
	}

	public Integer getGrandeza() {
		return grandeza;
	}

	public void setGrandeza(Integer grandeza) {
		final Integer oldValue = this.grandeza;
		this.grandeza = grandeza;
		firePropertyChange("grandeza", oldValue, grandeza);
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		final String oldValue = this.formula;
		this.formula = formula;
		firePropertyChange("formula", oldValue, formula);
	}

	public String getUnecerec20() {
		return unecerec20;
	}

	public void setUnecerec20(String unecerec20) {
		final String oldValue = this.unecerec20;
		this.unecerec20 = unecerec20;
		firePropertyChange("unecerec20", oldValue, unecerec20);
	}

	public String getVariavel1() {
		return variavel1;
	}

	public void setVariavel1(String variavel1) {
		final String oldValue = this.variavel1;
		this.variavel1 = variavel1;
		firePropertyChange("variavel1", oldValue, variavel1);
	}

	public String getVariavel2() {
		return variavel2;
	}

	public void setVariavel2(String variavel2) {
		final String oldValue = this.variavel2;
		this.variavel2 = variavel2;
		firePropertyChange("variavel2", oldValue, variavel2);
	}

	public String getVariavel3() {
		return variavel3;
	}

	public void setVariavel3(String variavel3) {
		final String oldValue = this.variavel3;
		this.variavel3 = variavel3;
		firePropertyChange("variavel3", oldValue, variavel3);
	}

	public String getVariavel4() {
		return variavel4;
	}

	public void setVariavel4(String variavel4) {
		final String oldValue = this.variavel4;
		this.variavel4 = variavel4;
		firePropertyChange("variavel4", oldValue, variavel4);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null or empty code is equal only to the same instance, so copies with cleared codes
		// stay distinct.
		return obj instanceof Unidadesmedida && codigo != null && !codigo.isEmpty() && codigo.equals(((Unidadesmedida) obj).codigo);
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
