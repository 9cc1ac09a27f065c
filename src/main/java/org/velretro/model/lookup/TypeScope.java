/*
 * Builds and queries the compile-time view of one source type declaration. buildType creates the
 * type's SourceTypeBinding and registers it in its package. connectHierarchy attaches the resolved
 * superclass and superinterface bindings. buildFieldsAndMethods turns field and method
 * declarations into bindings and reports duplicates. Each of these steps dereferences the binding
 * made by buildType, so buildType must run first. The find methods look a member up by name in
 * this type and then up the chain of source-type supertypes, resolving field, return and parameter
 * types lazily on the first hit, while problems go to the compilation unit's reporter and building
 * continues past them.
 */
package org.velretro.model.lookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velretro.model.ast.FieldDeclaration;
import org.velretro.model.ast.MethodDeclaration;
import org.velretro.model.ast.TypeDeclaration;
import org.velretro.model.ast.TypeReference;
import org.velretro.model.ast.util.IMember;
import org.velretro.model.env.CompilerModifiers;
import org.velretro.model.problem.ProblemReporter;

public class TypeScope extends Scope
{
	/**
	 * The declaration this scope belongs to; its binding field receives the built
	 * SourceTypeBinding and the member lists.
	 */
	public TypeDeclaration referenceContext;
	
	/**
	 * Both lists stay null until buildFields or buildMethods creates them, and the find methods
	 * scan them in declaration order.
	 */
	public ArrayList<FieldBinding> 		fields;
	public ArrayList<MethodBinding> 	methods;

	public TypeScope(Scope parent, TypeDeclaration context)
	{
		super(CLASS_SCOPE, parent);
		this.referenceContext = context;
	}

	public TypeDeclaration referenceType()
	{
		return this.referenceContext;
	}

	public void buildFieldsAndMethods()
	{		
		// Once either list exists, a second call does nothing.
		if(this.fields != null || this.methods != null)
			return;

		// One map is shared by fields and methods and is filled with fields first, so a method
		// with the same name as a field is reported as a duplicate member.
		HashMap<String, IMember> knownMembers = new HashMap<String, IMember>();
		
		buildFields(knownMembers);
		buildMethods(knownMembers);
	}

	private void buildFields(HashMap<String, IMember> knownMembers)
	{
		// With no field declarations the binding gets the shared NO_FIELDS and this.fields stays
		// null.
		if(this.referenceContext.fields == null || this.referenceContext.fields.size() == 0)
		{					
			this.referenceContext.binding.fields = Binding.NO_FIELDS;
			return;
		}
		
		fields = new ArrayList<FieldBinding>();
		
		for(FieldDeclaration field : this.referenceContext.fields)
		{
			// Interfaces may not declare fields, so each one is reported and gets no binding,
			// which leaves an empty list.
			if(this.referenceContext.isInterface())
			{
				this.problemReporter().interfaceCannotHaveFields(this.referenceContext.binding, field);
				continue;
			}

			FieldBinding binding = new FieldBinding(field.name, null, field.modifiers, this.referenceContext.binding);
			field.binding = binding;			
			
			checkAndSetModifiersForField(binding, field);
			
			// The first declaration of a name stays in the map, and nulling its binding makes sure
			// it is reported only once: for three fields named a, the second one reports the first
			// and itself, and the third reports only itself.
			if(knownMembers.containsKey(field.name))
			{
				FieldDeclaration previousField = (FieldDeclaration) knownMembers.get(field.name);					

				if(previousField.binding != null)
				{
					problemReporter().duplicateFieldInType(this.referenceContext.binding, previousField);
					previousField.binding = null;
				}					
				problemReporter().duplicateFieldInType(this.referenceContext.binding, field);
				field.binding = null;

				continue;
			}

			if(binding != null)
			{
				knownMembers.put(field.name, field);
				this.fields.add(binding);			
			}				
		}	
	
		this.referenceContext.binding.fields = fields;
	}
	
	/**
	 * Only reports problems; the binding is not changed here.
	 */
	private void checkAndSetModifiersForField(FieldBinding binding, FieldDeclaration field)
	{
		if((field.modifiers & CompilerModifiers.AccDuplicateModifier) != 0)
			problemReporter().duplicateModifierForField(field);	
			
		// Public and private together form a contradictory visibility.
		if(field.isPublic() && field.isPrivate())
			problemReporter().illegalVisibilityModifierCombinationForField(field);	
	}

