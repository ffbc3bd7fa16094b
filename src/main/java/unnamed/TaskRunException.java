package unnamed;

/**
 * <b>The TaskRun Error class.</b>
 * <p>
 * This is used to encapsulate error when while running tasks, a different
 * kind of error is occurred.
 *<p>
 */
@SuppressWarnings("serial")
public class TaskRunException extends ErrorDefault
{
   /**
    * Only passes through to ErrorDefault.
    */
   public TaskRunException() { super(); }
   public TaskRunException(String sMessage) { super(sMessage); }
}
