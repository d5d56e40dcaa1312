package evrilio.talren.business;

import evrilio.common.Sequence;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;

/**
 * Situation de calcul modifiable. Toute modification passe par le projet, qui efface ce qui en
 * dépend (résultats, combinaisons, diagrammes de poussée).
 */
public interface Situation extends ReadOnlySituation, XMLExportablePrototype, ModificationSource {

    /** @return le numéro de la situation, unique dans le projet */
    int getSerial();

    @Override
    Stage getStage();

    @Override
    Project getProject();

    @Override
    Situation getReferenceSituation();

    @Override
    Wall getSelectedWall();

    @Override
    Sequence<WallAction> getWallActions();

    /**
     * Signale une modification de la situation au projet.
     *
     * @param source l'objet modifié, ou null
     * @param modification la modification, ou null
     */
    void setAsModified(ModificationSource source, Modification modification);

    /**
     * Contrôle la situation avant un calcul et signale à l'utilisateur les contrôles non passés.
     *
     * @param batch vrai en traitement par lot : les messages sont écrits dans le journal
     * @return vrai si le calcul peut être lancé (aucune erreur)
     */
    boolean isValidForCalculation(boolean batch);

    /** @return vrai si le projet détient les résultats de la situation */
    boolean resultFilesExist();

    /** @return vrai si les résultats de la situation sont chargés */
    boolean areResultFilesLoaded();

    /** Efface les résultats de la situation, en mémoire et dans le projet. */
    void removeResults();

    /** @return vrai si les isovaleurs du coefficient de sécurité ont un sens pour cette situation */
    boolean isCompatibleWithIsovalue();

    /**
     * Enregistre la valeur de XF trouvée par le noyau.
     *
     * @param xf la valeur calculée
     */
    void setXFFromCalculation(double xf);

    void setHeadStressProcessTypeForNail(ReinforcementSignature nail, NailHeadStressProcessType nailHeadStressProcessType);

    void setAxialHeadStressForNail(ReinforcementSignature nail, double axialHeadStress);

    // Module mur

    CombinationSource getWallCombinationSource();

    void setWallCombinationSource(CombinationSource wallCombinationSource);

    /** @return les combinaisons générées selon la norme */
    Sequence<ReadOnlyWallCombination> getWallCombinations();

    /**
     * Remplace les combinaisons générées selon la norme.
     *
     * @param wallCombinations les nouvelles combinaisons
     */
    void setWallCombinations(Sequence<? extends ReadOnlyWallCombination> wallCombinations);

    /** Efface les combinaisons générées. */
    void clearWallCombinations();

    /** @return les combinaisons saisies par l'utilisateur */
    Sequence<ReadOnlyWallCombination> getWallUserCombinations();

    void setWallActiveEarthPressureDiagramForAction(ReadOnlyWallAction action, WallEarthPressureDiagram diagram);

    void setWallPassiveEarthPressureDiagramForAction(ReadOnlyWallAction action, WallEarthPressureDiagram diagram);

    /** Efface les diagrammes de poussée et de butée calculés (ceux qui ne sont pas saisis). */
    void clearWallEarthPressureDiagrams();

    /**
     * Donne la définition de la couche de sol sous le mur, créée au premier appel.
     *
     * @param soilLayer la couche de sol du projet
     * @return la définition propre à cette situation
     */
    WallBaseSoilLayerDefinition getWallBaseSoilLayerDefinitionForSoilLayer(ReadOnlySoilLayer soilLayer);

    void setWallGammaWmInf(double value);

    void setWallGammaWmSup(double value);

    void setWallGammaWsInf(double value);

    void setWallGammaWsSup(double value);

    void setWallGammaWsaInf(double value);

    void setWallGammaWsaSup(double value);

    void setWallGammaPwInf(double value);

    void setWallGammaPwSup(double value);

    void setWallGammaPwaInf(double value);

    void setWallGammaPwaSup(double value);

    void setWallGammaPwbaseInf(double value);

    void setWallGammaPwbaseSup(double value);

    void setWallGammaPaInf(double value);

    void setWallGammaPaSup(double value);

    void setWallGammaPbInf(double value);

    void setWallGammaPbSup(double value);

    // Réglages simples de la situation

    /** @return l'incrément sur le rayon des cercles de la grille manuelle */
    double getIncrementOnRadius();

    boolean isIncrementOnRadiusEntered();

    void setWallActiveEarthPressureDeterminationType(EarthPressureDeterminationType wallActiveEarthPressureDeterminationType);

    void setWallPassiveEarthPressureDeterminationType(EarthPressureDeterminationType wallPassiveEarthPressureDeterminationType);

    void setWallSubsoilDimensioningMethod(SubsoilDimensioningMethod wallSubsoilDimensioningMethod);

    void setWallSubsoilInterfaceType(SubsoilInterfaceType wallSubsoilInterfaceType);
}
