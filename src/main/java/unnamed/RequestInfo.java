package unnamed;

import java.util.Enumeration;

/**
 * <p>Title: RequestInfo</p>
 * <p>Description: Information provider on a request</p>
 */
public abstract interface RequestInfo
{
  public abstract String getHost();
  
  public abstract String getPath();
  
  public abstract Enumeration getHeaderNames();
  
  public abstract Enumeration getParameterNames();
  
  public abstract String getParameter(String name);
}
