package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * <p>Title: VersionFile</p>
 * <p>Description: Reads and writes the version file with its current version and records</p>
 */
public class VersionFile {
  private DottedName version;
  private ArrayList records = new ArrayList();
  
  public VersionFile() {}
  
  public final void setVersion(String version)
  {
    this.version = new DottedName(version);
  }
  
  public final void addRecord(TimeRangeRecord record)
  {
    this.records.add(record);
  }
  
  public final DottedName getVersion()
  {
    return this.version;
  }
  
  public final void loadDefault() throws FileNotFoundException {
    load("version.xml");
  }
  
  public final void saveDefault() {
    save("version.xml");
  }
  
  /**
   * A missing file throws FileNotFoundException, and parse or read errors become ConfigException2.
   * An empty or absent current attribute falls back to 1.0.0.0.
   */
  public final void load(String targetFile) throws FileNotFoundException {
    try {
      File file = new File(targetFile);

      if (!file.exists())
      {
        throw new FileNotFoundException("Read in Version File Error: " + targetFile + " not exist!");
      }
      try {
        SAXBuilder builder = new SAXBuilder();
        // External entities are turned off before parsing, so the parser does not pull in outside
        // content.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(file);
        
        Element root = doc.getRootElement();
        
        String ver = root.getAttributeValue("current");
        
        if ((ver == null) || (ver.equals("")))
        {
          this.version = new DottedName("1.0.0.0");
        }
        else
        {
          this.version = new DottedName(ver);
        }
        
        List l = root.getChildren("record");
        Iterator iter = l.iterator();
        // A fresh list is created, so records added before load are discarded.
        this.records = new ArrayList();
        
        while (iter.hasNext())
        {
          Element record = (Element)iter.next();
          TimeRangeRecord trecord = new TimeRangeRecord();
          trecord.load(record);
          this.records.add(trecord);
        }
        return;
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
        throw new ConfigException2("Root element has not been set in " + file.getAbsolutePath() + "\n" + "Please check if root-tag is <" + "version" + ">");
      }
    }
    catch (Throwable undeclared)
    {
      throw rethrow(undeclared);
    }
  }
  

  /**
   * A null target writes version.xml, and a null version is saved as 1.0.0.0. Output is
   * pretty-printed in ISO-8859-1.
   */
  public final void save(String targetFile)
  {
    try
    {
      if (targetFile == null)
      {
        targetFile = "version.xml";
      }
      
      File target = new File(targetFile);
      

      FileOutputStream fos = new FileOutputStream(target);
      try
      {
        if (target.createNewFile())
        {
          fos.flush();
        }
        
        Element root = new Element("version");
        
        if (this.version == null)
        {
          root.setAttribute("current", "1.0.0.0");
        }
        else
        {
          root.setAttribute("current", this.version.toDottedString());
        }
        
        for (int i = 0; i < this.records.size(); i++)
        {
          TimeRangeRecord trecord = (TimeRangeRecord)this.records.get(i);
          
          root.addContent(trecord.toElement());
        }
        
        Document doc = new Document(root);
        Format format = Format.getPrettyFormat();
        
        format.setEncoding("ISO-8859-1");
        XMLOutputter outputter = new XMLOutputter(format);
        outputter.output(doc, fos);
      }
      catch (IOException ioe)
      {
        // A write failure is reported with the file path in place of the original cause.
        throw new IOException("Unable to open " + target.getAbsolutePath() + "\n" + "Please check again the setting file");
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
  
  public static final void createDefault()
  {
    create(null, null);
  }
  
  public static final void create(String targetVersion, String fileName)
  {
    VersionFile vf = new VersionFile();
    
    if (targetVersion == null)
    {
      vf.setVersion("1.0.0.0");
    }
    else
    {
      vf.setVersion(targetVersion);
    }
    
    if (fileName == null)
    {
      vf.saveDefault();
    }
    else
    {
      vf.save(fileName);
    }
  }

  // Passes on any exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
