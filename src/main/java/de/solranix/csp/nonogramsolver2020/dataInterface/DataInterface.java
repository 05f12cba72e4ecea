/*
 * Shared puzzle settings held in public static fields that any class can read or overwrite.
 */
package de.solranix.csp.nonogramsolver2020.dataInterface;

import de.solranix.csp.nonogramsolver2020.domain.PlayingField;

public class DataInterface {

	/**
	 * Width and height start at -1, and field starts null, until assigned.
	 */
	public static int width=-1;
	public static int height=-1;
	public static boolean saveDialog=false;
	public static PlayingField field;
	public static String nameOfPuzzle="";
}
