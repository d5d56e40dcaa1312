/*
 * Holds the application's current project as static state, together with shared constants: XML
 * element names, table row limits, a JTS geometry factory, the global geometry tolerance, a path
 * comparator and a null-object project. setProject maps null to NULL_PROJECT, so getProject
 * returns NULL_PROJECT instead of null unless building NULL_PROJECT failed. It also derives a
 * working directory from a project file and normalizes angles.
 */
package evrilio.talren.business;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.PrecisionModel;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import evrilio.common.Sequence;
import evrilio.common.result.UnavailableResultContainerException;

public final class ProjectUtils {
    
    /* STATIC VARIABLES */
    
    private static Project project;
    public static final String USER_XML_CONTENT_NAME = "userXMLContent";
    public static final String HISTORY_NAME = "history";
    public static final String HISTORY_EVENT_NAME = "event";
    public static final int MAX_ROWS_COUNT_IN_TABLE_PORTRAIT = 58;
    public static final int MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE = 40;
    public static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING));
    /**
     * Tolerance used for approximate coordinate comparisons against project bounds.
     */
    public static final double GLOBAL_GEOMETRY_PRECISION = 1e-3;
    /**
     * Scores each path by the area between its segments and y = 0: per segment dx times (lower y
     * plus half the y difference). For (0,2)-(4,6): 4*2 + 4*4/2 = 16. The path with the larger
     * score sorts later.
     */
    public static final Comparator<Sequence<Segment>> PATH_ORDINATE_COMPARATOR = new Comparator<Sequence<Segment>>() {
        @Override
        public int compare(Sequence<Segment> path1,
                           Sequence<Segment> path2) {
            double area1 = 0;
            for (final Segment segment1 : path1) {
                final double dx = Math.abs(segment1.getPoint1().getX() - segment1.getPoint2().getX());
                area1 += dx * Math.min(segment1.getPoint1().getY(), segment1.getPoint2().getY());
                area1 += dx * Math.abs(segment1.getPoint1().getY() - segment1.getPoint2().getY())/2;
            }
            double area2 = 0;
            for (final Segment segment2 : path2) {
                final double dx = Math.abs(segment2.getPoint1().getX() - segment2.getPoint2().getX());
                area2 += dx * Math.min(segment2.getPoint1().getY(), segment2.getPoint2().getY());
                area2 += dx * Math.abs(segment2.getPoint1().getY() - segment2.getPoint2().getY())/2;
            }
            if (area1 > area2) {
                return 1;
            } else if (area1 < area2) {
                return -1;
            } else {
                return 0;
            }
        }
    };
    public static final Project NULL_PROJECT;
    static {
        Project projectInstance;
        try {
            // Anonymous project whose isNull reports true; if construction throws
            // UnavailableResultContainerException, NULL_PROJECT ends up null.
            projectInstance = new StandardProject() {
                public boolean isNull() {
                    return true;
                }
            };
        } catch (UnavailableResultContainerException e) {
            projectInstance = null;
        }
        NULL_PROJECT = projectInstance;
    };
    static {
        // Static blocks run in textual order, so NULL_PROJECT is already assigned here.
        project = NULL_PROJECT;
    }
    
    /* BUILDERS */
    
    private ProjectUtils() {
        // Never used
    }
    
    /* STATIC METHODS */
    
    public static Project getProject() {
        return project;
    }
    
    public static void setProject(final Project projectParam) {
        if (projectParam == null) {
            project = NULL_PROJECT;
        } else {
            project = projectParam;
        }
    }
    
    /**
     * Drops the last four characters of the upper-cased file name and returns a same-named
     * directory next to the file, e.g. site.t6p gives SITE beside it; names shorter than four
     * characters throw and yield an empty File.
     */
    public static File getHistoricalWorkingDirectory(final File projectFile) {
        if (projectFile == null) {
            return new File("");
        }
        try {
            String projectFileName = projectFile.getName().toUpperCase(Locale.ROOT);
            projectFileName = projectFileName.substring(0, projectFileName.length() - ".t6p".length());
            return new File(projectFile.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + projectFileName);
        } catch (final IndexOutOfBoundsException exception) {
            return new File("");
        }
    }
    
    /**
     * Brings an angle into (-180, 180] by steps of 360: 540 becomes 180, and -180 also becomes
     * 180.
     */
    public static double restrainAngle(double angle) {
        while (angle > 180.0) {
            angle -= 360.0;
        }
        while (angle <= -180.0) {
            angle += 360.0;
        }
        return angle;
    }
    
}
