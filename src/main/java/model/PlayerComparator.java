package model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * PlayerComparator to sort Players by DWZ (highest first) / name
 */
public class PlayerComparator implements Comparator, Serializable {

	/**
	 * the compare method
	 */
	public int compare(Object p1, Object p2) {
		// Subtracting p1 from p2 puts the highest DWZ first. For DWZ 1800 and 2000 this gives 200,
		// so the 2000 player sorts first. Equal DWZ falls back to name order, and a null DWZ or
		// name throws.
		int i = ((Player) p2).getDwz().intValue()
				- ((Player) p1).getDwz().intValue();
		if (i == 0)
			return ((Player) p1).getName().compareTo(((Player) p2).getName());
		else
			return i;
	}
}
