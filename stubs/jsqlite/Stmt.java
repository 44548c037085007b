// Stand-in for javasqlite's jsqlite.Stmt (native libjsqlite is Android-only): a prepared statement over sqlite-jdbc; bind indices from 1, column indices from 0.
package jsqlite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Wraps one sqlite-jdbc PreparedStatement. step() executes the statement on its first call, then
 * advances the result set, and the column_* getters read the current row by adding one to the
 * column index. Before step() has produced a result set, the metadata comes from the statement
 * itself. Each SQLException is rethrown as jsqlite.Exception with its message.
 */
public class Stmt {
    private final PreparedStatement statement;
    private ResultSet rows;
    private boolean executed;

    Stmt(PreparedStatement statement) {
        this.statement = statement;
    }

    /** Runs the statement on the first call; true while a result row is available. */
    public boolean step() throws Exception {
        try {
            if (!executed) {
                executed = true;
                if (!statement.execute()) return false;
                rows = statement.getResultSet();
            }
            return rows != null && rows.next();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void close() throws Exception {
        try {
            if (rows != null) rows.close();
            statement.close();
        } catch (SQLException e) {
            throw new Exception(e.getMessage());
        }
    }

    public void bind(int pos, int value) throws Exception {
        try { statement.setInt(pos, value); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public void bind(int pos, long value) throws Exception {
        try { statement.setLong(pos, value); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public void bind(int pos, double value) throws Exception {
        try { statement.setDouble(pos, value); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public void bind(int pos, String value) throws Exception {
        try { statement.setString(pos, value); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public void bind(int pos, byte[] value) throws Exception {
        try { statement.setBytes(pos, value); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    private ResultSetMetaData meta() throws SQLException {
        return rows != null ? rows.getMetaData() : statement.getMetaData();
    }

    public int column_count() throws Exception {
        try { return meta().getColumnCount(); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public String column_name(int col) throws Exception {
        try { return meta().getColumnName(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    /** SQLite's storage class of the value in the current row: 1 integer, 2 float, 3 text, 4 blob, 5 null. */
    public int column_type(int col) throws Exception {
        Object value = column(col);
        if (value == null) return 5;
        if (value instanceof Integer || value instanceof Long) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof byte[]) return 4;
        return 3;
    }

    private Object column(int col) throws Exception {
        try { return rows.getObject(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public int column_int(int col) throws Exception {
        try { return rows.getInt(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public long column_long(int col) throws Exception {
        try { return rows.getLong(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public double column_double(int col) throws Exception {
        try { return rows.getDouble(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public String column_string(int col) throws Exception {
        try { return rows.getString(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }

    public byte[] column_bytes(int col) throws Exception {
        try { return rows.getBytes(col + 1); } catch (SQLException e) { throw new Exception(e.getMessage()); }
    }
}