	private void buildMethods(HashMap<String, IMember> knownMembers)
	{
		// Unlike fields, an empty but non-null declaration list still produces a fresh empty list
		// rather than NO_METHODS.
		if(this.referenceContext.methods == null)
		{
			this.referenceContext.binding.methods = Binding.NO_METHODS;
			return;
		}

		this.methods = new ArrayList<MethodBinding>();
		for(MethodDeclaration method : this.referenceContext.methods)
		{
			// Each method gets its own child scope, and that scope creates the method's binding.
			MethodScope scope = new MethodScope(this, method);
			MethodBinding binding = scope.createMethod();

			// Check duplicated member
			if(knownMembers.containsKey(method.name))
			{
				IMember previousMember = knownMembers.get(binding.name);

				// When a method clashes with a field, the field is reported once and loses its
				// binding, and the method is reported and loses its binding.
				if(previousMember instanceof FieldDeclaration)
				{
					FieldDeclaration previousField = (FieldDeclaration) previousMember;
					
					if(previousField.binding != null)
					{
						problemReporter().duplicateFieldInType(this.referenceContext.binding, previousField);
						previousField.binding = null;
					}

					problemReporter().duplicateMethodInType(this.referenceContext.binding, method);
					method.binding = null;

				}
				else if(previousMember instanceof MethodDeclaration)
				{
					MethodDeclaration previousMethod = (MethodDeclaration) previousMember;

					// Check duplicated accessors getter and setter
					if( previousMethod.isGetterOrSetter() && method.isGetterOrSetter() 
						&& previousMethod.isGetter() != method.isGetter())
					{
						knownMembers.put(method.name, method);
						this.methods.add(binding);
						continue;
					}

					// Any other clash with a method reports the earlier method once, then the new
					// one, and nulls both bindings.
					if(previousMethod.binding != null)
					{
						problemReporter().duplicateMethodInType(this.referenceContext.binding, previousMethod);
						previousMethod.binding = null;
					}

					problemReporter().duplicateMethodInType(this.referenceContext.binding, method);
					method.binding = null;

				}
				// Apart from a getter/setter pair, which continues above, a clashing method never
				// enters this.methods.
				continue;
			}

			if(binding != null)
			{
				knownMembers.put(method.name, method);
				this.methods.add(binding);
			}
		}

		this.referenceContext.binding.methods = this.methods;
	}

	@Override
	public ProblemReporter problemReporter()
	{
		return referenceCompilationUnit().problemReporter;
	}
	
	protected SourceTypeBinding buildType(PackageBinding packge)
	{
		this.referenceContext.scope = this;
		// Static and instance initializers each get their own scope per type, both parented by
		// this scope.
		this.referenceContext.staticInitializerScope = new MethodScope(this, this.referenceContext);
		this.referenceContext.initializerScope = new MethodScope(this, this.referenceContext);

		// The binding is named by the declaration's full name and added to the package so that
		// other types can resolve it.
		this.referenceContext.binding = new SourceTypeBinding(this.referenceContext.name.getFullName(), packge, this);
		packge.addType(this.referenceContext.binding);

		checkAndSetModifiers();
		
		return this.referenceContext.binding;
	}
	
	private void checkAndSetModifiers()
	{
		if ((this.referenceContext.modifiers & CompilerModifiers.AccDuplicateModifier) != 0)
			problemReporter().duplicateModifierForType(this.referenceContext);
	}

	protected void connectHierarchy()
	{
		connectSuperclass();
		connectSuperInterfaces();
	}
	
