package evrilio.talren.business;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.mesh.IsovalueTriangle;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.talren.business.flow.ReadOnlyLimitConditions;

/**
 * Phase modifiable d'un projet.
 */
public interface Stage extends ReadOnlyStage, XMLExportablePrototype {

    @Override
    Project getProject();

    void setName(String name);

    @Override
    Situation getSituation(int index);

    @Override
    Sequence<Situation> getSituations();

    @Override
    Situation getCurrentSituation();

    void setCurrentSituation(Situation situation);

    void addSituation(Situation situation);

    void removeSituation(Situation situation);

    void setHydraulicConditionType(HydraulicConditionType hydraulicConditionType);

    void setPolygonEnabled(ReadOnlyPolygon polygon, boolean enabled);

    void setAffectedSoilLayerForPolygon(ReadOnlyPolygon polygon, ReadOnlySoilLayer soilLayer);

    void setWallEnabled(ReadOnlyWall wall, boolean enabled);

    void setLoadEnabled(LoadSignature load, boolean enabled);

    void setReinforcementEnabled(ReinforcementSignature reinforcement, boolean enabled);

    void setSelectedSafetyFactorSet(ReadOnlySafetyFactorSet safetyFactorSet);

    /**
     * Liste (modifiable) des triangles d'isovaleurs, remplie par la compilation des isovaleurs ;
     * on se synchronise dessus pour la lire ou l'écrire.
     */
    @Override
    List2<IsovalueTriangle> getIsovalueTrianglesAsOriginalList();

    /**
     * Zones d'isovaleurs de pression interstitielle, remplies par la compilation des isovaleurs.
     */
    IsovalueZoneMap getIsovalueZoneMap();

    /**
     * Supprime les triangles (et les noeuds) du maillage de pressions interstitielles.
     */
    /**
     * Ajoute des noeuds et des triangles au maillage (import d'un maillage).
     */
    void addMesh(Sequence<? extends ReadOnlyMeshNode> nodes, Sequence<? extends ReadOnlyMeshTriangle> triangles);

    void removeMeshTriangles();

    void setLimitConditions(ReadOnlyLimitConditions limitConditions);

    /**
     * Oublie le maillage de pressions interstitielles calculé (isovaleurs et conditions aux
     * limites), à recalculer.
     */
    void clearCalculatedInterstitialPressureMesh();

    @Override
    NailShearProfile getNailShearProfileForReinforcement(ReinforcementSignature reinforcement);
}
