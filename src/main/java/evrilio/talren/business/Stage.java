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

    @Override
    Situation getSituation(int index);

    @Override
    Sequence<Situation> getSituations();

    @Override
    Situation getCurrentSituation();

    void setCurrentSituation(Situation situation);

    void setHydraulicConditionType(HydraulicConditionType hydraulicConditionType);

    void setPolygonEnabled(ReadOnlyPolygon polygon, boolean enabled);

    void setAffectedSoilLayerForPolygon(ReadOnlyPolygon polygon, ReadOnlySoilLayer soilLayer);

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
     * Ajoute des noeuds et des triangles au maillage (import d'un maillage).
     */
    void addMesh(Sequence<? extends ReadOnlyMeshNode> nodes, Sequence<? extends ReadOnlyMeshTriangle> triangles);

    /**
     * Supprime les triangles (et les noeuds) du maillage de pressions interstitielles.
     */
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
