package evrilio.talren.gui.print;

/**
 * Objet imprimable, dont les pages sont choisies par un type d'impression.
 *
 * @param <T> le type qui choisit ce que l'on imprime.
 */
public interface Printable<T> {

    /**
     * Nom de l'objet imprimé, repris dans les pages.
     */
    String getName();
}
