/*
 * Values each candidate line in Possibilies' possibility lists is made of.
 */
package de.solranix.csp.nonogramsolver2020.domain;

public enum Type {

	NOTHING,
	NOT_DEFINED,
	SET
}
