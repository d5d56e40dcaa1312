/*
 * Decodes a binary stream of stability-calculation results into the situations of a project,
 * reading values in a fixed order set by the protocol version, the decoding type and each
 * situation's own settings. decode reads a situation count and finds each situation by serial
 * across all stages. It then takes one of two branches: a wall branch, which reads force groups,
 * load torsors and combination results through readWallLoadTorsor and readCombinationResult, or a
 * failure-surface branch, which reads search statuses, failure surfaces, slices and earth-pressure
 * legs. The stream carries no field tags, so every value must be read in exactly the order and
 * under exactly the conditions it was written, even when it is then discarded. Decoded values go
 * into each situation's stability result manager, slice data can also be copied to a temporary
 * file per situation, and from protocol 5 a closing total execution time is stored on the project.
 */
package evrilio.talren.kernel;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.stream.Stream;

import evrilio.common.ImmutablePoint;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.CalculationMethod;
import evrilio.talren.business.CombinationSource;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.CompiledReinforcement;
import evrilio.talren.business.LimitState;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.Project;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.SafetyFactorSetCombination;
import evrilio.talren.business.Situation;
import evrilio.talren.business.SoilLayer;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.SubsoilDimensioningMethod;
import evrilio.talren.business.SubsoilInterfaceType;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.XASearchStatus;
import evrilio.talren.business.XFSearchStatus;
import evrilio.talren.business.XTProcessStatus;
import evrilio.talren.business.result.AbstractResultManager;
import evrilio.talren.business.result.CombinationResult;
import evrilio.talren.business.result.CombinationResultBuilder;
import evrilio.talren.business.result.FError;
import evrilio.talren.business.result.FailureSurface;
import evrilio.talren.business.result.FailureSurfaceBuilder;
import evrilio.talren.business.result.IPShearProperty;
import evrilio.talren.business.result.IPTensileProperty;
import evrilio.talren.business.result.IShearProperty;
import evrilio.talren.business.result.ITensileProperty;
import evrilio.talren.business.result.LegBuilder;
import evrilio.talren.business.result.ReinforcementStress;
import evrilio.talren.business.result.ReinforcementStressBuilder;
import evrilio.talren.business.result.SeismicCombination;
import evrilio.talren.business.result.Slice;
import evrilio.talren.business.result.SliceBuilder;
import evrilio.talren.business.result.SlicedFailureSurface;
import evrilio.talren.business.result.StabilityResultFileExtension;
import evrilio.talren.business.result.StressDirection;
import evrilio.talren.business.result.WallLoadTorsor;
import evrilio.talren.business.result.WallLoadTorsorBuilder;
import evrilio.talren.business.result.XQValue;
import evrilio.talren.business.result.XQValueBuilder;

/**
 * Holds only the project it fills and the calculation context. The context decides whether the
 * earth-pressure subcalculation layout is read. The same instance can decode several streams;
 * apart from the legs, decode clears nothing before it adds results.
 */
public class ResultDecoder {

	/**
	 * Provides the stages, situations, compiled reinforcements, compiled loads and soil layers
	 * that the integer indices and serials in the stream refer to.
	 */
	private final Project project;
	/**
	 * When this context reports an earth-pressure subcalculation, the wall branch is never taken,
	 * the surface search data is not read, and only legs are decoded for each situation.
	 */
	private final CalculationContext calculationContext;
	public static final boolean VERBOSE = false;

	/**
	 * Uses a newly created CalculationContext, so the branches chosen depend on that class's
	 * default settings.
	 */
	public ResultDecoder(final Project project) {
		this(project, new CalculationContext());
	}

	/**
	 * Only stores the references; nothing is read until decode is called.
	 */
	public ResultDecoder(final Project project, final CalculationContext calculationContext) {
		super();
		this.project = project;
		this.calculationContext = calculationContext;
	}

	/**
	 * The reader must be positioned at the start of a result block written with protocoleVersion.
	 * decodingType chooses whether all surfaces or only the critical one are built, and whether a
	 * slice file is written. An IOException from the reader or the slice file stops decoding, and
	 * any situations already decoded keep their results.
	 */
	public void decode(final BinaryReader reader, final int protocoleVersion, final DecodingType decodingType, final Whiteboard whiteboard) throws IOException {
		// Integer indices read from the stream are passed straight to these sequences, so the
		// stream must have been produced from this same compiled project.
		final Sequence<CompiledReinforcement> reinforcements = this.project.getCompiledReinforcements();
		final Sequence<CompiledLoad> loads = this.project.getCompiledLoads();
		final Sequence<SoilLayer> soilLayers = this.project.getSoilLayers();
		// With a count of zero, the loop body never runs and only the trailing execution time, if
		// any, is read.
		final int situationCount = reader.readInt();
		for (int i = 0; i < situationCount; i++) {
			final int serial = reader.readInt();
			// Searches the situations of every stage for the serial; findAny returns one match
			// when serials repeat and null when none match.
			final Situation situation = this.project.getStages().stream().flatMap(aStage -> aStage.getSituations().stream())
					.filter(aSituation -> aSituation.getSerial() == serial).findAny().orElse(null);
			final DataOutputStream sliceFileStream;
			// One slice file per situation, named from the temporary directory path, the situation
			// serial and the slice extension. Any existing file is deleted first, and the stream
			// is opened before any of the situation's values are read.
			if (decodingType.mustWriteSliceFile()) {
				final File sliceFile = new File(AbstractResultManager.TMP_DIRECTORY_PATH + File.separator + situation.getSerial()
						+ StabilityResultFileExtension.SLICE.getStringExtension());
				if (sliceFile.exists()) {
					sliceFile.delete();
				}
				sliceFileStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(sliceFile)));
			} else {
				sliceFileStream = null;
			}

