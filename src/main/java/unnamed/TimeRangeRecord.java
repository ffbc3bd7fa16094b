package unnamed;

import org.jdom.Element;

public class TimeRangeRecord implements XmlSerializable {
  private String date = "";
  private String time = "";
  private String from = "";
  private String to   = "";

  public TimeRangeRecord() {
  }

  public TimeRangeRecord(String date, String time, String from, String to) {
    this.date = date;
    this.time = time;
    this.from = from;
    this.to   = to;
  }

  public final void load(Element e) {
    // The element name is not checked, and a missing attribute sets its field to null instead of
    // the "" default.
    this.date = e.getAttributeValue("date");
    this.time = e.getAttributeValue("time");
    this.from = e.getAttributeValue("from");
    this.to   = e.getAttributeValue("to");
  }

  public final Element toElement() {
    // Written under the tag record; load accepts any tag.
    Element e = new Element("record");
    e.setAttribute("date", this.date);
    e.setAttribute("time", this.time);
    e.setAttribute("from", this.from);
    e.setAttribute("to",   this.to);

    return e;
  }
}
