/*
 * Starts the program by logging startup and building the control, which loads the saved tournament
 * only when the first argument is "load".
 */
import control.ExactControl;

import model.Logger;

public class Exact {

	private static Logger logger = Logger.getLogger(Exact.class);

	public static void main(String args[]) {
		logger.debug( "+++ main()" );
		logger.info("Application: logging initialized");
		logger.info("Application: welcome to exact");

		new ExactControl(args.length>0 && args[0].equals("load"), false);
		logger.debug( "--- main()" );
	}
}
