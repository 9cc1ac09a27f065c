/*
 * Holds a variable's name, type and modifier bits. Its readable name is the name alone, or the
 * name plus a colon and the type's short name once a type is set.
 */
package org.velretro.model.lookup;

public abstract class VariableBinding extends Binding
{
	public TypeBinding type;
	public int modifiers;
	public String name;

	public VariableBinding(String name, TypeBinding type, int modifiers)
	{
		this.name = name; 
		this.type = type;
		this.modifiers = modifiers;
	}

	@Override
	public String readableName()
	{
		return shortReadableName();
	}

	@Override
	public String shortReadableName()
	{
		return name + (type != null ? ":" + type.shortReadableName() : "");
	}	
}
