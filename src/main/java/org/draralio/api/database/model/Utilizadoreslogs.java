package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * Log entry (registo) of a user. Entries are written by the manager and only listed and removed by
 * the program.
 */
@PersistenceCapable(detachable = "true")
public class Utilizadoreslogs extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Utilizadores user;

	/** For JDO. */
	protected Utilizadoreslogs() {
	}

	/** The entry's key (deleteUtilizadoreslogs takes it). */
	public String getKey() {
		return key;
	}

	public Utilizadores getUser() {
		return user;
	}

	public void setUser(Utilizadores user) {
		final Utilizadores oldValue = this.user;
		this.user = user;
		firePropertyChange("user", oldValue, user);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof Utilizadoreslogs && key != null && !key.isEmpty() && key.equals(((Utilizadoreslogs) obj).key);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(key);
	}

}
