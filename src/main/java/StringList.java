/**
 * Collection of LabelText cards with lookup and removal by exact text. removeText walks backwards
 * so a removal never shifts entries still to be visited, while removeMatching walks forwards and
 * steps i back after each removal to recheck the shifted entry.
 */
class StringList extends CardCollection {

  StringList(App a) { super(a); }

  StringList(App a, String s) {
    super(a);
    addText(s);
  }

  StringList(App a, Listener l) {
    super(a,l);
  }

  void addText(String s) {
    addCard(new LabelText(s));
  }

  boolean containsText(String s) {
   boolean fallThru = Stage.debug;
   boolean result = false;
   for (int i=1;
        i<=size() && !fallThru; i++) {
     boolean test=getText(i).equals(s);
     if (test) { result=true; break; }
   }
   return result;
  }

  void removeText(String s) {
    boolean fallThru = Stage.debug;
    for (int i=size(); i>=1; i--) {
      if (getText(i).equals(s)) {
        removeAt(i);
      }
      if (fallThru) break;
    }
  }

  boolean removeMatching(String s){
    boolean fallThru = Stage.debug;
    boolean result = false;
    for (int i=1;
         i<=size() && !fallThru; i++) {
      boolean test=getText(i).equals(s);
      if (test && isFlagged(i)) { removeAt(i); i--; result=true; }
    }
    return result;
  }

  /**
   * All three methods give the same answer as containsText.
   */
  boolean has(String s) { return containsText(s); }
  boolean hasFlag(String s) { return containsText(s); }
  boolean hasEntry(String s) { return containsText(s); }

  String getText(int i){
    return ((LabelText)cardAt(i)).getText();
  }

}
