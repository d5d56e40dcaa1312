/*
 * Holds one combination of actions on a wall for a situation: its limit state, type and character,
 * eight γ factors applied to the wall's own loads, and a term (γ, ψ, ψ type) for each external
 * action, keyed by action identifier. generateCombinations builds the standard set from the
 * situation's upper and lower γ values and its enabled actions, filling each new instance by
 * writing its private fields after construction. exportToXML and the nested importer use the same
 * attribute names and the "term" child name, so the two must change together. An action with no
 * stored term is answered with NULL_TERM instead of null.
 */
package evrilio.talren.business;

import java.util.Map;
import java.util.TreeMap;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;

/**
 * Une combinaison d'actions sur un mur d'une situation. Les termes des actions extérieures sont
 * repérés par l'identifiant de l'action.
 */
public class StandardWallCombination implements ReadOnlyWallCombination,
        XMLExportable<StandardWallCombination, StandardWallCombination.StandardWallCombinationImporter> {

    /**
     * Serves as the combination number; generated combinations take consecutive values starting
     * just above the highest user combination identifier.
     */
    private final int identifier;

    private final String name;

    private final LimitState limitState;

    private final CombinationType combinationType;

    private final CombinationCharacter combinationCharacter;

    /**
     * Each γ starts at 1, and generateCombinations assigns these fields only in its
     * ultimate-limit-state loop, so every serviceability combination keeps all of them at 1.
     */
    private double gammaWm = 1.;

    private double gammaWs = 1.;

    private double gammaWsa = 1.;

    private double gammaP = 1.;

    private double gammaB = 1.;

    private double gammaPw = 1.;

    private double gammaPwa = 1.;

    private double gammaPwbase = 1.;

    /** Les termes des actions extérieures, par identifiant d'action. */
    private final Map<Integer, ReadOnlyWallCombinationActionTerm> actionTerms = new TreeMap<>();

    /**
     * Initialise une combinaison dont les coefficients γ valent 1 et qui ne contient aucune action
     * extérieure.
     *
     * @param identifier
     *            l'identifiant, unique dans la situation
     * @param name
     *            le nom
     * @param limitState
     *            l'état limite
     * @param combinationType
     *            le type
     * @param combinationCharacter
     *            le caractère
     */
    public StandardWallCombination(int identifier, String name, LimitState limitState,
            CombinationType combinationType, CombinationCharacter combinationCharacter) {
        this.identifier = identifier;
        this.name = name;
        this.limitState = limitState;
        this.combinationType = combinationType;
        this.combinationCharacter = combinationCharacter;
    }

    @Override
    public int getIdentifier() {
        return identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LimitState getLimitState() {
        return limitState;
    }

    @Override
    public CombinationType getCombinationType() {
        return combinationType;
    }

    @Override
    public CombinationCharacter getCombinationCharacter() {
        return combinationCharacter;
    }

    @Override
    public double getGammaWm() {
        return gammaWm;
    }

    @Override
    public double getGammaWs() {
        return gammaWs;
    }

    @Override
    public double getGammaWsa() {
        return gammaWsa;
    }

    @Override
    public double getGammaP() {
        return gammaP;
    }

    @Override
    public double getGammaB() {
        return gammaB;
    }

    @Override
    public double getGammaPw() {
        return gammaPw;
    }

    @Override
    public double getGammaPwa() {
        return gammaPwa;
    }

    @Override
    public double getGammaPwbase() {
        return gammaPwbase;
    }

    @Override
    public ReadOnlyWallCombinationActionTerm getWallCombinationActionTermForWallAction(WallAction action) {
        // Any action without an entry gets NULL_TERM (γ 0, ψ 0, no ψ type); this covers variable
        // actions in a combination that has no leading action, and actions that were disabled when
        // the combination was generated. The action must not be null, since its identifier is read
        // first.
        return actionTerms.getOrDefault(action.getIdentifier(), StandardWallCombinationActionTerm.NULL_TERM);
    }

    /**
     * Construit les combinaisons de la norme pour une situation, à partir de ses coefficients γ
     * sup et inf et de ceux de ses actions extérieures actives :
     * <ul>
     * <li>à l'ELU, deux jeux pour les actions internes (poids défavorables, puis poids favorables),
     * combinés avec chaque action variable prise comme dominante (γ sup, les autres à γ sup · ψ0),
     * ou sans action variable ; les actions permanentes extérieures sont à γ sup ;</li>
     * <li>à l'ELS caractéristique, tous les γ à 1, chaque action variable étant dominante à son
     * tour (les autres à ψ0), ou aucune.</li>
     * </ul>
     *
     * @param situation
     *            la situation
     * @return les combinaisons, numérotées à la suite de celles de l'utilisateur
     */
    public static Sequence<ReadOnlyWallCombination> generateCombinations(Situation situation) {
        // Example of the numbering below: user combinations numbered 1, 2 and 5 give a first
        // identifier of 6, and no user combinations give 1.
        final List2<ReadOnlyWallCombination> combinations = new SmartList<>();
        // Le décodage cherche un identifiant parmi les combinaisons de la norme et celles de l'utilisateur.
        final int firstIdentifier = situation.getWallUserCombinations().stream()
                .mapToInt(ReadOnlyWallCombination::getIdentifier).max().orElse(0) + 1;
        // Only enabled actions are kept, sorted by identifier. This order fixes the order of the
        // leading actions, and so which identifier each generated combination receives.
        final Sequence<WallAction> actions = new SmartList<>(situation.getWallActions().stream()
                .filter(WallActionStreamFactory::isActionEnabled).sorted(WallActionUtils.IDENTIFIER_COMPARATOR)
                .toArray(WallAction[]::new));
        final List2<WallAction> leadingActions = new SmartList<>();
        // The null entry comes first and stands for the case with no leading variable action, so
        // each block of combinations opens with that case.
        leadingActions.add(null);
        // With n enabled variable actions, the list holds n + 1 entries and the method returns 3(n
        // + 1) combinations: 2(n + 1) at the ultimate limit state, then n + 1 at the
        // serviceability limit state. For example, n = 2 gives 6 + 3 = 9.
        actions.stream().filter(action -> action.getActionNature() == ActionNature.VARIABLE).forEach(leadingActions::add);
        // Ultimate limit state: unfavourable weights, then favourable weights.
        for (int weightCase = 0; weightCase < 2; weightCase++) {
            // Case 0 takes the Sup values for Wm, Ws and Wsa, and case 1 takes the Inf values; all
            // the other γ factors are the same in both cases.
            final boolean favourableWeights = weightCase == 1;
            for (WallAction leadingAction : leadingActions) {
                // The identifier comes from the count built so far, so numbers run without gaps.
                // With a first identifier of 6, the third combination gets 8 and is named with the
                // label followed by " 8".
                final int identifier = firstIdentifier + combinations.size();
                final StandardWallCombination combination = new StandardWallCombination(identifier,
                        Resource.getLabel("elu") + " " + identifier, LimitState.ULTIMATE_LIMIT_STATE,
                        CombinationType.DURABLE_AND_TRANSIENT, CombinationCharacter.NONE);
                combination.gammaWm = favourableWeights ? situation.getWallGammaWmInf() : situation.getWallGammaWmSup();
                combination.gammaWs = favourableWeights ? situation.getWallGammaWsInf() : situation.getWallGammaWsSup();
                combination.gammaWsa = favourableWeights ? situation.getWallGammaWsaInf() : situation.getWallGammaWsaSup();
                // These five factors do not depend on the weight case: P, Pw and Pwbase use the
                // Sup values, while B and Pwa use the Inf values.
                combination.gammaP = situation.getWallGammaPaSup();
                combination.gammaB = situation.getWallGammaPbInf();
                combination.gammaPw = situation.getWallGammaPwSup();
                combination.gammaPwa = situation.getWallGammaPwaInf();
                combination.gammaPwbase = situation.getWallGammaPwbaseSup();
                for (WallAction action : actions) {
                    // Permanent actions get γ sup with ψ 1 and no ψ type. The leading action gets
                    // γ sup with ψ 1 and type PSI_0. Any other action gets γ sup with its ψ0, but
                    // only when a leading action exists, so the no-leading case stores no term for
                    // it.
                    if (action.getActionNature() == ActionNature.PERMANENT)
                        combination.actionTerms.put(action.getIdentifier(),
                                new StandardWallCombinationActionTerm(action.getGammaSup(), 1., null));
                    else if (action == leadingAction)
                        combination.actionTerms.put(action.getIdentifier(),
                                new StandardWallCombinationActionTerm(action.getGammaSup(), 1., PsiType.PSI_0));
                    else if (leadingAction != null)
                        combination.actionTerms.put(action.getIdentifier(),
                                new StandardWallCombinationActionTerm(action.getGammaSup(), action.getPsi0(), PsiType.PSI_0));
                }
                combinations.add(combination);
            }
        }
        // Serviceability limit state, characteristic combinations.
        for (WallAction leadingAction : leadingActions) {
            // Serviceability numbering continues right after the 2(n + 1) ultimate combinations.
            final int identifier = firstIdentifier + combinations.size();
            final StandardWallCombination combination = new StandardWallCombination(identifier,
                    Resource.getLabel("els") + " " + identifier, LimitState.SERVICEABILITY_LIMIT_STATE,
                    CombinationType.DURABLE_AND_TRANSIENT, CombinationCharacter.CHARACTERISTIC);
            for (WallAction action : actions) {
                // All γ values are 1 here. Permanent actions and the leading action take ψ 1, and
                // only the leading one is tagged PSI_0. Other actions take ψ0 only when a leading
                // action exists.
                if (action.getActionNature() == ActionNature.PERMANENT || action == leadingAction)
                    combination.actionTerms.put(action.getIdentifier(),
                            new StandardWallCombinationActionTerm(1., 1., action == leadingAction ? PsiType.PSI_0 : null));
                else if (leadingAction != null)
                    combination.actionTerms.put(action.getIdentifier(),
                            new StandardWallCombinationActionTerm(1., action.getPsi0(), PsiType.PSI_0));
            }
            combinations.add(combination);
        }
        // The mutable list is returned through its read-only Sequence type.
        return combinations;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        // Records the simple class name next to the data.
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("identifier", Integer.valueOf(identifier));
        element.setAttribute2("name", name);
        // The enums are stored by constant name, and the importer reads them back by that same
        // name.
        element.setAttribute2("limitState", limitState.name());
        element.setAttribute2("combinationType", combinationType.name());
        element.setAttribute2("combinationCharacter", combinationCharacter.name());
        element.setAttribute2("gammaWm", Double.valueOf(gammaWm));
        element.setAttribute2("gammaWs", Double.valueOf(gammaWs));
        element.setAttribute2("gammaWsa", Double.valueOf(gammaWsa));
        element.setAttribute2("gammaP", Double.valueOf(gammaP));
        element.setAttribute2("gammaB", Double.valueOf(gammaB));
        element.setAttribute2("gammaPw", Double.valueOf(gammaPw));
        element.setAttribute2("gammaPwa", Double.valueOf(gammaPwa));
        element.setAttribute2("gammaPwbase", Double.valueOf(gammaPwbase));
        // TreeMap iteration writes the terms in ascending action identifier order.
        for (Map.Entry<Integer, ReadOnlyWallCombinationActionTerm> entry : actionTerms.entrySet()) {
            final SmartElement termElement = new DefaultSmartElement("term");
            termElement.setAttribute2("action", entry.getKey());
            termElement.setAttribute2("gamma", Double.valueOf(entry.getValue().getGamma()));
            termElement.setAttribute2("psi", Double.valueOf(entry.getValue().getPsi()));
            // The attribute is left out when the ψ type is null; the importer checks
            // attributeExists2 and restores null in that case.
            if (entry.getValue().getPsiType() != null)
                termElement.setAttribute2("psiType", entry.getValue().getPsiType().name());
            element.addContent2(termElement);
        }
        return element;
    }

    /**
     * Relit une {@link StandardWallCombination}.
     */
    public static class StandardWallCombinationImporter implements XMLImporter<StandardWallCombination> {

        @Override
        public StandardWallCombination importFromXML(SmartElement element, ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            // The nested class can assign the combination's private γ fields and term map
            // directly, so these need no setters.
            final StandardWallCombination combination = new StandardWallCombination(
                    element.getAttributeValue2(XMLExportablePrototype.INTEGER, "identifier"),
                    element.getAttributeValue2("name"),
                    element.getEnumAttributeValue2(LimitState.class, "limitState"),
                    element.getEnumAttributeValue2(CombinationType.class, "combinationType"),
                    element.getEnumAttributeValue2(CombinationCharacter.class, "combinationCharacter"));
            combination.gammaWm = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaWm");
            combination.gammaWs = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaWs");
            combination.gammaWsa = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaWsa");
            combination.gammaP = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaP");
            combination.gammaB = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaB");
            combination.gammaPw = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaPw");
            combination.gammaPwa = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaPwa");
            combination.gammaPwbase = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gammaPwbase");
            // Each "term" child becomes one map entry. If two children share an action identifier,
            // the later one replaces the earlier one, as Map.put does.
            for (SmartElement termElement : element.getChildren2("term")) {
                combination.actionTerms.put(termElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "action"),
                        new StandardWallCombinationActionTerm(
                                termElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "gamma"),
                                termElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "psi"),
                                termElement.attributeExists2("psiType")
                                        ? termElement.getEnumAttributeValue2(PsiType.class, "psiType")
                                        : null));
            }
            return combination;
        }
    }
}
