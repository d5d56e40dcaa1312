package evrilio.talren.business.control;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import org.apache.commons.math3.geometry.euclidean.twod.Line;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.Stage;
import evrilio.talren.business.generic.GenericEnvelope;
import evrilio.talren.business.generic.GenericPoint;
import evrilio.talren.business.generic.GenericSegment;
import evrilio.talren.business.kernel.KernelCompilator;

/**
 * This class checks for compiled nail reinforcement positioned along the slope envelope.
 * This means that if there is an active compiled nail reinforcement which seems to be positioned along the slope envelope (parallel and close enough), the control fails.
 */
public class StageNailAlongEnvelopeWarning extends AbstractCachedControl<Stage> {
    //----------------------------------------------------------------------------------------------
    // Constants.
    //----------------------------------------------------------------------------------------------

    /**
     * Number of subdivisions of a nail (used to decide if it is along the envelope or not).
     */
    private static final int SUBDIVISIONS_COUNT = 20;

    /**
     * Epsilon value for line parallelism.
     */
    private static final double PARALLELLISM_TOLERANCE = 0.0001;

    //----------------------------------------------------------------------------------------------
    // Instance attributes.
    //----------------------------------------------------------------------------------------------

    /**
     * Kernel compilator (used to retrieve the slope envelope).
     */
    private final KernelCompilator compilator;

    /**
     * Generic version of the slope envelope.
     */
    private final GenericEnvelope<GenericPoint, ? extends GenericSegment<GenericPoint>> envelope;

    //----------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------

    public StageNailAlongEnvelopeWarning(final Stage stage) {
        super(stage);

        // Compiles the current stage in a kernel problem.
        KernelCompilator tempCompilator;
        // The two nested try blocks keep a successfully built compilator even when only envelope
        // extraction fails. Any failure leaves the matching field null instead of throwing, so the
        // constructor itself never fails. The envelope is taken once here, and every later
        // evaluation uses this snapshot.
        GenericEnvelope<GenericPoint, ? extends GenericSegment<GenericPoint>> tempEnvelope;
        try {
            tempCompilator = new KernelCompilator(stage);
            try {
                tempEnvelope = tempCompilator.getProducedSlopeEnvelope();
            } catch (final Exception e) {
                tempEnvelope = null;
            }
        } catch (final Exception e) {
            tempCompilator = null;
            tempEnvelope = null;
        }
        compilator = tempCompilator;
        envelope = tempEnvelope;
    }

    //----------------------------------------------------------------------------------------------
    // Overridden methods.
    //----------------------------------------------------------------------------------------------

    @Override
    protected boolean isPassedImpl() {
        // Cannot verify if kernel compilation does not work.
        if ((compilator == null) || (envelope == null)) return true;

        // Tests each enable compiled nail to see if it is near and parallel to the slope envelope.
        for (final CompiledNail nail : controllable.getProject().getCompiledReinforcements(CompiledNail.class)) {
            // Disabled nails are skipped even if they lie on the envelope.
            if (controllable.isReinforcementEnabled(nail.getSignature())) {
                // The first enabled nail found along the envelope fails the control; remaining
                // nails are not examined.
                if (isNailAlongEnvelope(nail)) return false;
            }
        }

        return true;
    }


    @Override
    public boolean isPotentiallyCritical() {
        // Flagged as potentially critical although its gravity is only a warning.
        return true;
    }


    @Override
    public ControlGravity getGravity() {
        return ControlGravity.WARNING;
    }


    @Override
    public String getMessage() {
        return Resource.getLabel("clou_sur_enveloppe_avertissement");
    }


    //----------------------------------------------------------------------------------------------
    // Private methods.
    //----------------------------------------------------------------------------------------------

    /**
     * Returns true if the specified nail is in the vicinity and (almost) parallel to the slope envelope.
     * This means the nail is located on or close to the slope envelope.
     *
     * @param compiledNail Compiled nail to be tested.
     *
     * @return True if compiled nail is located along the slope envelope, false otherwise.
     */
    private boolean isNailAlongEnvelope(final CompiledNail compiledNail) {

        // Retrieves the compiled nail head and tail points (to represent a line).
        final Point2D p1 = compiledNail.getPoint();
        final Point2D p2 = compiledNail.getTailPoint();

        // Chops the nail in segments from head to tail (and keeping the reference points).
        final Point2D[] points = new Point2D[SUBDIVISIONS_COUNT + 1];
        // This builds SUBDIVISIONS_COUNT + 1 = 21 sample points from head to tail. The two ends
        // are copied as-is instead of interpolated, so they keep their exact coordinates.
        for (int i = 0; i < points.length; i++) {
            if (i == 0) points[i] = p1;
            else if (i == points.length - 1) points[i] = p2;
            else {
                // The casts avoid integer division, which would make every fraction 0. For
                // example, i = 10 gives 10 / 20 = 0.5, the nail's midpoint.
                final double fraction = ((double)i) / ((double)SUBDIVISIONS_COUNT);
                points[i] = new Point2D.Double((1d - fraction) * p1.getX() + fraction * p2.getX(), (1d - fraction) * p1.getY() + fraction * p2.getY());
            }
        }

        // Reference line representing the nail.
        final Line refLine = new Line(new Vector2D(p1.getX(), p1.getY()), new Vector2D(p2.getX(), p2.getY()), PARALLELLISM_TOLERANCE);

        // Iterates over each envelope segment.
        for (final GenericSegment<GenericPoint> segment : envelope.getEnvelopeEdges()) {

            // The current envelope segment, represented as a line.
            final Line segmentLine = new Line(new Vector2D(segment.getVertex1().getX(), segment.getVertex1().getY()), new Vector2D(segment.getVertex2().getX(), segment.getVertex2().getY()), PARALLELLISM_TOLERANCE);

            // If the nail line is parallel to the current segment (or at least, close enough)...
            if (refLine.isParallelTo(segmentLine)) {

                // Tests if the distance between the nail segments and a particular envelope segment is close enough.
                double minDistance = 1E100;
                // Distance is only measured against envelope segments already found parallel to
                // the nail. minDistance restarts at 1E100 for each segment.
                for (final Point2D p : points) {
                    // ptSegDist measures to the finite envelope segment, not its infinite line. A
                    // parallel nail lying beyond the segment's ends is therefore not flagged by
                    // this segment.
                    final double distance = Line2D.ptSegDist(segment.getVertex1().getX(), segment.getVertex1().getY(), segment.getVertex2().getX(), segment.getVertex2().getY(), p.getX(), p.getY());
                    if (distance < minDistance) minDistance = distance;
                    // A single sample point within 0.019 is enough; the test does not require the
                    // whole nail to be close. For example, sample distances 0.5, 0.02 and then
                    // 0.01 return true on the third point.
                    if (minDistance < 0.019) return true;
                }
            }
        }

        // Reached when no parallel envelope segment has any of the 21 sample points within 0.019.
        return false;
    }
}
