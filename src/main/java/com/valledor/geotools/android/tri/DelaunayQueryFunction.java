/*
 * Runs a SQL statement on a supplied database connection as an HMConnectionConsumer. Mode 0 hands
 * the statement, row limit and connection to DelaunayHelper and returns its result. Every other
 * mode executes the statement itself and collects the rows into a QueryResult, with the limit
 * capping how many rows are kept.
 */
package com.valledor.geotools.android.tri;

import org.hortonmachine.dbs.compat.IHMConnection;
import org.hortonmachine.dbs.compat.IHMPreparedStatement;
import org.hortonmachine.dbs.compat.IHMResultSet;
import org.hortonmachine.dbs.compat.IHMResultSetMetaData;
import org.hortonmachine.dbs.compat.objects.QueryResult;
import org.hortonmachine.dbs.utils.HMConnectionConsumer;

public final class DelaunayQueryFunction implements HMConnectionConsumer<IHMConnection, Exception, Object> {
    public final int mode;
    public final int limit;
    public final String sql;

    public DelaunayQueryFunction(String sql, int limit, int mode) {
        this.mode = mode;
        this.sql = sql;
        this.limit = limit;
    }

    @Override
    public Object execOnConnection(IHMConnection db) throws Exception {
        // Any non-zero mode takes the in-place query path. Only mode 0 delegates.
        if (this.mode != 0) {
            QueryResult result = new QueryResult();
            // The try-with-resources statement closes the statement on an early break or exception as
            // well.
            try (IHMPreparedStatement prepared = db.prepareStatement(this.sql);
                 IHMResultSet resultSet = prepared.executeQuery()) {
                IHMResultSetMetaData metaData = resultSet.getMetaData();
                int columnCount = metaData.getColumnCount();
                int count = 0;
                if (1 <= columnCount) {
                    String name = metaData.getColumnName(1);
                    result.names.add(name);
                    throw new RuntimeException("Not supproted under Android");
                }
                System.currentTimeMillis();
                while (resultSet.next()) {
                    // Each row gets a fresh array sized to the column count. JDBC's one-based
                    // column index is shifted into a zero-based slot.
                    Object[] row = new Object[columnCount];
                    for (int column = 1; column <= columnCount; column++) {
                        row[column - 1] = resultSet.getObject(column);
                    }
                    result.data.add(row);
                    // A limit of zero or less reads every row.
                    if (this.limit <= 0) {
                        continue;
                    }
                    count++;
                    // The count goes up only after the row is stored. With a limit of 3, the third
                    // row makes count 3, which exceeds 2, so the loop stops with exactly three
                    // rows kept.
                    if (count > this.limit - 1) {
                        break;
                    }
                }
                System.currentTimeMillis();
            }
            // Control reaches this line only after try-with-resources has closed the result set
            // and then the statement.
            return result;
        }
        return DelaunayHelper.readCoordinatesOnConnection(this.sql, this.limit, db);
    }
}
