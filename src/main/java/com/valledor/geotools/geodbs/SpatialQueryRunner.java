package com.valledor.geotools.geodbs;

import org.hortonmachine.dbs.compat.IHMConnection;
import org.hortonmachine.dbs.utils.HMConnectionConsumer;

/**
 * Adapts a SQL statement to {@link HMConnectionConsumer}. The mode selects the work done in
 * {@link #execOnConnection(IHMConnection)}: 0 runs a read-only query, 1 runs a write query, any other value
 * inserts into the stored {@link SpatialTable}.
 */
public final class SpatialQueryRunner implements HMConnectionConsumer<IHMConnection, Exception, Object> {

    public final int mode;
    public final String sql;
    public final Object target;

    /**
     * Meant for modes 0 and 1, which store the callback as target. Passing 2 here would make query
     * cast the callback to SpatialTable and throw.
     */
    public SpatialQueryRunner(String sql, SpatialLiteConnectionsHandler.QueryResultCallback callback, int mode) {
        this.mode = mode;
        this.sql = sql;
        this.target = callback;
    }

    /**
     * Always mode 2, so target is always a SpatialTable.
     */
    public SpatialQueryRunner(SpatialTable table, String sql) {
        this.mode = 2;
        this.target = table;
        this.sql = sql;
    }

    @Override
    public Object execOnConnection(IHMConnection db) throws Exception {
        // The cast of target depends on mode. Modes 0 and 1 expect a callback and any other mode
        // expects a table.
        switch (this.mode) {
            case 0: {
                SpatialLiteConnectionsHandler.QueryResultCallback callback = (SpatialLiteConnectionsHandler.QueryResultCallback) this.target;
                return SpatialLiteConnectionsHandler.runQuery(this.sql, callback, db);
            }
            case 1: {
                SpatialLiteConnectionsHandler.QueryResultCallback callback = (SpatialLiteConnectionsHandler.QueryResultCallback) this.target;
                return SpatialLiteConnectionsHandler.runQuery(this.sql, callback, db);
            }
            default: {
                SpatialTable table = (SpatialTable) this.target;
                return table.executeInsert(table, this.sql, db);
            }
        }
    }
}
