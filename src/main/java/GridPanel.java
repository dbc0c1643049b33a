/*
 * Builds a grid dialog with one small label per line and an extra last row for a DialogButton.
 */
import java.awt.GridLayout;

class GridPanel extends ItemDialog {

    GridPanel(App cfg, StringList lines) {
        super(cfg);

        int i;

        setLayout(new GridLayout(lines.size() + 1, columns));
        for (i = 1; i <= lines.size(); i++) {
            addSmallLabel(lines.getText(i));
        }

        addButton(new DialogButton(owner));
        setLocation(owner.getOrigin());
    }

}
