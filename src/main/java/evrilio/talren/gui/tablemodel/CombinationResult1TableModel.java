/*
 * Supplies the three rows of one combination-result table, one surface value and two force-based
 * values, each as a ResultLine built from a label key, a getter bound to the inherited
 * combinationResult, a formatter, a unit string from the project's unit system and a description
 * label.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

public class CombinationResult1TableModel extends AbstractCombinationResultTableModel
{
    /**
     * Crëe un modèle pour l'affichage d'un résultat de fiche
     * @param situation Situation
     * @param combinationResult Résultat de la combinaison
     */
    public CombinationResult1TableModel (Situation situation, CombinationResult combinationResult)
    {
        super (situation, combinationResult);
    }

    @Override
    protected void supplyLines ()
    {
        // The bound reference fixes which CombinationResult object is read but defers the getA
        // call, so a null combinationResult throws NullPointerException right here, while building
        // this first row.
        lines.add (new ResultLine (Resource.getLabel ("a"),
                combinationResult::getA,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getSurfacePerMeterUnitString (),
                Resource.getLabel ("surface_base_mur")));
        // Unit text is fetched now as a plain String, so this row keeps the unit of the project's
        // unit system as it stood when supplyLines ran.
        lines.add (new ResultLine (Resource.getLabel ("q_0"),
                combinationResult::getQ0,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerSquareLengthUnitString (),
                Resource.getLabel ("poids_terres_au_dessus_base")));
        lines.add (new ResultLine (Resource.getLabel ("r_0"),
                combinationResult::getR0,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerLengthUnitString (),
                Resource.getLabel ("poids_terres_apres_travaux")));
    }
}
