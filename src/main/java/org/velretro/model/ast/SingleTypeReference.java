package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * A reference to a type of the form x
 */
public class SingleTypeReference extends TypeReference {

    public String name;

    /**
     * name stays null until addChild supplies it.
     */
    public SingleTypeReference() {
    }

    /**
     * Constructs a {@link SingleTypeReference} that references name <code>name</code>
     * 
     * @param name
     *            name
     */
    public SingleTypeReference(String name) {
        this.name = name;
    }

    @Override
    public int getNodeType() {

        return AS2Parser.TYPE_REF;
    }

    @Override
    public String[] getFullName() {

        return new String[] { name };
    }

    @Override
    public String[] getQualifier() {

        return new String[0];
    }

    @Override
    public String getName() {

        return name;
    }

    /**
     * Adds a new child as a node or attribute to this <code>SingleTypeReference</code>
     * 
     * @param child
     *            the new child
     * @param childType
     *            the type of the child
     * @throws Exception
     */
    @Override
    public void addChild(ASTNode child, int childType) throws Exception {

        // Children of type 74 must be IdentHelperNode, and their name replaces the current one.
        if (childType == AS2Parser.IDENT) {
            final IdentHelperNode ident = (IdentHelperNode) child;
            name = ident.name;
        } else {
            super.addChild(child, childType);
        }
    }

    @Override
    public void traverse(ASTVisitor visitor, Scope scope) {
        if (visitor.visit(this, scope)) {
            // NO CHILDREN
        }
        visitor.endVisit(this, scope);
    }

    @Override
    public String toString() {
        // Unlike getFullNameString, this returns null when name is unset.
        return name;
    }

    @Override
    public int getSourceEnd(int index) {
        if (index == 0)
            return sourceEnd;
        return -1;
    }

    @Override
    public int getSourceStart(int index) {
        if (index == 0)
            return sourceStart;
        return -1;
    }

    @Override
    public long[] getSourcePositions() {
        // Start goes in the high 32 bits and end in the low 32. Start 3 and end 7 give (3L << 32)
        // | 7.
        return new long[] { (((long) sourceStart << 32) | sourceEnd) };
    }

    @Override
    public String getQualifierString() {
        return "";
    }

    @Override
    public String getFullNameString() {
        // A missing name reads as the empty string.
        return name == null ? "" : name;
    }

    @Override
    public boolean hasQualifier() {
        return false;
    }
}
