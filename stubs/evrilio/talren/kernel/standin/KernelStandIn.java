package evrilio.talren.kernel.standin;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN FOR THE CALCULATION KERNEL. Le vrai noyau de calcul est un programme extérieur qui
 * n'est pas fourni ; ce petit programme le remplace. Il lit le fichier d'entrée écrit par
 * InputFileWritingTask (un mot-clé par ligne) et écrit le flux binaire de résultats du protocole 20
 * (DataOutputStream, gros-boutiste) que lit ResultDecoder.
 * <p>
 * Ce qu'il calcule : pour la stabilité, des cercles sur la grille manuelle des centres par la
 * méthode ordinaire des tranches (Fellenius, ou Bishop simplifiée), le cercle critique étant celui
 * du plus petit F, avec l'effort en tête des clous qui le coupent ; pour un mur, le poids propre,
 * la poussée et la butée de Rankine, l'eau, chaque action et, par combinaison, les valeurs de calcul
 * pondérées ; pour une analyse de poussée, les pressions de Rankine le long de l'écran ; pour le
 * sous-calcul de poussée ou de butée d'un mur (SUBCALCULATION), celles de son flanc amont ou aval,
 * un tronçon par couche, dues au sol ou aux charges d'une action. La poussée, la butée et la
 * poussée d'une action sont la résultante du diagramme donné (DIAGRAM) quand il y en a un. Il
 * écrit NaN ou une liste vide pour ce qu'il ne modélise pas, et refuse (code de sortie non nul)
 * ce qu'il ne sait pas traiter.
 * <p>
 * Usage : java evrilio.talren.kernel.standin.KernelStandIn fichierEntree fichierSortie
 */
public final class KernelStandIn {

  private static final double NAN = Double.NaN;

  // Données lues
  private int serial;
  private String method = "FELLENIUS";
  private String surface = "MANUAL_CIRCULAR_SURFACE";
  private String wallType = "GLOBAL_EXTERNAL_CALCULATION";
  private boolean earthPressure, xfAutomatic, xaAutomatic, smoothed, allSurfaces = true;
  private int seismicOrdinal, ncmax = 30;
  private double gammaW = 10;
  private final List<double[]> soils = new ArrayList<>(); // γ, c, φ, mur(0/1), qs
  private final List<Poly> polygons = new ArrayList<>();
  private double[] water; // x0 y0 x1 y1 ...
  private final List<double[]> loads = new ArrayList<>(); // type(0 réparti,1 linéique,2 moment,3 autre), valeurs
  private final List<double[]> reinforcements = new ArrayList<>(); // x y [xQueue yQueue résistance pour un clou]
  private double[] grid; // x0 y0 nx ny dx dy nr dr
  private double[] range; // points de l'écran de poussée
  private final List<double[]> wallShapes = new ArrayList<>();
  private double wallGamma;
  private final List<int[]> actionLoads = new ArrayList<>(); // identifiant, indices des charges
  private final List<String[]> combinations = new ArrayList<>(); // id, état limite, 8 γ, puis (id action, facteur)*
  private String subsoilMethod = "", interfaceType = "";
  private boolean fromInstrumentation;
  private String subcalculation; // ACTIVE_EARTH_PRESSURE ou PASSIVE_EARTH_PRESSURE
  private Integer subcalculationAction; // identifiant de l'action du sous-calcul, null pour le sol
  // "type action" -> tronçons xHaut yHaut xBas yBas qHaut qBas inclinaison des diagrammes donnés
  private final java.util.Map<String, List<double[]>> diagrams = new java.util.HashMap<>();

  private static final class Poly {
    final int layer;
    final List<double[]> rings = new ArrayList<>(); // contour extérieur puis trous

    Poly(int layer) {
      this.layer = layer;
    }
  }

  public static void main(String[] args) {
    if (args.length != 2) {
      System.err.println("usage : KernelStandIn entrée sortie");
      System.exit(1);
    }
    try {
      long start = System.currentTimeMillis();
      KernelStandIn kernel = new KernelStandIn();
      kernel.read(new File(args[0]));
      File output = new File(args[1]);
      File tmp = new File(output.getPath() + ".tmp");
      try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
        out.writeInt(1);
        out.writeInt(kernel.serial);
        out.writeInt((int) (System.currentTimeMillis() - start));
        if (kernel.subcalculation != null) {
          kernel.writeWallLegs(out, "PASSIVE_EARTH_PRESSURE".equals(kernel.subcalculation));
        } else if (!"GLOBAL_EXTERNAL_CALCULATION".equals(kernel.wallType)) {
          kernel.writeWall(out);
        } else if (kernel.earthPressure) {
          kernel.writeLegs(out, false, 1);
        } else {
          kernel.writeSlope(out);
        }
        out.writeInt((int) (System.currentTimeMillis() - start));
      }
      // Le flux n'apparaît sous son nom qu'une fois complet.
      Files.move(tmp.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException | RuntimeException ex) {
      System.err.println(ex.getMessage() == null ? ex.toString() : ex.getMessage());
      System.exit(2);
    }
  }

