package org.velretro.model.lookup;

import org.velretro.model.ast.ImportReference;
import org.velretro.model.ast.util.StringArrayUtil;

/**
 * An import of a unit, or one of the default imports.
 */
public class ImportBinding extends Binding {

	public String[] compoundName;
	public boolean onDemand;

	/**
	 * The package that the import names (on demand) or that holds the imported type; null when the
	 * package is not known.
	 */
	public Binding resolvedImport;

	/**
	 * Null for a default import.
	 */
	public ImportReference reference;

	public ImportBinding(String[] compoundName, boolean onDemand, Binding resolvedImport, ImportReference reference) {
		// The array is kept as given, not copied. CompilationUnitScope compares it with
		// Arrays.equals.
		this.compoundName = compoundName;
		this.onDemand = onDemand;
		this.resolvedImport = resolvedImport;
		this.reference = reference;
	}

	@Override
	public int kind() {
		return IMPORT;
	}

	@Override
	public String readableName() {
		// For example, an on-demand {"a", "b"} reads "a.b.*", and a single-type {"a", "b", "C"}
		// reads "a.b.C".
		return StringArrayUtil.joinCompoundName(compoundName) + (onDemand ? ".*" : "");
	}
}
