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
 * The auto update message file holding an auto update section and a message section.
 */
public class MessageFile {
    /**
     * Auto Update Section
     */
    private ProductUpdate autoUpdateSection;

    /**
     * Message Section
     */
    private ServerMessage messageSection;

    /**
     * The directory containing the auto update message XML file.
     */
    private File directory;

    /**
     * The encapsulated auto update message XML file.
     */
    private File messageFile;

    /**
     * Creates a MessageFile in the given directory pointing to the default message file name.
     *
     * @param directory    the directory containing the message file
     */
    public MessageFile(File directory) {
        this.directory = directory;
        // This is the default name; load and save fall back to the same name when messageFile is
        // null.
        this.messageFile = new File(this.directory, "auas-message.xml");
    }

    /**
     * To set up the auto update section of this message file
     * @param productUpdate the auto update section
     */
    public final void setAutoUpdateSection(ProductUpdate productUpdate) {
        this.autoUpdateSection = productUpdate;
    }

    /**
     * To set up the message section of this message file
     * @param serverMessage the message section
     */
    public final void setMessageSection(ServerMessage serverMessage) {
        this.messageSection = serverMessage;
    }

    /**
     * Indicating whether the Auto Update Message file exists.
     * @return true if the message file exists
     */
    public final boolean messageFileExists() {
        // Returns false after a load that found no file, because loadFile sets messageFile to null
        // then.
        return messageFile != null && messageFile.exists();
    }

    public final ProductUpdate getAutoUpdateSection() {
        return autoUpdateSection;
    }

    public final ServerMessage getMessageSection(){
        return messageSection;
    }

    /**
     * Loads the message file of the current file name.
     *
     * @exception ConfigException2 if the content of the message file is invalid
     */
    public final void load() throws FileNotFoundException {
        loadFile(messageFile == null ? "auas-message.xml" : messageFile.getName()); // null after a load that found no file
    }

    /**
     * Loads the message file.
     *
     * @param messageFileName the message file name
     */
    public final void loadFile(String messageFileName) throws FileNotFoundException {
        // load the message file hence populate the sections
        try {
            // messageFile is replaced before the existence check; a missing file leaves it null,
            // so a later save writes the default name.
            this.messageFile = new File(this.directory, messageFileName);
            if (!messageFile.exists()) {
                // point to null when file does not exist;
                this.messageFile = null;
                throw new FileNotFoundException(messageFileName + " not found");
            }

            SAXBuilder builder = new SAXBuilder();
            try {
                FileInputStream input = new FileInputStream(messageFile.getAbsoluteFile());
                Document document;
                try {
                    document = builder.build(input);
                } finally {
                    input.close();
                }
                Element root = document.getRootElement();
                Element autoUpdateSectionElement = root.getChild("AutoUpdate");
                Element messageSectionElement = root.getChild("message");
                // A file with neither section is rejected. A section that is absent keeps its
                // previous value rather than being cleared.
                if (autoUpdateSectionElement == null && messageSectionElement == null) {
                    throw new InstallException("Auto Update Message does not contain related content!");
                } else {
                    if (autoUpdateSectionElement != null) {
                        // A new object is created on each load, so objects returned by earlier
                        // getter calls are not altered by reloading.
                        this.autoUpdateSection = new ProductUpdate("","");
                        this.autoUpdateSection.load(autoUpdateSectionElement);
                    }
                    if(messageSectionElement != null) {
                        this.messageSection = new ServerMessage();
                        this.messageSection.load(messageSectionElement);
                    }

                }
            } catch (JDOMException e) {
                // Gets the cause message
                String message = "Xml parse error:\n" + e.getLocalizedMessage();
                throw new ConfigException2(message);
            } catch (IOException e) {
                throw new ConfigException2(e.getMessage());
            } catch (IllegalStateException e) {
                // JDOM's getRootElement throws IllegalStateException when the document has no root
                // element.
                String message = "Root element has not been set in " + messageFile.getAbsolutePath() + "\n";
                message += "Please check if root-tag is <" + "auas-msg" + ">";
                throw new ConfigException2(message);
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown as is, without being wrapped or
            // declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Saves the message section and auto update sections to the specified <code>messageFileName</code>.
     * Creates the file if it does not exist. This will completely overwrite the existing file if found.
     *
     * @param messageFileName the XML file to be saved
     */
    public final void saveFile(String messageFileName) {
        try {
            //Throw exception when both sections are empty
            if(this.autoUpdateSection == null && this.messageSection == null) {
                // Nothing is written and an existing file is left intact when both sections are
                // null.
                throw new IOException("Auto Update Message does not contain related content!");
            } else {
                //Determine save file name
                if(messageFileName == null) {
                    messageFileName = "auas-message.xml";
                }
                File saveFile = new File(this.directory, messageFileName);
                // Opening the stream creates or truncates the file, so from here on the old
                // content is gone even if writing fails.
                FileOutputStream fos = new FileOutputStream(saveFile);
                try {
                    if(saveFile.createNewFile()) {
                        fos.flush();
                    }
                    Element rootElement;
                    int count = 0; //To decide where to add accordingly
                    rootElement = new Element("auas-msg");
                    // The AutoUpdate element is placed first and the message element after it;
                    // count gives each its position.
                    if(this.autoUpdateSection != null) {
                        rootElement.addContent(count++, this.autoUpdateSection.toElement());
                    }
                    if(this.messageSection != null) {
                        rootElement.addContent(count++, this.messageSection.toElement());
                    }
                    // adds to document
                    Document document = new Document(rootElement);

                    // adds some advanced formatting
                    Format format = Format.getPrettyFormat();
                    // The XML declaration and the written characters both use this encoding.
                    format.setEncoding("ISO-8859-1"); // default is utf-8

                    // saves
                    XMLOutputter xmlOut = new XMLOutputter(format);
                    xmlOut.output(document, fos);
                } catch (IOException e) {
                    // The message of the original IOException is replaced by this one.
                    throw new IOException("Unable to open " + saveFile.getAbsolutePath() + "\n" +
                            "Please check again the setting file");
                } finally {
                    // Closed on every path, including when output fails.
                    fos.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Saves message file according to the <code>File</code> found by this
     * <code>MessageFile</code> to maintain the file name.
     */
    public final void save() {

        saveFile(this.messageFile == null ? null : this.messageFile.getName()); // null after a load that found no file: the default name
    }

    /**
     * Deletes this auto update message file from the associated directory.
     *
     * @return true if and only if the message file is successfully deleted. false otherwise
     */
    public final boolean deleteMessageFile() {
        if (messageFile != null && messageFile.exists()) {
            // Returns the result of delete; a file that does not exist counts as success.
            return messageFile.delete();
        }

        // no file to delete
        return true;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged; the
        // return type only lets callers write "throw".
        throw (T) thrown;
    }
}
