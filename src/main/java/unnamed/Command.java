package unnamed;

/**
 * <p>Title: Command</p>
 */
public class Command {
  private String name;
  private String argument;
  private String type;
  private String value;
  
  /**
   * Private, so every instance is built through the four-field constructor.
   */
  private Command()
  {
  }
  
  public Command(String name, String argument, String type, String value)
  {
    this.name = name;
    this.argument = argument;
    this.type = type;
    this.value = value;
  }
  
  /**
   * Returns the fixed text only, never the field values.
   */
  public final String toString()
  {
    return "Command";
  }
}
