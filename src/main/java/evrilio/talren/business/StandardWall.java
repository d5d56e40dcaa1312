/*
 * Holds the inputs of one retaining wall and hands them to its WallType, which builds the wall's
 * shapes; section, weight, gravity center, drawing bounds, selection bounds and the thumbnail are
 * all derived from those shapes. Area and first moments come from a shoelace integration over each
 * flattened contour. Setters that affect calculations report this wall as the source of the change
 * to the project, while the name, color and pattern setters report no source. cloneWall copies the
 * fields and then clones the blocks, and exportToXML and StandardWallImporter write and read the
 * same attributes, with blocks as child elements.
 */
package evrilio.talren.business;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.talren.business.control.ControlSet;
import evrilio.talren.business.control.WallEmptyNameError;
import evrilio.talren.business.modification.Modification;
import evrilio.talren.business.paintinfo.PaintInfo;
import evrilio.talren.business.selectionbounds.CompoundSelectionBounds;
import evrilio.talren.business.selectionbounds.NullSelectionBounds;
import evrilio.talren.business.selectionbounds.SelectionBounds;
import evrilio.talren.business.selectionbounds.ShapeSelectionBounds;

/**
 * Un mur de soutènement du projet. Sa forme est donnée par son {@link WallType} à partir de ses
 * dimensions (ou de ses blocs pour un mur cellulaire). Une modification retire les résultats des
 * situations des phases où il est actif, et les diagrammes de pression des situations qui
 * l'étudient.
 */
public class StandardWall implements Wall, XMLExportable<StandardWall, StandardWall.StandardWallImporter> {

    /** La taille, en pixels, de la miniature du mur. */
    private static final int THUMBNAIL_SIZE = 48;

    /**
     * The owning project, which receives every modification notice and provides the current stage.
     * Clones keep the same project.
     */
    private final Project project;

    /**
     * Returned by getName, getPaintName and toString, and exported as is.
     */
    private String name;

    /**
     * Decides how getShapes turns this wall's values, or its blocks, into shapes, so it drives
     * every derived quantity.
     */
    private WallType wallType = WallType.GRAVITY_WALL;

    /**
     * Fill color of the thumbnail. When a pattern is set, it is combined with the pattern's paint
     * instead of being used alone.
     */
    private Color color = Color.LIGHT_GRAY;

    /**
     * Null until set, in which case the thumbnail is filled with the plain color.
     */
    private Pattern pattern;

    /** Le poids volumique du matériau du mur, en kN/m³. */
    private double properWeight = 24.;

    /**
     * Coordinates of the reference point. The single-axis setters change them without touching the
     * entered flags.
     */
    private double referencePointX;

    private double referencePointY;

    /**
     * False at construction. Only setReferencePoint with both coordinates, or the explicit flag
     * setters, turn the flags on.
     */
    private boolean referencePointXEntered;

    private boolean referencePointYEntered;

    /**
     * Default dimensions give a base 2 wide with 0.5 heel and 0.5 skate, a 3-high veil and a
     * 0.5-high footer. Zero spade sizes and batters apply until they are set.
     */
    private double totalBaseWidth = 2.;

    private double heelWidth = 0.5;

    private double skateWidth = 0.5;

    private double lowerSpadeWidth;

    private double upperSpadeWidth;

    private double spadeHorizontalOffset;

    private double coverHeight;

    private double veilHeight = 3.;

    private double footerHeight = 0.5;

    private double spadeHeight;

    private double upstreamVeilBatter;

    private double downstreamVeilBatter;

    /**
     * This value and the friction angle below have setters but no getter here. They are still
     * copied by copyFrom, exported and imported.
     */
    private double interfaceCohesion;

    private double interfaceFrictionAngle;

    private double baseSlope;

    private boolean sensibleWall;

    /**
     * Ordered list of blocks. Indices passed to getBlock, addBlock and removeBlock refer to this
     * order, and the export writes blocks in the same order.
     */
    private final List2<Block> blocks = new SmartList<>();

