/*
 * Lists the hydraulic condition kinds, each with a localized label and a numeric code. The code is
 * the constant's ordinal, so reordering or inserting constants changes the codes.
 */
package evrilio.talren.business;

import evrilio.common.CodedEnum;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

public enum HydraulicConditionType implements XMLExportableEnum<HydraulicConditionType>, CodedEnum
{
    NOTHING
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("hydrau_cond_type_nothing");
        }
    },
    GROUNDWATER
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("hydrau_cond_type_nappe");
        }
    },
    GIVEN_HYDRAULIC_DATA_ALONG_FAILURE_SURFACE
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("hydrau_cond_type_given_data");
        }
    },
    INTERSTITIAL_PRESSURES_MESH
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("hydrau_cond_type_interstitial_mesh");
        }
    },
    CALCULATED_INTERSTITIAL_PRESSURE_MESH
    {
        @Override
        public String toString()
        {
            return Resource.getLabel("hydrau_cond_type_interstitial_mesh2");
        }

        @Override
        public int getCode()
        {
            // With ordinals 0 to 4, this constant reports 3 like INTERSTITIAL_PRESSURES_MESH
            // instead of its own 4, so a code does not identify a single constant.
            return INTERSTITIAL_PRESSURES_MESH.getCode();
        }
    };

    @Override
    public int getCode()
    {
        return this.ordinal();
    }
}
