package org.velretro.model.lookup;

/**
 * The levels a compilation unit goes through (CompilationUnitDeclaration.level). Each phase of
 * LookupEnvironment raises the level, and never lowers it.
 */
public interface IAnalysisLevel {

	/**
	 * Levels increase in the order of the phases. No level here takes 1 or 2.
	 */
	int Parsed = 0;
	/** the type bindings are built (LookupEnvironment.analyseHierarchy) */
	int TypesBuilt = 3;
	/**
	 * Imports are analysed after the types are built and before the hierarchy is connected.
	 */
	int ImportsAnalysed = 4;
	int HierarchyConnected = 5;
	/** the fields and methods are built (LookupEnvironment.analyseMembers) */
	int MembersAnalysed = 6;
	/** CompilationUnitDeclaration.resolve has run */
	int Resolved = 7;
}
