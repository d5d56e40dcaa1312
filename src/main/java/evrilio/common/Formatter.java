package evrilio.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Format décimal des valeurs affichées (virgule décimale, sans séparateur de milliers).
 */
public class Formatter extends DecimalFormat {

    private static final long serialVersionUID = 1L;

    /**
     * @param pattern le motif de {@link DecimalFormat}, par exemple "0.00" ou "0.00E00".
     */
    public Formatter(String pattern) {
        super(pattern, DecimalFormatSymbols.getInstance(Locale.FRANCE));
        setGroupingUsed(false);
    }

    /**
     * Arrondit une valeur à la précision affichée par ce format.
     *
     * @return la valeur telle qu'elle est affichée ; NaN et les infinis sont rendus tels quels.
     */
    public double truncate(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        Number number = parse(format(value), new ParsePosition(0));
        return (number == null) ? value : number.doubleValue();
    }
}
