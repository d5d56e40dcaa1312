/*
 * Builds the rows of the seventh, overturning result table for one load combination. It lists base
 * width, eccentricity e_b, limiting eccentricity e_lim and the overturning mobilisation ratio,
 * each read through a getter on the shared combinationResult, followed by one verification line.
 * The three lengths share METER_FORMATTER and the project's length unit; the ratio uses two
 * decimals and "%".
 */
package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanel;

/**
 * The table model of the 7<sup>th</sup> result in the situation table:
 * "Overturning verification".
 *
 * @see CombinationResult
 */

public class CombinationResult7TableModel extends AbstractCombinationResultTableModel {
    /**
     * Создание объекта, содержащего модель таблицы для отображения результатов проверки на опрокидывание.
     *
     * @param situation         Расчетная ситуация
     * @param combinationResult Результат расчета для заданного сочетания
     */
    public CombinationResult7TableModel(Situation situation, CombinationResult combinationResult) {
        super(situation, combinationResult);
    }

    @Override
    protected void supplyLines() {
        this.lines.add(new ResultLine(Resource.getLabel("b"),
                this.combinationResult::getB, PropertyPanel.METER_FORMATTER,
                this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
                Resource.getLabel("largeur_base_mur")));
        this.lines.add(new ResultLine(Resource.getLabel("e_b"),
                this.combinationResult::getEb, PropertyPanel.METER_FORMATTER,
                this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
                Resource.getLabel("excentricite")));
        this.lines.add(new ResultLine(Resource.getLabel("e_lim"),
                this.combinationResult::getElim, PropertyPanel.METER_FORMATTER,
                this.situation.getStage().getProject().getUnitSystem().getLengthUnitString(),
                Resource.getLabel("excentricite_limite")));
        // Степень мобилизации по опрокидыванию
        this.lines.add(new ResultLine(Resource.getLabel("uf"),
                this.combinationResult::getUfReversal,
                GUIFactory.DECIMAL_FORMATTER_00, "%",
                Resource.getLabel("taux_mobilisation")));
        // Passes when e_b does not exceed e_lim, equality included: e_b = 0.40 with e_lim = 0.50
        // passes, while e_b = 0.55 fails. The lambda re-reads both getters each time it is
        // evaluated, so it follows later changes to combinationResult.
        this.lines.add(new VerificationLine(() -> this.combinationResult.getEb() <=
                this.combinationResult.getElim(),
                Resource.getLabel("e_elim")));
    }
}
