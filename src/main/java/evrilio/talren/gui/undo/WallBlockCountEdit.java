package evrilio.talren.gui.undo;

import java.util.ArrayList;
import java.util.List;

import evrilio.talren.business.Block;
import evrilio.talren.business.StandardBlock;
import evrilio.talren.business.Wall;

/**
 * Changement du nombre de blocs d'un mur cellulaire : les blocs en trop sont retirés par la fin,
 * les blocs ajoutés copient le dernier bloc.
 */
public class WallBlockCountEdit extends AbstractDooableEdit
{
	private static final long serialVersionUID = 1L;

	private final int newBlockCount;
	private final Wall wall;
	/**
	 * Blocs du mur avant et après la modification (les mêmes objets à chaque refaire).
	 */
	private List<Block> oldBlocks;
	private List<Block> newBlocks;

	/**
	 * @param oldBlockCount nombre de blocs affiché avant la saisie ; l'annulation remet les blocs
	 *            que le mur avait réellement
	 */
	public WallBlockCountEdit(int oldBlockCount, int newBlockCount, Wall wall, String presentationName)
	{
		super(presentationName);
		this.newBlockCount = newBlockCount;
		this.wall = wall;
	}

	@Override
	protected void applyNewState()
	{
		if(newBlocks == null) {
			oldBlocks = new ArrayList<>(wall.getBlocks());
			while(wall.getBlocks().size() > newBlockCount)
				wall.removeBlock(wall.getBlocks().size() - 1);
			while(wall.getBlocks().size() < newBlockCount)
				wall.addBlock(wall.getBlocks().isEmpty() ? new StandardBlock(wall) : wall.getBlocks().getLast().cloneBlock(wall));
			newBlocks = new ArrayList<>(wall.getBlocks());
		} else {
			setBlocks(newBlocks);
		}
	}

	@Override
	protected void applyOldState()
	{
		setBlocks(oldBlocks);
	}

	private void setBlocks(List<Block> blocks)
	{
		wall.removeBlocks();
		for(Block block : blocks)
			wall.addBlock(block);
	}
}
