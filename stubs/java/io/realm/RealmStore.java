// Stand-in: io.realm (the served Realm aar holds only native code), see README. The shared state of one Realm
// file: stored objects kept by class and @PrimaryKey, the write lock, and the JSON file every commit is written to.
// The stored fields of a model are those its io.realm.<Model>RealmProxyInterface has realmGet$ accessors for; a model
// without one stores each field Realm can hold (primitives and their boxes, String, Date, byte[], another model) that
// is not @Ignore, static or transient. Other fields are left out of the file and of copies, as in Realm.
package io.realm;

import android.os.Handler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

final class RealmStore {

    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    final File file;
    private final long schemaVersion;
    private final Gson gson = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return RealmModel.class.isAssignableFrom(f.getDeclaringClass())
                            && !stored(f.getDeclaringClass(), f.getName(), f.getDeclaredClass(), f.getAnnotation(Ignore.class) != null);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final ReentrantLock lock = new ReentrantLock();
    /** Steps that take back the open write transaction; null when none is open. */
    private List<Runnable> undo;
    private final List<Runnable> watchers = new CopyOnWriteArrayList<>();
    private int openCount;

    private RealmStore(RealmConfiguration configuration) {
        this.file = configuration.file;
        this.schemaVersion = configuration.schemaVersion;
        try {
            load();
        } catch (RuntimeException | IOException e) {
            // Every read failure lands here, including a corrupt file or an unknown class name,
            // not only a version mismatch. So with deleteRealmIfMigrationNeeded this stub wipes
            // the file in each of those cases, and without it the stub throws
            // IllegalStateException. Realm clears the file only when the schema needs a migration,
            // and otherwise reports RealmMigrationNeededException.
            if (!configuration.deleteRealmIfMigrationNeeded) {
                throw new IllegalStateException("Cannot read " + file + " as the current models", e);
            }
            tables.clear();
            file.delete();
        }
    }

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = OPEN.get(configuration.file.getAbsolutePath());
        if (store == null) {
            store = new RealmStore(configuration);
            OPEN.put(configuration.file.getAbsolutePath(), store);
        }
        store.openCount++;
        return store;
    }

    /** When the last Realm on the file closes, the next one reads the file again. */
    void release() {
        synchronized (RealmStore.class) {
            if (--openCount == 0) {
                OPEN.remove(file.getAbsolutePath());
            }
        }
    }

    // ---- transactions

    void begin() {
        lock.lock();
        if (undo != null) {
            lock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        undo = new ArrayList<>();
    }

    void commit() {
        try {
            write(file);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        undo = null;
        lock.unlock();
        for (Runnable watcher : watchers) {
            watcher.run();
        }
    }

    void cancel() {
        for (int i = undo.size() - 1; i >= 0; i--) {
            undo.get(i).run();
        }
        undo = null;
        lock.unlock();
    }

    private void requireTransaction() {
        if (undo == null || !lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- writes (inside a transaction)

    @SuppressWarnings("unchecked")
    <E extends RealmModel> E put(E object, boolean update) {
        requireTransaction();
        List<RealmModel> rows = table(object.getClass());
        E fresh = copy(object);
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object value = read(key, fresh);
            for (RealmModel row : rows) {
                if (same(read(key, row), value)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + value);
                    }
                    E before = copy((E) row);
                    copyFields(fresh, row);
                    undo.add(() -> copyFields(before, row));
                    return (E) row;
                }
            }
        }
        ((RealmObject) fresh).store = this;
        rows.add(fresh);
        undo.add(() -> rows.remove(rows.size() - 1));
        return fresh;
    }

    void remove(RealmModel object) {
        requireTransaction();
        List<RealmModel> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                int at = i;
                undo.add(() -> rows.add(at, object));
                return;
            }
        }
        throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
    }

    void clear(Class<?> clazz) {
        requireTransaction();
        List<RealmModel> rows = table(clazz);
        List<RealmModel> before = new ArrayList<>(rows);
        rows.clear();
        undo.add(() -> rows.addAll(before));
    }

    // ---- reads

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> select(Class<E> clazz, Predicate<Object> condition) {
        // Reads take the same lock that begin holds until commit or cancel, so a read on another
        // thread waits while a write transaction is open. Realm instead lets readers on other
        // threads see the last committed version without waiting.
        lock.lock();
        try {
            List<E> found = new ArrayList<>();
            for (RealmModel row : table(clazz)) {
                if (condition.test(row)) {
                    found.add((E) row);
                }
            }
            return found;
        } finally {
            lock.unlock();
        }
    }

    boolean contains(RealmModel object) {
        return !select(object.getClass(), row -> row == object).isEmpty();
    }

    /** The stored content of objects, to tell whether a watched result changed. */
    String state(Object objects) {
        lock.lock();
        try {
            return gson.toJson(objects);
        } finally {
            lock.unlock();
        }
    }

    /** A detached deep copy: stored fields only, the others left at their defaults. */
    @SuppressWarnings("unchecked")
    <E> E copy(E object) {
        lock.lock();
        try {
            return (E) gson.fromJson(gson.toJsonTree(object), object.getClass());
        } finally {
            lock.unlock();
        }
    }

    <E> E empty(Class<E> clazz) {
        return gson.fromJson("{}", clazz);
    }

    // ---- listeners

    /** Runs refresh on the handler's looper now (the first load) and after every commit. */
    void watch(Handler handler, Runnable refresh) {
        Runnable post = () -> handler.post(refresh);
        watchers.add(post);
        post.run();
    }

    // ---- fields

    /** The stored field of that name; a field that is not stored cannot be queried. */
    static Field field(Class<?> clazz, String name) {
        for (Field f : persisted(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                name, clazz.getSimpleName()));
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equal values; numbers of different boxed types compare by value. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static final Map<Class<?>, List<Field>> PERSISTED = new ConcurrentHashMap<>();

    private static boolean stored(Class<?> model, String name, Class<?> type, boolean ignored) {
        try {
            Class<?> proxy = Class.forName("io.realm." + model.getSimpleName() + "RealmProxyInterface", false,
                    model.getClassLoader());
            proxy.getMethod("realmGet$" + name);
            return true;
        } catch (ClassNotFoundException noProxyInterface) {
            return !ignored && (type.isPrimitive() || type == String.class || type == Boolean.class
                    || type == Byte.class || type == Short.class || type == Integer.class || type == Long.class
                    || type == Float.class || type == Double.class || type == Date.class || type == byte[].class
                    || RealmModel.class.isAssignableFrom(type));
        } catch (NoSuchMethodException notInProxyInterface) {
            return false;
        }
    }

    private static List<Field> persisted(Class<?> clazz) {
        return PERSISTED.computeIfAbsent(clazz, model -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = model; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                            && stored(c, f.getName(), f.getType(), f.getAnnotation(Ignore.class) != null)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        });
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : persisted(clazz)) {
            if (f.getAnnotation(PrimaryKey.class) != null) {
                return f;
            }
        }
        return null;
    }

    static boolean hasPrimaryKey(Class<?> clazz) {
        return primaryKey(clazz) != null;
    }

    static void copyFields(Object from, Object to) {
        try {
            for (Field f : persisted(from.getClass())) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<RealmModel> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    // ---- the file

    void write(File target) throws IOException {
        lock.lock();
        try {
            JsonObject objects = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (RealmModel row : table.getValue()) {
                    rows.add(gson.toJsonTree(row));
                }
                objects.add(table.getKey().getName(), rows);
            }
            JsonObject root = new JsonObject();
            root.addProperty("schemaVersion", schemaVersion);
            root.add("objects", objects);
            File tmp = new File(target.getPath() + ".tmp");
            try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                gson.toJson(root, out);
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("Cannot replace " + target);
            }
        } finally {
            lock.unlock();
        }
    }

    private void load() throws IOException {
        if (!file.exists()) {
            return;
        }
        JsonObject root;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        // Only the version number is compared, and Gson ignores unknown JSON fields and leaves
        // absent ones at their defaults. A field added to or dropped from a model therefore loads
        // without error here, whereas Realm compares the schema itself and asks for a migration
        // when it changed.
        if (root.get("schemaVersion").getAsLong() != schemaVersion) {
            throw new IllegalStateException("Migration is required: schema version "
                    + root.get("schemaVersion").getAsLong() + " found, " + schemaVersion + " expected");
        }
        for (Map.Entry<String, JsonElement> table : root.getAsJsonObject("objects").entrySet()) {
            Class<?> clazz;
            try {
                clazz = Class.forName(table.getKey());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Migration is required: no class " + table.getKey(), e);
            }
            List<RealmModel> rows = table(clazz);
            for (JsonElement element : table.getValue().getAsJsonArray()) {
                RealmObject row = (RealmObject) gson.fromJson(element, clazz);
                row.store = this;
                rows.add(row);
            }
        }
    }
}
