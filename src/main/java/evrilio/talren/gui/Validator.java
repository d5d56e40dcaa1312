/*
 * Runs a batch check of the stability calculations when a validation.txt control file sits in the
 * working directory, and then ends the process. The control file gives a mode, two percent
 * thresholds and a situation filter, and then lists files or folders that are searched recursively
 * for project files. For each project a copy is opened through the main frame and every calculable
 * situation is recomputed. Depending on the mode, the results are compared with stored kernel
 * output found through the original's historical working directory, or with results loaded from
 * the original project, or the recomputed copy is simply kept. Findings go line by line to
 * report.txt and to standard output, with one anomaly counter shared across all projects; only one
 * project is open at a time, because every step reads the current project through ProjectUtils.
 */
package evrilio.talren.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jdom.input.SAXBuilder;

import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.talren.business.CalculationMethod;
import evrilio.talren.business.ParametricalAnalysis;
import evrilio.talren.business.ProjectUtils;
import evrilio.talren.business.Situation;
import evrilio.talren.business.Stage;
import evrilio.talren.business.result.FailureCircle;
import evrilio.talren.business.result.FailureSpiral;
import evrilio.talren.business.result.SlicedFailureSurface;
import evrilio.talren.business.result.StabilityResultManager;
import evrilio.talren.gui.propertypanel.PropertyPanelUtils;
import evrilio.talren.gui.task.InputFileWritingTask;
import evrilio.talren.gui.task.KernelTask;
import evrilio.talren.gui.task.StabilityResultCompressingTask;
import evrilio.talren.gui.task.TaskDialog;

/**
 * Has only static members and keeps no state between runs. doValidation is the single public entry
 * point. The report writer and the anomaly counter are created once per run in doValidationImpl
 * and passed down to every perform method as parameters rather than stored in fields, so each
 * helper writes to the same report and bumps the same count.
 */
public class Validator
{
    /**
     * Relative path, so it resolves against the process working directory, and its presence alone
     * switches validation on. The layout read by doValidationImpl is: a validation type (0, 1 or
     * 2), an equality threshold in percent, a calculation-time threshold in percent, a filter type
     * (0 to 7), and then one file or folder path per line.
     */
    public static final File VALIDATION_FILE = new File("validation.txt");
    /**
     * Also relative to the working directory. FileWriter is opened without append, so each run
     * replaces the previous report entirely rather than adding to it.
     */
    public static final File REPORT_FILE = new File("report.txt");
    /**
     * Accepts directories as well as matching files, so that listFiles keeps subfolders and the
     * recursive search can descend into them. The extension test lower-cases with Locale.ROOT, so
     * "Slope.T6P" matches whatever the default locale is. This filter is chosen for every
     * validation type other than 0 and 1.
     */
    private static final FileFilter T6P_VALIDATION_FILE_FILTER = new FileFilter()
    {
        @Override
        public boolean accept(File pathname)
        {
            return pathname.isDirectory() || pathname.getName().toLowerCase(Locale.ROOT).endsWith(".t6p");
        }
    };
    /**
     * Same rule as the other filter but for the .t5p extension; it is chosen for validation types
     * 0 and 1, which both start from .t5p projects.
     */
    private static final FileFilter T5P_VALIDATION_FILE_FILTER = new FileFilter()
    {
        @Override
        public boolean accept(File pathname)
        {
            return pathname.isDirectory() || pathname.getName().toLowerCase(Locale.ROOT).endsWith(".t5p");
        }
    };

    /**
     * Does nothing when the control file is absent, so a normal start of the application is
     * unaffected. Any exception escaping from parsing, file access or a calculation is passed to
     * the logger together with the main frame; the run stops at that point, and the Common.exit
     * call in doValidationImpl is then not reached.
     */
    public static void doValidation(MainFrame mainFrame)
    {
        try
        {
            if (VALIDATION_FILE.exists())
            {
                doValidationImpl(mainFrame);
            }
        }
        catch (Exception ex)
        {
            Common.getLogger().error(ex, mainFrame);
        }
    }

