package evrilio.talren.business.generic;

/**
 * Segment générique reliant deux points.
 */
public interface GenericSegment<P extends GenericPoint> {

    P getVertex1();

    P getVertex2();
}
