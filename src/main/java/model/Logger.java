package model;

/**
 * basic logger used to write and format output
 */
public class Logger {

	/**
	 * returns TRUE if the system property "name-logging" is set to true
	 * 
	 * @return returns TRUE for active classes
	 */
	private boolean isActive() {
		// The flag is read on every call, so logging can be switched while running. The key is the
		// name plus "-logging", for example "class model.Data-logging".
		return Boolean.getBoolean(name + "-logging");
	}

	/**
	 * prefix written before each row
	 */
	private String name = "";
	/**
	 * adds spacing before +++ and --- rows
	 */
	private String indent = "";

	/**
	 * creates a Logger named after the given object
	 * 
	 * @param o
	 *            the object
	 */
	public static Logger getLogger(Object o) {
		return new Logger(o.toString());
	}

	/**
	 * constructor for Logger
	 * 
	 * @param name
	 *            name of the name + ": " part
	 */
	public Logger(String name) {
		this.name = name;
	}

	/**
	 * prints info
	 */
	public void info(String message) {
		if (isActive())
			print(message);
	}

	/**
	 * prints warning
	 */
	public void warn(String message) {
		// Warnings, errors and fatal messages always print, whether or not the logging property is
		// set.
		print(message);
	}

	/**
	 * prints debug
	 */
	public void debug(String message) {
		if (isActive())
			print(message);
	}

	/**
	 * prints fatal
	 */
	public void fatal(String message) {
		print(message);
	}

	/**
	 * prints error
	 */
	public void error(String message) {
		print(message);
	}

	/**
	 * prints the message with name and indentation
	 */
	private void print(String message) {
		// A "---" row is un-indented before it prints and a "+++" row indents after it prints, so
		// matching pairs line up. A "---" with no open "+++" stays at the left margin.
		if (message.length() > 3 && message.substring(0, 3).equals("---") && indent.length() >= 4)
			indent = indent.substring(0, indent.length() - 4);
		System.out.println(name + ": " + indent + message);
		if (message.length() > 3 && message.substring(0, 3).equals("+++"))
			indent += "    ";
	}
}
