package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.Binding;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Parameters AST nodes.
 * 
 *
 */
public class Parameters extends ASTNode {

	/**
	 * Nullable list of parameters.
	 */
	public List<Parameter> params;

	/**
	 * {@inheritDoc}
	 *
	 * @see org.velretro.model.ast.ASTNode#print(int, java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer print(int indent, StringBuffer output) {
		return ASTPrinter.print(this, indent, output);
	}

	/**
	 * Return PARAMS kind.
	 * 
	 * @return int
	 */
	@Override
	public int getNodeType() {
		return AS2Parser.PARAMS;
	}

	/**
	 * Check for void special Parameter keyword -- else add to list
	 * Any Parameter node added not the `void` keyword is added to the
	 * Parameter list.
	 * 
	 * @see org.velretro.model.ast.ASTNode#addChild(org.velretro.model.ast.ASTNode,
	 *      int)
	 */
	@Override
	public void addChild(ASTNode node, int childType) throws Exception {
		if (node instanceof Parameter) {
			final Parameter fparam = (Parameter) node;

			// 'void'
			if ((fparam.type == null && fparam.name != null && fparam.name.equals("Void"))) {
				// if its the void keyword, just pass it onto the super
				super.addChild(node, childType);
			}
			else {
				// if its anything else, lets add it
				if (this.params == null) {
					this.params = new ArrayList<Parameter>();
				}
				this.params.add(fparam);
			}
		}
		else {
			super.addChild(node, childType);
		}
	}

	/**
	 * Nodes: parameters
	 * 
	 * @see org.velretro.model.ast.ASTNode#traverse(org.velretro.model.ASTVisitor,
	 *      org.velretro.model.lookup.Scope)
	 */
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseList(this.params, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#toString()
	 */
	@Override
	public String toString() {
		return "params";
	}

	public void bind(MethodScope scope) { // bind the Parameters, and
		// check for getters and setter param
		// cases
		MethodDeclaration methodContext = scope.getMethodContext();
		// Getter and setter arity is only reported; the parameters are still bound and recorded
		// afterwards.
		if (methodContext.isGetter()) {
			if (params != null && params.size() > 0) {
				scope.problemReporter().getterWithParameters(methodContext);
			}
		}
		else {
			if (methodContext.isSetter()) {
				if (params == null || params.size() == 0) {
					scope.problemReporter().setterWithNoParameter(methodContext);
				}
				else if (params.size() > 1) {
					scope.problemReporter().setterWithMoreParameters(methodContext);

				}
			}
		}

		// Throws NullPointerException if the method context has no binding yet.
		methodContext.binding.parameters = resolveParameterTypes(scope);

	}

	/**
	 * Binds each parameter and returns their resolved types.
	 * 
	 * @param scope
	 * 
	 */
	public List<TypeBinding> resolveParameterTypes(BlockScope scope) {
		// Every parameter must be bound first, because the loop below reads each binding's type.
		if (params != null) {
			for (Parameter param : params) {
				param.bind(scope);
			}
		}

		List<TypeBinding> parameters;
		if(params != null && params.size() > 0) {
			parameters = new ArrayList<>(params.size());
			for(Parameter paramDec : params) {
				parameters.add(paramDec.binding.type);
			}
		}
		else {
			// No parameters, whether the list is null or empty, gives the shared NO_PARAMETERS
			// list instead of a new one.
			parameters = Binding.NO_PARAMETERS;
		}
		return parameters;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#getChildAtOffset(int)
	 */
	@Override
	public ASTNode getChildAtOffset(int offset) {
		return listNodeAtOffset(this.params, offset);
	}
}
