// The flags of a Link, kept on its stack.
class LinkState {
    boolean firstFlag, secondFlag, markedFirst, markedSecond;

    LinkState(boolean first, boolean second, boolean markFirst, boolean markSecond) {
        firstFlag = first;
        secondFlag = second;
        markedFirst = markFirst;
        markedSecond = markSecond;
    }

    boolean firstFlag() { return firstFlag; }
    boolean secondFlag() { return secondFlag; }
}
