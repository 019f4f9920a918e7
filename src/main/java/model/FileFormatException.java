package model;

/**
 * class needed to handle the case of a corrupt file, thrown while the User
 * tries to load a wrong filetype into the program
 */
public class FileFormatException extends Exception {

	/**
	 * empty constructor
	 */
	public FileFormatException() {
		// The class carries no message or cause; the details are only in the log.
		super();
	}
}
