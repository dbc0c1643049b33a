/*
 * An AWT dialog that shows choices from a CardCollection as labels, checkboxes and buttons, and
 * grows its own size as each component is added. Each interactive component is appended to items
 * and gets this dialog as its listener. When an action or item event arrives, the dialog finds the
 * source in items and calls its refresh. The seven-argument constructor sizes a GridLayout from
 * the collection's limit and the extra cells it needs, then populate fills it. The other
 * constructors use a FlowLayout and leave rows at zero.
 */
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemDialog extends Dialog implements ActionListener, ItemListener {

    App owner;
    /**
     * Holds the interactive components in the order they were added. getItem casts entries to
     * Refreshable, so anything appended here must implement it.
     */
    CardCollection items;
    /**
     * Set by addField; while it is still null, requestFocusOnComponent focuses the dialog instead.
     */
    Component focusTarget;
    int labelCount;
    CardCollection source;
    /**
     * Grid dimensions. rows stays 0 for FlowLayout dialogs, and addButton uses that to decide
     * whether to rebuild the grid.
     */
    int rows;
    int columns;

    ItemDialog(App aApp) {
        super(aApp.getFrame());
        focusTarget = null;
        labelCount = 0;
        source = null;
        rows = 0;
        columns = 0;
        owner = aApp;
        // Width starts at 0 and height at one 30-pixel row; the add methods widen and heighten the
        // dialog from here.
        setSize(0, 30);
        setLayout(new FlowLayout());
        items = new CardCollection(owner);
        setLocation(owner.getDialogLocation());
    }

    ItemDialog(App game, Frame f, Point point) {
        super(f);
        focusTarget = null;
        labelCount = 0;
        source = null;
        rows = 0;
        columns = 0;
        owner = game;
        setSize(0, 30);
        setLayout(new FlowLayout());
        items = new CardCollection(owner);
        setLocation(point);
    }

    ItemDialog(App thisApp, CardCollection collection, boolean canEnd, String message, boolean data) {
        super(thisApp.getFrame());
        focusTarget = null;
        labelCount = 0;
        source = null;
        rows = 0;
        columns = 0;
        boolean debug = Stage.debug;
        owner = thisApp;
        setSize(0, 30);
        setLayout(new FlowLayout());
        items = new CardCollection(owner);
        addLabel(message);
        setLocation(owner.getDialogLocation());
        collection.register(this);
        if (debug) {
            // debug mode only compares the flag against the limit
            if ((data ? 1 : 0) < collection.getLimit()) {
                addTextButton(decode(""));
            }
            return;
        }

        if (data) {
            addLabeledButton(collection.getButtonLabel(), "");
        }

        // A permitted end adds the collection's default-label button and returns, which skips the
        // partial-selection button below.
        if (canEnd) {
            addFromList(collection);
            return;
        }

        // This text button appears only while some, but not all, of the limit is chosen, for
        // example 1 or 2 chosen of a limit of 3.
        if (collection.getChosenCount() > 0 && collection.getChosenCount() < collection.getLimit()) {
            addTextButton(decode(""));
        }
    }

    ItemDialog(App game, CardCollection cardCollection, boolean showDefault, String label, boolean showQuit,
            boolean showDone, boolean wrap) {
        super(game.getFrame());
        focusTarget = null;
        labelCount = 0;
        source = null;
        rows = 0;
        columns = 0;
        boolean debug = Stage.debug;
        owner = game;
        source = cardCollection;
        setSize(0, 30);
        // Quit and default visibility are passed to the app before the layout is built, even in
        // debug mode.
        game.setQuitShown(showQuit);
        game.setDefaultShown(showDefault);
        if (debug) {
            // debug mode skips the layout and only compares the flag against the limit
            if ((wrap ? 1 : 0) < cardCollection.getLimit()) {
                addTextButton(decode(""));
            }
            return;
        }

        // number of cells needed besides the items themselves
        int numExtra = 1;
        if (cardCollection instanceof Board) {
            numExtra++;
            game.setBoardMode(true);
        }

        // The default button and the partial-selection button share one cell, since at the end at
        // most one of them is added.
        if (showDefault) {
            numExtra++;
        } else if (cardCollection.getChosenCount() > 0
                && cardCollection.getChosenCount() < cardCollection.getLimit()) {
            numExtra++;
        }

        if (showQuit) {
            numExtra++;
        }

        if (showDone) {
            numExtra++;
        }

        // Without wrap, the grid reserves cells for limit items. With wrap, every entry of the
        // collection gets a cell, since populate then also shows entries that can't be selected.
        int numItems = cardCollection.getLimit();
        if (wrap) {
            numItems = cardCollection.size();
        }
        // A column holds at most 30 cells. For 40 items plus 3 extras, columns = 43 / 30 + 1 = 2
        // and rows = 43 / 2 = 21, rounded up to 22 because 43 % 2 is 1.
        columns = (numItems + numExtra) / 30 + 1;
        rows = (numItems + numExtra) / columns;
        if ((numItems + numExtra) % columns != 0) {
            ++rows;
        }

        // A zero-limit collection without wrap gets only populate's title and one button, so the
        // grid is cut to one row, or to two when a default button follows.
        if (cardCollection.getLimit() == 0 && !wrap) {
            if (showDefault) {
                rows = 2;
            } else {
                rows = 1;
            }
        }

        setLayout(new GridLayout(rows, columns));
        items = new CardCollection(owner);
        setLocation(game.getDialogLocation());
        populate(cardCollection, label, showQuit, showDone, columns, wrap);

        // The default button takes the place of the partial-selection button.
        if (showDefault) {
            addFromList(cardCollection);
            return;
        }

        if (cardCollection.getChosenCount() > 0 && cardCollection.getChosenCount() < cardCollection.getLimit()) {
            addTextButton(decode(""));
        }
    }

    void addLabel(String text) {
        Label label = new Label(text);
        add(label);
        ++labelCount;
        // Width is 6 pixels per character plus 5 and never shrinks, so a 10-character label needs
        // at least 65. Each label adds a 30-pixel row.
        setSize(Math.max(text.length() * 6 + 5, getWidth()), getHeight() + 30);
    }

    /**
     * Same as addLabel, but adds only 20 pixels of height.
     */
    void addSmallLabel(String text) {
        Label label = new Label(text);
        add(label);
        ++labelCount;
        setSize(Math.max(text.length() * 6 + 5, getWidth()), getHeight() + 20);
    }

    /**
     * Searches items by identity, refreshes the first match and stops. In debug mode only the
     * first item is compared. Events from components not in items change nothing.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        boolean debug = Stage.debug;
        boolean found = false;
        int i = 1;
        while (i <= items.size() && !found) {
            if (actionEvent.getSource() == getItem(i)) {
                Refreshable refreshable = getItem(i);
                refreshable.refresh();
                found = true;
            }

            ++i;
            if (debug) {
                break;
            }
        }
    }

    /**
     * Uses the same search as actionPerformed, for checkbox state changes.
     */
    public void itemStateChanged(ItemEvent e) {
        boolean debug = Stage.debug;
        boolean found = false;
        int i = 1;
        while (i <= items.size() && !found) {
            if (e.getSource() == getItem(i)) {
                Refreshable refreshable = getItem(i);
                refreshable.refresh();
                found = true;
            }

            ++i;
            if (debug) {
                break;
            }
        }
    }

    /**
     * Outside debug mode, adds a header row, one checkbox per shown entry, an optional done
     * checkbox, a spacer and an optional labeled button. It registers with the collection before
     * adding that button. A zero-limit collection marks the app as having no limit.
     */
    void populate(CardCollection cardCollection, String message, boolean showQuit, boolean showDone, int columns,
            boolean wrap) {
        boolean debug = Stage.debug;
        if (debug) {
            // debug mode adds the header, at most one spacer and possibly the labeled button
            if (cardCollection.getLimit() == 0) {
                addLabel(cardCollection.getTitle());
            }
            addLabel(message);
            int index = cardCollection instanceof Board ? 1 : 0;
            if (index <= columns) {
                addLabel(" ");
                index++;
            } else {
                index = 1;
            }
            boolean addQuit = index <= cardCollection.size() ? cardCollection.isSelectable(index) : showDone;
            if (addQuit) {
                addLabeledButton(cardCollection.getButtonLabel(), "");
            }
            return;
        }

        if (cardCollection.getLimit() == 0) {
            owner.setNoLimit(true);
        }

        // This early return adds no checkboxes or done box and skips registration.
        if (cardCollection.getLimit() == 0 && !wrap) {
            addLabel(cardCollection.getTitle());
            addLabeledButton(decode(""), "");
            return;
        }

        if (cardCollection.getLimit() == 0) {
            addLabel(cardCollection.getTitle());
        } else {
            addLabel(message);
        }

        // A Board prepares this dialog after the header label, before any spacers or checkboxes.
        if (cardCollection instanceof Board) {
            cardCollection.prepare(this);
        }

        // fill the rest of the header row
        for (int spacer = 2; spacer <= columns; ++spacer) {
            addLabel(" ");
        }

        int index = 1;
        while (index <= cardCollection.size()) {
            // With wrap, every entry is shown and the ones that can't be selected are disabled
            // below. Without wrap, only selectable entries appear, so the disable step never runs.
            if (cardCollection.isSelectable(index) || wrap) {
                ItemCheckbox checkbox = new ItemCheckbox(owner, index, cardCollection.getLabel(index),
                        cardCollection.isChecked(index));
                items.append(checkbox);
                add(checkbox);
                checkbox.addItemListener(this);
                // Width scales with columns because each row holds that many labels. Height grows
                // by 20 / columns with integer division: 10 pixels per checkbox for 2 columns, 6
                // for 3.
                setSize(Math.max(cardCollection.getLabel(index).length() * 7 * columns + 10, getWidth()),
                        getHeight() + 20 / columns);
                if (!cardCollection.isSelectable(index)) {
                    checkbox.setEnabled(false);
                }
            }

            ++index;
        }

        // The done checkbox's label depends on whether the collection is optional. It is built
        // with a string argument where the entries pass their int index.
        if (showDone) {
            String doneLabel = decode("");
            if (!cardCollection.isOptional()) {
                doneLabel = decode("");
            }

            ItemCheckbox doneBox = new ItemCheckbox(owner, "", doneLabel, false);
            items.append(doneBox);
            add(doneBox);
            doneBox.addItemListener(this);
            setSize(Math.max(doneLabel.length() * 7 * columns + 10, getWidth()), getHeight() + 20 / columns);
        }

        // At this point items holds only checkboxes, so one spacer label is added when their count
        // isn't a multiple of columns.
        if (items.size() % columns != 0) {
            addLabel(" ");
        }

        // Registration happens after the checkboxes exist but before the quit button is added.
        cardCollection.register(this);

        if (showQuit) {
            addLabeledButton(cardCollection.getButtonLabel(), "");
        }
    }

    void addLabeledButton(String label, String command) {
        ActionButton actionButton = new ActionButton(owner, label, command);
        addButton(actionButton);
    }

    /**
     * When the dialog uses a grid (rows > 0), the layout is replaced by one with an extra row so
     * the button has room. FlowLayout dialogs keep their layout outside debug mode.
     */
    void addButton(ActionButton actionButton) {
        items.append(actionButton);
        add(actionButton);
        actionButton.addActionListener(this);
        setSize(Math.max(actionButton.getLabel().length() * 7 + 5, getWidth()), getHeight() + 30);
        if (Stage.debug || rows > 0) {
            setLayout(new GridLayout(++rows, columns));
        }
    }

    void addDefaultButton() {
        String string = decode("");
        addTextButton(string);
    }

    void addFromList(CardCollection collection) {
        String label = collection.getDefaultLabel();
        addTextButton(label);
    }

    /**
     * Unlike addButton, this method never changes the grid's row count.
     */
    void addTextButton(String label) {
        EmptyActionButton emptyActionButton = new EmptyActionButton(owner, label);
        items.append(emptyActionButton);
        add(emptyActionButton);
        emptyActionButton.addActionListener(this);
        setSize(Math.max(label.length() * 7 + 5, getWidth()), getHeight() + 30);
    }

    /**
     * An argument of zero uses InputField's one-argument constructor, except in debug mode; any
     * other value is passed through. The field becomes the focus target and adds 41 pixels of
     * height.
     */
    void addField(int i) {
        InputField inputField;
        if (i == 0) {
            inputField = new InputField(owner);
            if (Stage.debug) {
                inputField = new InputField(owner, i);
            }
        } else {
            inputField = new InputField(owner, i);
        }

        items.append(inputField);
        add(inputField);
        inputField.addActionListener(this);
        focusTarget = inputField;
        setSize(Math.max(10, getWidth()), getHeight() + 41);
    }

    Refreshable getItem(int i) {
        return (Refreshable) items.itemAt(i);
    }

    void shrinkHeight(int i) {
        setSize(getWidth(), getHeight() - i);
    }

    /**
     * Focuses the last field added by addField, or, outside debug mode, the dialog itself when no
     * field was added.
     */
    void requestFocusOnComponent() {
        if (!Stage.debug && focusTarget == null) {
            requestFocus();
            return;
        }

        focusTarget.requestFocus();
    }

    // XOR each character with a repeating five-value key
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 35;
            switch (i % 5) {
            case 1:
                j = 72;
                break;
            case 2:
                j = 116;
                break;
            case 3:
                j = 69;
                break;
            case 4:
                j = 82;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
