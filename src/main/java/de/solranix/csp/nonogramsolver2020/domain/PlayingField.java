/*
 * Solves a nonogram grid by searching over precomputed placements for each line. setHor and setVer
 * supply the clue groups of the two line directions. init then builds playingField as one inner
 * list per VER clue, with one cell per HOR clue. It also expands each clue through permutForALine
 * into every placement of its groups and stores them per line in allPos, with one assigned flag
 * per placement. calculate, calculate2 and calculate3 run a depth-first search that writes one
 * placement per line into playingField and checks the lines placed so far with test; on a clash
 * they clear the grid and redraw the lower levels from their flags. calculate2 and calculate3
 * first order the lines by candidate count, calculate3 prunes clashing candidates before that, and
 * getStatus, getStartTime and getEndTime read the progress fields these two update.
 */
package de.solranix.csp.nonogramsolver2020.domain;

import de.solranix.csp.nonogramsolver2020.domain.enums.RowType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlayingField {

  /**
   * Returns the live list, not a copy. After calculate2 or calculate3 its entries hold contents
   * moved there by the candidate-count sort, so entry k may no longer be the k-th line that init
   * created.
   */
  public ArrayList<Possibilies> getAllPos() {
    return allPos;
  }

  /**
   * Progress in percent: 1 at level 0, then currentLevel over the number of lines, held at 90
   * until finished is set, then 110. Example: level 6 with 4 + 6 lines gives 60.
   */
  public int getStatus(){
    if(finished){
      return 110;
    }
    int i = 0;
    i = hor.size()+ver.size();
    // currentLevel is advanced only by calculate2 and calculate3. calculate keeps its level in a
    // local variable and never sets finished, so while it runs this reports 1.
    if(this.currentLevel==0){
      return 1;
    }
    int rueckgabe = (int) (((float)this.currentLevel/(float)i)*100);
    if(rueckgabe<90){
      return rueckgabe;
    }else{
      if(rueckgabe>90&&!finished){
        return 90;
      }else if(finished){
        return 110;
      }else{
        return rueckgabe;
      }
    }
  }
  /**
   * Returns the grid the search writes into. The search clears and redraws it in place, so a read
   * during a run can show a partial state.
   */
  public ArrayList<ArrayList<Type>> getPlayingField() {
    return playingField;
  }

  /**
   * init appends rows and cells to whatever list is held here, so a list set before init should be
   * empty.
   */
  public void setPlayingField(ArrayList<ArrayList<Type>> playingField) {
    this.playingField = playingField;
  }

  public ArrayList<Tuple> getHor() {
    return hor;
  }

  /**
   * Copies the clues into the existing list, so a list returned earlier by getHor sees the change.
   * Each entry is one HOR line, and their count sets how many cells each inner list of the grid
   * gets, so this must run before init.
   */
  public void setHor(List<Tuple> hor) {
    this.hor.clear();
    this.hor.addAll(hor);
  }

  public ArrayList<Tuple> getVer() {
    return ver;
  }

  /**
   * Same copy as setHor. Each entry is one VER line; their count sets how many inner lists init
   * creates and how long each HOR line is.
   */
  public void setVer(List<Tuple> ver) {
    this.ver.clear();
    this.ver.addAll(ver);
  }

  /**
   * Grid of cells, one inner list per VER clue. VER line y is inner list y; HOR line x is cell x
   * of every inner list. Cells start as NOT_DEFINED and take SET, NOTHING or NOT_DEFINED from the
   * placements drawn into them.
   */
  ArrayList<ArrayList<Type>> playingField;
  /**
   * Clue per HOR line, read by init, test and getStatus.
   */
  ArrayList<Tuple> hor ;

  /**
   * Set at the start of calculate2 and calculate3; 0 until then.
   */
  private long startTime = 0;

  /**
   * Set when calculate2 or calculate3 ends, including calculate3's early return when a line has no
   * candidate left.
   */
  private long endTime = 0;

  /**
   * Search depth in calculate2 and calculate3: the position, in the sorted line order, of the line
   * being placed. It reaches -1 when the first line runs out of candidates.
   */
  private int currentLevel = 0;

  /**
   * Creates empty clue, grid and candidate lists. setHor, setVer and then init must run before any
   * calculate method.
   */
  public PlayingField() {

    playingField = new ArrayList<ArrayList<Type>>();
    hor = new ArrayList<Tuple>();
    ver = new ArrayList<Tuple>();
    allPos = new ArrayList<Possibilies>();

  }

  ArrayList<Tuple> ver ;
  /**
   * After init, one entry per line: every HOR line by x, then every VER line by y. Each entry
   * holds the line's candidate placements and an equally long list of assigned flags.
   */
  ArrayList<Possibilies> allPos;

  /**
   * Builds the empty grid and the candidate placements of every line. Nothing is cleared first, so
   * a second call appends a second set of entries to allPos and extra cells to the grid.
   */
  public void init(){

    Boolean isAssigned =false;

    // Creates ver.size() inner lists of hor.size() cells each, all NOT_DEFINED.
    for (int i = 0; i < this.ver.size(); i++) {
      this.playingField.add(new ArrayList<Type>());

      for (int j = 0; j < this.hor.size(); j++) {
        this.playingField.get(i).add(Type.NOT_DEFINED);
      }
    }
    // A HOR line crosses every inner list, so its length is ver.size(). permutForALine reads only
    // the size of this list.
    ArrayList<Type> cleaning = new ArrayList<Type>();
    for (int l = 0; l < this.ver.size() ; l++) {
      cleaning.add(Type.NOT_DEFINED);
    }

    for (int j = 0; j< this.hor.size(); j++) {

      // A HOR line keeps its index in x and has y 0. The search reads this as: write candidate
      // cell k into inner list y + k at position x.
      Possibilies part = new Possibilies();
      part.setX(j);
      part.setY(0);
      part.setType(RowType.HOR);
      ArrayList<ArrayList<Type>> newpart = permutForALine(hor.get(j).getAllPairs(),cleaning);
      part.allPossibilities.addAll(newpart);
      // part is added before its flags are filled. allPos holds the same object, so the flags show
      // there too.
      this.allPos.add(part);
      // One false flag per candidate, aligned by index. The search marks a candidate as tried by
      // setting its flag.
      part.isAssigned.clear();
      for (int k = 0; k < part.allPossibilities.size(); k++) {
        part.getIsAssigned().add(isAssigned);
      }
    }

    // A VER line is one inner list, so its length is hor.size().
    ArrayList<Type> cleaning2 = new ArrayList<Type>();
    for (int l = 0; l < this.hor.size() ; l++) {
      cleaning2.add(Type.NOT_DEFINED);
    }

    for (int j = 0; j < this.ver.size(); j++) {

      Possibilies part = new Possibilies();
      part.setX(0);
      part.setY(j);
      part.setType(RowType.VER);
      ArrayList<ArrayList<Type>> newpart = permutForALine(ver.get(j).getAllPairs(),cleaning2);
      part.allPossibilities.addAll(newpart);
      this.allPos.add(part);
      part.isAssigned.clear();
      for (int k = 0; k < part.allPossibilities.size(); k++) {
        part.getIsAssigned().add(isAssigned);
      }
    }
  }


  /**
   * Depth-first search over allPos in init order, where level i means the i-th line. Each level
   * takes its next untried candidate, draws it and checks every line up to i. A pass moves on to
   * the next level, a clash keeps the level so its next candidate is tried, and a level with none
   * left clears its flags and steps back.
   */
  public void calculate() {

    int i = 0;
    int j = 0;

    int counterOfZero = 0;

    boolean sad = false;

    // The full test passes only when every line matches its clue. The check after the last level
    // covers all lines, so a pass there ends this loop before i can index past allPos.
    while (!this.test(this.hor.size(), this.ver.size())){

      if(i==0){
        counterOfZero++;
      }

      if(counterOfZero==3) {
        sad= allPos.get(1).getIsAssigned().get(0);
      }
      //Abbruchbedingung
      if(i==-1) {
        // i reaches -1 only when level 0 has run out of candidates; the grid was already cleared
        // on that step.
        break;
      }

      Possibilies newone = allPos.get(i);
      j = 0;
      // Flags become true in index order and are cleared all at once, so the first false flag is
      // the next untried candidate. Example: flags [true, true, false] give j 2.
      while(j<newone.getIsAssigned().size()){

        if(!newone.getIsAssigned().get(j)){
          break;
        }
        j++;
      }
      //Abbruch wenn über die Grenze geschossen wird
      if(j>=newone.getIsAssigned().size()){
        // -1 marks that every candidate of this level has been tried.
        j =-1;
      }

      //Freie Möglichkeit gefunden
      if(j>-1){

        //Feld besetzen
        ArrayList<Type> setField = newone.getAllPossibilities().get(j);
        // The flag is set before the check, so a candidate that clashes is not tried again at this
        // level.
        newone.getIsAssigned().set(j,true);
        for (int k = 0; k < setField.size(); k++) {

          // HOR lines have y 0 and write cell k into inner list k at position x. VER lines have x
          // 0 and write cell k into inner list y at position k.
          if (newone.getType() == RowType.HOR) {
            this.playingField.get(newone.getY() + k).set(newone.getX(), setField.get(k));
          } else {
            this.playingField.get(newone.getY()).set(newone.getX() + k, setField.get(k));
          }
        }
        int lastHor =0;
        int lastVer=0;

        if(i>=hor.size()-1){
          lastHor= hor.size()-1;
          lastVer = i-hor.size();

        }else{
          lastHor=i;
          lastVer = -1;
        }

        // Only lines already placed are checked. Writing a line overwrites cells of the lines it
        // crosses, so a clash shows up as an earlier line no longer matching its clue. On a pass
        // the next level is taken; otherwise i stays and the next loop pass tries this level's
        // next candidate.
        if(this.test(lastHor+1,lastVer+1)){
          i++;
        }else{
          int u = 0;
          int v = 0;

          // Spielfeld leeren und die Belegungen der unteren Ebenen neu eintragen
          clean();
          for (u = 0; u< i; u++){
            // A line without candidates has no flags and nothing to draw.
            if(allPos.get(u).isAssigned.isEmpty()){
              continue;
            }
            for (v = 0; v <allPos.get(u).isAssigned.size() ; v++) {
              if(!allPos.get(u).isAssigned.get(v) || v == allPos.get(u).isAssigned.size()-1) {
                break;
              }
            }
            ArrayList<Type> setNothing = null;
            // v stops at the first false flag, so v - 1 is the placement in use. At the last
            // index the flag decides: true means the last placement is in use, false the one
            // before it.
            if(v==allPos.get(u).isAssigned.size()-1 && allPos.get(u).isAssigned.get(v)) {
              setNothing = allPos.get(u).getAllPossibilities().get(v);
            } else {
              setNothing = allPos.get(u).getAllPossibilities().get(v-1);
            }
            for (int k = 0; k < setNothing.size(); k++) {
              if (allPos.get(u).getType() == RowType.HOR) {
                this.playingField.get(allPos.get(u).getY() + k).set(allPos.get(u).getX(), setNothing.get(k));
              } else {
                this.playingField.get(allPos.get(u).getY()).set(allPos.get(u).getX() + k, setNothing.get(k));
              }

            }
          }
        }

      }else{

        // Keine freie Möglichkeit mehr: zurücksetzen und eine Ebene zurückgehen
        int u = j+1;

        // j is -1 here, so u starts at 0 and every flag of level i is cleared. When the search
        // comes back to this level, it starts again from the first candidate.
        while(u<allPos.get(i).getIsAssigned().size()){
          allPos.get(i).getIsAssigned().set(u,false);
          u++;
        }
        // Stepping back: the redraw below stops before the new i. That level's current placement
        // is therefore erased, and the next loop pass replaces it with its next untried candidate.
        i = i-1;
        u = 0;
        int v = 0;

        clean();
        for (u = 0; u< i; u++){
          if(allPos.get(u).isAssigned.isEmpty()){
            continue;
          }

          for (v = 0; v <allPos.get(u).isAssigned.size() ; v++) {
            if(!allPos.get(u).isAssigned.get(v) || v == allPos.get(u).isAssigned.size()-1) {
              break;
            }
          }
          ArrayList<Type> setNothing = null;
          if(v==allPos.get(u).isAssigned.size()-1 && allPos.get(u).isAssigned.get(v)) {
            setNothing = allPos.get(u).getAllPossibilities().get(v);
          } else {
            setNothing = allPos.get(u).getAllPossibilities().get(v-1);
          }
          for (int k = 0; k < setNothing.size(); k++) {
            if (allPos.get(u).getType() == RowType.HOR) {
              this.playingField.get(allPos.get(u).getY() + k).set(allPos.get(u).getX(), setNothing.get(k));
            } else {
              this.playingField.get(allPos.get(u).getY()).set(allPos.get(u).getX() + k, setNothing.get(k));
            }

          }
        }

      }

    }
  }
  /**
   * Same search as calculate, but the lines are first ordered by candidate count, fewest first.
   * The progress fields startTime, currentLevel, finished and endTime are kept for getStatus and
   * the getters.
   */
  public void calculate2() {
    startTime = System.currentTimeMillis();
    int i = 0;
    int j = 0;

    int counterOfZero = 0;

    boolean sad = false;
    // Holds the same Possibilies objects as allPos, in the same order.
    ArrayList<Possibilies> sortedArray = new ArrayList<>();
    for (int l = 0; l < allPos.size() ; l++) {
      sortedArray.add(allPos.get(l));
    }
    // Bubble sort by candidate count, ascending; the strict comparison keeps lines with equal
    // counts in their order. Example: counts 3, 1, 2 become 1, 2, 3.
    for (int k = 0; k < allPos.size() ; k++) {
      for (int l = 0; l < allPos.size() - 1 ; l++) {

        if(sortedArray.get(l).getAllPossibilities().size() > sortedArray.get(l+1).getAllPossibilities().size()){
            // The swap moves the fields between the two objects rather than swapping list entries.
            // Both lists hold the same objects at the same positions, so allPos is reordered too,
            // and allPos.get(k) stays the same object as sortedArray.get(k). The step-back branch
            // depends on this.
            ArrayList<ArrayList<Type>> allPossibilities = sortedArray.get(l).getAllPossibilities();
            RowType type = sortedArray.get(l).type;
            int xAchse = sortedArray.get(l).getX();
            int yAchse = sortedArray.get(l).getY();
            ArrayList<Boolean> isAssigned = sortedArray.get(l).getIsAssigned();

            sortedArray.get(l).setAllPossibilities(sortedArray.get(l+1).getAllPossibilities());
            sortedArray.get(l).setX(sortedArray.get(l+1).x);
            sortedArray.get(l).setY(sortedArray.get(l+1).y);
          sortedArray.get(l).setType(sortedArray.get(l+1).getType());
            sortedArray.get(l).setIsAssigned(sortedArray.get(l+1).getIsAssigned());

          sortedArray.get(l + 1).setAllPossibilities(allPossibilities);
          sortedArray.get(l + 1).setX(xAchse);
          sortedArray.get(l + 1).setY(yAchse);
          sortedArray.get(l + 1).setType(type);
          sortedArray.get(l + 1).setIsAssigned(isAssigned);
        }



      }
    }
    for (int l = 0; l < allPos.size() ; l++) {
        for (Possibilies possibilies : sortedArray) {
          if(possibilies.isAssigned.size()==allPos.get(l).getIsAssigned().size()&&
                  possibilies.getX() ==allPos.get(l).getX() &&
                  possibilies.getY()==allPos.get(l).getY() ){
            RowType type1 = possibilies.getType();
            RowType type2 = allPos.get(l).getType();
          }

        }
    }


    // currentLevel is a field here, so getStatus can report it while the search runs.
    this.currentLevel = 0;
    while (!this.test(this.hor.size(), this.ver.size())){
      //Zählen wie oft der Algortihmus auf Ebene 0 ist
      if(this.currentLevel ==0){
        counterOfZero++;
      }

      if(counterOfZero==3) {
        sad= sortedArray.get(1).getIsAssigned().get(0);
      }
      //Abbruchbedingung
      if(this.currentLevel ==-1) {
        break;
      }

      Possibilies newone = sortedArray.get(this.currentLevel);
      j = 0;
      while(j<newone.getIsAssigned().size()){

        if(!newone.getIsAssigned().get(j)){
          break;
        }
        j++;
      }
      //Abbruch wenn über die Grenze geschossen wird
      if(j>=newone.getIsAssigned().size()){
        j =-1;
      }

      //Freie Möglichkeit gefunden
      if(j>-1){

        //Feld besetzen
        ArrayList<Type> setField = newone.getAllPossibilities().get(j);
        newone.getIsAssigned().set(j,true);
        for (int k = 0; k < setField.size(); k++) {

          if (newone.getType() == RowType.HOR) {
            this.playingField.get(newone.getY() + k).set(newone.getX(), setField.get(k));
          } else {
            this.playingField.get(newone.getY()).set(newone.getX() + k, setField.get(k));
          }
        }

        // Sorting mixes HOR and VER lines, so the lines placed so far cannot be given as two
        // counts and are collected as index lists instead. Example: levels holding HOR x 3, VER y
        // 1 and HOR x 0 give testHor [3, 0] and testVer [1].
        ArrayList<Integer> testHor =new ArrayList<>();
        ArrayList<Integer> testVer =new ArrayList<>();

        for (int k = 0; k <= this.currentLevel; k++) {
          if(sortedArray.get(k).getType()==RowType.HOR){
            testHor.add(sortedArray.get(k).x);
          }else{
            testVer.add(sortedArray.get(k).y);
          }
        }

        // At the last level the lists name every line, so a pass there also ends the outer loop.
        if(this.test(testHor,testVer)){
          this.currentLevel++;
        }else{
          int u = 0;
          int v = 0;

          // Spielfeld leeren und die Belegungen der unteren Ebenen neu eintragen
          clean();
          for (u = 0; u< this.currentLevel; u++){
            if(sortedArray.get(u).isAssigned.isEmpty()){
              continue;
            }
            for (v = 0; v <sortedArray.get(u).isAssigned.size() ; v++) {
              if(!sortedArray.get(u).isAssigned.get(v) || v ==sortedArray.get(u).isAssigned.size()-1) {
                break;
              }
            }
            ArrayList<Type> setNothing = null;
            // Same choice as in calculate, written as nested conditions. At the last index a true
            // flag means the last candidate is in use; otherwise the one before the first false
            // flag is in use.
            if(v==sortedArray.get(u).isAssigned.size()-1) {
              if(sortedArray.get(u).isAssigned.get(v)){
                setNothing = sortedArray.get(u).getAllPossibilities().get(v);
              }else{
                setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
              }

            } else {
              setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
            }
            for (int k = 0; k < setNothing.size(); k++) {
              if (sortedArray.get(u).getType() == RowType.HOR) {
                this.playingField.get(sortedArray.get(u).getY() + k).set(sortedArray.get(u).getX(), setNothing.get(k));
              } else {
                this.playingField.get(sortedArray.get(u).getY()).set(sortedArray.get(u).getX() + k, setNothing.get(k));
              }

            }
          }
        }

      }else{

        // Keine freie Möglichkeit mehr: zurücksetzen und eine Ebene zurückgehen
        int u = j+1;

        // allPos.get(currentLevel) is the same object as sortedArray.get(currentLevel) after the
        // content swap above, so this clears the flags of the level being left.
        while(u<allPos.get(this.currentLevel).getIsAssigned().size()){
          allPos.get(this.currentLevel).getIsAssigned().set(u,false);
          u++;
        }
        this.currentLevel = this.currentLevel-1;
        u = 0;
        int v = 0;

        clean();
        for (u = 0; u< this.currentLevel; u++){
          if(sortedArray.get(u).isAssigned.isEmpty()){
            continue;
          }

          for (v = 0; v <sortedArray.get(u).isAssigned.size() ; v++) {
            if(!sortedArray.get(u).isAssigned.get(v) || v ==sortedArray.get(u).isAssigned.size()-1) {
              break;
            }
          }
          ArrayList<Type> setNothing = null;
          if(v==sortedArray.get(u).isAssigned.size()-1) {
            if(sortedArray.get(u).isAssigned.get(v)){
              setNothing = sortedArray.get(u).getAllPossibilities().get(v);
            }else{
              setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
            }
          } else {
            setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
          }
          for (int k = 0; k < setNothing.size(); k++) {
            if (sortedArray.get(u).getType() == RowType.HOR) {
              this.playingField.get(sortedArray.get(u).getY() + k).set(sortedArray.get(u).getX(), setNothing.get(k));
            } else {
              this.playingField.get(sortedArray.get(u).getY()).set(sortedArray.get(u).getX() + k, setNothing.get(k));
            }

          }
        }

      }

    }
    // The grid is printed and finished is set whether or not a solution was found. After the
    // search runs out, the grid has been cleared to NOT_DEFINED.
    System.out.println("########################################################");
    for (i = 0; i < this.playingField.size() ; i++) {
      System.out.println(playingField.get(i));
    }
    this.finished = true;

    endTime = System.currentTimeMillis();
  }

  /**
   * Resets every cell to NOT_DEFINED and keeps the grid's size.
   */
  private void clean() {
    for (int j = 0; j < this.playingField.size(); j++) {
      for (int k = 0; k < this.playingField.get(j).size(); k++) {
        this.playingField.get(j).set(k,Type.NOT_DEFINED);

      }
    }
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  boolean finished = false;


  /**
   * Checks, against their clues, the HOR lines whose indexes are in hor and the VER lines whose
   * indexes are in ver. The parameters shadow the fields: hor.get(y) picks both the clue in
   * this.hor and the cell position in every inner list. NOT_DEFINED cells count as empty, so a
   * line passes only when its SET cells form exactly its groups.
   */
  public boolean test(ArrayList<Integer> hor,ArrayList<Integer> ver){
    int x =0;
    int y = 0;

    int  where = 0;
    // horizontrale überprüfen
    for (y = 0; y<hor.size(); y = y+1) {

      // A HOR line is cell hor.get(y) of every inner list, copied so that matched stretches can be
      // removed from it.
      ArrayList<Type> check = new ArrayList<>();

      for (x = 0; x < playingField.size(); x++) {
        check.add(this.playingField.get(x).get(hor.get(y)));
      }
      ArrayList<Integer> groups = this.withoutNulls(this.hor.get(hor.get(y)).getAllPairs());
      // Matches groups in the clue's order. Each group removes from check the first stretch of
      // consecutive SET cells, which must be exactly its size, so the cells on either side close
      // up. The line fails when a stretch is shorter or longer than its group, when a group finds
      // no stretch or when a SET cell is left over. Example: SET SET NOTHING SET with clues [2,1]
      // loses its first two cells, then the last SET, and passes; with clues [1,2] it fails.
      for (x = 0; x < this.hor.get(hor.get(y)).getAllPairs().size(); x++) {
        int tempCount = groups.get(x);
        boolean groupFound = false;
        // Eine Reihe durchgehen
        for (int z = 0, state = 0; z < check.size(); z++) {
          // Besetztes Feld gefunden
          if (check.get(z) == Type.SET) {

            // state 0: no stretch has started for this group yet, and non-SET cells before it are
            // passed over. A group of 1 is matched at once and needs a non-SET cell or the line
            // end after it.
            if(state==0){
              tempCount--;
              if (tempCount != 0) {
                // A stretch started at z. where keeps its start so the stretch can be removed once
                // the group is complete.
                state = 1;
                where = z;
                continue;
              }
              if(z<check.size()-1 && check.get(z+1)==Type.SET){
                return false;
              }
              for (int i = 0; i < groups.get(x); i++) {
                check.remove(z);
              }
              groupFound = true;
              break;
            }else if(state==1){
              if (tempCount == 0) {
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
              // Each further SET cell counts down. At 0 the stretch is complete, and a SET cell
              // right after it would make it too long.
              tempCount--;
              if (tempCount != 0) {
                continue;
              }else{
                if(z<check.size()-1 && check.get(z+1)==Type.SET){
                  return false;
                }
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
            }


          } else {

            // tempCount is 0 at a gap only for a group of size 0, which removes nothing. Inside a
            // stretch, a gap means the stretch is shorter than its group.
            if (tempCount == 0) {
              for (int i = 0; i < groups.get(x); i++) {
                check.remove(where);
              }
              groupFound = true;
              break;
            }else if(state==1){
              return false;
            }
          }
        }

        if (!groupFound) {
          return false;
        }
      }

      // nichts mehr übrig
      for (int z = 0; z < check.size(); z++) {
        if(check.get(z)== Type.SET){
          return false;
        }
      }
    }

    //Vertikale überprüfen
    for (y = 0; y<ver.size(); y++) {

      // A VER line is inner list ver.get(y), copied.
      ArrayList<Type> check = new ArrayList<>();
      where = 0;
      for (x = 0; x < playingField.get(0).size(); x++) {
        check.add(this.playingField.get(ver.get(y)).get(x));
      }

      ArrayList<Integer> groups= withoutNulls(this.ver.get(ver.get(y)).getAllPairs());

      where = -1;

      for (x = 0; x < this.ver.get(ver.get(y)).getAllPairs().size(); x++) {
        int tempCount = groups.get(x);
        boolean groupFound = false;
        // Eine Reihe durchgehen
        for (int z = 0, state = 0; z < check.size(); z++) {
          // Besetztes Feld gefunden
          if (check.get(z) == Type.SET) {

            if(state==0){
              tempCount--;
              if (tempCount != 0) {
                state = 1;
                where = z;
                continue;
              }else{
                if(z<check.size()-1){
                 if(check.get(z+1)==Type.SET){
                   return false;
                 }
                }

                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(z);
                }
                groupFound = true;
                break;
              }

            }else if(state==1){
              if (tempCount == 0) {
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
              tempCount--;
              if (tempCount != 0) {
                continue;
              }else{
                if(z<check.size()-1 && check.get(z+1)==Type.SET){
                  return false;
                }
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
            }


          } else {

            if (tempCount == 0) {
              for (int i = 0; i < groups.get(x); i++) {
                check.remove(where);
              }
              groupFound = true;
              break;
            }else if(state==1){
              return false;
            }
          }
        }

        if (!groupFound) {
          return false;
        }
      }

      // nichts mehr übrig
      for (int z = 0; z < check.size(); z++) {
        if(check.get(z)== Type.SET){
          return false;
        }
      }
    }

    return true;
  }


  /**
   * Same line check as the list overload, but for the first hor HOR lines and the first ver VER
   * lines. In allPos's init order these counts name exactly the lines up to a given level, which
   * is how calculate uses it. hor.size() and ver.size() check the whole grid.
   */
  public boolean test(int hor, int ver){
    int x =0;
    int y = 0;

    int  where = 0;

    // horizontrale überprüfen
    for (y = 0; y<hor; y = y+1) {

      ArrayList<Type> check = new ArrayList<>();

      for (x = 0; x < playingField.size(); x++) {
        // HOR line y is cell y of every inner list.
        check.add(this.playingField.get(x).get(y));
      }

      ArrayList<Integer> groups = this.withoutNulls(this.hor.get(y).getAllPairs());

      for (x = 0; x < this.hor.get(y).getAllPairs().size(); x++) {
        int tempCount = groups.get(x);
        boolean groupFound = false;
        // Eine Reihe durchgehen
        for (int z = 0, state = 0; z < check.size(); z++) {
          // Besetztes Feld gefunden
          if (check.get(z) == Type.SET) {

            if(state==0){
              tempCount--;
              if (tempCount != 0) {
                state = 1;
                where = z;
                continue;
              }
              if(z<check.size()-1 && check.get(z+1)==Type.SET){
                return false;
              }
              for (int i = 0; i < groups.get(x); i++) {
                check.remove(z);
              }
              groupFound = true;
              break;
            }else if(state==1){
              if (tempCount == 0) {
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
              tempCount--;
              if (tempCount != 0) {
                continue;
              }else{
                if(z<check.size()-1 && check.get(z+1)==Type.SET){
                  return false;
                }
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
            }


          } else {

            if (tempCount == 0) {
              for (int i = 0; i < groups.get(x); i++) {
                check.remove(where);
              }
              groupFound = true;
              break;
            }else if(state==1){
              return false;
            }
          }
        }

        if (!groupFound) {
          return false;
        }
      }

      // nichts mehr übrig
      for (int z = 0; z < check.size(); z++) {
        if(check.get(z)== Type.SET){
          return false;
        }
      }
    }

    //Vertikale überprüfen
    for (y = 0; y<ver; y++) {

      ArrayList<Type> check = new ArrayList<>();
      where = 0;
      for (x = 0; x < playingField.get(0).size(); x++) {
        // VER line y is inner list y; its length is read from inner list 0.
        check.add(this.playingField.get(y).get(x));
      }

      ArrayList<Integer> groups= withoutNulls(this.ver.get(y).getAllPairs());

      where = -1;

      for (x = 0; x < this.ver.get(y).getAllPairs().size(); x++) {
        int tempCount = groups.get(x);
        boolean groupFound = false;
        // Eine Reihe durchgehen
        for (int z = 0, state = 0; z < check.size(); z++) {
          // Besetztes Feld gefunden
          if (check.get(z) == Type.SET) {

            if(state==0){
              tempCount--;
              if (tempCount != 0) {
                state = 1;
                where = z;
                continue;
              }else{
                if(z<check.size()-1){
                  if(check.get(z+1)==Type.SET){
                    return false;
                  }
                }

                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(z);
                }
                groupFound = true;
                break;
              }

            }else if(state==1){
              if (tempCount == 0) {
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
              tempCount--;
              if (tempCount != 0) {
                continue;
              }else{
                if(z<check.size()-1 && check.get(z+1)==Type.SET){
                  return false;
                }
                for (int i = 0; i < groups.get(x); i++) {
                  check.remove(where);
                }
                groupFound = true;
                break;
              }
            }


          } else {

            if (tempCount == 0) {
              for (int i = 0; i < groups.get(x); i++) {
                check.remove(where);
              }
              groupFound = true;
              break;
            }else if(state==1){
              return false;
            }
          }
        }

        if (!groupFound) {
          return false;
        }
      }

      // nichts mehr übrig
      for (int z = 0; z < check.size(); z++) {
        if(check.get(z)== Type.SET){
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Drops null entries and keeps the clue's order, in which test matches the groups. Example:
   * [1, null, 3, 2] gives [1, 3, 2].
   */
  private ArrayList<Integer> withoutNulls(List<Integer> list) {
    ArrayList<Integer> result = new ArrayList<>();

    for (int i = 0; i < list.size(); i++) {
      if(list.get(i)!=null){
        result.add(list.get(i));
      }

    }
    return result;
  }

  /**
   * Returns every ordering of the input values. Positions are keyed by letters from 'A' on, and
   * the letter orderings from permutHelper are mapped back. Equal values therefore still count as
   * different positions: [1, 1] yields [1, 1] twice, and [1, 2, 3] yields six lists.
   */
  public List<ArrayList<Integer>> permut(List<Integer> input) {

    // Result
    List<ArrayList<Integer>> permutResult = new ArrayList<ArrayList<Integer>>();

    // Map erstellen für result
    HashMap<Character, Integer> charsMap = new HashMap<Character, Integer>();

    // List für permet
    ArrayList<Character> addedKeys = new ArrayList<Character>();

    // Aufgabe 1: Liste A B C rausfinden
    for (int i = 0; i < input.size(); i++) {
      Character newKey = (char) ('A' + i);
      addedKeys.add(newKey);
      charsMap.put(newKey, input.get(i));
    }

    // List mit A B C Kombinationen
    List<ArrayList<Character>> abcArray = permutHelper(addedKeys);

    // Aufgabe 2: Das Ergebnis (1 2 3..) erstellen bzw. bestehende A B C mit neuem
    // Value ersetzen bzw. austauschen

    for (ArrayList<Character> keysArray : abcArray) {
      ArrayList<Integer> result = new ArrayList<Integer>();

      // ABC wird mit MAP-Value ausgetauscht
      for (Character key : keysArray) {
        Integer myValue = charsMap.get(key);
        result.add(myValue);
      }
      permutResult.add(result);
    }
    return permutResult;
  }

  /**
   * Lists every placement of the groups in field along a line of check.size() cells; only the size
   * of check is read. Each group becomes a segment of leading NOT_DEFINED cells, its SET cells and
   * one NOTHING. Segments are chained group by group, and a last pass fits each chain to the line
   * length. Example: groups [2, 1] on 5 cells give [S, S, N, S, N], [U, S, S, N, S] and [S, S, N,
   * U, S], where S is SET, N is NOTHING and U is NOT_DEFINED. field must hold at least one group,
   * as field.get(0) is read.
   */
  public ArrayList<ArrayList<Type>> permutForALine(List<Integer> field, List<Type> check) {

    // The shortest fit of the groups is the sum of the sizes plus one gap each, less one.
    // Subtracting 2 lets the offset run one further, for a chain that overruns only by its
    // trailing NOTHING. Example: [2, 1] gives 5 - 2 = 3, so offsets 0 to 2 on 5 cells.
    int length = (field.stream().mapToInt(x -> x + 1).sum()) - 2;

    ArrayList<ArrayList<Type>> result = new ArrayList<ArrayList<Type>>();

    for (int j = 0; j <= check.size() - length; j++) {
      ArrayList<Type> end = new ArrayList<Type>();

      int i = 0;
      while (i < j) {
        end.add(Type.NOT_DEFINED);
        i++;
      }

      i = 0;
      while (i < field.get(0)) {
        end.add(Type.SET);
        i++;
      }
      // The trailing NOTHING separates this group from the next; at the end of a line the last
      // pass drops it.
      end.add(Type.NOTHING);

      result.add(end);
    }

    ArrayList<ArrayList<Type>> currentResult = new ArrayList<ArrayList<Type>>();
    currentResult.addAll(result);
    // Ergebnis des vorherigen feld übergeben werden
    for (int h = 1; h < field.size(); h++) {

      ArrayList<ArrayList<Type>> currentFeldResult = new ArrayList<ArrayList<Type>>();
      for (int j = 0; j <= check.size() - length; j++) {
        ArrayList<Type> end = new ArrayList<Type>();
        int i = 0;
        while (i < j) {
          end.add(Type.NOT_DEFINED);
          i++;

        }
        i = 0;
        while (i < field.get(h)) {
          end.add(Type.SET);
          i++;
        }
        end.add(Type.NOTHING);

        // Ergebnis von Feld-Füllen addiert mit dem vorherigen Ergebnis + prüfen
        for (ArrayList<Type> z : currentResult) {
          ArrayList<Type> kart = new ArrayList<Type>();
          kart.addAll(z);
          kart.addAll(end);
          // füge Feld hinzu, wenn die Grenzüberschreitung stimmt

          if (kart.size() <= (check.size()) + 2) {
            currentFeldResult.add(kart);
          }

        }
      }
      currentResult.clear();
      currentResult.addAll(currentFeldResult);
    }
    // Ende
    for (int j = 0; j < currentResult.size(); j++) {
      if (currentResult.get(j).size() > check.size()) {
        if (currentResult.get(j).size() - 1 == check.size()) {
          if (currentResult.get(j).get(currentResult.get(j).size() - 1) == Type.NOTHING) {
            currentResult.get(j).remove(currentResult.get(j).size() - 1);
          } else {
            currentResult.remove(j);
            // After a removal the index steps back, so the element shifted into position j is not
            // skipped.
            j--;
          }

        } else {
          currentResult.remove(j);
          j--;
        }

      } else {
        // Padding uses NOT_DEFINED, like the gaps before groups; test treats it as empty, the same
        // as NOTHING.
        while (currentResult.get(j).size() < check.size()) {
          currentResult.get(j).add(Type.NOT_DEFINED);
        }
      }
    }
    // currentResult ist die endgültige Liste mit allen Kombinationen, die zum Spiel
    // passen
    return currentResult;
  }

  /**
   * Generates every ordering of input by swapping pairs of positions. Each stored ordering is
   * tried with every swap of positions j and x, and new orderings are appended. The outer loop
   * runs while result grows, so it ends once no swap yields anything new. With n distinct elements
   * this gives n! orderings; A B C gives 6.
   */
  public List<ArrayList<Character>> permutHelper(List<Character> input) {
    // Input vor Änderungen schützen
    List<Character> protectInput = new ArrayList<Character>();
    // result holds a copy, so later changes to the caller's list do not reach result.
    protectInput.addAll(input);

    // result
    List<ArrayList<Character>> result = new ArrayList<ArrayList<Character>>();
    List<Character> original = protectInput;
    // changes machen
    result.add((ArrayList<Character>) original);

    for (int i = 0; i < result.size(); i++) {
      for (int j = 0; j < input.size(); j++) {

        for (int x = 0; x < input.size(); x++) {
          List<Character> newList = new ArrayList<Character>();
          newList.addAll(result.get(i));
          Character temp = newList.get(j);

          // When x equals j the copy is unchanged; it is then found in result and not added.
          if (x != j) {
            // Changes

            newList.set(j, newList.get(x));
            newList.set(x, temp);
          }

          // Linear search through all orderings stored so far.
          boolean contains = isContained(result, newList);
          if (!contains) {

            result.add((ArrayList<Character>) newList);

          }
        }
      }
    }
    return result;
  }

  /**
   * Compares position by position up to the stored list's length. Every list here has the same
   * length, so this tests equality.
   */
  private boolean isContained(List<ArrayList<Character>> result, List<Character> newList) {
    for (List<Character> alreadyContained : result) {

      boolean identical = true;
      for (int k = 0; k < alreadyContained.size(); k++) {
        if (!newList.get(k).equals(alreadyContained.get(k))) {
          identical = false;
        }
      }

      if (identical) {
        return true;
      }

    }
    return false;
  }


  /**
   * Marks the cells that are SET in every candidate: it starts all SET and turns a cell to NOTHING
   * as soon as any candidate has something else there. Example: [3] on 4 cells has candidates [S,
   * S, S, N] and [U, S, S, S], giving [N, S, S, N]. At least one candidate is needed, as candidate
   * 0 sets the length; calculate3 returns before calling it otherwise.
   */
  private List<Type> calculateAverage(Possibilies pos) {

    List<Type> result = new ArrayList<Type>();

    for (int j = 0; j < pos.getAllPossibilities().get(0).size(); j++) {
      result.add(Type.SET);
    }

    for (int i = 0; i < pos.getAllPossibilities().size(); i++) {

      for (int j = 0; j < pos.getAllPossibilities().get(i).size(); j++) {

        if (pos.getAllPossibilities().get(i).get(j) != Type.SET) {
          result.set(j, Type.NOTHING);
        }
      }
    }
    return result;
  }
  /**
   * The opposite mask: SET where no candidate has SET, NOTHING where any does. Example: with only
   * [S, S, S, N] left, it gives [N, N, N, S]. With no candidate it logs and returns an empty list,
   * so callers loop over no cells for that line.
   */
  private List<Type> calculateAverageOfNothing(Possibilies pos) {

    List<Type> result = new ArrayList<Type>();

    if(pos.getAllPossibilities().size() != 0){
      for (int j = 0; j < pos.getAllPossibilities().get(0).size(); j++) {
        result.add(Type.SET);
      }
      for (int i = 0; i < pos.getAllPossibilities().size(); i++) {

        for (int j = 0; j < pos.getAllPossibilities().get(i).size(); j++) {

          if (pos.getAllPossibilities().get(i).get(j) == Type.SET) {
            result.set(j, Type.NOTHING);
          }
        }
      }

    } else {
      Logger.getAnonymousLogger().log(Level.SEVERE, "pos.getAllPossibilities is zweo!!");
    }



    return result;
  }

  /**
   * Narrows the candidates before searching, then runs the calculate2 search. Each pass of the
   * outer loop builds, per line, a mask of cells SET in every candidate and a mask of cells SET in
   * none. It removes crossing-line candidates that disagree with these masks, then applies lines
   * left with a single candidate to their crossing lines. The propagation reads horizontal.get(k)
   * as HOR line k and vertical.get(k) as VER line k, which holds while allPos keeps the order init
   * gave it.
   */
  public void calculate3() {

    startTime = System.currentTimeMillis();
    long start = System.currentTimeMillis();
    int j = 0;

    int removed = 1;

    int counterOfZero = 0;

    boolean sad = false;

    int removedTotal = 0;
    // removed starts at 1 so the loop runs at least once; each pass recounts it from the removals
    // of the two passes below.
    while(removed>0) {
      /* FELDER, DIE GETEILT WERDEN, NEGATIV MARKIEREN */

      ArrayList<ArrayList<Type>> vertical = new ArrayList<>();
      ArrayList<ArrayList<Type>> horizontal = new ArrayList<>();
      // Lines are taken in allPos order, HOR first, so index k in each mask list is the line with
      // index k.
      for (Possibilies line : allPos) {
        // A line with no candidate left cannot be filled. The method ends without searching: the
        // grid is cleared, finished is set and endTime is taken.
        if(line.allPossibilities.size()==0){

          finished = true;
          endTime = System.currentTimeMillis();
          clean();
          return;
        }
        ArrayList<Type> setInAll = (ArrayList<Type>) calculateAverage(line);
        if(line.getType()== RowType.HOR) {
          horizontal.add(setInAll);
        } else {
          vertical.add(setInAll);
        }
      }

      // Counted only after the empty-line check, which ends the method before any pruning in that
      // pass.
      removed = 0;

      for (int k = 0; k < horizontal.size(); k++) {
        for (int l = 0; l < horizontal.get(k).size(); l++) {
          if (horizontal.get(k).get(l) == Type.SET) {
            for (Possibilies pos : allPos) {
              if (pos.getY() == l && l > 0) {
                for (int m = 0; m < pos.getAllPossibilities().size(); m++) {
                  if (pos.getAllPossibilities().get(m).get(k) != Type.SET) {
                    pos.getAllPossibilities().remove(m);
                    // Before the search every flag is false, so removing the first one keeps the
                    // flag list as long as the candidate list without changing any state.
                    pos.getIsAssigned().remove(0);
                    m--;
                    removed++;
                  }
                }
              }
            }
          }
        }
      }

      for (int k = 1; k < vertical.size(); k++) {
        for (int l = 0; l < vertical.get(k).size(); l++) {
          if (vertical.get(k).get(l) == Type.SET) {
            for (Possibilies pos : allPos) {
              if (pos.getX() == l && l > 0) {
                for (int m = 0; m < pos.getAllPossibilities().size(); m++) {
                  // Candidates shorter than k + 1 are left in place and reported on standard
                  // output.
                  if(pos.getAllPossibilities().get(m).size()>k){
                    if (pos.getAllPossibilities().get(m).get(k) != Type.SET) {
                      pos.getAllPossibilities().remove(m);
                      pos.getIsAssigned().remove(0);
                      m--;
                      removed++;
                    }
                  }else{
                    System.out.println("Problem");
                  }

                }
              }
            }
          }
        }
      }

      start = System.currentTimeMillis();

      /* FELDER, DIE NICHT GETEILT WERDEN, MARKIEREN */

      vertical = new ArrayList<>();
      horizontal = new ArrayList<>();
      for (Possibilies line : allPos) {
        ArrayList<Type> setInNone = (ArrayList<Type>) calculateAverageOfNothing(line);
        if(line.getType()== RowType.HOR) {
          horizontal.add(setInNone);
        } else {
          vertical.add(setInNone);
        }
      }

      // A never-SET cell l of HOR line k prunes VER line l at position k.
      for (int k = 0; k < horizontal.size(); k++) {
        for (int l = 0; l < horizontal.get(k).size(); l++) {
          if (horizontal.get(k).get(l) == Type.SET) {
            for (Possibilies pos : allPos) {
              if (pos.getY() == l && l > 0) {
                for (int m = 0; m < pos.getAllPossibilities().size(); m++) {
                  if (pos.getAllPossibilities().get(m).get(k) == Type.SET) {
                    pos.getAllPossibilities().remove(m);
                    pos.getIsAssigned().remove(0);
                    m--;
                    removed++;
                  }
                }
              }
            }
          }
        }
      }

      // A never-SET cell l of VER line k prunes HOR line l at position k; again k starts at 1.
      for (int k = 1; k < vertical.size(); k++) {
        for (int l = 0; l < vertical.get(k).size(); l++) {
          if (vertical.get(k).get(l) == Type.SET) {
            for (Possibilies pos : allPos) {
              if (pos.getX() == l && l > 0) {
                for (int m = 0; m < pos.getAllPossibilities().size(); m++) {
                  if (pos.getAllPossibilities().get(m).get(k) == Type.SET) {
                    pos.getAllPossibilities().remove(m);
                    pos.getIsAssigned().remove(0);
                    m--;
                    removed++;
                  }
                }
              }
            }
          }
        }
      }
      // Counts removals made by lines left with one candidate.
      int removedByFixedLines = 0;

      // Eindeutige Zeilen/Spalten schränken die kreuzenden Zeilen/Spalten ein
      for(int k = 0; k<allPos.size(); k++) {
        // A line with exactly one candidate is fixed, and each of its cells decides the crossing
        // line's cell: a non-SET cell forbids SET there, a SET cell requires it.
        Possibilies relatable = allPos.get(k);
        if (relatable.getAllPossibilities().size() == 1) {

          for (int cell = 0; cell < relatable.getAllPossibilities().get(0).size(); cell++) {

            if (relatable.getAllPossibilities().get(0).get(cell) != Type.SET) {
              int relatableX = relatable.getX();
              int relatableY = relatable.getY();

              if(relatableX == 0 && relatableY == 0){
                continue;
              }
              // x 0 with y above 0 is a row. The cell at index cell crosses that column, whose
              // candidates are checked at this row's index.
              if(relatableX == 0) {
                // hier wird eine Spalte markiert die nicht besetzt ist, d.h. die
                // durch die Permutation ermittelten Zeilen dürfen in der Ziel-Spalte kein SET besitzen
                for (int n = 0; n < allPos.size(); n++) {
                  // Einträge an Position 0,0 überspringen
                  int otherX = allPos.get(n).getX();
                  int otherY = allPos.get(n).getY();
                  // The same two lines are never narrowed here either, so position 0 gets no
                  // propagation from fixed lines.
                  if(otherX == 0 && otherY == 0){
                    continue;
                  }
                  Possibilies needsCheck = allPos.get(n);
                  // y 0 with x equal to cell selects HOR line cell; relatable.getY() is the
                  // position where it crosses the fixed line.
                  if (needsCheck.getX() == cell && needsCheck.getY() == 0) {
                    for (int l = 0; l < needsCheck.getAllPossibilities().size(); l++) {
                      if (needsCheck.getAllPossibilities().get(l).get(relatable.getY()) == Type.SET) {
                        needsCheck.getAllPossibilities().remove(l);
                        needsCheck.getIsAssigned().remove(0);
                        removedByFixedLines++;
                        l--;
                      }
                    }
                  }
                }
              }
              // y 0 with x above 0 is a column. The cell at index cell crosses that row, whose
              // candidates are checked at this column's index.
              if(relatableY == 0) {
              // horizontale kleine beseitigen
                for (int n = 0; n < allPos.size(); n++) {
                  // Einträge an Position 0,0 überspringen
                  int otherX = allPos.get(n).getX();
                  int otherY = allPos.get(n).getY();
                  if(otherX == 0 && otherY == 0){
                    continue;
                  }
                  Possibilies needsCheck = allPos.get(n);
                  // x 0 with y equal to cell selects VER line cell, crossed at relatable.getX().
                  if (needsCheck.getY() == cell && needsCheck.getX() == 0) {
                    // hier ist es ein Vertikales feld
                    for (int l = 0; l < needsCheck.getAllPossibilities().size(); l++) {
                      if (needsCheck.getAllPossibilities().get(l).get(relatable.getX()) == Type.SET) {
                        needsCheck.getAllPossibilities().remove(l);
                        needsCheck.getIsAssigned().remove(0);
                        removedByFixedLines++;
                        l--;
                      }
                    }
                  }
                }
              }
            } else if (relatable.getAllPossibilities().get(0).get(cell) == Type.SET) {
              // SET cell: the same two cases, now removing crossing candidates that lack SET at
              // the shared position.
              int relatableX = relatable.getX();
              int relatableY = relatable.getY();

              if (relatableX == 0 && relatableY == 0) {
                continue;
              }
              if (relatableX == 0) {
                // hier wird eine Spalte markiert die besetzt ist, d.h. die
                // durch die Permutation ermittelten Zeilen müssen in der Ziel-Spalte ein SET besitzen
                for (int n = 0; n < allPos.size(); n++) {
                  // Einträge an Position 0,0 überspringen
                  int otherX = allPos.get(n).getX();
                  int otherY = allPos.get(n).getY();
                  if (otherX == 0 && otherY == 0) {
                    continue;
                  }
                  Possibilies needsCheck = allPos.get(n);
                  if (needsCheck.getX() == cell && needsCheck.getY() == 0) {
                    for (int l = 0; l < needsCheck.getAllPossibilities().size(); l++) {
                      if (needsCheck.getAllPossibilities().get(l).get(relatable.getY()) != Type.SET) {
                        needsCheck.getAllPossibilities().remove(l);
                        needsCheck.getIsAssigned().remove(0);
                        removedByFixedLines++;
                        l--;
                      }
                    }
                  }
                }
              }
              if (relatableY == 0) {
                // horizontale kleine beseitigen
                for (int n = 0; n < allPos.size(); n++) {
                  // Einträge an Position 0,0 überspringen
                  int otherX = allPos.get(n).getX();
                  int otherY = allPos.get(n).getY();
                  if (otherX == 0 && otherY == 0) {
                    continue;
                  }
                  Possibilies needsCheck = allPos.get(n);
                  if (needsCheck.getY() == cell && needsCheck.getX() == 0) {
                    // hier ist es ein Vertikales feld
                    for (int l = 0; l < needsCheck.getAllPossibilities().size(); l++) {
                      if (needsCheck.getAllPossibilities().get(l).get(relatable.getX()) != Type.SET) {
                        needsCheck.getAllPossibilities().remove(l);
                        needsCheck.getIsAssigned().remove(0);
                        removedByFixedLines++;
                        l--;
                      }
                    }
                  }
                }

              }
            }
          }
        }
      }

      // removedByFixedLines only feeds the total; the loop repeats only while the first two passes
      // removed something.
      removedTotal = removedTotal + removed + removedByFixedLines;
    }

    System.out.println("Gel\u00f6schte Felder wegen eindeutiger negativ: "+ removedTotal);

    // Same candidate-count sort as calculate2, done after pruning so it uses the narrowed counts.
    // It moves contents between the objects, so allPos ends up in the same order.
    ArrayList<Possibilies> sortedArray = new ArrayList<>();
    for (int l = 0; l < allPos.size() ; l++) {
      sortedArray.add(allPos.get(l));
    }
    for (int k = 0; k < allPos.size() ; k++) {
      for (int l = 0; l < allPos.size() - 1 ; l++) {

        if(sortedArray.get(l).getAllPossibilities().size() > sortedArray.get(l+1).getAllPossibilities().size()){
          ArrayList<ArrayList<Type>> allPossibilities = sortedArray.get(l).getAllPossibilities();
          RowType type = sortedArray.get(l).type;
          int xAchse = sortedArray.get(l).getX();
          int yAchse = sortedArray.get(l).getY();
          ArrayList<Boolean> isAssigned = sortedArray.get(l).getIsAssigned();

          sortedArray.get(l).setAllPossibilities(sortedArray.get(l+1).getAllPossibilities());
          sortedArray.get(l).setX(sortedArray.get(l+1).x);
          sortedArray.get(l).setY(sortedArray.get(l+1).y);
          sortedArray.get(l).setType(sortedArray.get(l+1).getType());
          sortedArray.get(l).setIsAssigned(sortedArray.get(l+1).getIsAssigned());

          sortedArray.get(l + 1).setAllPossibilities(allPossibilities);
          sortedArray.get(l + 1).setX(xAchse);
          sortedArray.get(l + 1).setY(yAchse);
          sortedArray.get(l + 1).setType(type);
          sortedArray.get(l + 1).setIsAssigned(isAssigned);
        }
      }
    }
    // For each allPos entry, looks for a sortedArray entry with the same flag count, x, y and
    // type, and writes to standard error if none is found.
    for (int l = 0; l < allPos.size() ; l++) {
      Boolean found = false;
      for (Possibilies possibilies : sortedArray) {
        if(possibilies.isAssigned.size()==allPos.get(l).getIsAssigned().size()&&
                possibilies.getX() ==allPos.get(l).getX() &&
                possibilies.getY()==allPos.get(l).getY() &&
                possibilies.getType()==allPos.get(l).getType()){
          found = true;
        }
      }
      if(!found){
        System.err.println("Falsch kopiert");
      }
    }
    // From here the search is the one in calculate2, plus console output.
    this.currentLevel = 0;
    while (!this.test(this.hor.size(), this.ver.size())){
      //Zählen wie oft der Algortihmus auf Ebene 0 ist
      if(this.currentLevel ==0){
        counterOfZero++;
        System.out.println("Unterste Ebene Wiederholdung: " + counterOfZero );
      }

      // The checks at counterOfZero 4 and 3 only read and print; they change no field or list.
      if(counterOfZero==4) {
        if(this.currentLevel==4){
          System.out.println(sortedArray.get(0).getAllPossibilities().get(2));
        }
      }

      if(counterOfZero==3) {


        sad= sortedArray.get(1).getIsAssigned().get(0);
        if(sad){
          if(this.currentLevel ==1){
            System.out.println("Stelle zwei wird besetzt");
          }
        }
      }
      //Abbruchbedingung
      if(this.currentLevel ==-1) {
        // Reached after level 0 ran out of candidates. The grid was cleared on that step, so it is
        // printed empty.
        System.err.println("####################################Error####################");
        break;
      }

      Possibilies newone = sortedArray.get(this.currentLevel);
      j = 0;
      while(j<newone.getIsAssigned().size()){

        if(!newone.getIsAssigned().get(j)){
          break;
        }
        j++;
      }
      //Abbruch wenn über die Grenze geschossen wird
      if(j>=newone.getIsAssigned().size()){
        j =-1;
      }

      //Freie Möglichkeit gefunden
      if(j>-1){

        //Feld besetzen
        ArrayList<Type> setField = newone.getAllPossibilities().get(j);
        newone.getIsAssigned().set(j,true);
        for (int k = 0; k < setField.size(); k++) {

          if (newone.getType() == RowType.HOR) {
            this.playingField.get(newone.getY() + k).set(newone.getX(), setField.get(k));
          } else {
            this.playingField.get(newone.getY()).set(newone.getX() + k, setField.get(k));
          }
        }

        ArrayList<Integer> testHor =new ArrayList<>();
        ArrayList<Integer> testVer =new ArrayList<>();

        for (int k = 0; k <= this.currentLevel; k++) {
          if(sortedArray.get(k).getType()==RowType.HOR){
            testHor.add(sortedArray.get(k).x);
          }else{
            testVer.add(sortedArray.get(k).y);
          }
        }

        if(this.test(testHor,testVer)){
          this.currentLevel++;
        }else{
          int u = 0;
          int v = 0;

          // Spielfeld leeren und die Belegungen der unteren Ebenen neu eintragen
          clean();
          for (u = 0; u< this.currentLevel; u++){
            if(sortedArray.get(u).isAssigned.isEmpty()){
              continue;
            }
            for (v = 0; v <sortedArray.get(u).isAssigned.size() ; v++) {
              if(!sortedArray.get(u).isAssigned.get(v) || v ==sortedArray.get(u).isAssigned.size()-1) {
                break;
              }
            }
            ArrayList<Type> setNothing = null;
            if(v==sortedArray.get(u).isAssigned.size()-1) {
              if(sortedArray.get(u).isAssigned.get(v)){
                setNothing = sortedArray.get(u).getAllPossibilities().get(v);
              }else{
                setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
              }

            } else {
              setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
            }
            for (int k = 0; k < setNothing.size(); k++) {
              if (sortedArray.get(u).getType() == RowType.HOR) {
                this.playingField.get(sortedArray.get(u).getY() + k).set(sortedArray.get(u).getX(), setNothing.get(k));
              } else {
                this.playingField.get(sortedArray.get(u).getY()).set(sortedArray.get(u).getX() + k, setNothing.get(k));
              }

            }
          }
        }

      }else{

        // Keine freie Möglichkeit mehr: zurücksetzen und eine Ebene zurückgehen
        int u = j+1;

        // Same object as sortedArray.get(currentLevel), as in calculate2.
        while(u<allPos.get(this.currentLevel).getIsAssigned().size()){
          allPos.get(this.currentLevel).getIsAssigned().set(u,false);
          u++;
        }
        this.currentLevel = this.currentLevel-1;
        u = 0;
        int v = 0;

        clean();
        for (u = 0; u< this.currentLevel; u++){
          if(sortedArray.get(u).isAssigned.isEmpty()){
            continue;
          }

          for (v = 0; v <sortedArray.get(u).isAssigned.size() ; v++) {
            if(!sortedArray.get(u).isAssigned.get(v) || v ==sortedArray.get(u).isAssigned.size()-1) {
              break;
            }
          }
          ArrayList<Type> setNothing = null;
          if(v==sortedArray.get(u).isAssigned.size()-1) {
            if(sortedArray.get(u).isAssigned.get(v)){
              setNothing = sortedArray.get(u).getAllPossibilities().get(v);
            }else{
              setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
            }
          } else {
            setNothing = sortedArray.get(u).getAllPossibilities().get(v-1);
          }
          for (int k = 0; k < setNothing.size(); k++) {
            if (sortedArray.get(u).getType() == RowType.HOR) {
              this.playingField.get(sortedArray.get(u).getY() + k).set(sortedArray.get(u).getX(), setNothing.get(k));
            } else {
              this.playingField.get(sortedArray.get(u).getY()).set(sortedArray.get(u).getX() + k, setNothing.get(k));
            }

          }
        }

      }

    }
      System.out.println("########################################################");
    for (j = 0; j < this.playingField.size() ; j++) {
      System.out.println(playingField.get(j));
    }

    // Set on both outcomes, as in calculate2; getStatus then reports 110.
    this.finished = true;
    endTime = System.currentTimeMillis();
  }
}
