// Stand-in: io.realm (the served Realm aar holds only native code), see README. Conditions on field names of one
// model class, all of which a stored object must meet.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {

    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        // The value's type is not checked against the field's here; Realm throws
        // IllegalArgumentException on a mismatch.
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(row -> test.test(RealmStore.read(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return where(fieldName, v -> !RealmStore.same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> !RealmStore.same(v, value));
    }

    /** Matches a value equal to any of values; none when values is empty. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        // Realm instead throws IllegalArgumentException for an empty values array.
        List<String> any = Arrays.asList(values);
        return where(fieldName, any::contains);
    }

    /** Case-sensitive substring match on a String field. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return where(fieldName, v -> v != null && ((String) v).contains(value));
    }

    List<E> rows() {
        List<E> rows = realm.store.select(clazz, row -> {
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    return false;
                }
            }
            return true;
        });
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    E first() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, rows());
    }

    /** Empty at first; its listeners are told once the rows are loaded on this thread's looper. */
    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, null);
    }

    /** Nulls first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<Object> byField = Comparator.comparing(row -> (Comparable) RealmStore.read(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.ASCENDING ? byField : byField.reversed();
        return findAll();
    }

    public E findFirst() {
        return first();
    }

    /** An empty object at once; its listeners see it filled with the first match once loaded. */
    public E findFirstAsync() {
        E placeholder = realm.store.empty(clazz);
        ((RealmObject) placeholder).query = this;
        return placeholder;
    }
}
