package evrilio.talren.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;

/**
 * The table model of the 6<sup>th</sup> result in the situation table:
 * "Pullout resistance of the wall from the soil".
 *
 * @see CombinationResult
 */
public class CombinationResult6TableModel extends AbstractCombinationResultTableModel {
    /**
     * Создание объекта, содержащего модель таблицы для отображения результатов расчета сопротивления
     * выдергиванию стены из массива грунта.
     * @param situation Расчетная ситуация
     * @param combinationResult Результат расчета для заданного сочетания
     */
    public CombinationResult6TableModel(Situation situation, CombinationResult combinationResult) {
        super(situation, combinationResult);
    }

    /**
     * Four value rows come first and the pass/fail row comes last. The uf getter here is
     * getUfLifting, although the other tables use the same "uf" label with other getters.
     */
    @Override
    protected void supplyLines() {
        // Приложенная вертикальная нагрузка
        this.lines.add(new ResultLine(Resource.getLabel("v_d"),
                this.combinationResult::getVd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("effort_vertical_applique")));
        // вес грунта после выполнения работ
        this.lines.add(new ResultLine(Resource.getLabel("r_0"),
                this.combinationResult::getR0,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("poids_terres_apres_travaux")));
        // расчетное сопротивление грунта
        this.lines.add(new ResultLine(Resource.getLabel("r_vd"),
                this.combinationResult::getRvd,
                PropertyPanelUtils.getSystemUnitDependantFormatter(
                        this.situation.getStage().getProject()),
                this.situation.getStage().getProject().getUnitSystem()
                        .getForcePerLengthUnitString(),
                Resource.getLabel("resistance_nette_terrain_calcul")));
        // степень мобилизации при выдергивании
        this.lines.add(new ResultLine(Resource.getLabel("uf"),
                this.combinationResult::getUfLifting,
                GUIFactory.DECIMAL_FORMATTER_00, "%",
                Resource.getLabel("taux_mobilisation")));
        // The check is evaluated in a lambda, so it uses the current result values. It passes when
        // the net vertical load Vd - R0 is at most Rvd, and equality counts as a pass. For
        // example, Vd = 120, R0 = 50 and Rvd = 80 give 70 <= 80, which passes; with Rvd = 60 it
        // fails.
        this.lines.add(new VerificationLine(
                () -> this.combinationResult.getVd() - this.combinationResult.getR0() <=
                        this.combinationResult.getRvd(),
                Resource.getLabel("vd_r0_rvd")));
    }
}
