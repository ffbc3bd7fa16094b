/*
 * Orders strings by comparing them without regard to case, in descending order.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
        private final Retention owner;

        CaseInsensitiveComparator(Retention retention)
        {
            owner = retention;
        }

        public final int compare(Object obj, Object obj1)
        {
            // A null on either side counts as equal; non-String arguments throw
            // ClassCastException.
            if(obj == null || obj1 == null)
                return 0;
            String s = (String)obj;
            String s1 = (String)obj1;
            return s1.compareToIgnoreCase(s);
        }
}
