/*
 * The two kinds of external wall stability calculation, global and local, exportable to XML, each
 * shown as a localized label read from its resource key.
 */
package evrilio.talren.business;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportableEnum;

public enum WallStabilityCalculationType implements XMLExportableEnum<WallStabilityCalculationType>
{
	GLOBAL_EXTERNAL_CALCULATION
	{
		@Override
		public String toString()
		{
			return Resource.getLabel("calcul_externe_global");
		}
	},
	LOCAL_EXTERNAL_CALCULATION
	{
		@Override
		public String toString()
		{
			return Resource.getLabel("calcul_externe_local");
		}
	};
}
