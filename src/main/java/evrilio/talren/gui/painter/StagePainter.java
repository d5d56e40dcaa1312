/*
 * Paints one stage into a Graphics2D, choosing layers by the stage's hydraulic condition type. In
 * groundwater mode it draws groundwater lines, the groundwater bottom and an automatically derived
 * external groundwater; in the two mesh modes it draws mesh edges and nodes, isovalue zones,
 * groundwater lines with symbols and, for calculated meshes, free-flow edges, potential nodes and
 * flow-speed arrows. Missing isovalues or limit conditions are requested by scheduling a task
 * dialog on the event thread, so they appear only on a later repaint. Every mode then draws any
 * manual external groundwater, enabled pressure profiles, the current situation and comments, each
 * through its own painter. The helper methods draw with whatever stroke and colour the caller left
 * on the shared graphics context.
 */
package evrilio.talren.gui.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.apache.commons.math3.geometry.euclidean.twod.Line;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;

import evrilio.common.Common;
import evrilio.common.DoublePolygon;
import evrilio.common.GUIFactory;
import evrilio.common.Hatching;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SecureArea;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.ThreadWithUserObjects;
import evrilio.common.Tools;
import evrilio.common.mesh.IsovaluePaint;
import evrilio.common.mesh.IsovalueZone;
import evrilio.common.task.Task;
import evrilio.talren.business.Envelope;
import evrilio.talren.business.EnvelopeGenerator;
import evrilio.talren.business.HydraulicConditionType;
import evrilio.talren.business.Point;
import evrilio.talren.business.ReadOnlyComment;
import evrilio.talren.business.ReadOnlyExternalGroundwaterPoint;
import evrilio.talren.business.ReadOnlyGroundwaterBottomPoint;
import evrilio.talren.business.ReadOnlyGroundwaterPoint;
import evrilio.talren.business.ReadOnlyInterstitialPressureProfile;
import evrilio.talren.business.ReadOnlyMeshNode;
import evrilio.talren.business.ReadOnlyMeshTriangle;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.Segment;
import evrilio.talren.business.Stage;
import evrilio.talren.business.flow.HydraulicPotentialType;
import evrilio.talren.business.flow.ReadOnlyLimitConditions;
import evrilio.talren.business.mesh.Node;
import evrilio.talren.business.mesh.Triangle;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.paint.AdaptiveFontShape;
import evrilio.talren.gui.paint.AdaptiveStroke;
import evrilio.talren.gui.paint.AnchorLocation;
import evrilio.talren.gui.propertypanel.GroundwaterPropertyPanel;
import evrilio.talren.gui.task.InterstitialPressureMeshIsovalueCompilationTask;
import evrilio.talren.gui.task.LimitConditionsCalculationTask;
import evrilio.talren.gui.task.TaskDialog;

/**
 * Object for painting a stage, that contains groundwater and meshes.
 * 
 */
public class StagePainter extends AbstractPainter<ReadOnlyStage> {
    
    /** Color used to represent the points A. */
    private static final Color POINT_A_COLOR = new Color(238, 101, 184);
    
    /** Color used to represent the points B. */
    private static final Color POINT_B_COLOR = new Color(255, 172, 51);
    
    /** Color used to draw the blue portions (like groundwater). */
    private static final Color TRANSLUCENT_BLUE = Tools.getAlphaizedColor(Color.BLUE, 191);
    
    /** Maximum number of groundwater symbols drawn along groundwater lines. */
    private static final int MAX_GROUNDWATER_SYMBOL_COUNT = 6;

    
    /** {@link Random} to be used in any circumstance. */
    private static final Random RANDOM = new Random();
    
    /** {@link Math#PI} * 2. */
    private static final double TWO_PI = 2 * Math.PI;
    
    /** Color used to draw the free flow edges. */
    private static final Color FREE_FLOW_EDGE_COLOR = new Color(0, 176, 0);


    /**
     * Constructor.
     * 
     * @param stage
     *            stage to be painted
     */
    public StagePainter(final ReadOnlyStage stage) {
        super(stage);
    }
    

