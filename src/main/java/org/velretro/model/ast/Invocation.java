/*
 * Models a call: the callee expression is the receiver, and ARGUMENTS children are collected in
 * order. Resolution first asks the receiver for a method binding and checks explicit this and
 * super calls. It then types the call from the binding: the declaring class for a constructor, the
 * return type otherwise. Failing that, it falls back to the receiver's own type, kept only when it
 * is a source type or dynamic. Argument types are resolved last, after the call's type is set.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class Invocation extends Expression {

	public Expression receiver;
	public List<Expression> arguments;

	public StringBuffer printExpression(int indent, StringBuffer output) {
		if (ASTPrinter.useDebugMks) output.append("<$Invocation$>");
		ASTPrinter.printExpression(this, indent, output);
		if (ASTPrinter.useDebugMks) output.append("<$/Invocation$>");
		return output;
	}

	public int getNodeType() {
		return AS2Parser.CALL;
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		switch (childType) {
		case AS2Parser.ARGUMENTS:
			if (arguments == null) {
				arguments = new ArrayList<Expression>();
			}
			arguments.add((Expression)child);
			break;
		default:
			// Reference and other Expression children both end up as the receiver, and a later one
			// replaces an earlier one.
			if (child instanceof Reference) {
				receiver = (Reference) child;
			} else if (child instanceof Expression) {
				receiver = (Expression) child;
			} else {
				super.addChild(child, childType);
			}
		}
	}

	public void addBits(int bits) {
		// Bits go to the receiver as well as to this node, so the receiver must already be set or
		// a NullPointerException follows.
		receiver.addBits(bits);
		super.addBits(bits);
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(receiver, visitor, scope);
			traverseList(arguments, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}

	public String toString() {
		return "<invocation>";
	}

	public Statement getChildAtOffset(int offset) {
		if (nodeIncludesOffset(receiver, offset)) {
			return receiver;
		}
		return listNodeAtOffset(arguments, offset);
	}

	public Statement getLastChildAtOffset(int offset) {
		Statement child = getChildAtOffset(offset);
		if (child != null) {
			return child;
		}
		if (arguments != null) {
			// Each argument owns the gap up to the next one's start, and the last reaches one past
			// sourceEnd. Example: arguments at 10 and 15 with sourceEnd 20, so offset 13 gives the
			// first and offset 20 gives the second.
			for (int i = 0; i < arguments.size(); ++i) {
				Expression expression = arguments.get(i);
				int endPos;
				if (i < arguments.size() - 1) {
					endPos = arguments.get(i+1).sourceStart;
				} else {
					endPos = sourceEnd+1;
				}
				if (expression.sourceStart <= offset && offset < endPos) {
					return expression;
				}
			}
		}
		// If no argument matches, any offset at or after the receiver's start returns the
		// receiver.
		if (receiver != null && receiver.sourceStart <= offset) {
			return receiver;
		}
		return null;
	}

	public TypeBinding resolveType(BlockScope scope) {
		final MethodBinding methodBinding = receiver.resolveMethod(scope);
		final int nodeType = receiver.getNodeType();
		if (nodeType == AS2Parser.THIS_REF) {
			// Any call made through an explicit this reference is reported.
			scope.problemReporter().explicitThisInvocation(this);
		} else if (nodeType == AS2Parser.SUPER_REF) {
			final MethodScope methodScope = scope.methodScope();
			MethodDeclaration constructor = methodScope.getMethodContext();
			if (constructor != null && constructor.isConstructor()) {
				// check that super() is the first statement in the constructor
				if (constructor.statements != null && constructor.statements.size() > 1) {
					Statement secondStatement = constructor.statements.get(1);
					if (secondStatement.sourceStart < receiver.sourceEnd) {
						scope.problemReporter().invalidExplicitSuperConstructorCall(this);
					}
				}
			} else {
				scope.problemReporter().invalidExplicitSuperConstructorCall(this);
			}
		}

		if (methodBinding != null) {
			if (methodBinding.isConstructor()) {
				// If the receiver corresponds to a constructor, get the
				// class type from the method binding.
				resolvedType = methodBinding.declaringClass;
			} else {
				resolvedType = methodBinding.returnType;
			}
		}
		// If the type is still null, use the type of the receiver expression
		if (resolvedType == null) {
			// Runs only when no binding produced a type. A non-null receiver type that is neither
			// a source type nor dynamic leaves the result null.
			TypeBinding typeBinding = receiver.resolveType(scope);
			if (typeBinding != null) {
				if (typeBinding.isSourceTypeBinding()) {
					resolvedType = typeBinding;
				} else if (typeBinding == TypeBinding.DYNAMIC) {
					// a dynamic receiver yields a dynamic result
					resolvedType = TypeBinding.DYNAMIC;
				}
			}
		}
		// Resolve the argument types
		if (arguments != null) {
			for (Expression ex : arguments) {
				ex.resolveType(scope);
			}
		}
		return resolvedType;
	}


}
