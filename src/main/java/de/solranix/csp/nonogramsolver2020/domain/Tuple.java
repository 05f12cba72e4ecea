package de.solranix.csp.nonogramsolver2020.domain;

import java.util.ArrayList;

public class Tuple {

	ArrayList<Integer> allPairs=new ArrayList<Integer>();

	/**
	 * @return the allPairs
	 */
	public ArrayList<Integer> getAllPairs() {
		return allPairs;
	}

	/**
	 * @param allPairs the allPairs to set
	 */
	public void setAllPairs(ArrayList<Integer> allPairs) {
		this.allPairs = allPairs;
	}
}
