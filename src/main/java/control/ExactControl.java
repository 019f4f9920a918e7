package control;

import model.Data;
import model.FileFormatException;
import model.Logger;

import view.StateControl;

public class ExactControl {

	private static boolean initialized=false;
	StateControl stateControl;
	static Logger logger = Logger.getLogger(ExactControl.class);

	boolean applet;

	public ExactControl(boolean load, boolean applet) {

		logger.debug("+++");

		this.applet=applet;

		// The applet path clears the guard first, so only a non-applet second creation ends the
		// process.
		if (applet) {
			// an applet may create the control again
			initialized=false;
		}

		// A second creation outside an applet logs a fatal message and exits with status 0.
		if (initialized) {
			logger.fatal("ExactControl is created twice");
			System.exit(0);
		}
		else {
			initialized=true;
		}
		// The model has to exist before the control logic is built on top of it.
		initModel(load);
		initControl();
		logger.debug("---");
	}

	private void initModel(boolean load) {
		logger.debug("+++ initModel()");

		if (load) {
			logger.info("loading data ...");
			try {
				// The file name is fixed and relative to the working directory; a format error
				// is logged and ends the program with a failure status.
				Data.load("tournament.exa");
			}
			catch (FileFormatException e) {
				logger.fatal("tournament.exa is no valid exact-tournament-file");
				System.exit(1);
			}
		}
		else {
			logger.info("initializing data ...");
			Data.init();
		}

		// The data is dumped after both paths, so loaded and fresh data are shown the same way.
		Data.dump();
		logger.debug("--- initModel()");
	}

	private void initControl()
	{
		logger.debug("+++ initControl()");
		PairingsCreatorKeizer pairingsCreator;
		RankingsCreatorKeizer rankingsCreator;
		pairingsCreator = new PairingsCreatorKeizer();
		rankingsCreator = new RankingsCreatorKeizer();
		// The Logic object is not kept here; only its construction is needed.
		new Logic(pairingsCreator, rankingsCreator, applet);

		logger.debug("--- initControl()");
	}

	public static void main(String[] args) {
		logger.debug( "+++ main()" );
		logger.debug( "--- main()" );
	}
}
