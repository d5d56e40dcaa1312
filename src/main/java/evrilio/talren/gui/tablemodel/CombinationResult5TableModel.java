/*
 * Builds the rows of the fifth result table for one load combination of a situation. supplyLines
 * appends to the inherited lines list one ResultLine per quantity, each pairing a label key, a
 * getter on the shared combinationResult, a number formatter, a unit string and a description.
 * Values are bound as method references, so they are read from combinationResult whenever a line
 * asks for them. Unit strings and unit-dependent formatters are taken from the project's unit
 * system once, when the line is built. Unlike the sixth to ninth tables, it adds no pass/fail
 * verification line.
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * Модель таблицы с результатами расчета несущей способности основания. <br>
 * The table model of the 5<sup>th</sup> result in the situation table: "Ultimate bearing capacity
 * against the ground".
 *
 * @see CombinationResult
 */

public class CombinationResult5TableModel extends AbstractCombinationResultTableModel {
    /**
     * Создание объекта, содержащего модель таблицы для отображения результатов расчета несущей
     * способности основания.
     *
     * @param situation         Расчетная ситуация
     * @param combinationResult Результат расчета для заданного сочетания
     */
    public CombinationResult5TableModel(Situation situation, CombinationResult combinationResult) {
        // Both arguments go to the superclass; supplyLines below reads them back through the
        // inherited situation and combinationResult fields.
        super(situation, combinationResult);
    }

    /**
     * Rows are appended in the order of the add calls, so reordering the statements reorders the
     * list. Each unit lookup walks situation, stage and project, so the situation must already
     * have a stage with a project, or these calls throw NullPointerException.
     */
    @Override
    protected void supplyLines() {
        // Width b is a length: it is formatted with METER_FORMATTER and labelled with the
        // project's length unit string, which is read once here.
        this.lines.add(new ResultLine(Resource.getLabel("b"), this.combinationResult::getB,
                PropertyPanel.METER_FORMATTER,
                this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
                Resource.getLabel("largeur_base_mur")));
        // Dimensionless factor, shown with the two-decimal formatter and "-" as its unit.
        this.lines.add(
                new ResultLine(Resource.getLabel("s_c"),
                        this.combinationResult::getSc, GUIFactory.DECIMAL_FORMATTER_00, "-",
                        Resource.getLabel("?")));
        // Stresses such as c_u use the formatter chosen for the project's unit system, paired with
        // its force-per-square-length unit.
        this.lines.add(
                new ResultLine(Resource.getLabel("c_u"),
                        this.combinationResult::getCu,
                        PropertyPanelUtils.getSystemUnitDependantFormatter(
                                this.situation.getStage().getProject()),
                        this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerSquareLengthUnitString(),
                        Resource.getLabel("cohesion_non_drainee")));
        this.lines.add(
                new ResultLine(Resource.getLabel("h"),
                        this.combinationResult::getH, GUIFactory.DECIMAL_FORMATTER_00, "-",
                        Resource.getLabel("?")));
        this.lines.add(
                new ResultLine(Resource.getLabel("i_c"),
                        this.combinationResult::getIc, GUIFactory.DECIMAL_FORMATTER_00, "-",
                        Resource.getLabel("coefficient_reducteur_inclinaison")));
        this.lines.add(
                new ResultLine(Resource.getLabel("b_c"),
                        this.combinationResult::getBc, GUIFactory.DECIMAL_FORMATTER_00, "-",
                        Resource.getLabel("coefficient_reducteur_base_inclinee")));
        // q_net shares the stress formatter and unit used by c_u.
        this.lines.add(
                new ResultLine(Resource.getLabel("q_net"),
                        this.combinationResult::getQnet,
                        PropertyPanelUtils.getSystemUnitDependantFormatter(
                                this.situation.getStage().getProject()),
                        this.situation.getStage().getProject().getUnitSystem()
                                .getForcePerSquareLengthUnitString(),
                        Resource.getLabel("contrainte_rupture_terrain")));


        // e_b is an eccentricity in the length unit, formatted like b.
        this.lines.add(
                new ResultLine(Resource.getLabel("e_b"),
                        this.combinationResult::getEb, PropertyPanel.METER_FORMATTER,
                        this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
                        Resource.getLabel("excentricite")));
        // A' takes the surface-per-meter unit string but is still formatted with METER_FORMATTER,
        // like the length rows.
        this.lines.add(
                new ResultLine(Resource.getLabel("a_prime"),
                        this.combinationResult::getAprime, PropertyPanel.METER_FORMATTER,
                        this.situation.getStage().getProject().getUnitSystem()
                        .getSurfacePerMeterUnitString(),
                        Resource.getLabel("surface_effective_base_mur")));
        this.lines.add(
                new ResultLine(Resource.getLabel("gamma_rdv"),
                        this.combinationResult::getGammardv, GUIFactory.DECIMAL_FORMATTER_00, "-",
                        Resource.getLabel("coefficient_modele")));


        // Resistances per unit length use the force-per-length unit; r_vk and r_vd sit on either
        // side of the partial factor gamma_rv added between them.
        this.lines.add(
                new ResultLine(Resource.getLabel("r_vk"),
                        this.combinationResult::getRvk,
                        PropertyPanelUtils.getSystemUnitDependantFormatter(
                                this.situation.getStage().getProject()),
                        this.situation.getStage().getProject().getUnitSystem()
                                .getForcePerLengthUnitString(),
                        Resource.getLabel("resistance_nette_terrain_carac")));
        this.lines.add(new ResultLine(Resource.getLabel("gamma_rv"),
                this.combinationResult::getGammarv, GUIFactory.DECIMAL_FORMATTER_00, "-",
                Resource.getLabel("facteur_partiel_portance")));


        this.lines.add(
                new ResultLine(Resource.getLabel("r_vd"),
                        this.combinationResult::getRvd,
                        PropertyPanelUtils.getSystemUnitDependantFormatter(
                                this.situation.getStage().getProject()),
                        this.situation.getStage().getProject().getUnitSystem()
                                .getForcePerLengthUnitString(),
                        Resource.getLabel("resistance_nette_terrain_calcul")));
    }
}
