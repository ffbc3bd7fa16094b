package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

import org.jdom.Element;

/**
 * Basic auto-update agent configuration to provide information about home and
 * work directories and relative paths
 */
public class AgentConfig implements XmlSerializable
{

    /**
     * Home dir environment variable
     */
    private String homeEnv = "";

    /**
     * Home dir path
     */
    private String homePath = "";

    /**
     * Work dir environment variable
     */
    private String workEnv = "";

    /**
     * Work dir path, relative to the home dir
     */
    private String workPath = "";

    /**
     * Home dir physical path after construct
     */
    private File homeDir;

    /**
     * Work dir physical path after construct
     */
    private File workDir;

    /**
     * Update interval
     */
    private int interval;

    /**
     * Auto-update is enabled or not
     */
    private boolean autoUpdate;
    
    /**
     * Whether we want to show GUI
     */
    private boolean showGui = true;

    /**
     * Download path
     */
    private String downloadPath = "";

    /**
     * Download file name
     */
    private String downloadFile = "";

    /**
     * Auto-Download enabled or not
     */
    private boolean downloadAuto = true;

    /**
     * Installation job day
     */
    private ScheduleDay installDate = new ScheduleDay(0);

    /**
     * Installation job time
     */
    private TimeOfDay installTime = new TimeOfDay(3, 0);

    /**
     * Auto-Install enabled or not
     */
    private boolean installAuto = true;

    /**
     * Constructor
     */
    public AgentConfig()
    {}

    /**
     * Obtain the absolute path pointed by home directory of auto-update agent
     *
     * @return Absolute home directory
     */
    public final File getHomeDir()
    {
        // Null until load gets past the home-dir step. Afterwards it is canonical, so ".." parts
        // are resolved.
        return homeDir;
    }

    /**
     * Obtain the absolute path pointed by work directory of auto-update agent
     *
     * @return Absolute work directory
     */
    public final File getWorkDir()
    {
        // Null until load resolves it. It is canonical and resolved against the home dir.
        return workDir;
    }

    /**
     * Obtain update interval
     *
     * @return Update interval
     */
    public final int getInterval()
    {
        // The value from the file, or 15 when the attribute is missing or not an integer. No range
        // check is made.
        return interval;
    }

    /**
     * Obtain download path
     *
     * @return Download path
     */
    public final String getDownloadPath()
    {
        return downloadPath;
    }

    /**
     * Obtain download file
     *
     * @return Download file
     */
    public final String getDownloadFile()
    {
        return downloadFile;
    }

    /**
     * Obtain install date
     *
     * @return Installation scheduled day
     */
    public final ScheduleDay getInstallDate()
    {
        return installDate;
    }

    /**
     * Obtain install time
     *
     * @return Installation scheduled time
     */
    public final TimeOfDay getInstallTime()
    {
        return installTime;
    }

    /**
     * Download is automatic or not
     *
     * @return True for automatic download, false for not
     */
    public final boolean isDownloadAuto()
    {
        return downloadAuto;
    }

    /**
     * Install is automatic or not
     *
     * @return True for automatic install, false for not
     */
    public final boolean isInstallAuto()
    {
        return installAuto;
    }

    /**
     * Check whether update, download and install are all automatic
     *
     * @return True means fully automatic, false means not
     */
    public final boolean isFullyAuto()
    {
        // These three predicates and isDisabled match the four states the setters produce. A
        // loaded file with update on, download manual and install automatic satisfies none of
        // them.
        return autoUpdate && downloadAuto && installAuto;
    }

    /**
     * Check if download is automatic while installation is manual
     *
     * @return True means automatic download with manual install, false otherwise
     */
    public final boolean isInstallManual()
    {
        return autoUpdate && downloadAuto && !installAuto;
    }

    /**
     * Check if update is enabled while download and install are both manual
     *
     * @return True means download and install manually, false otherwise
     */
    public final boolean isManualOnly()
    {
        return autoUpdate && !downloadAuto && !installAuto;
    }

    /**
     * Check whether feature disabled
     *
     * @return True means the feature is disabled, false means not disabled
     */
    public final boolean isDisabled()
    {
        return !autoUpdate;
    }

    /**
     * Set update interval
     *
     * @param value Set update interval
     */
    public final void setInterval(int value)
    {
        // Stored unchecked, so zero or negative values are kept as given.
        interval = value;
    }

    /**
     * Set up to auto download and install based on specified schedule
     *
     * @param day Scheduled day
     * @param hour Scheduled hour of the day
     * @param min Scheduled minute
     */
    public final void setAutoInstall(int day, int hour, int min)
    {
        // Only this setter changes the schedule; the other modes keep the last installDate and
        // installTime.
        autoUpdate = true;
        downloadAuto = true;
        installAuto = true;
        showGui = true;
        // New objects replace the old ones, so references taken earlier from the getters still
        // hold the previous schedule.
        installDate = new ScheduleDay(day);
        installTime = new TimeOfDay(hour, min);
    }

