// The button that closes a list window.
class DialogButton extends ActionButton {

    DialogButton(App a) {
        super(a, "", "");
    }

    @Override
    public void refresh() {
        ((java.awt.Window) getParent()).dispose();
    }
}
