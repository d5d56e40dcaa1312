package evrilio.talren.gui.task;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.Project;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.kernel.BinaryReader;
import evrilio.talren.kernel.DecodingType;
import evrilio.talren.kernel.ResultDecoder;

/**
 * Décode, dans un fil d'arrière-plan, les flux de résultats rangés dans le conteneur de résultats
 * d'un projet qu'on vient d'ouvrir, puis redessine la fenêtre principale.
 */
public class BackgroundResultLoader {

	private final Project project;
	private volatile boolean terminated = false;

	public BackgroundResultLoader(final Project project) {
		this.project = project;
	}

	/**
	 * Lance le décodage ; hasTerminated() devient vrai quand il est fini.
	 */
	public void start() {
		final Thread thread = new Thread(this::loadResults, "BackgroundResultLoader");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @return vrai quand tous les flux ont été décodés (ou ont échoué).
	 */
	public boolean hasTerminated() {
		return this.terminated;
	}

	private void loadResults() {
		try {
			for (final Stage stage : this.project.getStages()) {
				for (final Situation situation : stage.getSituations()) {
					final byte[] result = this.project.getResultContainer().getResult(String.valueOf(situation.getSerial()));
					if (result == null) {
						continue;
					}
					situation.getStabilityResultManager().clearResults();
					try (InputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(result))) {
						new ResultDecoder(this.project).decode(new BinaryReader(inputStream), StabilityResultDecodingTask.KERNEL_PROTOCOL_VERSION,
								DecodingType.ALL_SURFACES, new Whiteboard());
					} catch (final Exception e) {
						// Un flux illisible laisse la situation sans résultats
						Common.getLogger().error(e);
						situation.getStabilityResultManager().clearResults();
					}
				}
			}
		} finally {
			this.terminated = true;
			SwingUtilities.invokeLater(() -> {
				if (MainFrame.getMainFrame() != null) {
					MainFrame.getMainFrame().updateAll();
				}
			});
		}
	}
}
