package unnamed;

import org.jdom.Element;

/**
 * The version information of an update patch.
 */
public class VersionInfo implements XmlSerializable {

    /**
     * The version information of the current product.
     */
    private DottedName currentVersion;

    /**
     * The version information of the update patch.
     */
    private DottedName targetVersion;

    /**
     * Sets the current version of the target product of the update.
     *
     * @param currentVersion the current version string
     */
    public final void setCurrentVersion(String currentVersion) {
        this.currentVersion = new DottedName(currentVersion);
    }

    /**
     * Sets the target version of the update.
     *
     * @param targetVersion the target version
     */
    public final void setTargetVersion(String targetVersion) {
        this.targetVersion = new DottedName(targetVersion);
    }

    /**
     * Gets the instance of the <code>DottedName</code> object describing the current version of the target product.
     *
     * @return the current version
     */
    public final DottedName getCurrentVersion() {
        return currentVersion;
    }

    public final DottedName getTargetVersion() {
        return targetVersion;
    }

    /**
     * Both the "current" and "target" attributes are required. current is stored before target is
     * checked, so a missing target leaves the new current beside the old target. Any throwable is
     * rethrown undeclared.
     */
    public final void load(Element data) {
        try {
            String currentVersionStr = data.getAttributeValue("current");
            if (currentVersionStr == null) {
                throw new InstallException("<current> tag not found");
            }
            this.currentVersion = new DottedName(currentVersionStr);

            String targetStr = data.getAttributeValue("target");
            if (targetStr == null) {
                throw new InstallException("<target> tag not found");
            }
            this.targetVersion = new DottedName(targetStr);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the same attribute names that load reads. Both versions must be set, or dereferencing
     * null fails.
     */
    public final Element toElement() {
        Element versionElement = new Element("version");
        versionElement.setAttribute("current", currentVersion.toDottedString());
        versionElement.setAttribute("target", targetVersion.toDottedString());
        return versionElement;
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged.
        throw (T) thrown;
    }

}
