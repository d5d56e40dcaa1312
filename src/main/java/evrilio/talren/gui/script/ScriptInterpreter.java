/*
 * Reads an XML script into a SmartElement tree at construction, then replays its top-level
 * elements as commands against the main frame. ScriptInstruction.determineInstruction maps each
 * element name to a case: loop over project files in a directory, open, save or close a project,
 * run calculations, or exit. FOR_FILES runs its children once per matching file and passes that
 * file down as the context, so an OPEN_PROJECT nested inside opens that file instead of its own
 * "file" attribute. Calculations queue four tasks per situation into a TaskDialog.
 */
package evrilio.talren.gui.script;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.annotation.Obsolete;
import org.jdom.input.SAXBuilder;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.VetoException;
import evrilio.common.task.Task;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.gui.MainFrame;
import evrilio.talren.gui.TalrenFileFilter;
import evrilio.talren.gui.task.InputFileWritingTask;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.StabilityResultCompressingTask;
import evrilio.talren.gui.task.StabilityResultDecodingTask;
import evrilio.talren.gui.task.TaskDialog;

@Obsolete
public class ScriptInterpreter
{
	/**
	 * The root of the parsed script. Its children are the top-level instructions.
	 */
	private final SmartElement scriptElement;

	public ScriptInterpreter(File scriptFile)
	{
		SmartElement element = null;
		FileInputStream fileInputStream = null;
		// Any failure while reading or parsing is rethrown as IllegalArgumentException, so a
		// constructed interpreter always has a parsed root.
		try {
			fileInputStream = new FileInputStream(scriptFile);
			SAXBuilder builder = new SAXBuilder();
			// External entities are never resolved
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			element = XMLUtils.convertXMLTree(builder.build(fileInputStream).getRootElement());
			fileInputStream.close();
		} catch(Exception e) {
			throw new IllegalArgumentException("Script file is not parsable", e);
		} finally {
			// Closes the stream even when parsing throws. An IOException from close is ignored.
			try {
				if(fileInputStream != null)
					fileInputStream.close();
			} catch(IOException e) {
			}
		}
		this.scriptElement = element;
	}

	public void applyScript(MainFrame mainFrame)
	{
		try {
			// Top-level instructions run in document order with no context file.
			for(SmartElement instructionElement : this.scriptElement.getChildren2())
				this.analyseInstruction(mainFrame, instructionElement, null);
		} catch(VetoException e) { // A veto silently stops the script
		} catch(Exception e) {
			// Any other failure, including an unknown instruction name, is wrapped with the
			// original exception as its cause.
			throw new IllegalArgumentException("Script file has syntax errors", e);
		}
	}

	private void analyseInstruction(MainFrame mainFrame, SmartElement instructionElement, File contextFile) throws Exception
	{
		System.out.println("analyse de " + instructionElement + " avec " + contextFile);
		switch(ScriptInstruction.determineInstruction(instructionElement.getName())) {
		case FOR_FILES:
                    // listFiles returns null when the path is missing or is not a directory, which
                    // is why the null check follows. The filter keeps Talren v6 files that are not
                    // directories.
                    File[] projectFiles = new File(instructionElement.getAttributeValue2("directory")).listFiles(new FileFilter()
                    {
                        @Override
                        public boolean accept(File pathname)
                        {
                            return TalrenFileFilter.TALREN_V6_FILE_FILTER.accept(pathname) && !pathname.isDirectory();
                        }
                    });
                    // For each file, every child instruction runs in order before moving on to the
                    // next file. A nested FOR_FILES replaces the context with its own files.
                    if(projectFiles != null)
                        for(File projectFile : projectFiles)
                            for(SmartElement subInstructionElement : instructionElement.getChildren2())
                                this.analyseInstruction(mainFrame, subInstructionElement, projectFile);
                    break;
		case OPEN_PROJECT:
                    // Inside a FOR_FILES loop the current file wins, and the "file" attribute is
                    // read only at the top level.
                    if(contextFile != null)
                        mainFrame.openProject(contextFile);
                    else
                        mainFrame.openProject(new File(instructionElement.getAttributeValue2("file")));
                    break;
		case SAVE_PROJECT:
			mainFrame.saveProject();
			break;
		case SAVE_PROJECT_AS:
			break;
		case CALCULATE:
			// Three scopes are handled: stage plus situation, a whole stage, or the whole project.
			// A "situation" attribute without "stage" falls through to the whole project.
			if(instructionElement.attributeExists2("stage")) {
				if(instructionElement.attributeExists2("situation")) {
					Situation situation = ProjectUtils.getProject().getStage(instructionElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "stage")).getSituation(instructionElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "situation"));
					// The single-situation check passes false, while the stage and project loops
					// pass true. The four tasks always run in this order: write the input, run the
					// kernel, decode the results, compress them.
					if(situation.isValidForCalculation(false))
						new TaskDialog(false, false,
							new InputFileWritingTask(situation, true),
							new KernelTask(situation, true),
							new StabilityResultDecodingTask(situation, true),
							new StabilityResultCompressingTask(situation));
				} else {
					Stage stage = ProjectUtils.getProject().getStage(instructionElement.getAttributeValue2(XMLExportablePrototype.INTEGER, "stage"));
					List2<Task> tasks = new SmartList<Task>();
					for(Situation situation : stage.getSituations()) {
						if(situation.isValidForCalculation(true)) {
							tasks.add(new InputFileWritingTask(situation, true));
							tasks.add(new KernelTask(situation, true));
							tasks.add(new StabilityResultDecodingTask(situation, true));
							tasks.add(new StabilityResultCompressingTask(situation));
						}
					}
					// If no situation in the stage passes the check, the dialog is created with an
					// empty task array.
					new TaskDialog(false, false, tasks.toArray(new Task[tasks.size()]));
				}
			} else {
				List2<Task> tasks = new SmartList<Task>();
				for(Stage stage : ProjectUtils.getProject().getStages())
					for(Situation situation : stage.getSituations())
						if(situation.isValidForCalculation(true)) {
							tasks.add(new InputFileWritingTask(situation, true));
							tasks.add(new KernelTask(situation, true));
							tasks.add(new StabilityResultDecodingTask(situation, true));
							tasks.add(new StabilityResultCompressingTask(situation));
						}
				new TaskDialog(false, false, tasks.toArray(new Task[tasks.size()]));
			}
			break;
		case CLOSE_PROJECT:
			mainFrame.closeProject();
			break;
		case EXIT:
			// Exits the process, so no later instruction in the script runs.
			Common.exit(0);
			break;
		default:
			throw new IllegalArgumentException("Unknown instruction found (" + instructionElement.getName() + ")");
		}
	}
}
