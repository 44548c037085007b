package com.valledor.geotools.android.tri;

import jsqlite.Stmt;

import org.hortonmachine.dbs.compat.m_2;

import queryresult.QueryResultHolder;

import sqlitedb.SqliteConnection;
import sqlitedb.StatementWrapper;

import dbrunner.DbQueryFunction;

/**
 * Runs sql on the connection. Mode 0 reads coordinates through DelaunayHelper. Any other mode
 * collects raw rows into a QueryResultHolder, up to limit rows.
 */
public final class DelaunayQueryFunction implements DbQueryFunction {
    public final int mode;
    public final int limit;
    public final String sql;

    public DelaunayQueryFunction(String sql, int limit, int mode) {
        this.mode = mode;
        this.sql = sql;
        this.limit = limit;
    }

    @Override
    public Object query(m_2 db) throws Exception {
        if (this.mode != 0) {
            QueryResultHolder result = new QueryResultHolder();
            // Any mode other than 0 needs db to be a SqliteConnection, or the cast throws. The
            // try-with-resources statement closes the statement on an early break or exception as
            // well.
            try (StatementWrapper statement = ((SqliteConnection) db).getDatabase().prepare(this.sql)) {
                Stmt stmt = statement.stmt;
                int columnCount = stmt.column_count();
                int count = 0;
                if (1 <= columnCount) {
                    String name = stmt.column_name(0);
                    result.columnNames.add(name);
                    throw new RuntimeException("Not supproted under Android");
                }
                System.currentTimeMillis();
                while (statement.stmt.step()) {
                    Object[] row = new Object[columnCount];
                    // getObject numbers columns from 1 and the array starts at 0.
                    for (int column = 1; column <= columnCount; column++) {
                        row[column - 1] = statement.getObject(column);
                    }
                    result.rows.add(row);
                    // A limit of zero or less reads every row.
                    if (this.limit <= 0) {
                        continue;
                    }
                    count++;
                    // The count is checked after the row is added, so a limit of 3 keeps exactly 3
                    // rows.
                    if (count > this.limit - 1) {
                        break;
                    }
                }
                System.currentTimeMillis();
            }
            return result;
        }
        return DelaunayHelper.readCoordinatesOnConnection(this.sql, this.limit, db);
    }
}
