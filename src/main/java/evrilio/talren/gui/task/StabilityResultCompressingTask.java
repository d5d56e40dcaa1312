package evrilio.talren.gui.task;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import evrilio.common.Resource;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.Situation;

/**
 * Range, compressé, le dernier flux de résultats de la situation dans le conteneur de résultats
 * du projet, sous la clé de la situation (son numéro de série), pour qu'il soit enregistré avec le
 * projet.
 */
public class StabilityResultCompressingTask extends Task {

	private final Situation situation;

	public StabilityResultCompressingTask(final Situation situation) {
		super(Resource.getLabel("compression_resultats", "%s", situation.getName()));
		this.situation = situation;
	}

	@Override
	public void execute(final Whiteboard whiteboard) throws Exception {
		final byte[] stream = Files.readAllBytes(StabilityResultDecodingTask.getResultFile(this.situation).toPath());
		final ByteArrayOutputStream compressed = new ByteArrayOutputStream(stream.length / 4 + 64);
		try (GZIPOutputStream outputStream = new GZIPOutputStream(compressed)) {
			outputStream.write(stream);
		}
		this.situation.getStage().getProject().getResultContainer().putResult(String.valueOf(this.situation.getSerial()), compressed.toByteArray());
	}
}
