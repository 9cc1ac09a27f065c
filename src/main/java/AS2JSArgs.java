/*
 * Holds the command-line options that JCommander fills from the arguments in AS2JS.main. Option
 * values take = as separator, e.g. --destination=out, and every non-option argument goes into
 * files.
 */
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.util.ArrayList;
import java.util.List;

@Parameters(separators = "=")
public class AS2JSArgs {

    /**
     * Required, so parsing fails without a path unless -h or -v is given; main converts only the
     * first entry.
     */
    @Parameter(description = "/path/to/source.xfl", required = true)
    public List<String> files = new ArrayList<String>();

	@Parameter(names = { "-d", "--destination" }, description = "Destination directory. If omitted, source XFL is converted in place.")
	public String destination = null;
	
	@Parameter(names = "--remove-mask-layers", description = "Convert mask layers to invisible guide layers.")
	public boolean remove_masks = false;
	
	@Parameter(names = "--convert-mask-layers", description = "Convert mask layers to normal layers.")
	public boolean convert_masks = false;
	
	@Parameter(names = { "-v", "--version"}, help = true, description = "Dispays version number and exits.")
	public boolean version = false;

	@Parameter(names = { "-s", "--scope-var"}, description = "Variable name to be used for scope fix. Default value is ___scoped_this___")
	public String scopeVar = "___scoped_this___";
	
	@Parameter(names = { "-h", "--help"}, help = true, description = "Displays help and exits.")
    public boolean help = false;
}
