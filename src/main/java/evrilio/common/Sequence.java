package evrilio.common;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * Suite ordonnée d'éléments, lue par index.
 *
 * @param <T> le type des éléments.
 */
public interface Sequence<T> extends Collection<T> {

    T get(int index);

    /**
     * @return l'index de l'élément, ou -1 s'il n'est pas dans la suite.
     */
    int indexOf2(Object o);

    default boolean contains2(Object o) {
        return indexOf2(o) >= 0;
    }

    default T getFirst() {
        return get(0);
    }

    default T getLast() {
        return get(size() - 1);
    }

    /**
     * @return une nouvelle suite des éléments qui vérifient le prédicat, dans le même ordre.
     */
    default Sequence<T> filter(Predicate<? super T> predicate) {
        List2<T> filtered = new SmartList<>();
        for (T element : this) {
            if (predicate.test(element)) {
                filtered.add(element);
            }
        }
        return filtered;
    }

    /**
     * @return une copie modifiable de la suite.
     */
    default List2<T> cloneSequence() {
        return new SmartList<>(this);
    }
}
