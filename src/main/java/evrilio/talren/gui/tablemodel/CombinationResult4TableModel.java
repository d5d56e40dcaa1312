/*
 * Builds the twenty-six rows of a combination-result table, each a ResultLine made of a label key,
 * a getter bound to the inherited combinationResult, a formatter, a unit string and a description
 * label key. After b comes a block of values all shown through PropertyPanel.METER_FORMATTER with
 * the unit text "-", then b_q, b_c and b_gamma with two decimals, then the same closing block from
 * q_net to r_vd as in CombinationResult2TableModel and CombinationResult3TableModel. Only b and
 * the non-factor rows of the closing block take unit text from the project's unit system, read
 * through situation.getStage().getProject() when supplyLines runs.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

public class CombinationResult4TableModel extends AbstractCombinationResultTableModel
{
    /**
     * Crëe un modèle pour l'affichage d'un résultat de fiche
     * @param situation Situation
     * @param combinationResult Résultat de la combinaison
     */
    public CombinationResult4TableModel (Situation situation, CombinationResult combinationResult)
    {
        // Forwards both arguments unchanged; the rows read them back as the inherited situation
        // and combinationResult fields.
        super (situation, combinationResult);
    }

    @Override
    protected void supplyLines ()
    {
        // b is the one row before the closing block with a unit from the project, the length unit;
        // the rows after it up to n_c pass "-".
        lines.add (new ResultLine (Resource.getLabel ("b"),
                combinationResult::getB,
                PropertyPanel.METER_FORMATTER,
                situation.getStage ().getProject ().getUnitSystem ().getLengthUnitString (),
                Resource.getLabel ("largeur_base_mur")));
        // h, h_b2, h_l and m2 all go through PropertyPanel.METER_FORMATTER, so their numbers get
        // the same formatting as b even though their unit text is "-".
        lines.add (new ResultLine (Resource.getLabel ("h"),
                combinationResult::getH,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("h_b2"),
                combinationResult::getHb,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("h_l"),
                combinationResult::getHl,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("m2"),
                combinationResult::getM,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));

        // i_q, i_gamma and i_c form a group of three, each bound to its own getter, and the s_
        // group below mirrors it with getSq, getSgamma and getSc.
        lines.add (new ResultLine (Resource.getLabel ("i_q"),
                combinationResult::getIq,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("i_gamma"),
                combinationResult::getIgamma,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("i_c"),
                combinationResult::getIc,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));

        lines.add (new ResultLine (Resource.getLabel ("s_q"),
                combinationResult::getSq,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("s_gamma"),
                combinationResult::getSgamma,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("s_c"),
                combinationResult::getSc,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));

        // gamma_prime2, c_prime and q_prime_0 read getGammaprime, getCprime and getQ0; getQ0 is
        // the same getter the q_0 row of CombinationResult1TableModel reads.
        lines.add (new ResultLine (Resource.getLabel ("gamma_prime2"),
                combinationResult::getGammaprime,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("c_prime"),
                combinationResult::getCprime,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("q_prime_0"),
                combinationResult::getQ0,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));

        // n_gamma and n_c are the last rows using the meter formatter with "-"; from b_q on, the
        // dimensionless rows switch to GUIFactory.DECIMAL_FORMATTER_00.
        lines.add (new ResultLine (Resource.getLabel ("n_gamma"),
                combinationResult::getNgamma,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        lines.add (new ResultLine (Resource.getLabel ("n_c"),
                combinationResult::getNc,
                PropertyPanel.METER_FORMATTER,
                "-",
                Resource.getLabel ("")));
        // b_q appears in CombinationResult2TableModel and CombinationResult3TableModel with the
        // same arguments; b_c and b_gamma are added only here.
        lines.add (new ResultLine (Resource.getLabel ("b_q"),
                combinationResult::getBq,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_reducteur_base_inclinee")));
        lines.add (new ResultLine (Resource.getLabel ("b_c"),
                combinationResult::getBc,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_reducteur_base_inclinee")));
        lines.add (new ResultLine (Resource.getLabel ("b_gamma"),
                combinationResult::getBgamma,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_reducteur_base_inclinee")));

        // The seven rows from q_net to r_vd match those of CombinationResult2TableModel and
        // CombinationResult3TableModel argument for argument, so these three tables end alike.
        lines.add (new ResultLine (Resource.getLabel ("q_net"),
                combinationResult::getQnet,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerSquareLengthUnitString (),
                Resource.getLabel ("contrainte_rupture_terrain")));
        // e_b and a_prime keep the meter formatter but take real unit text from the project,
        // length and surface per meter, unlike the "-" rows earlier in this list.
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
        lines.add (new ResultLine (Resource.getLabel ("gamma_rdv"),
                combinationResult::getGammardv,
                GUIFactory.DECIMAL_FORMATTER_00,
                "-",
                Resource.getLabel ("coefficient_modele")));
        // r_vk and r_vd are the only rows here with the force-per-length unit, and q_net the only
        // one with force per square length; each of the three uses the formatter
        // PropertyPanelUtils gives for the project.
        lines.add (new ResultLine (Resource.getLabel ("r_vk"),
                combinationResult::getRvk,
                PropertyPanelUtils.getSystemUnitDependantFormatter (situation.getStage ().getProject ()),
                situation.getStage ().getProject ().getUnitSystem ().getForcePerLengthUnitString (),
                Resource.getLabel ("resistance_nette_terrain_carac")));
        // gamma_rv, like gamma_rdv, is a factor: two decimals and "-" in place of a unit.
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
