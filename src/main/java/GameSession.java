/**
 * Wraps an ItemDialog panel built for the App, collects labels and buttons on it, then hands the
 * panel to the App and reads a reply for the stored Listener. Entries are added through the append
 * and display methods before readText, which binds the panel and then calls app.readFrom.
 * decodeString recovers constant text by XORing each character with a key chosen by its position
 * modulo five, so positions 0 and 5 share one key.
 */
class GameSession {

    App app;
    Listener who;
    ItemDialog panel;

    GameSession(App a, Listener l) {
        app = a;
        who = l;
        panel = new ItemDialog(app);
    }

    void appendEntry(String text, String event) {
        panel.addLabeledButton(text, event);
    }

    void appendText(String t) {
        panel.addLabel(t);
    }

    void refreshDisplay() {
        panel.addTextButton(decodeString(""));
    }

    void displayText(String c) {
        panel.addTextButton(c);
    }

    String readText() {
        String answer;

        app.bindPanel(panel);
        answer = app.readFrom(who);
        // An empty answer also marks the App busy; both paths clear the waiting state before
        // returning.
        if (answer.equals("")) {
            app.setBusy(true);
            app.setWaiting(false);
            return answer;
        }
        app.setWaiting(false);
        return answer;
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String s) {
        char[] t = s.toCharArray();
        if (t.length == 0) return "";
        int idx = 0;

        do {
            char ch = t[idx];
            switch (idx % 5) {
                case 0:
                    t[idx] = (char)
                            (ch ^ 0x68);
                    break; //0110 1000
                case 1:
                    t[idx] = (char)
                            (ch ^ 0x72);
                    break; //0111 0010
                case 2:
                    t[idx] = (char)
                            (ch ^ 0x3e);
                    break; //0011 1110
                case 3:
                    t[idx] = (char)
                            (ch ^ 0x53);
                    break; //0101 0011
                default:
                    t[idx] = (char)
                            (ch ^ 0x76);
                    break; //0111 0110
            } // switch idx mod 5
            idx++;
        } while (idx < t.length);
        return new String(t);
    }

} // class
