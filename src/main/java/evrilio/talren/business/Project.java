package evrilio.talren.business;

import evrilio.common.Sequence;
import evrilio.common.result.ResultContainer;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.modification.ModificationSource;

/**
 * Projet modifiable : ses listes d'objets, ses phases et la phase courante.
 */
public interface Project extends ReadOnlyProject, PolygonizableProject {

    @Override
    Sequence<ReadOnlyPolygon> getPolygons();

    @Override
    SoilLayer getSoilLayer(int index);

    @Override
    Sequence<SoilLayer> getSoilLayers();

    @Override
    Sequence<Load> getLoads();

    @Override
    Wall getWall(int index);

    @Override
    Sequence<Wall> getWalls();

    @Override
    Stage getStage(int index);

    @Override
    Sequence<Stage> getStages();

    @Override
    Stage getCurrentStage();

    void setCurrentStage(Stage stage);

    void setUseNewKernel(boolean useNewKernel);

    void setLastTotalExecutionTime(int lastTotalExecutionTime);

    /**
     * Incrémente le compteur de modifications et applique, dans chaque phase et chaque situation,
     * ce que la source dit d'effacer. Une source nulle n'efface rien.
     */
    void setAsModified(ModificationSource source, Modification modification);

    /**
     * Résultats des calculs, rangés par numéro de situation.
     */
    ResultContainer getResultContainer();
}
