/*
 * Accepts only names in one fixed directory that contain "req-" anywhere and end with the given
 * suffix.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class RequestFileFilter implements FilenameFilter
{
    private String suffix;
    private File directory;

    public RequestFileFilter(File dir, String suffix)
    {
        directory = dir;
        this.suffix = suffix;
    }

    public final boolean accept(File dir, String name)
    {
        if(!dir.equals(directory))
        {
            return false;
        }
        // "req-" may appear anywhere, so "old-req-1.xml" matches the suffix ".xml".
        if(name.indexOf("req-") != -1 && name.endsWith(suffix))
        {
            return true;
        } else
        {
            return false;
        }
    }
}
