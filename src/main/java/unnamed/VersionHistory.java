package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: VersionHistory</p>
 * <p>Description: Reads and writes the version history file</p>
 */
public class VersionHistory
{
  /**
   * Keyed by version string. Records link to each other through predecessor and successor version
   * strings.
   */
  private HashMap versions = new HashMap();
  private String productName;
  private String current = "";
  private String latest = "";
  
  public VersionHistory(String productName)
  {
    this.productName = productName;
  }
  
  /**
   * Starts a one-entry history in which current and latest are the same version.
   */
  public VersionHistory(String productName, VersionRecord record)
  {
    this.productName = productName;
    this.current = record.getVersionString(true);
    this.latest = this.current;
    this.versions.put(this.current, record);
  }
  
  public final HashMap getVersions()
  {
    return this.versions;
  }
  
  public final String getCurrent()
  {
    return this.current;
  }
  
  public final String getLatest()
  {
    return this.latest;
  }
  
  /**
   * Appends after latest, linking the old latest forward and the new record back. A record must
   * already be stored under latest.
   */
  public final void addVersion(VersionRecord record)
  {
    String version = record.getVersionString(true);
    VersionRecord latestRecord = (VersionRecord)this.versions.get(this.latest);
    latestRecord.setSuccessor(version);
    record.setPredecessor(this.latest);
    this.latest = version;
    this.versions.put(version, record);
  }
  
  /**
   * True for the current version even if no record is stored under it.
   */
  public final boolean hasVersion(String aVersion)
  {
    if (isCurrentVersion(aVersion))
    {
      return true;
    }
    if (containsVersion(aVersion))
    {
      return true;
    }
    
    return false;
  }
  
  public final boolean containsVersion(String aVersion) {
    if (aVersion == null)
    {
      return false;
    }
    
    if (this.versions.isEmpty())
    {
      return false;
    }
    
    return this.versions.containsKey(aVersion);
  }
  
  public final boolean isCurrentVersion(String aVersion) {
    if (aVersion == null)
    {
      return false;
    }
    
    return this.current.equals(aVersion);
  }
  
  public final boolean isLatestVersion(String aVersion) {
    if (aVersion == null)
    {
      return false;
    }
    
    return this.latest.equals(aVersion);
  }
  

  /**
   * The original element is required. Each record's version is its element name minus the first
   * character, so v1.2.0 gives 1.2.0.
   */
  public final void load(String targetFile)
  {
    try
    {
      File file = new File(targetFile);
      
      if (!file.exists())
      {
        throw new FileNotFoundException(targetFile + " not found");
      }
      try {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(new File(targetFile));
        Element root = doc.getRootElement();
        

        Element original = root.getChild("original");
        if (original == null)
        {
          throw new InstallException("Original Version not found in history file");
        }
        

        // Replaces any versions held before loading.
        this.versions = new HashMap();
        

        VersionRecord current = null;
        Iterator iter = original.getChildren().iterator();
        String thisVersion;
        while (iter.hasNext())
        {
          Element record = (Element)iter.next();
          if (record == null)
          {
        	  continue;
          }
          this.current = record.getName().substring(1);
          current = new VersionRecord(this.productName, this.current);
          current.load(record);
          // current and latest end at the last child of original, reset to that record's own
          // version string.
          this.current = current.getVersionString(true);
          this.latest = this.current;
        }
        // If original has no children, a null record is stored under the previous current value.
        this.versions.put(this.current, current);
        

        Element update = root.getChild("update");
        if (update != null)
        {
          Iterator iter2 = update.getChildren().iterator();
          
          while (iter2.hasNext())
          {
            Element record = (Element)iter2.next();
            if (record == null)
            {
            	continue;
            }
            
            // Update records are keyed by their element name, not by the record's version string.
            thisVersion = record.getName().substring(1);
            current = new VersionRecord(this.productName, thisVersion);
            current.load(record);
            this.versions.put(thisVersion, current);
            // A record with an empty successor becomes latest. If several have one, the last in
            // file order wins.
            if (current.getSuccessor().equals("")) {
              this.latest = thisVersion;
            }
          }
        }
      }
      catch (JDOMException je)
      {
        throw new ConfigException2("Xml parse error:\n" + je.getLocalizedMessage());
      }
      catch (IOException ioe)
      {
        throw new ConfigException2("Unable to open " + file.getAbsolutePath() + "\n" + "Please check again the setting file");
      }
      catch (IllegalStateException se)
      {
        throw new ConfigException2("Root element has not been set in " + file.getAbsolutePath() + "\n" + "Please check if root-tag is <" + "history" + ">");
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * A null target writes history.xml. A record must exist under current, or InstallException is
   * thrown. Only records reachable by successor links from current are written.
   */
  public final void save(String targetFile)
  {
    try
    {
      if (targetFile == null)
      {
        targetFile = "history.xml";
      }
      
      File target = new File(targetFile);
      VersionRecord record = (VersionRecord)this.versions.get(this.current);
      if (record == null)
      {
        throw new InstallException("Original Version detail not found in HistoryXML object");
      }

      FileOutputStream fos = new FileOutputStream(target);
      try
      {
        if (target.createNewFile())
        {
          fos.flush();
        }
        
        Element original = new Element("original");
        Element history = new Element("update");
        VersionRecord current;
        

        original.addContent(record.toElement());
        String successor = record.getSuccessor();
        
        // follow the successor chain from the original version
        int i = 0;
        for (; (current = (VersionRecord)this.versions.get(successor)) != null; successor = current.getSuccessor())
        {
          // The running index keeps the update elements in chain order.
          history.addContent(i++, current.toElement());
        }
        

        Element root = new Element("history");
        root.addContent(original);
        // The update element is left out when the chain is empty.
        if (i != 0)
        {
          root.addContent(history);
        }
        Document doc = new Document(root);
        
        Format format = Format.getPrettyFormat();
        format.setEncoding("ISO-8859-1");
        XMLOutputter outputter = new XMLOutputter(format);
        outputter.output(doc, fos);
      }
      finally {
        fos.close();
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  
  public static final void create(String productName, String targetVersion, String fileName)
  {
    VersionRecord ver = new VersionRecord(productName, targetVersion);
    // The install date is the date stamp at creation time.
    ver.setInstallDate(TimeStamps.currentDateStamp());
    VersionHistory his = new VersionHistory(productName, ver);
    try {
      // save passes InstallException on undeclared
      if (false) {
        throw (InstallException) null;
      }
      his.save(fileName);
    }
    catch (InstallException ex) {}
  }

  // Passes on any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
