/*
 * Lists the two interval kinds, historical and punctual, each shown with a localized label and
 * exportable to XML.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

public enum IntervalType implements XMLExportableEnum<IntervalType>
{
    HISTORICAL
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("intervalle");
        }
    },
    PUNCTUAL
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("ponctuel");
        }
    };
}
