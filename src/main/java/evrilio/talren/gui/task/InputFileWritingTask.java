package evrilio.talren.gui.task;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.PathIterator;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;

import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.task.Task;
import evrilio.common.task.Whiteboard;
import evrilio.talren.business.CombinationSource;
import evrilio.talren.business.CompiledDistributedLoad;
import evrilio.talren.business.CompiledLinearLoad;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.CompiledMoment;
import evrilio.talren.business.CompiledNail;
import evrilio.talren.business.CompiledReinforcement;
import evrilio.talren.business.EarthPressureType;
import evrilio.talren.business.PolygonUtils;
import evrilio.talren.business.Project;
import evrilio.talren.business.ReadOnlyEarthPressureRangePoint;
import evrilio.talren.business.ReadOnlyNailSoilInteractionSoilLayerDefinition;
import evrilio.talren.business.ReadOnlyPolygon;
import evrilio.talren.business.ReadOnlyProject;
import evrilio.talren.business.ReadOnlySoilLayer;
import evrilio.talren.business.ReadOnlyStage;
import evrilio.talren.business.ReadOnlyWall;
import evrilio.talren.business.ReadOnlyWallCombination;
import evrilio.talren.business.ReadOnlyWallCombinationActionTerm;
import evrilio.talren.business.SafetyFactorSetCombination;
import evrilio.talren.business.Situation;
import evrilio.talren.business.StabilityCalculationType;
import evrilio.talren.business.Stage;
import evrilio.talren.business.WallAction;
import evrilio.talren.business.WallEarthPressureDiagram;
import evrilio.talren.business.WallStabilityCalculationType;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.result.SeismicCombination;
import evrilio.talren.kernel.WallFlattenedProject;

/**
 * Écrit le fichier d'entrée du noyau de calcul pour une situation, dans le répertoire de travail
 * du projet (&lt;numéro de série&gt;.in). C'est un fichier texte propre au projet : une ligne par
 * mot-clé, valeurs séparées par des espaces, nombres au format Java (NaN possible). Les lignes
 * vides et celles qui commencent par # sont ignorées.
 * <ul>
 * <li>FORMAT 1</li>
 * <li>SERIAL numéro de série de la situation (recopié dans le flux de résultats)</li>
 * <li>METHOD méthode de calcul ; SURFACE type de surface de rupture ; STABILITY type de calcul du
 * projet ; WALLTYPE type de calcul de mur effectif (GLOBAL_EXTERNAL_CALCULATION hors projet mur)</li>
 * <li>LAYOUT analyse de poussée, XF automatique, XA automatique, diagrammes lissés (0 ou 1) : ce qui
 * change la forme du flux</li>
 * <li>ALLSURFACES 1 pour recevoir toutes les surfaces calculées, 0 pour la seule critique</li>
 * <li>SEISMIC rang de la combinaison sismique retenue dans le flux</li>
 * <li>NCMAX nombre maximal de tranches ; GAMMAW poids volumique de l'eau</li>
 * <li>SOIL γ c' φ' mur (0 ou 1) qs : une ligne par couche, dans l'ordre du projet ; pour un projet
 * mur, une couche par mur actif suit (mur = 1) ; qs est le frottement latéral limite sol/clou de la
 * couche dans la phase (0 sans définition)</li>
 * <li>POLYGON couche nombreDeContours, puis pour chaque contour n x1 y1 ... xn yn : polygones actifs</li>
 * <li>WATER n x1 y1 ... : la ligne de nappe</li>
 * <li>LOAD type valeurs : une ligne par charge compilée, dans l'ordre du projet ; type 0 répartie
 * (x1 y1 x2 y2 q1 q2), 1 linéique (x y q), 2 moment (x y m), 3 inactive ou autre</li>
 * <li>REINFORCEMENT x y [xQueue yQueue résistance] : une ligne par renforcement compilé, dans
 * l'ordre du projet ; pour un clou actif dans la phase suivent sa queue et sa résistance à la
 * traction FY·AS (FY en MPa, AS en mm², résistance en kN)</li>
 * <li>GRID x0 y0 nx ny dx dy nr dr : grille manuelle des centres (point de départ, nombres, pas,
 * nombre et pas des incréments de rayon, NaN quand le pas n'est pas saisi)</li>
 * <li>RANGE n x1 y1 ... : points de l'écran d'une analyse de poussée</li>
 * <li>WALL γ n x1 y1 ... : un contour du mur sélectionné, avec son poids propre</li>
 * <li>ACTION identifiant indices des charges compilées de l'action</li>
 * <li>COMBINATION identifiant étatLimite γWm γWs γWsa γPw γPwa γPa γPb γPwbase, puis des couples
 * (identifiant d'action, γ·ψ)</li>
 * <li>SUBSOIL méthode de dimensionnement interface issueDEssais (0 ou 1)</li>
 * <li>DIAGRAM type action n, puis pour chaque tronçon xHaut yHaut xBas yBas qHaut qBas inclinaison :
 * un diagramme de poussée (ACTIVE_EARTH_PRESSURE) ou de butée (PASSIVE_EARTH_PRESSURE) que la
 * situation tient, celui du sol (action -1) ou celui d'une action extérieure activée (son identifiant)</li>
 * <li>END</li>
 * </ul>
 */
