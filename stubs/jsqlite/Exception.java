// Stand-in for javasqlite's jsqlite.Exception (its Android native library libjsqlite can't load on a JVM): an SQLite error.
package jsqlite;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
