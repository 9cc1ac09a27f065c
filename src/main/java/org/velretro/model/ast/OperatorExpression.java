package org.velretro.model.ast;

import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.TypeBinding;

/**
 * Operator expression.
 * 
 *
 */
public abstract class OperatorExpression extends Expression implements
		OperatorIds {

	protected TypeBinding expectedTemp;

	/**
	 * Displays operator.
	 * 
	 * @return Operator displayed
	 */
	public String operatorToString() {
		return ASTPrinter.operatorToString(getOperator());
	}

	/**
	 * Returns operator id.
	 * 
	 * @return int
	 */
	public int getOperator() {
		// operator id is stored in bits 6..11
		return (bits & OperatorMASK) >> OperatorSHIFT;
	}

	/**
	 * @see org.velretro.model.ast.Expression#printExpression(int,
	 *      java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printExpression(int indent, StringBuffer output) {
		// Operator expressions print without outer parentheses and ignore the given indent.
		printExpressionNoParenthesis(0, output);
		return output;
	}

	/**
	 * Has different effects depending on node type. All are abstract
	 * implemented.
	 * 
	 * @see org.velretro.model.ast.Expression#printExpressionNoParenthesis(int,
	 *      java.lang.StringBuffer)
	 */
	@Override
	public abstract StringBuffer printExpressionNoParenthesis(int indent,
			StringBuffer output);

	/**
	 * Display operator string.
	 * 
	 * @see org.velretro.model.ast.ASTNode#toString()
	 */
	@Override
	public String toString() {
		return operatorToString();
	}

	@Override
	public TypeBinding resolveTypeExpecting(BlockScope scope, TypeBinding expected) {
		this.expectedTemp = expected;
		return super.resolveTypeExpecting(scope, expected);
	}
}
