/*
 * Builds the board's popup menu: each addItem call appends one labelled entry that hands its
 * action command to the given listener when chosen.
 */
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

// A popup menu of the board.
class ItemPopupMenu extends PopupMenu {
    RoundGame game;

    ItemPopupMenu(RoundGame g) {
        game = g;
    }

    void addItem(ActionListener l, String label, String command) {
        MenuItem item = new MenuItem(label);
        item.setActionCommand(command);
        item.addActionListener(l);
        add(item);
    }
}
