package org.draralio.api.database;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import javax.jdo.JDOHelper;

import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * What every record of the company database shares: the manager it came from, the property change
 * events the bindings listen to, and the dirty flag those events raise. The class is not
 * persistent itself; its subclasses in the model package are.
 */
public abstract class DatabaseModel implements IDatabaseModel {

	private transient DatabaseManager manager;
	private transient PropertyChangeSupport changeSupport;
	private transient boolean dirty;
	private transient boolean novo;

	protected DatabaseModel() {
	}

	protected DatabaseModel(DatabaseManager manager) {
		this.manager = manager;
	}

	public DatabaseManager getManager() {
		return manager;
	}

	public void setManager(DatabaseManager manager) {
		this.manager = manager;
	}

	private PropertyChangeSupport changeSupport() {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		return changeSupport;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport().addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport().removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport().addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		changeSupport().removePropertyChangeListener(property, listener);
	}

	/** Tells the listeners and marks the record dirty when the value really changed. */
	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		if (!Objects.equals(oldValue, newValue)) {
			dirty = true;
			changeSupport().firePropertyChange(property, oldValue, newValue);
		}
	}

	/** True for a record read from the database (being edited), false for a new one, stored or not. */
	public boolean isEdited() {
		return !novo && (JDOHelper.isDetached(this) || JDOHelper.isPersistent(this));
	}

	/** A new record stays new once stored (its view closes then); read again, it is edited. */
	public void setNovo(boolean novo) {
		this.novo = novo;
	}

	/** True once a property changed since the record was created or loaded. */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public STATUS getStatus() {
		return STATUS.NONE;
	}

	@Override
	public boolean isEditable(FIELDS field) {
		return true;
	}

	@Override
	public Object getValue(TableFieldKey key) {
		Object value = this;
		for (FIELDS field : key.getFields()) {
			if (value == null) {
				return null;
			}
			value = getProperty(value, field.name);
		}
		return value;
	}

	/**
	 * Sets the value the key ends at. A key ending at the code of a related record (e.g.
	 * entidadesmoradas_pais, paises_codigo) sets the relation to the record of that code (none
	 * when there is no such record), not the related record's code.
	 */
	@Override
	public boolean setValue(TableFieldKey key, Object value) {
		FIELDS[] fields = key.getFields();
		int last = fields.length - 1;
		if (last > 0 && fields[last].isKey() && fields[last - 1].relation() == fields[last].table && !fields[last - 1].isCollection()) {
			DatabaseManager manager = getManager() != null ? getManager() : ColibriDatabase.getManager();
			value = value == null || "".equals(value) || manager == null ? null : manager.getTableManager(fields[last].table).load(value);
			last--;
		}
		Object bean = this;
		for (int i = 0; i < last && bean != null; i++) {
			bean = getProperty(bean, fields[i].name);
		}
		if (bean == null) {
			return false;
		}
		PropertyDescriptor descriptor = descriptor(bean.getClass(), fields[last].name);
		if (descriptor == null || descriptor.getWriteMethod() == null) {
			return false;
		}
		Object oldValue = getProperty(bean, descriptor.getName());
		if (Objects.equals(oldValue, value)) {
			return false;
		}
		invoke(bean, descriptor.getWriteMethod(), value);
		return true;
	}

	/** The value of one bean property, through its getter; null when the bean has none. */
	public static Object getProperty(Object bean, String property) {
		PropertyDescriptor descriptor = descriptor(bean.getClass(), property);
		return descriptor == null || descriptor.getReadMethod() == null ? null : invoke(bean, descriptor.getReadMethod());
	}

	/** Copies every readable and writable bean property of this record into the other one. */
	protected <T extends DatabaseModel> T copyTo(T copy) {
		// before the setters: some load through it (Entidadesdocumentoslinhas.setArtigo)
		copy.setManager(manager);
		try {
			BeanInfo info = Introspector.getBeanInfo(getClass(), DatabaseModel.class);
			for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
				if (descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null) {
					invoke(copy, descriptor.getWriteMethod(), invoke(this, descriptor.getReadMethod()));
				}
			}
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
		return copy;
	}

	private static PropertyDescriptor descriptor(Class<?> type, String property) {
		try {
			for (PropertyDescriptor descriptor : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
				if (descriptor.getName().equals(property)) {
					return descriptor;
				}
			}
			return null;
		} catch (IntrospectionException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object invoke(Object bean, java.lang.reflect.Method method, Object... args) {
		try {
			return method.invoke(bean, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		}
	}

}
