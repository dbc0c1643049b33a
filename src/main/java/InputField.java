import java.awt.TextField;

// A text field of a dialog; Enter gives its text as the answer.
class InputField extends TextField implements Refreshable, InputSource {
    App app;

    InputField(App a) {
        app = a;
    }

    InputField(App a, int columns) {
        super(columns);
        app = a;
    }

    public void refresh() {
        app.handleCommand(getText());
    }

    public void reset() {
        setText("");
    }

    public boolean isReady() {
        return !getText().equals("");
    }
}
