package evrilio.common;

import java.util.function.IntFunction;
import java.util.stream.Stream;

/**
 * Suite ordonnée d'éléments, en lecture seule.
 *
 * @param <T> le type des éléments.
 */
public interface Sequence<T> extends Iterable<T> {

    T get(int index);

    int size();

    boolean isEmpty();

    Stream<T> stream();

    /**
     * @return l'index de l'élément, ou -1 s'il n'est pas dans la suite.
     */
    int indexOf2(Object o);

    boolean contains2(Object o);

    default T getFirst() {
        return get(0);
    }

    default T getLast() {
        return get(size() - 1);
    }

    Object[] toArray();

    <A> A[] toArray(A[] array);

    default <A> A[] toArray(IntFunction<A[]> generator) {
        return toArray(generator.apply(0));
    }
}