    /** {@inheritDoc} */
    @Override
    public void paint(final Graphics2D g2d, final PaintInfo paintInfo) {
        // Pixel offsets below are divided by this factor so symbols, labels and arrows keep the
        // same on-screen size whatever the zoom.
        double zoomFactor = paintInfo.getZoomFactor();
        
        // The stroke and blue colour set here are what paintGroundwater draws with, since that
        // method sets neither itself.
        if(paintable.getHydraulicConditionType() == HydraulicConditionType.GROUNDWATER) {
            g2d.setStroke(new AdaptiveStroke(paintInfo));
            g2d.setColor(Color.BLUE);
            this.paintGroundwater(g2d, paintInfo);
            this.paintGroundwaterBottom(g2d, paintInfo);
            this.paintAutomaticExternalGroundwater(g2d, paintInfo);
            
        } else if(paintable.getHydraulicConditionType() == HydraulicConditionType.INTERSTITIAL_PRESSURES_MESH
                || paintable.getHydraulicConditionType() == HydraulicConditionType.CALCULATED_INTERSTITIAL_PRESSURE_MESH) {
            // A calculated mesh still shows groundwater. The groundwater polyline is skipped once
            // limit conditions exist, unless the property panel currently shown is a
            // GroundwaterPropertyPanel.
            if(paintable.getHydraulicConditionType() == HydraulicConditionType.CALCULATED_INTERSTITIAL_PRESSURE_MESH) {
                g2d.setStroke(new AdaptiveStroke(paintInfo));
                g2d.setColor(Color.BLUE);
                // Here paintGroundwaterBottom replaces the stroke with a dashed one and then
                // restores a plain adaptive stroke before returning.
                if(paintable.getLimitConditions() == null || MainFrame.getMainFrame().getPropertyPanel() instanceof GroundwaterPropertyPanel) {
                    this.paintGroundwater(g2d, paintInfo);
                }
                this.paintGroundwaterBottom(g2d, paintInfo);
                this.paintAutomaticExternalGroundwater(g2d, paintInfo);
            }
            
            // Any exception inside this block ends the mesh layers for this pass without a
            // message. The layers painted after the block (manual external groundwater, profiles,
            // situation, comments) are still drawn.
            try {
                // Compilation is requested only for a Stage that has mesh triangles and visible
                // isovalues, whose isovalue triangles are still empty, whose zone map is not
                // flagged as computed-but-empty, and while no compilation is already running.
                if(paintable instanceof Stage && !paintable.getMeshTrianglesAsOriginalList().isEmpty() && paintable.isIsovalueVisible() && paintable.getIsovalueTrianglesAsOriginalList().isEmpty() && !((Stage) paintable).getIsovalueZoneMap().isEmptyButCalculated() && !InterstitialPressureMeshIsovalueCompilationTask.isAlreadyCompiling()) {
                    InterstitialPressureMeshIsovalueCompilationTask task = new InterstitialPressureMeshIsovalueCompilationTask((Stage) paintable);
                    // The task dialog is opened through invokeLater, so the dialog is created
                    // after this paint call has returned.
                    SwingUtilities.invokeLater(new ThreadWithUserObjects(MainFrame.getMainFrame(), "isovalueCompilerThread", new Object[]{task}) { //NOSONAR (Using Awt Thread for that)
                        @Override
                        public void run2() {
                            new TaskDialog(false, false, (Task) this.getUserObject(0));
                        }
                    });
                }

                g2d.setStroke(new AdaptiveStroke(paintInfo));
                // The mesh is faded to alpha 20 when isovalue colours will cover it, and is drawn
                // at alpha 90 otherwise. Colours count as covering when isovalues are visible and
                // either isovalue triangles exist, the object is not a Stage, or the zone map is
                // computed-but-empty.
                g2d.setColor(Tools.getAlphaizedColor(Color.BLUE, (paintable.isIsovalueVisible() && (!paintable.getIsovalueTrianglesAsOriginalList().isEmpty() || !(paintable instanceof Stage) || ((Stage) paintable).getIsovalueZoneMap().isEmptyButCalculated())) ? 20 : 90));
                for(ReadOnlyMeshTriangle meshTriangle : paintable.getMeshTrianglesAsOriginalList()) {
                    // Each edge is checked on its own, so a triangle with one null node still
                    // draws the edge whose two nodes are set.
                    if(meshTriangle.getNode1() != null && meshTriangle.getNode2() != null) {
                        g2d.draw(new Line2D.Double(meshTriangle.getNode1().getX(), -meshTriangle.getNode1().getY(), meshTriangle.getNode2().getX(), -meshTriangle.getNode2().getY()));
                    }
                    if(meshTriangle.getNode2() != null && meshTriangle.getNode3() != null) {
                        g2d.draw(new Line2D.Double(meshTriangle.getNode2().getX(), -meshTriangle.getNode2().getY(), meshTriangle.getNode3().getX(), -meshTriangle.getNode3().getY()));
                    }
                    if(meshTriangle.getNode3() != null && meshTriangle.getNode1() != null) {
                        g2d.draw(new Line2D.Double(meshTriangle.getNode3().getX(), -meshTriangle.getNode3().getY(), meshTriangle.getNode1().getX(), -meshTriangle.getNode1().getY()));
                    }
                }
                for(ReadOnlyMeshNode meshNode : paintable.getMeshNodesAsOriginalList()) {
                    // One painter is built per node. The flag passed is true when isovalues are
                    // visible and either isovalue triangles exist or the Stage's zone map is
                    // computed-but-empty.
                    new MeshNodePainter(meshNode, paintable.isIsovalueVisible() && (!paintable.getIsovalueTrianglesAsOriginalList().isEmpty() || paintable instanceof Stage && ((Stage) paintable).getIsovalueZoneMap().isEmptyButCalculated())).paint(g2d, paintInfo);
                }
                
                g2d.setStroke(new AdaptiveStroke(paintInfo));
                // Gradient mode fills the whole zone area with one IsovaluePaint; otherwise each
                // zone is filled with its own colour. Both fills hold the monitor of the isovalue
                // triangle list, so any code synchronizing on that list waits until the fill ends.
                if(paintable instanceof Stage && paintable.isIsovalueVisible()) {
                    if(paintable.isGradientMode()) {
                        g2d.setPaint(new IsovaluePaint((Stage) paintable));
                        synchronized(paintable.getIsovalueTrianglesAsOriginalList()) {
                            g2d.fill(((Stage) paintable).getIsovalueZoneMap().getReturnedTotalArea());
                        }
                    } else {
                        synchronized(paintable.getIsovalueTrianglesAsOriginalList()) {
                            for(IsovalueZone isovalueZone : ((Stage) paintable).getIsovalueZoneMap().getIsovalueZones()) {
                                g2d.setPaint(isovalueZone.getValuedColor());
                                g2d.fill(isovalueZone.getReturnedArea());
                            }
                        }
                    }
                }
                
                // This resets the stroke before the groundwater lines, because the isovalue fill
                // may have changed the paint.
                g2d.setStroke(new AdaptiveStroke(paintInfo));
                
                g2d.setColor(Color.BLUE);
                // In mesh modes the groundwater comes from the stage as ready-made segments rather
                // than from groundwater points. Y is negated because drawing space has y pointing
                // down.
                Sequence<Line2D> groundwaterLines = paintable.getGroundwaterLinesAsOriginalList();
                for(Line2D groundwaterLine : groundwaterLines) {
                    g2d.draw(new Line2D.Double(groundwaterLine.getX1(), -groundwaterLine.getY1(), groundwaterLine.getX2(), -groundwaterLine.getY2()));
                }
                
                int count = Math.min(MAX_GROUNDWATER_SYMBOL_COUNT, groundwaterLines.size());
                double ratio = (groundwaterLines.size() - 1.0) / (count - 1.0);
                // The new list is sorted by the first x of each line, so the evenly spaced indices
                // walk the lines from left to right. The stage's own sequence is left unsorted.
                List2<Line2D> copy = new SmartList<Line2D>(groundwaterLines);
                Collections.sort(copy, new Comparator<Line2D>() { //NOSONAR
                    @Override
                    public int compare(final Line2D o1, final Line2D o2) {
                        return Double.compare(o1.getX1(), o2.getX1());
                    }
                });
                for(int i = 0; i < count; i++) {
                    // The fractional position i*ratio is converted to an integer index. For
                    // example, with 8 lines ratio is 7/5 = 1.4 and the positions are 0, 1.4, 2.8,
                    // 4.2, 5.6 and 7.0.
                    int index = (int) Tools.truncateValue(i * ratio, GUIFactory.DECIMAL_FORMATTER_0);
                    
                    // The midpoint is passed in model coordinates; drawGroundwaterSymbol negates y
                    // itself.
                    this.drawGroundwaterSymbol(g2d, new Point2D.Double((copy.get(index).getX1() + copy.get(index).getX2()) / 2.0, (copy.get(index).getY1() + copy.get(index).getY2()) / 2.0), zoomFactor);
                }

                // Limit conditions are shown only for a calculated mesh with the limit-conditions
                // display switched on.
                if(paintable.getHydraulicConditionType() == HydraulicConditionType.CALCULATED_INTERSTITIAL_PRESSURE_MESH && paintable.isLimitConditionsVisible()) {
                    // Calculation is requested once the mesh has triangles, no limit conditions
                    // are stored yet, and no calculation is running. It uses the same deferred
                    // dialog pattern as the isovalue compilation.
                    if(paintable instanceof Stage
                            && paintable.getLimitConditions() == null
                            && !LimitConditionsCalculationTask.isAlreadyCompiling()
                            && paintable.getMeshTriangleCount() > 0) {
                        LimitConditionsCalculationTask task = new LimitConditionsCalculationTask((Stage) paintable);
                        SwingUtilities.invokeLater(new ThreadWithUserObjects(MainFrame.getMainFrame(), "limitConditionsCalculatorThread", new Object[]{task}) { //NOSONAR (Using Awt Thread for that)
                            @Override
                            public void run2() {
                                new TaskDialog(false, false, (Task) this.getUserObject(0));
                            }
                        });
                    }
                    // The conditions are re-read here. A task scheduled just above has not run
                    // yet, so a freshly requested calculation shows up only on a later repaint.
                    ReadOnlyLimitConditions limitConditions = paintable.getLimitConditions();
                    if(limitConditions != null) {
                        g2d.setColor(FREE_FLOW_EDGE_COLOR);
                        // The thick 6.0 stroke marks free-flow edges.
                        g2d.setStroke(new AdaptiveStroke(6.0f, paintInfo));
                        
                        Line2D bestLine = null;
                        for(Triangle triangle : limitConditions.getFreeFlowEdgedTriangles()) {
                            // Edge code 1 is node1 to node2, code 2 is node2 to node3 and code 3
                            // is node3 to node1. Any other code leaves line null, and that edge is
                            // neither drawn nor considered for the label.
                            for(int edgeCode : limitConditions.getFreeFlowEdgeCodes(triangle)) {
                                Line2D line = null;
                                if(edgeCode == 1) {
                                    line = new Line2D.Double(triangle.getNode1().getX(), -triangle.getNode1().getY(), triangle.getNode2().getX(), -triangle.getNode2().getY());
                                } else if(edgeCode == 2) {
                                    line = new Line2D.Double(triangle.getNode2().getX(), -triangle.getNode2().getY(), triangle.getNode3().getX(), -triangle.getNode3().getY());
                                } else if(edgeCode == 3) {
                                    line = new Line2D.Double(triangle.getNode3().getX(), -triangle.getNode3().getY(), triangle.getNode1().getX(), -triangle.getNode1().getY());
                                }
                                
                                if(line != null) {
                                    g2d.draw(line);
                                    // bestLine ends as the longest drawn edge; on equal lengths
                                    // the first one met is kept. For example, edges of length 2, 5
                                    // and 5 keep the first 5.
                                    if(bestLine == null) {
                                        bestLine = line;
                                    } else if(Point2D.distance(line.getX1(), line.getY1(), line.getX2(), line.getY2()) > Point2D.distance(bestLine.getX1(), bestLine.getY1(), bestLine.getX2(), bestLine.getY2())) {
                                        bestLine = line;
                                    }
                                }
                            }
                        }

                        if(bestLine != null) {
                            String string = Resource.getLabel("ecoulement_libre");
                            // The label anchors 10 pixels right of and 10 pixels above the
                            // midpoint of the longest edge. bestLine already holds negated y, so
                            // subtracting moves the label up on screen.
                            AdaptiveFontShape fontShape = new AdaptiveFontShape(string, (bestLine.getX1() + bestLine.getX2()) / 2 + 10 / zoomFactor, (bestLine.getY1() + bestLine.getY2()) / 2 - 10 / zoomFactor, 12.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo);
                            // A white box under the text keeps the label readable over the mesh
                            // and the isovalue colours.
                            g2d.setColor(Color.WHITE);
                            g2d.fill(fontShape.getBounds2D());
                            g2d.setColor(FREE_FLOW_EDGE_COLOR);
                            g2d.fill(fontShape);
                        }

                        // The stroke drops back to 1.0 so the node circles and their labels are
                        // not drawn with the thick edge stroke.
                        g2d.setStroke(new AdaptiveStroke(1.0f, paintInfo));

                        // Nodes with an X_MIN potential are drawn in red with the label to their
                        // upper left. A second loop then draws X_MAX nodes in orange with the
                        // label to their upper right, so orange marks and labels cover red ones
                        // where they overlap.
                        for(Node node : limitConditions.getHydraulicPotentialedNodes()) {
                            if(limitConditions.getHydraulicPotentialType(node) == HydraulicPotentialType.X_MIN_POTENTIAL) {
                                g2d.setColor(Color.RED);
                                // A circle 10 pixels across is centred on the node: the corner is
                                // offset by half the diameter, 5 pixels, in both directions.
                                g2d.fill(new Ellipse2D.Double(node.getX() - 5 / zoomFactor, -node.getY() - 5 / zoomFactor, 10 / zoomFactor, 10 / zoomFactor));

                                // The label shows the node's hydraulic potential formatted with
                                // GUIFactory.DECIMAL_FORMATTER_00, followed by metres.
                                String string = "H=" + GUIFactory.DECIMAL_FORMATTER_00.format(limitConditions.getHydraulicPotential(node)) + " m";
                                AdaptiveFontShape fontShape = new AdaptiveFontShape(string, node.getX() - 10 / zoomFactor, -node.getY() - 10 / zoomFactor, 12.0, AnchorLocation.BOTTOM_RIGHT_CENTERED, g2d, paintInfo);
                                g2d.setColor(Color.WHITE);
                                g2d.fill(fontShape.getBounds2D());
                                g2d.setColor(Color.RED);
                                g2d.fill(fontShape);
                            }
                        }
                        for(Node node : limitConditions.getHydraulicPotentialedNodes()) {
                            if(limitConditions.getHydraulicPotentialType(node) == HydraulicPotentialType.X_MAX_POTENTIAL) {
                                g2d.setColor(Color.ORANGE);
                                g2d.fill(new Ellipse2D.Double(node.getX() - 5 / zoomFactor, -node.getY() - 5 / zoomFactor, 10 / zoomFactor, 10 / zoomFactor));

                                String string = "H=" + GUIFactory.DECIMAL_FORMATTER_00.format(limitConditions.getHydraulicPotential(node)) + " m";
                                AdaptiveFontShape fontShape = new AdaptiveFontShape(string, node.getX() + 10 / zoomFactor, -node.getY() - 10 / zoomFactor, 12.0, AnchorLocation.BOTTOM_LEFT_CENTERED, g2d, paintInfo);
                                g2d.setColor(Color.WHITE);
                                g2d.fill(fontShape.getBounds2D());
                                g2d.setColor(Color.ORANGE);
                                g2d.fill(fontShape);
                            }
                        }
                    }
                }

                if(paintable.getHydraulicConditionType() == HydraulicConditionType.CALCULATED_INTERSTITIAL_PRESSURE_MESH && paintable.isFlowSpeedVectorsVisible()) {
                    // max is the largest flow speed magnitude over all triangles, taken as the
                    // square root of the largest squared magnitude. It falls back to 1.0 when the
                    // mesh has no triangles, so each vector length below is a fraction of the
                    // fastest one.
                    double max = Math.sqrt(paintable.getMeshTrianglesAsOriginalList().stream().mapToDouble(triangle -> triangle.getGravityCenterFlowX() * triangle.getGravityCenterFlowX() + triangle.getGravityCenterFlowY() * triangle.getGravityCenterFlowY()).max().orElse(1.0));

                    Rectangle2D realBounds = paintInfo.getRealBounds();
                    for(ReadOnlyMeshTriangle meshTriangle : paintable.getMeshTrianglesAsOriginalList()) {
                        double x = meshTriangle.getGravityCenterX();
                        double y = meshTriangle.getGravityCenterY();
                        double vx = meshTriangle.getGravityCenterFlowX();
                        double vy = meshTriangle.getGravityCenterFlowY();
                        // The fastest triangle's arrow is maxLength pixels long. For example, with
                        // maxLength 40 and zoom 2, it spans 20 model units.
                        double maxLength = paintable.getMaxFlowSpeedVectorLength();
                        double lineX1 = x;
                        double lineY1 = y;
                        // Endpoints stay in model coordinates (y up) so they can be compared with
                        // realBounds before being negated for drawing.
                        double lineX2 = x + (vx / max) * maxLength / zoomFactor;
                        double lineY2 = y + (vy / max) * maxLength / zoomFactor;
                        // The arrow is sampled about every 50 screen pixels, with at least 2
                        // points. For example, a 120-pixel arrow gives ceil(2.4) = 3 samples, at
                        // fractions 0, 0.5 and 1.
                        int intermediatePointCount = Math.max((int) Math.ceil(Point2D.distance(lineX1, lineY1, lineX2, lineY2) * zoomFactor / 50), 2);
                        double[] lineXArray = new double[intermediatePointCount];
                        double[] lineYArray = new double[intermediatePointCount];
                        for(int i = 0; i < intermediatePointCount; i++) {
                            double location = i / (intermediatePointCount - 1.0);
                            lineXArray[i] = (1.0 - location) * lineX1 + location * lineX2;
                            lineYArray[i] = (1.0 - location) * lineY1 + location * lineY2;
                        }
                        boolean anyInsideBounds = false;
                        // The arrow is drawn if any sample falls inside the visible real bounds.
                        // The bounds' y is treated as the top edge in y-up coordinates, so the
                        // test range is y minus height up to y. Sampling also catches arrows that
                        // cross the view while both ends lie outside it.
                        for(int i = 0; i < intermediatePointCount; i++) {
                            if(lineXArray[i] >= realBounds.getX()
                                    && lineXArray[i] <= (realBounds.getX() + realBounds.getWidth())
                                    && lineYArray[i] >= (realBounds.getY() - realBounds.getHeight())
                                    && lineYArray[i] <= realBounds.getY()) {
                                anyInsideBounds = true;
                                break;
                            }
                        }
                        
                        if(anyInsideBounds) {
                            Line2D line = new Line2D.Double(lineX1, -lineY1, lineX2, -lineY2);

                            Path2D arrow = new Path2D.Double();
                            arrow.moveTo(line.getX2(), line.getY2());
                            // Subtracting PI/2 means sin gives the x offset and cos gives the
                            // drawing-space y offset. The two barbs then point back from the tip
                            // along the arrow, rotated by plus and minus headDeviance radians.
                            double absoluteAngle = Math.atan2(vy, vx) - Math.PI / 2;
                            double val = Math.sqrt(vx * vx + vy * vy);
                            double headDeviance = val / max * (-0.2) + 0.4;  // When the length tends to be highest (1.0), the head angle is small (0.2). Else, it's big (up to 0.4).
                            // For example, a speed at half the maximum gives a deviance of 0.3 rad
                            // and a factor of 1/7.5, so the head is 0.5 times maxLength divided by
                            // 7.5 pixels long.
                            double headSizeFactor = 1 / (5.0 + val / max * 5.0);  // When the relative length tends to be highest (1.0), 1/10. Else, up to 1/5.
                            arrow.lineTo(line.getX2() + (val / max) * maxLength * headSizeFactor / zoomFactor * Math.sin(absoluteAngle - headDeviance), line.getY2() + (val / max) * maxLength * headSizeFactor / zoomFactor * Math.cos(absoluteAngle - headDeviance));
                            arrow.lineTo(line.getX2() + (val / max) * maxLength * headSizeFactor / zoomFactor * Math.sin(absoluteAngle + headDeviance), line.getY2() + (val / max) * maxLength * headSizeFactor / zoomFactor * Math.cos(absoluteAngle + headDeviance));
                            arrow.closePath();

                            // The dark, wider round-capped stroke is drawn first and the thin
                            // green one on top, which leaves a dark outline around each arrow.
                            g2d.setColor(new Color(40, 40, 40));
                            g2d.setStroke(new AdaptiveStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, paintInfo));
                            g2d.draw(line);
                            g2d.draw(arrow);

                            g2d.setColor(Color.GREEN);
                            g2d.setStroke(new AdaptiveStroke(paintInfo));
                            g2d.draw(line);
                            g2d.draw(arrow);
                            g2d.fill(arrow);
                        }
                    }
                }
                
            } catch(Exception e) { //NOSONAR
                // painting errors of the mesh part are ignored
            }
        }
        
