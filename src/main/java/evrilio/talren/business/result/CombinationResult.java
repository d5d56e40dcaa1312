/*
 * Read-only view of one wall combination's check: the combination itself, a long run of double
 * values and three boolean check flags. DefaultStabilityResultManager stores these in arrival
 * order and looks them up either by index or by their combination.
 */
package evrilio.talren.business.result;

import evrilio.talren.business.ReadOnlyWallCombination;

/**
 * Résultats de la vérification d'un mur pour une combinaison (valeurs de calcul, portance,
 * excentrement et glissement). Une valeur non transmise par le noyau vaut NaN.
 */
public interface CombinationResult {
	/**
	 * Lookup key for DefaultStabilityResultManager.getCombinationResult(ReadOnlyWallCombination),
	 * which compares it with Objects.equals and returns the first result that matches.
	 */
	ReadOnlyWallCombination getCombination();

	double getA();

	double getQ0();

	double getR0();

	double getB();

	double getD();

	double getH();

	double getHr();

	double getHb();

	double getHl();

	double getM();

	double getPle();

	double getQce();

	double getDe();

	double getKp();

	double getKc();

	double getIq();

	double getIgamma();

	double getIc();

	double getIdelta();

	double getIbeta();

	double getSq();

	double getSgamma();

	double getSc();

	double getGammaprime();

	double getCprime();

	double getCu();

	double getNq();

	double getNgamma();

	double getNc();

	double getBq();

	double getBc();

	double getBgamma();

	double getQnet();

	double getEb();

	double getElim();

	double getAprime();

	double getGammardv();

	double getRvk();

	double getGammarv();

	double getRvd();

	double getHd();

	double getVd();

	double getMd();

	double getX();

	double getY();

	double getHde();

	double getVde();

	double getMde();

	double getXe();

	double getYe();

	double getDeltaak();

	double getGammarh();

	double getGammardh();

	double getRhd();

	double getRpk();

	double getGammarp();

	double getRpd();

	double getCuk();

	boolean isCheck();

	double getUfLifting();

	boolean isEccentricityLimitationNonReversalCheck();

	double getUfReversal();

	boolean isWallBaseSlidingCheck();

	double getUfSliding();

}
