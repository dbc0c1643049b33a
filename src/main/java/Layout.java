import java.awt.BorderLayout;

// The arrangement of the game window: board in the center, transcript and input below.
class Layout extends BorderLayout {
    App app;
    String name;

    Layout(App a, String n) {
        app = a;
        name = n;
    }
}
