/*
 * Keeps items in a Vector addressed from 1, with two side lists, marked and chosen, that hold the
 * item objects themselves rather than positions. Subclasses that override isSelectable use the
 * marks to decide what may be chosen. choose stores the limit, title and optional flag and passes
 * the collection to the App, which reads them back through the getters. An answer arrives as a
 * string of numbers in setAnswer, which fills chosen in order; callers then read or take the
 * chosen items, and getAnswer turns them back into numbers.
 */
import java.util.Vector;

// A list whose first item has the number 1. Items can be marked, and a player
// can choose some of them in an ItemDialog: the answer lists the chosen numbers.
class CardCollection {
    App app;
    Listener listener;
    Vector<Object> cards = new Vector<Object>();
    Vector<Object> marked = new Vector<Object>();
    Vector<Object> chosen = new Vector<Object>();
    int limit = 0;
    boolean optional = true;
    String title = "";
    ItemDialog dialog = null;

    CardCollection(App a) {
        app = a;
    }

    CardCollection(App a, Listener l) {
        app = a;
        listener = l;
    }

    int size() {
        return cards.size();
    }

    Object cardAt(int i) {
        // Positions outside 1..size, including 0 and negatives, give null, which the mark and
        // choose methods then ignore.
        if (i < 1 || i > cards.size()) return null;
        return cards.elementAt(i - 1);
    }

    Object itemAt(int i) { return cardAt(i); }
    Object getItem(int i) { return cardAt(i); }
    Object get(int i) { return cardAt(i); }

    int indexOf(Object o) {
        // Vector's -1 for a missing item becomes 0, and with duplicates the first copy's number is
        // given.
        return cards.indexOf(o) + 1;
    }

    void addCard(Object o) {
        cards.addElement(o);
    }

    void append(Object o) { addCard(o); }
    void addItem(Object o) { addCard(o); }
    void push(Object o) { addCard(o); }

    void removeAt(int i) {
        Object o = cardAt(i);
        // An out-of-range i makes removeElementAt throw. Marks and choices follow the object, so
        // they stay while another copy of it remains.
        cards.removeElementAt(i - 1);
        if (!cards.contains(o)) {
            marked.removeElement(o);
            chosen.removeElement(o);
        }
    }

    void removeItem(int i) { removeAt(i); }
    void remove(int i) { removeAt(i); }

    void clear() {
        cards.removeAllElements();
        marked.removeAllElements();
        chosen.removeAllElements();
    }

    void resetCards() { clear(); }

    // writes every line of the list to the transcript
    void flushLines() {
        for (int i = 1; i <= size(); i++) {
            app.writeLine(getLabel(i));
        }
    }

    boolean isMarked(int i) {
        return marked.contains(cardAt(i));
    }

    boolean isFlagged(int i) { return isMarked(i); }

    void mark(Object o) {
        if (o != null && !marked.contains(o)) marked.addElement(o);
    }

    void markAt(int i) { mark(cardAt(i)); }
    void include(Object o) { mark(o); }

    void unmarkAt(int i) {
        marked.removeElement(cardAt(i));
    }

    void clearMarks() {
        marked.removeAllElements();
    }

    int markedCount() {
        return marked.size();
    }

    // the player who answers chooses up to n items; the chosen ones are taken in the order chosen
    void choose(int n, String t, Listener who, boolean opt) {
        limit = n;
        title = t;
        optional = opt;
        // State is set before app.choose so that the dialog reads the new limit, title and
        // optional flag.
        chosen.removeAllElements();
        app.choose(this, who);
    }

    void setChosen(int i, boolean on) {
        Object o = cardAt(i);
        if (o == null) return;
        // Adding needs isSelectable and skips items already chosen; the limit is not checked here.
        if (!on) chosen.removeElement(o);
        else if (!chosen.contains(o) && isSelectable(i)) chosen.addElement(o);
    }

    // applies an answer: the numbers of the chosen items
    void setAnswer(String a) {
        chosen.removeAllElements();
        String[] numbers = a.trim().split(" +");
        // Stops at max(limit, 1), so limit 0 still takes one. For example, "3 x 5 5 7" with limit
        // 3 chooses 3, 5 and 7: x fails to parse and the second 5 is not added again. An empty
        // answer chooses nothing.
        for (int k = 0; k < numbers.length && chosen.size() < Math.max(limit, 1); k++) {
            try {
                setChosen(Integer.parseInt(numbers[k]), true);
            } catch (NumberFormatException ex) {
            }
        }
    }

    String getAnswer() {
        String a = "";
        for (int k = 0; k < chosen.size(); k++) {
            // Numbers are recomputed from current positions, in choice order; items at 5 then 3
            // give "5 3".
            a = a + (k > 0 ? " " : "") + indexOf(chosen.elementAt(k));
        }
        return a;
    }

    int chosenCount() {
        return chosen.size();
    }

    Object takeChosen() {
        if (chosen.isEmpty()) return null;
        Object o = chosen.elementAt(0);
        chosen.removeElementAt(0);
        return o;
    }

    Object firstChosen() {
        return chosen.isEmpty() ? null : chosen.elementAt(0);
    }

    boolean isSelectable(int i) {
        return true;
    }

    String getLabel(int i) {
        Object o = cardAt(i);
        if (o instanceof Labeled) return ((Labeled) o).getLabel();
        return String.valueOf(o);
    }

    boolean isChecked(int i) {
        return chosen.contains(cardAt(i));
    }

    int getLimit() { return limit; }
    int getChosenCount() { return chosen.size(); }
    String getTitle() { return title; }
    String getButtonLabel() { return ""; }
    String getDefaultLabel() { return ""; }
    boolean isOptional() { return optional; }

    void register(ItemDialog d) {
        dialog = d;
    }

    // a chooser on the map also takes the number of a clicked space in a field
    void prepare(ItemDialog d) {
        register(d);
        d.addField(5);
        for (int i = 1; i <= size(); i++) {
            if (isSelectable(i)) {
                ((InputField) d.focusTarget).setText("" + i);
                break;
            }
        }
    }
}
