package evrilio.common.xml;

import java.util.function.Function;

/**
 * Objet qui sait s'exporter en élément XML ; porte aussi les types d'attributs lisibles.
 */
public interface XMLExportablePrototype {

    AttributeType<Integer> INTEGER = new AttributeType<>(Integer::valueOf);

    AttributeType<Double> DOUBLE = new AttributeType<>(Double::valueOf);

    AttributeType<Boolean> BOOLEAN = new AttributeType<>(Boolean::valueOf);

    /**
     * @param elementName le nom de l'élément produit.
     * @return l'élément qui décrit l'objet.
     */
    SmartElement exportToXML(String elementName);

    /**
     * Type d'un attribut : convertit sa valeur texte.
     *
     * @param <T> le type de la valeur.
     */
    final class AttributeType<T> {

        private final Function<String, T> parser;

        private AttributeType(Function<String, T> parser) {
            this.parser = parser;
        }

        public T parse(String value) {
            return parser.apply(value.trim());
        }
    }
}
