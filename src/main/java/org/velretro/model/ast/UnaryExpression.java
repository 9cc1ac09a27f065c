package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class UnaryExpression extends OperatorExpression {

	public Expression expression;
	
	@Override
	public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
		ASTPrinter.printExpression(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.UNARY;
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
	 * The operand check depends on the operator. NOT expects and yields boolean. TWIDDLE, MINUS
	 * and PLUS expect and yield number. DELETE and VOID accept any object and yield void. TYPEOF
	 * accepts any object and yields string. Other operators defer to the superclass. For the
	 * handled operators, expression must be non-null.
	 */
	@Override
	public TypeBinding resolveType(BlockScope scope) {
		switch (getOperator()) {
			case NOT:
				resolvedType = scope.getBooleanBinding();
				expression.resolveTypeExpecting(scope, resolvedType);
				break;
			case TWIDDLE:
			case MINUS:
			case PLUS:
				resolvedType = scope.getNumberBinding();
				expression.resolveTypeExpecting(scope, resolvedType);
				break;
			case DELETE:
			case VOID:
				resolvedType = TypeBinding.VOID;
				expression.resolveTypeExpecting(scope, scope.getObjectBinding());
				break;
			case TYPEOF:
				resolvedType = scope.getStringBinding();
				expression.resolveTypeExpecting(scope, scope.getObjectBinding());
				break;
			default:
				return super.resolveType(scope);
		}
		return resolvedType;
	}

}
