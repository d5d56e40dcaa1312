/*
 * Maps each ground and installation type to a curve that gives QS from a PL value, along with a PL
 * interval, a step and a display label. getQsFunction returns one of two stateless closures,
 * chosen by the caller's QsCalculationMethod: a power law a·pl^b for HISTORICAL_FORMULA, or a
 * longer closed-form expression for any other method. The returned operator keeps no state, so it
 * can be reused and called in any order.
 */
package evrilio.talren.business;

import java.util.function.DoubleUnaryOperator;

import org.jfree.data.Range;

import evrilio.common.Resource;

/**
 * Represents the QS curves used to find the QS value relative to the PL value
 */
public enum QsCurve {

    /**
     * Each constant overrides toString, so converting it to a string gives the label looked up by
     * key through Resource instead of the constant name.
     */
    A1 {
        @Override
        public String toString() {
            return Resource.getLabel("limon_injection_gravitaire");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.4, 2.6);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            // The test is by identity, so a null method, like any other constant, falls through to
            // the else branch without throwing.
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                // Power law: at pl = 1 it returns the factor 0.07941 and at pl = 0 it returns 0. A
                // negative pl gives NaN, because Math.pow of a negative base with a fractional
                // exponent is NaN.
                return pl -> 0.07941 * Math.pow(pl, 0.5217);
            } else {
                // Raises 1/pl to an exponent that itself grows with pl; at pl = 0, 1/pl is
                // infinite, so only positive PL values give a finite result.
                return pl -> 1d / (1 - Math.pow(1d / pl, Math.pow(13.627326671113135, pl))
                        - (26.850551787229847 + (pl / 0.0024942619756283344 + 212.2771918389015 + 233.7246208144718)))
                        * 90.69110360918813 + 0.1858356633003282;
            }
        }
    },

    G1 {
        @Override
        public String toString() {
            return Resource.getLabel("grave_injection_gravitaire");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.5, 3.2);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.09667 * Math.pow(pl, 0.6836);
            } else {
                // Sixth-degree polynomial in pl: at pl = 1 it is the sum of its coefficients,
                // about 0.0946, close to the power law's 0.09667 at the same point.
                return pl -> 0.0018283858785075615 * Math.pow(pl, 6d) + -0.01989696753020436 * Math.pow(pl, 5d) +
                        0.08493360152637539 * Math.pow(pl, 4d) + -0.18013161124244192 * Math.pow(pl, 3d) +
                        0.1881575304610604 * Math.pow(pl, 2d) + -0.01354976223818049 * pl + 0.03323317079685014;
            }
        }
    },

    G2 {
        @Override
        public String toString() {
            return Resource.getLabel("grave_injection_basse_pression");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.5, 3.5);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.2219 * Math.pow(pl, 0.8741);
            } else {
                // At pl = 0, exp(0) - 1 is 0, its log is negative infinity, and the whole
                // expression ends at negative infinity; a negative pl makes the square root NaN.
                return pl -> Math.exp(Math.log(Math.exp(Math.pow(Math.sqrt(1.9649397209155604 * pl) + pl,
                        1.680732290228271)) - 1d) * -0.056230780943502104) * -0.8794764049349693 + 0.913578310995137;
            }
        }
    },

    G3 {
        @Override
        public String toString() {
            return Resource.getLabel("grave_battage");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.5, 4.0);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.02569 * Math.pow(pl, 0.7266);
            } else {
                // Math.log(Math.exp(pl)) equals pl for ordinary values, while Math.log(pl) needs
                // pl > 0.
                return pl -> 1d / (-(6.624255121488383 * Math.exp(Math.exp(Math.log(pl) - 0.734079952252213)) +
                        5.174031383760188 * (-0.4448482638293494 - Math.log(Math.exp(pl)))) *
                        (2d * pl + Math.pow(0.9350229541468308, -Math.pow(pl, pl)))) * 0.34683367679839966 +
                        0.060709835898778396;
            }
        }
    },

    M1 {
        @Override
        public String toString() {
            return Resource.getLabel("marno_injection_gravitaire");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.8, 4.0);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.103 * Math.pow(pl, 0.6067);
            } else {
                // Dividing by 0.2529 raised to -pl is the same as multiplying by 0.2529^pl, so
                // this term shrinks as pl grows.
                return pl -> (-0.3904823026175609 + 1d /
                        (Math.pow(1.1997092192907974, Math.exp(pl) + -5.299020137898694 / Math.exp(pl)) +
                                2.299254133982208)) / Math.pow(0.25287711977990124, -pl) * 5.163066287219646 +
                        0.23169741330198163;
            }
        }
    },

    R1 {
        @Override
        public String toString() {
            return Resource.getLabel("rocher_injection_gravitaire");
        }

        @Override
        public Range getPlRange() {
            return new Range(1.5, 5.0);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.1284 * Math.pow(pl, 0.8297);
            } else {
                // For positive pl, 1/-pl is negative, so the outer exp(exp(...)) stays between 1
                // and e.
                return pl -> Math.exp(Math.exp(1d / -pl)) / (Math.pow(0.9999901477930884,
                        Math.pow(pl / 0.03721005650989294, pl)) / -5.169097713719131 +
                        (-1.402719565946773 - pl) * 3.9952349745500566) * 5.68180642635296 +
                        0.9824625223937455;
            }
        }
    },

    S1 {
        @Override
        public String toString() {
            return Resource.getLabel("sable_injection_gravitaire");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.5, 3.0);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.07682 * Math.pow(pl, 0.5132);
            } else {
                // Math.pow(pl, -1.662...) grows without bound as pl approaches 0.
                return pl -> (Math.pow(Math.pow(pl / (-2.2253174393842943 + Math.pow(7.210131602456954,
                        Math.pow(Math.pow(Math.exp(pl), -0.12061718764777493),
                                (1d - 2d * pl) / 20.80405330710788))), pl),
                        Math.pow(pl, -1.662447589685586) + 0.3539598008113577) -
                        Math.exp(-Math.exp(2.1868795083065438 * pl))) * 0.21471079259929626 +
                        0.05749379870959424;
            }
        }
    },

    S3 {
        @Override
        public String toString() {
            return Resource.getLabel("sable_battage");
        }

        @Override
        public Range getPlRange() {
            return new Range(0.5, 3.0);
        }

        @Override
        public DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod) {
            if (qsCalculationMethod == QsCalculationMethod.HISTORICAL_FORMULA) {
                return pl -> 0.06218 * Math.pow(pl, 0.5511);
            } else {
                // The inner log argument reduces to about 2.63 + pl, and exp(pl / 6630.18...)
                // stays near 1 (about 1.00045 at pl = 3).
                return pl -> Math.pow(Math.pow(1d / (0.05507582518394939 * (1d / pl * 54.054762606354146 /
                        Math.exp(-0.18221646587756568 * pl)) * 2.090089420313381),
                        Math.log(121.87013172320812 + -(119.2394889750033 - pl))),
                        Math.exp(pl / 6630.184668147791)) * 1.0638187800162169 -
                        0.012436852093362346;
            }
        }
    };

    /**
     * Each constant returns its interval as a JFree Range with lower bound below upper bound, for
     * example 0.4 to 2.6 for A1.
     */
    public abstract Range getPlRange();

    /**
     * No constant overrides this, so all share 0.1; across A1's 0.4 to 2.6 interval that step
     * spans 22 intervals.
     */
    public double getDeltaPl() {
        return 0.1d;
    }

    /**
     * Builds a new operator on each call; the argument only picks between the two branches and is
     * not kept.
     */
    public abstract DoubleUnaryOperator getQsFunction(QsCalculationMethod qsCalculationMethod);
}
