package org.velretro.model.ast;

import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.IQualifiedName;
import org.velretro.model.parser.as2.PredefinedASNmes;

/**
 * Provides an implementation for common nameRef elements such as printAst
 * and toString. 
 * 
 *
 */
public abstract class NameReference extends Reference implements IQualifiedName {

	/**
	 * @see org.velretro.model.ast.ASTNode#printExpression(int, java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printExpression(int indent, StringBuffer output) {
		// The scope prefix goes only on the first name token. For example, with a scope variable
		// of "s", the reference a.b prints as "s.a.b" unless "a" is a current local or a
		// predefined name.
		String scopeStr = ""; // setup the correct scope to be used
		if(this instanceof QualifiedNameReference) {
			QualifiedNameReference qualifiedNameReference = (QualifiedNameReference) this;
			String sName = qualifiedNameReference.tokens[0];
			boolean withoutScopeFix = shouldBeSkipedFromScopeFix(sName);
			scopeStr = withoutScopeFix ? "" : ASTPrinter.scopeVar + "."; 
		} else if(this instanceof SingleNameReference) {
			SingleNameReference singleNameReference = (SingleNameReference) this;
			String sName = singleNameReference.name;
			boolean inConstructor = singleNameReference.inConstructor;
			// Simple names inside a constructor are never prefixed.
			boolean withoutScopeFix = shouldBeSkipedFromScopeFix(sName) || inConstructor; 
			scopeStr = withoutScopeFix ? "" : ASTPrinter.scopeVar + "."; 
		}
		else {
			// Any other subclass is logged and printed without a prefix.
			System.out.println("ERROR: Irregular ident '" + this + "'");
		}
		return output.append(scopeStr + getFullNameString()); 
	}
	
	@Override
	public String toString() {
		return getFullNameString();
	}
	
	/**
	 * Check if identifier is either a local variable or it is defined
	 * as part of the pre-defined library and thus does not need to be
	 * scope fixed.
	 * 
	 * @param ident The identifier to check
	 * @return If the identifier should NOT be scope fixed
	 */
	private boolean shouldBeSkipedFromScopeFix(String ident) {
		// first check if it is a local var
		if(ASTPrinter.isCurrentLocalVar(ident)) {
			return true;	
		}
		if(PredefinedASNmes.shouldBeSkipedFromScopeFix(ident)) {
			return true;	
		}
		return false;
	}
	
}
