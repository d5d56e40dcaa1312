package evrilio.talren.gui.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import evrilio.common.Resource;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.Project;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.kernel.BinaryReader;
import evrilio.talren.kernel.DecodingType;
import evrilio.talren.kernel.ResultDecoder;

/**
 * Décode dans la situation le dernier flux de résultats que le noyau a laissé dans le répertoire
 * de travail du projet. Les anciens résultats de la situation sont effacés avant, si bien qu'un
 * second décodage ne duplique rien.
 */
public class StabilityResultDecodingTask extends Task {

	/**
	 * Version du protocole du flux écrit par le noyau.
	 */
	public static final int KERNEL_PROTOCOL_VERSION = 20;

	private final Situation situation;
	private final boolean allSurfaces;

	/**
	 * @param allSurfaces vrai pour décoder toutes les surfaces (et écrire le fichier des tranches),
	 *        faux pour la seule surface critique.
	 */
	public StabilityResultDecodingTask(final Situation situation, final boolean allSurfaces) {
		super(Resource.getLabel("decodage_resultats", "%s", situation.getName()));
		this.situation = situation;
		this.allSurfaces = allSurfaces;
	}

	/**
	 * @return le fichier où le noyau écrit le flux de résultats de la situation.
	 */
	public static File getResultFile(final Situation situation) {
		return new File(situation.getStage().getProject().getWorkingDirectory(), situation.getSerial() + ".out");
	}

	@Override
	public void execute(final Whiteboard whiteboard) throws Exception {
		final Project project = this.situation.getStage().getProject();
		final DecodingType decodingType;
		if (!this.allSurfaces) {
			decodingType = DecodingType.ONLY_CRITICAL_SURFACE;
		} else if (project.getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION
				&& this.situation.getWallStabilityCalculationType() == WallStabilityCalculationType.LOCAL_EXTERNAL_CALCULATION) {
			// Un calcul de mur n'a pas de tranches
			decodingType = DecodingType.ALL_SURFACES;
		} else {
			decodingType = DecodingType.ALL_SURFACES_AND_SLICE_FILE;
		}
		this.situation.getStabilityResultManager().clearResults();
		try (InputStream inputStream = new FileInputStream(getResultFile(this.situation))) {
			new ResultDecoder(project).decode(new BinaryReader(inputStream), KERNEL_PROTOCOL_VERSION, decodingType, whiteboard);
		}
	}
}
