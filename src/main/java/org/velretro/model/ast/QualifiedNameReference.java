/*
 * Models a dotted name such as a.b.c and resolves it either as a value or type through
 * resolveType, or as a callee through resolveMethod. tokens and sourcePositions are parallel
 * arrays that addChild grows one identifier at a time. segmentBindings holds one binding per
 * qualifier token, while the inherited binding field holds the last token's binding. Both resolve
 * methods first call resolveQualifier, which walks the qualifier as members starting from the
 * first token's scope binding and, failing that, as a package path, filling segmentBindings as it
 * goes. The offset queries read these arrays afterwards, so they only see bindings once a resolve
 * call has run.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.ast.util.StringArrayUtil;
import org.velretro.model.lookup.Binding;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.FieldBinding;
import org.velretro.model.lookup.IAnalysisLevel;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.PackageBinding;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.lookup.TypeScope;
import org.velretro.model.parser.AS2Parser;
import org.velretro.model.parser.as2.PredefinedASNmes;

/**
 * A name reference of the form x.y.z
 */
public class QualifiedNameReference extends NameReference {
    /**
     * Segments in source order: the last entry is the name itself and the earlier ones form the
     * qualifier.
     */
    public String[] tokens;
    /**
     * Has length tokens.length - 1. Entry i is what tokens[i] resolved to while walking the
     * qualifier: a variable, type, package, dynamic field or null.
     */
    public Binding[] segmentBindings;
    /**
     * Parallel to tokens, with one packed start/end value per segment, decoded by
     * getSourcePositionStart and getSourcePositionEnd. Stays null when the node is built from a
     * string array.
     */
    public long[] sourcePositions;

    public QualifiedNameReference() {
    }

    /**
     * Constructs a {@link QualifiedNameReference} that references name <code>tokens</code>
     * 
     * @param tokens
     *            name of the variable
     */
    public QualifiedNameReference(String[] tokens) {
        // The array is stored as given and sourcePositions stays null, so the per-index position
        // queries return -1 for such a node.
        this.tokens = tokens;
    }

    /**
     * Returns the array of tokens that were used in the name expression.
     * 
     * @return the array of tokens that were used in the name expression.
     */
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

    /**
     * Adds a new child as a node or attribute to this <code>QualifiedNameReference</code>
     * 
     * @param child
     *            the new child
     * @param childType
     *            the type of the child
     * @throws Exception
     */
    @Override
    public void addChild(ASTNode child, int childType) throws Exception {
        // Each identifier child becomes one more segment; any other child is handled by the
        // superclass.
        if (childType == AS2Parser.IDENT) {
            addToken((IdentHelperNode) child);
        } else {
            super.addChild(child, childType);
        }
    }

    /**
     * Appends one segment by copying both arrays into arrays one slot longer, which keeps
     * tokens[i] and sourcePositions[i] paired. The first identifier creates both arrays together.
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
    public int getNodeType() {
        return AS2Parser.QUALIFIED_NAME;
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
        // Joins the first tokens.length - 1 tokens, so for tokens a, b and c only a and b are
        // used.
        return StringArrayUtil.joinCompoundName(tokens, tokens.length - 1);
    }

    @Override
    public String getFullNameString() {
        return StringArrayUtil.joinCompoundName(tokens);
    }

    @Override
    public boolean hasQualifier() {
        // An empty or single-token name has no qualifier; resolveType and resolveMethod return
        // null early in that case.
        if (tokens == null || tokens.length <= 1)
            return false;
        return true;
    }

    /**
     * Joins, with dots, each token whose end is strictly less than offset. For token ends 1, 3 and
     * 5 and an offset of 4, the result is built from the first two tokens. It reads
     * sourcePositions, which addChild sets.
     */
    public String getQualifierStringAtOffset(int offset) {
        String str = "";
        for (int i = 0; i < sourcePositions.length; i++) {
            final int end = getSourceEnd(i);
            if (end < offset) {
                if (str.length() > 0)
                    str += ".";
                str += tokens[i];
            }
        }
        return str;
    }

