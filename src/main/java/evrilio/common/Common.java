package evrilio.common;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.time.LocalTime;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Services communs : journal et fin du programme.
 */
public final class Common {

    private static final Logger LOGGER = new Logger();

    private Common() {
    }

    /**
     * @return le journal du programme (sortie d'erreur).
     */
    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Termine le programme avec le code donné.
     */
    public static void exit(int status) {
        System.err.flush();
        System.out.flush();
        System.exit(status);
    }

    /**
     * Journal écrit sur la sortie d'erreur ; le niveau debug ne s'affiche que si la propriété
     * système "evrilio.debug" vaut true.
     */
    public static final class Logger {

        private final boolean debugEnabled = Boolean.getBoolean("evrilio.debug");

        private Logger() {
        }

        private void log(String level, String message) {
            System.err.println(LocalTime.now().withNano(0) + " " + level + " " + message);
        }

        public void debug(String message) {
            if (debugEnabled) {
                log("DEBUG", message);
            }
        }

        public void info(String message) {
            log("INFO ", message);
        }

        public void warn(String message) {
            log("WARN ", message);
        }

        public void error(String message) {
            log("ERROR", message);
        }

        /**
         * Journalise l'erreur avec sa pile.
         */
        public void error(Throwable throwable) {
            log("ERROR", String.valueOf(throwable));
            throwable.printStackTrace();
        }

        /**
         * Journalise l'erreur et la signale à l'utilisateur (sauf sans écran), puis exécute les actions
         * données une fois le message fermé.
         *
         * @param parent le composant au-dessus duquel s'ouvre le message.
         * @param afterwards les actions à exécuter ensuite.
         */
        public void error(Throwable throwable, Component parent, Runnable... afterwards) {
            error(throwable);
            Runnable report = () -> {
                if (!GraphicsEnvironment.isHeadless()) {
                    String message = throwable.getLocalizedMessage();
                    JOptionPane.showMessageDialog(parent, (message == null) ? throwable.toString() : message,
                            Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
                }
                if (afterwards != null) {
                    for (Runnable runnable : afterwards) {
                        runnable.run();
                    }
                }
            };
            if (GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
                report.run();
            } else {
                SwingUtilities.invokeLater(report);
            }
        }
    }
}
