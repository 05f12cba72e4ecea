package de.solranix.csp.nonogramsolver2020.domain;

import de.solranix.csp.nonogramsolver2020.domain.enums.RowType;

import java.util.ArrayList;

public class Possibilies {

	/**
	 * A new instance starts at position 0,0 with type HOR.
	 */
	int x=0;
	int y=0;
	RowType type=RowType.HOR;
	ArrayList<ArrayList<Type>> allPossibilities=new ArrayList<ArrayList<Type>>();
	ArrayList<Boolean> isAssigned=new ArrayList<Boolean>();

	/**
	 * @return the x
	 */
	public int getX() {
		return x;
	}
	/**
	 * @param x the x to set
	 */
	public void setX(int x) {
		this.x = x;
	}
	/**
	 * @return the y
	 */
	public int getY() {
		return y;
	}
	/**
	 * @param y the y to set
	 */
	public void setY(int y) {
		this.y = y;
	}
	/**
	 * @return the allPossibilities
	 */
	public ArrayList<ArrayList<Type>> getAllPossibilities() {
		// Returns the stored list itself, so callers' changes alter this object.
		return allPossibilities;
	}
	/**
	 * @return the isAssigned
	 */
	public ArrayList<Boolean> getIsAssigned() {
		// Returns the stored list itself, not a copy.
		return isAssigned;
	}
	/**
	 * @return the type
	 */
	public RowType getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(RowType type) {
		this.type = type;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Possibilies [x=" + x + ", y=" + y + ", type=" + type + ", allPossibilities=" + allPossibilities
				+ ", isAssigned=" + isAssigned + "]";
	}
	/**
	 * @param allPossibilities the allPossibilities to set
	 */
	public void setAllPossibilities(ArrayList<ArrayList<Type>> allPossibilities) {
		// Keeps the given list by reference; later changes to it show here.
		this.allPossibilities = allPossibilities;
	}
	public void setIsAssigned(ArrayList<Boolean> isAssigned) {
		this.isAssigned = isAssigned;
	}

}
