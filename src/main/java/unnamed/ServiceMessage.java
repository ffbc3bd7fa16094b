package unnamed;

import org.jdom.Element;

public class ServiceMessage extends AbstractDescriptor {
  private String  action       = "";         // poll, do
  private String  command      = "";
  private boolean approved     = false;      // true, false
  private boolean polled       = false;      // true, false
  private long    timeout      = 0;          // Epoch time in ms
  private String  argument     = "";
  private String  reason       = "";
  private String  reply        = "";
  private String  description  = "";

  public ServiceMessage(String action, String command) {
    // Any action other than exactly "do" becomes "poll"; a null action throws
    // NullPointerException.
    this.action = action.equals("do") ? "do" : "poll";

    this.command = command;
  }

  public final String describe() {
    // The same name is used as the root tag by toElement and required by load.
    return "GeneralServiceMessage";
  }

  public final boolean isPoll() {
    return action.equals("poll");
  }

  public final boolean isDo() {
    return action.equals("do");
  }

  public final String getAction() {
    return action;
  }

  public final String getCommand() {
    return command;
  }

  public final boolean isApproved() {
    return approved;
  }

  public final boolean isPolled() {
    return polled;
  }

  public final String getArgument() {
    return argument;
  }

  public final String getReply() {
    return reply;
  }

  public final void setApproved(boolean approved) {
    this.approved = approved;
  }

  public final void setPolled(boolean polled) {
    this.polled = polled;
  }

  public final void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public final void setArgument(String argument) {
    this.argument = argument;
  }

  public final void setReply(String reply) {
    this.reply = reply;
  }

  public final void setReason(String reason) {
    this.reason = reason;
  }

  public final void setDescription(String description) {
    this.description = description;
  }

  public final Element toElement() {
    Element e = new Element("GeneralServiceMessage");

    e.setAttribute("action",   action);
    e.setAttribute("command",  command);
    // The attribute is named approve, and load reads it under that name.
    e.setAttribute("approve",  String.valueOf(approved));
    e.setAttribute("polled",   String.valueOf(polled));
    e.setAttribute("timeout",  String.valueOf(timeout));

    // Empty text fields are left out, and load turns a missing child back into "", so they survive
    // a round trip.
    if (!argument.equals("")) {
      Element argument_e = new Element("argument");
      argument_e.setText(argument);
      e.addContent(argument_e);
    }

    if (!reason.equals("")) {
      Element reason_e = new Element("reason");
      reason_e.setText(reason);
      e.addContent(reason_e);
    }

    if (!reply.equals("")) {
      Element reply_e = new Element("reply");
      reply_e.setText(reply);
      e.addContent(reply_e);
    }

    if (!description.equals("")) {
      Element description_e = new Element("description");
      description_e.setText(description);
      e.addContent(description_e);
    }

    return e;
  }

  public final void load(Element e) {
    try {
      String msg;

      // A failure partway leaves the fields assigned before it changed; for example a valid action
      // with a missing command keeps the new action.
      if (!e.getName().equals("GeneralServiceMessage")) {
        msg = "The root TAG of this element should be GeneralServiceMessage";
        throw new NetworkException(msg);
      }

      action = e.getAttributeValue("action");
      if (action == null) {
        msg = "Attribute <action> not set";
        throw new NetworkException(msg);
      }
      // The action check is case-sensitive, unlike approve and polled, which are lower-cased
      // first, so "TRUE" is accepted there.
      if (!action.equals("poll") && !action.equals("do")) {
        msg = "Attribute <command> value invalid";
        throw new NetworkException(msg);
      }

      command = e.getAttributeValue("command");
      if (command == null) {
        msg = "Attribute <command> not set";
        throw new NetworkException(msg);
      }
      if (command.equals("")) {
        msg = "Attribute <command> value invalid";
        throw new NetworkException(msg);
      }

      String approve = e.getAttributeValue("approve");
      if (approve == null) {
        msg = "Attribute <approve> not set";
        throw new NetworkException(msg);
      } else {
        approve = approve.toLowerCase();
        if (!approve.equals("true") && !approve.equals("false")) {
          msg = "Attribute <approve> value invalid";
          throw new NetworkException(msg);
        }
        approved = approve.equals("true") ? true : false;
      }

      String polled = e.getAttributeValue("polled");
      if (polled == null) {
        msg = "Attribute <polled> not set";
        throw new NetworkException(msg);
      } else {
        polled = polled.toLowerCase();
        if (!polled.equals("true") && !polled.equals("false")) {
          msg = "Attribute <polled> value invalid";
          throw new NetworkException(msg);
        }
        this.polled = polled.equals("true") ? true : false;
      }

      String timeout = e.getAttributeValue("timeout");
      if (timeout == null) {
        msg = "Attribute <timeout> not set";
        throw new NetworkException(msg);
      } else {
        if (timeout.equals("")) {
          msg = "Attribute <timeout> value invalid";
          throw new NetworkException(msg);
        } else {
          try {
            // Any value that parses as a long is accepted, including negative ones.
            this.timeout = Long.parseLong(timeout);
          } catch (NumberFormatException ex) {
            msg = "Attribute <timeout> value invalid";
            throw new NetworkException(msg);
          }
        }
      }

      Element argument_e = e.getChild("argument");
      if (argument_e == null) {
        argument = "";
      } else {
        argument = argument_e.getText();
      }

      Element reason_e = e.getChild("reason");
      if (reason_e == null) {
        reason = "";
      } else {
        reason = reason_e.getText();
      }

      Element reply_e = e.getChild("reply");
      if (reply_e == null) {
        reply = "";
      } else {
        reply = reply_e.getText();
      }

      Element description_e = e.getChild("description");
      if (description_e == null) {
        description = "";
      } else {
        description = description_e.getText();
      }
    } catch (Throwable t) {
      // Any Throwable leaves unchanged and unwrapped, checked or not, though load declares no
      // throws clause.
      throw rethrow(t);
    }
  }

  /**
   * Builds a rejection for a message whose action or command is not recognised. Only action and
   * command are copied; argument and reply stay empty, and the timeout is the current time.
   */
  public static final ServiceMessage createUndefinedAction(ServiceMessage sysmsg) {
    ServiceMessage msg;

    String action = sysmsg.getAction();
    String command = sysmsg.getCommand();

    msg = new ServiceMessage(action, command);

    msg.setApproved(false);
    msg.setPolled(false);
    msg.setTimeout(System.currentTimeMillis());
    msg.setReason("Undefined Action/Command");
    msg.setDescription("Please make sure you are using the proper namespace of XCE type");

    return msg;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
