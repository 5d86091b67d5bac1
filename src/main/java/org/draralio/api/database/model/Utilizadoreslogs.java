package org.draralio.api.database.model;

import java.sql.Time;
import java.util.Date;
import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * Access log entry (registo de acesso) of a user: the date and time he logged in. Entries are
 * written at login and only listed and removed by the program. Key <user>/<time in ms>.
 */
@PersistenceCapable(detachable = "true")
public class Utilizadoreslogs extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Utilizadores user;
	private Date data;
	private Time hora;

	/** For JDO. */
	protected Utilizadoreslogs() {
	}

	/** The entry of the user's access now. */
	public Utilizadoreslogs(Utilizadores user) {
		super(user.getManager());
		final long now = System.currentTimeMillis();
		this.key = user.getUser() + "/" + now;
		this.user = user;
		this.data = new Date(now);
		this.hora = new Time(now);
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

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		firePropertyChange("data", this.data, this.data = data);
	}

	public Time getHora() {
		return hora;
	}

	public void setHora(Time hora) {
		firePropertyChange("hora", this.hora, this.hora = hora);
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
