package evrilio.talren.business;

/**
 * Paramètres d'interaction sol/clou d'une couche de sol dans une phase.
 */
public interface ReadOnlyNailSoilInteractionSoilLayerDefinition {

    ReadOnlySoilLayer getSoilLayer();

    /**
     * Frottement latéral unitaire limite qs.
     */
    double getQs();

    /**
     * Pression limite pl utilisée pour la réaction du sol.
     */
    double getLimitPressure();

    /**
     * Module de réaction du sol ks.
     */
    double getSoilReactionModulus();
}
