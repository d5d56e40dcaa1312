package evrilio.talren.gui.task;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.gui.MainFrame;

/**
 * Exécute des tâches l'une après l'autre, avec un tableau partagé, et ne rend la main qu'une fois
 * qu'elles sont toutes terminées. Hors mode sans écran, une boîte modale montre la progression.
 * Une tâche en échec est signalée par le journal et arrête les suivantes.
 */
public class TaskDialog {

  private final Task[] tasks;
  private final Whiteboard whiteboard = new Whiteboard();
  private final CountDownLatch closed = new CountDownLatch(1);
  private volatile boolean cancelled;
  private volatile boolean terminated;
  private volatile Exception failure;

  private Thread worker;
  private JDialog dialog;
  private JLabel taskLabel;
  private JProgressBar progressBar;
  private JButton button;

  /**
   * @param cancelable vrai pour proposer un bouton qui interrompt la tâche en cours et annule les suivantes.
   * @param keepOpen vrai pour laisser la boîte ouverte à la fin, jusqu'à ce que l'utilisateur la ferme.
   * @param tasks les tâches, exécutées dans l'ordre.
   */
  public TaskDialog(boolean cancelable, boolean keepOpen, Task... tasks) {
    this.tasks = tasks;
    if (GraphicsEnvironment.isHeadless()) {
      runTasks();
      if (failure != null) {
        Common.getLogger().error(failure);
      }
    } else {
      runWithDialog(cancelable, keepOpen);
      // La fenêtre principale montre aussitôt ce que les tâches ont changé (résultats, isovaleurs).
      MainFrame.getMainFrame().updateAll();
      if (failure != null) {
        Common.getLogger().error(failure, MainFrame.getMainFrame());
      }
    }
  }

  /**
   * Exécute les tâches dans le fil courant ; s'arrête à la première en échec ou à l'annulation.
   */
  private void runTasks() {
    for (int i = 0; i < tasks.length && !cancelled; i++) {
      showProgress(i, tasks[i].getName());
      try {
        tasks[i].execute(whiteboard);
      } catch (Exception ex) {
        if (!cancelled) {
          failure = ex;
        }
        return;
      }
    }
  }

  private void showProgress(final int index, final String name) {
    if (dialog != null) {
      SwingUtilities.invokeLater(() -> {
        taskLabel.setText(name);
        progressBar.setValue(index);
      });
    }
  }

  private void runWithDialog(boolean cancelable, final boolean keepOpen) {
    buildDialog(cancelable, keepOpen);
    worker = new Thread(() -> {
      runTasks();
      SwingUtilities.invokeLater(() -> {
        terminated = true;
        if (keepOpen && failure == null && !cancelled) {
          taskLabel.setText(Resource.getLabel("taches_terminees"));
          progressBar.setValue(tasks.length);
          button.setText(Resource.getLabel("fermer_boite_taches"));
          button.setEnabled(true);
        } else {
          close();
        }
      });
    }, "TaskDialog");
    if (SwingUtilities.isEventDispatchThread()) {
      // La boîte modale traite les événements jusqu'à ce qu'elle soit fermée.
      worker.start();
      dialog.setVisible(true);
    } else {
      SwingUtilities.invokeLater(() -> dialog.setVisible(true));
      worker.start();
      try {
        closed.await();
      } catch (InterruptedException ex) {
        cancelled = true;
        worker.interrupt();
        Thread.currentThread().interrupt();
      }
    }
  }

  private void close() {
    dialog.dispose();
    closed.countDown();
  }

  private void buildDialog(boolean cancelable, boolean keepOpen) {
    dialog = new JDialog(MainFrame.getMainFrame(), Resource.getLabel("calcul_en_cours"), true);
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    taskLabel = new JLabel(" ");
    panel.add(taskLabel, BorderLayout.NORTH);
    progressBar = new JProgressBar(0, tasks.length);
    progressBar.setPreferredSize(new Dimension(350, 22));
    panel.add(progressBar, BorderLayout.CENTER);
    button = new JButton(Resource.getLabel("annuler_taches"));
    button.setEnabled(cancelable);
    button.addActionListener(event -> {
      if (terminated) {
        close();
      } else {
        // La boîte se ferme quand la tâche interrompue rend la main.
        cancelled = true;
        button.setEnabled(false);
        worker.interrupt();
      }
    });
    if (cancelable || keepOpen) {
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(button);
      panel.add(buttonPanel, BorderLayout.SOUTH);
    }
    dialog.setContentPane(panel);
    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
  }
}
