/*
 * Holds a class or interface declaration as parsed. addChild routes the name, the extends and
 * implements clauses and the body block into fields, and the body is split into field and method
 * declarations, with a method named like the type marked as the constructor. Scopes and the
 * binding are set on the public fields from outside. resolve and traverse then walk fields in the
 * static or instance initializer scope and methods in the type scope.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.IModifiable;
import org.velretro.model.ast.util.ReferenceContext;
import org.velretro.model.lookup.CompilationUnitScope;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeScope;
import org.velretro.model.parser.AS2Parser;

public class TypeDeclaration extends ASTNode implements IModifiable, ReferenceContext {
	
	/**
	 * These are the values returned by kind(). Whether the declaration is an interface is read
	 * from the AccInterface modifier bit, so setModifier must run before this is meaningful.
	 */
	public static final int CLASS_DECL = 1;
	public static final int INTERFACE_DECL = 2;
	
	public int modifiers = 0;
	
	public int modifiersSourceEnd;
	
	//super type
	public TypeReference superClass;
	
	//the implemented interfaces or the extended types, in case of interfaces
	public List<TypeReference> superInterfaces;
	
	public List<FieldDeclaration> fields;
	
	public List<MethodDeclaration> methods;
	
	//the constructor of the class: the method named like the type
	public MethodDeclaration constructor;
	
	public TypeReference name;
	
	public TypeScope scope;
	
	//scope in which the instance fields are resolved
	public MethodScope initializerScope;
	
	//scope in which the static fields are resolved
	public MethodScope staticInitializerScope;

	//indicates that a declaration has been found errorneous,
	//thus its constraints will not be investigated further.
	public boolean ignoreFurtherInvestigation = false;
	
	/**
	 * Start offset of the body block; getChildAtOffset treats smaller offsets as the header (name,
	 * superclass, interfaces).
	 */
	public int bodyStart;
	
	//resolved binding
	public SourceTypeBinding binding;
	
	public int kind() {
		if (isInterface())
			return INTERFACE_DECL;
		else
			return CLASS_DECL;
	}
	
	public boolean isInterface() {
		return hasModifier(AccInterface);
	}
	
	public boolean isClass() {
		return !isInterface();
	}
	
	/**
	 * True when at least one method reports isMain(); a type with no body methods is never
	 * executable.
	 */
	public boolean isExecutable() {
		if (methods == null) {
			return false;
		}
		
		for (MethodDeclaration method : methods) {
			if (method.isMain()) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public StringBuffer print(int indent, StringBuffer output) {
		ASTPrinter.print(this, indent, output);
		return output;
	}
	
	/**
	 * Marks this declaration as erroneous,
	 * so it is not investigated further.
	 */
	public void tagAsHavingErrors() {
		this.ignoreFurtherInvestigation = true;
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope unitScope) {
		// A declaration tagged as erroneous is skipped entirely, including endVisit.
		if (this.ignoreFurtherInvestigation)
			return;
		if (visitor.visit(this, unitScope)) {
			// Header references and methods are traversed in the type scope, while the visit and
			// endVisit calls for this node receive the unit scope passed in.
			traverseNode(superClass, visitor, scope);
			traverseList(superInterfaces, visitor, scope);
			//member declaration
			
			if (fields != null) {
				for (FieldDeclaration field : fields) {
					// Static fields go to the static initializer scope and the rest to the
					// instance initializer scope, the same split that resolve uses.
					if (field.isStatic()) {
						field.traverse(visitor, staticInitializerScope);
					}
					else {
						field.traverse(visitor, initializerScope);
					}
				}
			}
			
			traverseList(methods, visitor, scope);
		}
		visitor.endVisit(this, unitScope);
	}

	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		switch(childType) {
			case AS2Parser.BLOCK:
				addBlock((Block)child);
				break;
			case AS2Parser.EXTENDS_CLAUSE:
				addExtendedType((TypeReference)child);
				break;
			case AS2Parser.IMPLEMENTS_CLAUSE:
				addImplementedType((TypeReference)child);
				break;
			case AS2Parser.TYPE_REF:
			case AS2Parser.QUALIFIED_TYPE_REF:
				addTypeName((TypeReference)child);
				break;
			default:
				//unexpected
				super.addChild(child, childType);
				break;
		}
	}
	
	public void addTypeName(TypeReference typeName) {
		this.name = typeName;
	}
	
	public void addExtendedType(TypeReference superType) {
		// For an interface, extends lists its super interfaces, so the type goes to
		// superInterfaces. This depends on the modifiers being set before the extends clause is
		// added.
		if (isInterface())
			this.addImplementedType(superType);
		else
			this.superClass = superType;
	}
	
	public void addImplementedType(TypeReference superType) {
		if (this.superInterfaces == null)
			this.superInterfaces = new ArrayList<>(1);
		this.superInterfaces.add(superType);
	}
	
	public void addBlock(Block block) {
		if (block.statements != null) {
			// Each list is given the full statement count, since any statement may land in either
			// one. A second body block replaces both lists, and a block with null statements
			// leaves them unset while bodyStart is still recorded.
			int initSize = block.statements.size();
			this.methods = new ArrayList<>(initSize);
			this.fields = new ArrayList<>(initSize);
			for (Statement stmnt : block.statements) {
				if (stmnt.getNodeType() == AS2Parser.FIELD_DECL)
					this.fields.add((FieldDeclaration)stmnt);
				else {
					MethodDeclaration method = (MethodDeclaration)stmnt;
					//a method named like the type is its constructor
					if (this.name != null && this.name.getName().equals(method.name)) {
						method.modifiers |= AccConstructor;
						constructor = method;
					}
					this.methods.add(method);
				}
			}
		}
		bodyStart = block.sourceStart;
	}
	
	@Override
	public int getNodeType() {
		return AS2Parser.TYPE_DECL;
	}
	
	@Override
	public void setModifier(int bits) {
		this.modifiers = bits;
	}
	
	@Override
	public String toString() {
		StringBuffer str = ASTPrinter.printModifiers(modifiers, new StringBuffer());
		str.append((isInterface()) ? "interface " : "class ");
		return str.append(name.getName()).toString();
	}
	
	@Override
	public ASTNode getChildAtOffset(int offset) {
		// Header children are searched only before bodyStart; from bodyStart on, fields are
		// checked before methods.
		if (offset < bodyStart) {
			if (nodeIncludesOffset(name, offset))
				return name;
			if (nodeIncludesOffset(superClass, offset))
				return superClass;
			return listNodeAtOffset(superInterfaces, offset);
		}
		FieldDeclaration field = listNodeAtOffset(fields, offset);
		if (field != null)
			return field;
		return listNodeAtOffset(methods, offset);
	}

	public String getName() {
		return name.getName();
	}

	public String getFullNameString() {
		// A null or empty qualifier yields the bare name. Otherwise the qualifier string and the
		// name are joined with a dot, e.g. qualifier string a.b and name C give a.b.C.
		if (name.getQualifier() == null || name.getQualifier().length == 0) {
			return name.getName();
		}
		else {
			return new StringBuilder(name.getQualifierString()).append(".").append(name.getName()).toString();
		}
	}
	
	/**
	 * Fields are matched first, and then a getter method with the same name supplies its return
	 * type. When fields is null, the method lookup is never reached and null is returned.
	 */
	public TypeReference getFieldType(String fieldName) {
		if (fields == null)
			return null;
		
		for (FieldDeclaration f : fields) {
			if (f.name != null && f.name.equals(fieldName))
				return f.type;
		}
		
		for (MethodDeclaration m : methods) {
			if (m.name != null && m.name.equals(fieldName) && m.isGetter()) {
				return m.returnType;
			}
		}
		return null;
	}
	
	public TypeReference getMethodReturnType(String methodName) {
		if (this.methods == null)
			return null;
		
		for (MethodDeclaration m : this.methods) {
			if (m.name.equals(methodName)) {
				// The first method with that name wins. A method with no declared return type is
				// reported as a new Void type reference rather than null.
				return (m.returnType != null) ? m.returnType : new SingleTypeReference("Void");
			}
		}
		
		return null;
	}
	
	public TypeReference getMemberType(String itemName) {
		TypeReference ref = this.getFieldType(itemName);
		if (ref == null)
			return this.getMethodReturnType(itemName);
		return ref;
	}
	
	/**
	 * Without a binding, the declaration is tagged and nothing is resolved. Only fields of kind
	 * FIELD resolve, each in its static or instance initializer scope; methods use the type scope.
	 */
	public void resolve(CompilationUnitScope unitScope) {
		if (binding == null) {
			this.ignoreFurtherInvestigation = true;
			return;
		}

		// The name reference is bound to the declaration's own binding before any member is
		// resolved.
		name.resolvedType = binding;
		if (fields != null) {
			for (FieldDeclaration field : fields) {
				if (field.getKind() == AbstractVariableDeclaration.FIELD) {
					if (field.isStatic())
						field.resolve(staticInitializerScope);
					else
						field.resolve(initializerScope);
				}
			}
		}
		if (methods != null) {
			for (MethodDeclaration method : methods) {
				method.resolve(scope);
			}
		}
	}
	
	@Override
	public void setModifierSourceEnd(int offset) {
		this.modifiersSourceEnd = offset;
	}
	
	public boolean hasMembers() {
		return hasMethods() || hasFields();
	}
	
	public boolean hasMethods() {
		return methods != null && methods.size() > 0;
	}
	
	public boolean hasFields() {
		return fields != null && fields.size() > 0;
	}
	
	public boolean hasConstructor() {
		return constructor != null;
	}

	@Override
	public boolean hasModifier(int bit) {
		return (modifiers & bit) != 0;
	}

}
