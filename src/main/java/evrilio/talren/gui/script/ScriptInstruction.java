package evrilio.talren.gui.script;

/**
 * Instructions d'un script ; chacune est le nom d'un élément du script.
 */
public enum ScriptInstruction
{
	FOR_FILES,
	OPEN_PROJECT,
	SAVE_PROJECT,
	SAVE_PROJECT_AS,
	CALCULATE,
	CLOSE_PROJECT,
	EXIT,
	/**
	 * Nom d'élément qui n'est pas une instruction.
	 */
	UNKNOWN;

	/**
	 * Instruction désignée par un nom d'élément (casse ignorée), UNKNOWN si le nom n'en désigne
	 * aucune.
	 */
	public static ScriptInstruction determineInstruction(String name)
	{
		for(ScriptInstruction instruction : values())
			if(instruction.name().equalsIgnoreCase(name))
				return instruction;
		return UNKNOWN;
	}
}
