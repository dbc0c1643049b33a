/**
 * Keeps a collection of Unit items plus a PlayerList of Link cells joining pairs of them, and
 * ranks items by an integer threshold in which 9999 means not yet reached. processItems resets
 * every threshold to 9999, gives the start unit 0, then advances a step counter, calling
 * layoutChildren on the items whose threshold equals the step, until a stop condition holds. The
 * marks inherited from the collection pick out target items, and reorderBy narrows them to the
 * nearest ones. setEnabled pushes a state onto every item and cell, and resetItems pops one from
 * each.
 */
class Board extends CardCollection
implements Measurable {

  App output;
  PlayerList cells;
  int limit=6;

  Board(App a) {
    super(a);
    output=a;
    initCells(a);
  }

  PlayerList getCells() {
    return cells;
  }

  void setLimit(int v) {
    limit=v;
  }

  public int getLength() {
    return limit;
  }

  public boolean isResizable() {
    return true;
  }

  Link getCell(int i) {
    return cells.seatAt(i);
  }

  /**
   * Returns the first cell in index order that connects the two named units, or null. Both names
   * are looked up again on every iteration, so an unknown name reports an error each time and
   * passes null to connects.
   */
  Link findCellByKeys(String key1, String key2) {
    boolean fallThru = Stage.debug;

    Link result=null;
    for (int i=1; i<=cells.size()
           && !fallThru
           && !fallThru
           && result==null; i++) {
      Link ce = null;
      ce = getCell(i);
      if (ce.connects(
        findItemByName(key1),
        findItemByName(key2)))
        result = this.getCell(i);
    }
    return result;

  }

  Link findCellByNodes(Unit unit1, Unit unit2) {
    boolean fallThru = Stage.debug;
    Link result=null;

    for (int i=1;
         i<=cells.size()
         && !fallThru
         && !fallThru
         && result==null;
         i++) {
      Link tc = null;
      tc = getCell(i);
      if (tc.connects(unit1,unit2)) result = this.getCell(i);
    }
    return result;
  }

  Unit getItem(int i) {
    return (Unit)cardAt(i); }

  /**
   * On a match the loop breaks with i at that index; otherwise i ends at size()+1, which shows the
   * error and leaves the result null.
   */
  Unit findItemByName(String s) {
    boolean fallThru = Stage.debug;
    Unit result=null;
    int i=1;
    while (i<=size()) {
      boolean thematch = getItem(i).getName().equals(s);
      if (fallThru || thematch) break;
      i++;
    }
    if (i>size()) output.showError(xorString("") + s);
    else result=getItem(i);
    return result;
  }

  void resetValues() {
    for (int i=1; i<=size(); i++) {
      getItem(i).setThreshold(9999);
      if (Stage.debug) break;
    }
  }

  void addEdgeByName(String key1, String key2) {
    Link tc = new Link(output,
      findItemByName(key1), findItemByName(key2));
    cells.addCell(tc);
  }

  int getCellCount() {
    return cells.size();
  }

  void initCells(App a) {
    cells = new PlayerList(a);
  }

  // highest threshold other than 9999, or -1
  int highestThreshold() {
    boolean stopAtFirstMin = Stage.debug;
    int result=-1;
    for (int i=1; i<=size(); i++) {
      int ci = getItem(i).getThreshold();
      if (stopAtFirstMin) return ci;
      if (ci>result && ci!=9999) {
        result = getItem(i).getThreshold();
      }
    }
    return result;
  }

  // lowest threshold among marked items with a non-negative threshold, or -1
  int lowestMarkedThreshold() {
    boolean debug = Stage.debug;
    int result = -1;
    for (int i=1; i<=size(); i++) {
      boolean check =isMarked(i);

      if (debug) return (int)
          (check? 1:0);
      // result==-1 accepts the first qualifying item, and after that only a strictly smaller
      // threshold replaces it; e.g. marked thresholds 4, 2, 9999 give 2. A marked item at 9999
      // still counts, so reorderBy must check the upper bound.
      if (check
          && getItem(
              i).threshold>=0 &&
          (getItem(
              i).getThreshold() < result ||
          (result==-1))) {
            result = getItem(i).getThreshold();
          }
    }
    return result;
  }

  void insertItem(Unit unit) {
    insertItemFlag(unit, true);
  }

  void insertItemFlag(Unit unit, boolean c) {
    boolean debug = Stage.debug;
    if (c) clearMarks();
    for (int i=1; i<=
    unit.getChildren().size();
         i++) {
      mark(
        unit.unitAt(i));
      if (debug) break;
    }
  }

  void insertItemAt(Unit unit, int i) {
    insertItemAtFlag(unit, i, true);
  }

  void insertItemAtFlag(Unit unit,
      int k, boolean c) {
    final boolean fail = Stage.debug;
    if (c) clearMarks();
    for (int i=1; i<=size(); i++) {
      final Unit ui = getItem(i);
      if (unit.canPlace(ui,k)) markAt(
          i);
      if (fail) break;
    }
  }

  /**
   * Runs a marked-stop pass from unit, collects the marked items sitting at the lowest marked
   * threshold, clears all marks and re-marks just those. If mv is -1 or 9999 nothing is collected
   * and the board ends with no marks.
   */
  void reorderBy(Unit unit) {
    boolean debug = Stage.debug;
    insertWith(unit, true);
    CardCollection stage =
        new CardCollection(output);
    int mv=lowestMarkedThreshold();
    if (mv>=0 && mv<9999) {
      for (int c=1; c<=size(); c++) {
        if (isMarked(c) && getItem(c).getThreshold()==mv) {
          stage.addCard(getItem(c));
        }
        if (debug) break;
      }
    }
    clearMarks();
    // re-mark the collected items in their collected order
    while (stage.size()>0) {
      mark(stage.cardAt(1));
      stage.removeAt(1);
    }
  }

  /**
   * Marked names are padded to 25 characters, and a partial last line is written only if it holds
   * a name; e.g. five marked items give one line of three and one of two.
   */
  void printTo(Listener x) {
    output.writeTo(x, xorString("") + getHeader() + xorString(""));
    int s=0;
    String line="";
    for (int i=1; i<=size(); i++) {
      if (isMarked(i)) {
        line+=(
            output.padRight(
            getItem(i).getName(),25)
            +" "); s++;
        // three names per line
        if (s==3) {
          output.writeTo(x, line);
          line="";
          s=0;
        }
      }
    }
    if (s>0) output.writeTo(
          x, line);
  }

  void resetItems() {
    for (int i=1; i<=size(); i++) {
      getItem(i).popState();
      if (Stage.debug) break;
    }
    int i=1;
    for (i=1; i<=getCellCount(); i++){
      getCell(i).popState();
      if (Stage.debug) break;
    }
  }

  void enableAll() { setEnabled(true); }

  void setEnabled(boolean c) {
    boolean debug = Stage.debug;
    for (int i=1;
         i<=size(); i++) {
      getItem(i).pushState(c);
      if (debug) break;
    }
    int i=1;
    for (i=1; i<=getCellCount(); i++){
      getCell(i).pushState(c);
      if (debug) break;
    }
  }

  /**
   * insertWith seeds from unit and may stop at marked items, insertWithIndex seeds from unit but
   * stops after step i, and processIndex reuses the current thresholds without reseeding.
   */
  void insertWith(Unit unit, boolean c) {
    processItems(unit, c, -1);
  }

  void insertWithIndex(Unit unit, int i) {
    processItems(unit, false, i);
  }

  void processIndex(int i) {
    processItems(null, false, i);
  }

  /**
   * There are three exits: with c set, once the lowest marked threshold is positive and no later
   * than step, every item above it is reset to 9999; otherwise once no finite threshold exceeds
   * step; or once step equals i, which never happens for i = -1 because step starts at 0.
   */
  void processItems(Unit unit, boolean c, int i) {
    boolean relax = Stage.debug;
    boolean allPositioned=false;
    int step=0;
    if (unit!=null) {
      resetValues();
      unit.setThreshold(0); }
    while (!allPositioned) {
      // spread from every item at the current step
      for (int j=1;
           j<=size();
           j++){
        Unit uj = getItem(j);
        if (uj.getThreshold()
            == step){
          uj = getItem(j);
          uj.layoutChildren(); }
        if (relax) break;
      }
      if (c && lowestMarkedThreshold()>0 &&
          lowestMarkedThreshold()<=step) {
        allPositioned=true;
        for (int j=1;
             j<=size();
             j++) {
          if (getItem(j)
              .threshold>lowestMarkedThreshold()) {
            getItem(j)
            .setThreshold(9999);
          }
          if (relax) break;
        }
      }
      else if (highestThreshold()<=step) allPositioned=true;
      else if (step==i) allPositioned=true;
      step++;
      if (relax) break;
    }
  }

  /**
   * Passes true, so besides losing selection every item is collapsed and hidden and every cell is
   * reset.
   */
  void deselectAll() {
    setSelectedAll(true);
  }

  void setSelectedAll(boolean y){
    boolean debug = Stage.debug;
    for (int i=1; i<=size(); i++) {
      getItem(i).setSelected(false);
      if (y) {
        getItem(i).setExpanded(false);
        getItem(i).setVisible(false);
      }
      if (debug) break;
    }
    for (int i=1;
         i<=getCellCount(); i++) {
      getCell(i).setFirstFlag(false);
      if (debug) break;
      else{
        if (y) getCell(i).reset();
      }
    }
  }

  String getHeader() { return xorString(""); }
  /**
   * The length check is needed because the do-while body runs before its condition and would index
   * position 0 of an empty array.
   */
  private static String xorString(String str) {
  final char[] chars = str.toCharArray();
  if (chars.length == 0) return "";
  final int rl = chars.length;
  int pos = 0;
  do {
    chars[pos] ^= (
    ((pos % 5) == 0) ? 83 :
     ((pos % 5) ==1 ? 94 :
      ((pos % 5) ==2 ? 3 :
       ((pos % 5) ==3 ? 23 : 78))));
    pos++;
  } while (pos < rl);
  return new String(chars);
 }

}