			// The last calculation time is part of the stream only from protocol 4 onward.
			if (protocoleVersion >= 4) {
				final int calculationTime = reader.readInt();
				situation.getStabilityResultManager().setLastCalculationTime(calculationTime);
			}
			final WallStabilityCalculationType wallStabilityCalculationType;
			// A situation's own wall calculation type is used only outside a subcalculation and
			// when the project runs a wall calculation. Every other case is treated as global
			// external, which later selects the failure-surface branch.
			if (!this.calculationContext.isEarthPressureSubcalculation()
					&& this.project.getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION) {
				wallStabilityCalculationType = situation.getWallStabilityCalculationType();
			} else {
				wallStabilityCalculationType = WallStabilityCalculationType.GLOBAL_EXTERNAL_CALCULATION;
			}
			// With integer versions, both clauses hold only when the version is at least 16 and
			// the wall type is not global external. For example, version 15 always goes to the
			// else branch, version 16 with a global external type also goes to the else branch,
			// and version 17 with any other type takes the wall branch.
			if (protocoleVersion > 15 && (protocoleVersion < 16 || wallStabilityCalculationType != WallStabilityCalculationType.GLOBAL_EXTERNAL_CALCULATION)) {
				// Each force group is read in the same order: the Vk double, the Hk double, then
				// the x and y of its application point. The groups come as wm, ws, wsa, pw, pwa,
				// pa, pb and pwbase.
				final double wmVk = reader.readDouble();
				situation.getStabilityResultManager().setWmVk(wmVk);
				final double wmHk = reader.readDouble();
				situation.getStabilityResultManager().setWmHk(wmHk);
				final double wmX = reader.readDouble();
				final double wmY = reader.readDouble();
				situation.getStabilityResultManager().setWmApplicationPoint(new ImmutablePoint(wmX, wmY));
				final double wsVk = reader.readDouble();
				situation.getStabilityResultManager().setWsVk(wsVk);
				final double wsHk = reader.readDouble();
				situation.getStabilityResultManager().setWsHk(wsHk);
				final double wsX = reader.readDouble();
				final double wsY = reader.readDouble();
				situation.getStabilityResultManager().setWsApplicationPoint(new ImmutablePoint(wsX, wsY));
				final double wsaVk = reader.readDouble();
				situation.getStabilityResultManager().setWsaVk(wsaVk);
				final double wsaHk = reader.readDouble();
				situation.getStabilityResultManager().setWsaHk(wsaHk);
				final double wsaX = reader.readDouble();
				final double wsaY = reader.readDouble();
				situation.getStabilityResultManager().setWsaApplicationPoint(new ImmutablePoint(wsaX, wsaY));
				final double pwVk = reader.readDouble();
				situation.getStabilityResultManager().setPwVk(pwVk);
				final double pwHk = reader.readDouble();
				situation.getStabilityResultManager().setPwHk(pwHk);
				final double pwX = reader.readDouble();
				final double pwY = reader.readDouble();
				situation.getStabilityResultManager().setPwApplicationPoint(new ImmutablePoint(pwX, pwY));
				// In the wall branch this applies only at version 16. Four extra doubles follow
				// the pw group and are read only to keep the following fields aligned.
				if (protocoleVersion <= 16) {
					// Quatre valeurs obsolètes, ignorées
					reader.readDouble();
					reader.readDouble();
					reader.readDouble();
					reader.readDouble();
				}
				final double pwaVk = reader.readDouble();
				situation.getStabilityResultManager().setPwaVk(pwaVk);
				final double pwaHk = reader.readDouble();
				situation.getStabilityResultManager().setPwaHk(pwaHk);
				final double pwaX = reader.readDouble();
				final double pwaY = reader.readDouble();
				situation.getStabilityResultManager().setPwaApplicationPoint(new ImmutablePoint(pwaX, pwaY));
				// The same four-double padding appears after the pwa group at version 16.
				if (protocoleVersion <= 16) {
					// Quatre valeurs obsolètes, ignorées
					reader.readDouble();
					reader.readDouble();
					reader.readDouble();
					reader.readDouble();
				}
				final double paVk = reader.readDouble();
				situation.getStabilityResultManager().setPaVk(paVk);
				final double paHk = reader.readDouble();
				situation.getStabilityResultManager().setPaHk(paHk);
				final double paX = reader.readDouble();
				final double paY = reader.readDouble();
				situation.getStabilityResultManager().setPaApplicationPoint(new ImmutablePoint(paX, paY));
				final double pbVk = reader.readDouble();
				situation.getStabilityResultManager().setPbVk(pbVk);
				final double pbHk = reader.readDouble();
				situation.getStabilityResultManager().setPbHk(pbHk);
				final double pbX = reader.readDouble();
				final double pbY = reader.readDouble();
				situation.getStabilityResultManager().setPbApplicationPoint(new ImmutablePoint(pbX, pbY));
				final double pwbaseVk = reader.readDouble();
				situation.getStabilityResultManager().setPwbaseVk(pwbaseVk);
				final double pwbaseHk = reader.readDouble();
				situation.getStabilityResultManager().setPwbaseHk(pwbaseHk);
				final double pwbaseX = reader.readDouble();
				final double pwbaseY = reader.readDouble();
				situation.getStabilityResultManager().setPwbaseApplicationPoint(new ImmutablePoint(pwbaseX, pwbaseY));
				// Near torsors and far torsors each come as a count followed by that many records.
				// Each record is one int and five doubles, parsed by readWallLoadTorsor.
				final int nearWallLoadTorsorCount = reader.readInt();
				for (int j = 0; j < nearWallLoadTorsorCount; j++) {
					situation.getStabilityResultManager().addNearLoadTorsor(readWallLoadTorsor(reader, situation, loads));
				}
				final int farWallLoadTorsorCount = reader.readInt();
				for (int j = 0; j < farWallLoadTorsorCount; j++) {
					situation.getStabilityResultManager().addFarLoadTorsor(readWallLoadTorsor(reader, situation, loads));
				}
				// Each combination result has a variable length that depends on the situation's
				// subsoil settings and the combination's limit state; see readCombinationResult.
				final int combinationResultCount = reader.readInt();
				for (int j = 0; j < combinationResultCount; j++) {
					situation.getStabilityResultManager().addCombinationResult(readCombinationResult(reader, situation, protocoleVersion));
				}
				// In this branch nothing is written to the slice file, so it is closed empty.
				if (decodingType.mustWriteSliceFile()) {
					sliceFileStream.close();
				}
			} else {
				// The seismic combination index is an ordinal of SeismicCombination, so the enum
				// order must match the producer. It is read for versions 1 to 12, and from 13 only
				// when the parametrical analysis is not earth pressure.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion >= 1 && protocoleVersion <= 12
						// Pour le protocole 13
						|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)) {
					final int seismicCombinationIndex = reader.readInt();
					situation.getStabilityResultManager().setSelectedSeismicCombination(SeismicCombination.values()[seismicCombinationIndex]);
				} else if (!this.calculationContext.isEarthPressureSubcalculation()
						&& situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE) {
					situation.getStabilityResultManager()
							.setSelectedSeismicCombination(SeismicCombination.NO_SEISMIC_CHARACTERISTICS_DEFINED_OR_MANUAL_COMBINATION);
				}
				// Remains -1 when not read. No surface then matches it, so surfaces are built only
				// in all-surfaces mode.
				int criticalSurfaceNumber = -1;

				// The critical number is zero-based, but built surfaces are stored with their
				// number plus one. The lookup at the end of the branch therefore compares against
				// criticalSurfaceNumber + 1.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion <= 12
				// Pour le protocole 13
				|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)) {
					criticalSurfaceNumber = reader.readInt(); // Numérotés
																// à
																// partir de
																// 0 !...
				}

				// The XF status is read for versions 6 to 12, or for 13 and above outside
				// earth-pressure analysis, and only for a yield-design method with an automatic XF
				// search. A double follows only when the status ordinal says an XF value comes
				// with it.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion >= 6 && protocoleVersion <= 12
						// Pour le protocole 13
						|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)
						&& situation.getCalculationMethod().isYieldDesign() && situation.getXFSearchType().isAutomatic()) {
					final int xfSearchStatus = reader.readInt();
					situation.getStabilityResultManager().setXFSearchStatus(XFSearchStatus.values()[xfSearchStatus]);
					if (XFSearchStatus.values()[xfSearchStatus].isFollowedByXFValue()) {
						final double xf = reader.readDouble();
						situation.setXFFromCalculation(xf);
					}
				}

				// XQ values are read for versions 7 to 12, or for 13 and above outside
				// earth-pressure analysis. They replace the situation's XQ list as a whole.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion >= 7 && protocoleVersion <= 12
						// Pour le protocole 13
						|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)) {
					final int xqValueCount = reader.readInt();
					// The list is sized to the stream count, but entries whose XQ is -1 are
					// dropped. For example, a count of 3 with XQ values 2, -1 and 1 stores two
					// values.
					final List2<XQValue> xqValues = new SmartList<>(xqValueCount);
					for (int k = 0; k < xqValueCount; k++) {
						final XQValueBuilder xqValueBuilder = XQValueBuilder.builder();
						final int loadIndex = reader.readInt();
						// A load index of -1 leaves the load unset on the builder. The XQ double
						// is still read after it.
						if (loadIndex > -1) {
							xqValueBuilder.setLoad(loads.get(loadIndex));
						}
						final double xq = reader.readDouble();
						if (xq != -1.d) {
							// Les XQ sont forcément positifs (minimum 1),
							// si
							// le résultat est -1, c'est qu'on a demandé le
							// calcul
							// d'un XQ, mais qu'il n'y a pas de charge, le
							// XQ n'a donc pas lieu d'être, on ne l'ajoute
							// pas
							// au modèle.
							xqValueBuilder.setXQ(xq);
							xqValues.add(xqValueBuilder.buildXQValue());
						}
					}
					situation.getStabilityResultManager().setXQValues(xqValues);
				}

				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion >= 6 && protocoleVersion <= 12
						// Pour le protocole 13
						|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)) {
					// Each XT block is a reinforcement index and a status ordinal, plus a head
					// stress double when the status calls for one. Both values are stored against
					// the reinforcement's signature, not its index.
					final int xtBlockCount = reader.readInt();
					for (int j = 0; j < xtBlockCount; j++) {
						final int nailIndex = reader.readInt();
						final int xtProcessStatus = reader.readInt();
						situation.getStabilityResultManager().setXTProcessStatusForNail(reinforcements.get(nailIndex).getSignature(),
								XTProcessStatus.values()[xtProcessStatus]);
						if (XTProcessStatus.values()[xtProcessStatus].isFollowedByNailHeadStressValue()) {
							final double nailHeadStressValue = reader.readDouble();
							situation.getStabilityResultManager().setNailHeadStressValueForNail(reinforcements.get(nailIndex).getSignature(),
									nailHeadStressValue);
						}
					}
				}

				// The XA status and value are read for versions 11 to 12, or for 13 and above
				// outside earth-pressure analysis, and only when seismic characteristics are
				// defined and the destabilizing acceleration is searched automatically.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion >= 11 && protocoleVersion <= 12
						// Pour le protocole 13
						|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)
						&& situation.isSeismicCharacteristicsDefined() && situation.isAutomaticSearchOfDestabilizingAcceleration()) {
					final int xaSearchStatus = reader.readInt();
					situation.getStabilityResultManager().setXASearchStatus(XASearchStatus.values()[xaSearchStatus]);
					final double xa = reader.readDouble();
					situation.getStabilityResultManager().setXA(xa);
				}

				// On lit toutes les lignes de rupture calculées

				int surfaceCount = 0;
				// In a subcalculation or an earth-pressure analysis the count stays 0, so the
				// surface loop is skipped entirely.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion <= 12
				// Pour le protocole 13
				|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)) {
					surfaceCount = reader.readInt();
				}
				// Slice file layout: this surface count, then for each sliced surface its number
				// and slice count, followed by the values of each slice in the same order they are
				// read below.
				if (decodingType.mustWriteSliceFile()) {
					sliceFileStream.writeInt(surfaceCount);
				}
				for (int j = 0; j < surfaceCount; j++) {
					final int surfaceNumber;
					// Before protocol 2, surface numbers are not stored and the loop index takes
					// their place.
					if (protocoleVersion >= 2) {
						surfaceNumber = reader.readInt();
					} else {
						surfaceNumber = j;
					}
					final FailureSurfaceBuilder failureSurfaceBuilder;
					// The builder exists only for surfaces being built, and every setter below is
					// guarded by the same test. A new field must always be read and then set only
					// under this guard, or the stream will drift out of alignment.
					if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
						failureSurfaceBuilder = FailureSurfaceBuilder.builder();
						failureSurfaceBuilder.setSurfaceNumber(surfaceNumber + 1);
					} else {
						failureSurfaceBuilder = null;
					}

					// Le nombre de segments d'un cercle
					if (protocoleVersion <= 13) {
						reader.readInt();
					}
					reader.readInt(); // Le nombre d'arcs de cercle
					// Le nombre de segments d'un arc
					if (protocoleVersion <= 13) {
						reader.readInt(); // Cet elt a été viré pour le protocole
											// 14.
					}

					// The geometry depends on the method. Circular slice surfaces carry a center
					// and a radius, yield-design surfaces carry a pole and a center angle, and
					// polygonal slice surfaces carry neither here.
					if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular()) {
						final double xCenter = reader.readDouble();
						final double yCenter = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setCenter(new ImmutablePoint(xCenter, yCenter));
						}
						final double radius = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setRadius(radius);
						}
					} else if (situation.getCalculationMethod().isYieldDesign()) {
						final double xPole = reader.readDouble();
						final double yPole = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setPole(new ImmutablePoint(xPole, yPole));
						}
						final double centerAngle = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setCenterAngle(centerAngle);
						}
					}

					// Before protocol 10 no flag is stored and every surface counts as non-skin. A
					// skin surface omits the moment and F values, the error code, lambda and mu,
					// reinforcement stresses and slices.
					boolean skinSurface = false;
					if (protocoleVersion >= 10) {
						// Pour le protocole 10
						skinSurface = reader.readInt() != 0;
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setSkinSurface(skinSurface);
						}
					}
					if (!skinSurface) {
						// The driving moment is present only for yield-design or circular
						// surfaces. The three F values always follow on a non-skin surface.
						if (situation.getCalculationMethod().isYieldDesign() || situation.getFailureSurfaceType().isCircular()) {
							final double drivingMoment = reader.readDouble();
							if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
								failureSurfaceBuilder.setDrivingMoment(drivingMoment);
							}
						}
						final double soilF = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setSoilF(soilF);
						}
						final double loadF = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setLoadF(loadF);
						}
						final double totalF = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setTotalF(totalF);
						}
					}
					// Only protocols 4 and 5 store this extra double, which is read and dropped.
					if (protocoleVersion >= 4 && protocoleVersion <= 5) {
						reader.readDouble();
						// Dans les protocoles 4 et 5 seulement, on avait
						// le
						// isCritical écrit ici !...
					}
					// The accuracy on radius is stored from protocol 5, for yield-design methods
					// only.
					if (protocoleVersion >= 5 && situation.getCalculationMethod().isYieldDesign()) {
						final double accuracyOnRadius = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setAccuracyOnRadius(accuracyOnRadius);
						}
					}
					if (!skinSurface) {
						final int fError = reader.readInt();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							// A code of 0 means no error. Any other value is the ordinal plus one,
							// so a code of 3 maps to FError.values()[2].
							failureSurfaceBuilder.setFError(fError == 0 ? null : FError.values()[fError - 1]);
						}
					}

					// Protocols 3 to 6 store XQ pairs per surface, each an int and a double. They
					// are read here only to be skipped.
					if (protocoleVersion >= 3 && protocoleVersion <= 6) {
						// Les XQValues des protocoles 3 à 6 sont ignorées
						final int xqValueCount = reader.readInt();
						for (int k = 0; k < xqValueCount; k++) {
							reader.readInt();
							// Le load.getIndex(), peut
							// être -1
							// pour une charge virtuelle.
							reader.readDouble(); // Le XQ associé, à savoir
													// un
													// entier,
							// au minimum 1.
						}
					}

					// Le point pour la construction du cercle...
					final double xInputPoint = reader.readDouble();
					final double yInputPoint = reader.readDouble();
					// Construction points consist of an input point, a counted list of
					// intermediate points, and an output point. The count is always read, and the
					// pairs are either collected or skipped.
					if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
						failureSurfaceBuilder.setInputConstructionPoint(new ImmutablePoint(xInputPoint, yInputPoint));
					}

					final int intermediatePointCount = reader.readInt();

					if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
						final List2<ImmutablePoint> intermediatePoints = new SmartList<>(intermediatePointCount);
						for (int k = 0; k < intermediatePointCount; k++) {
							final double x = reader.readDouble();
							final double y = reader.readDouble();
							intermediatePoints.add(new ImmutablePoint(x, y));
						}
						failureSurfaceBuilder.setConstructionPoints(intermediatePoints);
					} else {
						for (int k = 0; k < intermediatePointCount; k++) {
							reader.readDouble();
							reader.readDouble();
						}
					}
					// Le point pour la construction du cercle...
					final double xOutputPoint = reader.readDouble();
					final double yOutputPoint = reader.readDouble();
					if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
						failureSurfaceBuilder.setOutputConstructionPoint(new ImmutablePoint(xOutputPoint, yOutputPoint));
					}

					// Lambda and mu are stored from protocol 10, for non-skin surfaces solved with
					// the perturbations method.
					if (protocoleVersion >= 10 && !skinSurface && situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS) {
						// Pour la méthode des perturbations
						final double lambda = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setLambda(lambda);
						}
						final double mu = reader.readDouble();
						if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
							failureSurfaceBuilder.setMu(mu);
						}
					}

					// Le nombre de tirants ancrages ou butons...
					List2<ReinforcementStress<?>> reinforcementStresses = null;
					// In only-critical mode the list starts with capacity 1, otherwise with the
					// stream count. A list is created for every non-skin surface, but it is filled
					// only for surfaces being built.
					if (!skinSurface) {
						final int stressCount = reader.readInt();
						reinforcementStresses = new SmartList<>(decodingType.isOnlyCriticalSurface() ? 1 : stressCount);
						for (int k = 0; k < stressCount; k++) {
							final ReinforcementStressBuilder reinforcementStressBuilder;
							if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
								reinforcementStressBuilder = ReinforcementStressBuilder.builder();
							} else {
								reinforcementStressBuilder = null;
							}

							// The type code selects both the layout and the builder. Code 0 builds
							// a nail stress, 1 an anchor, 2 a strip, and any other value a strut.
							final int reinforcementType = reader.readInt(); // Qu'il convient d'interpréter
							final int reinforcementIndex = reader.readInt();
							if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
								reinforcementStressBuilder.setReinforcement(reinforcements.get(reinforcementIndex));
							}
							// Per-type layout: lu for types below 3; tr for all types; a direction
							// ordinal for type 0 from protocol 14; a tensile code for types below
							// 3; a second tensile code for even types; tc and two shear codes for
							// type 0 only. For example, type 1 reads lu, tr and one int; type 3
							// reads tr only; type 4 reads tr and one int.
							if (reinforcementType < 3) {
								// Cet élément n'est pas enregistré pour les
								// barrettes et les files de micro-pieux
								double lu = reader.readDouble();
								// A NaN lu is stored as -1, so later readers see a number rather
								// than NaN.
								if (Double.isNaN(lu)) {
									// Lu non défini
									lu = -1;
								}
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setLu(lu);
								}
							}
							final double tr = reader.readDouble();
							if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
								reinforcementStressBuilder.setTr(tr);
							}
							if (protocoleVersion >= 14 && reinforcementType == 0) {
								// The direction is an ordinal of StressDirection.
								final StressDirection stressDirection = StressDirection.values()[reader.readInt()];
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setStressDirection(stressDirection);
								}
							}
							if (reinforcementType < 3) {
								// Cet élément n'est pas enregistré pour les
								// barrettes et les files de micro-pieux
								final int iTensileProperty = reader.readInt();
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setITensileProperty(ITensileProperty.getITensilePropertyFromCode(iTensileProperty));
								}
							}
							if (reinforcementType % 2 == 0) {
								// Cet élément n'est enregistré que pour les
								// types pairs
								final int ipTensileProperty = reader.readInt();
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setIPTensileProperty(IPTensileProperty.getIPTensilePropertyFromCode(ipTensileProperty));
								}
							}
							if (reinforcementType == 0) {
								// Cet élément n'est pas enregistré pour
								// autres
								// que les pieux
								final double tc = reader.readDouble();
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setTc(tc);
								}
								final int iShearProperty = reader.readInt();
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setIShearProperty(IShearProperty.getIShearPropertyFromCode(iShearProperty));
								}
								final int ipShearProperty = reader.readInt();
								if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
									reinforcementStressBuilder.setIPShearProperty(IPShearProperty.getIPShearPropertyFromCode(ipShearProperty));
								}
							}
							if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
								if (reinforcementType == 0) {
									reinforcementStresses.add(reinforcementStressBuilder.buildNailStress());
								} else if (reinforcementType == 1) {
									reinforcementStresses.add(reinforcementStressBuilder.buildAnchorStress());
								} else if (reinforcementType == 2) {
									reinforcementStresses.add(reinforcementStressBuilder.buildStripStress());
								} else {
									reinforcementStresses.add(reinforcementStressBuilder.buildStrutStress());
								}
							}
						}
					}
					final List2<Slice> slices;
					// Slices are stored from protocol 12 for non-skin slice-method surfaces. Slice
					// objects are built only for the critical surface, even in all-surfaces mode,
					// while the slice file receives every sliced surface.
					if (protocoleVersion >= 12 && situation.getCalculationMethod().isSliceMethod() && !skinSurface) {
						final int sliceCount = reader.readInt();
						final boolean constructSlice = surfaceNumber == criticalSurfaceNumber;
						if (constructSlice) {
							slices = new SmartList<>(sliceCount);
						} else {
							slices = null;
						}
						if (decodingType.mustWriteSliceFile()) {
							sliceFileStream.writeInt(surfaceNumber);
							sliceFileStream.writeInt(sliceCount);
						}
						for (int k = 0; k < sliceCount; k++) {
							// Si on ne va pas construire cette tranche, pas la
							// peine de construire un objet...
							final SliceBuilder sliceBuilder;
							if (constructSlice) {
								sliceBuilder = SliceBuilder.builder();
							} else {
								sliceBuilder = null;
							}
							// Each slice holds eleven doubles and one int, in this order: width,
							// abscissa, ordinate, angle, weight, gravity level, soil layer index,
							// pore pressure, external water pressure, stress addition, total
							// stress, and shear stress.
							final double width = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setWidth(width);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(width);
							}
							// The abscissa is copied to the file right away but goes to the
							// builder only once the ordinate is known, as the base point.
							final double abscissa = reader.readDouble();
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(abscissa);
							}
							final double ordinate = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setBasePoint(new ImmutablePoint(abscissa, ordinate));
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(ordinate);
							}
							final double angle = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setBaseAngle(angle);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(angle);
							}
							final double weight = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setWeight(weight);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(weight);
							}
							final double gravity = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setGravityCenterLevel(gravity);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(gravity);
							}
							final int soilLayer = reader.readInt();
							if (constructSlice) {
								// The layer is looked up through the project by the raw index. The
								// legs below use the soil-layer sequence directly instead.
								sliceBuilder.setBaseSoilLayer(this.project.getSoilLayer(soilLayer));
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeInt(soilLayer);
							}
							final double pressure = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setBasePorePressure(pressure);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(pressure);
							}
							final double externalWaterPressure = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setBaseExternalWaterPressure(externalWaterPressure);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(externalWaterPressure);
							}
							final double constraintAddition = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setRds(constraintAddition);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(constraintAddition);
							}
							final double totalConstraint = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setBaseTotalStress(totalConstraint);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(totalConstraint);
							}
							final double totalShear = reader.readDouble();
							if (constructSlice) {
								sliceBuilder.setBaseShearStress(totalShear);
							}
							if (decodingType.mustWriteSliceFile()) {
								sliceFileStream.writeDouble(totalShear);
							}
							if (constructSlice) {
								slices.add(sliceBuilder.build());
							}
						}
					} else {
						slices = null;
					}
					// A circle is built for circular slice methods, a polyline for polygonal slice
					// methods, and a spiral for yield design. Any other combination leaves the
					// surface null, so it is not stored.
					if (decodingType.isAllSurfaces() || surfaceNumber == criticalSurfaceNumber) {
						failureSurfaceBuilder.setStabilityResultManager(situation.getStabilityResultManager());
						FailureSurface surface = null;
						if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular()) {
							surface = failureSurfaceBuilder.buildCircle();
						} else if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isPolygonal()) {
							surface = failureSurfaceBuilder.buildPolyline();
						} else if (situation.getCalculationMethod().isYieldDesign()) {
							surface = failureSurfaceBuilder.buildSpiral();
						}
						if (surface != null) {
							// Skin surfaces get empty stress and slice lists, whatever was decoded
							// for them.
							if (skinSurface) {
								// Dans le cas d'une surface de peau, on
								// laisse
								// les efforts dans les renforcements et
								// les tranches vides.
								surface.setReinforcementStresses(new SmartList<>(0));
								if (surface instanceof SlicedFailureSurface) {
									((SlicedFailureSurface) surface).setSlices(new SmartList<>(0));
								}
							} else {
								surface.setReinforcementStresses(reinforcementStresses);
								// Slices are null for every surface other than the critical one,
								// so those surfaces are left without slices set here.
								if (surface instanceof SlicedFailureSurface && slices != null) {
									((SlicedFailureSurface) surface).setSlices(slices);
								}
							}
							situation.getStabilityResultManager().addFailureSurface(surface);
						}
					}

				}

				// Legs are read in a subcalculation, or from protocol 13 for an earth-pressure
				// analysis. The existing legs are cleared first, so decoding again replaces them
				// instead of adding to them.
				if (this.calculationContext.isEarthPressureSubcalculation() || (protocoleVersion >= 13
						&& situation.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE)) {
					situation.getStabilityResultManager().clearLegs();
					final int legCount = reader.readInt();
					for (int j = 0; j < legCount; j++) {
						final LegBuilder legBuilder = LegBuilder.builder();
						legBuilder.setStabilityResultManager(situation.getStabilityResultManager());
						final double xTop = reader.readDouble();
						final double yTop = reader.readDouble();
						legBuilder.setTopPoint(new ImmutablePoint(xTop, yTop));
						// Before protocol 19 the soil pressures and inclination are first
						// collected in these locals and then split into horizontal and vertical
						// components further down. They stay 0 for any value not read.
						double rawTopSoilPressure = 0.d;
						double smoothedTopSoilPressure = 0.d;
						double rawBottomSoilPressure = 0.d;
						double smoothedBottomSoilPressure = 0.d;
						double soilInclination = 0.d;
						// From protocol 19 the horizontal and vertical soil components are stored
						// directly. The smoothed pair appears only when the situation's diagram is
						// smoothed, and a horizontal water pressure follows.
						if (protocoleVersion >= 19) {
							// Protocole 19 : composantes horizontale et
							// verticale enregistrées séparément.
							final double topRawSoilHorizontalPressure = reader.readDouble();
							legBuilder.setTopRawSoilHorizontalPressure(topRawSoilHorizontalPressure);
							final double topRawSoilVerticalPressure = reader.readDouble();
							legBuilder.setTopRawSoilVerticalPressure(topRawSoilVerticalPressure);
							if (situation.isDiagramSmoothed()) {
								final double topSmoothedSoilHorizontalPressure = reader.readDouble();
								legBuilder.setTopSmoothedSoilHorizontalPressure(topSmoothedSoilHorizontalPressure);
								final double topSmoothedSoilVerticalPressure = reader.readDouble();
								legBuilder.setTopSmoothedSoilVerticalPressure(topSmoothedSoilVerticalPressure);
							}
							final double topWaterHorizontalPressure = reader.readDouble();
							legBuilder.setTopWaterHorizontalPressure(topWaterHorizontalPressure);
						} else {
							// Protocol 18 stores soil pressure, an optional smoothed soil pressure
							// and water pressure before the total pressures. Below 18 only the
							// totals exist, so they are used as the soil pressures and water is
							// set to 0. For example, at version 17 the raw total becomes the raw
							// top soil pressure.
							if (protocoleVersion == 18) {
								// Protocole 18
								rawTopSoilPressure = reader.readDouble();
								if (situation.isDiagramSmoothed()) {
									smoothedTopSoilPressure = reader.readDouble();
								}
								final double topWaterPressure = reader.readDouble();
								legBuilder.setTopWaterHorizontalPressure(topWaterPressure);
							}
							final double rawTopTotalPressure = reader.readDouble();
							if (protocoleVersion < 18) {
								rawTopSoilPressure = rawTopTotalPressure;
							}
							if (situation.isDiagramSmoothed()) {
								final double smoothedTopTotalPressure = reader.readDouble();
								if (protocoleVersion < 18) {
									smoothedTopSoilPressure = smoothedTopTotalPressure;
								}
							}
							if (protocoleVersion < 18) {
								legBuilder.setTopWaterHorizontalPressure(0.d);
							}
						}
						final double xBottom = reader.readDouble();
						final double yBottom = reader.readDouble();
						legBuilder.setBottomPoint(new ImmutablePoint(xBottom, yBottom));
						if (protocoleVersion >= 19) {
							// Protocole 19 : composantes horizontale et
							// verticale enregistrées séparément.
							final double bottomRawSoilHorizontalPressure = reader.readDouble();
							legBuilder.setBottomRawSoilHorizontalPressure(bottomRawSoilHorizontalPressure);
							final double bottomRawSoilVerticalPressure = reader.readDouble();
							legBuilder.setBottomRawSoilVerticalPressure(bottomRawSoilVerticalPressure);
							if (situation.isDiagramSmoothed()) {
								final double bottomSmoothedSoilHorizontalPressure = reader.readDouble();
								legBuilder.setBottomSmoothedSoilHorizontalPressure(bottomSmoothedSoilHorizontalPressure);
								final double bottomSmoothedSoilVerticalPressure = reader.readDouble();
								legBuilder.setBottomSmoothedSoilVerticalPressure(bottomSmoothedSoilVerticalPressure);
							}
							final double bottomWaterHorizontalPressure = reader.readDouble();
							legBuilder.setBottomWaterHorizontalPressure(bottomWaterHorizontalPressure);
						} else {
							// The bottom values follow the same version rules as the top values.
							if (protocoleVersion == 18) {
								// Protocole 18
								rawBottomSoilPressure = reader.readDouble();
								if (situation.isDiagramSmoothed()) {
									smoothedBottomSoilPressure = reader.readDouble();
								}
								final double bottomWaterPressure = reader.readDouble();
								legBuilder.setBottomWaterHorizontalPressure(bottomWaterPressure);
							}
							final double rawBottomTotalPressure = reader.readDouble();
							if (protocoleVersion < 18) {
								rawBottomSoilPressure = rawBottomTotalPressure;
							}
							if (situation.isDiagramSmoothed()) {
								final double smoothedBottomTotalPressure = reader.readDouble();
								if (protocoleVersion < 18) {
									smoothedBottomSoilPressure = smoothedBottomTotalPressure;
								}
							}
							if (protocoleVersion < 18) {
								legBuilder.setBottomWaterHorizontalPressure(0.d);
							}
							// Protocol 18 stores the soil inclination before the total
							// inclination, which is then read and ignored. Below 18 the total
							// inclination serves as the soil inclination.
							if (protocoleVersion == 18) {
								// Protocole 18
								soilInclination = reader.readDouble();
							}
							final double totalInclination = reader.readDouble();
							if (protocoleVersion < 18) {
								soilInclination = totalInclination;
							}
						}
						// The inclination is in degrees and is converted to radians. The
						// horizontal part is the pressure times its cosine and the vertical part
						// the pressure times its sine, so 30 degrees and a pressure of 10 give
						// about 8.66 and 5.
						if (protocoleVersion < 19) {
							// Avant le protocole 19, seul l'angle
							// soilInclination est enregistré : on décompose
							// ici les pressions en composantes horizontale et
							// verticale.
							legBuilder.setTopRawSoilHorizontalPressure(Math.cos(soilInclination * Math.PI / 180.d) * rawTopSoilPressure);
							legBuilder.setTopRawSoilVerticalPressure(Math.sin(soilInclination * Math.PI / 180.d) * rawTopSoilPressure);
							if (situation.isDiagramSmoothed()) {
								legBuilder.setTopSmoothedSoilHorizontalPressure(Math.cos(soilInclination * Math.PI / 180.d) * smoothedTopSoilPressure);
								legBuilder.setTopSmoothedSoilVerticalPressure(Math.sin(soilInclination * Math.PI / 180.d) * smoothedTopSoilPressure);
							}
							legBuilder.setBottomRawSoilHorizontalPressure(Math.cos(soilInclination * Math.PI / 180.d) * rawBottomSoilPressure);
							legBuilder.setBottomRawSoilVerticalPressure(Math.sin(soilInclination * Math.PI / 180.d) * rawBottomSoilPressure);
							if (situation.isDiagramSmoothed()) {
								legBuilder.setBottomSmoothedSoilHorizontalPressure(Math.cos(soilInclination * Math.PI / 180.d) * smoothedBottomSoilPressure);
								legBuilder.setBottomSmoothedSoilVerticalPressure(Math.sin(soilInclination * Math.PI / 180.d) * smoothedBottomSoilPressure);
							}
						}
						// An index outside the soil-layer sequence leaves the leg without a layer
						// instead of stopping the decode, provided the sequence reports it with
						// IndexOutOfBoundsException.
						final int soilLayerIndex = reader.readInt();
						try {
							legBuilder.setSoilLayer(soilLayers.get(soilLayerIndex));
						} catch (final IndexOutOfBoundsException e) {
							legBuilder.setSoilLayer(null);
						}

						// Each leg carries one spiral, numbered 1. Its fields are always read in
						// the full yield-design order, with no skin flag and no version
						// conditions.
						final FailureSurfaceBuilder failureSurfaceBuilder = FailureSurfaceBuilder.builder();
						failureSurfaceBuilder.setStabilityResultManager(situation.getStabilityResultManager());
						failureSurfaceBuilder.setSurfaceNumber(1); // Il n'y a qu'une ligne de rupture
						final double xPole = reader.readDouble();
						final double yPole = reader.readDouble();
						failureSurfaceBuilder.setPole(new ImmutablePoint(xPole, yPole));
						final double centerAngle = reader.readDouble();
						failureSurfaceBuilder.setCenterAngle(centerAngle);
						final double drivingMoment = reader.readDouble();
						failureSurfaceBuilder.setDrivingMoment(drivingMoment);
						final double soilF = reader.readDouble();
						failureSurfaceBuilder.setSoilF(soilF);
						final double loadF = reader.readDouble();
						failureSurfaceBuilder.setLoadF(loadF);
						final double totalF = reader.readDouble();
						failureSurfaceBuilder.setTotalF(totalF);
						final double accuracyOnRadius = reader.readDouble();
						failureSurfaceBuilder.setAccuracyOnRadius(accuracyOnRadius);
						final int fError = reader.readInt();
						failureSurfaceBuilder.setFError(fError == 0 ? null : FError.values()[fError - 1]);

						// Le point pour la construction de la spirale...
						final double xInputPoint = reader.readDouble();
						final double yInputPoint = reader.readDouble();
						failureSurfaceBuilder.setInputConstructionPoint(new ImmutablePoint(xInputPoint, yInputPoint));

						// Les points intermédiaires de construction de la ligne de
						// rupture
						final int intermediatePointCount = reader.readInt();
						final List2<ImmutablePoint> intermediatePoints = new SmartList<>(intermediatePointCount);
						for (int k = 0; k < intermediatePointCount; k++) {
							final double x = reader.readDouble();
							final double y = reader.readDouble();
							intermediatePoints.add(new ImmutablePoint(x, y));
						}
						failureSurfaceBuilder.setConstructionPoints(intermediatePoints);
						// Le point pour la construction du cercle...
						final double xOutputPoint = reader.readDouble();
						final double yOutputPoint = reader.readDouble();
						failureSurfaceBuilder.setOutputConstructionPoint(new ImmutablePoint(xOutputPoint, yOutputPoint));

						legBuilder.addFailureSpiral(failureSurfaceBuilder.buildSpiral());
						// As the leg's only spiral, index 0 is its critical spiral.
						legBuilder.setCriticalFailureSpiralIndex(0);

						situation.getStabilityResultManager().addLeg(legBuilder.buildLeg());
					}
					// The resultant value, angle and application point follow the legs from
					// protocol 15.
					if (protocoleVersion >= 15) {
						final double resultantValue = reader.readDouble();
						situation.getStabilityResultManager().setResultantValue(resultantValue);
						final double resultantAngle = reader.readDouble();
						situation.getStabilityResultManager().setResultantAngle(resultantAngle);
						final double resultantX = reader.readDouble();
						final double resultantY = reader.readDouble();
						situation.getStabilityResultManager().setResultantPoint(new ImmutablePoint(resultantX, resultantY));

					}

				}
				// The slice file is closed once the situation's surfaces and legs have all been
				// read.
				if (decodingType.mustWriteSliceFile()) {
					sliceFileStream.close();
				}
				// Outside only-critical mode the first stored surface whose number equals the
				// zero-based critical number plus one is chosen, so a critical number of 4 selects
				// the surface stored as 5. With no match, the critical surface is not changed. In
				// only-critical mode the first stored surface is taken. If an exception occurs
				// during the lookup, NULL_FAILURE_SURFACE is set instead.
				if (!this.calculationContext.isEarthPressureSubcalculation() && (protocoleVersion <= 12
				// Pour le protocole 13
				|| protocoleVersion >= 13 && situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)) {
					try {
						if (!decodingType.isOnlyCriticalSurface()) {
							for (int j = 0; j < situation.getStabilityResultManager().getFailureSurfaceCount(); j++) {
								if (situation.getStabilityResultManager().getFailureSurface(j).getSurfaceNumber() == criticalSurfaceNumber + 1) {
									situation.getStabilityResultManager()
											.setCriticalFailureSurface(situation.getStabilityResultManager().getFailureSurface(j));
									break;
								}
							}
						} else {
							situation.getStabilityResultManager().setCriticalFailureSurface(situation.getStabilityResultManager().getFailureSurface(0));
						}
					} catch (final Exception e) {
						situation.getStabilityResultManager().setCriticalFailureSurface(FailureSurfaceBuilder.NULL_FAILURE_SURFACE);
					}
				}
			}

		}

		// The total execution time comes once, after all situations, from protocol 5.
		if (protocoleVersion >= 5) {
			final int totalExecutionTime = reader.readInt();
			this.project.setLastTotalExecutionTime(totalExecutionTime);
		}

	}

	/**
	 * Reads one int and five doubles. The int is matched against the identifiers of the
	 * situation's wall actions, and the action is left null when none matches. Vk, Hk and Mk
	 * follow, then the x and y of the application point. The loads parameter is not read here.
	 */
	private WallLoadTorsor readWallLoadTorsor(final BinaryReader reader, final Situation situation, final Sequence<CompiledLoad> loads) throws IOException {
		final WallLoadTorsorBuilder builder = WallLoadTorsorBuilder.builder();
		final int actionIdentifier = reader.readInt();
		builder.setAction(situation.getWallActions().stream().filter(action -> action.getIdentifier() == actionIdentifier).findAny().orElse(null));

		final double loadVk = reader.readDouble();
		builder.setVk(loadVk);
		final double loadHk = reader.readDouble();
		builder.setHk(loadHk);
		final double loadMk = reader.readDouble();
		builder.setMk(loadMk);
		final double loadX = reader.readDouble();
		final double loadY = reader.readDouble();
		builder.setApplicationPoint(new ImmutablePoint(loadX, loadY));
		return builder.build();
	}

	/**
	 * The layout has a fixed head and tail, with optional blocks chosen by the protocol version,
	 * the subsoil dimensioning method, the interface type and the combination's limit state. Every
	 * condition must match the writer's, or every later value in the stream shifts.
	 */
	private CombinationResult readCombinationResult(final BinaryReader reader, final Situation situation, final int protocoleVersion) throws IOException {
		final CombinationResultBuilder builder = CombinationResultBuilder.builder();

		// The identifier is always read. Only the standard source uses it, searching standard and
		// user combinations together. The safety-factor-set source builds a new combination from
		// the situation, and any other source leaves the combination null.
		final int combinationIdentifier = reader.readInt();
		final ReadOnlyWallCombination combination;
		if (situation.getWallCombinationSource() == CombinationSource.FROM_STANDARD) {
			combination = Stream.concat(situation.getWallCombinations().stream(), situation.getWallUserCombinations().stream())
					.filter(aCombination -> aCombination.getIdentifier() == combinationIdentifier).findAny().orElse(null);
		} else if (situation.getWallCombinationSource() == CombinationSource.BASED_ON_SAFETY_FACTOR_SET) {
			combination = new SafetyFactorSetCombination(situation);
		} else {
			combination = null;
		}
		builder.setCombination(combination);
		// From protocol 17, five doubles come before the common block, ending with xe and ye.
		if (protocoleVersion >= 17) {
			// Protocole 17
			final double vde = reader.readDouble();
			builder.setVde(vde);
			final double hde = reader.readDouble();
			builder.setHde(hde);
			final double mde = reader.readDouble();
			builder.setMde(mde);
			final double xe = reader.readDouble();
			builder.setXe(xe);
			final double ye = reader.readDouble();
			builder.setYe(ye);
		}
		// The common block is fifteen doubles from vd to rvd, then a check int where only 1 means
		// true, then ufLifting.
		final double vd = reader.readDouble();
		builder.setVd(vd);
		final double hd = reader.readDouble();
		builder.setHd(hd);
		final double md = reader.readDouble();
		builder.setMd(md);
		final double x = reader.readDouble();
		builder.setX(x);
		final double y = reader.readDouble();
		builder.setY(y);
		final double a = reader.readDouble();
		builder.setA(a);
		final double q0 = reader.readDouble();
		builder.setQ0(q0);
		final double r0 = reader.readDouble();
		builder.setR0(r0);
		final double b = reader.readDouble();
		builder.setB(b);
		final double eb = reader.readDouble();
		builder.setEb(eb);
		final double aprime = reader.readDouble();
		builder.setAprime(aprime);
		final double gammardv = reader.readDouble();
		builder.setGammardv(gammardv);
		final double rvk = reader.readDouble();
		builder.setRvk(rvk);
		final double gammarv = reader.readDouble();
		builder.setGammarv(gammarv);
		final double rvd = reader.readDouble();
		builder.setRvd(rvd);
		final boolean check = reader.readInt() == 1;
		builder.setCheck(check);
		final double ufLifting = reader.readDouble();
		builder.setUfLifting(ufLifting);

		// The instrumentation condition is tested twice, around the pressiometrical and
		// penetrometrical pairs. A method that is both from instrumentation and pressiometrical
		// therefore reads d, hr, de, ple, kp, idelta, ibeta, bq from protocol 20, and then qnet.
		if (situation.getWallSubsoilDimensioningMethod().isFromInstrumentation()) {
			final double d = reader.readDouble();
			builder.setD(d);
			final double hr = reader.readDouble();
			builder.setHr(hr);
			final double de = reader.readDouble();
			builder.setDe(de);
		}

		if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PRESSIOMETRICAL) {
			final double ple = reader.readDouble();
			builder.setPle(ple);
			final double kp = reader.readDouble();
			builder.setKp(kp);
		}

		if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.PENETROMETRICAL) {
			final double qce = reader.readDouble();
			builder.setQce(qce);
			final double kc = reader.readDouble();
			builder.setKc(kc);
		}

		if (situation.getWallSubsoilDimensioningMethod().isFromInstrumentation()) {
			final double idelta = reader.readDouble();
			builder.setIdelta(idelta);
			final double ibeta = reader.readDouble();
			builder.setIbeta(ibeta);
			if (protocoleVersion >= 20) {
				// Protocole 20
				final double bq = reader.readDouble();
				builder.setBq(bq);
			}
			final double qnet = reader.readDouble();
			builder.setQnet(qnet);
		}

		// The drained method reads fifteen doubles from h to nc, then bq, bc and bgamma from
		// protocol 20, and finally qnet.
		if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_DRAINED_SHEAR_PROPERTIES) {
			final double h = reader.readDouble();
			builder.setH(h);
			final double hb = reader.readDouble();
			builder.setHb(hb);
			final double hl = reader.readDouble();
			builder.setHl(hl);
			final double m = reader.readDouble();
			builder.setM(m);
			final double iq = reader.readDouble();
			builder.setIq(iq);
			final double igamma = reader.readDouble();
			builder.setIgamma(igamma);
			final double ic = reader.readDouble();
			builder.setIc(ic);
			final double sq = reader.readDouble();
			builder.setSq(sq);
			final double sgamma = reader.readDouble();
			builder.setSgamma(sgamma);
			final double sc = reader.readDouble();
			builder.setSc(sc);
			final double gammaprime = reader.readDouble();
			builder.setGammaprime(gammaprime);
			final double cprime = reader.readDouble();
			builder.setCprime(cprime);
			final double nq = reader.readDouble();
			builder.setNq(nq);
			final double ngamma = reader.readDouble();
			builder.setNgamma(ngamma);
			final double nc = reader.readDouble();
			builder.setNc(nc);
			if (protocoleVersion >= 20) {
				final double bq = reader.readDouble();
				builder.setBq(bq);
				final double bc = reader.readDouble();
				builder.setBc(bc);
				final double bgamma = reader.readDouble();
				builder.setBgamma(bgamma);
			}
			final double qnet = reader.readDouble();
			builder.setQnet(qnet);
		}

		// The undrained method reads sc, cu and ic, then bc from protocol 20, and then qnet.
		if (situation.getWallSubsoilDimensioningMethod() == SubsoilDimensioningMethod.FROM_UNDRAINED_SHEAR_PROPERTIES) {
			final double sc = reader.readDouble();
			builder.setSc(sc);
			final double cu = reader.readDouble();
			builder.setCu(cu);
			final double ic = reader.readDouble();
			builder.setIc(ic);
			if (protocoleVersion >= 20) {
				final double bc = reader.readDouble();
				builder.setBc(bc);
			}
			final double qnet = reader.readDouble();
			builder.setQnet(qnet);

		}
		// The tail is always present: elim, an int flag where only 1 means true, and ufReversal.
		final double elim = reader.readDouble();
		builder.setElim(elim);
		final boolean eccentricityLimitationNonReversalCheck = reader.readInt() == 1;
		builder.setEccentricityLimitationNonReversalCheck(eccentricityLimitationNonReversalCheck);
		final double ufReversal = reader.readDouble();
		builder.setUfReversal(ufReversal);

		// Sliding data is stored only for ultimate limit state combinations. Deltaak is read for a
		// rubbing interface, cuk for a sticking one, and neither for other types. Six doubles from
		// gammarh to rpd follow, then a sliding check int where 1 means true, then ufSliding.
		if (combination.getLimitState() == LimitState.ULTIMATE_LIMIT_STATE) {
			if (situation.getWallSubsoilInterfaceType() == SubsoilInterfaceType.RUBBING) {
				final double deltaak = reader.readDouble();
				builder.setDeltaak(deltaak);
			}
			if (situation.getWallSubsoilInterfaceType() == SubsoilInterfaceType.STICKING) {
				final double cuk = reader.readDouble();
				builder.setCuk(cuk);
			}
			final double gammarh = reader.readDouble();
			builder.setGammarh(gammarh);
			final double gammardh = reader.readDouble();
			builder.setGammardh(gammardh);
			final double rhd = reader.readDouble();
			builder.setRhd(rhd);
			final double rpk = reader.readDouble();
			builder.setRpk(rpk);
			final double gammarp = reader.readDouble();
			builder.setGammarp(gammarp);
			final double rpd = reader.readDouble();
			builder.setRpd(rpd);
			final boolean wallBaseSlidingCheck = reader.readInt() == 1;
			builder.setWallBaseSlidingCheck(wallBaseSlidingCheck);
			final double ufSliding = reader.readDouble();
			builder.setUfSliding(ufSliding);
		}
		return builder.build();
	}

}
