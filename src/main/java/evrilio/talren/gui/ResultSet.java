/*
 * Takes a snapshot of a situation's stability results when it is built and exposes it through
 * read-only getters. The constructor always records the calculation time, then reads one of two
 * groups of values depending on the parametrical analysis: the earth-pressure resultant, or the
 * critical failure surface through readCriticalFailureSurface. Fields of the group that was not
 * read keep the Java default of 0. Nothing is refreshed afterwards, so values from a later
 * calculation need a new instance.
 */
package evrilio.talren.gui;

import evrilio.talren.business.CalculationMethod;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.FailureCircle;
import evrilio.talren.business.result.FailureSpiral;
import evrilio.talren.business.result.FailureSurface;
import evrilio.talren.business.result.SlicedFailureSurface;
import evrilio.talren.business.result.StabilityResultManager;

/**
 * Valeurs de référence relevées sur les résultats chargés d'une situation : surface de rupture
 * critique (ou résultante de poussée) et durée du calcul. Une valeur sans objet pour la méthode
 * vaut 0 ; sans surface critique, les valeurs de la surface valent NaN.
 */
public class ResultSet
{
	private double xpr;
	private double x;
	private double ypr;
	private double y;
	private double mmot;
	private double fsol;
	private double fsurch;
	private double ftotal;
	private double angcentre;
	private double r;
	private double lambda;
	private double mu;
	/**
	 * Under earth pressure this stays 0, not -1, because readCriticalFailureSurface is never
	 * called.
	 */
	private int criticalSurfaceNumber;
	/**
	 * This is the only field assigned on both paths, which is why it alone can be final.
	 */
	private final int calculationTime;
	private double resultantValue;
	private double resultantAngle;
	private double resultantX;
	private double resultantY;

	public ResultSet(Situation situation)
	{
		StabilityResultManager manager = situation.getStabilityResultManager();
		calculationTime = manager.getLastCalculationTime();
		if(situation.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE) {
			resultantValue = manager.getResultantValue();
			resultantAngle = manager.getResultantAngle();
			// A missing resultant point gives NaN for both coordinates, while the value and angle
			// are stored as the manager returns them.
			resultantX = (manager.getResultantPoint() == null) ? Double.NaN : manager.getResultantPoint().getX();
			resultantY = (manager.getResultantPoint() == null) ? Double.NaN : manager.getResultantPoint().getY();
		} else {
			readCriticalFailureSurface(situation, manager.getCriticalFailureSurface());
		}
	}

	/**
	 * Mêmes règles que la lecture des résultats actuels dans la validation.
	 */
	private void readCriticalFailureSurface(Situation situation, FailureSurface surface)
	{
		if(surface == null) {
			// The chained assignment sets all twelve surface doubles to NaN; the int surface
			// number cannot hold NaN, so -1 marks the absence instead.
			xpr = x = ypr = y = mmot = fsol = fsurch = ftotal = angcentre = r = lambda = mu = Double.NaN;
			criticalSurfaceNumber = -1;
			return;
		}
		CalculationMethod method = situation.getCalculationMethod();
		boolean yieldDesign = method.isYieldDesign();
		// These flags guard every cast below: a yield design method requires a FailureSpiral, and
		// a circular slice method requires a FailureCircle, otherwise a ClassCastException is
		// thrown.
		boolean circularSliceMethod = method.isSliceMethod() && situation.getFailureSurfaceType().isCircular();
		boolean circularPerturbations = !yieldDesign && method == CalculationMethod.PERTURBATIONS
				&& situation.getFailureSurfaceType().isCircular();
		xpr = yieldDesign ? ((FailureSpiral) surface).getPole().getX() : 0;
		ypr = yieldDesign ? ((FailureSpiral) surface).getPole().getY() : 0;
		x = circularSliceMethod ? ((FailureCircle) surface).getCenter().getX() : 0;
		y = circularSliceMethod ? ((FailureCircle) surface).getCenter().getY() : 0;
		// Unlike x, y and r, the circle branch does not require a slice method, only a circular
		// surface type with a method other than perturbations.
		if(yieldDesign)
			mmot = ((FailureSpiral) surface).getDrivingMoment();
		else if(method != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular())
			mmot = ((FailureCircle) surface).getDrivingMoment();
		else
			mmot = 0;
		// With circular perturbations the soil and load parts are zeroed, yet the total is still
		// read from the surface.
		fsol = circularPerturbations ? 0 : surface.getSoilF();
		fsurch = circularPerturbations ? 0 : surface.getLoadF();
		ftotal = surface.getTotalF();
		angcentre = yieldDesign ? ((FailureSpiral) surface).getCenterAngle() : 0;
		r = circularSliceMethod ? ((FailureCircle) surface).getRadius() : 0;
		// Lambda and mu are read for perturbations whatever the surface type, so the surface must
		// then be a SlicedFailureSurface.
		lambda = (method == CalculationMethod.PERTURBATIONS) ? ((SlicedFailureSurface) surface).getLambda() : 0;
		mu = (method == CalculationMethod.PERTURBATIONS) ? ((SlicedFailureSurface) surface).getMu() : 0;
		criticalSurfaceNumber = surface.getSurfaceNumber();
	}

	public double getXpr()
	{
		return xpr;
	}

	public double getX()
	{
		return x;
	}

	public double getYpr()
	{
		return ypr;
	}

	public double getY()
	{
		return y;
	}

	public double getMmot()
	{
		return mmot;
	}

	public double getFsol()
	{
		return fsol;
	}

	public double getFsurch()
	{
		return fsurch;
	}

	public double getFtotal()
	{
		return ftotal;
	}

	public double getAngcentre()
	{
		return angcentre;
	}

	public double getR()
	{
		return r;
	}

	public double getLambda()
	{
		return lambda;
	}

	public double getMu()
	{
		return mu;
	}

	public int getCriticalSurfaceNumber()
	{
		return criticalSurfaceNumber;
	}

	/**
	 * Durée du dernier calcul de la situation.
	 */
	public int getCalculationTime()
	{
		return calculationTime;
	}

	public double getResultantValue()
	{
		return resultantValue;
	}

	public double getResultantAngle()
	{
		return resultantAngle;
	}

	public double getResultantX()
	{
		return resultantX;
	}

	public double getResultantY()
	{
		return resultantY;
	}
}
