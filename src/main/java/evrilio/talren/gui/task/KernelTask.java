package evrilio.talren.gui.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import evrilio.common.Resource;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.CombinationSource;
import evrilio.talren.business.EarthPressureDeterminationType;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.StandardWallCombination;
import evrilio.talren.business.StandardWallEarthPressureDiagram;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallEarthPressureDiagram;
import evrilio.talren.business.WallRelativeLocation;
import evrilio.talren.business.WallRelativeLocationCalculator;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.result.Leg;
import evrilio.talren.file.Config;
import evrilio.talren.kernel.BinaryReader;
import evrilio.talren.kernel.CalculationContext;
import evrilio.talren.kernel.DecodingType;
import evrilio.talren.kernel.ResultDecoder;

/**
 * Lance le noyau de calcul sur le fichier d'entrée d'une situation (voir InputFileWritingTask),
 * dans le répertoire de travail du projet, et attend sa fin. Le noyau reçoit le chemin du fichier
 * d'entrée et celui du flux de résultats (&lt;numéro de série&gt;.out) ; un code de sortie non nul
 * fait échouer la tâche avec le message du noyau.
 */
public class KernelTask extends Task {

  private final Situation situation;
  private final boolean loadResults;
  private final boolean writeInput;

  /**
   * @param loadResults vrai pour décoder aussitôt les résultats dans la situation (après avoir
   *        effacé les anciens) et les garder dans le conteneur de résultats du projet.
   */
  public KernelTask(Situation situation, boolean loadResults) {
    this(situation, loadResults, false);
  }

  /**
   * Tâche autonome : écrit elle-même le fichier d'entrée, lance le noyau et charge les résultats.
   */
  public KernelTask(Situation situation) {
    this(situation, true, true);
  }

  private KernelTask(Situation situation, boolean loadResults, boolean writeInput) {
    super(Resource.getLabel("execution_noyau", "%n", situation.getName()));
    this.situation = situation;
    this.loadResults = loadResults;
    this.writeInput = writeInput;
  }

  @Override
  public void execute(Whiteboard whiteboard) throws Exception {
    if (writeInput) {
      // Calcul du module mur : les combinaisons de la norme sont refaites d'après les coefficients.
      if (situation.getWallCombinationSource() == CombinationSource.FROM_STANDARD) {
        situation.setWallCombinations(StandardWallCombination.generateCombinations(situation));
      }
      InputFileWritingTask.write(situation, true);
    }
    File input = InputFileWritingTask.getInputFile(situation);
    File output = StabilityResultDecodingTask.getResultFile(situation);
    if (situation.getProject().getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION
        && situation.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION) {
      for (EarthPressureType earthPressureType : EarthPressureType.values()) {
        calculateWallEarthPressureDiagram(input, earthPressureType, null, whiteboard);
      }
      // Une action extérieure a le diagramme de son côté du mur : poussée en amont, butée en aval.
      for (WallAction action : situation.getWallActions()) {
        WallRelativeLocation location = action.isEnabled() ? new WallRelativeLocationCalculator(action).compute() : null;
        if (location != null && location.isUpstream()) {
          calculateWallEarthPressureDiagram(input, EarthPressureType.ACTIVE_EARTH_PRESSURE, action, whiteboard);
        }
        if (location != null && location.isDownstream()) {
          calculateWallEarthPressureDiagram(input, EarthPressureType.PASSIVE_EARTH_PRESSURE, action, whiteboard);
        }
      }
      // Le calcul du mur reçoit les diagrammes tels que les sous-calculs les laissent.
      List<String> lines = new ArrayList<>(Files.readAllLines(input.toPath()));
      lines.removeIf(line -> line.startsWith("DIAGRAM "));
      lines.addAll(lines.size() - 1, InputFileWritingTask.getDiagramLines(situation));
      Files.write(input.toPath(), lines);
    }
    run(input, output);
    if (loadResults) {
      new StabilityResultDecodingTask(situation, true).execute(whiteboard);
      new StabilityResultCompressingTask(situation).execute(whiteboard);
    }
  }