    /**
     * Initialise un mur poids dont le point de référence n'est pas encore saisi.
     *
     * @param project
     *            le projet
     * @param name
     *            le nom du mur
     */
    public StandardWall(Project project, String name) {
        // The reference point is left at (0, 0) with both entered flags false, and the other
        // fields keep their declared defaults.
        this.project = project;
        this.name = name;
    }

    /**
     * Signale au projet une modification du mur.
     */
    private void setAsModified() {
        // Passes this wall as the modification source. The setters whose values take no part in
        // calculations call the project with null instead.
        project.setAsModified(this, null);
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        // The name does not change any calculation.
        project.setAsModified(null, null);
    }

    @Override
    public String getClassName() {
        return Resource.getLabel("mur");
    }

    @Override
    public WallType getWallType() {
        return wallType;
    }

    @Override
    public void setWallType(WallType wallType) {
        // A new type changes the shapes and therefore the section, weight and gravity center, so
        // it is reported as a calculation change.
        this.wallType = wallType;
        setAsModified();
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
        project.setAsModified(null, null);
    }

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
        project.setAsModified(null, null);
    }

    @Override
    public double getProperWeight() {
        return properWeight;
    }

    @Override
    public void setProperWeight(double properWeight) {
        // getWeight multiplies the section by this value, so a change alters the weight even when
        // the shapes stay the same.
        this.properWeight = properWeight;
        setAsModified();
    }

    @Override
    public Point2D getReferencePoint() {
        // Builds a new point on each call, so changing the returned point does not move the wall.
        return new Point2D.Double(referencePointX, referencePointY);
    }

    @Override
    public double getReferencePointX() {
        return referencePointX;
    }

    @Override
    public double getReferencePointY() {
        return referencePointY;
    }

    @Override
    public void setReferencePoint(Point2D point) {
        // Goes through the two-coordinate form, so both entered flags become true as well.
        setReferencePoint(point.getX(), point.getY());
    }

    @Override
    public void setReferencePoint(double x, double y) {
        referencePointX = x;
        referencePointY = y;
        // Both flags are set together because a full point was supplied.
        referencePointXEntered = true;
        referencePointYEntered = true;
        setAsModified();
    }

    @Override
    public void setReferencePointX(double x) {
        // Only the value changes here; isReferencePointXEntered keeps its previous state.
        referencePointX = x;
        setAsModified();
    }

    @Override
    public void setReferencePointY(double y) {
        referencePointY = y;
        setAsModified();
    }

    @Override
    public boolean isReferencePointXEntered() {
        return referencePointXEntered;
    }

    @Override
    public boolean isReferencePointYEntered() {
        return referencePointYEntered;
    }

    @Override
    public void setReferencePointXEntered(boolean referencePointXEntered) {
        this.referencePointXEntered = referencePointXEntered;
        setAsModified();
    }

    @Override
    public void setReferencePointYEntered(boolean referencePointYEntered) {
        this.referencePointYEntered = referencePointYEntered;
        setAsModified();
    }

    @Override
    public double getTotalBaseWidth() {
        return totalBaseWidth;
    }

    @Override
    public void setTotalBaseWidth(double totalBaseWidth) {
        this.totalBaseWidth = totalBaseWidth;
        setAsModified();
    }

    @Override
    public double getHeelWidth() {
        return heelWidth;
    }

    @Override
    public void setHeelWidth(double heelWidth) {
        this.heelWidth = heelWidth;
        setAsModified();
    }

    @Override
    public double getSkateWidth() {
        return skateWidth;
    }

    @Override
    public void setSkateWidth(double skateWidth) {
        this.skateWidth = skateWidth;
        setAsModified();
    }

    @Override
    public double getLowerSpadeWidth() {
        return lowerSpadeWidth;
    }

    @Override
    public void setLowerSpadeWidth(double lowerSpadeWidth) {
        this.lowerSpadeWidth = lowerSpadeWidth;
        setAsModified();
    }

    @Override
    public double getUpperSpadeWidth() {
        return upperSpadeWidth;
    }

    @Override
    public void setUpperSpadeWidth(double upperSpadeWidth) {
        this.upperSpadeWidth = upperSpadeWidth;
        setAsModified();
    }

    @Override
    public double getSpadeHorizontalOffset() {
        return spadeHorizontalOffset;
    }

    @Override
    public void setSpadeHorizontalOffset(double spadeHorizontalOffset) {
        this.spadeHorizontalOffset = spadeHorizontalOffset;
        setAsModified();
    }

    @Override
    public double getCoverHeight() {
        return coverHeight;
    }

    @Override
    public void setCoverHeight(double coverHeight) {
        this.coverHeight = coverHeight;
        setAsModified();
    }

    @Override
    public double getVeilHeight() {
        return veilHeight;
    }

    @Override
    public void setVeilHeight(double veilHeight) {
        this.veilHeight = veilHeight;
        setAsModified();
    }

    @Override
    public double getFooterHeight() {
        return footerHeight;
    }

    @Override
    public void setFooterHeight(double footerHeight) {
        this.footerHeight = footerHeight;
        setAsModified();
    }

    @Override
    public double getSpadeHeight() {
        return spadeHeight;
    }

    @Override
    public void setSpadeHeight(double spadeHeight) {
        this.spadeHeight = spadeHeight;
        setAsModified();
    }

    @Override
    public double getUpstreamVeilBatter() {
        return upstreamVeilBatter;
    }

    @Override
    public void setUpstreamVeilBatter(double upstreamVeilBatter) {
        this.upstreamVeilBatter = upstreamVeilBatter;
        setAsModified();
    }

    @Override
    public double getDownstreamVeilBatter() {
        return downstreamVeilBatter;
    }

    @Override
    public void setDownstreamVeilBatter(double downstreamVeilBatter) {
        this.downstreamVeilBatter = downstreamVeilBatter;
        setAsModified();
    }

    @Override
    public void setInterfaceCohesion(double interfaceCohesion) {
        this.interfaceCohesion = interfaceCohesion;
        setAsModified();
    }

    @Override
    public void setInterfaceFrictionAngle(double interfaceFrictionAngle) {
        this.interfaceFrictionAngle = interfaceFrictionAngle;
        setAsModified();
    }

    @Override
    public double getBaseSlope() {
        return baseSlope;
    }

    @Override
    public void setBaseSlope(double baseSlope) {
        this.baseSlope = baseSlope;
        setAsModified();
    }

    @Override
    public boolean isSensibleWall() {
        return sensibleWall;
    }

    @Override
    public void setSensibleWall(boolean sensibleWall) {
        this.sensibleWall = sensibleWall;
        setAsModified();
    }

    @Override
    public Block getBlock(int index) {
        return blocks.get(index);
    }

    @Override
    public Sequence<Block> getBlocks() {
        // Returns the internal list itself rather than a copy, so changes made through it are not
        // reported to the project.
        return blocks;
    }

    @Override
    public int getBlockCount() {
        return blocks.size();
    }

    @Override
    public void addBlock(Block block) {
        blocks.add(block);
        setAsModified();
    }

    @Override
    public void addBlock(Block block, int index) {
        // Inserts before the block at index, so the index equals the block's position afterwards.
        blocks.add(index, block);
        setAsModified();
    }

    @Override
    public void removeBlock(int index) {
        // The int argument picks List removal by position, whereas the Block overload below
        // removes by element. Both report a modification even if nothing matched.
        blocks.remove(index);
        setAsModified();
    }

    @Override
    public void removeBlock(Block block) {
        blocks.remove(block);
        setAsModified();
    }

    @Override
    public void removeBlocks() {
        blocks.clear();
        setAsModified();
    }

    @Override
    public Sequence<Shape> getShapes() {
        // Every geometric result of this class goes through this call, so a wall type that yields
        // no shapes gives zero section, a null gravity center and an empty thumbnail.
        return wallType.getShapes(this);
    }

    /**
     * Retourne l'aire signée et le moment statique de chaque contour fermé d'une forme, ramenés au
     * sens trigonométrique : {aire, moment selon x, moment selon y}.
     */
    private static double[] getAreaAndMoments(Shape shape) {
        // Totals over finished contours, already made positive. The contour* variables accumulate
        // the contour in progress.
        double area = 0;
        double momentX = 0;
        double momentY = 0;
        double contourArea = 0;
        double contourMomentX = 0;
        double contourMomentY = 0;
        final double[] coordinates = new double[6];
        double startX = 0;
        double startY = 0;
        double lastX = 0;
        double lastY = 0;
        // The flattening iterator, with flatness 1e-3, turns curves into line segments, so only
        // MOVETO, LINETO and CLOSE reach the loop.
        for (PathIterator iterator = shape.getPathIterator(null, 1.e-3); !iterator.isDone(); iterator.next()) {
            final int segmentType = iterator.currentSegment(coordinates);
            // Both segment types end the current contour. The first MOVETO closes an empty contour
            // whose zero sign adds nothing.
            if (segmentType == PathIterator.SEG_MOVETO || segmentType == PathIterator.SEG_CLOSE) {
                // Close the running contour back to its start, then add it with a positive sign.
                final double cross = lastX * startY - startX * lastY;
                contourArea += cross;
                contourMomentX += (lastX + startX) * cross;
                contourMomentY += (lastY + startY) * cross;
                // The signum makes each contour count positively whatever its winding. A zero-area
                // contour gets sign 0 and drops out.
                final double sign = Math.signum(contourArea);
                area += sign * contourArea / 2;
                momentX += sign * contourMomentX / 6;
                momentY += sign * contourMomentY / 6;
                contourArea = 0;
                contourMomentX = 0;
                contourMomentY = 0;
                // Only MOVETO starts a new contour. After CLOSE the start stays the same, so any
                // further LINETO begins from the old start point.
                if (segmentType == PathIterator.SEG_MOVETO) {
                    startX = coordinates[0];
                    startY = coordinates[1];
                }
                lastX = startX;
                lastY = startY;
            } else {
                // Shoelace term x_i*y_{i+1} - x_{i+1}*y_i. Its half-sum is the area, and
                // (x_i+x_{i+1}) times it, summed and divided by 6, is the integral of x over the
                // area. For the unit square (0,0),(1,0),(1,1),(0,1), the terms are 0, 1, 1, 0,
                // giving area 2/2 = 1 and momentX 3/6 = 0.5.
                final double cross = lastX * coordinates[1] - coordinates[0] * lastY;
                contourArea += cross;
                contourMomentX += (lastX + coordinates[0]) * cross;
                contourMomentY += (lastY + coordinates[1]) * cross;
                lastX = coordinates[0];
                lastY = coordinates[1];
            }
        }
        // A last contour left open.
        final double cross = lastX * startY - startX * lastY;
        contourArea += cross;
        contourMomentX += (lastX + startX) * cross;
        contourMomentY += (lastY + startY) * cross;
        // When the path ended with CLOSE, last equals start here, so this cross and the contour
        // are zero and nothing is added twice.
        final double sign = Math.signum(contourArea);
        return new double[] { area + sign * contourArea / 2, momentX + sign * contourMomentX / 6,
                momentY + sign * contourMomentY / 6 };
    }

    @Override
    public double getSection() {
        // Sums the areas of all shapes, giving 0 when there are none.
        double section = 0;
        for (Shape shape : getShapes())
            section += getAreaAndMoments(shape)[0];
        return section;
    }

    @Override
    public double getWeight() {
        // For example, a section of 2 with the default proper weight of 24 gives 48.
        return getSection() * properWeight;
    }

    @Override
    public Point2D getGravityCenter() {
        // Moments are summed across shapes before dividing, which weights each shape by its area.
        // Unit squares at x from 0 to 1 and from 2 to 3 give momentX 0.5 + 2.5 = 3 over area 2, so
        // x = 1.5.
        double area = 0;
        double momentX = 0;
        double momentY = 0;
        for (Shape shape : getShapes()) {
            final double[] areaAndMoments = getAreaAndMoments(shape);
            area += areaAndMoments[0];
            momentX += areaAndMoments[1];
            momentY += areaAndMoments[2];
        }
        // Null rather than a division by zero when there are no shapes or they enclose no area.
        return area == 0 ? null : new Point2D.Double(momentX / area, momentY / area);
    }

    /**
     * Indique si le mur est désactivé dans la phase courante du projet.
     */
    private boolean isDisabledInCurrentStage() {
        // Without a current stage, the wall is treated as enabled.
        final ReadOnlyStage stage = project.getCurrentStage();
        return stage != null && !stage.isWallEnabled(this);
    }

    @Override
    public GraphicalBounds getGraphicalBounds(PaintInfo paintInfo) {
        final GraphicalBounds bounds = new DefaultGraphicalBounds(true);
        // A wall disabled in the current stage adds no rectangle, so it does not widen the drawing
        // bounds.
        if (!isDisabledInCurrentStage())
            for (Shape shape : getShapes())
                bounds.setAsUnionWithRectangle(shape.getBounds2D());
        return bounds;
    }

    @Override
    public SelectionBounds getSelectionBounds(PaintInfo paintInfo) {
        // A disabled wall cannot be picked, because its selection bounds match nothing.
        if (isDisabledInCurrentStage())
            return new NullSelectionBounds();
        // One ShapeSelectionBounds for each shape, combined into a compound.
        return new CompoundSelectionBounds(
                getShapes().stream().map(ShapeSelectionBounds::new).toArray(SelectionBounds[]::new));
    }

    @Override
    public String getPaintName() {
        return name;
    }

    @Override
    public ControlSet getControls(ControlSet controlSet) {
        // The name control is added for every wall, then each block adds its own controls. The set
        // passed in is returned so calls can be chained.
        controlSet.addControl(new WallEmptyNameError(this));
        for (Block block : blocks)
            block.getControls(controlSet);
        return controlSet;
    }

    @Override
    public Wall cloneWall() {
        // The clone shares the project and name. Blocks are cloned with the new wall as owner and
        // added straight to its list, so the clone reports no modification.
        final StandardWall wall = new StandardWall(project, name);
        wall.copyFrom(this);
        for (Block block : blocks)
            wall.blocks.add(block.cloneBlock(wall));
        return wall;
    }

    /**
     * Copie toutes les valeurs d'un autre mur, sauf le nom et les blocs, sans signaler de
     * modification.
     */
    private void copyFrom(StandardWall wall) {
        // Field-by-field copy that writes fields directly and skips setters, so no modification
        // notice is sent. Color and pattern references are shared; AWT colors are immutable.
        wallType = wall.wallType;
        color = wall.color;
        pattern = wall.pattern;
        properWeight = wall.properWeight;
        referencePointX = wall.referencePointX;
        referencePointY = wall.referencePointY;
        referencePointXEntered = wall.referencePointXEntered;
        referencePointYEntered = wall.referencePointYEntered;
        totalBaseWidth = wall.totalBaseWidth;
        heelWidth = wall.heelWidth;
        skateWidth = wall.skateWidth;
        lowerSpadeWidth = wall.lowerSpadeWidth;
        upperSpadeWidth = wall.upperSpadeWidth;
        spadeHorizontalOffset = wall.spadeHorizontalOffset;
        coverHeight = wall.coverHeight;
        veilHeight = wall.veilHeight;
        footerHeight = wall.footerHeight;
        spadeHeight = wall.spadeHeight;
        upstreamVeilBatter = wall.upstreamVeilBatter;
        downstreamVeilBatter = wall.downstreamVeilBatter;
        interfaceCohesion = wall.interfaceCohesion;
        interfaceFrictionAngle = wall.interfaceFrictionAngle;
        baseSlope = wall.baseSlope;
        sensibleWall = wall.sensibleWall;
    }

    @Override
    public Image getThumbnailIcon() {
        // ARGB means pixels that are never painted stay transparent, so a wall without usable
        // shapes returns a fully transparent 48x48 image.
        final BufferedImage image = new BufferedImage(THUMBNAIL_SIZE, THUMBNAIL_SIZE, BufferedImage.TYPE_INT_ARGB);
        final Sequence<Shape> shapes = getShapes();
        final Rectangle2D bounds = new Rectangle2D.Double();
        // Unites the bounds of all shapes. The first one replaces the empty rectangle, because
        // adding to it would also include the origin.
        for (int i = 0; i < shapes.size(); i++) {
            if (i == 0)
                bounds.setRect(shapes.get(0).getBounds2D());
            else
                bounds.add(shapes.get(i).getBounds2D());
        }
        // Guards the scale division below against a zero or negative extent, as with a wall
        // reduced to a line.
        if (shapes.isEmpty() || bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
            return image;
        // The wall fills the image with a 2-pixel margin, y upwards.
        final double scale = (THUMBNAIL_SIZE - 4) / Math.max(bounds.getWidth(), bounds.getHeight());
        final AffineTransform transform = new AffineTransform();
        // AffineTransform applies these steps in reverse order: move the bounds center to the
        // origin, scale with y flipped, then move to the image center. Bounds 2 wide and 4 high
        // give a scale of 44/4 = 11, so the height spans 44 pixels with 2 on each side.
        transform.translate(THUMBNAIL_SIZE / 2., THUMBNAIL_SIZE / 2.);
        transform.scale(scale, -scale);
        transform.translate(-bounds.getCenterX(), -bounds.getCenterY());
        final Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (Shape shape : shapes) {
            final Shape transformedShape = transform.createTransformedShape(shape);
            // The paint is set again for every shape because the black outline color from the
            // previous iteration replaces it.
            g2.setPaint(pattern == null ? color : pattern.getPaint(color));
            g2.fill(transformedShape);
            g2.setColor(Color.BLACK);
            g2.draw(transformedShape);
        }
        // Releases the graphics context once all shapes are drawn.
        g2.dispose();
        return image;
    }

    @Override
    public boolean shouldResultFilesBeRemovedFor(Situation situation, Modification modification) {
        // Result files of a situation are dropped only when its stage has this wall enabled.
        return situation.getStage().isWallEnabled(this);
    }

    @Override
    public boolean shouldCalculatedInterstitialPressureMeshBeClearedIn(Stage stage, Modification modification) {
        // The mesh of a stage is cleared only when that stage has this wall enabled.
        return stage.isWallEnabled(this);
    }

    @Override
    public boolean shouldWallEarthPressureDiagramsBeClearedIn(Situation situation, Modification modification) {
        // Pressure diagrams are cleared only in a situation whose selected wall is this very
        // instance.
        return situation.getSelectedWall() == this;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public SmartElement exportToXML(String elementName) {
        final SmartElement element = new DefaultSmartElement(elementName);
        element.setAttribute2("type", this.getClass().getSimpleName());
        element.setAttribute2("name", name);
        element.setAttribute2("wallType", wallType.name());
        // getRGB includes the alpha channel, which the importer keeps by building the color with
        // hasalpha set to true.
        element.setAttribute2("color", Integer.valueOf(color.getRGB()));
        element.setAttribute2("properWeight", Double.valueOf(properWeight));
        element.setAttribute2("referencePointX", Double.valueOf(referencePointX));
        element.setAttribute2("referencePointY", Double.valueOf(referencePointY));
        element.setAttribute2("referencePointXEntered", Boolean.valueOf(referencePointXEntered));
        element.setAttribute2("referencePointYEntered", Boolean.valueOf(referencePointYEntered));
        element.setAttribute2("totalBaseWidth", Double.valueOf(totalBaseWidth));
        element.setAttribute2("heelWidth", Double.valueOf(heelWidth));
        element.setAttribute2("skateWidth", Double.valueOf(skateWidth));
        element.setAttribute2("lowerSpadeWidth", Double.valueOf(lowerSpadeWidth));
        element.setAttribute2("upperSpadeWidth", Double.valueOf(upperSpadeWidth));
        element.setAttribute2("spadeHorizontalOffset", Double.valueOf(spadeHorizontalOffset));
        element.setAttribute2("coverHeight", Double.valueOf(coverHeight));
        element.setAttribute2("veilHeight", Double.valueOf(veilHeight));
        element.setAttribute2("footerHeight", Double.valueOf(footerHeight));
        element.setAttribute2("spadeHeight", Double.valueOf(spadeHeight));
        element.setAttribute2("upstreamVeilBatter", Double.valueOf(upstreamVeilBatter));
        element.setAttribute2("downstreamVeilBatter", Double.valueOf(downstreamVeilBatter));
        element.setAttribute2("interfaceCohesion", Double.valueOf(interfaceCohesion));
        element.setAttribute2("interfaceFrictionAngle", Double.valueOf(interfaceFrictionAngle));
        element.setAttribute2("baseSlope", Double.valueOf(baseSlope));
        element.setAttribute2("sensibleWall", Boolean.valueOf(sensibleWall));
        // Each block is written as a "block" child holding only its width, height and offset from
        // the previous block, in list order.
        for (Block block : blocks) {
            final SmartElement blockElement = new DefaultSmartElement("block");
            blockElement.setAttribute2("width", Double.valueOf(block.getWidth()));
            blockElement.setAttribute2("height", Double.valueOf(block.getHeight()));
            blockElement.setAttribute2("previousBlockOffset", Double.valueOf(block.getPreviousBlockOffset()));
            element.addContent2(blockElement);
        }
        return element;
    }

    /**
     * Relit un {@link StandardWall} ; la référence "project" doit être le projet lu.
     */
    public static class StandardWallImporter implements XMLImporter<StandardWall> {

        @Override
        public StandardWall importFromXML(SmartElement element, ReferenceContainer referenceContainer)
                throws ReferenceNotFoundException, Exception {
            // Fields are assigned directly rather than through setters, so loading a wall reports
            // no modification. The "project" reference must already be registered in the
            // container.
            final StandardWall wall = new StandardWall((Project) referenceContainer.getReference("project"),
                    element.getAttributeValue2("name"));
            wall.wallType = element.getEnumAttributeValue2(WallType.class, "wallType");
            // The true flag reads the high byte of the stored integer as alpha, matching what
            // getRGB wrote.
            wall.color = new Color(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "color"), true);
            wall.properWeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "properWeight");
            wall.referencePointX = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "referencePointX");
            wall.referencePointY = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "referencePointY");
            wall.referencePointXEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "referencePointXEntered");
            wall.referencePointYEntered = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "referencePointYEntered");
            wall.totalBaseWidth = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "totalBaseWidth");
            wall.heelWidth = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "heelWidth");
            wall.skateWidth = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "skateWidth");
            wall.lowerSpadeWidth = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "lowerSpadeWidth");
            wall.upperSpadeWidth = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "upperSpadeWidth");
            wall.spadeHorizontalOffset = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "spadeHorizontalOffset");
            wall.coverHeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "coverHeight");
            wall.veilHeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "veilHeight");
            wall.footerHeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "footerHeight");
            wall.spadeHeight = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "spadeHeight");
            wall.upstreamVeilBatter = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "upstreamVeilBatter");
            wall.downstreamVeilBatter = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "downstreamVeilBatter");
            wall.interfaceCohesion = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "interfaceCohesion");
            wall.interfaceFrictionAngle = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "interfaceFrictionAngle");
            wall.baseSlope = element.getAttributeValue2(XMLExportablePrototype.DOUBLE, "baseSlope");
            wall.sensibleWall = element.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "sensibleWall");
            for (SmartElement blockElement : element.getChildren2("block"))
                wall.blocks.add(StandardBlock.importFromXML(blockElement, wall));
            return wall;
        }
    }
}
