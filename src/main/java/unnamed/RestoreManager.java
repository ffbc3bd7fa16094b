package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * RestoreManager reads, writes and deletes the restore settings file kept in a restore directory.
 *
 */
public class RestoreManager {

  /**
   * Directory where the restore file is stored
   */
  private File folder;

  /**
   * Xml file where the restore settings are stored in
   */
  private File restoreFile;

  /**
   * Contains version settings in the temp restore settings file
   */
  private VersionInfo versionSettings;

  /**
   * The restore file is home/restore.xml until a load names another file.
   */
  public RestoreManager(File home) {
    folder = home;
    restoreFile = new File(folder, "restore.xml");
  }

  public final boolean hasRestoreFile() {
    return this.restoreFile != null && this.restoreFile.exists();
  }

  public final VersionInfo getVersionSettings() {
    return versionSettings;
  }

  public final void setVersionSettings(VersionInfo info) {
    versionSettings = info;
  }

  /**
   * Initiates the corresponding setting variable for the restore file. If file is not found,
   * an error is thrown to the invoker. Calls the overloaded method with the current file name as argument
   *
   * @throws FileNotFoundException Temp restore file is not found
   */
  public final void loadRestoreFile() {
    // After a load that found no file, restoreFile is null, so this falls back to restore.xml.
    loadRestoreFile(restoreFile == null ? "restore.xml" : restoreFile.getName());
  }

  /**
   * Reads the restore settings from the xml file provided. Creates elemental settings
   * class object from the corresponding elements in the xml.
   *
   *
   * @throws ConfigException2 Unable to parse or read the xml file
   */
  public final void loadRestoreFile(String fname) {
    try {
      // Names are always resolved inside the restore folder.
      restoreFile = new File(folder, fname);
      if (!restoreFile.exists()) {
        // Clearing this makes hasRestoreFile() false, and saveRestoreFile() then writes
        // restore.xml.
        restoreFile = null;
        throw new FileNotFoundException(fname + " not found in " + folder.getAbsolutePath());
      }

      try {
        SAXBuilder builder = new SAXBuilder();
        // External entities are switched off, so parsing never pulls in other files or URLs named
        // in the XML.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        FileInputStream in = new FileInputStream(restoreFile.getAbsoluteFile());
        Document doc;
        try {
          doc = builder.build(in);
        }
        finally {
          in.close();
        }
        Element root = doc.getRootElement();
        // getChild returns null when there is no version element, and that null is passed to
        // VersionInfo.load as is.
        Element versionElement = root.getChild("version");
        // The previous settings are replaced before load runs, so a failing load leaves a fresh
        // VersionInfo in place.
        versionSettings = new VersionInfo();
        versionSettings.load(versionElement);
      }
      catch (JDOMException je) {
        throw new ConfigException2("Xml parse error:\n" + je.getLocalizedMessage());
      }
      catch (IOException ioe) {
        throw new ConfigException2(ioe.getMessage());
      }
      catch (IllegalStateException ile) {
        // JDOM throws IllegalStateException from getRootElement when the document has no root.
        throw new ConfigException2("Root element has not been set in " + restoreFile.getAbsolutePath() + "\n" + "Please check if root-tag is <" + "restore" + ">");
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Saves the restore information into the given file. If no file is given, restore.xml
   * in the restore directory is used.
   *
   * @param settingfile Restore file name
   * @throws IOException Data file cannot be created (no permission) or opened to write a data or unable to find the given file
   */
  public final void saveRestoreFile(String settingfile) {
    try {
      if (settingfile == null) {
        settingfile = "restore.xml";
      }
      File rfile = new File(folder, settingfile);
      FileOutputStream fos = new FileOutputStream(rfile);
      try {
        if (rfile.createNewFile()) {
          fos.flush();
        }
        int elemcount = 0;
        Element root = new Element("restore");
        // versionSettings must be set, either by a load or by the setter, or this throws
        // NullPointerException. It becomes the only child of <restore>.
        root.addContent(elemcount++, versionSettings.toElement());
        Document doc = new Document(root);
        Format format = Format.getPrettyFormat();
        // The file is written pretty-printed in ISO-8859-1. The XML declaration records the
        // encoding for the next load.
        format.setEncoding("ISO-8859-1");
        XMLOutputter out = new XMLOutputter(format);
        out.output(doc, fos);
      }
      catch (IOException ioe) {
        // The original IOException text is replaced. The stream is still closed by the finally
        // block.
        throw new IOException("Unable to open " + rfile.getAbsolutePath() + "\n" + "Please check again the setting file");
      }
      finally {
        fos.close();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls the overloaded method with restoreFile as the argument
   */
  public final void saveRestoreFile() {
    saveRestoreFile(restoreFile == null ? null : restoreFile.getName()); // null after a load that found no file: restore.xml
  }

  public final void deleteRestoreFile() {
    if (restoreFile != null && restoreFile.exists()) {
      // The result of delete is ignored. restoreFile keeps pointing at the path either way.
      restoreFile.delete();
    }
  }

  // rethrows any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
