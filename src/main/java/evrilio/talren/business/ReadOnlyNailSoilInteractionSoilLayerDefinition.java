package evrilio.talren.business;

/**
 * Paramètres d'interaction sol/clou d'une couche de sol dans une phase.
 */
public interface ReadOnlyNailSoilInteractionSoilLayerDefinition {

    /**
     * Frottement latéral unitaire limite qs.
     */
    double getQs();
}
