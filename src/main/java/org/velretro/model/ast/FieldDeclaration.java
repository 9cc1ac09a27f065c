/*
 * Field member of a type declaration. It carries modifier bits, the declared type and initializer
 * from the variable base, and the field binding assigned during lookup. Modifier queries test bits
 * in modifiers, and traversal walks the type, then the initialization. resolve with a method scope
 * fills the binding's type at most once; resolve with a block scope does nothing.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.IMember;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.FieldBinding;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Field of a type declaration; the modifier bits are tested with AccPublic, AccPrivate and
 * AccStatic.
 */
public class FieldDeclaration extends AbstractVariableDeclaration implements IMember {

    /**
     * Bit set of modifiers; setModifier overwrites the whole set rather than adding bits.
     */
    public int modifiers = 0;
    public int modifiersSourceEnd;
    public FieldBinding binding;
    /**
     * Guards resolve so the field type is computed at most once per declaration.
     */
    private boolean hasBeenResolved;

    // For member declaration: 'method', 'field' or 'type'
    // @see org.velretro.model.ast.util.IMember#getKind()
    public int getKind() {
        return FIELD;
    }

    // For member declaration: is static?
    // @see org.velretro.model.ast.util.IMember#isStatic()
    public boolean isStatic() {
        return hasModifier(AccStatic);
    }

    // For member declaration: is public ?
    // @see org.velretro.model.ast.util.IMember#isPublic()
    public boolean isPublic() {
        return hasModifier(AccPublic);
    }

    public boolean isPrivate() {
        return hasModifier(AccPrivate);
    }

    public StringBuffer printStatement(int indent, StringBuffer output) {
        ASTPrinter.print(this, indent, output);
        return output;
    }

    public int getNodeType() {
        return AS2Parser.FIELD_DECL;
    }

    public void setModifier(int bits) {
        this.modifiers = bits;
    }

    public void traverse(ASTVisitor visitor, Scope scope) {
        if (visitor.visit(this, scope)) {
            traverseNode(this.type, visitor, scope);
            traverseNode(this.initialization, visitor, scope);
        }
        visitor.endVisit(this, scope);
    }

    // resolves the field type once, if the binding is valid
    public void resolve(MethodScope scope) {
        // Skipped when already done, or when the binding is missing or invalid. The flag is set
        // before the work, so later calls return at once.
        if (this.hasBeenResolved || this.binding == null || !this.binding.isValidBinding())
            return;
        this.hasBeenResolved = true;
        // resolve the type of the field
        resolveFieldType(scope);
    }

    public void resolveFieldType(Scope scope) {
        // Only a binding whose type is still unset is filled, so a type already stored is kept.
        if( this.binding != null && this.binding.type == null ){

            TypeBinding fieldType;
            if( this.type != null )
                fieldType = this.type.resolveFieldType(scope);
            else
                fieldType = scope.getObjectBinding();
            // A void type is reported but still stored in the binding.
            if( fieldType != null && fieldType == TypeBinding.VOID)
                scope.problemReporter().variableTypeCannotBeVoid(this);
            this.binding.type = fieldType;
        }
    }

    
    public void resolve( BlockScope scope){
    }
    
    public void setModifierSourceEnd(int offset) {
        this.modifiersSourceEnd = offset;
    }

    /**
     * True if any bit of the mask is set: with modifiers holding only AccStatic,
     * hasModifier(AccStatic | AccPublic) is true.
     */
    public boolean hasModifier(int bit) {
        if ((modifiers & bit) != 0)
            return true;
        return false;
    }

    /**
     * Debug form: the printed modifiers, a marker when debug marks are on, then "var" and the
     * field name. The type and initializer are left out.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        ASTPrinter.printModifiers(modifiers, buff);
        String debugMrk = ASTPrinter.useDebugMks ? "$FildDec::" : "";
        buff.append(debugMrk + "var " + name);
        return buff.toString();
    }
}
