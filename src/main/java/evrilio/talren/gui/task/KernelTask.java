package evrilio.talren.gui.task;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import evrilio.common.Resource;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.CombinationSource;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StandardWallCombination;
import evrilio.talren.file.Config;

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
    if (loadResults) {
      new StabilityResultDecodingTask(situation, true).execute(whiteboard);
      new StabilityResultCompressingTask(situation).execute(whiteboard);
    }
  }
}
