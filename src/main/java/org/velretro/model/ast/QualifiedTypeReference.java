/*
 * Models a dotted type name such as a.b.C as an array of tokens plus a parallel array of packed
 * source positions, both grown one identifier at a time by addChild. It only stores and reports
 * the name; it resolves nothing and has no children to traverse.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.ast.util.StringArrayUtil;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * A reference to a qualified type, like <code>String.Entry</code> (source
 * representation: <code>String.Entry</code>).
 */
public class QualifiedTypeReference extends TypeReference {

    /**
     * Segments in source order; the last is the simple type name and the earlier ones are the
     * qualifier.
     */
    public String[] tokens;
    /**
     * Parallel to tokens. It stays null when either name-taking constructor builds the node, and
     * the per-index position queries then return -1.
     */
    public long[] sourcePositions;

    public QualifiedTypeReference() {
    }

    /**
     * Extends a type reference by one segment: a qualifier with tokens a and b plus the name C
     * gives a, b and C. A qualifier that is not a TypeReference is dropped and only name is kept.
     */
    public QualifiedTypeReference(Expression qualifierExpression, String name) {
        if (qualifierExpression instanceof TypeReference) {
            TypeReference typeref = (TypeReference) qualifierExpression;
            String[] tokens = typeref.getFullName();
            final int length = tokens.length;
            this.tokens = new String[length + 1];
            System.arraycopy(tokens, 0, this.tokens, 0, length);
            this.tokens[length] = name;
        } else {
            this.tokens = new String[] { name };
        }

    }

    @Override
    public int getNodeType() {
        return AS2Parser.QUALIFIED_TYPE_REF;
    }

    public QualifiedTypeReference(String[] typeName) {
        this.tokens = typeName;
    }

    @Override
    public String[] getFullName() {
        return tokens;
    }

    @Override
    public String[] getQualifier() {
        return StringArrayUtil.getQualifier(tokens);
    }

    @Override
    public String getName() {
        return StringArrayUtil.getLastSegment(tokens);
    }
    
    @Override
    public void addChild(ASTNode child, int childType) throws Exception {
        // Identifier children become segments; other children go to the superclass.
        if (childType == AS2Parser.IDENT) {
            addToken((IdentHelperNode) child);
        } else {
            super.addChild(child, childType);
        }
    }

    /**
     * Grows both arrays by one slot so that tokens[i] and sourcePositions[i] stay paired; the
     * first identifier creates both arrays.
     */
    private void addToken(IdentHelperNode ident) {
        if (tokens == null) {
            tokens = new String[] { ident.name };
            sourcePositions = new long[] { ident.getSourcePosition() };
        } else {
            final int currLen = tokens.length;
            final String[] newTokens = new String[currLen + 1];
            final long[] newSourcePos = new long[currLen + 1];
            
            System.arraycopy(tokens, 0, newTokens, 0, currLen);
            newTokens[currLen] = ident.name;
            System.arraycopy(sourcePositions, 0, newSourcePos, 0, currLen);
            newSourcePos[currLen] = ident.getSourcePosition();
            
            tokens = newTokens;
            sourcePositions = newSourcePos;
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
    public int getSourceEnd(int index) {
        // An out-of-range index, or a node built without positions, gives -1 instead of throwing.
        if (sourcePositions == null || index < 0 || index >= sourcePositions.length)
            return -1;
        return getSourcePositionEnd(sourcePositions[index]);
    }

    @Override
    public int getSourceStart(int index) {
        if (sourcePositions == null || index < 0 || index >= sourcePositions.length)
            return -1;
        return getSourcePositionStart(sourcePositions[index]);
    }

    @Override
    public long[] getSourcePositions() {
        return sourcePositions;
    }    
    
    @Override
    public String getQualifierString() {
        if (!hasQualifier())
            return "";
        // Joins all tokens but the last, which is the qualifier part of the name.
        return StringArrayUtil.joinCompoundName(tokens, tokens.length - 1);
    }

    @Override
    public String getFullNameString() {
        return StringArrayUtil.joinCompoundName(tokens);
    }

    @Override
    public boolean hasQualifier() {
        // A null or single-token name has no qualifier, so getQualifierString returns an empty
        // string for it.
        if (tokens == null || tokens.length <= 1)
            return false;
        return true;
    }
}