  /**
   * Sous-calcul de poussée (ou de butée) du mur : le noyau donne les tronçons du diagramme le long
   * du flanc du mur, qui deviennent le diagramme d'ensemble de la situation (action null) ou celui
   * d'une action extérieure. En saisie manuelle, le diagramme de l'utilisateur reste ; le calculé
   * n'est pris que s'il n'y en a pas encore.
   */
  private void calculateWallEarthPressureDiagram(File input, EarthPressureType earthPressureType, WallAction action, Whiteboard whiteboard)
      throws Exception {
    String name = situation.getSerial() + "-" + earthPressureType.name() + (action == null ? "" : "-" + action.getIdentifier());
    File subInput = new File(input.getParentFile(), name + ".in");
    File subOutput = new File(input.getParentFile(), name + ".out");
    Files.writeString(subInput.toPath(), "SUBCALCULATION " + earthPressureType.name() + (action == null ? "" : " " + action.getIdentifier())
        + "\n" + Files.readString(input.toPath()));
    run(subInput, subOutput);
    try (InputStream inputStream = new FileInputStream(subOutput)) {
      new ResultDecoder(situation.getProject(), new CalculationContext(true)).decode(new BinaryReader(inputStream),
          StabilityResultDecodingTask.KERNEL_PROTOCOL_VERSION, DecodingType.ALL_SURFACES, whiteboard);
    }
    WallEarthPressureDiagram diagram = new StandardWallEarthPressureDiagram(situation);
    boolean smoothed = situation.isDiagramSmoothed();
    for (Leg leg : situation.getStabilityResultManager().getLegs()) {
      // Inclinaison comptée comme l'angle de la résultante (-atan2(V, H)), ramenée dans [0, 360[.
      double horizontal = smoothed ? leg.getTopSmoothedSoilHorizontalPressure() + leg.getBottomSmoothedSoilHorizontalPressure()
          : leg.getTopRawSoilHorizontalPressure() + leg.getBottomRawSoilHorizontalPressure();
      double vertical = smoothed ? leg.getTopSmoothedSoilVerticalPressure() + leg.getBottomSmoothedSoilVerticalPressure()
          : leg.getTopRawSoilVerticalPressure() + leg.getBottomRawSoilVerticalPressure();
      diagram.addLeg(leg.getTopPoint(), leg.getBottomPoint(), smoothed ? leg.getTopSmoothedSoilPressure() : leg.getTopRawSoilPressure(),
          smoothed ? leg.getBottomSmoothedSoilPressure() : leg.getBottomRawSoilPressure(),
          (Math.toDegrees(-Math.atan2(vertical, horizontal)) + 360.) % 360.);
      diagram.setFailureSpirals(diagram.getLegCount() - 1, leg.getFailureSpirals(), leg.getCriticalFailureSpiralIndex());
    }
    situation.getStabilityResultManager().clearLegs();
    if (earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE) {
      if (situation.getWallActiveEarthPressureDeterminationType() == EarthPressureDeterminationType.DIRECT_CALCULATION
          || situation.getWallActiveEarthPressureDiagramForAction(action) == null) {
        situation.setWallActiveEarthPressureDiagramForAction(action, diagram);
      }
    } else if (situation.getWallPassiveEarthPressureDeterminationType() == EarthPressureDeterminationType.DIRECT_CALCULATION
        || situation.getWallPassiveEarthPressureDiagramForAction(action) == null) {
      situation.setWallPassiveEarthPressureDiagramForAction(action, diagram);
    }
  }

  /**
   * Lance le noyau sur un fichier d'entrée et attend le flux de résultats.
   */
  private void run(File input, File output) throws Exception {
    // Un ancien flux ne doit pas passer pour le résultat de ce calcul.
    if (output.exists() && !output.delete()) {
      throw new IOException(output.getAbsolutePath());
    }
    List<String> command = new ArrayList<>(Config.getConfig().getKernelCommand());
    command.add(input.getAbsolutePath());
    command.add(output.getAbsolutePath());
    ProcessBuilder processBuilder = new ProcessBuilder(command);
    processBuilder.directory(situation.getProject().getWorkingDirectory());
    processBuilder.redirectErrorStream(true);
    Process process = processBuilder.start();
    String message;
    int exitCode;
    try (InputStream messages = process.getInputStream()) {
      message = new String(messages.readAllBytes(), StandardCharsets.UTF_8).trim();
      exitCode = process.waitFor();
    } catch (InterruptedException ex) {
      process.destroyForcibly();
      throw ex;
    }
    if (exitCode != 0 || !output.isFile()) {
      throw new Exception(Resource.getLabel("noyau_erreur", "%c", String.valueOf(exitCode), "%m", message));
    }
  }
}