        // Manual external groundwater is built like paintAutomaticExternalGroundwater, but from
        // the external points. It is drawn in every hydraulic mode, with whatever stroke the
        // earlier layers left on the context.
        if(paintable.isExternalGroundwaterManuallyDefined()) {
            Envelope<Point, Segment> slopeEnvelope = new EnvelopeGenerator(paintable.getProject()).getSlopeEnvelope(paintable);
            // With no slope envelope or no external points, only the point painters below run.
            if(slopeEnvelope != null && !paintable.getExternalGroundwaterPointsAsOriginalList().isEmpty()) {
                g2d.setColor(Color.BLUE);
                Path2D path = new Path2D.Double();
                path.moveTo(paintable.getExternalGroundwaterPointsAsOriginalList().getFirst().getX(), -paintable.getExternalGroundwaterPointsAsOriginalList().getFirst().getY());
                for(int i = 1; i < paintable.getExternalGroundwaterPointsAsOriginalList().size(); i++) {
                    path.lineTo(paintable.getExternalGroundwaterPointsAsOriginalList().get(i).getX(), -paintable.getExternalGroundwaterPointsAsOriginalList().get(i).getY());
                }
                // The 3.2-wide outline is taken before the path is closed, so only the water line
                // itself gets an outline, not the closing edges added next.
                SecureArea pathArea = new SecureArea(new AdaptiveStroke(3.2f, paintInfo).createStrokedShape(path));
                
                try {
                    double substratumBottomCotation = paintable.getProject().getSubstratumBottomCotation();
                    // Closing the path down to the substratum bottom turns the line into the
                    // region of water below it.
                    path.lineTo(paintable.getExternalGroundwaterPointsAsOriginalList().getLast().getX(), -substratumBottomCotation);
                    path.lineTo(paintable.getExternalGroundwaterPointsAsOriginalList().getFirst().getX(), -substratumBottomCotation);
                    SecureArea water = new SecureArea(path);
                    
                    // The soil shape is the envelope followed by the bottom corners at xMax, then
                    // xMin. The closing corners match a closed outline only when the envelope
                    // vertices run from the xMin side to the xMax side.
                    DoublePolygon polygon = new DoublePolygon();
                    for(Point envelopePoint : slopeEnvelope.getEnvelopeVertices()) {
                        polygon.addPoint(envelopePoint.getX(), -envelopePoint.getY());
                    }
                    polygon.addPoint(paintable.getProject().getXMax(), -substratumBottomCotation);
                    polygon.addPoint(paintable.getProject().getXMin(), -substratumBottomCotation);
                    SecureArea soil = new SecureArea(polygon);
                    
                    // Subtracting the soil keeps only the parts of the outline and the water
                    // region that lie outside the slope.
                    pathArea.subtract(soil);
                    water.subtract(soil);
                    g2d.fill(pathArea);
                    // The outline is filled with the current blue before the hatching is set. The
                    // hatching paint remains on the context afterwards.
                    g2d.setPaint(new Hatching(paintInfo.getPaintZoneDimensions(), PolygonPainter.TRANSPARENT_WHITE, TRANSLUCENT_BLUE, true));
                    g2d.fill(water);
                    
                } catch(Exception e) {
                    // Any failure while building these areas is logged as a warning, and painting
                    // continues with the point painters.
                    Common.getLogger().warn("Unable to paint correctly the external groundwater");
                }
            }
            
            for(ReadOnlyExternalGroundwaterPoint externalGroundwaterPoint : paintable.getExternalGroundwaterPointsAsOriginalList()) {
                new ExternalGroundwaterPointPainter(externalGroundwaterPoint).paint(g2d, paintInfo);
            }
        }

