/*
 * Keeps a polling period plus lists of ServiceAnnouncement requests and ServiceResponse responses,
 * and reads or writes them as an XML file. The file's root carries a period attribute and has
 * optional request and response sections. load replaces all three from the file and returns the
 * period, and save writes them back in ISO-8859-1 and returns the file's modification time. Both
 * are synchronized on the instance, while the getters and setters are not and hand over the live
 * lists without copying.
 */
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

public class XmlChannelConfig {
	/* Configuration Details */
	private ArrayList requests = new ArrayList();
	private ArrayList responses = new ArrayList();
	private long period;

	public XmlChannelConfig(long period) {
		this.period = period;
	}

	public final ArrayList getRequests() { return requests; }
	public final ArrayList getResponses() { return responses; }
	
	public final long getPeriod() { return period; }

	public final void setRequests(ArrayList requests) { this.requests = requests; }
	public final void setResponses(ArrayList responses) { this.responses = responses; }

	public synchronized final long load(String filePath) throws FileNotFoundException, ConfigException2 {
		File config = new File(filePath);
		// This is the only FileNotFoundException that reaches the caller, because the ones thrown
		// inside the try are IOExceptions and are caught below.
		if (!config.exists()) throw new FileNotFoundException(filePath + " not found");
	
		try {
			Document document = new SAXBuilder().build(config);
			Element channelConfig = document.getRootElement();

			String temp = channelConfig.getAttributeValue("period");
			// Because FileNotFoundException is an IOException, these period errors are rethrown as
			// ConfigException2 with the "Unable to open" message. Example: period="60000" sets the
			// period to 60000, while period="1m" fails at the parse below and is reported the same
			// way.
			if (temp == null) throw new FileNotFoundException("period not found");
			if (temp.equals("")) throw new FileNotFoundException("period not set");
			
			try { period = Long.parseLong(temp); } catch(NumberFormatException e) { throw new FileNotFoundException("period is not numeric"); }

			Element request = channelConfig.getChild("request");
			// requests is replaced before its children are parsed. If an entry fails to load, the
			// new period and a partly filled requests list remain set, while responses keeps its
			// previous contents.
			requests = new ArrayList();
			if (request != null) {
				List requestList = request.getChildren();
				for (Iterator iterator = requestList.iterator(); iterator.hasNext();) {
					ServiceAnnouncement serviceAnnouncement = new ServiceAnnouncement();
					serviceAnnouncement.load((Element) iterator.next());
					requests.add(serviceAnnouncement);
				}
			}

			Element response = channelConfig.getChild("response");
			responses = new ArrayList();
			if (response != null) {
				List responseList = response.getChildren();
				for (Iterator iterator = responseList.iterator(); iterator.hasNext();) {
					ServiceResponse serviceResponse = new ServiceResponse();
					serviceResponse.load((Element) iterator.next());
					responses.add(serviceResponse);
				}
			}

			return period;

		} catch (JDOMException e) {
			throw new ConfigException2("Xml parse error: " + e.getLocalizedMessage());

		} catch (IOException e) {
			throw new ConfigException2("Unable to open " + config.getAbsolutePath());

		} catch (IllegalStateException e) {
			throw new ConfigException2("Please check if root-tag is <xmlchannel>");

		} catch (InstallException e) {
			throw new ConfigException2("Element not found: " + e.getLocalizedMessage());

		} catch (StateException e) {
			throw new ConfigException2("Element not set: " + e.getLocalizedMessage());

		} catch (NetworkException e) {
			throw new ConfigException2("Element malformat: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Opening the stream creates or truncates the file before any XML is built, so a failure while
	 * building leaves an empty file.
	 */
	public synchronized final long save(String filePath) throws IOException {
		File config = new File(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(config);
			if (!config.exists() && config.createNewFile()) fos.flush();

			Element channelConfig = new Element("xmlchannel");
			channelConfig.setAttribute("period", String.valueOf(period));

			Element request = new Element("request");
			Iterator iterator = requests.iterator();
			while (iterator.hasNext())
				request.addContent(((ServiceAnnouncement) iterator.next()).toElement());

			Element response = new Element("response");
			iterator = responses.iterator();
			while (iterator.hasNext())
				response.addContent(((ServiceResponse) iterator.next()).toElement());

			// Empty lists produce no section, which load reads back as an empty list.
			if (requests.size() != 0) channelConfig.addContent(request);
			if (responses.size() != 0) channelConfig.addContent(response);

			Format format = Format.getPrettyFormat();
			format.setEncoding("ISO-8859-1");

			Document document = new Document(channelConfig);
			XMLOutputter outputter = new XMLOutputter(format);
			outputter.output(document, fos);

		} finally {
			if (fos != null) fos.close();
		}

		// Read after the finally block has closed the stream, so it reflects the completed write.
		return config.lastModified();
	}

	/**
	 * Lists the entries one per line after the period, with a header only for a non-empty list.
	 */
	public final String toString() {
		String summary = "Period: " + String.valueOf(period) + "\n";
		if (!requests.isEmpty()) {
			summary += "Request Set" + "\n";
			Iterator iterator = requests.iterator();
			while (iterator.hasNext())
				summary += ((ServiceAnnouncement) iterator.next()).toString() + "\n";
		}

		if (!responses.isEmpty()) {
			summary += "Response Set" + "\n";
			Iterator iterator = responses.iterator();
			while (iterator.hasNext())
				summary += ((ServiceResponse) iterator.next()).toString() + "\n";
		}

		return summary;
	}
}