    /**
     * Makes the same selection as getQualifierStringAtOffset but returns the tokens as a list; an
     * offset at or before every token end yields an empty list.
     */
    public List<String> getQualifierAtOffset(int offset) {
        final List<String> parts = new ArrayList<>();
        for (int i = 0; i < sourcePositions.length; i++) {
            final int end = getSourceEnd(i);
            if (end < offset) {
                parts.add(tokens[i]);
            }
        }
        return parts;
    }

    public int getTokenIndex(int offset) {
        // Matches a half-open range, start <= offset < end, so an offset equal to a token's end
        // does not select that token. Without positions every bound is -1 and the result is -1.
        for (int i = 0; i < tokens.length; i++) {
            if (getSourceStart(i) <= offset && offset < getSourceEnd(i))
                return i;
        }
        return -1;
    }

    /**
     * Uses the same half-open match as getTokenIndex, returning the token text or null.
     */
    public String getTokenAtOffset(int offset) {
        for (int i = 0; i < tokens.length; i++) {
            if (getSourceStart(i) <= offset && offset < getSourceEnd(i))
                return tokens[i];
        }
        return null;
    }

    /**
     * Return type of symbol at offset
     * 
     * @param offset
     *            the offset
     * @return the type of symbol at given offset
     */
    public TypeBinding getTypeAtOffset(int offset) {
        // Passes the binding to getBindingType, so a field or local gives its declared type, a
        // getter its return type, and a type gives itself.
        return getBindingType(getBindingAtOffset(offset));
    }

    /**
     * Return type of symbol before offset
     * 
     * @param offset
     * @return the type before given offset
     */
    public TypeBinding getTypeBeforeOffset(int offset) {
        // Gives the type of the segment before the one at offset; null when the name has no
        // qualifier or was never resolved.
        return getBindingType(getBindingBeforeOffset(offset));
    }

    public Binding getBindingBeforeOffset(int offset) {
        // Only resolveQualifier fills segmentBindings, so before any resolve call this returns
        // null.
        if (!hasQualifier() || segmentBindings == null)
            return null;

        // Returns the binding before the last token, from index 1 on, whose start is at or before
        // offset. If offset precedes token 1, the last segment binding is returned.
        for (int i = tokens.length - 1; i >= 1; i--) {
            final int start = getSourceStart(i);
            if (offset >= start) {
                return segmentBindings[i - 1];
            }
        }

        return segmentBindings[segmentBindings.length - 1];
    }

    /**
     * Return binding at offset
     * 
     * @param offset
     * @return the binding at offset
     */
    public Binding getBindingAtOffset(int offset) {
        if (!hasQualifier() || segmentBindings == null)
            return null;

        // Unlike getTokenIndex, the end bound is inclusive here. The last token maps to the
        // binding field because segmentBindings has no slot for it.
        for (int i = 0; i < tokens.length; i++) {
            final int start = getSourceStart(i);
            final int end = getSourceEnd(i);
            if (start <= offset && end >= offset) {
                if (i == tokens.length - 1)
                    return binding;
                return segmentBindings[i];
            }
        }
        return null;
    }

    @Override
    public TypeBinding resolveType(BlockScope scope) {
        if (!hasQualifier())
            return null;

        // Example: for a.b.C where a is not a visible name and a and a.b are packages, this
        // returns package a.b and C is then looked up as a type in it.
        final Binding qualifier = resolveQualifier(scope);
        final int last = tokens.length - 1;

        if (qualifier != null) {
            if (qualifier.kind() == Binding.PACKAGE) {
                final PackageBinding packge = (PackageBinding) qualifier;
                resolvedType = packge.getType(tokens[last], IAnalysisLevel.MembersAnalysed);
                binding = resolvedType;
            } else if (qualifier.kind() == Binding.TYPE) {
                // A member lookup on the qualifier type. checkTypeBinding itself sets binding and
                // resolvedType, or sets both to the dynamic values when the qualifier is dynamic.
                checkTypeBinding(last, (TypeBinding) qualifier);
            }
        }

        // When neither branch produced a type, resolution falls back to the superclass.
        if (resolvedType == null) {
            return super.resolveType(scope);
        }
        return resolvedType;
    }