	private void connectSuperclass()
	{
		SourceTypeBinding sourceType = this.referenceContext.binding;
		
		// With no extends clause a class defaults to Object. Object and TopLevel get no
		// superclass, so the chain ends at them, and interfaces get none either.
		if(this.referenceContext.superClass == null)
		{
			// Classes without an explicit superclass extend Object, except Object and TopLevel themselves
			if(this.referenceContext.isClass() 
				&& !"Object".equals(sourceType.sourceName) 
				&& !"TopLevel".equals(sourceType.sourceName))
			{
				sourceType.superClass = (ReferenceBinding) getObjectBinding();
			}
			
			return;
		}
		
		TypeReference superTypeRef = this.referenceContext.superClass;
		ReferenceBinding superTypeBinding = findSupertype(superTypeRef);

		// An unresolved or invalid supertype is left unconnected, with no further report here.
		if(superTypeBinding == null || !superTypeBinding.isValidBinding())
			return;
		
		// A class must extend a class and an interface an interface; on a mismatch superClass
		// stays unset.
		if(sourceType.isClass() && !superTypeBinding.isClass())
			problemReporter().superClassMustBeAClass(sourceType, superTypeRef, superTypeBinding);
		else if(sourceType.isInterface() && !superTypeBinding.isInterface())
			problemReporter().superInterfaceMustBeAnInterface(sourceType, superTypeRef, superTypeBinding);
		else
			sourceType.superClass = superTypeBinding;
	}
	
	private void connectSuperInterfaces()
	{
		SourceTypeBinding sourceType = this.referenceContext.binding;
		
		if(this.referenceContext.superInterfaces == null)
			return;

		// Keeps the resolved interfaces in clause order and drops non-interfaces and repeats found
		// by equals. The list replaces superInterfaces even when it is empty.
		ArrayList<ReferenceBinding> resolvedBindings = new ArrayList<ReferenceBinding>();

		for(TypeReference interfaceRef : this.referenceContext.superInterfaces)
		{
			ReferenceBinding binding = findSupertype(interfaceRef);
			
			if(binding == null || !binding.isValidBinding())
				continue;
			
			if(!binding.isInterface())
			{
				problemReporter().superInterfaceMustBeAnInterface(sourceType, interfaceRef, binding);
				continue;
			}

			if(resolvedBindings.contains(binding))
			{
				problemReporter().dublicateSuperInterface(sourceType, interfaceRef, binding);
				continue;	
			}
			
			resolvedBindings.add(binding);
		}

		sourceType.superInterfaces = resolvedBindings;
	}

	private ReferenceBinding findSupertype(TypeReference superTypeRef)
	{	
		// resolveSuperType stores its result in resolvedType, which is then read back and cast.
		superTypeRef.resolveSuperType(this);
		return (ReferenceBinding) superTypeRef.resolvedType;
	}
	
	public FieldBinding findField(String name)
	{
		if(this.fields != null)
		{
			for(FieldBinding field : this.fields)
			{
				if(field.name.equals(name))
				{
					// On a local hit the field's type is resolved on first lookup.
					resolveTypeFor(field);
					return field;
				}
			}
		}

		// Any superclass takes over the search, and one that is not a source type ends it with
		// null. The built-ins below are therefore reached only by types with no superclass, such
		// as Object and TopLevel.
		if(referenceContext.binding.superClass != null)
		{	
			if(!referenceContext.binding.superClass.isSourceTypeBinding())
			{
				return null;
			}

			SourceTypeBinding binding = (SourceTypeBinding) referenceContext.binding.superClass;
			return binding.scope.findField(name);
		}
		
		if(this.referenceContext.isClass())
		{
			// Built-in identifiers: _root, _global, _level and _level0 to _level10
			if(name.equals("_root"))
				return getRootBinding();

			else if(name.equals("_global"))
				return getGlobalBinding();

			else if(name.startsWith("_level"))
			{		
				// Accepts _level with at most two more characters. _level and _level0 to _level10
				// map to the level binding, while _level11, _level-1 and _levelx fall through to
				// the TopLevel search, and so does _level100, which is too long.
				if(name.length() < "_level".length() + 3)
				{
					if(name.length() <= "_level".length())
						return getLevelBinding();

					try
					{
						int i = Integer.parseInt(name.substring("_level".length()));

						if(i >= 0 && i <= 10)
							return getLevelBinding();
					}
					catch(NumberFormatException e)
					{
						// Not a level identifier
					}
				}
			}

			TypeBinding topLevelBinding = getTopLevelBinding();
			// The identity check keeps TopLevel's own scope from delegating to itself.
			if(topLevelBinding != null && topLevelBinding.isSourceTypeBinding() && !topLevelBinding.equals(referenceContext.binding))
			{
				SourceTypeBinding bin = (SourceTypeBinding) topLevelBinding;
				return bin.scope.findField(name);
			}
		}
		
		return null;
	}
	
