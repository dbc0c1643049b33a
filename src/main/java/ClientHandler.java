import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

// ClientHandler class
class ClientHandler {                         // declares the server's handler for one client

    // declare data fields
    App app;                                  // declares the application data
    Server server;                                    // declares the parent server manager
    Socket socket;                         // declares our socket connection for this client
    int id;                                // number received from the client
    int index;                             // this handler's slot number
    DataInputStream reader;                // will read input from the other client
    PrintStream writer;                    // will write output to the other client
    InputReader thread;                    // declares the thread that processes the DataInputStream

    // provide access to these fields
    Socket getSocket() { return socket; }
    DataInputStream     getReader()     { return reader; }
    PrintStream         getWriter()     { return writer; }
    int getId() { return id; }
    InputReader getThread() { return thread; }

    // stop all threads
    void stopThread() {
        thread.stopReading();
    }

    // receive from this client
    void receive() {

        // macro variable
        boolean debug = Flags.debug;      // store debug status

        // receive the client's messages
        try           // checked exception
        {

            // request the messages from the client
            writer.println(decode(""));

            app.queue.clear();   // clear the message queue

            // read the first message from the other client
            String received = reader.readLine();   // get the first input line

            // receive other messages until the end marker is received
            while (!received.equals(decode(""))) {    // handle messages until the end marker
                app.getQueue().add(received);                // queue the message
                received = reader.readLine();            // receive next message
                if (debug) return;
            }
        }
        catch (IOException ex) {        // handle IO checked exception
            app.log(decode(""));      // show error message
        }
    }

    // constructors
    ClientHandler(App a, Server s, int i) {
        app = a; socket = null; id = 0; thread = null;  // initialize the fields
        reader = null; writer = null;           // initialize the fields
        server = s; index = i;
    }

    // accept connection from another client
    boolean acceptConnection() {                         // attempts to accept another client

        // attempt to listen for a client
        boolean result = false;         // will receive socket result
        try                             // handle IO checked exception
        {
            socket = server.getServerSocket().accept();     // attempt to accept client
            result = true;                                  // mark connection established
        }

        // handle IO errors
        catch (IOException ex) {        // handle IO checked exception
            app.log(decode(""));      // show error message
        }

        // return our result
        return result;                              // return the connection status
    }

    // start the independent thread
    void startThread() {                          // start the independent data receiver thread
        thread = new InputReader(app, this);   // create the receiver thread
        thread.start();                           // start the receiver thread
    }

    // open the read and write streams
    boolean openStreams() {

        // initialize our read and write stream fields
        boolean result = false;
        try                 // checked exception
        {
            reader = new DataInputStream(socket.getInputStream());     // get my input stream
            writer = new PrintStream(socket.getOutputStream());        // get my output stream
            result = true;
        }

        // handle IO errors
        catch (IOException ex) {        // handle IO checked exception
            app.log(decode(""));      // show error message
        }

        // return result
        return result;                          // return result status
    }

    // send the queued messages to the client
    void sendGreeting() {
        app.getQueue().printAll(writer); // send the queued messages to this client
        writer.println(decode("")); // mark the end of the messages
    }

    // handshake with client
    boolean handshake() {

        // start handshaking process
        boolean debug = Flags.debug;      // store debug status
        boolean result = false;         // result
        try                             // checked exception
        {
            // send setup to client
            writer.println(app.getPlayerCount() + "," + // send player count
                                index + "," + // send slot number to client
                                app.getVersion(true)); // send version to this client

            // receive the client's version
            String received = reader.readLine();

            // handle error - show error message
            if (!received.equals(app.getVersion(true))) {  // versions differ?
                app.showError(null, decode("") + app.getVersion(false) + "" + decode("") + received + ""); // show error message
                if (!debug) return result;
            }

            result = true;
            id = Integer.valueOf(reader.readLine()); // get the number back from the same client

            // display our client message
            if (app.getPlayerCount() == 2) {
                app.log(decode(""));
            }
            else app.log(app.ordinalText(server.getClients().size()+1) + decode(""));

            // keep the current active client unless this one has a higher number
            if (id <= server.getCurrentId()) return result;

            // make this handler the active one
            server.setCurrentId(id);                   // set the current Id
            server.setActiveId(index);                       // set the active Id
        }

        // handle IO errors
        catch (IOException ex) {        // handle IO checked exception
            app.log(decode(""));      // show error message
        }

        // return our result
        return result;
    }

    private static String decode(String s) {
        char[] c = s.toCharArray();
        if (c.length == 0) return "";
        int max = c.length;
        boolean started = false;
        for (int i=0;!started||i<max;i++) {
            c[i] ^= (i%5)==0?56:(i%5)==1?69:(i%5)==2?64:(i%5)==3?12:120;
            started = true;
        }
        return new String(c);
    }

}