    @Override
    public MethodBinding resolveMethod(BlockScope scope) {
        if (!hasQualifier())
            return null;

        // Return the method binding.
        final Binding qualifier = resolveQualifier(scope);
        final int last = tokens.length - 1;
        MethodBinding methodBinding = null;

        if (qualifier != null) {
            // A call target's expression type is the function type; it is set before knowing which
            // method is found.
            resolvedType = scope.getFunctionBinding();
            if (qualifier.kind() == Binding.PACKAGE) {
                // it has to be the call to constructor
                final PackageBinding packge = (PackageBinding) qualifier;
                // Only source types give a constructor here; other types leave methodBinding null
                // and reach the fallback.
                final TypeBinding type = packge.getType(tokens[last], IAnalysisLevel.MembersAnalysed);
                if (type != null && type.isSourceTypeBinding())
                    methodBinding = ((SourceTypeBinding) type).getConstructor();
            } else if (qualifier.kind() == Binding.TYPE) {
                final TypeBinding type = (TypeBinding) qualifier;
                if (type.isSourceTypeBinding()) {
                    final TypeScope typeScope = ((SourceTypeBinding) type).scope;
                    // Types are included so that a nested type used as a call resolves to its
                    // constructor. Getters and setters also count as callable members.
                    final Binding member = typeScope.getBinding(tokens[last],
                            Binding.TYPE | Binding.METHOD | Binding.GETTER | Binding.SETTER);
                    if (member instanceof MethodBinding)
                        methodBinding = (MethodBinding) member;
                    else if (member instanceof SourceTypeBinding)
                        methodBinding = ((SourceTypeBinding) member).getConstructor();
                } else if (type == TypeBinding.DYNAMIC) {
                    // A dynamic qualifier accepts any member name, so a dynamic method is made for
                    // the last token with no declaring class.
                    methodBinding = MethodBinding.getDynamicMethod(tokens[last], null);
                }
            }

            // The node's binding is set only when a method was found; otherwise the superclass
            // tries.
            if (methodBinding != null) {
                binding = methodBinding;
                return methodBinding;
            }
        }

        return super.resolveMethod(scope);
    }

    /**
     * Resolves tokens[0] through tokens[length - 2] and returns what the last token must be looked
     * up in: a type, a package, TypeBinding.DYNAMIC, or null.
     */
    private Binding resolveQualifier(BlockScope scope) {
        // Allocated once, with one slot per qualifier token, and reused by later resolves.
        if (segmentBindings == null)
            segmentBindings = new Binding[tokens.length - 1];

        segmentBindings[0] = resolveFirstToken(scope);
        TypeBinding type = getBindingType(segmentBindings[0]);
        // Walks the middle tokens as members, each step turning the previous type into the next
        // one. It ends with null as soon as a segment is missing on a non-dynamic type.
        type = checkTypeBindings(1, tokens.length - 1, type);
        Binding[] segs = null;

        // A concrete type is returned at once. A dynamic result is kept only as a fallback: its
        // bindings are copied because the package walk overwrites segmentBindings, and they are
        // restored if no package path gives a type.
        if (type != null) {
            if (type != TypeBinding.DYNAMIC) {
                return type;
            } else {
                segs = new Binding[segmentBindings.length];
                System.arraycopy(segmentBindings, 0, segs, 0, segs.length);
            }
        }

        // Second reading: the qualifier as a package path that starts at a top-level package named
        // tokens[0].
        PackageBinding packageBinding = scope.compilationUnitScope().environment.getTopLevelPackage(tokens[0]);

        if (packageBinding != null) {
            segmentBindings[0] = packageBinding;
            // At step i, tokens[i] is tried both as a type in the current package and as a
            // subpackage. If it is a type whose remaining middle tokens resolve as members, that
            // type is returned. Otherwise the slot is overwritten with the subpackage and the walk
            // goes on.
            for (int i = 1; packageBinding != null && packageBinding.isValidBinding()
                    && i < tokens.length - 1; i++) {
                type = packageBinding.getType(tokens[i], IAnalysisLevel.MembersAnalysed);
                segmentBindings[i] = type;
                packageBinding = packageBinding.getPackage(tokens[i]);
                type = checkTypeBindings(i + 1, tokens.length - 1, type);
                if (type != null) {
                    return type;
                }
                if (i < segmentBindings.length) {
                    segmentBindings[i] = packageBinding;
                }
            }
        }

        if (segs != null) {
            segmentBindings = segs;
            return TypeBinding.DYNAMIC;
        }

        // No type was found: returns the final package, or null when tokens[0] names no top-level
        // package or the path left the packages.
        return packageBinding;
    }

