/*
 * Builds problems whose messages come from a resource bundle of numbered templates for the default
 * locale. The constructor loads these templates into a map keyed by integer ID. createProblem
 * fills in the fields and formats the message.
 */
package org.velretro.model.problem;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class DefaultProblemFactory {
	/** Templates maps problem IDs to error templates */
	private Map<Integer, String> templates;

	public DefaultProblemFactory () {
		loadTemplates ();
	}

	private void loadTemplates () {
		String bundleName = "org.velretro.model.problem.messages";
		ResourceBundle bundle	= ResourceBundle.getBundle (bundleName, Locale.getDefault ());

		templates= new HashMap<Integer, String> ();
		Enumeration<String> keys= bundle.getKeys ();
		while (keys.hasMoreElements ()) {
			String key= keys. nextElement ();
			// Each key must parse as an integer, or else the constructor throws
			// NumberFormatException.
			int messageId= Integer.parseInt (key);
			templates.put (messageId, bundle.getString (key));
		}
	}

	public DefaultProblem createProblem (int problemId, String[] arguments, int start, int end, int line) {
		DefaultProblem problem= new DefaultProblem ();
		problem. setID (problemId);
		problem. setArguments (arguments);
		problem. setSourceStart (start);
		// The end is stored as end+1, so the range excludes its last value.
		problem. setSourceEnd (end+1);
		problem. setSourceLineNumber (line);
		problem. setMessage (getLocalizedMessage (problemId, arguments));
		return problem;
	}

	private String getLocalizedMessage (int problemId, String[] arguments) {
		// Only the low 24 bits select the template, so 0x1000005 and 5 share a message.
		int id= (problemId & 0xffffff);
		String message= templates.get (id);

		if (message == null) 
			return "Unable to retrieve error message for problem id " + id;

		if (arguments == null) return message;

		int index;
		int left= message. indexOf ('{');
		// Each pass replaces the first {n} and then rescans. For example, "{0} at {1}" with ["x"]
		// gives "x at [OUT OF BOUNDS]".
		while (left != -1) {
			int right= message. indexOf ('}', left);
			String key= message. substring (left + 1, right);
			index= Integer. parseInt (key. trim ());

			String arg= "[OUT OF BOUNDS]";
			if (arguments.length > index) arg= arguments [index];
			message= message. substring (0, left) + arg + message. substring (right + 1, message. length ());

			left= message. indexOf ('{');
		}

		return message;

	}
}
