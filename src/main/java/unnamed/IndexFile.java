/*
 * Parses an XML index file into a list of ProductUpdate entries from its AutoUpdate children and a
 * list of UpdateInfo entries from its Update children. Each read replaces both lists. read also
 * keeps the file's modification time, so isModified reports whether the file has changed since the
 * previous read. Every failure leaves read unchecked through sneakyThrow, and parse errors arrive
 * wrapped in ConfigException2.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the update index file.
 */
public class IndexFile {
    /**
     * Zero means no read has succeeded yet. It is updated only after both lists parse, so a failed
     * read keeps the previous timestamp.
     */
    private long lastModified = 0;

    private boolean modified = false;

    private ArrayList autoUpdates = new ArrayList();

    private ArrayList updates = new ArrayList();

    public final ArrayList getAutoUpdates() {
        return this.autoUpdates;
    }

    public final boolean isModified() {
        return modified;
    }

    /*---> Read the file into Object*/
    public final void read(String fullFileName) {
        // A missing file throws FileNotFoundException outside the inner try, so it escapes through
        // sneakyThrow unwrapped instead of becoming a ConfigException2.
        try {
            File file = new File(fullFileName);

            if (!file.exists()) {
                throw new FileNotFoundException("Read in Index File Error: "
                        + fullFileName + " not exist!");
            }

            try {
                SAXBuilder builder = new SAXBuilder();
                Document document = builder.build(file);
                Element root = document.getRootElement();

                // Read in AutoUpdate Version
                List autoUpdateList = root.getChildren("AutoUpdate");
                Iterator autoUpdateIter = autoUpdateList.iterator();
                Element autoUpdate = null;

                // The list is replaced only after the document parses. A load failure partway
                // through therefore leaves a partly filled list behind.
                autoUpdates = new ArrayList();

                while (autoUpdateIter.hasNext()) {
                    autoUpdate = (Element) autoUpdateIter.next();
                    ProductUpdate aUpdate = new ProductUpdate("", "");
                    aUpdate.load(autoUpdate);

                    autoUpdates.add(aUpdate);
                }

                // Read in LiveUpdate related Update Task
                List updateList = root.getChildren("Update");
                Iterator updateIter = updateList.iterator();
                Element update = null;

                updates = new ArrayList();

                while (updateIter.hasNext()) {
                    update = (Element) updateIter.next();
                    UpdateInfo liveUpdate = new UpdateInfo("", "");

                    liveUpdate.load(update);
                    updates.add(liveUpdate);
                }

                // The first successful read always counts as modified. Later reads compare
                // timestamps: a read at mtime 1000 followed by an unchanged read gives false, and
                // a rewrite to mtime 2000 gives true.
                if (lastModified == 0) {
                    modified = true;
                } else {
                    if (file.lastModified() > lastModified) {
                        modified = true;
                    } else {
                        modified = false;
                    }
                }

                lastModified  = file.lastModified();
            } catch (JDOMException e) {
                throw new ConfigException2("Xml parse error:\n"
                        + e.getLocalizedMessage());
            } catch (IOException e) {
                throw new ConfigException2("Unable to open "
                        + file.getAbsolutePath() + "\n"
                        + "Please check again the setting file");
            } catch (IllegalStateException e) {
                throw new ConfigException2("Root element has not been set in "
                        + file.getAbsolutePath() + "\n"
                        + "Please check if root-tag is <"
                        + "LiveUpdate" + ">");
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that control
            // ends here.
            throw sneakyThrow(thrown);
        }
    }

    /* Rethrows any exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
