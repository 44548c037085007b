// Stand-in for ObjectBox's BoxStore (io.objectbox:objectbox-java; its database is native and served for linux x86-64 only): the property values of each entity by id, in memory, written as JSON (Gson) to one file per entity in the store directory on commit and read back when the store opens.
package io.objectbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.objectbox.exception.DbException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Every entity's rows live in memory maps guarded by one lock. callInTx opens the single
 * transaction and records the prior rows it touches. On success it rewrites each touched entity's
 * whole file through a temporary file; on failure it puts the recorded rows back.
 */
public class BoxStore implements Closeable {
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private final File directory;
    private final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    private final Map<EntityInfo<?>, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
    private final Map<EntityInfo<?>, Long> lastIds = new HashMap<>();
    final ThreadLocal<Transaction> activeTx = new ThreadLocal<>();
    // One transaction at a time; a thread's nested calls join its open transaction.
    private final ReentrantLock lock = new ReentrantLock();
    private volatile boolean closed;

    BoxStore(BoxStoreBuilder builder) {
        directory = builder.directory;
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new DbException("Could not create the store directory " + directory);
        }
        for (EntityInfo<?> info : builder.entities) {
            infos.put(info.getEntityClass(), info);
            load(info);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) infos.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        }
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, info));
    }

    public void runInTx(Runnable runnable) {
        inTx(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Unlike ObjectBox, where read transactions run alongside each other and alongside a write,
     * every call here waits for the one lock, whether it reads or writes.
     */
    public <R> R callInTx(Callable<R> callable) throws Exception {
        if (activeTx.get() != null) {
            return callable.call();
        }
        if (closed) {
            throw new IllegalStateException("The store is closed");
        }
        lock.lock();
        Transaction tx = new Transaction(this);
        activeTx.set(tx);
        try {
            R result = callable.call();
            commit(tx);
            return result;
        } catch (Throwable e) {
            rollback(tx);
            throw e;
        } finally {
            tx.close();
            activeTx.remove();
            lock.unlock();
        }
    }

    /** callInTx for bodies that throw no checked exception. */
    <R> R inTx(Callable<R> callable) {
        try {
            return callInTx(callable);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isDebugRelations() {
        // Always false here; ObjectBox reports the store's relation-debug setting.
        return false;
    }

    public void close() {
        // Only sets the flag, so new top-level transactions fail and nothing is released;
        // ObjectBox's close frees its native store.
        closed = true;
    }

    /** Deletes a closed store's directory with its entity files. */
    public static boolean deleteAllFiles(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) return false;
            }
        }
        return !directory.exists() || directory.delete();
    }

    // ---- rows: property id -> value (Long for whole numbers and booleans, Double, String)

    TreeMap<Long, Map<Integer, Object>> rows(EntityInfo<?> info) {
        return rows.get(info);
    }

    /** Stores a row under key, or under a new id when key is 0; returns the id. */
    long putRow(Transaction tx, EntityInfo<?> info, long key, Map<Integer, Object> row) {
        long last = lastIds.get(info);
        long id = key != 0 ? key : last + 1;
        lastIds.put(info, Math.max(last, id));
        row.put(info.getIdProperty().id, id);
        tx.touch(info, id, rows.get(info).put(id, row));
        return id;
    }

    boolean removeRow(Transaction tx, EntityInfo<?> info, long id) {
        Map<Integer, Object> old = rows.get(info).remove(id);
        tx.touch(info, id, old);
        return old != null;
    }

    private void rollback(Transaction tx) {
        tx.before.forEach((info, old) -> old.forEach((id, row) -> {
            if (row == null) {
                rows.get(info).remove(id);
            } else {
                rows.get(info).put(id, row);
            }
        }));
    }

    private void commit(Transaction tx) throws IOException {
        for (EntityInfo<?> info : tx.before.keySet()) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("lastId", lastIds.get(info));
            json.put("rows", rows.get(info));
            File file = file(info);
            File tmp = new File(directory, file.getName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
    }

    private void load(EntityInfo<?> info) {
        TreeMap<Long, Map<Integer, Object>> table = new TreeMap<>();
        rows.put(info, table);
        lastIds.put(info, 0L);
        File file = file(info);
        if (!file.isFile()) {
            return;
        }
        Map<Integer, Property<?>> properties = new HashMap<>();
        for (Property<?> property : info.getAllProperties()) {
            properties.put(property.id, property);
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            lastIds.put(info, json.get("lastId").getAsLong());
            for (Map.Entry<String, JsonElement> stored : json.getAsJsonObject("rows").entrySet()) {
                Map<Integer, Object> row = new HashMap<>();
                for (Map.Entry<String, JsonElement> value : stored.getValue().getAsJsonObject().entrySet()) {
                    Property<?> property = properties.get(Integer.parseInt(value.getKey()));
                    // Array values, such as a byte[] property written as a JSON array, are skipped
                    // here, so they are lost on reopening; ObjectBox keeps byte arrays.
                    if (property == null || !value.getValue().isJsonPrimitive()) {
                        continue; // a property no longer in the model
                    }
                    JsonPrimitive v = value.getValue().getAsJsonPrimitive();
                    boolean decimal = property.type == double.class || property.type == float.class
                            || property.type == Double.class || property.type == Float.class;
                    row.put(property.id, v.isString() ? v.getAsString() : decimal ? (Object) v.getAsDouble() : (Object) v.getAsLong());
                }
                table.put(Long.parseLong(stored.getKey()), row);
            }
        } catch (IOException | RuntimeException e) {
            throw new DbException("Could not read " + file, e);
        }
    }

    private File file(EntityInfo<?> info) {
        return new File(directory, info.getDbName() + ".json");
    }
}
