/*
 * A type binding standing for a failed lookup; problemId returns the reason given at construction,
 * and the String constructor turns one name into a single-segment compound name.
 */
package org.velretro.model.lookup;

public class ProblemReferenceBinding extends ReferenceBinding {
    /**
     * Whatever binding the creator passed; TheNotFoundType passes null.
     */
    public ReferenceBinding closestMatch;
    private int problemReason;

    public ProblemReferenceBinding(String[] compoundName, ReferenceBinding closestMatch, int problemReason) {
        super(compoundName);
        this.closestMatch = closestMatch;
        this.problemReason = problemReason;
    }

    public ProblemReferenceBinding(String name, ReferenceBinding closestMatch, int problemReason) {
        this(new String[] {name}, closestMatch, problemReason);
    }

    @Override
    public int problemId() {
        return this.problemReason;
    }
}
