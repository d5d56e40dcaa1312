package evrilio.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Libellés de l'interface, lus dans le fichier labels.properties (UTF-8) de ce paquetage.
 */
public final class Resource {

    private static final String LABELS_FILE = "labels.properties";

    private static final Properties LABELS = loadLabels();

    private Resource() {
    }

    private static Properties loadLabels() {
        Properties properties = new Properties();
        try (InputStream inputStream = Resource.class.getResourceAsStream(LABELS_FILE)) {
            if (inputStream == null) {
                System.err.println("Labels file not found: " + LABELS_FILE);
            } else {
                try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                    properties.load(reader);
                }
            }
        } catch (IOException e) {
            System.err.println("Unable to read the labels file: " + e);
        }
        return properties;
    }

    /**
     * @return le libellé de la clé, ou la clé entre points d'exclamation si elle est inconnue.
     */
    public static String getLabel(String key) {
        String label = LABELS.getProperty(key);
        if (label == null) {
            Common.getLogger().warn("Missing label: " + key);
            return "!" + key + "!";
        }
        return label;
    }

    /**
     * Libellé dont les paramètres sont remplacés.
     *
     * @param placeholderValuePairs paires (paramètre, valeur), par exemple "%n", nom, "%u", unité.
     */
    public static String getLabel(String key, String... placeholderValuePairs) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i + 1 < placeholderValuePairs.length; i += 2) {
            values.put(placeholderValuePairs[i], String.valueOf(placeholderValuePairs[i + 1]));
        }
        return replace(getLabel(key), values);
    }

    /**
     * Remplace en une passe chaque paramètre par sa valeur, le plus long d'abord (%ux avant %u).
     */
    private static String replace(String label, Map<String, String> values) {
        if (values.isEmpty()) {
            return label;
        }
        String alternatives = values.keySet().stream().sorted(Comparator.comparingInt(String::length).reversed()).map(Pattern::quote)
                .collect(Collectors.joining("|"));
        Matcher matcher = Pattern.compile(alternatives).matcher(label);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(builder, Matcher.quoteReplacement(values.get(matcher.group())));
        }
        matcher.appendTail(builder);
        return builder.toString();
    }

    /**
     * @return un libellé à compléter : {@code getLabel2(key).withString("%n").replacedBy(nom).compiled()}.
     */
    public static Label getLabel2(String key) {
        return new Label(getLabel(key));
    }

    /**
     * Libellé en cours de composition.
     */
    public static final class Label {

        private String text;

        private Label(String text) {
            this.text = text;
        }

        /**
         * @return le remplacement du paramètre donné, à compléter par sa valeur.
         */
        public Replacement withString(String placeholder) {
            return new Replacement(this, placeholder);
        }

        /**
         * @return le libellé final.
         */
        public String compiled() {
            return text;
        }
    }

    /**
     * Remplacement d'un paramètre d'un {@link Label}.
     */
    public static final class Replacement {

        private final Label label;

        private final String placeholder;

        private Replacement(Label label, String placeholder) {
            this.label = label;
            this.placeholder = placeholder;
        }

        /**
         * @return le libellé où le paramètre est remplacé par la valeur.
         */
        public Label replacedBy(String value) {
            label.text = replace(label.text, Map.of(placeholder, String.valueOf(value)));
            return label;
        }
    }
}
