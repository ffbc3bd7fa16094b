package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a tree, with a type, a name, a value, attributes and children.
 */
public class TreeNode implements RequestInfo {
    /**
     * Shared empty placeholders used by every node that has no children or attributes. They must
     * never be modified, because any change would show in all such nodes.
     */
    private static final Vector EMPTY_CHILDREN = new Vector();
    private static final Hashtable EMPTY_ATTRIBUTES = new Hashtable();

    // The type of node this is
    private int type;

    // The name of this node
    private String name = null;

    // The attributes for this node, if any
    private Hashtable attributes = EMPTY_ATTRIBUTES;

    // The children nodes of this node, if any
    private Vector children = EMPTY_CHILDREN;

    // The value of this node
    private String value = null;

    /*
     * Construct a node with the given type
     */
    TreeNode(int nodeType) {
        this.type = nodeType;
    }

    /*
     * Accesses the type of this node
     */
    final int getType() {
        return type;
    }

    /*
     * Sets the name of this node
     */
    final void setName(String name) {
        this.name = name;
    }

    /*
     * Sets the value of this node
     */
    final void setValue(String value) {
        this.value = value;
    }

    /*
     * Accesses the name of this node
     */
    public final String getName() {
        return name;
    }

    /*
     * Accesses the value of this node
     */
    public final String getValue() {
        return value;
    }

    /*
     * Tests wheter or not this node is the leaf of the tree
     */
    public final boolean isLeaf() {
        return children.size() == 0;
    }

    /*
     * Appends a node as a child of this node.
     */
    final void addChild(TreeNode newChild) {
        // Identity check: the shared empty Vector is replaced before the first add. Otherwise the
        // child would appear under every childless node.
        if (children == EMPTY_CHILDREN) {
            children = new Vector();
        }
        children.addElement(newChild);
    }

    /*
     * Returns an enumeration of the children of this node
     */
    public final Enumeration getChildren() {
        return children.elements();
    }

    /*
     * Sets the attributes associated with this node.
     */
    final void setAttributes(Hashtable newAttributes) {
        // Null resets to the shared empty table, so the attribute lookups never see null.
        if (newAttributes == null) {
            attributes = EMPTY_ATTRIBUTES;
        }
        else {
            // The caller's table is kept by reference, so later changes to it show through this
            // node.
            attributes = newAttributes;
        }
    }

    /*
     * Returns an enumeration of the attributes for this node
     */
    public final Enumeration getAttributeNames() {
        return attributes.keys();
    }

    /**
     * Returns null when the attribute is absent. A stored value that is not a String throws
     * ClassCastException.
     */
    public final String getAttribute(String name) {
        return (String) attributes.get(name);
    }
}
