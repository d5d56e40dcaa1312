package evrilio.talren.business.result;

import evrilio.common.GradientManager;
import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.RainbowManager;
import evrilio.common.Sequence;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.talren.business.IsovalueZoneMap;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.ReinforcementSignature;
import evrilio.talren.business.Situation;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.XASearchStatus;
import evrilio.talren.business.XFSearchStatus;
import evrilio.talren.business.XTProcessStatus;

/**
 * Résultats de calcul d'une situation, décodés du flux du noyau, et réglages de leur affichage.
 */
public interface StabilityResultManager {

	Situation getSituation();

	/**
	 * @return vrai si des résultats ont été décodés depuis le dernier effacement.
	 */
	boolean areResultsLoaded();

	/**
	 * @return vrai si le conteneur de résultats du projet tient le flux de cette situation.
	 */
	boolean resultFilesExist();

	/**
	 * Efface tous les résultats décodés (les réglages d'affichage sont gardés).
	 */
	void clearResults();

	int getLastCalculationTime();

	void setLastCalculationTime(int lastCalculationTime);

	/**
	 * @return le nombre de surfaces que la recherche définie dans la situation calculerait.
	 */
	int getPotentialFailureSurfaceCount();

	// Surfaces de rupture

	void addFailureSurface(FailureSurface failureSurface);

	int getFailureSurfaceCount();

	FailureSurface getFailureSurface(int index);

	Sequence<FailureSurface> getFailureSurfaces();

	FailureSurface getCriticalFailureSurface();

	void setCriticalFailureSurface(FailureSurface criticalFailureSurface);

	FailureSurface getSelectedFailureSurface();

	void setSelectedFailureSurface(FailureSurface selectedFailureSurface);

	/**
	 * @return les centres des surfaces avec leur F minimal.
	 */
	Centers getFMinForCenters();

	/**
	 * @return les centres dont aucune surface n'est dessinée avec les réglages courants.
	 */
	Centers getRemanentCenters();

	/**
	 * @return vrai si la surface passe les réglages d'affichage (toutes les surfaces, bornes sur F).
	 */
	boolean shouldDrawFailureSurface(FailureSurface failureSurface);

	int getFailureSurfaceCountToShow();

	SeismicCombination getSelectedSeismicCombination();

	void setSelectedSeismicCombination(SeismicCombination selectedSeismicCombination);

	XFSearchStatus getXFSearchStatus();

	void setXFSearchStatus(XFSearchStatus xfSearchStatus);

	XASearchStatus getXASearchStatus();

	void setXASearchStatus(XASearchStatus xaSearchStatus);

	double getXA();

	void setXA(double xa);

	Sequence<XQValue> getXQValues();

	void setXQValues(List2<XQValue> xqValues);

	XTProcessStatus getXTProcessStatusForNail(ReinforcementSignature nail);

	void setXTProcessStatusForNail(ReinforcementSignature nail, XTProcessStatus xtProcessStatus);

	double getNailHeadStressValueForNail(ReinforcementSignature nail);

	void setNailHeadStressValueForNail(ReinforcementSignature nail, double nailHeadStressValue);

	// Réglages d'affichage

	boolean isShowAllFailureSurfaces();

	void setShowAllFailureSurfaces(boolean showAllFailureSurfaces);

	boolean isInferiorBoundEnabled();

	void setInferiorBoundEnabled(boolean inferiorBoundEnabled);

	double getInferiorBoundFValue();

	void setInferiorBoundFValue(double inferiorBoundFValue);

	boolean isSuperiorBoundEnabled();

	void setSuperiorBoundEnabled(boolean superiorBoundEnabled);

	double getSuperiorBoundFValue();

	void setSuperiorBoundFValue(double superiorBoundFValue);

	boolean isColorizeFailureSurfaces();

	void setColorizeFailureSurfaces(boolean colorizeFailureSurfaces);

	boolean isIsovalueVisible();

	void setIsovalueVisible(boolean isovalueVisible);

	boolean isGradientMode();

	void setGradientMode(boolean gradientMode);

	double getIsovalueFMin();

	void setIsovalueFMin(double isovalueFMin);