  private void read(File input) throws IOException {
    try (BufferedReader reader = Files.newBufferedReader(input.toPath(), StandardCharsets.UTF_8)) {
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
          continue;
        }
        String[] t = line.split("\\s+");
        switch (t[0]) {
          case "SERIAL": serial = Integer.parseInt(t[1]); break;
          case "METHOD": method = t[1]; break;
          case "SURFACE": surface = t[1]; break;
          case "WALLTYPE": wallType = t[1]; break;
          case "LAYOUT":
            earthPressure = flag(t[1]);
            xfAutomatic = flag(t[2]);
            xaAutomatic = flag(t[3]);
            smoothed = flag(t[4]);
            break;
          case "ALLSURFACES": allSurfaces = flag(t[1]); break;
          case "SEISMIC": seismicOrdinal = Integer.parseInt(t[1]); break;
          case "NCMAX": ncmax = Integer.parseInt(t[1]); break;
          case "GAMMAW": gammaW = d(t[1]); break;
          case "SOIL": soils.add(doubles(t, 1)); break;
          case "POLYGON":
            Poly polygon = new Poly(Integer.parseInt(t[1]));
            for (int ring = 0, k = 3; ring < Integer.parseInt(t[2]); ring++) {
              int n = Integer.parseInt(t[k]);
              polygon.rings.add(doubles(java.util.Arrays.copyOfRange(t, k + 1, k + 1 + 2 * n), 0));
              k += 1 + 2 * n;
            }
            polygons.add(polygon);
            break;
          case "WATER": water = doubles(t, 2); break;
          case "LOAD": loads.add(doubles(t, 1)); break;
          case "REINFORCEMENT": reinforcements.add(doubles(t, 1)); break;
          case "GRID": grid = doubles(t, 1); break;
          case "RANGE": range = doubles(t, 2); break;
          case "WALL": wallGamma = d(t[1]); wallShapes.add(doubles(t, 3)); break;
          case "ACTION":
            int[] action = new int[t.length - 1];
            for (int i = 1; i < t.length; i++) {
              action[i - 1] = Integer.parseInt(t[i]);
            }
            actionLoads.add(action);
            break;
          case "COMBINATION": combinations.add(java.util.Arrays.copyOfRange(t, 1, t.length)); break;
          case "SUBCALCULATION":
            subcalculation = t[1];
            subcalculationAction = t.length > 2 ? Integer.valueOf(t[2]) : null;
            break;
          case "DIAGRAM":
            List<double[]> legs = new ArrayList<>();
            for (int i = 0; i < Integer.parseInt(t[3]); i++) {
              legs.add(doubles(java.util.Arrays.copyOfRange(t, 4 + 7 * i, 11 + 7 * i), 0));
            }
            diagrams.put(t[1] + " " + t[2], legs);
            break;
          case "SUBSOIL": subsoilMethod = t[1]; interfaceType = t[2]; fromInstrumentation = flag(t[3]); break;
          default: break; // mots-clés sans effet sur ce remplaçant (STABILITY, END...)
        }
      }
    }
  }

  private static boolean flag(String s) {
    return "1".equals(s) || "true".equals(s);
  }

  private static double d(String s) {
    return Double.parseDouble(s);
  }

  private static double[] doubles(String[] t, int from) {
    double[] v = new double[t.length - from];
    for (int i = from; i < t.length; i++) {
      v[i - from] = d(t[i]);
    }
    return v;
  }

  // ---------------------------------------------------------------- géométrie

  /** Intervalles [bas, haut] d'une verticale d'abscisse x à l'intérieur d'un polygone. */
  private static List<double[]> verticalIntervals(Poly p, double x) {
    return verticalIntervals(p.rings, x);
  }

  /** Intervalles [bas, haut] d'une verticale d'abscisse x à l'intérieur de contours (règle de parité). */
  private static List<double[]> verticalIntervals(List<double[]> rings, double x) {
    List<Double> ys = new ArrayList<>();
    for (double[] xy : rings) {
      int n = xy.length / 2;
      for (int i = 0; i < n; i++) {
        double x1 = xy[2 * i], y1 = xy[2 * i + 1], x2 = xy[2 * ((i + 1) % n)], y2 = xy[2 * ((i + 1) % n) + 1];
        if ((x1 <= x && x < x2) || (x2 <= x && x < x1)) {
          ys.add(y1 + (x - x1) * (y2 - y1) / (x2 - x1));
        }
      }
    }
    ys.sort(null);
    List<double[]> intervals = new ArrayList<>();
    for (int i = 0; i + 1 < ys.size(); i += 2) {
      intervals.add(new double[] {ys.get(i), ys.get(i + 1)});
    }
    return intervals;
  }

  private boolean isWallLayer(int layer) {
    return layer >= 0 && layer < soils.size() && soils.get(layer)[3] != 0;
  }

  /** Poids de la colonne de sol (murs compris si withWalls) au-dessus de y, par mètre de largeur. */
  private double columnWeight(double x, double y, boolean withWalls) {
    double w = 0;
    for (Poly p : polygons) {
      if (!withWalls && isWallLayer(p.layer)) {
        continue;
      }
      for (double[] iv : verticalIntervals(p, x)) {
        w += soils.get(p.layer)[0] * Math.max(0, iv[1] - Math.max(iv[0], y));
      }
    }
    return w;
  }

  /** Cote du terrain (dessus des polygones) à l'abscisse x, ou NaN hors du terrain. */
  private double groundLevel(double x, boolean withWalls) {
    double top = NAN;
    for (Poly p : polygons) {
      if (!withWalls && isWallLayer(p.layer)) {
        continue;
      }
      for (double[] iv : verticalIntervals(p, x)) {
        top = Double.isNaN(top) ? iv[1] : Math.max(top, iv[1]);
      }
    }
    return top;
  }

  /** Couche contenant le point, ou -1. */
  private int layerAt(double x, double y) {
    for (Poly p : polygons) {
      for (double[] iv : verticalIntervals(p, x)) {
        if (iv[0] <= y && y <= iv[1]) {
          return p.layer;
        }
      }
    }
    return -1;
  }

  /** Cote de la nappe à l'abscisse x, ou NaN sans nappe. */
  private double waterLevel(double x) {
    if (water == null) {
      return NAN;
    }
    for (int i = 0; i + 3 < water.length; i += 2) {
      double x1 = water[i], y1 = water[i + 1], x2 = water[i + 2], y2 = water[i + 3];
      if (Math.min(x1, x2) <= x && x <= Math.max(x1, x2)) {
        return x1 == x2 ? Math.max(y1, y2) : y1 + (x - x1) * (y2 - y1) / (x2 - x1);
      }
    }
    return NAN;
  }

  private double porePressure(double x, double y) {
    double level = waterLevel(x);
    return Double.isNaN(level) ? 0 : gammaW * Math.max(0, level - y);
  }

  /** Charge verticale répartie (par mètre) apportée par les charges réparties à l'abscisse x. */
  private double surfaceLoad(double x) {
    double q = 0;
    for (double[] l : loads) {
      if (l[0] == 0) { // x1 y1 x2 y2 q1 q2
        double x1 = l[1], x2 = l[3];
        if (Math.min(x1, x2) <= x && x <= Math.max(x1, x2) && x1 != x2) {
          q += l[5] + (x - x1) * (l[6] - l[5]) / (x2 - x1);
        }
      }
    }
    return q;
  }

  private double[] bounds() {
    double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (Poly p : polygons) {
      double[] xy = p.rings.get(0);
      for (int i = 0; i < xy.length; i += 2) {
        b[0] = Math.min(b[0], xy[i]);
        b[1] = Math.min(b[1], xy[i + 1]);
        b[2] = Math.max(b[2], xy[i]);
        b[3] = Math.max(b[3], xy[i + 1]);
      }
    }
    return b;
  }

  // ---------------------------------------------------------------- stabilité des pentes

  private final class Circle {
    double xc, yc, r, xIn, xOut, soilF, totalF, drivingMoment;
    double[][] slices; // largeur, x, y, angle (degrés), poids, niveau du centre de gravité, couche, u, 0, rds, σ, τ
  }

  private void writeSlope(DataOutputStream out) throws IOException {
    boolean bishop = "BISHOP".equals(method);
    if ("YIELD_DESIGN".equals(method) || "POLYGONAL_SURFACE".equals(surface) || xfAutomatic || xaAutomatic) {
      throw new UnsupportedOperationException("Le noyau de remplacement ne traite que les cercles par la méthode des tranches,"
          + " sans recherche automatique de XF ni de XA.");
    }
    if (polygons.isEmpty()) {
      throw new UnsupportedOperationException("Aucun polygone actif : rien à calculer.");
    }
    double[] bounds = bounds();
    double[] g = grid;
    if (g == null) {
      // Sans grille manuelle : 10 x 10 centres au-dessus du talus, 5 rayons.
      double w = bounds[2] - bounds[0], h = bounds[3] - bounds[1];
      g = new double[] {bounds[0] + 0.2 * w, bounds[3] + 0.1 * h, 10, 10, 0.06 * w, 0.1 * h, 5};
    }
    List<Circle> circles = new ArrayList<>();
    for (int i = 0; i < (int) g[2]; i++) {
      for (int j = 0; j < (int) g[3]; j++) {
        double xc = g[0] + i * g[4], yc = g[1] + j * g[5];
        double ground = groundLevel(xc, true);
        if (Double.isNaN(ground)) {
          ground = bounds[3];
        }
        // Rayons : du terrain à l'aplomb du centre, par pas dr, ou sinon jusqu'au bas du modèle en nr pas égaux.
        int radiusCount = Math.max(1, (int) g[6]);
        double first = Math.max(0, yc - ground);
        double increment = g.length > 7 && g[7] > 0 ? g[7] : Math.max(0, ground - bounds[1]) / radiusCount;
        for (int k = 0; k < radiusCount; k++) {
          Circle c = circle(xc, yc, first + (k + 1) * increment, bishop);
          if (c != null) {
            circles.add(c);
          }
        }
      }
    }
    int critical = -1;
    for (int i = 0; i < circles.size(); i++) {
      if (critical < 0 || circles.get(i).totalF < circles.get(critical).totalF) {
        critical = i;
      }
    }
    if (critical < 0) {
      throw new UnsupportedOperationException("Aucun cercle de la grille ne coupe le terrain.");
    }
    out.writeInt(seismicOrdinal);
    out.writeInt(critical);
    out.writeInt(0); // pas de XQ
    writeNailHeadStresses(out, circles.get(critical));
    boolean perturbations = "PERTURBATIONS".equals(method);
    out.writeInt(allSurfaces ? circles.size() : 1);
    for (int i = 0; i < circles.size(); i++) {
      if (!allSurfaces && i != critical) {
        continue;
      }
      Circle c = circles.get(i);
      out.writeInt(i);
      out.writeInt(1); // un arc
      out.writeDouble(c.xc);
      out.writeDouble(c.yc);
      out.writeDouble(c.r);
      out.writeInt(0); // pas une surface de peau
      out.writeDouble(c.drivingMoment);
      out.writeDouble(c.soilF);
      out.writeDouble(c.totalF);
      out.writeDouble(c.totalF);
      out.writeInt(0); // pas d'erreur
      out.writeDouble(c.xIn);
      out.writeDouble(arcY(c, c.xIn));
      out.writeInt(0);
      out.writeDouble(c.xOut);
      out.writeDouble(arcY(c, c.xOut));
      if (perturbations) {
        out.writeDouble(NAN);
        out.writeDouble(NAN);
      }
      out.writeInt(0); // pas d'efforts dans les renforcements
      out.writeInt(c.slices.length);
      for (double[] s : c.slices) {
        for (int k = 0; k < s.length; k++) {
          if (k == 6) {
            out.writeInt((int) s[k]);
          } else {
            out.writeDouble(s[k]);
          }
        }
      }
    }
  }

  /**
   * Effort en tête de chaque clou actif (XT) pour le cercle critique : l'effort axial que le clou
   * mobilise là où il coupe le cercle, par frottement (qs de chaque couche, pris par mètre de clou)
   * sur sa longueur ancrée au-delà du cercle, borné par sa résistance à la traction. Un clou qui ne
   * coupe pas le cercle n'est pas calculé.
   */
  private void writeNailHeadStresses(DataOutputStream out, Circle c) throws IOException {
    out.writeInt((int) reinforcements.stream().filter(n -> n.length >= 5).count());
    for (int i = 0; i < reinforcements.size(); i++) {
      double[] n = reinforcements.get(i);
      if (n.length < 5) {
        continue;
      }
      double dx = n[2] - n[0], dy = n[3] - n[1];
      // |tête + t (queue - tête) - centre|² = r² : la plus grande racine dans ]0, 1[ sur l'arc de rupture.
      double a = dx * dx + dy * dy, b = 2 * (dx * (n[0] - c.xc) + dy * (n[1] - c.yc));
      double delta = b * b - 4 * a * ((n[0] - c.xc) * (n[0] - c.xc) + (n[1] - c.yc) * (n[1] - c.yc) - c.r * c.r);
      double crossing = NAN;
      for (double t : delta < 0 ? new double[0] : new double[] {(-b - Math.sqrt(delta)) / (2 * a), (-b + Math.sqrt(delta)) / (2 * a)}) {
        double x = n[0] + t * dx, y = n[1] + t * dy;
        if (t > 0 && t < 1 && y <= c.yc && x >= c.xIn && x <= c.xOut) {
          crossing = t;
        }
      }
      out.writeInt(i);
      if (Double.isNaN(crossing)) {
        out.writeInt(2); // NOT_CALCULATED
        continue;
      }
      double force = 0;
      int steps = 50;
      for (int k = 0; k < steps; k++) {
        double t = crossing + (k + 0.5) * (1 - crossing) / steps;
        int layer = layerAt(n[0] + t * dx, n[1] + t * dy);
        force += layer < 0 ? 0 : soils.get(layer)[4] * Math.sqrt(a) * (1 - crossing) / steps;
      }
      out.writeInt(0); // CONVERGENT_CALCULATION
      out.writeDouble(Math.min(force, n[4]));
    }
  }

  private static double arcY(Circle c, double x) {
    return c.yc - Math.sqrt(Math.max(0, c.r * c.r - (x - c.xc) * (x - c.xc)));
  }

  /** Cercle et ses tranches, ou null s'il ne coupe pas le terrain ou traverse un mur. */
  private Circle circle(double xc, double yc, double r, boolean bishop) {
    Circle c = new Circle();
    c.xc = xc;
    c.yc = yc;
    c.r = r;
    // La plus longue portion de l'arc sous le terrain donne l'entrée et la sortie.
    int steps = 400;
    double bestStart = NAN, bestEnd = NAN, start = NAN;
    for (int i = 0; i <= steps; i++) {
      double x = xc - r + 2 * r * i / steps;
      double ground = groundLevel(x, true);
      boolean inside = !Double.isNaN(ground) && arcY(c, x) < ground;
      if (inside && Double.isNaN(start)) {
        start = x;
      }
      if ((!inside || i == steps) && !Double.isNaN(start)) {
        double end = inside ? x : x - 2 * r / steps;
        if (Double.isNaN(bestStart) || end - start > bestEnd - bestStart) {
          bestStart = start;
          bestEnd = end;
        }
        start = NAN;
      }
    }
    if (Double.isNaN(bestStart) || bestEnd - bestStart <= 1e-6) {
      return null;
    }
    c.xIn = bestStart;
    c.xOut = bestEnd;
    int n = Math.max(1, Math.min(ncmax > 0 ? ncmax : 30, 50));
    double b = (c.xOut - c.xIn) / n;
    double[][] slices = new double[n][];
    double driving = 0, drivingSoil = 0;
    for (int i = 0; i < n; i++) {
      double x = c.xIn + (i + 0.5) * b;
      double y = arcY(c, x);
      double alpha = Math.asin(Math.max(-1, Math.min(1, (x - xc) / r)));
      int layer = layerAt(x, y + 1e-6);
      if (layer < 0 || isWallLayer(layer)) {
        return null;
      }
      double soilWeight = columnWeight(x, y, true) * b;
      double load = surfaceLoad(x) * b;
      double top = groundLevel(x, true);
      double u = porePressure(x, y);
      slices[i] = new double[] {b, x, y, Math.toDegrees(alpha), soilWeight, (y + top) / 2, layer, u, 0, load / b, 0, 0};
      driving += (soilWeight + load) * Math.sin(alpha);
      drivingSoil += soilWeight * Math.sin(alpha);
    }
    // Le sens du glissement est celui du moment moteur.
    double sign = driving < 0 ? -1 : 1;
    c.drivingMoment = Math.abs(driving) * r;
    c.totalF = safetyFactor(slices, sign, driving, true, bishop);
    c.soilF = safetyFactor(slices, drivingSoil < 0 ? -1 : 1, drivingSoil, false, bishop);
    for (double[] s : slices) {
      double alpha = Math.toRadians(s[3]) * sign;
      double w = s[4] + s[9] * s[0];
      double[] soil = soils.get((int) s[6]);
      double sigma = w * Math.cos(alpha) * Math.cos(alpha) / s[0];
      s[10] = sigma;
      s[11] = (soil[1] + Math.max(0, sigma - s[7]) * Math.tan(Math.toRadians(soil[2]))) / c.totalF;
    }
    c.slices = slices;
    return c;
  }

  /**
   * Fellenius : F = Σ(c'b/cosα + (W cosα − u b/cosα) tanφ') / Σ W sinα ; Bishop simplifiée par
   * itération sur F.
   */
  private double safetyFactor(double[][] slices, double sign, double driving, boolean withLoads, boolean bishop) {
    if (Math.abs(driving) < 1e-9) {
      return Double.POSITIVE_INFINITY;
    }
    double f = fellenius(slices, sign, withLoads) / Math.abs(driving);
    if (bishop && !Double.isInfinite(f)) {
      for (int iteration = 0; iteration < 50; iteration++) {
        double resisting = 0;
        for (double[] s : slices) {
          double alpha = Math.toRadians(s[3]) * sign;
          double w = s[4] + (withLoads ? s[9] * s[0] : 0);
          double[] soil = soils.get((int) s[6]);
          double tanPhi = Math.tan(Math.toRadians(soil[2]));
          double m = Math.cos(alpha) * (1 + Math.tan(alpha) * tanPhi / f);
          resisting += (soil[1] * s[0] + Math.max(0, w - s[7] * s[0]) * tanPhi) / Math.max(m, 0.2);
        }
        double next = resisting / Math.abs(driving);
        if (Math.abs(next - f) < 1e-4) {
          return next;
        }
        f = next;
      }
    }
    return f;
  }

  private double fellenius(double[][] slices, double sign, boolean withLoads) {
    double resisting = 0;
    for (double[] s : slices) {
      double alpha = Math.toRadians(s[3]) * sign;
      double w = s[4] + (withLoads ? s[9] * s[0] : 0);
      double[] soil = soils.get((int) s[6]);
      double cos = Math.cos(alpha);
      resisting += soil[1] * s[0] / cos + Math.max(0, w * cos - s[7] * s[0] / cos) * Math.tan(Math.toRadians(soil[2]));
    }
    return resisting;
  }

  // ---------------------------------------------------------------- analyse de poussée

  private static double ka(double phi) {
    double t = Math.tan(Math.toRadians(45 - phi / 2));
    return t * t;
  }

  /**
   * Tronçons de l'écran RANGE ; en butée avec le coefficient 1/Ka ; sign donne le sens des pressions
   * horizontales.
   */
  private void writeLegs(DataOutputStream out, boolean passive, double sign) throws IOException {
    int count = range == null ? 0 : range.length / 2 - 1;
    out.writeInt(Math.max(0, count));
    double force = 0, moment = 0;
    double xFirst = NAN;
    for (int i = 0; i < count; i++) {
      double x1 = range[2 * i], y1 = range[2 * i + 1], x2 = range[2 * i + 2], y2 = range[2 * i + 3];
      int layer = layerAt((x1 + x2) / 2, (y1 + y2) / 2);
      double[] soil = layer < 0 ? new double[] {0, 0, 0, 0} : soils.get(layer);
      double k = passive ? 1 / ka(soil[2]) : ka(soil[2]);
      // Les charges d'une action donnent k·q sur toute la hauteur, sans eau.
      boolean ofSoil = subcalculationAction == null;
      double top = ofSoil ? rankine(x1, y1, soil, k, passive) : k * intensity(subcalculationAction);
      double bottom = ofSoil ? rankine(x2, y2, soil, k, passive) : top;
      double topWater = ofSoil ? porePressure(x1, y1) : 0, bottomWater = ofSoil ? porePressure(x2, y2) : 0;
      writeLegPoint(out, x1, y1, sign * top, topWater);
      writeLegPoint(out, x2, y2, sign * bottom, bottomWater);
      out.writeInt(layer);
      // Une spirale par tronçon, que ce remplaçant ne calcule pas.
      for (int j = 0; j < 8; j++) {
        out.writeDouble(NAN);
      }
      out.writeInt(0);
      out.writeDouble(x1);
      out.writeDouble(y1);
      out.writeInt(0);
      out.writeDouble(x2);
      out.writeDouble(y2);
      double length = Math.hypot(x2 - x1, y2 - y1);
      double p1 = top + topWater, p2 = bottom + bottomWater;
      double f = (p1 + p2) / 2 * length;
      force += f;
      if (f > 0) {
        // Centre de gravité du trapèze des pressions, compté depuis le haut du tronçon.
        double t = (p1 + 2 * p2) / (3 * (p1 + p2));
        moment += f * (y1 + t * (y2 - y1));
      }
      xFirst = Double.isNaN(xFirst) ? x1 : xFirst;
    }
    out.writeDouble(force);
    out.writeDouble(0);
    out.writeDouble(xFirst);
    out.writeDouble(force > 0 ? moment / force : NAN);
  }

  /** Pression horizontale effective de Rankine (de poussée ou de butée) en un point de l'écran. */
  private double rankine(double x, double y, double[] soil, double k, boolean passive) {
    double sigmaV = columnWeight(x, y, false) + surfaceLoad(x) - porePressure(x, y);
    return Math.max(0, k * sigmaV + (passive ? 2 : -2) * soil[1] * Math.sqrt(k));
  }

  /**
   * Sous-calcul d'un mur : l'écran est son flanc amont (poussée) ou aval (butée), du terrain à la
   * base, coupé aux limites des couches ; les pressions poussent vers l'aval en poussée, vers
   * l'amont en butée (comme Pa et Pb du calcul du mur).
   */
  private void writeWallLegs(DataOutputStream out, boolean passive) throws IOException {
    double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yb = Double.MAX_VALUE;
    for (double[] s : wallShapes) {
      for (int i = 0; i < s.length; i += 2) {
        xMin = Math.min(xMin, s[i]);
        xMax = Math.max(xMax, s[i]);
        yb = Math.min(yb, s[i + 1]);
      }
    }
    double left = groundLevel(xMin - 0.01, false), right = groundLevel(xMax + 0.01, false);
    boolean upstreamLeft = Double.isNaN(right) || !Double.isNaN(left) && left >= right;
    double x = upstreamLeft != passive ? xMin - 0.01 : xMax + 0.01;
    java.util.TreeSet<Double> levels = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
    levels.add(yb);
    levels.add(yb + height(x, yb));
    for (Poly p : polygons) {
      for (double[] iv : isWallLayer(p.layer) ? new ArrayList<double[]>() : verticalIntervals(p, x)) {
        for (double y : iv) {
          if (y > yb && y < yb + height(x, yb)) {
            levels.add(y);
          }
        }
      }
    }
    range = new double[2 * levels.size()];
    int i = 0;
    for (double y : levels) {
      range[i++] = x;
      range[i++] = y;
    }
    writeLegs(out, passive, (upstreamLeft ? 1 : -1) * (passive ? -1 : 1));
  }

  private void writeLegPoint(DataOutputStream out, double x, double y, double soil, double water) throws IOException {
    out.writeDouble(x);
    out.writeDouble(y);
    out.writeDouble(soil);
    out.writeDouble(0);
    if (smoothed) {
      out.writeDouble(soil);
      out.writeDouble(0);
    }
    out.writeDouble(water);
  }

  // ---------------------------------------------------------------- murs

  private void writeWall(DataOutputStream out) throws IOException {
    if (wallShapes.isEmpty()) {
      throw new UnsupportedOperationException("Aucun mur sélectionné pour le calcul local.");
    }
    double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    double area = 0, ax = 0, ay = 0;
    for (double[] s : wallShapes) {
      int n = s.length / 2;
      for (int i = 0; i < n; i++) {
        double x1 = s[2 * i], y1 = s[2 * i + 1], x2 = s[2 * ((i + 1) % n)], y2 = s[2 * ((i + 1) % n) + 1];
        double cross = x1 * y2 - x2 * y1;
        area += cross / 2;
        ax += (x1 + x2) * cross / 6;
        ay += (y1 + y2) * cross / 6;
        b[0] = Math.min(b[0], x1);
        b[1] = Math.min(b[1], y1);
        b[2] = Math.max(b[2], x1);
        b[3] = Math.max(b[3], y1);
      }
    }
    double xb = (b[0] + b[2]) / 2, yb = b[1], width = b[2] - b[0];
    double[][] values = new double[8][];
    // Wm : poids propre au centre de gravité.
    values[0] = new double[] {Math.abs(area) * wallGamma, 0, ax / area, ay / area};
    // Ws et Wsa : sol et surcharges au-dessus de l'emprise du mur.
    double ws = 0, wsx = 0, wsa = 0, wsax = 0;
    int steps = 100;
    for (int i = 0; i < steps; i++) {
      double x = b[0] + (i + 0.5) * width / steps;
      double wallTop = wallTop(x);
      double w = Double.isNaN(wallTop) ? 0 : columnWeight(x, wallTop, false) * width / steps;
      double q = surfaceLoad(x) * width / steps;
      ws += w;
      wsx += w * x;
      wsa += q;
      wsax += q * x;
    }
    values[1] = new double[] {ws, 0, ws > 0 ? wsx / ws : xb, b[3]};
    values[2] = new double[] {wsa, 0, wsa > 0 ? wsax / wsa : xb, b[3]};
    // Côté amont : le terrain le plus haut ; il pousse vers l'aval.
    double left = groundLevel(b[0] - 0.01, false), right = groundLevel(b[2] + 0.01, false);
    boolean upstreamLeft = Double.isNaN(right) || !Double.isNaN(left) && left >= right;
    double direction = upstreamLeft ? 1 : -1;
    double xUp = upstreamLeft ? b[0] - 0.01 : b[2] + 0.01, xDown = upstreamLeft ? b[2] + 0.01 : b[0] - 0.01;
    double hUp = height(xUp, yb), hDown = height(xDown, yb);
    double hwUp = waterHeight(xUp, yb), hwDown = waterHeight(xDown, yb);
    values[3] = new double[] {0, direction * gammaW * hwUp * hwUp / 2, upstreamLeft ? b[0] : b[2], yb + hwUp / 3};
    values[4] = new double[] {0, -direction * gammaW * hwDown * hwDown / 2, upstreamLeft ? b[2] : b[0], yb + hwDown / 3};
    double[] soilUp = soilBeside(xUp, yb, hUp), soilDown = soilBeside(xDown, yb, hDown);
    double ka = ka(soilUp[2]), kp = 1 / ka(soilDown[2]);
    double pa = Math.max(0, ka * (soilUp[0] - (hwUp > 0 ? gammaW : 0)) * hUp * hUp / 2 - 2 * soilUp[1] * Math.sqrt(ka) * hUp);
    double pb = kp * (soilDown[0] - (hwDown > 0 ? gammaW : 0)) * hDown * hDown / 2 + 2 * soilDown[1] * Math.sqrt(kp) * hDown;
    values[5] = diagramResultant("ACTIVE_EARTH_PRESSURE -1");
    values[5] = values[5] != null ? values[5] : new double[] {0, direction * pa, upstreamLeft ? b[0] : b[2], yb + hUp / 3};
    values[6] = diagramResultant("PASSIVE_EARTH_PRESSURE -1");
    values[6] = values[6] != null ? values[6] : new double[] {0, -direction * pb, upstreamLeft ? b[2] : b[0], yb + hDown / 3};
    // Sous-pression sous la base.
    values[7] = new double[] {-gammaW * (hwUp + hwDown) / 2 * width, 0, xb, yb};
    for (double[] v : values) {
      for (double x : v) {
        out.writeDouble(x);
      }
    }
    // Torseurs des actions : proches si la charge est au-dessus de l'emprise du mur ; une charge
    // éloignée agit par la poussée (en aval, la butée) de Rankine de son intensité moyenne sur le flanc.
    List<double[]> near = new ArrayList<>(), far = new ArrayList<>();
    for (int[] action : actionLoads) {
      double[] given = diagramResultant("ACTIVE_EARTH_PRESSURE " + action[0], "PASSIVE_EARTH_PRESSURE " + action[0]);
      if (given != null) {
        far.add(new double[] {action[0], given[0], given[1], given[0] * (given[2] - xb) + given[1] * (given[3] - yb), given[2], given[3]});
        continue;
      }
      double v = 0, m = 0, vx = 0, lx = 0;
      boolean isNear = false;
      for (int i = 1; i < action.length; i++) {
        double[] l = loads.get(action[i]);
        double[] resultant = resultant(l);
        v += resultant[0];
        vx += resultant[0] * resultant[1];
        m += resultant[2] + resultant[0] * (resultant[1] - xb);
        lx = resultant[1];
        isNear |= resultant[3] <= b[2] && resultant[4] >= b[0];
      }
      double[] torsor = {action[0], v, 0, m, v != 0 ? vx / v : lx, b[3]};
      if (!isNear) {
        boolean up = upstreamLeft == (torsor[4] < xb);
        double h = up ? hUp : hDown, thrust = (up ? direction * ka : -direction * kp) * intensity(action[0]) * h;
        torsor = new double[] {action[0], 0, thrust, thrust * h / 2, up == upstreamLeft ? b[0] : b[2], yb + h / 2};
      }
      (isNear ? near : far).add(torsor);
    }
    writeTorsors(out, near);
    writeTorsors(out, far);
    out.writeInt(combinations.size());
    for (String[] combination : combinations) {
      writeCombination(out, combination, values, near, far, xb, yb, width);
    }
  }

  /** Intensité moyenne (par mètre) des charges d'une action sur leur largeur. */
  private double intensity(int identifier) {
    double v = 0, w = 0;
    for (int[] action : actionLoads) {
      for (int i = 1; action[0] == identifier && i < action.length; i++) {
        double[] resultant = resultant(loads.get(action[i]));
        v += resultant[0];
        w += resultant[4] - resultant[3];
      }
    }
    return w > 0 ? v / w : 0;
  }

  /**
   * Résultante {V, H, x, y} des diagrammes donnés sous ces clés : chaque tronçon pousse selon son
   * inclinaison (H = F cos i, V = -F sin i), au centre de gravité du trapèze de ses pressions ; null
   * sans tronçon donné.
   */
  private double[] diagramResultant(String... keys) {
    double v = 0, h = 0, f = 0, fx = 0, fy = 0;
    double[] first = null;
    for (String key : keys) {
      for (double[] l : diagrams.getOrDefault(key, List.of())) {
        double force = (l[4] + l[5]) / 2 * Math.hypot(l[2] - l[0], l[3] - l[1]);
        double t = l[4] + l[5] == 0 ? 0.5 : (l[4] + 2 * l[5]) / (3 * (l[4] + l[5]));
        h += force * Math.cos(Math.toRadians(l[6]));
        v -= force * Math.sin(Math.toRadians(l[6]));
        f += force;
        fx += force * (l[0] + t * (l[2] - l[0]));
        fy += force * (l[1] + t * (l[3] - l[1]));
        first = first == null ? l : first;
      }
    }
    if (first == null) {
      return null;
    }
    return f == 0 ? new double[] {v, h, first[0], first[1]} : new double[] {v, h, fx / f, fy / f};
  }

  /** Résultante verticale, abscisse, moment propre, xmin, xmax d'une charge. */
  private static double[] resultant(double[] l) {
    if (l[0] == 0) {
      double x1 = l[1], x2 = l[3], q1 = l[5], q2 = l[6];
      double length = Math.abs(x2 - x1);
      double v = (q1 + q2) / 2 * length;
      double x = q1 + q2 == 0 ? (x1 + x2) / 2 : x1 + (x2 - x1) * (q1 + 2 * q2) / (3 * (q1 + q2));
      return new double[] {v, x, 0, Math.min(x1, x2), Math.max(x1, x2)};
    } else if (l[0] == 1) { // x y q
      return new double[] {l[3], l[1], 0, l[1], l[1]};
    } else if (l[0] == 2) { // x y m
      return new double[] {0, l[1], l[3], l[1], l[1]};
    }
    return new double[] {0, 0, 0, 0, 0};
  }

  private static void writeTorsors(DataOutputStream out, List<double[]> torsors) throws IOException {
    out.writeInt(torsors.size());
    for (double[] t : torsors) {
      out.writeInt((int) t[0]);
      for (int i = 1; i < t.length; i++) {
        out.writeDouble(t[i]);
      }
    }
  }

  private void writeCombination(DataOutputStream out, String[] c, double[][] values, List<double[]> near, List<double[]> far,
      double xb, double yb, double width) throws IOException {
    // c : id, état limite, γWm γWs γWsa γPw γPwa γPa γPb γPwbase, puis couples (id action, facteur)
    double vd = 0, hd = 0, md = 0;
    for (int i = 0; i < 8; i++) {
      double gamma = d(c[2 + i]);
      double[] v = values[i];
      // Moment au centre de la base, positif quand il déporte la résultante vers les x croissants.
      double m = v[0] * (v[2] - xb) + v[1] * (v[3] - yb);
      vd += gamma * v[0];
      hd += gamma * v[1];
      md += gamma * m;
    }
    List<double[]> torsors = new ArrayList<>(near);
    torsors.addAll(far);
    for (int i = 10; i + 1 < c.length; i += 2) {
      int id = Integer.parseInt(c[i]);
      double factor = d(c[i + 1]);
      for (double[] t : torsors) {
        if ((int) t[0] == id) {
          vd += factor * t[1];
          hd += factor * t[2];
          md += factor * t[3];
        }
      }
    }
    out.writeInt(Integer.parseInt(c[0]));
    double e = vd == 0 ? NAN : md / vd;
    double aPrime = width - 2 * Math.abs(e);
    double eLim = width / 6;
    // Torseur de calcul excentré (au point de passage de la résultante sur la base), puis au centre de la base.
    double[] design = {vd, hd, md, xb + e, yb, vd, hd, md, xb, yb, NAN, NAN, NAN, width, e, aPrime, NAN, NAN, NAN, NAN};
    for (double x : design) {
      out.writeDouble(x);
    }
    out.writeInt(aPrime > 0 ? 1 : 0);
    out.writeDouble(NAN);
    // Valeurs de la portance du sol de fondation, non modélisées : autant de NaN que le décodeur en lit.
    int subsoilCount = fromInstrumentation ? 3 + 4 : 0;
    if ("PRESSIOMETRICAL".equals(subsoilMethod) || "PENETROMETRICAL".equals(subsoilMethod)) {
      subsoilCount += 2;
    } else if ("FROM_DRAINED_SHEAR_PROPERTIES".equals(subsoilMethod)) {
      subsoilCount += 15 + 4;
    } else if ("FROM_UNDRAINED_SHEAR_PROPERTIES".equals(subsoilMethod)) {
      subsoilCount += 5;
    }
    for (int i = 0; i < subsoilCount; i++) {
      out.writeDouble(NAN);
    }
    out.writeDouble(eLim);
    out.writeInt(Math.abs(e) <= eLim ? 1 : 0);
    out.writeDouble(100 * Math.abs(e) / eLim); // taux de mobilisation en %
    if ("ULTIMATE_LIMIT_STATE".equals(c[1])) {
      if ("RUBBING".equals(interfaceType) || "STICKING".equals(interfaceType)) {
        out.writeDouble(NAN);
      }
      for (int i = 0; i < 6; i++) {
        out.writeDouble(NAN);
      }
      out.writeInt(0);
      out.writeDouble(NAN);
    }
  }

  /** Cote du dessus du mur à l'abscisse x. */
  private double wallTop(double x) {
    double top = NAN;
    for (double[] s : wallShapes) {
      for (double[] iv : verticalIntervals(java.util.Collections.singletonList(s), x)) {
        top = Double.isNaN(top) ? iv[1] : Math.max(top, iv[1]);
      }
    }
    return top;
  }

  private double height(double x, double yb) {
    double level = groundLevel(x, false);
    return Double.isNaN(level) ? 0 : Math.max(0, level - yb);
  }

  private double waterHeight(double x, double yb) {
    double level = waterLevel(x);
    return Double.isNaN(level) ? 0 : Math.max(0, Math.min(level, yb + height(x, yb)) - yb);
  }

  /** Caractéristiques du sol à mi-hauteur à côté du mur. */
  private double[] soilBeside(double x, double yb, double h) {
    int layer = layerAt(x, yb + h / 2);
    return layer < 0 || isWallLayer(layer) ? new double[] {0, 0, 30, 0} : soils.get(layer);
  }
}
