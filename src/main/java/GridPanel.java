import java.awt.GridLayout;

class GridPanel extends ItemDialog {

    GridPanel(App cfg, StringList cards) {
        super(cfg);

        int i;

        setLayout(new GridLayout(cards.size() + 1, columns));
        for (i = 1; i <= cards.size(); i++) {
            addSmallLabel(cards.getText(i));
        }

        addButton(new DialogButton(owner));
        setLocation(owner.getOrigin());
    }

}
