/*
 * A package binding standing for a failed lookup, holding only a compound name and the reason code
 * problemId returns.
 */
package org.velretro.model.lookup;

public class ProblemPackageBinding extends PackageBinding {

    private int problemReason;

    public ProblemPackageBinding(String[] compoundName, int problemReason) {
        this.compoundName = compoundName;
        this.problemReason = problemReason;
    }

    @Override
    public final int problemId() {
        return problemReason;
    }
}
