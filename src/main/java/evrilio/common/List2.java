package evrilio.common;

import java.util.List;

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
    default int indexOf2(Object o) {
        return indexOf(o);
    }
}