    private TypeBinding checkTypeBindings(int startIndex, int length, TypeBinding type) {
        // Stops at the first null step, so later slots of segmentBindings keep their earlier
        // values.
        for (int i = startIndex; i < length && type != null; i++) {
            type = checkTypeBinding(i, type);
        }
        return type;
    }

    private TypeBinding checkTypeBinding(int last, TypeBinding type) {
        // Source types are searched for a member; any other type continues the walk only if it is
        // dynamic.
        if (type.isSourceTypeBinding())
            return checkSourceTypeBinding(last, (SourceTypeBinding) type);
        return checkBaseType(last, type);
    }

    private TypeBinding checkBaseType(int i, TypeBinding type) {
        // A dynamic base type keeps the walk going with the same dynamic type and records a
        // dynamic field for segment i; any other type ends the walk with null.
        if (type == TypeBinding.DYNAMIC) {
            addDynamicBinding(i);
        } else {
            type = null;
        }

        return type;
    }

    /**
     * Creates a dynamic field named tokens[i]. It is stored in segmentBindings for a qualifier
     * token; for the last token it goes into binding, with resolvedType set to DYNAMIC.
     */
    private FieldBinding addDynamicBinding(int i) {
        final FieldBinding dynamicType = FieldBinding.getDynamicType(tokens[i], null);
        if (i == tokens.length - 1) {
            resolvedType = TypeBinding.DYNAMIC;
            binding = dynamicType;
        } else {
            segmentBindings[i] = dynamicType;
        }
        return dynamicType;
    }

    /**
     * Resolves segment index as a member of type and stores it in the same slot scheme as
     * addDynamicBinding. The member's type drives the next step of the walk.
     */
    private TypeBinding checkSourceTypeBinding(int index, SourceTypeBinding type) {
        final Binding seg = resolveSegment(type, index);
        final TypeBinding segType = getBindingType(seg);
        if (index == tokens.length - 1) {
            binding = seg;
            resolvedType = segType;
        } else {
            segmentBindings[index] = seg;
        }
        return segType;
    }

    private Binding resolveSegment(SourceTypeBinding type, int index) {
        // Only the last segment may match a setter; qualifier segments match fields, methods or
        // getters.
        int mask = Binding.FIELD | Binding.METHOD | Binding.GETTER;
        if (index == tokens.length - 1)
            mask |= Binding.SETTER;

        final Binding segBinding = type.scope.getBinding(tokens[index], mask);
        if (segBinding != null)
            return segBinding;

        // When the previous segment is the type itself and the member is missing, the function
        // type's members are tried instead. That retry cannot recurse again, because the function
        // type fails the isFunctionBinding test. A result equal to TypeBinding.DYNAMIC is ignored.
        if (segmentBindings[index - 1] == type && !type.isFunctionBinding()) {
            Binding binding = type.scope.getFunctionBinding();
            binding = resolveSegment((SourceTypeBinding) binding, index);
            if (binding != null && binding != TypeBinding.DYNAMIC)
                return binding;
        }

        // A dynamic type accepts any member name, so a dynamic field is created; otherwise the
        // segment is unresolved.
        return (type.isDynamic()) ? addDynamicBinding(index) : null;
    }

    private Binding resolveFirstToken(BlockScope scope) {
        // The first token may be any visible field, local, type, method or getter, but not a
        // setter.
        return scope.getBinding(tokens[0],
                Binding.FIELD | Binding.LOCAL | Binding.TYPE | Binding.METHOD | Binding.GETTER);
    }

    private boolean shouldBeSkipedFromScopeFix(String name) {
        if (PredefinedASNmes.shouldBeSkipedFromScopeFix(name))
            return true;
        return false;
    }

}
