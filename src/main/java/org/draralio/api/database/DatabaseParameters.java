package org.draralio.api.database;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

import org.dma.java.io.Folder;
import org.draralio.xml.empresas.EmpresaDocument;

/**
 * The database of one company (an entry of the companies file): an H2 database, embedded in its
 * folder or reached through an H2 server on a host.
 */
public class DatabaseParameters {

	/** The database engines. */
	public enum DRIVERS {
		H2
	}

	/** The folder of the backups, inside the database's folder. */
	public static final String BACKUPS = "backups";

	public final String codigo;
	public final String nome;
	public final DRIVERS driver;
	/** The folder of the database's files. */
	public final Folder folder;
	/** The database's name (its files' name). */
	public final String database;
	private final String host;
	private final String port;
	private final String user;
	private final String password;

	public DatabaseParameters(EmpresaDocument.Empresa empresa) {
		this.codigo = empresa.getCodigo();
		this.nome = empresa.getNome();
		this.driver = empresa.getDriver() == null || empresa.getDriver().isEmpty() ? DRIVERS.H2 : DRIVERS.valueOf(empresa.getDriver().toUpperCase());
		this.folder = new Folder(empresa.getFolder());
		this.database = empresa.getDatabase() == null || empresa.getDatabase().isEmpty() ? empresa.getCodigo() : empresa.getDatabase();
		this.host = empresa.getHost();
		this.port = empresa.getPort();
		this.user = empresa.getUser() == null ? "sa" : empresa.getUser();
		this.password = empresa.getPassword() == null ? "" : empresa.getPassword();
	}

	private boolean isEmbedded() {
		return host == null || host.isEmpty();
	}

	/** The JDBC URL: the embedded file, or the file on the H2 server of the host. */
	public String getUrl() {
		final String path = new File(folder, database).getAbsolutePath();
		return isEmbedded() ? "jdbc:h2:file:" + path
				: "jdbc:h2:tcp://" + host + (port == null || port.isEmpty() ? "" : ":" + port) + "/" + path;
	}

	/** A JDBC connection to the database (the caller closes it). */
	public Connection getConnection() throws SQLException {
		final Properties properties = new Properties();
		properties.setProperty("user", user);
		properties.setProperty("password", password);
		return new org.h2.Driver().connect(getUrl(), properties);
	}

	/**
	 * The JDO persistence manager factory of the database; its tables are created when missing.
	 * Inside OSGi, DataNucleus finds its plug-ins through the framework, and the models and the
	 * driver through this bundle's class loader.
	 */
	public PersistenceManagerFactory createPersistenceManagerFactory() {
		if (isEmbedded())
			folder.create();
		final ClassLoader loader = DatabaseParameters.class.getClassLoader();
		final Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("javax.jdo.PersistenceManagerFactoryClass", "org.datanucleus.api.jdo.JDOPersistenceManagerFactory");
		properties.put("javax.jdo.option.ConnectionDriverName", "org.h2.Driver");
		properties.put("javax.jdo.option.ConnectionURL", getUrl());
		properties.put("javax.jdo.option.ConnectionUserName", user);
		properties.put("javax.jdo.option.ConnectionPassword", password);
		properties.put("datanucleus.schema.autoCreateAll", "true");
		// DataNucleus 6 reads these startup properties in lower case
		if (loader instanceof org.osgi.framework.BundleReference)
			properties.put("datanucleus.plugin.pluginregistryclassname", "org.datanucleus.plugin.OSGiPluginRegistry");
		properties.put("datanucleus.primaryclassloader", loader);
		return JDOHelper.getPersistenceManagerFactory(properties, loader);
	}

	/** The folder of the database's backups. */
	public Folder getBackupFolder() {
		return new Folder(folder, BACKUPS);
	}

	/**
	 * Writes a backup of the database (a zipped SQL script, <database>_<date and time>.zip in
	 * the backups folder); nothing when the embedded database was never created.
	 *
	 * @return the backup file, null when there was nothing to back up
	 */
	public File executeBackup() throws SQLException {
		if (isEmbedded() && !new File(folder, database + ".mv.db").isFile())
			return null;
		final Folder backups = getBackupFolder();
		backups.create();
		final File file = new File(backups, database + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip");
		try (Connection connection = getConnection()) {
			org.h2.tools.Script.process(connection, file.getAbsolutePath(), "", "COMPRESSION ZIP");
		}
		return file;
	}

	/** The company's name. */
	@Override
	public String toString() {
		return nome;
	}

}
