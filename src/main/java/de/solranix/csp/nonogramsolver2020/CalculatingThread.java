/*
 * Runs the field's calculate3 solver on its own thread, then sets DataInterface.saveDialog to true
 * and prints a finish line to standard output.
 */
package de.solranix.csp.nonogramsolver2020;

import de.solranix.csp.nonogramsolver2020.dataInterface.DataInterface;
import de.solranix.csp.nonogramsolver2020.domain.PlayingField;

public class CalculatingThread extends Thread{
    private PlayingField field = null;
    public CalculatingThread(PlayingField field){
        this.field = field;
    }
    public void run(){
        this.field.calculate3();
        DataInterface.saveDialog = true;
        System.out.println("##########################Fertig#####################");
    }
}
