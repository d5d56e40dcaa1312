package evrilio.talren.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.GraphicalBounds;
import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.CompiledReinforcement;
import evrilio.talren.business.Paintable;
import evrilio.talren.business.Project;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyComment;
import evrilio.talren.business.ReadOnlyLoad;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlyReinforcement;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.paintinfo.PaintInfoBuilder;
import evrilio.talren.business.result.Center;
import evrilio.talren.business.selectionbounds.SelectionBounds;
import evrilio.talren.gui.painter.CommentPainter;
import evrilio.talren.gui.painter.CompiledDistributedLoadPainter;
import evrilio.talren.gui.painter.CompiledReinforcementPainter;
import evrilio.talren.gui.painter.PolygonPainter;
import evrilio.talren.gui.painter.StagePainter;
import evrilio.talren.gui.painter.WallPainter;

/**
 * Zone graphique de la fenêtre principale : dessine la phase courante du projet courant, cadrée sur
 * la géométrie du projet (et les centres des résultats de la situation courante), et sélectionne d'un clic le mur, la charge ou le renforcement désigné.
 */
public class GraphicalPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Marge autour de la géométrie, en pixels. */
    private static final int MARGIN = 80;

    /** Étendue dessinée quand le projet n'a pas de géométrie, en mètres. */
    private static final double DEFAULT_EXTENT = 10.0;

    /** Objet sélectionné, ou null. */
    private transient Paintable selectedPaintable;

    /** Informations du dernier dessin, pour convertir les clics. */
    private transient PaintInfo lastPaintInfo;

    /**
     * Constructeur.
     */
    public GraphicalPanel() {
        setBackground(Color.WHITE);
        setOpaque(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                select(e.getX(), e.getY());
            }
        });
    }

    /**
     * @return objet sélectionné, ou null
     */
    public Paintable getSelectedPaintable() {
        return selectedPaintable;
    }

    /**
     * Sélectionne un objet (null : aucun) et redessine.
     * 
     * @param selectedPaintable
     *            objet à sélectionner
     */
    public void setSelectedPaintable(final Paintable selectedPaintable) {
        this.selectedPaintable = selectedPaintable;
        repaint();
    }

    /**
     * Lit un nombre saisi par l'utilisateur, avec une virgule ou un point comme séparateur décimal
     * (les espaces sont ignorés).
     * 
     * @param text
     *            texte saisi
     * @return le nombre, NaN pour un texte vide
     * @throws NumberFormatException
     *             si le texte n'est pas un nombre
     */
    public static double smartParseDouble(final String text) {
        if(text == null) {
            return Double.NaN;
        }
        String cleaned = text.replace('\u00A0', ' ').replace('\u202F', ' ').replace(" ", "").replace(',', '.');
        if(cleaned.isEmpty()) {
            return Double.NaN;
        }
        return Double.parseDouble(cleaned);
    }

    /**
     * Informations de dessin cadrant la géométrie du projet dans la zone.
     */
    private PaintInfo createPaintInfo(final Project project) {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        PaintInfo firstInfo = PaintInfoBuilder.builder().setZoomFactor(1.0).setPaintZoneDimensions(getSize()).setSelectedPaintable(selectedPaintable).build();
        GraphicalBounds graphicalBounds = project.getGraphicalBounds(firstInfo);
        Rectangle2D geometry = graphicalBounds == null || graphicalBounds.isEmpty() ? null : graphicalBounds.getBounds();
        // les centres des surfaces de la situation courante sont aussi cadrés
        ReadOnlyStage stage = project.getCurrentStage();
        if(geometry != null && stage != null && stage.getCurrentSituation() != null && stage.getCurrentSituation().getStabilityResultManager() != null
                && stage.getCurrentSituation().getStabilityResultManager().areResultsLoaded()) {
            for(Center center : stage.getCurrentSituation().getStabilityResultManager().getFMinForCenters().getCenters()) {
                geometry.add(center.getX(), center.getY());
            }
        }
        if(geometry == null || Double.isNaN(geometry.getWidth()) || Double.isNaN(geometry.getHeight())) {
            geometry = new Rectangle2D.Double(0, 0, DEFAULT_EXTENT, DEFAULT_EXTENT);
        }
        double geometryWidth = Math.max(geometry.getWidth(), 1E-3);
        double geometryHeight = Math.max(geometry.getHeight(), 1E-3);
        double zoomFactor = Math.max(1E-6, Math.min((width - 2.0 * MARGIN) / geometryWidth, (height - 2.0 * MARGIN) / geometryHeight));
        double realWidth = width / zoomFactor;
        double realHeight = height / zoomFactor;
        // géométrie centrée ; x et y désignent le coin en haut à gauche (y vers le haut)
        double left = geometry.getCenterX() - realWidth / 2;
        double top = geometry.getCenterY() + realHeight / 2;
        return PaintInfoBuilder.builder(firstInfo).setZoomFactor(zoomFactor).setRealBounds(new Rectangle2D.Double(left, top, realWidth, realHeight)).build();
    }

    /** {@inheritDoc} */
    @Override
    protected void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);
        Project project = ProjectUtils.getProject();
        if(project == null || project.isNull()) {
            lastPaintInfo = null;
            return;
        }
        Graphics2D g2d = (Graphics2D) graphics.create();
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setFont(TalrenFontPolicy.STANDARD_FONT);
            PaintInfo paintInfo = createPaintInfo(project);
            lastPaintInfo = paintInfo;
            Rectangle2D realBounds = paintInfo.getRealBounds();
            // une unité du Graphics2D = un mètre ; les peintres inversent eux-mêmes les ordonnées
            g2d.transform(AffineTransform.getScaleInstance(paintInfo.getZoomFactor(), paintInfo.getZoomFactor()));
            g2d.transform(AffineTransform.getTranslateInstance(-realBounds.getX(), realBounds.getY()));
            paintProject(g2d, paintInfo, project);
        } catch(Exception e) {
            Common.getLogger().warn("Unable to paint the project: " + e);
        } finally {
            g2d.dispose();
        }
    }

    /**
     * Dessine la phase courante : polygones, murs, charges, renforcements, puis la phase (eau,
     * maillage, situation et ses résultats, commentaires) et les commentaires du projet.
     */
    private static void paintProject(final Graphics2D g2d, final PaintInfo paintInfo, final Project project) {
        ReadOnlyStage stage = project.getCurrentStage();
        for(ReadOnlyPolygon polygon : project.getPolygons()) {
            if(stage == null || stage.isPolygonEnabled(polygon)) {
                new PolygonPainter(polygon, stage == null ? null : stage.getAffectedSoilLayerForPolygon(polygon)).paint(g2d, paintInfo);
            }
        }
        for(ReadOnlyWall wall : project.getWalls()) {
            if(stage == null || stage.isWallEnabled(wall)) {
                new WallPainter(wall).paint(g2d, paintInfo);
            }
        }
        for(CompiledLoad compiledLoad : project.getCompiledLoads()) {
            if(!isEnabled(stage, compiledLoad)) {
                continue;
            }
            if(compiledLoad instanceof CompiledDistributedLoad) {
                new CompiledDistributedLoadPainter((CompiledDistributedLoad) compiledLoad).paint(g2d, paintInfo);
            }
        }
        for(CompiledReinforcement compiledReinforcement : project.getCompiledReinforcements()) {
            if(stage == null || stage.isReinforcementEnabled(compiledReinforcement.getSignature())) {
                new CompiledReinforcementPainter(compiledReinforcement).paint(g2d, paintInfo);
            }
        }
        if(stage != null) {
            new StagePainter(stage).paint(g2d, paintInfo);
        }
        for(ReadOnlyComment comment : project.getCommentsAsOriginalList()) {
            new CommentPainter(comment).paint(g2d, paintInfo);
        }
    }

    /**
     * Sélectionne l'objet désigné au pixel donné (charge, renforcement puis mur ; aucun sinon) et
     * met à jour la fenêtre.
     */
    private void select(final int pixelX, final int pixelY) {
        Project project = ProjectUtils.getProject();
        PaintInfo paintInfo = lastPaintInfo;
        if(project == null || project.isNull() || paintInfo == null) {
            return;
        }
        Rectangle2D realBounds = paintInfo.getRealBounds();
        Point2D point = new Point2D.Double(realBounds.getX() + pixelX / paintInfo.getZoomFactor(), realBounds.getY() - pixelY / paintInfo.getZoomFactor());
        ReadOnlyStage stage = project.getCurrentStage();
        Paintable found = null;
        for(ReadOnlyLoad load : project.getLoads()) {
            if(found == null && isEnabled(stage, load) && contains(load.getSelectionBounds(paintInfo), point)) {
                found = load;
            }
        }
        for(ReadOnlyReinforcement reinforcement : project.getReinforcements()) {
            if(found == null && isEnabled(stage, reinforcement) && contains(reinforcement.getSelectionBounds(paintInfo), point)) {
                found = reinforcement;
            }
        }
        for(ReadOnlyWall wall : project.getWalls()) {
            if(found == null && (stage == null || stage.isWallEnabled(wall)) && contains(wall.getSelectionBounds(paintInfo), point)) {
                found = wall;
            }
        }
        selectedPaintable = found;
        MainFrame.getMainFrame().updateAll();
    }

    private static boolean contains(final SelectionBounds selectionBounds, final Point2D point) {
        return selectionBounds != null && selectionBounds.contains(point);
    }

    /**
     * Vrai si une des charges compilées de la charge est activée dans la phase.
     */
    private static boolean isEnabled(final ReadOnlyStage stage, final ReadOnlyLoad load) {
        return stage == null || load.getCompiledLoads().stream().anyMatch(compiledLoad -> isEnabled(stage, compiledLoad));
    }

    /**
     * Vrai si la charge compilée est activée dans la phase ; une charge d'un groupe l'est avec son
     * groupe.
     */
    private static boolean isEnabled(final ReadOnlyStage stage, final CompiledLoad compiledLoad) {
        return stage == null || stage.isLoadEnabled(compiledLoad.getGroup() == null ? compiledLoad.getSignature() : compiledLoad.getGroup().getSignature());
    }

    /**
     * Vrai si un des renforcements compilés du renforcement est activé dans la phase.
     */
    private static boolean isEnabled(final ReadOnlyStage stage, final ReadOnlyReinforcement reinforcement) {
        return stage == null || reinforcement.getCompiledReinforcements().stream().anyMatch(compiledReinforcement -> stage.isReinforcementEnabled(compiledReinforcement.getSignature()));
    }
}
