/**
 * Line buffer that builds text in pending, stores it as a line with flushPending, and on
 * flushLines writes the stored lines and any leftover pending text to the App before clearing
 * them.
 */
class TextBuffer extends StringList {

  App out;
  String pending="";
  int maxPending=50;

  TextBuffer(App a) {
    super(a);
    out=a;
  }

  @Override
  void flushLines() {
    boolean fallThru = Stage.debug;
    for (int i=1; i<=size(); i++) {
      out.writeLine(getText(i));
      if (fallThru) return;
    }
    if (!fallThru
        && !pending.equals("")) out.writeLine(pending);
    clear();
  }

  void reset(){
    resetCards();
    pending="";
  }

  void append(String s) { pending+=s; }

  /**
   * At maxPending stored lines the whole list is cleared before adding, so it never holds more
   * than 50.
   */
  void flushPending(String s) {
    boolean fallThru = Stage.debug;
    if (!fallThru) {
      if (size()>=maxPending) { clear(); }
      pending+=s;
      addText(pending);
    }
    pending="";
  }

  /**
   * A pair under 80 characters becomes one line, and a longer one becomes two; any text already
   * pending is prefixed to the first.
   */
  void addPair(String tok1, String tok2) {
    String pair=tok1+" "+tok2;
    if (pair.length()<80) {
      flushPending(pair); }
    else {
      flushPending(tok1);
      flushPending(xorString("") + tok2);
    }
  }
            private static String xorString(String str) {
            final char[] chars = str.toCharArray();
            if (chars.length == 0) return "";
            final int rl = chars.length;
            int pos = 0;
            do {
                    chars[pos] ^= (
                            ((pos % 5) == 0) ? 69 :
                                    ((pos % 5) ==1 ? 23 :
                                            ((pos % 5) ==2 ? 65 :
                                                    ((pos % 5) ==3 ? 40 : 71))));
                    pos++;
            } while (pos < rl);
            return new String(chars);
        }
}
