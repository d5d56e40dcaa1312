package evrilio.common;

import java.util.List;
import java.util.stream.Stream;
import java.util.function.IntFunction;

/**
 * Liste modifiable qui est aussi une {@link Sequence}.
 *
 * @param <T> le type des éléments.
 */
public interface List2<T> extends Sequence<T>, List<T> {

    /**
     * Ajoute un élément et rend la liste, pour enchaîner les ajouts.
     */
    List2<T> add2(T element);

    @Override
    default Stream<T> stream() {
        return List.super.stream();
    }

    @Override
    default int indexOf2(Object o) {
        return indexOf(o);
    }

    @Override
    default boolean contains2(Object o) {
        return contains(o);
    }

    @Override
    default <A> A[] toArray(IntFunction<A[]> generator) {
        return toArray(generator.apply(0));
    }
}
