// An option of a menu.
class MenuOption extends LabelText {
    MenuOption(String s) {
        super(s);
    }
}
