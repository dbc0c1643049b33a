/**
 * Cell built with blank default arguments and flagged as a shortcut.
 */
class ShortcutItem extends Cell {
  ShortcutItem(RoundGame rg, EntityLayout sg, String t, int r, int c) {
    super(rg, sg, t, "", ' ', false, false, false, ' ', "", r, c);
    isShortcut = true;
  }

}