public class InputFileWritingTask extends Task {

  private final Situation situation;
  private final boolean allSurfaces;

  /**
   * @param allSurfaces vrai pour demander au noyau toutes les surfaces calculées, faux pour la seule critique.
   */
  public InputFileWritingTask(Situation situation, boolean allSurfaces) {
    super(Resource.getLabel("ecriture_entree_noyau", "%n", situation.getName()));
    this.situation = situation;
    this.allSurfaces = allSurfaces;
  }

  /**
   * @return le fichier d'entrée du noyau pour la situation.
   */
  public static File getInputFile(Situation situation) {
    return new File(situation.getProject().getWorkingDirectory(), situation.getSerial() + ".in");
  }

  @Override
  public void execute(Whiteboard whiteboard) throws Exception {
    write(situation, allSurfaces);
  }

  /**
   * Écrit le fichier d'entrée de la situation.
   */
  static void write(Situation situation, boolean allSurfaces) throws IOException {
    Project project = situation.getProject();
    Stage stage = situation.getStage();
    boolean wallProject = project.getStabilityCalculationType() == StabilityCalculationType.WALL_CALCULATION;
    WallStabilityCalculationType wallType = wallProject ? situation.getWallStabilityCalculationType()
        : WallStabilityCalculationType.GLOBAL_EXTERNAL_CALCULATION;
    // Un projet mur est vu par le noyau à travers le projet aplati : chaque mur y est un polygone
    // d'une couche supplémentaire, placée après celles du projet.
    ReadOnlyProject geometry = wallProject ? new WallFlattenedProject(project, stage) : project;
    ReadOnlyStage geometryStage = wallProject ? geometry.getStages().get(project.getStages().indexOf2(stage)) : stage;

    File file = getInputFile(situation);
    file.getParentFile().mkdirs();
    try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
      out.println("# Données de calcul de la situation " + situation.getName());
      out.println("FORMAT 1");
      out.println("SERIAL " + situation.getSerial());
      out.println("METHOD " + situation.getCalculationMethod().name());
      out.println("SURFACE " + situation.getFailureSurfaceType().name());
      out.println("STABILITY " + project.getStabilityCalculationType().name());
      out.println("WALLTYPE " + wallType.name());
      out.println("LAYOUT " + flag(situation.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE)
          + " " + flag(situation.getCalculationMethod().isYieldDesign() && situation.getXFSearchType().isAutomatic())
          + " " + flag(situation.isSeismicCharacteristicsDefined() && situation.isAutomaticSearchOfDestabilizingAcceleration())
          + " " + flag(situation.isDiagramSmoothed()));
      out.println("ALLSURFACES " + flag(allSurfaces));
      out.println("SEISMIC " + SeismicCombination.NO_SEISMIC_CHARACTERISTICS_DEFINED_OR_MANUAL_COMBINATION.ordinal());
      out.println("NCMAX " + project.getNcmax());
      out.println("GAMMAW " + project.getWaterVolumicWeight());

      Sequence<? extends ReadOnlySoilLayer> soilLayers = geometry.getSoilLayers();
      int projectSoilLayerCount = project.getSoilLayers().size();
      for (int i = 0; i < soilLayers.size(); i++) {
        ReadOnlySoilLayer soilLayer = soilLayers.get(i);
        out.println("SOIL " + soilLayer.getVolumicWeight() + " " + soilLayer.getCohesion() + " " + soilLayer.getFrictionAngle()
            + " " + flag(i >= projectSoilLayerCount) + " " + qs(stage.getNailSoilInteractionSoilLayerDefinitionForSoilLayer(soilLayer)));
      }
      for (ReadOnlyPolygon polygon : geometry.getPolygons()) {
        ReadOnlySoilLayer soilLayer = geometryStage.getAffectedSoilLayerForPolygon(polygon);
        if (geometryStage.isPolygonEnabled(polygon) && soilLayer != null) {
          writePolygon(out, soilLayers.indexOf2(soilLayer), PolygonUtils.getJTSGeometryFrom(polygon));
        }
      }
      writeGroundwater(out, stage.getGroundwaterLinesAsOriginalList());

      for (CompiledLoad load : project.getCompiledLoads()) {
        // Une charge d'un groupe est active avec son groupe.
        if (!stage.isLoadEnabled(load.getGroup() == null ? load.getSignature() : load.getGroup().getSignature())) {
          out.println("LOAD 3");
        } else if (load instanceof CompiledDistributedLoad) {
          CompiledDistributedLoad distributedLoad = (CompiledDistributedLoad) load;
          out.println("LOAD 0 " + distributedLoad.getPoint1X() + " " + distributedLoad.getPoint1Y() + " " + distributedLoad.getPoint2X()
              + " " + distributedLoad.getPoint2Y() + " " + distributedLoad.getQ1() + " " + distributedLoad.getQ2());
        } else if (load instanceof CompiledLinearLoad) {
          CompiledLinearLoad linearLoad = (CompiledLinearLoad) load;
          out.println("LOAD 1 " + linearLoad.getPointX() + " " + linearLoad.getPointY() + " " + linearLoad.getQ());
        } else if (load instanceof CompiledMoment) {
          CompiledMoment moment = (CompiledMoment) load;
          out.println("LOAD 2 " + moment.getPointX() + " " + moment.getPointY() + " " + moment.getM());
        } else {
          out.println("LOAD 3");
        }
      }
      for (CompiledReinforcement reinforcement : project.getCompiledReinforcements()) {
        String nail = "";
        if (reinforcement instanceof CompiledNail && stage.isReinforcementEnabled(reinforcement.getSignature())) {
          Point2D tail = ((CompiledNail) reinforcement).getTailPoint();
          nail = " " + tail.getX() + " " + tail.getY() + " " + project.getEurocodeNailFY() * project.getEurocodeNailAS() / 1000.;
        }
        out.println("REINFORCEMENT " + reinforcement.getPointX() + " " + reinforcement.getPointY() + nail);
      }

      if (situation.isStartPointXEntered() && situation.isStartPointYEntered() && situation.isXCenterCountEntered()
          && situation.isYCenterCountEntered() && situation.isXIncrementEntered() && situation.isYIncrementEntered()) {
        out.println("GRID " + situation.getStartPointX() + " " + situation.getStartPointY() + " " + situation.getXCenterCount() + " "
            + situation.getYCenterCount() + " " + situation.getXIncrement() + " " + situation.getYIncrement() + " "
            + (situation.isIncrementOnRadiusCountEntered() ? situation.getIncrementOnRadiusCount() : 1) + " "
            + (situation.isIncrementOnRadiusEntered() ? situation.getIncrementOnRadius() : Double.NaN));
      }
      Sequence<? extends ReadOnlyEarthPressureRangePoint> rangePoints = situation.getEarthPressureRangePoints();
      if (!rangePoints.isEmpty()) {
        StringBuilder line = new StringBuilder("RANGE ").append(rangePoints.size());
        for (ReadOnlyEarthPressureRangePoint point : rangePoints) {
          line.append(' ').append(point.getX()).append(' ').append(point.getY());
        }
        out.println(line);
      }

      if (wallType != WallStabilityCalculationType.GLOBAL_EXTERNAL_CALCULATION) {
        writeWall(out, situation, project, stage);
      }
      out.println("END");
    }
  }

  private static void writeWall(PrintWriter out, Situation situation, Project project, Stage stage) {
    ReadOnlyWall wall = situation.getSelectedWall();
    if (wall != null) {
      for (Shape shape : wall.getShapes()) {
        for (List<double[]> ring : rings(shape)) {
          StringBuilder line = new StringBuilder("WALL ").append(wall.getProperWeight()).append(' ').append(ring.size());
          for (double[] point : ring) {
            line.append(' ').append(point[0]).append(' ').append(point[1]);
          }
          out.println(line);
        }
      }
    }
    Sequence<CompiledLoad> loads = project.getCompiledLoads();
    List<WallAction> actions = new ArrayList<>();
    for (WallAction action : situation.getWallActions()) {
      if (!action.isEnabled()) {
        continue;
      }
      actions.add(action);
      StringBuilder line = new StringBuilder("ACTION ").append(action.getIdentifier());
      for (int i = 0; i < loads.size(); i++) {
        CompiledLoad load = loads.get(i);
        boolean ofAction = load.getSignature().equals(action.getLoad())
            || load.getGroup() != null && load.getGroup().getSignature().equals(action.getLoad());
        if (ofAction && stage.isLoadEnabled(load.getGroup() == null ? load.getSignature() : load.getGroup().getSignature())) {
          line.append(' ').append(i);
        }
      }
      out.println(line);
    }
    List<ReadOnlyWallCombination> combinations = new ArrayList<>();
    if (situation.getWallCombinationSource() == CombinationSource.FROM_STANDARD) {
      situation.getWallCombinations().forEach(combinations::add);
      situation.getWallUserCombinations().forEach(combinations::add);
    } else if (situation.getWallCombinationSource() == CombinationSource.BASED_ON_SAFETY_FACTOR_SET
        && situation.getSafetyFactorSet() != null) {
      combinations.add(new SafetyFactorSetCombination(situation));
    }
    for (ReadOnlyWallCombination combination : combinations) {
      StringBuilder line = new StringBuilder("COMBINATION ").append(combination.getIdentifier()).append(' ')
          .append(combination.getLimitState().name());
      for (double gamma : new double[] {combination.getGammaWm(), combination.getGammaWs(), combination.getGammaWsa(),
          combination.getGammaPw(), combination.getGammaPwa(), combination.getGammaP(), combination.getGammaB(),
          combination.getGammaPwbase()}) {
        line.append(' ').append(gamma);
      }
      for (WallAction action : actions) {
        ReadOnlyWallCombinationActionTerm term = combination.getWallCombinationActionTermForWallAction(action);
        if (term != null) {
          double factor = Double.isNaN(term.getPsi()) ? term.getGamma() : term.getGamma() * term.getPsi();
          line.append(' ').append(action.getIdentifier()).append(' ').append(factor);
        }
      }
      out.println(line);
    }
    out.println("SUBSOIL " + situation.getWallSubsoilDimensioningMethod().name() + " "
        + (situation.getWallSubsoilInterfaceType() == null ? "NONE" : situation.getWallSubsoilInterfaceType().name()) + " "
        + flag(situation.getWallSubsoilDimensioningMethod().isFromInstrumentation()));
    getDiagramLines(situation).forEach(out::println);
  }

  /**
   * @return les lignes DIAGRAM des diagrammes de poussée et de butée de la situation.
   */
  static List<String> getDiagramLines(Situation situation) {
    List<WallAction> actions = new ArrayList<>();
    actions.add(null);
    situation.getWallActions().stream().filter(WallAction::isEnabled).forEach(actions::add);
    List<String> lines = new ArrayList<>();
    for (WallAction action : actions) {
      for (EarthPressureType earthPressureType : EarthPressureType.values()) {
        WallEarthPressureDiagram diagram = earthPressureType == EarthPressureType.ACTIVE_EARTH_PRESSURE
            ? situation.getWallActiveEarthPressureDiagramForAction(action) : situation.getWallPassiveEarthPressureDiagramForAction(action);
        if (diagram != null) {
          StringBuilder line = new StringBuilder("DIAGRAM ").append(earthPressureType.name()).append(' ')
              .append(action == null ? -1 : action.getIdentifier()).append(' ').append(diagram.getLegCount());
          for (int i = 0; i < diagram.getLegCount(); i++) {
            Point2D top = diagram.getTopPoint(i);
            Point2D bottom = diagram.getBottomPoint(i);
            line.append(' ').append(top.getX()).append(' ').append(top.getY()).append(' ').append(bottom.getX()).append(' ')
                .append(bottom.getY()).append(' ').append(diagram.getTopQ(i)).append(' ').append(diagram.getBottomQ(i)).append(' ')
                .append(diagram.getInclination(i));
          }
          lines.add(line.toString());
        }
      }
    }
    return lines;
  }

  private static double qs(ReadOnlyNailSoilInteractionSoilLayerDefinition definition) {
    return definition == null ? 0 : definition.getQs();
  }

  private static String flag(boolean value) {
    return value ? "1" : "0";
  }

  /**
   * Écrit un polygone : son contour extérieur puis ses trous.
   */
  private static void writePolygon(PrintWriter out, int soilLayerIndex, Geometry geometry) {
    List<LineString> rings = new ArrayList<>();
    for (int i = 0; i < geometry.getNumGeometries(); i++) {
      if (geometry.getGeometryN(i) instanceof com.vividsolutions.jts.geom.Polygon) {
        com.vividsolutions.jts.geom.Polygon polygon = (com.vividsolutions.jts.geom.Polygon) geometry.getGeometryN(i);
        rings.add(polygon.getExteriorRing());
        for (int j = 0; j < polygon.getNumInteriorRing(); j++) {
          rings.add(polygon.getInteriorRingN(j));
        }
      }
    }
    StringBuilder line = new StringBuilder("POLYGON ").append(soilLayerIndex).append(' ').append(rings.size());
    for (LineString ring : rings) {
      Coordinate[] coordinates = ring.getCoordinates();
      // Le dernier point d'un anneau répète le premier.
      line.append(' ').append(coordinates.length - 1);
      for (int k = 0; k < coordinates.length - 1; k++) {
        line.append(' ').append(coordinates[k].x).append(' ').append(coordinates[k].y);
      }
    }
    out.println(line);
  }

  private static void writeGroundwater(PrintWriter out, Sequence<Line2D> lines) {
    if (lines.isEmpty()) {
      return;
    }
    StringBuilder line = new StringBuilder("WATER ").append(lines.size() * 2);
    for (Line2D segment : lines) {
      line.append(' ').append(segment.getX1()).append(' ').append(segment.getY1()).append(' ').append(segment.getX2()).append(' ')
          .append(segment.getY2());
    }
    out.println(line);
  }

  /**
   * @return les contours fermés d'une forme, aplatis en points.
   */
  private static List<List<double[]>> rings(Shape shape) {
    List<List<double[]>> rings = new ArrayList<>();
    List<double[]> ring = null;
    double[] coordinates = new double[6];
    for (PathIterator iterator = shape.getPathIterator(null, 0.01); !iterator.isDone(); iterator.next()) {
      int type = iterator.currentSegment(coordinates);
      if (type == PathIterator.SEG_MOVETO) {
        ring = new ArrayList<>();
        rings.add(ring);
        ring.add(new double[] {coordinates[0], coordinates[1]});
      } else if (type == PathIterator.SEG_LINETO && ring != null) {
        ring.add(new double[] {coordinates[0], coordinates[1]});
      }
    }
    rings.removeIf(aRing -> aRing.size() < 3);
    return rings;
  }
}
