/*
 * Decides whether a patch applies to a given user and operating system, based on attributes read
 * from an XML element. load fills the OS, URL, force flag, include and exclude user lists, and two
 * all-users flags. appliesToUser and matchesOs then answer queries from that state. User entries
 * may contain one '*' wildcard: leading, trailing or in the middle. buildXml writes the state back
 * out, with the all-users flags written as "*".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * The PatchRule determines which users are allowed to apply a patch under certain conditions, such as OS.
 */
public class PatchRule implements XmlSerializable {
    private String os = "";
    /**
     * Holds raw comma-separated tokens from include-users; they are not trimmed, so "a, b" stores
     * " b".
     */
    private ArrayList includedUsers;
    private ArrayList excludedUsers;
    private boolean allUsersIncluded = false;
    private boolean allUsersExcluded = false;
    private boolean force = false;
    private boolean allOs = false;
    private String url = "";

    public PatchRule() {
        includedUsers = new ArrayList();
        excludedUsers = new ArrayList();
    }

    public final String getOs() {
        return this.os;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Checks, in order: the all-included flag, an exact entry, then wildcard entries. Only the
     * first '*' in an entry acts as a wildcard, so "a*b*" is read as prefix "a" and literal suffix
     * "b*". Prints a line to standard out for each wildcard entry it tests.
     */
    public final boolean isIncludedUser(String userId) {
        if (allUsersIncluded) {
            return true;
        }
        else if (includedUsers.contains(userId)) {
            return true;
        }
        else {
            Iterator iterator = includedUsers.iterator();
            while (iterator.hasNext()) {
                String includedUserId = (String)iterator.next();
                int wildCastPos = includedUserId.indexOf("*");
                if (wildCastPos != -1) {
                    // Leading '*' is a suffix match: "*@corp" matches "ann@corp" because "@corp"
                    // ends the user id.
                    if (wildCastPos == 0) {
                        System.out.println("Wildcast at the first character");
                        String cursor = includedUserId.substring(1);
                        int idx = userId.lastIndexOf(cursor);
                        if (idx != -1 && (idx + cursor.length()) == userId.length()) {
                            return true;
                        }
                    }
                    else if (wildCastPos == includedUserId.length() - 1) {
                        System.out.println("Wildcast at the last character");
                        String cursor = includedUserId.substring(0, wildCastPos);
                        int idx = userId.indexOf(cursor);
                        if (0 == idx) {
                            return true;
                        }
                    }
                    else {
                        System.out.println("Wildcast in the middle");
                        String left = includedUserId.substring(0, wildCastPos);
                        String right = includedUserId.substring(wildCastPos + 1);
                        int left_idx = userId.indexOf(left);
                        int right_idx = userId.lastIndexOf(right);
                        if (0 == left_idx && right_idx >= left.length() && (right_idx + right.length()) == userId.length()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Uses the same exact and wildcard rules as isIncludedUser against the excluded list, without
     * the debug output.
     */
    public final boolean isExcludedUser(String userId) {
        if (allUsersExcluded) {
            return true;
        }
        else if (excludedUsers.contains(userId)) {
            return true;
        }
        else {
            Iterator iterator = excludedUsers.iterator();
            while (iterator.hasNext()) {
                String excludedUserId = (String)iterator.next();
                int wildCastPos = excludedUserId.indexOf("*");
                if (wildCastPos != -1) {
                    if (wildCastPos == 0) {
                        String cursor = excludedUserId.substring(1);
                        int idx = userId.lastIndexOf(cursor);
                        if (idx != -1 && (idx + cursor.length() )== userId.length()) {
                            return true;
                        }
                    }
                    else if (wildCastPos == excludedUserId.length() - 1) {
                        String cursor = excludedUserId.substring(0, wildCastPos);
                        int idx = userId.indexOf(cursor);
                        if (0 == idx) {
                            return true;
                        }
                    }
                    else {
                        String left = excludedUserId.substring(0, wildCastPos);
                        String right = excludedUserId.substring(wildCastPos + 1);
                        int left_idx = userId.indexOf(left);
                        int right_idx = userId.lastIndexOf(right);
                        if (0 == left_idx && right_idx >= left.length() && (right_idx + right.length()) == userId.length()) {
                            return true;
                        }
                    }
                }

            }
        }

        return false;
    }

    public final boolean isForce() {
        return force;
    }

    /**
     * All-excluded wins first. With all users included, only the exclude list matters. Otherwise
     * only the include list is checked and excludedUsers is ignored.
     */
    public final boolean appliesToUser(String userId) {
        if (allUsersExcluded) {
            return false;
        }
        else if (allUsersIncluded) {
            return !isExcludedUser(userId);
        }
        else {
            return isIncludedUser(userId);
        }
    }

    /**
     * Families are matched by prefix of the current OS. A current OS of "Windows 10" matches a
     * rule os of "Windows", and "Linux x86" matches any rule os starting with "Linux". Any
     * unrecognised OS matches only "Unix".
     */
    public final boolean matchesOs(String currentOs) {
        if (allOs) {
            return true;
        }
        else if (currentOs.equals(this.os)) {
            return true;
        }
        else if (currentOs.startsWith("Windows")) {
            return this.os.equals("Windows");
        }
        else if (currentOs.startsWith("Mac")) {
            return this.os.equals("Mac");
        }
        else if (currentOs.startsWith("Linux")) {
            return this.os.startsWith("Linux");
        }
        else if (currentOs.startsWith("NetWare")) {
            return this.os.startsWith("NetWare");
        }
        else {
            return this.os.equals("Unix");
        }
    }


    /**
     * Must be called on a fresh instance: the lists are only added to, never cleared, and allOs is
     * never reset to false.
     */
    public final void load(Element element) {
        os = element.getAttributeValue("os", "");

        // An empty or "*" os attribute makes the rule match every OS.
        if (os.equals("")) {
            allOs = true;
        }

        if (os.equals("*")) {
            allOs = true;
        }

        url = element.getAttributeValue("url", "");

        String includeUsers = element.getAttributeValue("include-users");
        String excludeUsers = element.getAttributeValue("exclude-users");
        String isForce = element.getAttributeValue("force");

        // A missing include-users leaves the include list empty. Unless exclude-users says
        // otherwise, appliesToUser then returns false for everyone.
        if (includeUsers == null) {
            allUsersIncluded = false;
        }
        else {

            // An empty include-users means no one gets the patch, although a missing exclude-users
            // below sets allUsersExcluded back to false.
            if (includeUsers.equals("")) {
                allUsersIncluded = false;
                allUsersExcluded = true;
            }
            else if (includeUsers.equals("") || includeUsers.equals("*")) {
                allUsersIncluded = true;
            }
            else {
                // A "*" token anywhere in the list turns on allUsersIncluded, and the other tokens
                // are still stored.
                StringTokenizer st = new StringTokenizer(includeUsers, ",");
                while (st.hasMoreTokens()) {
                    String include = st.nextToken();
                    if (include.equals("*")) {
                        allUsersIncluded = true;
                    }
                    else {
                        includedUsers.add(include);
                    }
                }
            }
        }

        // An absent exclude-users clears allUsersExcluded, including a value set by the
        // include-users branch.
        if (excludeUsers == null) {
            allUsersExcluded = false;
        }
        else {
            if (excludeUsers.equals("*")) {
                allUsersExcluded = true;
            }
            else {
                StringTokenizer st = new StringTokenizer(excludeUsers, ",");
                while (st.hasMoreTokens()) {
                    String exclude = st.nextToken();
                    if (exclude.equals("*")) {
                        allUsersExcluded = true;
                    }
                    else {
                        excludedUsers.add(exclude);
                    }
                }
            }


        }

        if (isForce == null) {
            force = false;
        }
        else {
            // Case-insensitive, so "TRUE" and "True" count; any other value is false.
            force = isForce.toLowerCase().equals("true");
        }

    }

    /**
     * Always serializes with includeAll set to true.
     */
    public final Element toElement() {
        return buildXml(true);
    }

    /**
     * Each user list is written comma-joined, or "*" when its all-users flag is set. An empty
     * include list is written as "", which load reads back as excluding all users.
     */
    public final Element buildXml(boolean includeAll) {
        Element element = new Element("patch");

        element.setAttribute("os", os);
        element.setAttribute("url", url);
        String includedUsers = "";

        if (allUsersIncluded) {
            includedUsers = "*";
        }
        else if (this.includedUsers != null) {
            for (int i = 0; i < this.includedUsers.size(); i++) {
                includedUsers = includedUsers + this.includedUsers.get(i);
                if (!(i == this.includedUsers.size() - 1)) {
                    includedUsers = includedUsers + ",";
                }
            }
        }

        element.setAttribute("include-users", includedUsers);
        String excludedUsers = "";

        if (allUsersExcluded) {
            excludedUsers = "*";
        }
        else if (this.excludedUsers != null) {
            for (int i = 0; i < this.excludedUsers.size(); i++) {
                excludedUsers = excludedUsers + this.excludedUsers.get(i);
                if (!(i == this.excludedUsers.size() - 1)) {
                    excludedUsers = excludedUsers + ",";
                }
            }
        }

        element.setAttribute("exclude-users", excludedUsers);
        element.setAttribute("force", String.valueOf(force));

        return element;
    }
}
