/*
 * Models a prefix or postfix ++/-- node: the operator id is packed into the node's bits, and the
 * single operand comes from the expression child. Type resolution accepts only a Reference or
 * ArrayAccess operand and resolves it against the scope's number binding. Any other operand is
 * reported as needing to be a variable, and the node then resolves to null.
 */
package org.velretro.model.ast;

import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.TypeBinding;

/**
 * Any expression subclass that is a simple ++/-- operator
 */
public abstract class FixExpression extends Expression implements OperatorIds {

	public Expression expression;

	public String operatorToString() {
		return ASTPrinter.fixOperatorToString(getOperator());
	}

	public int getOperator() {
		return (bits & OperatorMASK) >> OperatorSHIFT;
	}

	public StringBuffer printExpression(int indent, StringBuffer output) {
		output.append('(');
		printExpressionNoParenthesis(0, output);
		output.append(')');
		return output;
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		if (child instanceof Expression) {
			// Any Expression child becomes the operand, and a later one replaces an earlier one.
			// Non-expressions go to the superclass.
			expression = (Expression) child;
		} else {
			super.addChild(child, childType);
		}
	}

	public String toString() {
		return operatorToString();
	}

	public TypeBinding resolveType(BlockScope scope) {
		if (expression instanceof Reference
				|| expression instanceof ArrayAccess) {
			TypeBinding binding = scope.getNumberBinding();

			expression.resolveTypeExpecting(scope, binding);
			resolvedType = binding;
		} else {
			scope.problemReporter().expressionShouldBeVariable(expression);
			return null;
		}

		return resolvedType;
	}

}