    /**
     * Set up to auto download only, with install to be done manually
     */
    public final void setAutoDownload()
    {
        autoUpdate = true;
        downloadAuto = true;
        installAuto = false;
        showGui = true;
    }

    /**
     * Set up as notify only. This means download and install will be done
     * manually.
     */
    public final void setNotifyOnly()
    {
        autoUpdate = true;
        downloadAuto = false;
        installAuto = false;
        showGui = true;
    }

    /**
     * Set up to completely disable auto-update, including no download not
     * notification.
     */
    public final void disableUpdate()
    {
        // Besides turning off all three stages, this hides the GUI; the other modes always turn it
        // back on.
        autoUpdate = false;
        downloadAuto = false;
        installAuto = false;
        showGui = false;
    }

    /**
     * Load auto-update agent configuration from XML element
     *
     * @param element XML element from which the auto-update agent configuration
     * to be loaded for instantiation purpose
     */
    public final void load(Element element)
    {
        // Nothing is rolled back: on failure, fields assigned so far keep their new values.
        // Checked exceptions such as FileNotFoundException escape unchanged through sneakyThrow.
        try
        {
            Element dir = element.getChild("home-dir");
            if (dir == null)
            {
                throw new unnamed.InstallException("<home-dir> tag not found");
            }

            homeEnv = dir.getAttributeValue("env");
            homePath = dir.getAttributeValue("path");
            // An explicit path wins over env. env names a Java system property read with
            // System.getProperty, not an OS environment variable.
            if ((homeEnv != null) && (homePath == null))
            {
                homePath = System.getProperty(homeEnv);
                if (homePath == null)
                {
                    throw new StateException("[" + homeEnv
                            + "] variable has not been set in system");
                }
            }

            // Normalised to an empty string because toElement calls equals on it.
            if (homeEnv == null)
            {
                homeEnv = "";
            }
            if (homePath == null)
            {
                throw new StateException("<home-dir> not set");
            }
            else
            {
                try
                {
                    // getCanonicalFile can throw IOException. Any failure is reported as not
                    // found, using the absolute form of the raw path.
                    homeDir = new File(homePath).getCanonicalFile();
                }
                catch (Exception ex)
                {
                    throw new FileNotFoundException("Home Dir not found in system (Location: "
                            + new File(homePath).getAbsolutePath() + ")");
                }

                // Checks existence only, so a plain file at this path also passes.
                if (!homeDir.exists())
                {
                    throw new FileNotFoundException("Home Dir not found in system (Location: "
                            + homeDir.getAbsolutePath() + ")");
                }
            }

            // Must come after home-dir because the work path is resolved against homeDir. Example:
            // home /opt/app and path update give /opt/app/update.
            dir = element.getChild("work-dir");
            if (dir == null)
            {
                throw new unnamed.InstallException("<work-dir> not found");
            }

            workEnv = dir.getAttributeValue("env");
            workPath = dir.getAttributeValue("path");
            if ((workEnv != null) && (workPath == null))
            {
                workPath = System.getProperty(workEnv);
                if (workPath == null)
                {
                    throw new StateException("[" + workEnv
                            + "] variable has not been set in system");
                }
            }
            if (workEnv == null)
            {
                workEnv = "";
            }
            if (workPath == null)
            {
                throw new unnamed.InstallException("<work-dir> not set");
            }
            else
            {
                try
                {
                    workDir = new File(
                            homeDir.getAbsoluteFile(), workPath
                    ).getCanonicalFile();
                }
                catch (Exception ex)
                {
                    throw new FileNotFoundException("Work Dir not found in system (Location: "
                            + new File(homeDir, workPath).getAbsolutePath() + ")");
                }
                if (!workDir.exists())
                {
                    throw new FileNotFoundException("Work Dir not found in system (Location: "
                            + workDir.getAbsolutePath() + ")");
                }
            }
            
            Element upd = element.getChild("update");
            if (upd == null)
            {
                throw new unnamed.InstallException("<update> not found");
            }

            // A missing or non-numeric interval falls back to 15: "abc" gives 15 and "30" gives
            // 30. Negative values are kept.
            String value = upd.getAttributeValue("interval");
            if (value == null)
            {
                interval = 15;
            }
            else
            {
                try
                {
                    interval = Integer.parseInt(value);
                }
                catch (NumberFormatException exception)
                {
                    interval = 15;
                }
            }

            value = upd.getAttributeValue("auto");
            if (value == null)
            {
                autoUpdate = true;
            }
            else
            {
                // Only the text false, in any case, disables: "FALSE" gives false, while "no", "0"
                // or an empty value give true. The same rule applies to show-gui and the other two
                // auto flags.
                autoUpdate = !(value.toLowerCase().equals(String.valueOf(false)));
            }

              
            value = upd.getAttributeValue("show-gui");
            if (value == null)
            {
                showGui = true;
            }
            else
            {
                showGui = !(value.toLowerCase().equals(String.valueOf(false)));
            }

            upd = element.getChild("download");
            if (upd == null)
            {
                throw new unnamed.InstallException("<download> not found");
            }

            // Missing attributes fall back to obs/liveUpdate and index.xml; an empty attribute
            // stays empty.
            downloadPath = upd.getAttributeValue("filepath");
            if (downloadPath == null)
            {
                downloadPath = "obs/liveUpdate";
            }

            downloadFile = upd.getAttributeValue("filename");
            if (downloadFile == null)
            {
                downloadFile = "index.xml";
            }

            value = upd.getAttributeValue("auto");
            if (value == null)
            {
                downloadAuto = true;
            }
            else
            {
                downloadAuto = !(value.toLowerCase().equals(String.valueOf(false)));
            }

            upd = element.getChild("install");
            if (upd == null)
            {
                throw new unnamed.InstallException("<install> not found");
            }

            // A missing date falls back to the name day. Any exception from fromName is reported
            // as InstallException.
            value = upd.getAttributeValue("date");
            if (value == null)
            {
                value = "day";
            }
            try
            {
                installDate = ScheduleDay.fromName(value);
            }
            catch (Exception exception)
            {
                throw new unnamed.InstallException(
                        "<install date> not correct, please use valid values"
                );
            }

            value = upd.getAttributeValue("time");
            if (value == null)
            {
                value = "03:00";
            }

            // Only NumberFormatException is mapped to InstallException; other exceptions from
            // parse pass through unchanged.
            try
            {
                installTime = TimeOfDay.parse(value);
            }
            catch (NumberFormatException exception)
            {
                throw new unnamed.InstallException(
                        "<install time> not correct, please use HH:MM format"
                );
            }

            value = upd.getAttributeValue("auto");
            if (value == null)
            {
                installAuto = true;
            }
            else
            {
                installAuto = !(value.toLowerCase().equals(String.valueOf(false)));
            }
        }
        catch (Throwable throwable)
        {
            // Rethrow checked exceptions without declaring them
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Generally to save data as XML, here is to export the data just loaded
     *
     * @return XML element copied from data just loaded
     */
    public final Element toElement()
    {
        // Children are written in the order load reads them: home-dir, work-dir, update, download,
        // install.
        Element agt = new Element("agent");

        Element dir = new Element("home-dir");
        // env is written instead of path, so a reload resolves the property again. The
        // product.home fallback applies only when neither field holds text, as on a fresh
        // instance.
        if (!homeEnv.equals(""))
        {
            dir.setAttribute("env", homeEnv);
        }
        else if (!homePath.equals(""))
        {
            dir.setAttribute("path", homePath);
        }
        else
        {
            dir.setAttribute("path", "product.home");
        }

        Element dir2 = new Element("work-dir");
        if (!workEnv.equals(""))
        {
            dir2.setAttribute("env", workEnv);
        }
        else if (!workPath.equals(""))
        {
            dir2.setAttribute("path", workPath);
        }
        else
        {
            dir2.setAttribute("path", "update");
        }

        Element upd = new Element("update");
        upd.setAttribute("interval", String.valueOf(interval));
        upd.setAttribute("auto", String.valueOf(autoUpdate));
        upd.setAttribute("show-gui", String.valueOf(showGui));

        Element down = new Element("download");
        // Never null after load; on an instance that was never loaded these are empty strings.
        down.setAttribute("filepath", downloadPath);
        down.setAttribute("filename", downloadFile);
        down.setAttribute("auto", String.valueOf(downloadAuto));

        Element inst = new Element("install");
        // installTime.toString() must produce text that TimeOfDay.parse accepts, or loading this
        // element back fails.
        inst.setAttribute("date", installDate.getName());
        inst.setAttribute("time", installTime.toString());
        inst.setAttribute("auto", String.valueOf(installAuto));

        int insertIndex = 0;
        agt.addContent(insertIndex++, dir);
        agt.addContent(insertIndex++, dir2);
        agt.addContent(insertIndex++, upd);
        agt.addContent(insertIndex++, down);
        agt.addContent(insertIndex++, inst);

        return agt;
    }

    /**
     * The unchecked cast is erased, so the throwable is rethrown as is without being declared. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler sees
     * the branch end; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
