// A set of spaces a card works on.
interface Selection {
    boolean contains(Cell c);
}