    /**
     * Reads all settings and collects the complete project list first, closing the control file
     * before any project is opened. Projects are then processed strictly in list order with one
     * report writer and one counter. When every project has been handled, the closing lines are
     * written, the writer is closed and the process exits with status 0.
     */
    private static void doValidationImpl(final MainFrame mainFrame) throws Exception
    {
        // Filled in the order of the listed paths, each expanded by the recursive search, and this
        // order decides the processing order and the "(n/total)" numbering in the report.
        final List2<File> projectFiles = new SmartList<>();
        final int validationType;
        final double equalityThreshold;
        final double timeEqualityThreshold;
        final int filterType;
        try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(VALIDATION_FILE)))
        {
            // A missing header line makes readLine return null: parseInt(null) throws
            // NumberFormatException and parseDouble(null) throws NullPointerException, and both
            // end the run in doValidation. Thresholds are compared with percentage errors, so a
            // value of 1.0 means a relative difference of one percent.
            validationType = Integer.parseInt(bufferedReader.readLine());
            equalityThreshold = Double.parseDouble(bufferedReader.readLine());
            // Read in every mode but compared only by the .t6p mode, where calculation times are
            // checked.
            timeEqualityThreshold = Double.parseDouble(bufferedReader.readLine());
            // Filter values used later: 7 keeps every calculable situation, 0 keeps yield design,
            // 1, 2 and 3 keep circular Bishop, Fellenius and perturbations situations, and 4, 5
            // and 6 the polygonal ones. Any other value keeps none, so every calculable situation
            // is reported as not allowed, without counting an anomaly.
            filterType = Integer.parseInt(bufferedReader.readLine());
            String line = null;
            while ((line = bufferedReader.readLine()) != null)
            {
                // Lines that are blank or begin with // after trimming are skipped, so the path
                // list can carry remarks. Each remaining line is trimmed and expanded into
                // matching project files; a path that does not exist, or a file with the wrong
                // extension, adds nothing and produces no message.
                if (!line.trim().isEmpty() && !line.trim().startsWith("//"))
                {
                    findAllOpenableProjects(new File(line.trim()), projectFiles, validationType);
                }
            }
        }
        // Logs every collected file before any work starts, which leaves a trace of the full list
        // even if a later project ends the run with an exception.
        for (final File projectFile : projectFiles)
        {
            Common.getLogger().debug("À traiter : " + projectFile.getAbsolutePath());
        }
        // try-with-resources closes the writer before Common.exit is called; in addition, every
        // line is flushed as soon as it is written, so an exception part way through still leaves
        // a report that is complete up to that point.
        try (final FileWriter reportFileWriter = new FileWriter(REPORT_FILE))
        {
            // Used as a mutable counter handed to every perform method. Each anomaly adds one: a
            // non-calculable situation, missing or unreadable references, missing current results,
            // differing values, or a file that threw IllegalStateException. A situation rejected
            // by the filter and a failed copy or open add nothing.
            final AtomicInteger anomalyCount = new AtomicInteger();
            // i is passed only for the progress text, so with three files the second one is
            // announced as "(2/3)".
            for (int i = 0; i < projectFiles.size(); i++)
            {
                performProjectFile(projectFiles.get(i), mainFrame, reportFileWriter, i, projectFiles.size(), validationType, equalityThreshold, timeEqualityThreshold, filterType, anomalyCount);
            }
            // The anomaly total is written only when at least one anomaly occurred. The closing
            // count line is always written, even for an empty list, and counts every collected
            // file, including ones that could not be copied or opened.
            if (anomalyCount.get() > 0)
            {
                writeValidationReportLine(reportFileWriter, anomalyCount.get() + " anomalie(s) constatée(s) durant la validation");
            }
            writeValidationReportLine(reportFileWriter, "Traitement terminé de " + projectFiles.size() + " fichier(s)");
        }
        // Reached only when every project was processed without an exception escaping; the process
        // ends here instead of returning control to the GUI.
        Common.exit(0);
    }

    /**
     * Dispatches on the validation type. Type 0 recomputes .t5p projects and compares them with
     * stored kernel result files; type 1 converts .t5p projects into kept .t6p copies in a v6
     * subfolder and recomputes them; type 2 recomputes .t6p projects against the results stored in
     * the original. Any other type skips the file silently, though it still counts in the final
     * total.
     */
    private static void performProjectFile(final File projectFile, final MainFrame mainFrame, final FileWriter reportFileWriter, final int i, final int projectFileCount, final int validationType, final double equalityThreshold, final double timeEqualityThreshold, final int filterType, final AtomicInteger anomalyCount) throws Exception
    {
        if (validationType == 0)
        {
            performProjectFileFromV5(projectFile, mainFrame, reportFileWriter, i, projectFileCount, equalityThreshold, filterType, anomalyCount);
        }
        else if (validationType == 1)
        {
            performProjectCopyFileV5ToV6(projectFile, mainFrame, reportFileWriter, i, projectFileCount, anomalyCount);
        }
        else if (validationType == 2)
        {
            performProjectFileFromV6(projectFile, mainFrame, reportFileWriter, i, projectFileCount, equalityThreshold, timeEqualityThreshold, filterType, anomalyCount);
        }
    }

    /**
     * Works on a temporary copy so the reference project is never saved over. The copy is opened,
     * each calculable situation passing the filter is recomputed and compared, and the copy is
     * then saved, closed and deleted. Reference files are looked up through the historical working
     * directory of the original file, not of the copy.
     */
    private static void performProjectFileFromV5(final File projectFile, final MainFrame mainFrame, final FileWriter reportFileWriter, final int i, final int projectFileCount, final double equalityThreshold, final int filterType, final AtomicInteger anomalyCount) throws Exception
    {
        final String absolutePath = projectFile.getAbsolutePath();
        // Drops the last four characters and appends a suffix, so /data/slope.t5p gives
        // /data/slope.tmpcopy.t6p. Because the filter matches case-insensitively, SLOPE.T5P
        // becomes SLOPE.tmpcopy.t6p in the same folder.
        final File copy = new File(absolutePath.substring(0, absolutePath.length() - ".t5p".length()) + ".tmpcopy" + ".t6p");
        if (!Tools.copyFile(projectFile, copy))
        {
            // A failed copy is reported with the source path; no anomaly is counted and processing
            // continues with the next file.
            writeValidationReportLine(reportFileWriter, "Impossible de créer une copie de " + absolutePath);
            return;
        }
        // The progress line names the copy, since that is the file actually opened, and shows the
        // one-based position in the list.
        writeValidationReportLine(reportFileWriter, "Ouverture du fichier " + copy.getAbsolutePath() + " (" + (i + 1) + "/" + projectFileCount + ")...");
        // Opening messages are echoed under the progress line, indented by four spaces. Whether
        // opening worked is checked next through the shared current project, not through these
        // messages.
        final Sequence<OpeningMessage> openingMessages = mainFrame.openProject(copy, true);
        for (final OpeningMessage openingMessage : openingMessages)
        {
            writeValidationReportLine(reportFileWriter, "    " + Tools.convertToPretty(openingMessage.getMessage()));
        }
        // Returning here writes no blank separator line and counts no anomaly.
        if (ProjectUtils.getProject().isNull())
        {
            writeValidationReportLine(reportFileWriter, "Impossible d'ouvrir le fichier " + copy.getAbsolutePath());
            return;
        }
        try
        {
            // Set on the copy before the loop's first computation, so every situation recomputed
            // below runs with this flag already in place.
            ProjectUtils.getProject().setUseNewKernel(true);
            // Resolved from the original file, not the copy, because the reference .cri and result
            // files are looked up in that directory by situation serial.
            final String referenceProjectWorkingDirectory = ProjectUtils.getHistoricalWorkingDirectory(projectFile).getAbsolutePath();
            for (final Stage stage : ProjectUtils.getProject().getStages())
            {
                for (final Situation situation : stage.getSituations())
                {
                    // isValidForCalculation(false) gates all work: non-calculable situations are
                    // reported and counted as anomalies, whereas calculable ones that the filter
                    // rejects are reported only, without adding to the count.
                    if (situation.isValidForCalculation(false))
                    {
                        boolean toValidate = false;
                        // Filter type 7 accepts everything before any method check. A circular
                        // Bishop situation is accepted under filter 1 but stays false under filter
                        // 4 and gets the "not allowed" line. A surface type that is neither
                        // circular nor polygonal is accepted only under filter 7.
                        if (filterType == 7)
                        {
                            toValidate = true;
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.YIELD_DESIGN && filterType == 0)
                        {
                            toValidate = true;
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.BISHOP)
                        {
                            if (situation.getFailureSurfaceType().isCircular() && filterType == 1)
                            {
                                toValidate = true;
                            }
                            else if (situation.getFailureSurfaceType().isPolygonal() && filterType == 4)
                            {
                                toValidate = true;
                            }
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.FELLENIUS)
                        {
                            if (situation.getFailureSurfaceType().isCircular() && filterType == 2)
                            {
                                toValidate = true;
                            }
                            else if (situation.getFailureSurfaceType().isPolygonal() && filterType == 5)
                            {
                                toValidate = true;
                            }
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                        {
                            if (situation.getFailureSurfaceType().isCircular() && filterType == 3)
                            {
                                toValidate = true;
                            }
                            else if (situation.getFailureSurfaceType().isPolygonal() && filterType == 6)
                            {
                                toValidate = true;
                            }
                        }
                        if (toValidate)
                        {
                            performSituationFromV5(situation, referenceProjectWorkingDirectory, reportFileWriter, anomalyCount, equalityThreshold);
                        }
                        else
                        {
                            // Phase and situation are printed as the indexOf2 position plus one,
                            // so a situation at position 0 of the first stage prints "Phase 1
                            // Situation 1".
                            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Pas un type de situation autorisé !");
                        }
                    }
                    else
                    {
                        // Not being calculable counts as an anomaly, unlike being rejected by the
                        // filter.
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Non calculable !");
                        anomalyCount.incrementAndGet();
                    }
                }
            }
            // The recomputed copy is saved and closed before deletion; the blank line that follows
            // separates this project's block from the next one in the report.
            mainFrame.saveProject();
            mainFrame.closeProject();
            writeValidationReportLine(reportFileWriter, "");
        }
        catch (IllegalStateException ex)
        {
            // Only IllegalStateException is handled per file: the file is reported with the
            // exception message and counted once, and the project is closed with
            // closeProject(true), so the next file starts with no project open. Any other
            // exception leaves this method and ends the whole run.
            writeValidationReportLine(reportFileWriter, "Impossible de traiter le fichier " + copy.getAbsolutePath() + " : " + ex.getMessage());
            anomalyCount.incrementAndGet();
            mainFrame.closeProject(true);
            writeValidationReportLine(reportFileWriter, "");
        }
        try
        {
            // Deletion is retried every 10 ms up to 1000 times, so it gives up after about ten
            // seconds. If all attempts fail, or the thread is interrupted, the copy stays on disk
            // and nothing is written to the report.
            int count = 0;
            do
            {
                if (copy.delete())
                {
                    return;
                }
                Thread.sleep(10);
            }
            while (++count != 1000);
        }
        catch (InterruptedException ex)
        {
            return;
        }
    }

    /**
     * Runs input writing and the kernel for one situation, then compares the computed critical
     * surface with stored kernel output named after the situation serial. STU-<serial>.cri gives
     * the index of the critical surface, and STU-<serial>.rrp, or .prr when that is missing, holds
     * the reference values. Each outcome writes one status line, and a completed comparison also
     * writes one detail line per compared value.
     */
    private static void performSituationFromV5(final Situation situation, final String referenceProjectWorkingDirectory, final FileWriter reportFileWriter, final AtomicInteger anomalyCount, final double equalityThreshold) throws Exception
    {
        final Stage stage = situation.getStage();
        // The dialog object is not kept. The code right after it reads the situation's result
        // manager, so it relies on both tasks having run by the time the constructor returns.
        new TaskDialog(false, false, new InputFileWritingTask(situation, true), new KernelTask(situation, true));
        // Built by plain concatenation, so serial 7 in working directory W gives W/STU-7.cri. When
        // the file is missing, the situation is reported and counted, but the recomputation above
        // has already run.
        final File referenceCriFile = new File(referenceProjectWorkingDirectory + File.separator + "STU-" + situation.getSerial() + ".cri");
        if (referenceCriFile.exists())
        {
            final int referenceMinIndex;
            try (final BufferedReader referenceCriFileReader = new BufferedReader(new FileReader(referenceCriFile)))
            {
                // The index of the critical surface is on the ninth line
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                referenceCriFileReader.readLine();
                final String referenceMinString = referenceCriFileReader.readLine();
                // Characters 15 to 19 of that line hold the index, padded with blanks, so "   42"
                // in those columns gives 42. A file with fewer than nine lines yields null and a
                // NullPointerException, a shorter line a StringIndexOutOfBoundsException, and
                // non-digits a NumberFormatException; none of these is caught before doValidation,
                // so the run stops.
                referenceMinIndex = Integer.parseInt(referenceMinString.substring(15, 20).trim());
            }
            File referenceRrpFile = new File(referenceProjectWorkingDirectory + File.separator + "STU-" + situation.getSerial() + ".rrp");
            // Prefers the .rrp file and falls back to .prr with the same serial; only when neither
            // exists is the reference reported as missing and counted.
            if (!referenceRrpFile.exists())
            {
                referenceRrpFile = new File(referenceProjectWorkingDirectory + File.separator + "STU-" + situation.getSerial() + ".prr");
            }
            if (!referenceRrpFile.exists())
            {
                writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats de référence introuvables !");
                anomalyCount.incrementAndGet();
            }
            else
            {
                try (final FileInputStream referenceRrpFileInputStream = new FileInputStream(referenceRrpFile))
                {
                    final SAXBuilder saxBuilder = new SAXBuilder();
                    // External entities are not resolved
                    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // The whole document is converted into a SmartElement tree, and the children
                    // of its root are then looked up by name. I/O errors reach the catch below,
                    // but a JDOM parse error is not an IOException and leaves this method, ending
                    // the run.
                    final SmartElement resultatsElement = XMLUtils.convertXMLTree(saxBuilder.build(referenceRrpFileInputStream).getRootElement());
                    final SmartElement minSurfaceElement;
                    // Chooses the reference child for the critical surface: yield design uses the
                    // SPI prefix and circular surfaces the RC prefix, each followed by the .cri
                    // index padded to six digits, so index 12 gives RC-000012. Other surfaces
                    // always read the element RQ1, so for them the index is shown in the report
                    // but not used for the lookup.
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        minSurfaceElement = resultatsElement.getChild2(new DecimalFormat("SPI-000000").format(referenceMinIndex));
                    }
                    else if (situation.getFailureSurfaceType().isCircular())
                    {
                        minSurfaceElement = resultatsElement.getChild2(new DecimalFormat("RC-000000").format(referenceMinIndex));
                    }
                    else
                    {
                        minSurfaceElement = resultatsElement.getChild2("RQ1");
                    }
                    // A null child means the reference file lacks the surface the .cri index
                    // points to; it is reported as incomplete and counted.
                    if (minSurfaceElement == null)
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats de référence incomplets !");
                        anomalyCount.incrementAndGet();
                    }
                    else
                    {
                        // Each reference value is read only for the situation kinds that have it
                        // and is zero otherwise, so later checks on absent values see zero against
                        // zero. The same conditions repeat on the computed side and in the error
                        // and display steps; changing one set without the others would compare or
                        // show the wrong fields.
                        final double xprRef;
                        if (situation.getCalculationMethod().isYieldDesign())
                        {
                            xprRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "XPR");
                        }
                        else
                        {
                            xprRef = 0;
                        }
                        final double xRef;
                        // The circle centre X0 and Y0 and the radius R are read only for slice
                        // methods with a circular surface. The pole XPR and YPR and the angle
                        // ANGCENTRE are read only for yield design.
                        if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                        {
                            xRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "X0");
                        }
                        else
                        {
                            xRef = 0;
                        }
                        final double yprRef;
                        if (situation.getCalculationMethod().isYieldDesign())
                        {
                            yprRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "YPR");
                        }
                        else
                        {
                            yprRef = 0;
                        }
                        final double yRef;
                        if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                        {
                            yRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "Y0");
                        }
                        else
                        {
                            yRef = 0;
                        }
                        final double mmotRef;
                        // The driving moment MMOT is read for yield design and for circular
                        // surfaces outside the perturbations method.
                        if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                        {
                            mmotRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "MMOT");
                        }
                        else
                        {
                            mmotRef = 0;
                        }
                        final double fsolRef;
                        // The soil and load factors F-SOL and F-SURCH are read for every situation
                        // except a non-yield-design perturbations situation on a circular surface;
                        // F-TOTAL is read in every case.
                        if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                        {
                            fsolRef = 0;
                        }
                        else
                        {
                            fsolRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "F-SOL");
                        }
                        final double fsurchRef;
                        if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                        {
                            fsurchRef = 0;
                        }
                        else
                        {
                            fsurchRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "F-SURCH");
                        }
                        final double ftotalRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "F-TOTAL");
                        final double angcentreRef;
                        if (situation.getCalculationMethod().isYieldDesign())
                        {
                            angcentreRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "ANGCENTRE");
                        }
                        else
                        {
                            angcentreRef = 0;
                        }
                        final double rRef;
                        if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                        {
                            rRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "R");
                        }
                        else
                        {
                            rRef = 0;
                        }
                        final double lambdaRef;
                        // LAMBDA and MU are read only for the perturbations method.
                        if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                        {
                            lambdaRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "LAMBDA");
                        }
                        else
                        {
                            lambdaRef = 0;
                        }
                        final double muRef;
                        if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                        {
                            muRef = minSurfaceElement.getAttributeValue2(XMLExportablePrototype.DOUBLE, "MU");
                        }
                        else
                        {
                            muRef = 0;
                        }
                        // Kept only for the Index report line; it takes no part in the pass or
                        // fail decision.
                        final int indexRef = referenceMinIndex;
                        // Null means the kernel run left no critical surface; that case is
                        // reported as current results unavailable and counted.
                        if (situation.getStabilityResultManager().getCriticalFailureSurface() != null)
                        {
                            // The computed values mirror the reference ones and are cast to the
                            // surface class that goes with the situation kind: FailureSpiral for
                            // yield design, FailureCircle for circular slice methods, and
                            // SlicedFailureSurface for perturbations. If the actual surface class
                            // does not match the kind, a ClassCastException ends the run.
                            final double xpr;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                xpr = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getPole().getX();
                            }
                            else
                            {
                                xpr = 0;
                            }
                            final double x;
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                x = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getCenter().getX();
                            }
                            else
                            {
                                x = 0;
                            }
                            final double ypr;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                ypr = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getPole().getY();
                            }
                            else
                            {
                                ypr = 0;
                            }
                            final double y;
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                y = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getCenter().getY();
                            }
                            else
                            {
                                y = 0;
                            }
                            // The moment comes from the spiral for yield design and from the
                            // circle otherwise, under the same condition as the reference MMOT.
                            final double mmot;
                            if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                if (situation.getCalculationMethod().isYieldDesign())
                                {
                                    mmot = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getDrivingMoment();
                                }
                                else
                                {
                                    mmot = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getDrivingMoment();
                                }
                            }
                            else
                            {
                                mmot = 0;
                            }
                            final double fsol;
                            if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                fsol = 0;
                            }
                            else
                            {
                                fsol = situation.getStabilityResultManager().getCriticalFailureSurface().getSoilF();
                            }
                            final double fsurch;
                            if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                fsurch = 0;
                            }
                            else
                            {
                                fsurch = situation.getStabilityResultManager().getCriticalFailureSurface().getLoadF();
                            }
                            final double ftotal = situation.getStabilityResultManager().getCriticalFailureSurface().getTotalF();
                            final double angcentre;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                angcentre = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getCenterAngle();
                            }
                            else
                            {
                                angcentre = 0;
                            }
                            final double r;
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                r = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getRadius();
                            }
                            else
                            {
                                r = 0;
                            }
                            final double lambda;
                            if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                lambda = ((SlicedFailureSurface) situation.getStabilityResultManager().getCriticalFailureSurface()).getLambda();
                            }
                            else
                            {
                                lambda = 0;
                            }
                            final double mu;
                            if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                mu = ((SlicedFailureSurface) situation.getStabilityResultManager().getCriticalFailureSurface()).getMu();
                            }
                            else
                            {
                                mu = 0;
                            }
                            // The computed surface number is compared with the .cri index only in
                            // the report text.
                            final int index = situation.getStabilityResultManager().getCriticalFailureSurface().getSurfaceNumber();
                            // Every error is an absolute relative difference in percent, |actual −
                            // ref| / |ref| × 100; for example, ref 1.50 and actual 1.53 give 2.0
                            // %. Zero against zero gives 0. A zero reference with a non-zero
                            // actual value divides by zero in double arithmetic and gives
                            // Infinity, which exceeds any finite threshold.
                            final double xprError;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                xprError = ((xprRef == 0) && (xpr == 0)) ? 0 : Math.abs((Math.abs(xpr - xprRef) / xprRef) * 100);
                            }
                            else
                            {
                                xprError = 0;
                            }
                            final double xError;
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                xError = ((xRef == 0) && (x == 0)) ? 0 : Math.abs((Math.abs(x - xRef) / xRef) * 100);
                            }
                            else
                            {
                                xError = 0;
                            }
                            final double yprError;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                yprError = ((yprRef == 0) && (ypr == 0)) ? 0 : Math.abs((Math.abs(ypr - yprRef) / yprRef) * 100);
                            }
                            else
                            {
                                yprError = 0;
                            }
                            final double yError;
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                yError = ((yRef == 0) && (y == 0)) ? 0 : Math.abs((Math.abs(y - yRef) / yRef) * 100);
                            }
                            else
                            {
                                yError = 0;
                            }
                            final double mmotError;
                            if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                mmotError = ((mmotRef == 0) && (mmot == 0)) ? 0 : Math.abs((Math.abs(mmot - mmotRef) / mmotRef) * 100);
                            }
                            else
                            {
                                mmotError = 0;
                            }
                            final double fsolError;
                            if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                fsolError = 0;
                            }
                            else
                            {
                                fsolError = ((fsolRef == 0) && (fsol == 0)) ? 0 : Math.abs((Math.abs(fsol - fsolRef) / fsolRef) * 100);
                            }
                            final double fsurchError;
                            if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                fsurchError = 0;
                            }
                            else
                            {
                                fsurchError = ((fsurchRef == 0) && (fsurch == 0)) ? 0 : Math.abs((Math.abs(fsurch - fsurchRef) / fsurchRef) * 100);
                            }
                            final double ftotalError = ((ftotalRef == 0) && (ftotal == 0)) ? 0 : Math.abs((Math.abs(ftotal - ftotalRef) / ftotalRef) * 100);
                            final double angcentreError;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                angcentreError = ((angcentreRef == 0) && (angcentre == 0)) ? 0 : Math.abs((Math.abs(angcentre - angcentreRef) / angcentreRef) * 100);
                            }
                            else
                            {
                                angcentreError = 0;
                            }
                            final double rError;
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                rError = ((rRef == 0) && (r == 0)) ? 0 : Math.abs((Math.abs(r - rRef) / rRef) * 100);
                            }
                            else
                            {
                                rError = 0;
                            }
                            final double lambdaError;
                            if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                lambdaError = ((lambdaRef == 0) && (lambda == 0)) ? 0 : Math.abs((Math.abs(lambda - lambdaRef) / lambdaRef) * 100);
                            }
                            else
                            {
                                lambdaError = 0;
                            }
                            final double muError;
                            if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                muError = ((muRef == 0) && (mu == 0)) ? 0 : Math.abs((Math.abs(mu - muRef) / muRef) * 100);
                            }
                            else
                            {
                                muError = 0;
                            }
                            // The verdict combines only the errors relevant to the situation kind.
                            // Yield design checks pole, moment, the three factors and centre
                            // angle. Circular perturbations checks centre, total factor, radius,
                            // lambda and mu; polygonal perturbations checks the three factors,
                            // lambda and mu. Other circular methods check centre, moment, factors
                            // and radius, and other polygonal ones only the three factors. The
                            // comparison is strictly greater-than, so an error exactly at the
                            // threshold passes.
                            final boolean nonEqualityCriterion;
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                nonEqualityCriterion = xprError > equalityThreshold || yprError > equalityThreshold || mmotError > equalityThreshold || fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || angcentreError > equalityThreshold;
                            }
                            else if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                if (situation.getFailureSurfaceType().isCircular())
                                {
                                    nonEqualityCriterion = xError > equalityThreshold || yError > equalityThreshold || ftotalError > equalityThreshold || rError > equalityThreshold || lambdaError > equalityThreshold || muError > equalityThreshold;
                                }
                                else
                                {
                                    nonEqualityCriterion = fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || lambdaError > equalityThreshold || muError > equalityThreshold;
                                }
                            }
                            else
                            {
                                if (situation.getFailureSurfaceType().isCircular())
                                {
                                    nonEqualityCriterion = xError > equalityThreshold || yError > equalityThreshold || mmotError > equalityThreshold || fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || rError > equalityThreshold;
                                }
                                else
                                {
                                    nonEqualityCriterion = fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold;
                                }
                            }
                            // The summary line is written before the detail lines, and a
                            // difference counts one anomaly per situation, however many values
                            // differ.
                            if (nonEqualityCriterion)
                            {
                                writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats différents !");
                                anomalyCount.incrementAndGet();
                            }
                            else
                            {
                                writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Ok");
                            }
                            // Each detail line starts as 150 spaces, and fields are overwritten at
                            // fixed columns: label at 8, reference at 28, current value at 48,
                            // error at 68. A #NOK# flag goes at column 0 when that value alone
                            // exceeds the threshold. Text longer than 20 characters runs into the
                            // next column.
                            StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                            // The first line shows the total factor under the Fmin label; the
                            // Ftotal line further down repeats the same two values.
                            replaceString(stringBuilder, 8, "Fmin :");
                            replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(ftotalRef));
                            replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(ftotal));
                            replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(ftotalError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                            if (ftotalError > equalityThreshold)
                            {
                                replaceString(stringBuilder, 0, "#NOK#");
                            }
                            writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            // XF is printed from the situation itself, with no reference value and
                            // no error column.
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "XF :");
                                replaceString(stringBuilder, 28, PropertyPanelUtils.formatSafetyCoefficient(situation.getXF()));
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            // This condition is exactly the negation of the one that zeroes Fsol
                            // and Fsurch, so these two lines appear only when those values were
                            // actually read.
                            if (situation.getCalculationMethod().isYieldDesign() || situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS || !situation.getFailureSurfaceType().isCircular())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Fsol :");
                                replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(fsolRef));
                                replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(fsol));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(fsolError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (fsolError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isYieldDesign() || situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS || !situation.getFailureSurfaceType().isCircular())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Fsurch :");
                                replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(fsurchRef));
                                replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(fsurch));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(fsurchError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (fsurchError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                            replaceString(stringBuilder, 8, "Ftotal :");
                            replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(ftotalRef));
                            replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(ftotal));
                            replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(ftotalError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                            if (ftotalError > equalityThreshold)
                            {
                                replaceString(stringBuilder, 0, "#NOK#");
                            }
                            writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            // Same condition as the MMOT read, so the moment line appears only
                            // when a moment was compared.
                            if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Mmot :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(mmotRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(mmot, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(mmotError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (mmotError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Angcentre :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(angcentreRef, GUIFactory.DECIMAL_FORMATTER_00));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(angcentre, GUIFactory.DECIMAL_FORMATTER_00));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(angcentreError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (angcentreError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "R :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(rRef, GUIFactory.DECIMAL_FORMATTER_00));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(r, GUIFactory.DECIMAL_FORMATTER_00));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(rError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (rError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Xp :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(xprRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(xpr, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(xprError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (xprError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "X :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(xRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(x, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(xError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (xError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isYieldDesign())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Yp :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(yprRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(ypr, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(yprError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (yprError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Y :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(yRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(y, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(yError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (yError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Lambda :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(lambdaRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(lambda, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(lambdaError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (lambdaError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                            {
                                stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                                replaceString(stringBuilder, 8, "Mu :");
                                replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(muRef, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(mu, GUIFactory.DECIMAL_FORMATTER_000));
                                replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(muError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                                if (muError > equalityThreshold)
                                {
                                    replaceString(stringBuilder, 0, "#NOK#");
                                }
                                writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                            }
                            // The index line has no error column and no #NOK# flag, so a different
                            // surface index alone never fails a situation.
                            stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                            replaceString(stringBuilder, 8, "Index :");
                            replaceString(stringBuilder, 28, "Réf=" + indexRef);
                            replaceString(stringBuilder, 48, "Actuel=" + index);
                            writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                        }
                        else
                        {
                            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats actuels indisponibles !");
                            anomalyCount.incrementAndGet();
                        }
                    }
                }
                catch (IOException ex)
                {
                    // Reached for an I/O failure while opening or reading the reference result
                    // file; the situation is reported as unreadable and counted.
                    writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats de référence incompréhensibles !");
                    anomalyCount.incrementAndGet();
                }
            }
        }
        else
        {
            // Without a .cri file no result file is consulted; the situation is reported and
            // counted.
            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats de référence indisponibles !");
            anomalyCount.incrementAndGet();
        }
    }

    /**
     * Copies each .t5p project to a .t6p file in a v6 subfolder of its own folder and recomputes
     * every calculable situation there. No reference values are compared; success is only that a
     * critical surface was produced. The copy is saved and, unlike in the other two modes, not
     * deleted.
     */
    private static void performProjectCopyFileV5ToV6(final File projectFile, final MainFrame mainFrame, final FileWriter reportFileWriter, final int i, final int projectFileCount, final AtomicInteger anomalyCount) throws Exception
    {
        // For /data/a/slope.t5p the copy becomes /data/a/v6/slope.t6p. The boolean returned by
        // mkdirs is not checked; it is also false when the folder already exists.
        final String absoluteDirectoryPath = projectFile.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + "v6";
        new File(absoluteDirectoryPath).mkdirs();
        final String absolutePath = absoluteDirectoryPath + File.separator + projectFile.getName();
        final File copy = new File(absolutePath.substring(0, absolutePath.length() - ".t5p".length()) + ".t6p");
        if (!Tools.copyFile(projectFile, copy))
        {
            // Here absolutePath is the target inside v6, so the message names that path rather
            // than the source.
            writeValidationReportLine(reportFileWriter, "Impossible de créer une copie de " + absolutePath);
            return;
        }
        writeValidationReportLine(reportFileWriter, "Ouverture du fichier " + copy.getAbsolutePath() + " (" + (i + 1) + "/" + projectFileCount + ")...");
        final Sequence<OpeningMessage> openingMessages = mainFrame.openProject(copy, true);
        for (final OpeningMessage openingMessage : openingMessages)
        {
            writeValidationReportLine(reportFileWriter, "    " + Tools.convertToPretty(openingMessage.getMessage()));
        }
        if (ProjectUtils.getProject().isNull())
        {
            writeValidationReportLine(reportFileWriter, "Impossible d'ouvrir le fichier " + copy.getAbsolutePath());
            return;
        }
        try
        {
            ProjectUtils.getProject().setUseNewKernel(true);
            for (final Stage stage : ProjectUtils.getProject().getStages())
            {
                for (final Situation situation : stage.getSituations())
                {
                    if (situation.isValidForCalculation(false))
                    {
                        // No filter type applies in this mode; every calculable situation is
                        // recomputed.
                        performSituationCopyFileV5ToV6(situation, reportFileWriter, anomalyCount);
                    }
                    else
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Non calculable !");
                        anomalyCount.incrementAndGet();
                    }
                }
            }
            // Saving stores the project in the kept .t6p copy before it is closed.
            mainFrame.saveProject();
            mainFrame.closeProject();
            writeValidationReportLine(reportFileWriter, "");
        }
        catch (IllegalStateException ex)
        {
            writeValidationReportLine(reportFileWriter, "Impossible de traiter le fichier " + copy.getAbsolutePath() + " : " + ex.getMessage());
            anomalyCount.incrementAndGet();
            mainFrame.closeProject(true);
            writeValidationReportLine(reportFileWriter, "");
        }
    }

    /**
     * Adds a StabilityResultCompressingTask after the input writing and kernel tasks. Success is
     * judged only by a non-null critical surface, reported as computed; a null surface is reported
     * as current results unavailable and counted.
     */
    private static void performSituationCopyFileV5ToV6(final Situation situation, final FileWriter reportFileWriter, final AtomicInteger anomalyCount) throws Exception
    {
        final Stage stage = situation.getStage();
        new TaskDialog(false, false, new InputFileWritingTask(situation, true), new KernelTask(situation, true), new StabilityResultCompressingTask(situation));
        if (situation.getStabilityResultManager().getCriticalFailureSurface() != null)
        {
            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Calculé");
        }
        else
        {
            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats actuels indisponibles !");
            anomalyCount.incrementAndGet();
        }
    }

    /**
     * Makes two passes over the same project. First the original .t6p is opened and its loaded
     * results are captured per serial; then it is closed, and a temporary copy is opened,
     * recomputed and compared against those captures. This method only opens and closes the
     * original and never saves it; the copy is saved, closed and deleted.
     */
    private static void performProjectFileFromV6(final File projectFile, final MainFrame mainFrame, final FileWriter reportFileWriter, final int i, final int projectFileCount, final double equalityThreshold, final double timeEqualityThreshold, final int filterType, final AtomicInteger anomalyCount) throws Exception
    {
        final String absolutePath = projectFile.getAbsolutePath();
        // Same naming as the .t5p mode, so /data/slope.t6p gives /data/slope.tmpcopy.t6p. The copy
        // is made before anything is opened, so both files exist for the rest of this method.
        final File copy = new File(absolutePath.substring(0, absolutePath.length() - ".t6p".length()) + ".tmpcopy" + ".t6p");
        if (!Tools.copyFile(projectFile, copy))
        {
            writeValidationReportLine(reportFileWriter, "Impossible de créer une copie de " + absolutePath);
            return;
        }
        // The original's opening messages are not reported; only the copy's appear in the report
        // below.
        mainFrame.openProject(projectFile, true);
        if (ProjectUtils.getProject().isNull())
        {
            // Returning here counts no anomaly and leaves the copy on disk.
            writeValidationReportLine(reportFileWriter, "Impossible d'ouvrir le fichier d'origine " + projectFile.getAbsolutePath() + " pour lire les résultats de référence");
            return;
        }
        // Polls every 10 ms, with no time limit, until the main frame's background result loader
        // reports it has finished, since the capture below checks areResultFilesLoaded. An
        // interrupt returns early without writing a report line.
        while (!mainFrame.getBackgroundResultLoader().hasTerminated())
        {
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException ex)
            {
                return;
            }
        }
        // Keyed by situation serial so the captures can be matched to the copy's situations after
        // the original is closed; a repeated serial keeps the last capture. Situations that are
        // not calculable, lack result files or have them unloaded get no entry, and later report
        // the reference as unavailable.
        final Map<Integer, ResultSet> resultSets = new HashMap<>();
        for (final Stage stage : ProjectUtils.getProject().getStages())
        {
            for (final Situation situation : stage.getSituations())
            {
                if (situation.isValidForCalculation(false) && situation.resultFilesExist() && situation.areResultFilesLoaded())
                {
                    resultSets.put(situation.getSerial(), new ResultSet(situation));
                }
            }
        }
        // The original is closed with closeProject(true) before the copy opens, so only one
        // project is current at any time.
        mainFrame.closeProject(true);
        writeValidationReportLine(reportFileWriter, "Ouverture du fichier " + copy.getAbsolutePath() + " (" + (i + 1) + "/" + projectFileCount + ")...");
        final Sequence<OpeningMessage> openingMessages = mainFrame.openProject(copy, true);
        for (final OpeningMessage openingMessage : openingMessages)
        {
            writeValidationReportLine(reportFileWriter, "    " + Tools.convertToPretty(openingMessage.getMessage()));
        }
        if (ProjectUtils.getProject().isNull())
        {
            writeValidationReportLine(reportFileWriter, "Impossible d'ouvrir le fichier " + copy.getAbsolutePath());
            return;
        }
        try
        {
            for (final Stage stage : ProjectUtils.getProject().getStages())
            {
                for (final Situation situation : stage.getSituations())
                {
                    if (situation.isValidForCalculation(false))
                    {
                        boolean toValidate = false;
                        // Earth-pressure parametrical analyses pass whatever the filter type, and
                        // they are the ones compared on their resultant further on. All other
                        // kinds use the same filter mapping as the .t5p mode.
                        if (situation.getParametricalAnalysis() == ParametricalAnalysis.EARTH_PRESSURE || filterType == 7)
                        {
                            toValidate = true;
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.YIELD_DESIGN && filterType == 0)
                        {
                            toValidate = true;
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.BISHOP)
                        {
                            if (situation.getFailureSurfaceType().isCircular() && filterType == 1)
                            {
                                toValidate = true;
                            }
                            else if (situation.getFailureSurfaceType().isPolygonal() && filterType == 4)
                            {
                                toValidate = true;
                            }
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.FELLENIUS)
                        {
                            if (situation.getFailureSurfaceType().isCircular() && filterType == 2)
                            {
                                toValidate = true;
                            }
                            else if (situation.getFailureSurfaceType().isPolygonal() && filterType == 5)
                            {
                                toValidate = true;
                            }
                        }
                        else if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                        {
                            if (situation.getFailureSurfaceType().isCircular() && filterType == 3)
                            {
                                toValidate = true;
                            }
                            else if (situation.getFailureSurfaceType().isPolygonal() && filterType == 6)
                            {
                                toValidate = true;
                            }
                        }
                        if (toValidate)
                        {
                            performSituationFromV6(situation, resultSets, reportFileWriter, anomalyCount, equalityThreshold, timeEqualityThreshold);
                        }
                        else
                        {
                            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Pas un type de situation autorisé !");
                        }
                    }
                    else
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Non calculable !");
                        anomalyCount.incrementAndGet();
                    }
                }
            }
            // The recomputed copy is saved and closed, and the blank line separates this project's
            // block in the report.
            mainFrame.saveProject();
            mainFrame.closeProject();
            writeValidationReportLine(reportFileWriter, "");
        }
        catch (IllegalStateException ex)
        {
            // As in the .t5p mode, only IllegalStateException is handled per file; the file is
            // counted once and closed, and the loop moves on.
            writeValidationReportLine(reportFileWriter, "Impossible de traiter le fichier " + copy.getAbsolutePath() + " : " + ex.getMessage());
            anomalyCount.incrementAndGet();
            mainFrame.closeProject(true);
            writeValidationReportLine(reportFileWriter, "");
        }
        try
        {
            // Same deletion retry as in the .t5p mode: up to 1000 attempts 10 ms apart, after
            // which the copy is left without any report line.
            int count = 0;
            do
            {
                if (copy.delete())
                {
                    return;
                }
                Thread.sleep(10);
            }
            while (++count != 1000);
        }
        catch (InterruptedException ex)
        {
            return;
        }
    }

    /**
     * Recomputes one situation and compares it with the capture taken from the original under the
     * same serial. Calculation time is included and checked against its own threshold.
     * Earth-pressure analyses are compared on resultant value, angle and point, and every other
     * kind on critical-surface values with the same per-kind rules as the .t5p mode.
     */
    private static void performSituationFromV6(final Situation situation, final Map<Integer, ResultSet> resultSets, final FileWriter reportFileWriter, final AtomicInteger anomalyCount, final double equalityThreshold, final double timeEqualityThreshold) throws Exception
    {
        final Stage stage = situation.getStage();
        // As in the .t5p comparison, results are read immediately after the dialog is constructed.
        new TaskDialog(false, false, new InputFileWritingTask(situation, true), new KernelTask(situation, true));
        // Null when the original had no usable results for this serial; that case is reported as
        // reference unavailable and counted.
        final ResultSet resultSet = resultSets.get(situation.getSerial());
        if (resultSet != null)
        {
            final StabilityResultManager stabilityResultManager = situation.getStabilityResultManager();
            // The analysis kind decides between the surface comparison and the resultant
            // comparison.
            if (situation.getParametricalAnalysis() != ParametricalAnalysis.EARTH_PRESSURE)
            {
                final double xprRef = resultSet.getXpr();
                final double xRef = resultSet.getX();
                final double yprRef = resultSet.getYpr();
                final double yRef = resultSet.getY();
                final double mmotRef = resultSet.getMmot();
                final double fsolRef = resultSet.getFsol();
                final double fsurchRef = resultSet.getFsurch();
                final double ftotalRef = resultSet.getFtotal();
                final double angcentreRef = resultSet.getAngcentre();
                final double rRef = resultSet.getR();
                final double lambdaRef = resultSet.getLambda();
                final double muRef = resultSet.getMu();
                // The reference surface number and calculation time come from the capture. The
                // number is only shown, while the time also enters the verdict.
                final int numberRef = resultSet.getCriticalSurfaceNumber();
                final int calculationTimeRef = resultSet.getCalculationTime();
                // Besides a critical surface, the recomputed situation must have its result files
                // present and loaded; otherwise current results are reported unavailable and
                // counted.
                if (situation.resultFilesExist() && situation.areResultFilesLoaded() && stabilityResultManager.getCriticalFailureSurface() != null)
                {
                    final double xpr;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        xpr = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getPole().getX();
                    }
                    else
                    {
                        xpr = 0;
                    }
                    final double x;
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        x = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getCenter().getX();
                    }
                    else
                    {
                        x = 0;
                    }
                    final double ypr;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        ypr = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getPole().getY();
                    }
                    else
                    {
                        ypr = 0;
                    }
                    final double y;
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        y = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getCenter().getY();
                    }
                    else
                    {
                        y = 0;
                    }
                    final double mmot;
                    if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        if (situation.getCalculationMethod().isYieldDesign())
                        {
                            mmot = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getDrivingMoment();
                        }
                        else
                        {
                            mmot = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getDrivingMoment();
                        }
                    }
                    else
                    {
                        mmot = 0;
                    }
                    final double fsol;
                    if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        fsol = 0;
                    }
                    else
                    {
                        fsol = situation.getStabilityResultManager().getCriticalFailureSurface().getSoilF();
                    }
                    final double fsurch;
                    if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        fsurch = 0;
                    }
                    else
                    {
                        fsurch = situation.getStabilityResultManager().getCriticalFailureSurface().getLoadF();
                    }
                    final double ftotal = situation.getStabilityResultManager().getCriticalFailureSurface().getTotalF();
                    final double angcentre;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        angcentre = ((FailureSpiral) situation.getStabilityResultManager().getCriticalFailureSurface()).getCenterAngle();
                    }
                    else
                    {
                        angcentre = 0;
                    }
                    final double r;
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        r = ((FailureCircle) situation.getStabilityResultManager().getCriticalFailureSurface()).getRadius();
                    }
                    else
                    {
                        r = 0;
                    }
                    final double lambda;
                    if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        lambda = ((SlicedFailureSurface) situation.getStabilityResultManager().getCriticalFailureSurface()).getLambda();
                    }
                    else
                    {
                        lambda = 0;
                    }
                    final double mu;
                    if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        mu = ((SlicedFailureSurface) situation.getStabilityResultManager().getCriticalFailureSurface()).getMu();
                    }
                    else
                    {
                        mu = 0;
                    }
                    final int number = situation.getStabilityResultManager().getCriticalFailureSurface().getSurfaceNumber();
                    // The time is an int and is compared like the other values, but against the
                    // time threshold.
                    final int calculationTime = situation.getStabilityResultManager().getLastCalculationTime();
                    final double xprError;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        xprError = ((xprRef == 0) && (xpr == 0)) ? 0 : Math.abs((Math.abs(xpr - xprRef) / xprRef) * 100);
                    }
                    else
                    {
                        xprError = 0;
                    }
                    final double xError;
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        xError = ((xRef == 0) && (x == 0)) ? 0 : Math.abs((Math.abs(x - xRef) / xRef) * 100);
                    }
                    else
                    {
                        xError = 0;
                    }
                    final double yprError;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        yprError = ((yprRef == 0) && (ypr == 0)) ? 0 : Math.abs((Math.abs(ypr - yprRef) / yprRef) * 100);
                    }
                    else
                    {
                        yprError = 0;
                    }
                    final double yError;
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        yError = ((yRef == 0) && (y == 0)) ? 0 : Math.abs((Math.abs(y - yRef) / yRef) * 100);
                    }
                    else
                    {
                        yError = 0;
                    }
                    final double mmotError;
                    if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        mmotError = ((mmotRef == 0) && (mmot == 0)) ? 0 : Math.abs((Math.abs(mmot - mmotRef) / mmotRef) * 100);
                    }
                    else
                    {
                        mmotError = 0;
                    }
                    final double fsolError;
                    if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        fsolError = 0;
                    }
                    else
                    {
                        fsolError = ((fsolRef == 0) && (fsol == 0)) ? 0 : Math.abs((Math.abs(fsol - fsolRef) / fsolRef) * 100);
                    }
                    final double fsurchError;
                    if (!situation.getCalculationMethod().isYieldDesign() && (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        fsurchError = 0;
                    }
                    else
                    {
                        fsurchError = ((fsurchRef == 0) && (fsurch == 0)) ? 0 : Math.abs((Math.abs(fsurch - fsurchRef) / fsurchRef) * 100);
                    }
                    final double ftotalError = ((ftotalRef == 0) && (ftotal == 0)) ? 0 : Math.abs((Math.abs(ftotal - ftotalRef) / ftotalRef) * 100);
                    final double angcentreError;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        angcentreError = ((angcentreRef == 0) && (angcentre == 0)) ? 0 : Math.abs((Math.abs(angcentre - angcentreRef) / angcentreRef) * 100);
                    }
                    else
                    {
                        angcentreError = 0;
                    }
                    final double rError;
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        rError = ((rRef == 0) && (r == 0)) ? 0 : Math.abs((Math.abs(r - rRef) / rRef) * 100);
                    }
                    else
                    {
                        rError = 0;
                    }
                    final double lambdaError;
                    if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        lambdaError = ((lambdaRef == 0) && (lambda == 0)) ? 0 : Math.abs((Math.abs(lambda - lambdaRef) / lambdaRef) * 100);
                    }
                    else
                    {
                        lambdaError = 0;
                    }
                    final double muError;
                    if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        muError = ((muRef == 0) && (mu == 0)) ? 0 : Math.abs((Math.abs(mu - muRef) / muRef) * 100);
                    }
                    else
                    {
                        muError = 0;
                    }
                    // The int difference is cast to double before dividing, so ref 200 and current
                    // 250 give 25.0 % instead of an integer quotient of 0. A zero reference with a
                    // non-zero time gives Infinity.
                    final double calculationTimeError = ((calculationTimeRef == 0) && (calculationTime == 0)) ? 0 : Math.abs(((double) Math.abs(calculationTime - calculationTimeRef) / calculationTimeRef) * 100);
                    // Same per-kind selection as the .t5p mode, with the calculation-time error
                    // added against the time threshold, so a change in run time alone can fail a
                    // situation.
                    final boolean nonEqualityCriterion;
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        nonEqualityCriterion = xprError > equalityThreshold || yprError > equalityThreshold || mmotError > equalityThreshold || fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || angcentreError > equalityThreshold || calculationTimeError > timeEqualityThreshold;
                    }
                    else if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        if (situation.getFailureSurfaceType().isCircular())
                        {
                            nonEqualityCriterion = xError > equalityThreshold || yError > equalityThreshold || ftotalError > equalityThreshold || rError > equalityThreshold || lambdaError > equalityThreshold || muError > equalityThreshold || calculationTimeError > timeEqualityThreshold;
                        }
                        else
                        {
                            nonEqualityCriterion = fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || lambdaError > equalityThreshold || muError > equalityThreshold || calculationTimeError > timeEqualityThreshold;
                        }
                    }
                    else
                    {
                        if (situation.getFailureSurfaceType().isCircular())
                        {
                            nonEqualityCriterion = xError > equalityThreshold || yError > equalityThreshold || mmotError > equalityThreshold || fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || rError > equalityThreshold || calculationTimeError > timeEqualityThreshold;
                        }
                        else
                        {
                            nonEqualityCriterion = fsolError > equalityThreshold || fsurchError > equalityThreshold || ftotalError > equalityThreshold || calculationTimeError > timeEqualityThreshold;
                        }
                    }
                    if (nonEqualityCriterion)
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats différents !");
                        anomalyCount.incrementAndGet();
                    }
                    else
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Ok");
                    }
                    // The same fixed-column layout as the .t5p mode: label at 8, reference at 28,
                    // current value at 48, error at 68, and #NOK# at 0.
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Fmin :");
                    replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(ftotalRef));
                    replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(ftotal));
                    replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(ftotalError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                    if (ftotalError > equalityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "XF :");
                        replaceString(stringBuilder, 28, PropertyPanelUtils.formatSafetyCoefficient(situation.getXF()));
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isYieldDesign() || situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS || !situation.getFailureSurfaceType().isCircular())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Fsol :");
                        replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(fsolRef));
                        replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(fsol));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(fsolError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (fsolError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isYieldDesign() || situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS || !situation.getFailureSurfaceType().isCircular())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Fsurch :");
                        replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(fsurchRef));
                        replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(fsurch));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(fsurchError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (fsurchError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Ftotal :");
                    replaceString(stringBuilder, 28, "Réf=" + PropertyPanelUtils.formatSafetyCoefficient(ftotalRef));
                    replaceString(stringBuilder, 48, "Actuel=" + PropertyPanelUtils.formatSafetyCoefficient(ftotal));
                    replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(ftotalError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                    if (ftotalError > equalityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    if (situation.getCalculationMethod().isYieldDesign() || (situation.getCalculationMethod() != CalculationMethod.PERTURBATIONS && situation.getFailureSurfaceType().isCircular()))
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Mmot :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(mmotRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(mmot, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(mmotError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (mmotError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Angcentre :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(angcentreRef, GUIFactory.DECIMAL_FORMATTER_00));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(angcentre, GUIFactory.DECIMAL_FORMATTER_00));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(angcentreError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (angcentreError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "R :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(rRef, GUIFactory.DECIMAL_FORMATTER_00));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(r, GUIFactory.DECIMAL_FORMATTER_00));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(rError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (rError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Xp :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(xprRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(xpr, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(xprError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (xprError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "X :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(xRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(x, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(xError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (xError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isYieldDesign())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Yp :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(yprRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(ypr, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(yprError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (yprError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod().isSliceMethod() && situation.getFailureSurfaceType().isCircular())
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Y :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(yRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(y, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(yError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (yError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Lambda :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(lambdaRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(lambda, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(lambdaError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (lambdaError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    if (situation.getCalculationMethod() == CalculationMethod.PERTURBATIONS)
                    {
                        stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                        replaceString(stringBuilder, 8, "Mu :");
                        replaceString(stringBuilder, 28, "Réf=" + Tools.formatValue(muRef, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 48, "Actuel=" + Tools.formatValue(mu, GUIFactory.DECIMAL_FORMATTER_000));
                        replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(muError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                        if (muError > equalityThreshold)
                        {
                            replaceString(stringBuilder, 0, "#NOK#");
                        }
                        writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    }
                    // Labelled Number here; like the Index line in the other mode, it has no error
                    // column and no flag.
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Number :");
                    replaceString(stringBuilder, 28, "Réf=" + numberRef);
                    replaceString(stringBuilder, 48, "Actuel=" + number);
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    // The time line carries an error column and a #NOK# flag judged against the
                    // time threshold, not the value threshold.
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Temps de calcul :");
                    replaceString(stringBuilder, 28, "Réf=" + calculationTimeRef);
                    replaceString(stringBuilder, 48, "Actuel=" + calculationTime);
                    replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(calculationTimeError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                    if (calculationTimeError > timeEqualityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                }
                else
                {
                    // Missing or unloaded result files, or a null critical surface, after
                    // recomputation.
                    writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats actuels indisponibles !");
                    anomalyCount.incrementAndGet();
                }
            }
            else
            {
                // Earth-pressure branch: the capture supplies the resultant value, angle, point X
                // and Y, and the calculation time; no critical surface is needed.
                final double resultantValueRef = resultSet.getResultantValue();
                final double resultantAngleRef = resultSet.getResultantAngle();
                final double resultantXRef = resultSet.getResultantX();
                final double resultantYRef = resultSet.getResultantY();
                final int calculationTimeRef = resultSet.getCalculationTime();
                // Only the presence and loading of result files are checked before
                // getResultantPoint is read.
                if (situation.resultFilesExist() && situation.areResultFilesLoaded())
                {
                    final double resultantValue = situation.getStabilityResultManager().getResultantValue();
                    final double resultantAngle = situation.getStabilityResultManager().getResultantAngle();
                    final double resultantX = situation.getStabilityResultManager().getResultantPoint().getX();
                    final double resultantY = situation.getStabilityResultManager().getResultantPoint().getY();
                    final int calculationTime = situation.getStabilityResultManager().getLastCalculationTime();
                    // Same percent formula as elsewhere, so a resultant angle of 30.00 against a
                    // reference of 30.30 gives about 0.99 %. A reference coordinate of zero gives
                    // zero error only when the current coordinate is also exactly zero.
                    final double resultantValueError = ((resultantValueRef == 0) && (resultantValue == 0)) ? 0 : Math.abs((Math.abs(resultantValue - resultantValueRef) / resultantValueRef) * 100);
                    final double resultantAngleError = ((resultantAngleRef == 0) && (resultantAngle == 0)) ? 0 : Math.abs((Math.abs(resultantAngle - resultantAngleRef) / resultantAngleRef) * 100);
                    final double resultantXError = ((resultantXRef == 0) && (resultantX == 0)) ? 0 : Math.abs((Math.abs(resultantX - resultantXRef) / resultantXRef) * 100);
                    final double resultantYError = ((resultantYRef == 0) && (resultantY == 0)) ? 0 : Math.abs((Math.abs(resultantY - resultantYRef) / resultantYRef) * 100);
                    final double calculationTimeError = ((calculationTimeRef == 0) && (calculationTime == 0)) ? 0 : Math.abs(((double) Math.abs(calculationTime - calculationTimeRef) / calculationTimeRef) * 100);
                    // All four resultant errors use the value threshold, and only the time uses
                    // the time threshold.
                    final boolean nonEqualityCriterion = resultantValueError > equalityThreshold || resultantAngleError > equalityThreshold || resultantXError > equalityThreshold || resultantYError > equalityThreshold || calculationTimeError > timeEqualityThreshold;
                    if (nonEqualityCriterion)
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats différents !");
                        anomalyCount.incrementAndGet();
                    }
                    else
                    {
                        writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Ok");
                    }
                    // Same column layout as the surface lines, with the values passed straight to
                    // the GUIFactory formatters.
                    StringBuilder stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Résultante valeur :");
                    replaceString(stringBuilder, 28, "Réf=" + GUIFactory.DECIMAL_FORMATTER_000.format(resultantValueRef));
                    replaceString(stringBuilder, 48, "Actuel=" + GUIFactory.DECIMAL_FORMATTER_000.format(resultantValue));
                    replaceString(stringBuilder, 68, "Erreur=" + GUIFactory.DECIMAL_FORMATTER_00.format(resultantValueError) + "%");
                    if (resultantValueError > equalityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Résultante angle :");
                    replaceString(stringBuilder, 28, "Réf=" + GUIFactory.DECIMAL_FORMATTER_00.format(resultantAngleRef));
                    replaceString(stringBuilder, 48, "Actuel=" + GUIFactory.DECIMAL_FORMATTER_00.format(resultantAngle));
                    replaceString(stringBuilder, 68, "Erreur=" + GUIFactory.DECIMAL_FORMATTER_00.format(resultantAngleError) + "%");
                    if (resultantAngleError > equalityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Résultante X :");
                    replaceString(stringBuilder, 28, "Réf=" + GUIFactory.DECIMAL_FORMATTER_000.format(resultantXRef));
                    replaceString(stringBuilder, 48, "Actuel=" + GUIFactory.DECIMAL_FORMATTER_000.format(resultantX));
                    replaceString(stringBuilder, 68, "Erreur=" + GUIFactory.DECIMAL_FORMATTER_00.format(resultantXError) + "%");
                    if (resultantXError > equalityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Résultante Y :");
                    replaceString(stringBuilder, 28, "Réf=" + GUIFactory.DECIMAL_FORMATTER_000.format(resultantYRef));
                    replaceString(stringBuilder, 48, "Actuel=" + GUIFactory.DECIMAL_FORMATTER_000.format(resultantY));
                    replaceString(stringBuilder, 68, "Erreur=" + GUIFactory.DECIMAL_FORMATTER_00.format(resultantYError) + "%");
                    if (resultantYError > equalityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                    stringBuilder = new StringBuilder(Stream.generate(() -> " ").limit(150L).collect(Collectors.joining()));
                    replaceString(stringBuilder, 8, "Temps de calcul :");
                    replaceString(stringBuilder, 28, "Réf=" + calculationTimeRef);
                    replaceString(stringBuilder, 48, "Actuel=" + calculationTime);
                    replaceString(stringBuilder, 68, "Erreur=" + Tools.formatValue(calculationTimeError, GUIFactory.DECIMAL_FORMATTER_00) + "%");
                    if (calculationTimeError > timeEqualityThreshold)
                    {
                        replaceString(stringBuilder, 0, "#NOK#");
                    }
                    writeValidationReportLine(reportFileWriter, stringBuilder.toString());
                }
                else
                {
                    // Result files missing or not loaded after recomputation; no resultant values
                    // are read.
                    writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats actuels indisponibles !");
                    anomalyCount.incrementAndGet();
                }
            }
        }
        else
        {
            // Covers both branches: no capture existed for this serial.
            writeValidationReportLine(reportFileWriter, "    Phase " + (ProjectUtils.getProject().getStages().indexOf2(stage) + 1) + " Situation " + (stage.getSituations().indexOf2(situation) + 1) + " : Résultats de référence indisponibles !");
            anomalyCount.incrementAndGet();
        }
    }

    /**
     * Depth-first walk from one listed path. A matching file adds itself; a folder is listed with
     * the same filter and each entry is recursed into. Types 0 and 1 select .t5p and every other
     * type .t6p. A listed path that does not exist, or a file with another extension, adds
     * nothing.
     */
    private static void findAllOpenableProjects(final File root, final List2<File> list, final int validationType)
    {
        // The ternary is parenthesized, so it selects the filter before accept is called; isFile
        // has already excluded folders, so accept here only tests the extension.
        if (root.isFile() && (validationType == 0 || validationType == 1 ? Validator.T5P_VALIDATION_FILE_FILTER : Validator.T6P_VALIDATION_FILE_FILTER).accept(root))
        {
            list.add(root);
        }
        else if (root.isDirectory())
        {
            // listFiles returns null when the folder cannot be read, and that folder is skipped
            // silently. Entries come in whatever order listFiles returns, which sets the
            // processing order. A file reached twice, for example through a listed folder and
            // through its listed parent, is added and processed twice.
            final File[] files = root.listFiles(validationType == 0 || validationType == 1 ? Validator.T5P_VALIDATION_FILE_FILTER : Validator.T6P_VALIDATION_FILE_FILTER);
            if (files != null)
            {
                for (final File newRoot : files)
                {
                    findAllOpenableProjects(newRoot, list, validationType);
                }
            }
        }
    }

    /**
     * Echoes each line to standard output, ends it with CR LF whatever the platform, and flushes
     * at once, so report.txt holds every line written so far even if the run stops with an
     * exception or an exit.
     */
    private static void writeValidationReportLine(final FileWriter fileWriter, final String message) throws IOException
    {
        System.out.println(message);
        fileWriter.write(message + "\r\n");
        fileWriter.flush();
    }

    /**
     * Overwrites in place from index for the length of newString, so the 150-character line keeps
     * its length while the text stays inside it; index 8 with "R :" replaces characters 8 to 10.
     * Past the end, StringBuilder.replace clips the end position to the length and the line grows.
     */
    private static void replaceString(final StringBuilder stringBuilder, final int index, final String newString)
    {
        stringBuilder.replace(index, index + newString.length(), newString);
    }
}
