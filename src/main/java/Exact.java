import control.ExactControl;

import model.Logger;

public class Exact {

	/**
	 * Cached Class for the logger lookup, filled by the initializer on the next line when it is
	 * first read.
	 */
	static Class exactClass;

	private static Logger logger =  model.Logger.getLogger( exactClass==null ? (exactClass=classForName("Exact")) : exactClass);

	public static void main(String args[]) {
		logger.debug( "+++ main()" );
		logger.info("Application: logging initialized");
		logger.info("Application: welcome to exact");

		// Only a first argument equal to "load" makes the control load saved data; any other
		// argument or none starts fresh.
		new ExactControl(args.length>0 && args[0].equals("load"), false);
		logger.debug( "--- main()" );
	}

	/**
	 * A missing class surfaces as an Error, so it can be thrown out of a static initializer.
	 */
	static Class classForName(String name) {
		try {
		return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
