import java.awt.Checkbox;

// A checkbox of a chooser: it checks item index of the list being chosen,
// or, with a command instead of an index, gives that command as the answer.
class ItemCheckbox extends Checkbox implements Refreshable {
    App app;
    int index;
    String command;

    ItemCheckbox(App a, int i, String label, boolean checked) {
        super(label, checked);
        app = a;
        index = i;
    }

    ItemCheckbox(App a, String c, String label, boolean checked) {
        super(label, checked);
        app = a;
        command = c;
    }

    public void refresh() {
        if (command != null) app.handleCommand(command);
        else app.check(index, getState());
    }
}
