package evrilio.talren.gui.print.page;

import java.awt.Graphics2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.talren.gui.print.Printable;
import evrilio.talren.gui.print.block.Block;
import evrilio.talren.gui.print.block.TitleBlock;

/**
 * A page that stacks its blocks vertically from the top-left corner, optionally under a title
 * block.
 */
public class DataPage extends AbstractPage implements ModifiablePage {

	private final List2<Block> blocks;
	private final int orientation;

	/**
	 * Constructeur.
	 * 
	 * @param printable le printable parent, propriétaire de la page.
	 * @param blocs les blocs de la page.
	 */
	public DataPage(Printable<?> printable, Block[] blocs) {
		// By default a title is added and orientation 1 is used, which is portrait in
		// AbstractPage.drawContent.
		this(printable, blocs, true, 1);
	}

	/**
	 * Constructeur.
	 * 
	 * @param printable le printable parent, propriétaire de la page.
	 * @param blocs les blocs de la page.
	 */
	public DataPage(Printable<?> printable, List2<Block> blocs) {
		this(printable, blocs, true, 1);
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param printable le printable parent, propriétaire de la page.
	 * @param blocs les blocs de la page.
	 * @param title le titre de la page.
	 */
	public DataPage(Printable<?> printable, List2<Block> blocs, String title) {
		// Same as the list constructor, but the title block shows the given text instead of the
		// "donnees" label.
		this(printable, blocs, true, 1, title);
	}

	/**
	 * Constructeur.
	 * 
	 * @param printable le printable parent, propriétaire de la page.
	 * @param blocs les blocs de la page.
	 * @param withTitle indique si la page comprend un titre.
	 * @param orientation l'orientation de la page.
	 */
	public DataPage(Printable<?> printable, Block[] blocs, boolean withTitle, int orientation) {
		this(printable, new SmartList(blocs), withTitle, orientation);
	}

	/**
	 * Constructeur.
	 * 
	 * @param printable le printable parent, propriétaire de la page.
	 * @param blocs les blocs de la page.
	 * @param withTitle indique si la page comprend un titre.
	 * @param orientation l'orientation de la page.
	 */
	private DataPage(Printable<?> printable, List2<Block> blocs, boolean withTitle, int orientation) {
		super(printable);
		this.blocks = new SmartList(blocs);
		this.orientation = orientation;

		if (withTitle) {
			// The title is inserted at index 0 before layout, so it is placed first and every
			// other block is pushed below it.
			blocks.add(0, new TitleBlock(Resource.getLabel("donnees"), false, 30));
		}

		// Blocks are stacked with a 5 px gap. For example, a title 30 high is placed at y = 40,
		// and the next block at y = 35 + 5 + 30 + 5 = 75.
		int decalage = 5;
		for (Block bloc : blocks) {
			bloc.setX(TOP_LEFT_CORNER_X + 5);
			bloc.setY(TOP_LEFT_CORNER_Y + decalage);
			decalage += 5 + bloc.getHeight();
		}

	}
	
	/**
	 * Constructeur.
	 * 
	 * @param printable le printable parent, propriétaire de la page.
	 * @param blocs les blocs de la page.
	 * @param withTitle indique si la page comprend un titre.
	 * @param orientation l'orientation de la page.
	 * @param title le titre de la page.
	 */
	private DataPage(Printable<?> printable, List2<Block> blocs, boolean withTitle, int orientation, String title) {
		super(printable);
		this.blocks = new SmartList(blocs);
		this.orientation = orientation;

		if (withTitle) {
			blocks.add(0, new TitleBlock(title, false, 30));
		}

		int decalage = 5;
		for (Block bloc : blocks) {
			bloc.setX(TOP_LEFT_CORNER_X + 5);
			bloc.setY(TOP_LEFT_CORNER_Y + decalage);
			decalage += 5 + bloc.getHeight();
		}

	}

	// La documentation en est dans l'interface
	@Override
	public Block getBlockAt(int x, int y) {
		// The search runs from last to first, so where blocks overlap the one drawn on top wins.
		// Returns null when no block contains the point.
		for (int i = blocks.size() - 1; i > -1; i--) {
			if (blocks.get(i).contains(x, y)) {
				return blocks.get(i);
			}
		}
		return null;
	}

	@Override
	public void draw(Graphics2D g2d) {
		// Blocks are drawn in list order, so later blocks paint over earlier ones.
		for (Block bloc : blocks) {
			bloc.drawBlock(g2d);
		}
	}

	// La documentation en est dans l'interface
	@Override
	public void addBlock(Block bloc) {
		// Layout is done only in the constructor, so a block added here keeps the coordinates it
		// already has.
		blocks.add(bloc);
	}

	@Override
	public void removeBlock(Block bloc) {
		blocks.remove(bloc);
	}

	// La documentation en est dans l'interface
	@Override
	public int getOrientation() {
		return orientation;
	}

}