	double getIsovalueFMax();

	void setIsovalueFMax(double isovalueFMax);

	GradientManager getGradientManager();

	RainbowManager getRainbowManager();

	/**
	 * @return la liste des triangles d'isovaleurs ; qui la lit ou la remplit se synchronise sur elle.
	 */
	List2<IsovalueTriangle> getIsovalueTrianglesAsOriginalList();

	/**
	 * @return les zones d'isovaleurs de F, remplies par la compilation des isovaleurs.
	 */
	IsovalueZoneMap getIsovalueZoneMap();

	// Poussée et butée

	void clearLegs();

	void addLeg(Leg leg);

	Sequence<Leg> getLegs();

	List2<Leg> getLegsAsOriginalList();

	double getResultantValue();

	void setResultantValue(double resultantValue);

	double getResultantAngle();

	void setResultantAngle(double resultantAngle);

	ImmutablePoint getResultantPoint();

	void setResultantPoint(ImmutablePoint resultantPoint);

	/**
	 * @return vrai si une résultante a été calculée.
	 */
	boolean isShowResultant();

	// Murs

	double getWmVk();

	void setWmVk(double wmVk);

	double getWmHk();

	void setWmHk(double wmHk);

	ImmutablePoint getWmApplicationPoint();

	void setWmApplicationPoint(ImmutablePoint wmApplicationPoint);

	double getWsVk();

	void setWsVk(double wsVk);

	double getWsHk();

	void setWsHk(double wsHk);

	ImmutablePoint getWsApplicationPoint();

	void setWsApplicationPoint(ImmutablePoint wsApplicationPoint);

	double getWsaVk();

	void setWsaVk(double wsaVk);

	double getWsaHk();

	void setWsaHk(double wsaHk);

	ImmutablePoint getWsaApplicationPoint();

	void setWsaApplicationPoint(ImmutablePoint wsaApplicationPoint);

	double getPwVk();

	void setPwVk(double pwVk);

	double getPwHk();

	void setPwHk(double pwHk);

	ImmutablePoint getPwApplicationPoint();

	void setPwApplicationPoint(ImmutablePoint pwApplicationPoint);

	double getPwaVk();

	void setPwaVk(double pwaVk);

	double getPwaHk();

	void setPwaHk(double pwaHk);

	ImmutablePoint getPwaApplicationPoint();

	void setPwaApplicationPoint(ImmutablePoint pwaApplicationPoint);

	double getPaVk();

	void setPaVk(double paVk);

	double getPaHk();

	void setPaHk(double paHk);

	ImmutablePoint getPaApplicationPoint();

	void setPaApplicationPoint(ImmutablePoint paApplicationPoint);

	double getPbVk();

	void setPbVk(double pbVk);

	double getPbHk();

	void setPbHk(double pbHk);

	ImmutablePoint getPbApplicationPoint();

	void setPbApplicationPoint(ImmutablePoint pbApplicationPoint);

	double getPwbaseVk();

	void setPwbaseVk(double pwbaseVk);

	double getPwbaseHk();

	void setPwbaseHk(double pwbaseHk);

	ImmutablePoint getPwbaseApplicationPoint();

	void setPwbaseApplicationPoint(ImmutablePoint pwbaseApplicationPoint);

	void addNearLoadTorsor(WallLoadTorsor torsor);

	Sequence<WallLoadTorsor> getNearLoadTorsors();

	void addFarLoadTorsor(WallLoadTorsor torsor);

	Sequence<WallLoadTorsor> getFarLoadTorsors();

	void addCombinationResult(CombinationResult combinationResult);

	Sequence<CombinationResult> getCombinationResults();

	CombinationResult getCombinationResult(int index);

	/**
	 * @return le résultat de cette combinaison, ou null s'il n'y en a pas.
	 */
	CombinationResult getCombinationResult(ReadOnlyWallCombination combination);

	ReadOnlyWallCombination getSelectedCombination();

	void setSelectedCombination(ReadOnlyWallCombination selectedCombination);

	WallAction getSelectedAction();

	void setSelectedAction(WallAction selectedAction);
}
