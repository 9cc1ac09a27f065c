/*
 * Models a function declaration. The parser fills it through addChild, which passes the name,
 * return type, parameters and body block to the matching setter, and the modifier bit mask drives
 * the is* predicates. resolve(TypeScope) expects scope to be set, and it uses binding when
 * present. It binds the parameters into the method's own scope and fills in the binding's return
 * type, then checks constructor rules and resolves each body statement in that scope. The
 * BlockScope overload does nothing, so a method met as a statement is not resolved by it.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.IMember;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.ast.util.ReferenceContext;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.lookup.TypeScope;
import org.velretro.model.parser.AS2Parser;

/**
 * MethodDeclaration AST node.
 * 
 *
 */
public class MethodDeclaration extends Statement implements IMember,
		ReferenceContext {

	/**
	 * Method declaration modifiers.
	 */
	public int modifiers = 0;

	/**
	 * Source end offset of the modifiers.
	 */
	public int modifiersSourceEnd;

	/**
	 * Method name string.
	 */
	public String name;

	/**
	 * Name source position.
	 */
	public long nameSourcePosition;

	/**
	 * Method return type.
	 */
	public TypeReference returnType;

	/**
	 * Parameters.
	 */
	public Parameters params;

	/**
	 * Nullable list of statments.
	 */
	public List<Statement> statements;

	/**
	 * Method scope (used during resolving).
	 */
	public MethodScope scope;

	/**
	 * True if errors have been detected.
	 */
	public boolean ignoreFurtherInvestigation = false;

	/**
	 * True if is a free function with a return.
	 */
	public boolean needFreeReturn = false;

	/**
	 * Body statements start position.
	 */
	public int bodyStart;

	public boolean errorInSignature = false;

	/**
	 * Resolved method binding.
	 */
	public MethodBinding binding;

	/**
	 * Constructor.
	 * 
	 */
	public MethodDeclaration() {
	}

	/**
	 * Constructor.
	 * 
	 */
	public MethodDeclaration(String name, int mod, TypeReference returnType) {
		// Gives a built method an empty parameter list and an empty body. hasParameters is then
		// false, and resolveStatements resolves an empty body instead of reporting a missing one.
		this();
		this.name = name;
		this.modifiers = mod;
		this.returnType = returnType;
		this.params = new Parameters();
		this.params.params = new ArrayList<Parameter>();
		this.statements = new ArrayList<Statement>();
	}

	/**
	 * Reports the flag that resolve sets when no binding is present.
	 */
	public boolean hasErrors() {
		return this.ignoreFurtherInvestigation;
	}

	public boolean isAbstract() {
		if ((modifiers & AccAbstract) != 0)
			return true;
		return false;
	}

	public boolean isMain() {
		// Needs both the static bit and the exact name main; name must be non-null here.
		if (this.isStatic() && this.name.equals("main"))
			return true;
		return false;
	}

	public boolean isConstructor() {
		if ((modifiers & AccConstructor) != 0)
			return true;
		return false;
	}

	public boolean isMethod() {
		// Anything that is neither a constructor nor a getter or setter counts as a plain method.
		if (this.isConstructor() || this.isGetterOrSetter())
			return false;
		return true;
	}

	public boolean isGetterOrSetter() {
		if (isGetter() || isSetter())
			return true;
		else
			return false;
	}

	public boolean isGetter() {
		return hasModifier(AccGetter);
	}

	public boolean isSetter() {
		return hasModifier(AccSetter);
	}

	/**
	 * Returns wether this method has modifier.
	 * 
	 * @param modifier
	 *            The modifier queried
	 * @return boolean
	 */
	public boolean hasModifier(int modifier) {
		// True if any bit of the mask is set, so a combined mask such as AccStatic | AccPublic
		// matches when either one is present.
		if ((modifiers & modifier) != 0)
			return true;
		return false;
	}

	public boolean isNative() {
		return hasModifier(AccNative);
	}

	@Override
	public boolean isStatic() {
		return hasModifier(AccStatic);
	}

	@Override
	public boolean isPublic() {
		return hasModifier(AccPublic);
	}

	@Override
	public boolean isPrivate() {
		return hasModifier(AccPrivate);
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#printStatement(int, java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		if (ASTPrinter.useDebugMks) output.append("<$MDec$>");
		ASTPrinter.print(this, indent, output);
		if (ASTPrinter.useDebugMks) output.append("<$/MDec$>");
		return output;
	}

	public int getNodeType() {
		return AS2Parser.METHOD_DECL;
	}

	/**
	 * Dispatches name, return type, parameters and body children.
	 */
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		// Child node kinds not listed here fall through to the superclass.
		switch (childType) {
		case AS2Parser.IDENT:
			addName((IdentHelperNode) child);
			break;
		case AS2Parser.TYPE_REF:
		case AS2Parser.QUALIFIED_TYPE_REF:
			addReturnType((TypeReference) child);
			break;
		case AS2Parser.PARAMS:
			addParameters((Parameters) child);
			break;
		case AS2Parser.BLOCK:
			addBlock((Block) child);
			break;
		default:
			super.addChild(child, childType);
		}
	}

	public void addName(IdentHelperNode ident) {
		this.name = ident.name;
		this.nameSourcePosition = ident.getSourcePosition();
	}

	public void addReturnType(TypeReference tref) {
		this.returnType = tref;
	}

	public void addParameters(Parameters parameters) {
		this.params = parameters;
	}

	public void addBlock(Block block) {
		// Takes over the block's own statement list object, and the body start offset comes from
		// the block.
		this.statements = block.statements;
		this.bodyStart = block.sourceStart;
	}

	public void setModifier(int mask) {
		this.modifiers = mask;
	}

	/**
	 * Checks parameters first, then the return type, then the statements; the first node that
	 * covers the offset wins.
	 */
	@Override
	public ASTNode getChildAtOffset(int offset) {

		// start with parameters
		if (nodeIncludesOffset(this.params, offset))
			return this.params;

		// check returnType
		if (nodeIncludesOffset(this.returnType, offset))
			return this.returnType;

		// check all statements
		return listNodeAtOffset(this.statements, offset);
	}

	public void traverse(ASTVisitor visitor, org.velretro.model.lookup.Scope classScope) {
		// Children are visited with the method's own scope, while visit and endVisit get the scope
		// that was passed in.
		if (visitor.visit(this, classScope)) {
			traverseNode(params, visitor, this.scope);
			traverseNode(returnType, visitor, this.scope);
			traverseList(statements, visitor, this.scope);
		}
		visitor.endVisit(this, classScope);
	}

	@Override
	public String toString() {
		// Builds modifiers, then "function ", then any get or set marker, then the name.
		StringBuffer buff = ASTPrinter.printModifiers(modifiers, new StringBuffer());
		buff.append("function "); //$NON-NLS-1$
		ASTPrinter.printGetterSetter(modifiers, buff);
		buff.append(name);
		return buff.toString();
	}

	public void resolve(TypeScope typeScope) {

		// missing it's resolved binding or ignored nodes have already been
		// reported errors
		if (this.binding == null)
			this.ignoreFurtherInvestigation = true;

		// check parameters
		resolveParameterTypes(typeScope);

		// check return type
		resolveReturnType(typeScope);

		// check the error stuff
		if (this.isConstructor()) {
			// An abstract constructor is reported as an interface constructor; otherwise a
			// constructor is only reported if it declares a return type.
			if (this.isAbstract()) {
				this.scope.problemReporter().interfaceCannotHaveConstructor(this);
			}
			else {
				if (this.returnType != null) {
					this.scope.problemReporter().constructorWithReturnType(this);
				}
			}
		}
		else {
			// For a non-constructor, the binding's return type, resolved just above, is copied
			// onto the type reference.
			if (this.returnType != null && this.binding != null)
				this.returnType.resolvedType = this.binding.returnType;
		}

		// now resolve if we can
		resolveStatements();
	}

	private void resolveStatements() {
		// A body on an abstract or native method is reported and left unresolved; a missing body
		// is reported only for methods that are neither.
		if (!(this.statements == null)) {
			if (this.isAbstract() || this.isNative()) {
				this.scope.problemReporter().methodNeedingNoBody(this);
			}
			else {
				// Statements are resolved in order, so a local declaration adds its binding before
				// later statements are resolved.
				for (Statement stat : this.statements) {
					stat.resolve(this.scope);
				}
			}
		}
		else {
			if (!this.isAbstract() && !this.isNative())
				this.scope.problemReporter().methodNeedingBody(this);
		}
	}

	@Override
	public void setModifierSourceEnd(int offset) {
		this.modifiersSourceEnd = offset;
	}

	@Override
	public void resolve(BlockScope scope) {
		// do nothing
	}

	public void resolveReturnType(TypeScope typeScope) {
		// The return type is filled in only once: it is skipped when the binding already has one,
		// and a missing annotation gives DYNAMIC.
		if (!this.isConstructor() && this.binding != null) {
			if (this.binding.returnType == null) {
				TypeBinding methodType = null;

				if (this.returnType != null) {
					methodType = this.returnType.resolveReturnType(typeScope);
				}
				else {
					methodType = TypeBinding.DYNAMIC;
				}
				this.binding.returnType = methodType;

			}

		}
	}

	public void resolveParameterTypes(TypeScope scope) {
		if (this.binding != null) {
			// Parameters are bound only while the binding's parameter list is still null.
			// Parameters.bind fills that list, and it binds into this.scope rather than the given
			// TypeScope.
			if (this.binding.parameters == null) {
				this.params.bind(this.scope);
			}
		}
	}

	public boolean hasParameters() {
		// Null-safe: a missing Parameters node or a missing list both count as no parameters.
		if (this.params != null) {
			if (this.params.params != null) {
				if (this.params.params.size() > 0)
					return true;
			}
		}
		return false;
	}

}
