/*
 * ArrayList that also implements List2. The Iterable and varargs constructors add the given
 * elements one by one, in iteration order, and add2 appends and returns the list itself so that
 * calls can be chained.
 */
package evrilio.common;

import java.util.ArrayList;

/**
 * Implémentation de {@link List2} sur une {@link ArrayList}.
 *
 * @param <T> le type des éléments.
 */
public class SmartList<T> extends ArrayList<T> implements List2<T> {

    private static final long serialVersionUID = 1L;

    public SmartList() {
        super();
    }

    public SmartList(int initialCapacity) {
        super(initialCapacity);
    }

    public SmartList(Iterable<? extends T> elements) {
        super();
        for (T element : elements) {
            add(element);
        }
    }

    @SafeVarargs
    public SmartList(T... elements) {
        // Presized to the array length, so the following adds never grow the storage.
        super(elements.length);
        for (T element : elements) {
            add(element);
        }
    }

    @Override
    public SmartList<T> add2(T element) {
        add(element);
        return this;
    }
}
