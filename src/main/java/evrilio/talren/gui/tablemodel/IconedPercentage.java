/*
 * Pairs a percentage with a formatter and an image name and classifies it: NaN is empty, above 100
 * is an error, below 0 is a warning, and 0 to 100 inclusive is OK.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.Formatter;

/**
 * Percentage value shown with an icon and an OK / NOK / WARN status
 */
public class IconedPercentage {

	private final double value;
	private final Formatter formatter;
	private final String imageName;

	public IconedPercentage(double value, Formatter formatter, String imageName) {
		this.value = value;
		this.formatter = formatter;
		this.imageName = imageName;
	}

	@Override
	public String toString() {
		// NaN prints as a dash. Otherwise the formatted value is followed by the status: 105 gives
		// the formatted 105 followed by " % (NOK)", and exactly 100 still counts as OK.
		if (Double.isNaN(value)) {
			return "-";
		}
		String text = formatter.format(value) + " % (";
		if (value > 100.) {
			text = text + "NOK";
		} else if (value < 0.) {
			text = text + "WARN";
		} else {
			text = text + "OK";
		}
		text = text + ")";
		return text;
	}

	public double getValue() {
		return this.value;
	}

	public Formatter getFormatter() {
		return this.formatter;
	}

	public String getImageName() {
		return this.imageName;
	}

	public boolean isEmpty() {
		return Double.isNaN(value);
	}

	/**
	 * Each status check first excludes NaN, so an empty value is none of error, warning or OK.
	 */
	public boolean isError() {
		return !isEmpty() && (value > 100.);
	}

	public boolean isWarning() {
		return !isEmpty() && (value < 0.);
	}

	public boolean isOk() {
		return !isEmpty() && (value >= 0.) && (value <= 100.);
	}
}
