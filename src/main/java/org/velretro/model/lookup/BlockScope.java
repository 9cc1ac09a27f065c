package org.velretro.model.lookup;

import java.util.ArrayList;
import java.util.List;

/**
 * The scope of a block, holding its local variables.
 */
public class BlockScope extends Scope {

	public List<LocalVariableBinding> locals;

	protected BlockScope(int kind, Scope parent) {
		super(kind, parent);
	}

	public BlockScope(BlockScope parent) {
		this(BLOCK_SCOPE, parent);
	}

	public void addLocalVariable(LocalVariableBinding binding) {
		// The list is created lazily. locals stays null in a block that declares nothing, and
		// getBinding checks for that.
		if (locals == null)
			locals = new ArrayList<LocalVariableBinding>();
		locals.add(binding);
	}

	/**
	 * Its own locals first, the latest declaration of a name winning, then the enclosing scopes.
	 */
	@Override
	public Binding getBinding(String name, int mask) {
		// A mask without LOCAL skips the locals and goes straight to the enclosing scopes.
		if ((mask & Binding.LOCAL) != 0 && locals != null) {
			// The walk runs from the end, so with x declared twice the second binding is returned.
			for (int i = locals.size() - 1; i >= 0; i--) {
				LocalVariableBinding local = locals.get(i);
				if (name.equals(local.name))
					return local;
			}
		}
		return super.getBinding(name, mask);
	}
}
