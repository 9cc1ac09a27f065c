package org.velretro.model.lookup;

/**
 * Why a binding is not valid (Binding.problemId).
 */
public interface ProblemReasons {

	/**
	 * Zero means the binding is valid; any other value names why it is not.
	 */
	int NoError = 0;
	int NotFound = 1;
	int NotVisible = 2;
	int Ambiguous = 3;
}
