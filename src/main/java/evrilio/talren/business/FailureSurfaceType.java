/*
 * Lists the four kinds of failure surface, each showing a localized label; only POLYGONAL_SURFACE
 * counts as polygonal and the other three count as circular.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

public enum FailureSurfaceType implements XMLExportableEnum<FailureSurfaceType>
{
    AUTOMATIC_CIRCULAR_SURFACE
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("automatic_circular_surface");
        }
    },
    MANUAL_CIRCULAR_SURFACE
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("manual_circular_surface");
        }
    },
    ULTRA_MANUAL_CIRCULAR_SURFACE
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("ultra_manual_circular_surface");
        }
    },
    POLYGONAL_SURFACE
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("polygonal_surface");
        }
    };

    public boolean isCircular()
    {
        // Derived from isPolygonal, so any new constant counts as circular unless isPolygonal is
        // changed too.
        return !this.isPolygonal();
    }

    public boolean isPolygonal()
    {
        return (this == FailureSurfaceType.POLYGONAL_SURFACE);
    }
}
