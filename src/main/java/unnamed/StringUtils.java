package unnamed;

import java.util.StringTokenizer;

/**
 * String helpers.
 */
public final class StringUtils
{
    private StringUtils()
    {
    }

    /**
     * Splits the string at any of the delimiter characters; empty pieces are dropped.
     */
    public static String[] split(String str, String delimiters)
    {
        StringTokenizer st = new StringTokenizer(str, delimiters);
        String[] pieces = new String[st.countTokens()];
        for (int i = 0; i < pieces.length; i++)
            pieces[i] = st.nextToken();
        return pieces;
    }
}
