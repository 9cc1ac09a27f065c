package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;

public class UnaryExpression extends OperatorExpression {

	public Expression expression;
	
	@Override
	public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
		ASTPrinter.printExpression(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return 58;
	}
	
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		if (child instanceof Expression) {
			this.expression = (Expression)child;
		}
		else {
			//unexpected
			super.addChild(child, childType);
		}
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(this.expression, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
	
	/**
	 * The operand check depends on the operator. 11 expects and yields boolean. 12 to 14 expect
	 * and yield number. 32 and 34 accept any object and yield void. 33 accepts any object and
	 * yields string. Other operators defer to the superclass. For the handled operators,
	 * expression must be non-null.
	 */
	@Override
	public TypeBinding resolveType(BlockScope scope) {
		switch (getOperator()) {
			case 11:
				resolvedType = scope.getBooleanBinding();
				expression.resolveTypeExpecting(scope, resolvedType);
				break;
			case 12:
			case 13:
			case 14:
				resolvedType = scope.getNumberBinding();
				expression.resolveTypeExpecting(scope, resolvedType);
				break;
			case 32:
			case 34:
				resolvedType = TypeBinding.VOID;
				expression.resolveTypeExpecting(scope, scope.getObjectBinding());
				break;
			case 33:
				resolvedType = scope.getStringBinding();
				expression.resolveTypeExpecting(scope, scope.getObjectBinding());
				break;
			default:
				return super.resolveType(scope);
		}
		return resolvedType;
	}

}
