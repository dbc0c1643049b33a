import java.io.DataInputStream;
import java.io.IOException;

// Reads the lines that come from the other machine: the answers of its player,
// which go into the history, and chat lines, which are shown. The host passes
// every line on to its other clients.
class InputReader extends Thread {
    App app;
    ClientHandler handler;
    DataInputStream reader;
    boolean reading = true;

    InputReader(App a, ClientHandler h) {
        app = a;
        handler = h;
        reader = h.getReader();
        setDaemon(true);
    }

    InputReader(App a, Client c) {
        app = a;
        reader = c.getReader();
        setDaemon(true);
    }

    void stopReading() {
        reading = false;
        interrupt();
    }

    @SuppressWarnings("deprecation")
    public void run() {
        try {
            String line = reader.readLine();
            while (reading && line != null) {
                if (handler != null) handler.server.sendExcept(line, handler);
                if (line.startsWith(App.CHAT) && line.length() > 1) {
                    app.addMessage(app.nameOf(Character.digit(line.charAt(1), 10)) + line.substring(2));
                } else {
                    app.addRemote(line);
                }
                line = reader.readLine();
            }
        } catch (IOException ex) {
            app.log(ex.toString());
        }
        app.setConnected(false);
    }
}
