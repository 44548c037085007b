// Stand-in for javasqlite's jsqlite.Database (native libjsqlite is Android-only): one SQLite connection through sqlite-jdbc, with SpatiaLite loaded as mod_spatialite.
package jsqlite;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Database {
    private Connection connection;

    public Database() {
    }

    /** mode carries the SQLITE_OPEN_* flags; read-only (1 without 2) opens the file read-only. */
    public void open(String filename, int mode) throws Exception {
        Properties props = new Properties();
        props.setProperty("enable_load_extension", "true");
        props.setProperty("open_mode", String.valueOf(mode));
        try {
            connection = java.sql.DriverManager.getConnection("jdbc:sqlite:" + filename, props);
            try (Statement st = connection.createStatement()) {
                // Found by the dynamic loader on every multiarch layout (Debian libsqlite3-mod-spatialite).
                st.execute("SELECT load_extension('mod_spatialite')");
            }
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public Stmt prepare(String sql) throws Exception {
        if (connection == null) throw new Exception("database not open");
        try {
            return new Stmt(connection.prepareStatement(sql));
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void close() throws Exception {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
        connection = null;
    }
}
