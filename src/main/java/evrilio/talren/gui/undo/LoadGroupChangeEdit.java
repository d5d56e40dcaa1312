package evrilio.talren.gui.undo;

import evrilio.common.Resource;
import evrilio.talren.business.CompiledLoad;
import evrilio.talren.business.Load;
import evrilio.talren.business.LoadGroup;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.ReadOnlyLoad;

/**
 * Placement d'une charge compilée dans un groupe de charges, ou sortie de son groupe.
 */
public class LoadGroupChangeEdit extends AbstractDooableEdit
{
	private static final long serialVersionUID = 1L;

	private final CompiledLoad compiledLoad;
	private final Load load;
	private final LoadGroup oldGroup;
	private final LoadGroup newGroup;

	/**
	 * @param newGroup le nouveau groupe, ou null pour sortir la charge de son groupe
	 */
	public LoadGroupChangeEdit(CompiledLoad compiledLoad, LoadGroup newGroup)
	{
		super(Resource.getLabel("modification_groupe_charge"));
		this.compiledLoad = compiledLoad;
		this.load = findLoad(compiledLoad);
		this.oldGroup = (LoadGroup) compiledLoad.getGroup();
		this.newGroup = newGroup;
	}

	/**
	 * Charge du projet courant dont la charge compilée fait partie.
	 */
	private static Load findLoad(CompiledLoad compiledLoad)
	{
		for(ReadOnlyLoad load : ProjectUtils.getProject().getLoads())
			if(load instanceof Load && load.getCompiledLoads().contains2(compiledLoad))
				return (Load) load;
		throw new IllegalArgumentException("Compiled load not in the project: " + compiledLoad.getName());
	}

	@Override
	protected void applyNewState()
	{
		load.setGroup(compiledLoad, newGroup);
	}

	@Override
	protected void applyOldState()
	{
		load.setGroup(compiledLoad, oldGroup);
	}
}
