/*
 * Builds the sixteen rows of a combination-result table in the same layout as
 * CombinationResult2TableModel, with the q_ce and k_c rows in place of ple_etoile and k_p. Each
 * row joins a label key, a getter bound to the inherited combinationResult, a formatter, a unit
 * string and a description label. Unit strings and the unit-dependent formatter come from
 * situation.getStage().getProject() at the time supplyLines runs, so they reflect the project's
 * unit system of that moment.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

public class CombinationResult3TableModel extends AbstractCombinationResultTableModel
{
    /**
     * Crëe un modèle pour l'affichage d'un résultat de fiche
     * @param situation Situation
     * @param combinationResult Résultat de la combinaison
     */
    public CombinationResult3TableModel (Situation situation, CombinationResult combinationResult)
    {
        // The constructor only forwards; supplyLines below works from the inherited situation and
        // combinationResult fields rather than from these parameters.
        super (situation, combinationResult);
    }

    @Override
    protected void supplyLines ()
    {
        // Method references such as combinationResult::getB evaluate combinationResult
        // immediately, so a null result fails with NullPointerException while this first row is
        // built, but each getter runs only when its reference is invoked.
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
        // q_ce stands where ple_etoile is in CombinationResult2TableModel, with its own
        // description and the same pressure unit string.
        lines.add (new ResultLine (Resource.getLabel ("q_ce"),
                combinationResult::getQce,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getPressureUnitString (),
                Resource.getLabel ("resistance_pointe_equivalente")));
        // d_e comes right after the equivalent-value row both here and in
        // CombinationResult2TableModel, so the first five rows of the two tables line up.
        lines.add (new ResultLine (Resource.getLabel ("d_e"),
                combinationResult::getDe,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("profondeur_encastrement_equivalent")));

        // k_c takes the slot of k_p in CombinationResult2TableModel, with getKc and its own
        // description key but the same two-decimal formatter and "-" unit.
        lines.add (new ResultLine (Resource.getLabel ("k_c"),
                combinationResult::getKc,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("facteur_portance_penetrometrique")));
        // i_delta, i_beta and b_q, like k_c, are ratios: GUIFactory.DECIMAL_FORMATTER_00 and the
        // literal "-" instead of a unit from the project.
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
        // Rows from q_net to r_vd repeat CombinationResult2TableModel argument for argument, so a
        // change to one of them here alone makes the two tables differ on that row.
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
        lines.add (new ResultLine (Resource.getLabel ("a_prime"),
                combinationResult::getAprime,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getSurfacePerMeterUnitString (),
                Resource.getLabel ("surface_effective_base_mur")));
        // gamma_rdv and gamma_rv are the two factors in this block and take the fixed two-decimal
        // formatter; r_vk and r_vd around them take the project's formatter and force-per-length
        // unit.
        lines.add (new ResultLine (Resource.getLabel ("gamma_rdv"),
                combinationResult::getGammardv,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_modele")));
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
