/*
 * Root node of one parsed source unit, tying its package reference, import block and single type
 * declaration to the comments and problems collected while parsing. The parser feeds children
 * through addChild, which also derives the package reference from the qualified type name.
 * traverse first hands every stored problem to the visitor, then walks package, imports and type
 * in that order. resolve resolves the type in the unit's scope and raises level to Resolved. The
 * flag set by tagAsHavingErrors is what hasErrors reports.
 */
package org.velretro.model.ast;

import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.ReferenceContext;
import org.velretro.model.lookup.CompilationUnitScope;
import org.velretro.model.lookup.IAnalysisLevel;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;
import org.velretro.model.problem.IProblem;
import org.velretro.model.problem.ProblemReporter;

public class CompilationUnitDeclaration extends ASTNode implements IAnalysisLevel,ReferenceContext {

    public String[] expectedName;
    public ImportReference packge;
    public ImportBlock imports;
    public TypeDeclaration type;
    public List<Comment> comments;
    public List<IProblem> problems;
    public boolean ignoreFurtherInvestigation = false;
    /**
     * Analysis stage reached: it starts at Parsed and is raised to Resolved by resolve.
     */
    public int level = Parsed;

    public boolean signatureAST = false;
    public String fullPath;
    public CompilationUnitScope scope;
    public ProblemReporter problemReporter;

    public CompilationUnitDeclaration() {
        super();
    }

    /**
     * @param fullPath The file path
     * @param problemReporter Error reporter
     */
    public CompilationUnitDeclaration(String fullPath, ProblemReporter problemReporter) {
        super();
        this.fullPath = fullPath;
        // The reporter is pointed back at this unit as its reference context, so it must not be
        // null. The no-argument constructor leaves both the reporter and the path unset.
        problemReporter.referenceContext = this;
        this.problemReporter = problemReporter;
    }


    public void cleanUp(){
        if( this.type != null )
            cleanUp(this.type);
        // TODO -- walk over astNode(s)
        // TODO  release block scopes ??
        
    }
    
    private void cleanUp(TypeDeclaration type){
        
        // TODO check each type
    }
    
    /**
     * Comments and problems are not counted, so a unit holding only comments is empty.
     */
    public boolean isEmpty(){
        if( this.packge == null && this.imports == null && this.type == null )
            return true;
        return false;
    }

    public boolean hasErrors() {
        return this.ignoreFurtherInvestigation;
    }

    public StringBuffer print(int indent, StringBuffer output) {
        ASTPrinter.print(this, indent, output);
        return output;
    }

    public void tagAsHavingErrors() {
        this.ignoreFurtherInvestigation = true;

    }

    public void traverse(ASTVisitor visitor, Scope unitScope) {
        // Problems reach the visitor before the visit call and whatever it returns, so a visitor
        // that skips the unit's children still sees them.
        if( problems != null )
            for (IProblem p : problems)
                visitor.acceptProblem(p);

        // Children are visited with this unit's scope field; the scope argument is not read.
        if (visitor.visit(this, scope)) {
            traverseNode(this.packge,visitor,scope);
            traverseNode(this.imports,visitor,scope);
            traverseNode(this.type,visitor,scope);            
        }
        visitor.endVisit(this, scope);    }

    public void addChild(ASTNode child, int childType) throws Exception {
        switch (childType) {
            case AS2Parser.IMPORT_BLOCK:
                this.imports = (ImportBlock) child;
                break;
            case AS2Parser.TYPE_DECL:
                // Each type declaration replaces the package reference with a new one built from
                // the qualifier of the type name. If the name is null, the reference is still
                // created but has no tokens or positions.
                this.type = (TypeDeclaration) child;
                // use the type name to make a qualified package name.
                this.packge = new ImportReference(true);
                // getting the Name Node
                if( this.type.name != null){
                    this.packge.tokens = this.type.name.getQualifier();
                    this.packge.sourceStart = this.type.name.sourceStart;
                    // The end is taken from the last qualifier segment, so the reference spans
                    // from the type name's start to the end of its final qualifier part.
                    this.packge.sourceEnd = this.type.name.getSourceEnd(this.type.name.getQualifier().length - 1);
                    this.packge.sourcePositions = this.type.name.getSourcePositions();
                }
        
                break;
                
            default:
                super.addChild(child, childType);
                break;
        }
    }

    public int getNodeType() {
        return AS2Parser.COMPILATION_UNIT;
    }

    public boolean hasTypeName() {
        if (this.type == null || this.type.name == null)
            return false;
        return true;
    }

    public boolean hasImports() {
        if (this.imports == null || this.imports.imports == null || this.imports.imports.size() <= 0)
            return false;
        return true;
    }

    public boolean hasProblems() {
        if (this.problems == null || this.problems.size() <= 0)
            return false;
        return true;
    }

    public void resolve() {
        // The type is resolved in the unit's scope field as it is currently set.
        if (this.type != null)
            this.type.resolve(this.scope);

        // Marks the unit as Resolved even when there is no type to resolve.
        this.level = Resolved;
    }
    
    public ASTNode getChildAtOffset( int offset){
        
        // Imports are tried before the type, and the package reference is never returned.
        if( nodeIncludesOffset(imports, offset))
            return imports;
        
        if( nodeIncludesOffset(type, offset))
            return type;
        return null;
    }

}
