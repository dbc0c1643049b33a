import java.util.Random;

// A game whose questions are answered from its history, the message queue, as when a
// game is replayed: the answers are put into the queue before the game asks.
class Play extends RoundGame {

    static String[] seed = {};
    // false: a question with no answer left opens its dialog, as in the program
    boolean scripted = true;

    Play() {
        this(false);
    }

    Play(boolean window) {
        super("", window);
    }

    static Play game(String... answers) {
        seed = answers;
        return new Play();
    }

    @Override
    void prepare() {
        random = new Random(1);
        answer(seed);
        super.prepare();
    }

    void answer(String... answers) {
        for (String a : answers) queue.add(a);
    }

    @Override
    synchronized String getInput(InputSource s) {
        if (scripted) throw new IllegalStateException("a question has no answer: " + (replayed + 1));
        return super.getInput(s);
    }

    // both hands, as the set-up builds them
    Play withHands() {
        getPlayerTwo().registerActions();
        getPlayerOne().registerHandlers();
        return this;
    }

    // a unit of a nation put on a space, as the nations set theirs up
    Square unit(Side side, int cell) {
        Square s = new OptionFirst(side, "");
        getSlot(cell).addOption(s);
        return s;
    }

    // the dialog of the question this game waits for
    ItemDialog waitForDialog() {
        return waitForDialog(null);
    }

    // the dialog of the next question, once the one before is answered
    ItemDialog waitForDialog(ItemDialog before) {
        for (int i = 0; i < 500; i++) {
            synchronized (this) {
                if (waiting && bound != null && bound != before && bound.isShowing()) return bound;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                break;
            }
        }
        throw new IllegalStateException("no question is asked");
    }

    // runs a question of the game on its own thread, as the game thread does
    static Thread ask(Runnable question) {
        Thread t = new Thread(question);
        t.setDaemon(true);
        t.start();
        return t;
    }

    String transcript() {
        return transcript.getText();
    }
}