	public MethodBinding findGetter(String name)
	{
		if(this.methods != null)
		{
			for(MethodBinding getter : this.methods)
			{
				// Only getters match here, and the search goes on up source superclasses with no
				// built-in or TopLevel fallback.
				if (getter.isGetter() && getter.name.equals(name))
				{
					resolveReturnTypeFor(getter);
					return getter;
				}
			}
		}

		if(referenceContext.binding.superClass != null)
		{	
			if(!referenceContext.binding.superClass.isSourceTypeBinding())
			{
				return null;
			}

			SourceTypeBinding binding = (SourceTypeBinding) referenceContext.binding.superClass;
			return binding.scope.findGetter(name);
		}

		return null;
	}

	public MethodBinding findSetter(String name)
	{
		if(this.methods != null)
		{
			for(MethodBinding setter : this.methods)
			{
				if (setter.isSetter() && setter.name.equals(name))
				{
					// Setters use the same lazy resolution, which also resolves parameter types.
					resolveReturnTypeFor(setter);
					return setter;
				}
			}
		}

		if(referenceContext.binding.superClass != null)
		{	
			if(!referenceContext.binding.superClass.isSourceTypeBinding())
			{
				return null;
			}

			SourceTypeBinding binding = (SourceTypeBinding) referenceContext.binding.superClass;
			return binding.scope.findSetter(name);
		}

		return null;
	}
	
	public MethodBinding findMethod(String name)
	{
		if(this.methods != null)
		{
			for(MethodBinding method : this.methods)
			{
				// Accessors are skipped, so a plain method lookup never returns a getter or
				// setter.
				if(method.isGetterOrSetter())
					continue;

				if(method.name.equals(name))
				{
					resolveReturnTypeFor(method);
					return method;
				}
			}
		}

		// Superinterfaces are searched in clause order before the superclass, and the first source
		// interface with a match wins.
		if(referenceContext.binding.superInterfaces != null)
		{
			for(ReferenceBinding interfce : referenceContext.binding.superInterfaces)
			{	
				if(!(interfce instanceof SourceTypeBinding))
				{
					continue;
				}
				
				SourceTypeBinding binding = (SourceTypeBinding) interfce;
				MethodBinding method = binding.scope.findMethod(name);
				
				if(method != null)
					return method;
			}
		}

		if(referenceContext.binding.superClass != null)
		{	
			if(!(referenceContext.binding.superClass instanceof SourceTypeBinding))
			{
				return null;
			}

			SourceTypeBinding binding = (SourceTypeBinding) referenceContext.binding.superClass;

			return binding.scope.findMethod(name);
		}
		
		// As with fields, the TopLevel fallback runs only for classes with no superclass.
		if(this.referenceContext.isClass())
		{
			TypeBinding topLevelBinding = getTopLevelBinding();
			if(topLevelBinding != null && topLevelBinding.isSourceTypeBinding() && this.referenceContext.binding != topLevelBinding)
			{
				SourceTypeBinding bin = (SourceTypeBinding) topLevelBinding;
				return bin.scope.findMethod(name);
			}
		}
	
		return null;
	}

	private void resolveReturnTypeFor(MethodBinding binding)
	{
		// A null return type marks an unresolved method. Return and parameter types are resolved
		// together, so later calls can stop here.
		if(binding == null || binding.returnType != null)
			return;
		
		List<MethodDeclaration> methodsDecs = referenceContext.methods;
		if(methodsDecs == null)
			return;

		for(MethodDeclaration methodDeclaration : methodsDecs)
		{
			// Declarations are matched by binding identity.
			if(methodDeclaration.binding == binding)
			{
				methodDeclaration.resolveReturnType(this);
				methodDeclaration.resolveParameterTypes(this);
				break;
			}
		}
	}

	private void resolveTypeFor(FieldBinding binding)
	{
		if(binding == null || binding.type != null)
			return;

		List<FieldDeclaration> fieldsDecs = referenceContext.fields;
		if(fieldsDecs == null)
			return;

		for(FieldDeclaration fieldDeclaration : fieldsDecs)
		{
			// With no break, every declaration that holds this binding is resolved.
			if(fieldDeclaration.binding == binding)
			{
				fieldDeclaration.resolveFieldType(this);
			}
		}
	}
}
