/*
 * Builds the rows of the eighth, sliding result table for one load combination. supplyLines lists
 * the design loads H_d and V_d and the characteristic friction angle delta_ak. It then lists two
 * resistances with their factors: r_hd after gamma_rh and gamma_rdh, and the r_pk, gamma_rp and
 * r_pd rows. It ends with the sliding mobilisation ratio and a final check. Every value is read
 * through a getter on combinationResult when the line asks for it; units and unit-dependent
 * formatters come from the project's unit system when the line is built.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * The table model of the 8<sup>th</sup> result in the situation table:
 * "Sliding resistance"
 *
 * @see CombinationResult
 */

public class CombinationResult8TableModel extends AbstractCombinationResultTableModel {
    /**
     * Создание объекта, содержащего модель таблицы для отображения результатов расчета сопротивления
     * сдвигу.
     *
     * @param situation         Расчетная ситуация
     * @param combinationResult Результат расчета для заданного сочетания
     */
    public CombinationResult8TableModel(Situation situation, CombinationResult combinationResult) {
        // Both arguments go to the superclass; the lines read them back through the inherited
        // situation and combinationResult fields.
        super(situation, combinationResult);
    }

    /**
     * Each unit lookup walks situation, stage and project, so a situation without a stage or
     * project makes this method throw NullPointerException.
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
        // The angle delta_ak uses ANGLE_FORMATTER and the project's angle unit, unlike the force
        // rows.
        this.lines.add(new ResultLine(Resource.getLabel("delta_ak"),
                this.combinationResult::getDeltaak, PropertyPanel.ANGLE_FORMATTER,
                this.situation.getStage().getProject().getUnitSystem().getAngleUnitString(),
                Resource.getLabel("valeur_caracteristique_angle_frottement")));
        // Partial and model factors are dimensionless: two decimals, with "-" as the unit.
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
        this.lines.add(new ResultLine(Resource.getLabel("r_pd"),
                this.combinationResult::getRpd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("valeur_calcul_resistance_frontale")));
        // uf is read from getUfSliding, the sliding ratio, not the lifting or overturning ratios
        // used by the sixth and seventh tables.
        this.lines.add(new ResultLine(Resource.getLabel("uf"),
                this.combinationResult::getUfSliding,
                GUIFactory.DECIMAL_FORMATTER_00, "%",
                Resource.getLabel("taux_mobilisation")));
        // Passes when the horizontal load does not exceed the sum of both design resistances,
        // equality included. H_d = 50, R_h,d = 30 and R_p,d = 25 give 50 <= 55, a pass; with R_p,d
        // = 15 it becomes 50 <= 45, a fail. The getters are called again each time the check is
        // evaluated.
        this.lines.add(new VerificationLine(() -> this.combinationResult.getHd() <=
                this.combinationResult.getRhd() +
                        this.combinationResult.getRpd(),
                Resource.getLabel("hd_rhd_rpd")));
    }
}
