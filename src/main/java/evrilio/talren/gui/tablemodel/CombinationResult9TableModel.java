/*
 * Builds the rows of the ninth result table for one load combination. It is a sliding check that
 * lists the effective area A' and the characteristic undrained cohesion c_uk where the eighth
 * table shows the friction angle. The rest follows the same sequence: design loads, the r_hd
 * resistance with gamma_rh and gamma_rdh, the r_pk, gamma_rp and r_pd rows, the sliding
 * mobilisation ratio, and the same H_d <= R_h,d + R_p,d check. Values come through getters on
 * combinationResult when each line asks; units and unit-dependent formatters are read once from
 * the project's unit system as each line is built.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * Модель таблицы для отображения расчета устойчивости против сдвига по подошве фундамента. <br>
 * The table model of the 9<sup>th</sup> result in the situation table:
 * "Sliding resistance".
 *
 * @see CombinationResult
 */

public class CombinationResult9TableModel extends AbstractCombinationResultTableModel {
    /**
     * Создание объекта, содержащего модель таблицы для отображения результатов расчета сопротивления
     * сдвигу.
     *
     * @param situation         Расчетная ситуация
     * @param combinationResult Результат расчета для заданного сочетания
     */
    public CombinationResult9TableModel(Situation situation, CombinationResult combinationResult) {
        // Both arguments go to the superclass; the lines read them back through the inherited
        // situation and combinationResult fields.
        super(situation, combinationResult);
    }

    /**
     * Rows appear in the order added. Each unit lookup walks situation, stage and project, which
     * must all be present when this runs.
     */
    @Override
    protected void supplyLines() {
        this.lines.add(new ResultLine(Resource.getLabel("h_d"),
                this.combinationResult::getHd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("valeur_calcul_charge_horizontale")));
        this.lines.add(new ResultLine(Resource.getLabel("v_d"),
                this.combinationResult::getVd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("valeur_calcul_charge_verticale")));
        // A' is given the surface-per-meter unit string yet formatted with METER_FORMATTER, as in
        // the fifth table.
        this.lines.add(new ResultLine(Resource.getLabel("a_prime"),
                this.combinationResult::getAprime, PropertyPanel.METER_FORMATTER,
                this.situation.getStage().getProject().getUnitSystem()
                        .getSurfacePerMeterUnitString(),
                Resource.getLabel("surface_effective_base_mur")));
        // c_uk is a stress, so it takes the unit-dependent formatter and the
        // force-per-square-length unit rather than force per length.
        this.lines.add(new ResultLine(Resource.getLabel("c_uk"),
                this.combinationResult::getCuk,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerSquareLengthUnitString(),
                Resource.getLabel("valeur_caracteristique_cohesion_non_drainee")));
        // Factors carry no unit: two-decimal formatter with "-".
        this.lines.add(new ResultLine(Resource.getLabel("gamma_rh"),
                this.combinationResult::getGammarh,
                GUIFactory.DECIMAL_FORMATTER_00, "-",
                Resource.getLabel("facteur_partiel_resistance_glissement")));
        this.lines.add(new ResultLine(Resource.getLabel("gamma_rdh"),
                this.combinationResult::getGammardh,
                GUIFactory.DECIMAL_FORMATTER_00, "-",
                Resource.getLabel("coefficient_modele_estimation_resistance")));
        this.lines.add(new ResultLine(Resource.getLabel("r_hd"),
                this.combinationResult::getRhd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("valeur_calcul_resistance_glissement")));
        this.lines.add(new ResultLine(Resource.getLabel("r_pk"),
                this.combinationResult::getRpk,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("valeur_caracteristique_resistance_frontale")));
        this.lines.add(new ResultLine(Resource.getLabel("gamma_rp"),
                this.combinationResult::getGammarp,
                GUIFactory.DECIMAL_FORMATTER_00, "-",
                Resource.getLabel("facteur_partiel_reaction_frontale")));
        // r_pd is the second term of the sum checked at the end.
        this.lines.add(new ResultLine(Resource.getLabel("r_pd"),
                this.combinationResult::getRpd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("valeur_calcul_resistance_frontale")));
        // uf uses the same getUfSliding value as the eighth table, formatted with two decimals and
        // a "%" unit.
        this.lines.add(new ResultLine(Resource.getLabel("uf"),
                this.combinationResult::getUfSliding,
                GUIFactory.DECIMAL_FORMATTER_00, "%",
                Resource.getLabel("taux_mobilisation")));
        // Compares H_d with R_h,d + R_p,d, equality passing. H_d = 40, R_h,d = 28 and R_p,d = 12
        // give 40 <= 40, a pass, while R_p,d = 11 gives 40 <= 39, a fail. The getters run again
        // whenever the check is evaluated.
        this.lines.add(new VerificationLine(() -> this.combinationResult.getHd() <=
                this.combinationResult.getRhd() +
                        this.combinationResult.getRpd(),
                Resource.getLabel("hd_rhd_rpd")));
    }
}
