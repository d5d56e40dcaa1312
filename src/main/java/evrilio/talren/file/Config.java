package evrilio.talren.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import evrilio.common.Common;

/**
 * Réglages du programme, gardés dans ~/.talren/config.properties : langue, dernier répertoire
 * utilisé et commande qui lance le noyau de calcul.
 */
public final class Config {

    private static final String LANGUAGE_KEY = "language";

    private static final String LAST_DIRECTORY_USED_KEY = "lastDirectoryUsed";

    private static final String KERNEL_COMMAND_KEY = "kernelCommand";

    /** Classe de la doublure du noyau de calcul (dans stubs/). */
    private static final String KERNEL_STAND_IN_CLASS = "evrilio.talren.kernel.standin.KernelStandIn";

    private static Config config;

    private final File file;

    private final Properties properties = new Properties();

    private Config(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream inputStream = Files.newInputStream(file.toPath())) {
                properties.load(inputStream);
            } catch (IOException e) {
                Common.getLogger().warn("Unable to read the settings file " + file + ": " + e);
            }
        }
    }

    /**
     * @return les réglages, lus au premier appel.
     */
    public static synchronized Config getConfig() {
        if (config == null) {
            config = new Config(new File(new File(System.getProperty("user.home"), ".talren"), "config.properties"));
        }
        return config;
    }

    /**
     * @return la langue de l'interface (français par défaut).
     */
    public Language getLanguage() {
        String name = properties.getProperty(LANGUAGE_KEY);
        for (Language language : Language.values()) {
            if (language.name().equalsIgnoreCase(name)) {
                return language;
            }
        }
        return Language.FRENCH;
    }

    /**
     * @return le dernier répertoire utilisé, ou null s'il n'y en a pas encore.
     */
    public String getLastDirectoryUsed() {
        return properties.getProperty(LAST_DIRECTORY_USED_KEY);
    }

    /**
     * Retient le dernier répertoire utilisé (null l'oublie) et enregistre les réglages.
     */
    public void setLastDirectoryUsed(String lastDirectoryUsed) {
        if (lastDirectoryUsed == null) {
            properties.remove(LAST_DIRECTORY_USED_KEY);
        } else {
            properties.setProperty(LAST_DIRECTORY_USED_KEY, lastDirectoryUsed);
        }
        save();
    }

    /**
     * @return le début de la commande qui lance le noyau de calcul (le réglage kernelCommand, découpé
     *         aux espaces, ou par défaut la doublure du noyau lancée par la même machine Java).
     */
    public List<String> getKernelCommand() {
        String command = properties.getProperty(KERNEL_COMMAND_KEY);
        if (command != null && !command.isBlank()) {
            return Arrays.asList(command.trim().split("\\s+"));
        }
        // La doublure est prise là où ce programme l'a chargée (java.class.path ne la nomme pas
        // quand le programme est lancé par un autre, un lanceur de tests par exemple).
        String classPath;
        try {
            classPath = new File(Class.forName(KERNEL_STAND_IN_CLASS).getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            classPath = System.getProperty("java.class.path");
        }
        return Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp",
                classPath, KERNEL_STAND_IN_CLASS);
    }

    private void save() {
        try {
            Files.createDirectories(file.getParentFile().toPath());
            try (OutputStream outputStream = Files.newOutputStream(file.toPath())) {
                properties.store(outputStream, "Settings");
            }
        } catch (IOException e) {
            Common.getLogger().warn("Unable to write the settings file " + file + ": " + e);
        }
    }

    /**
     * Langue de l'interface.
     */
    public enum Language {
        FRENCH(Locale.FRANCE),
        ENGLISH(Locale.UK);

        private final Locale locale;

        Language(Locale locale) {
            this.locale = locale;
        }

        /**
         * @return les conventions (dates, nombres) de la langue.
         */
        public Locale getLocale() {
            return locale;
        }
    }
}