        // Profiles that are not enabled are skipped entirely.
        for(ReadOnlyInterstitialPressureProfile interstitialPressureProfile : paintable.getInterstitialPressureProfiles()) {
            if(interstitialPressureProfile.isEnabled()) {
                new InterstitialPressureProfilePainter(interstitialPressureProfile).paint(g2d, paintInfo);
            }
        }
        
        // The situation and then the comments are painted last, so they appear above every stage
        // layer.
        if(paintable.getCurrentSituation() != null) {
            new SituationPainter(paintable.getCurrentSituation()).paint(g2d, paintInfo);
        }

        for(ReadOnlyComment comment : paintable.getCommentsAsOriginalList()) {
            new CommentPainter(comment).paint(g2d, paintInfo);
        }
    }
    

    /**
     * Paints the groundwater lines.
     * 
     * @param g2d
     *            graphics context
     * @param paintInfo
     *            informations about paint
     */
    private void paintGroundwater(final Graphics2D g2d, final PaintInfo paintInfo) {
        // Each segment between consecutive points gets one symbol at its midpoint, with no limit
        // on the count. With fewer than two points no line or symbol is drawn, but the point
        // painters still run. The points are painted after the lines so they sit on top.
        double zoomFactor = paintInfo.getZoomFactor();
        
        for(int i = 1; i < paintable.getGroundwaterPointsAsOriginalList().size(); i++) {
            ReadOnlyGroundwaterPoint previousPoint = paintable.getGroundwaterPointsAsOriginalList().get(i - 1);
            ReadOnlyGroundwaterPoint currentPoint = paintable.getGroundwaterPointsAsOriginalList().get(i);
            g2d.draw(new Line2D.Double(previousPoint.getX(), -previousPoint.getY(), currentPoint.getX(), -currentPoint.getY()));
            
            this.drawGroundwaterSymbol(g2d, new Point2D.Double((previousPoint.getX() + currentPoint.getX()) / 2.0, (previousPoint.getY() + currentPoint.getY()) / 2.0), zoomFactor);
        }

        for(ReadOnlyGroundwaterPoint groundwaterPoint : paintable.getGroundwaterPointsAsOriginalList()) {
            new GroundwaterPointPainter(groundwaterPoint).paint(g2d, paintInfo);
        }
    }
    

    /**
     * Paints the groundwater bottom.
     * 
     * @param g2d
     *            graphics context
     * @param paintInfo
     *            informations about paint
     */
    private void paintGroundwaterBottom(final Graphics2D g2d, final PaintInfo paintInfo) {
        double zoomFactor = paintInfo.getZoomFactor();
        
        if(paintable.isGroundwaterBottomDefined()) {
            // The dashed stroke (3.0 on, 2.4 off) applies only to the bottom line and its symbols.
            g2d.setStroke(new AdaptiveStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 20.0f, new float[]{3.0f, 2.4f}, 0.0f, true, paintInfo));
            for(int i = 1; i < paintable.getGroundwaterBottomPointsAsOriginalList().size(); i++) {
                ReadOnlyGroundwaterBottomPoint previousPoint = paintable.getGroundwaterBottomPointsAsOriginalList().get(i - 1);
                ReadOnlyGroundwaterBottomPoint currentPoint = paintable.getGroundwaterBottomPointsAsOriginalList().get(i);
                g2d.draw(new Line2D.Double(previousPoint.getX(), -previousPoint.getY(), currentPoint.getX(), -currentPoint.getY()));
                
                // Below each segment's midpoint, a vertical tick 13 pixels long ends in four
                // horizontal bars. The bars are 20, 14, 8 and 2 pixels wide and sit 3 pixels
                // apart; positive drawing-space y is downward, so the symbol hangs below the line.
                Point2D centerPoint = new Point2D.Double((previousPoint.getX() + currentPoint.getX()) / 2, (previousPoint.getY() + currentPoint.getY()) / 2);
                g2d.draw(new Line2D.Double(centerPoint.getX(), -centerPoint.getY(), centerPoint.getX(), -centerPoint.getY() + 13 / zoomFactor));
                g2d.draw(new Line2D.Double(centerPoint.getX() - 10 / zoomFactor, -centerPoint.getY() + 13 / zoomFactor, centerPoint.getX() + 10 / zoomFactor, -centerPoint.getY() + 13 / zoomFactor));
                g2d.draw(new Line2D.Double(centerPoint.getX() - 7 / zoomFactor, -centerPoint.getY() + 16 / zoomFactor, centerPoint.getX() + 7 / zoomFactor, -centerPoint.getY() + 16 / zoomFactor));
                g2d.draw(new Line2D.Double(centerPoint.getX() - 4 / zoomFactor, -centerPoint.getY() + 19 / zoomFactor, centerPoint.getX() + 4 / zoomFactor, -centerPoint.getY() + 19 / zoomFactor));
                g2d.draw(new Line2D.Double(centerPoint.getX() - 1 / zoomFactor, -centerPoint.getY() + 22 / zoomFactor, centerPoint.getX() + 1 / zoomFactor, -centerPoint.getY() + 22 / zoomFactor));
            }
            // The plain adaptive stroke is restored so the bottom points and anything painted
            // later are not dashed.
            g2d.setStroke(new AdaptiveStroke(paintInfo));
            
            for(ReadOnlyGroundwaterBottomPoint groundwaterBottomPoint : paintable.getGroundwaterBottomPointsAsOriginalList()) {
                new GroundwaterBottomPointPainter(groundwaterBottomPoint).paint(g2d, paintInfo);
            }
        }
    }
    

    /**
     * Paints the automatic external groundwater.
     * 
     * @param g2d
     *            graphics context
     * @param paintInfo
     *            informations about paint
     */
    private void paintAutomaticExternalGroundwater(final Graphics2D g2d, final PaintInfo paintInfo) {
        // This runs only when no manual external groundwater exists, so it never overlaps with the
        // manual drawing in paint. The region lies between the groundwater polyline and the
        // substratum bottom, minus the soil.
        if(!paintable.isExternalGroundwaterManuallyDefined()) {
            Envelope<Point, Segment> slopeEnvelope = new EnvelopeGenerator(paintable.getProject()).getSlopeEnvelope(paintable);
            // It uses the stage's groundwater points. A null slope envelope or an empty point list
            // leaves nothing drawn.
            if(slopeEnvelope != null && !paintable.getGroundwaterPointsAsOriginalList().isEmpty()) {
                g2d.setColor(Color.BLUE);
                Path2D path = new Path2D.Double();
                path.moveTo(paintable.getGroundwaterPointsAsOriginalList().getFirst().getX(), -paintable.getGroundwaterPointsAsOriginalList().getFirst().getY());
                for(int i = 1; i < paintable.getGroundwaterPointsAsOriginalList().size(); i++) {
                    path.lineTo(paintable.getGroundwaterPointsAsOriginalList().get(i).getX(), -paintable.getGroundwaterPointsAsOriginalList().get(i).getY());
                }
                // The stroked outline of the open polyline is captured before the closing edges
                // are added.
                SecureArea pathArea = new SecureArea(new AdaptiveStroke(3.2f, paintInfo).createStrokedShape(path));
                
                try {
                    double substratumBottomCotation = paintable.getProject().getSubstratumBottomCotation();
                    path.lineTo(paintable.getGroundwaterPointsAsOriginalList().getLast().getX(), -substratumBottomCotation);
                    path.lineTo(paintable.getGroundwaterPointsAsOriginalList().getFirst().getX(), -substratumBottomCotation);
                    SecureArea water = new SecureArea(path);
                    
                    // The soil outline is built from the envelope plus the bottom corners at xMax,
                    // then xMin, exactly as in the manual branch of paint.
                    DoublePolygon polygon = new DoublePolygon();
                    for(Point envelopePoint : slopeEnvelope.getEnvelopeVertices()) {
                        polygon.addPoint(envelopePoint.getX(), -envelopePoint.getY());
                    }
                    polygon.addPoint(paintable.getProject().getXMax(), -substratumBottomCotation);
                    polygon.addPoint(paintable.getProject().getXMin(), -substratumBottomCotation);
                    SecureArea soil = new SecureArea(polygon);
                    
                    pathArea.subtract(soil);
                    water.subtract(soil);
                    g2d.fill(pathArea);
                    g2d.setPaint(new Hatching(paintInfo.getPaintZoneDimensions(), PolygonPainter.TRANSPARENT_WHITE, TRANSLUCENT_BLUE, true));
                    g2d.fill(water);
                } catch(Exception e) {
                    // Failures are logged and swallowed, so the remaining groundwater layers still
                    // paint.
                    Common.getLogger().warn("Unable to paint correctly the external groundwater");
                }
            }
        }
    }
    

    /**
     * Interpolates a value in an arbitrary point.
     * 
     * @param pointM
     *            point to interpolate
     * @param point1
     *            point 1 (where the value is known)
     * @param point2
     *            point 2
     * @param point3
     *            point 3
     * @param value1
     *            value in {@code point1}
     * @param value2
     *            value in {@code point2}
     * @param value3
     *            value in {@code point3}
     * @return interpolated value
     */
    private static double computeArbitraryValue(final Point2D pointM, final Point2D point1, final Point2D point2, final Point2D point3, final double value1, final double value2, final double value3) {
        // ratio1 is the angle at point1 from the 1-to-2 direction to the 1-to-M direction, divided
        // by the angle from 1-to-2 to 1-to-3. Adding TWO_PI before the modulo keeps each
        // difference non-negative when it lies above -2π.
        double absoluteAngle12 = Tools.getAbsoluteAngle(point1, point2);
        double ratio1 = (((Tools.getAbsoluteAngle(point1, pointM) - absoluteAngle12 + TWO_PI) % TWO_PI) / (((Tools.getAbsoluteAngle(point1, point3) - absoluteAngle12 + TWO_PI) % TWO_PI)));
        
        // The line from point1 through M is intersected with the line through point2 and point3,
        // giving where the ray from point1 meets the opposite edge.
        Line line1M = new Line(new Vector2D(point1.getX(), point1.getY()), new Vector2D(pointM.getX(), pointM.getY()), 1E-10);
        Line line23 = new Line(new Vector2D(point2.getX(), point2.getY()), new Vector2D(point3.getX(), point3.getY()), 1E-10);
        Vector2D intersection = line1M.intersection(line23);
        // Parallel lines have no intersection; a message is printed and 0 is returned instead of
        // an interpolated value.
        if(intersection == null) {
            System.out.println("null intersection"); //NOSONAR
            return 0;
        }
        
        // ratio2 is how far M lies from point1 toward the opposite edge. For example, M at point1
        // gives 0 and the result is value1; M at point2 gives ratio1 = 0 and ratio2 = 1, and the
        // result is value2.
        double ratio2 = point1.distance(pointM) / point1.distance(intersection.getX(), intersection.getY());
        return (value2 * (1.0 - ratio1) + value3 * ratio1) * ratio2 + value1 * (1.0 - ratio2);
    }
    

    /**
     * Helps to draw a groundwater symbol.
     * 
     * @param g2d
     *            graphics context
     * @param centerPoint
     *            center of the symbol
     * @param zoomFactor
     *            factor size
     */
    private static void drawGroundwaterSymbol(final Graphics2D g2d, final Point2D centerPoint, final double zoomFactor) {
        g2d.draw(new Line2D.Double(centerPoint.getX(), -centerPoint.getY(), centerPoint.getX() + 6.5 / zoomFactor, -centerPoint.getY() - 13 / zoomFactor));
        g2d.draw(new Line2D.Double(centerPoint.getX() + 6.5 / zoomFactor, -centerPoint.getY() - 13 / zoomFactor, centerPoint.getX() - 6.5 / zoomFactor, -centerPoint.getY() - 13 / zoomFactor));
        g2d.draw(new Line2D.Double(centerPoint.getX() - 6.5 / zoomFactor, -centerPoint.getY() - 13 / zoomFactor, centerPoint.getX(), -centerPoint.getY()));
        g2d.draw(new Line2D.Double(centerPoint.getX() - 5.5 / zoomFactor, -centerPoint.getY(), centerPoint.getX() + 5.5 / zoomFactor, -centerPoint.getY()));
        g2d.draw(new Line2D.Double(centerPoint.getX() + 5.5 / zoomFactor, -centerPoint.getY(), centerPoint.getX() - 5.0 / zoomFactor, -centerPoint.getY() + 3.5 / zoomFactor));
        g2d.draw(new Line2D.Double(centerPoint.getX() - 5.0 / zoomFactor, -centerPoint.getY() + 3.5 / zoomFactor, centerPoint.getX() + 6.5 / zoomFactor, -centerPoint.getY() + 6.0 / zoomFactor));
        g2d.draw(new Line2D.Double(centerPoint.getX() + 6.5 / zoomFactor, -centerPoint.getY() + 6.0 / zoomFactor, centerPoint.getX() + 2.5 / zoomFactor, -centerPoint.getY() + 8.0 / zoomFactor));
    }
}
