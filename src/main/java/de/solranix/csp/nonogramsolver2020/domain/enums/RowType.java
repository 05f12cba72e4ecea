/*
 * Tag stored in a Possibilies entry, which defaults to HOR.
 */
package de.solranix.csp.nonogramsolver2020.domain.enums;

public enum RowType {

	HOR,
	VER
}
