/*
 * Holds one import or package name as its dot-separated tokens, plus a parallel array of packed
 * source positions, both taken from the TypeReference child. A STAR child marks a wildcard import,
 * which changes how the name splits. For a wildcard, every token is qualifier and the name is "*";
 * otherwise the last token is the name and the rest form the qualifier. The isPackage flag is
 * fixed at construction, and the public constructor sets it false.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IQualifiedName;
import org.velretro.model.ast.util.StringArrayUtil;
import org.velretro.model.lookup.ImportBinding;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 *
 * Import is like packages: the tokens correspond to the different dot separated
 * identifiers. The qualification is built with them.
 *
 */
public class ImportReference extends ASTNode implements IQualifiedName {

	public String[] tokens;
	public long[] sourcePositions;

	public boolean onDemand = false;
	public boolean used;

	private boolean isPackage;

	public ImportBinding binding;

	public ImportReference() {
		this(false);
	}

	protected ImportReference(boolean isPackage) {
		this.isPackage = isPackage;
	}

	public StringBuffer print(int indent, StringBuffer output) {
		output.append(getFullNameString());
		return output;
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		visitor.visit(this, scope);
		visitor.endVisit(this, scope);
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		switch (childType) {
		case AS2Parser.TYPE_REF:
		case AS2Parser.QUALIFIED_TYPE_REF:
			addTypeReference((TypeReference)child);
			break;
		case AS2Parser.STAR:
			onDemand = true;
			break;
		default:
			super.addChild(child, childType);
		}
	}

	public void addTypeReference(TypeReference type) {
		tokens = type.getFullName();
		sourcePositions = type.getSourcePositions();
	}

	public int getNodeType() {
		return AS2Parser.IMPORT_DECL;
	}

	public String toString() {
		return getFullNameString();
	}

	public String[] getFullName() {
		return tokens;
	}

	public String getFullNameString() {
		return StringArrayUtil.joinCompoundName(tokens);
	}

	public String[] getQualifier() {
		return StringArrayUtil.getQualifier(tokens, getQualifierTokenCount());
	}

	private int getQualifierTokenCount() {
		if (tokens == null) return 0;
		// Example: tokens {a, b, C} give two qualifier tokens, or three when onDemand is set. With
		// no tokens the count is 0.
		return onDemand ? tokens.length : tokens.length - 1;
	}

	public String getQualifierString() {
		return StringArrayUtil.joinCompoundName(tokens, getQualifierTokenCount());
	}

	public int getSourceEnd(int index) {
		// An out-of-range index yields -1 instead of throwing.
		if (index < 0 || index >= sourcePositions.length) {
			return -1;
		}
		// Each long packs a start and end offset, which getSourcePositionEnd and
		// getSourcePositionStart unpack.
		return getSourcePositionEnd(sourcePositions[index]);
	}

	public int getSourceStart(int index) {
		if (index < 0 || index >= sourcePositions.length) {
			return -1;
		}
		return getSourcePositionStart(sourcePositions[index]);
	}

	public long[] getSourcePositions() {
		return sourcePositions;
	}

	public String getName() {
		if (onDemand) {
			return "*";
		} else if (tokens != null && tokens.length > 0) {
			return tokens[tokens.length-1];
		} else {
			// With no tokens and no wildcard, the name is the empty string.
			return "";
		}
	}

	public boolean hasQualifier() {
		// True whenever at least one qualifier token exists, so a single-token wildcard import
		// counts as qualified.
		if (getQualifierTokenCount() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public ASTNode getChildAtOffset(int offset) {
		return null;
	}

	public boolean isPackageDeclaration() {
		return isPackage;
	}
}
