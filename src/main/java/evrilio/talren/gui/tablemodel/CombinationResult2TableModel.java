/*
 * Fills the result table of one combination with sixteen rows, each a ResultLine of label, bound
 * getter, formatter, unit text and description label. Length rows pair
 * PropertyPanel.METER_FORMATTER with the project's length or surface unit. Force and pressure rows
 * use the formatter PropertyPanelUtils picks for the project, together with its force or pressure
 * unit, and dimensionless ratios use GUIFactory.DECIMAL_FORMATTER_00 with the unit text "-". Every
 * row reaches the project again through situation.getStage().getProject(), so situation and its
 * stage must be set before supplyLines runs.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

public class CombinationResult2TableModel extends AbstractCombinationResultTableModel
{
    /**
     * Crëe un modèle pour l'affichage d'un résultat de fiche
     * @param situation Situation
     * @param combinationResult Résultat de la combinaison
     */
    public CombinationResult2TableModel (Situation situation, CombinationResult combinationResult)
    {
        // Only hands both arguments to the parent; the rows below read them back through the
        // inherited situation and combinationResult fields.
        super (situation, combinationResult);
    }

    /**
     * Rows are added in this order: geometry and equivalent values first, then four ratios, then
     * the block from q_net to r_vd that CombinationResult3TableModel and
     * CombinationResult4TableModel add with the same arguments.
     */
    @Override
    protected void supplyLines ()
    {
        lines.add (new ResultLine (Resource.getLabel ("b"),
                combinationResult::getB,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("largeur_base_mur")));
        lines.add (new ResultLine (Resource.getLabel ("d"),
                combinationResult::getD,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("encastrement")));
        lines.add (new ResultLine (Resource.getLabel ("h_r2"),
                combinationResult::getHr,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("hauteur_integration")));
        // ple_etoile is the only row before the ratio block whose formatter follows the project's
        // unit system; its unit text is the pressure unit, not the force-per-square-length unit
        // used by q_net.
        lines.add (new ResultLine (Resource.getLabel ("ple_etoile"),
                combinationResult::getPle,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getPressureUnitString (),
                Resource.getLabel ("pression_limite_nette_equivalente")));
        lines.add (new ResultLine (Resource.getLabel ("d_e"),
                combinationResult::getDe,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("profondeur_encastrement_equivalent")));

        // The four ratio rows, k_p through b_q, carry no unit, so they pass the literal "-" and
        // the fixed two-decimal formatter instead of anything from the unit system.
        lines.add (new ResultLine (Resource.getLabel ("k_p"),
                combinationResult::getKp,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("facteur_portance_pressiometrique")));
        lines.add (new ResultLine (Resource.getLabel ("i_delta"),
                combinationResult::getIdelta,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_reducteur_inclinaison")));
        lines.add (new ResultLine (Resource.getLabel ("i_beta"),
                combinationResult::getIbeta,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_reducteur_proximite")));
        lines.add (new ResultLine (Resource.getLabel ("b_q"),
                combinationResult::getBq,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_reducteur_base_inclinee")));
        // From here to r_vd the rows mix kinds: q_net, r_vk and r_vd follow the project's
        // formatter, gamma_rdv and gamma_rv use two decimals with "-", and e_b and a_prime use the
        // meter formatter.
        lines.add (new ResultLine (Resource.getLabel ("q_net"),
                combinationResult::getQnet,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerSquareLengthUnitString (),
                Resource.getLabel ("contrainte_rupture_terrain")));
        lines.add (new ResultLine (Resource.getLabel ("e_b"),
                combinationResult::getEb,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("excentricite")));
        // a_prime pairs the meter formatter with the surface-per-meter unit text, the same pairing
        // as the a row of CombinationResult1TableModel.
        lines.add (new ResultLine (Resource.getLabel ("a_prime"),
                combinationResult::getAprime,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getSurfacePerMeterUnitString (),
                Resource.getLabel ("surface_effective_base_mur")));
        lines.add (new ResultLine (Resource.getLabel ("gamma_rdv"),
                combinationResult::getGammardv,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_modele")));
        // r_vk and r_vd both use the force-per-length unit, as r_0 does in
        // CombinationResult1TableModel, while q_net above uses force per square length.
        lines.add (new ResultLine (Resource.getLabel ("r_vk"),
                combinationResult::getRvk,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerLengthUnitString (),
                Resource.getLabel ("resistance_nette_terrain_carac")));
        lines.add (new ResultLine (Resource.getLabel ("gamma_rv"),
                combinationResult::getGammarv,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("facteur_partiel_portance")));
        lines.add (new ResultLine (Resource.getLabel ("r_vd"),
                combinationResult::getRvd,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerLengthUnitString (),
                Resource.getLabel ("resistance_nette_terrain_calcul")));
    }
}
