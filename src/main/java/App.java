import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

// The application framework of the game: its window, transcript, questions,
// the message queue that holds every answer, and network play.
class App {

    // the answer of a dialog that was closed or quit
    static final String CANCEL = "\u0018";
    // the answer "no" of a yes/no question; "yes" is the empty answer
    static final String NO = "\u0015";
    // the answer "yes" of a question whose empty answer is the default "no"
    static final String YES = "\u0006";
    // the first character of a chat line
    static final String CHAT = "\u0001";
    // "host" or "join" to play over the network, set by main
    static String mode = "";

    String gameName;
    String caption;
    boolean gameOver = false;
    boolean cancelled = false;
    String context = "";
    CardCollection teams;
    Component panel;
    Layout layout;
    MessageQueue queue = new MessageQueue();
    int replayed = 0;
    int playerCount;
    Random random = new Random();

    MainMenuFrame frame;
    TextArea transcript = new TextArea("", 12, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
    TextField inputField = new TextField();
    Label status = new Label("");
    ScrollPane view = new ScrollPane();

    ItemDialog bound;
    CardCollection choosing;
    Listener asked;
    String answer;
    boolean answered;
    boolean waiting;
    boolean quitShown, defaultShown, boardMode, noLimit;

    Client client;
    boolean connected, connecting;

    App(String name, String t, boolean withFrame, int minPlayers, int maxPlayers) {
        gameName = name;
        caption = t;
        playerCount = maxPlayers;
        teams = new CardCollection(this);
        transcript.setEditable(false);
        if (withFrame) {
            frame = new MainMenuFrame(this, t);
            frame.setMenuBar(frame.menuBar);
            frame.buildViewMenu();
            inputField.addActionListener(frame);
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    exit();
                }
            });
            Panel south = new Panel(new BorderLayout());
            south.add(transcript, BorderLayout.CENTER);
            south.add(inputField, BorderLayout.SOUTH);
            frame.add(status, BorderLayout.NORTH);
            frame.add(view, BorderLayout.CENTER);
            frame.add(south, BorderLayout.SOUTH);
            frame.setSize(1200, 900);
            frame.setVisible(true);
        }
        if (mode.equals("host")) {
            client = new Server(this);
            client.startClient();
            ((Server) client).startAll();
        } else if (mode.equals("join")) {
            client = new Client(this, false);
            client.startClient();
            if (client.getSocket() == null) client = null;
            else new InputReader(this, client).start();
        }
    }

    // ---- life cycle and the hooks of the game

    void createLayout() {
        layout = new Layout(this, caption);
    }

    void printHeader() {
        println(gameName);
    }

    void receive(GameEvent e) {
        show(e);
    }

    void repaintView() {
        if (panel != null) panel.repaint();
    }

    void prepare() {
        createLayout();
        printHeader();
    }

    // puts the board into the window
    void open() {
        if (frame == null || panel == null) return;
        frame.setLayout(layout);
        view.add(panel);
        frame.validate();
        if (panel != null) repaintView();
    }

    void finishSetup() {
        setStatus(gameName);
    }

    void endGame(Listener winner, String s) {
        gameOver = true;
        println(s);
        setStatus(s);
    }

    boolean isFinished() {
        return gameOver;
    }

    void exit() {
        gameOver = true;
        if (frame != null) frame.dispose();
        System.exit(0);
    }

    // a new game: the history is emptied
    void resetGame() {
        queue.clear();
        replayed = 0;
        gameOver = false;
        cancelled = false;
    }

    String getVersion(boolean full) {
        return full ? "roundgame 1.0" : "1.0";
    }

    // ---- output

    void print(String s) {
        transcript.append(s);
    }

    void println(String s) {
        transcript.append(s + "\n");
    }

    void writeLine(String s) { println(s); }
    void log(String s) { println(s); }
    void printLine(String s) { println(s); }
    void showMessage(String s) { println(s); }
    void addLog(String s) { println(s); }
    void report(String s) { println(s); }
    void send(String s) { println(s); }
    void announce(String s) { println(s); }
    void addMessage(String s) { println(s); }

    // the lines for one player are shown on the machine where he plays
    void printTo(Listener t, String s) {
        if (t == null || t.isArmed()) print(s);
    }

    void printlnTo(Listener t, String s) {
        printTo(t, s + "\n");
    }

    void writeTo(Listener t, String s) { printlnTo(t, s); }
    void announce(Listener t, String s) { printlnTo(t, s); }
    void sendMessage(Listener t, String s) { printlnTo(t, s); }

    void show(GameEvent e) {
        println(e.getText());
    }

    String pad(String s, int n) {
        while (s.length() < n) s = s + " ";
        return s;
    }

    String padRight(String s, int n) { return pad(s, n); }

    String plural(int n) {
        return n == 1 ? "" : "s";
    }

    String countText(int n) {
        return "" + n;
    }

    String ordinalText(int n) {
        return "" + n + ".";
    }

    void setStatus(String s) {
        status.setText(s);
    }

    void showStatus(String s) { setStatus(s); }
    void showNotice(String s) { setStatus(s); println(s); }

    void showError(String s) {
        println(s);
        setStatus(s);
    }

    void showError(Listener t, String s) { showError(s); }

    // opens a list window
    void showText(Listener t, StringList lines) {
        GridPanel g = new GridPanel(this, lines);
        g.setVisible(true);
    }

    // ---- the window

    Frame getFrame() {
        return frame;
    }

    TextField getInputField() {
        return inputField;
    }

    Point getDialogLocation() {
        if (frame == null) return new Point(100, 100);
        Point p = frame.getLocation();
        return new Point(p.x + 60, p.y + 60);
    }

    Point getOrigin() {
        if (frame == null) return new Point(0, 0);
        return frame.getLocation();
    }

    // 5 zoom in, 8 zoom out, 10 fit the board into the window, 15 help, 20 about
    void handleEvent(int code) {
        BoardPanel b = (BoardPanel) panel;
        if (code == 5 && b != null) b.setCellSize(b.getCellSize() == 5 ? 7 : 10);
        if (code == 8 && b != null) b.setCellSize(b.getCellSize() == 10 ? 7 : 5);
        if (code == 10 && b != null) {
            int w = view.getViewportSize().width;
            b.setCellSize(w >= 2600 ? 10 : (w >= 1820 ? 7 : 5));
        }
        if (code == 15) showText(null, new StringList(this, gameName));
        if (code == 20) {
            StringList about = new StringList(this, gameName);
            about.addText(getVersion(false));
            showText(null, about);
        }
        if (panel != null) repaintView();
    }

    // ---- questions

    boolean isCancelled() { return cancelled; }
    boolean wasCancelled() { return cancelled; }
    boolean isOver() { return cancelled; }
    boolean isAborted() { return cancelled; }
    boolean isStopped() { return cancelled; }
    boolean shouldRepeat() { return cancelled; }
    boolean isInteractive() { return cancelled; }

    // the question was given up, or is asked again
    void setBusy(boolean b) {
        cancelled = b;
    }

    void setWaiting(boolean b) {
        waiting = b;
    }

    void setQuitShown(boolean b) { quitShown = b; }
    void setDefaultShown(boolean b) { defaultShown = b; }
    void setBoardMode(boolean b) { boardMode = b; }
    void setNoLimit(boolean b) { noLimit = b; }

    void bindPanel(ItemDialog d) {
        bound = d;
    }

    void showDialog(ItemDialog d) { bindPanel(d); }

    boolean isLocal(Listener who) {
        if (client == null || who == null) return client == null || client instanceof Server;
        int n = teams.indexOf(who);
        return n == client.getClientId() + 1;
    }

    // The answer of who to the question of the bound dialog: from the history while it
    // is being replayed, from the other machine when who plays there, else from this one.
    // Every answer is kept in the history and sent to the other machine.
    String readFrom(Listener who) {
        String a = next(who, null);
        cancelled = a.equals(CANCEL);
        if (panel != null) repaintView();
        return a;
    }

    // the next answer of who; given here, it is the roll when there is one, else the
    // answer to the bound dialog
    String next(Listener who, String roll) {
        String a;
        synchronized (this) {
            if (replayed < queue.size()) {
                a = entry(replayed);
                disposeBound();
            } else if (!isLocal(who)) {
                disposeBound();
                setStatus(nameOf(teams.indexOf(who)));
                while (replayed >= queue.size()) {
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        return CANCEL;
                    }
                }
                a = entry(replayed);
            } else {
                asked = who;
                a = roll != null ? roll : getInput((InputSource) null);
                asked = null;
                queue.add(a);
                if (client != null) client.send(a);
            }
            replayed++;
        }
        return a;
    }

    String entry(int k) {
        MessageNode n = queue.head;
        for (int i = 0; i < k; i++) n = n.next;
        return n.getText();
    }

    // an answer that came from the other machine
    synchronized void addRemote(String a) {
        queue.add(a);
        notifyAll();
    }

    void disposeBound() {
        if (bound != null) bound.dispose();
        bound = null;
    }

    // shows the bound dialog and waits for its answer
    synchronized String getInput(InputSource s) {
        ItemDialog d = bound;
        answered = false;
        if (d != null) {
            d.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    handleCommand(CANCEL);
                }
            });
            d.pack();
            d.setVisible(true);
            d.requestFocusOnComponent();
        }
        setWaiting(true);
        while (!answered) {
            try {
                wait();
            } catch (InterruptedException ex) {
                answer = CANCEL;
                break;
            }
        }
        setWaiting(false);
        disposeBound();
        return answer;
    }

    // the answer of a button; the empty answer gives what was chosen or typed
    synchronized void handleCommand(String c) {
        if (!waiting) return;
        if (c.equals("") && choosing != null) {
            c = choosing.getAnswer();
            if (c.equals("") && getInput().length() > 0) c = getInput();
        } else if (c.equals("") && isEditing()) {
            c = getInput();
        }
        answer = c;
        answered = true;
        notifyAll();
    }

    // a checkbox of the chooser; the answer is given once the limit is reached
    synchronized void check(int index, boolean on) {
        if (choosing == null) return;
        choosing.setChosen(index, on);
        if (choosing.getLimit() > 0 && choosing.getChosenCount() >= choosing.getLimit()) {
            handleCommand("");
        }
    }

    // who chooses items of c in a dialog
    void choose(CardCollection c, Listener who) {
        boardMode = false;
        ItemDialog d = new ItemDialog(this, c, c.isOptional(), c.getTitle(), true, false, false);
        bindPanel(d);
        choosing = c;
        String a = readFrom(who);
        choosing = null;
        c.setAnswer(a.equals(CANCEL) ? "" : a);
        if (!c.isOptional() && c.chosenCount() == 0) cancelled = true;
        String labels = "";
        for (int i = 1; i <= c.size(); i++) {
            if (c.isChecked(i)) labels = labels + c.getLabel(i) + " ";
        }
        receive(new GameEvent(who, labels));
    }

    // a question with a text field
    String askText(String q, Listener who) {
        ItemDialog d = new ItemDialog(this);
        d.addLabel(q);
        d.addField(20);
        d.addTextButton("");
        bindPanel(d);
        String a = readFrom(who);
        return cancelled ? "" : a;
    }

    // a number from min to max; asked again until one is given or the question is cancelled
    int askNumber(int min, int max, String q, Listener who) {
        while (true) {
            ItemDialog d = new ItemDialog(this);
            d.addLabel(q);
            d.addField(5);
            ((InputField) d.focusTarget).setText("" + min);
            d.addTextButton("");
            bindPanel(d);
            String a = readFrom(who);
            if (cancelled) return min;
            try {
                int n = Integer.parseInt(a.trim());
                if (n >= min && n <= max) return n;
            } catch (NumberFormatException ex) {
            }
        }
    }

    // a yes/no question: the answer is "" for yes and NO for no
    String ask(String q, String noLabel, boolean quit, Listener who) {
        ItemDialog d = new ItemDialog(this);
        d.addLabel(q);
        d.addTextButton("");
        d.addLabeledButton(noLabel, NO);
        if (quit) d.addLabeledButton("", CANCEL);
        bindPanel(d);
        return readFrom(who);
    }

    // yes, or the default answer, which is no; who answers on his machine
    boolean confirm(String q, Listener who) {
        GameSession s = new GameSession(this, who);
        s.appendText(q);
        s.appendEntry("", YES);
        s.refreshDisplay();
        return s.readText().equals(YES);
    }

    // a die roll of n sides, kept in the history so that every machine rolls the same
    int rollDie(int n) {
        String a = next(null, "" + (1 + random.nextInt(n)));
        try {
            return Integer.parseInt(a.trim());
        } catch (NumberFormatException ex) {
            return 1;
        }
    }

    // the board may answer a question that has a field
    Listener getListener() {
        return isEditing() ? asked : null;
    }

    boolean isEditing() {
        return waiting && bound != null && bound.focusTarget instanceof InputField;
    }

    String getInput() {
        if (!isEditing()) return "";
        return ((InputField) bound.focusTarget).getText();
    }

    void setInput(String s) {
        if (isEditing()) ((InputField) bound.focusTarget).setText(s);
    }

    boolean needsRepaint() {
        return panel != null && panel.isShowing();
    }

    // ---- players

    CardCollection getTeams() {
        return teams;
    }

    Team getPlayer(int k) {
        return (Team) teams.itemAt(k);
    }

    Team getLocalPlayer() {
        for (int k = 1; k <= teams.size(); k++) {
            if (((Team) teams.itemAt(k)).isArmed()) return (Team) teams.itemAt(k);
        }
        return null;
    }

    StringList getNames() {
        StringList l = new StringList(this);
        for (int k = 1; k <= teams.size(); k++) l.addText(nameAt(k));
        return l;
    }

    String nameAt(int k) {
        if (k < 1 || k > teams.size()) return "";
        return ((Team) teams.itemAt(k)).getTeamName();
    }

    String nameOf(int k) { return nameAt(k); }
    String getPlayerName(int k) { return nameAt(k); }

    int getPlayerCount() {
        return playerCount;
    }

    void setPlayerCount(int n) {
        playerCount = n;
    }

    // ---- network

    Client getClient() {
        return client;
    }

    Client getSession() {
        return client;
    }

    MessageQueue getQueue() {
        return queue;
    }

    void setConnected(boolean b) {
        connected = b;
    }

    void setConnecting(boolean b) {
        connecting = b;
    }

    void connectFailed() {
        setConnecting(false);
        setConnected(false);
    }

    void resetMessage() {
        setStatus("");
    }
}
