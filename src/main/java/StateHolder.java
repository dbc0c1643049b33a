/*
 * Keeps a stack of ToggleState objects for an owner, with the top at index 0 of a Vector. Every
 * active and locked query or setter acts on that top state. pushState inserts a fresh cleared
 * state at index 0, and popState removes it but will not drop the last one. As a result, these
 * methods never leave the stack empty for topState.
 */
import java.util.Vector;

class StateHolder {
  Object owner;
  Vector states;

  StateHolder(Object o) {
    owner = o;
    states = new Vector();
    states.addElement(new ToggleState());
  }

  Object getOwner() {return owner;}

  void activateTop() {
    topState().setActive();
  }

  void deactivateTop() {
    topState().clearActive();
  }

  boolean isTopActive() {
    return topState().isActive();
  }

  boolean isTopLocked() {
    return topState().isLocked();
  }

  void lockTop() {
    topState().setLocked();
  }

  void unlockTop() {
    topState().clearLocked();
  }

  ToggleState topState() {
    return (ToggleState) states.elementAt(0);
  }

  // Stacks a fresh state on top of the object's states
  void pushState() {
    // Because index 0 is the top, older states shift down one place and become the top again once
    // this one is popped.
    states.insertElementAt(new ToggleState(), 0);
  }

  void popState() {
    // With one state left, it prints a message and returns without removing anything.
    if(states.size() == 1) {
      System.out.println(decodeText(""));
      return;
    }
    states.removeElementAt(0);
  }

  // XOR-decodes an obfuscated string
  private static String decodeText(String text) {
    char[] result = text.toCharArray();
    int size = result.length;
    for (int i = 0; i < size; i++) {
      char factor;
      switch (i % 5) {
        case 0: factor = 0x1D; break;
        case 1: factor = 0x21; break;
        case 2: factor = 0x02; break;
        case 3: factor = 0x73; break;
        default: factor = 0x2B; break;
      }
      result[i] ^= factor;
    }
    return new String(result);
  }
}
