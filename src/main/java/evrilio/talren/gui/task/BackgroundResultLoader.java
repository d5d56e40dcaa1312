package evrilio.talren.gui.task;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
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
					// Le flux est décompressé ici, mais le gestionnaire est rempli dans le fil d'événements,
					// où on le dessine : le dessin n'y voit jamais de listes à moitié remplies.
					final byte[] stream;
					try (InputStream inputStream = new GZIPInputStream(new ByteArrayInputStream(result))) {
						stream = inputStream.readAllBytes();
					} catch (final Exception e) {
						Common.getLogger().error(e);
						continue;
					}
					SwingUtilities.invokeAndWait(() -> {
						situation.getStabilityResultManager().clearResults();
						try {
							new ResultDecoder(this.project).decode(new BinaryReader(new ByteArrayInputStream(stream)),
									StabilityResultDecodingTask.KERNEL_PROTOCOL_VERSION, DecodingType.ALL_SURFACES, new Whiteboard());
						} catch (final Exception e) {
							// Un flux illisible laisse la situation sans résultats
							Common.getLogger().error(e);
							situation.getStabilityResultManager().clearResults();
						}
					});
				}
			}
		} catch (final InterruptedException | InvocationTargetException e) {
			Common.getLogger().error(e);
		} finally {
			this.terminated = true;
			SwingUtilities.invokeLater(() -> MainFrame.getMainFrame().updateAll());
		}
	}
}
