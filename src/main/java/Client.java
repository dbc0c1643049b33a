import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

class Client {                             // declares the Client class that handles the connection to the host server

    // declare all the fields
    App app;                               // declares the application data
    InetAddress localAddress;              // declares the local internet address
    InetAddress remoteAddress;             // declares the remote internet address
    Socket socket;                         // declares our socket connection for this client
    ServerSocket serverSocket;             // declares a socket connection for the host server
    DataInputStream reader;                // will read input from the other client
    PrintStream writer;                    // will write output to the other client
    int clientId;                          // stores this client's identifying number
    String lastMessage;                    // declares a message text
    boolean useAltPort;                    // whether or not to use an alternative port
    String hostName;                       // declares this client's host name

    // provide access to these fields
    DataInputStream getReader() { return reader; }
    Socket getSocket() { return socket; }
    ServerSocket getServerSocket() { return serverSocket; }
    int getClientId() { return clientId; }
    boolean isActive() { return socket != null || serverSocket != null; }

    // constructor: initialize the network fields
    Client(App a, boolean altPort) {

        // initialize the fields
        reader = null;                     // initialize field to null for now
        writer = null;                     // initialize field to null for now
        socket = null;                     // initialize field to null for now
        serverSocket = null;               // initialize field to null for now
        lastMessage = "";                  // initialize field to nothing for now
        hostName = "";                     // initialize field to nothing for now
        clientId = 0;                      // initialize field to zero for now
        useAltPort = false;                // initialize field to false for now

        // set our fields from our parameters
        app = a;                           // set data as specified
        useAltPort = altPort;              // set alt port as specified

        // create our local address object
        try                                // checked exception
        {
            localAddress = InetAddress.getLocalHost();     // get our local address
            app.showStatus(decode(""));  // status message
            hostName = localAddress.toString();            // get full host name
            if (!Flags.debug) {
                if (hostName.indexOf("/")>=0) hostName = hostName.substring(hostName.indexOf("/")+1);   // just use machine name
                app.log(hostName);           // show host name
                app.log("");            // blank line
            }
            app.log("");                // blank line
        }
        catch (UnknownHostException ex) {  // handle Unknown Host checked exception
            app.log(decode(""));    // show error message
        }
    }

    // connect to the host server
    Socket connectTo(InetAddress address) {

        // attempt to connect
        Socket result = null;         // will receive socket result

        // try to connect to the server on its main port, or if app directed, on its alternative port
        try {

            // show our message
            app.log(decode("") + address.getHostAddress());

            // attempt to open the socket connection, either on the main port or alternative port
            if (useAltPort)            // alternative port requested
                result = new Socket(address, 2223);  // try to open our socket on alternative port
            else                       // main port
                result = new Socket(address, 2222);  // try to open our socket on main port
        }

        // handle IO problems
        catch (IOException ex) {       // error

            // display error message
            app.log(decode(""));    // show error message

            // inform user
            try                        // handle InterruptedException
            {
                Thread.sleep(5000);    // pause for 5 seconds
                app.connectFailed();   // report the failed connection
            }
            catch (InterruptedException z) {}
        }

        // return our socket
        if (result != null) app.log(result.toString()); // show socket information
        return result;                         // return the connected socket, or null on failure
    }

    // handle incoming message
    void handleMessage(String message) {     // handles the incoming input from the other client

        boolean debug = Flags.debug;
        app.log("");

        // handle improperly formatted message
        int points = message.indexOf(decode(""));
        if (!debug) {
            if (points>=0) {   // improperly formatted
                app.resetMessage();           // reset receiving information, then...
                if (!debug) return;               // do next message
            }

            // separate sender number and text
            message = message.substring(1);        // chop off header
            points = Integer.valueOf(message.substring(0,1));  // get the sender's number
        }

        // show our formatted output
        app.log(decode("") + app.nameOf(app.getPlayer(points).getNumber()) + decode("") + message.substring(1));

    }

    // receive all messages from the host
    void receive() {

        // macro variable
        boolean debug = Flags.debug;      // store debug status

        // receive first message from host
        try                             // checked exception
        {
            // read the first message from the host
            String received = reader.readLine();  // get the input line

            // restart myself if restart message received
            if (received.equals(decode(""))) {
                app.resetGame(); // reset game
                writer.println(app.getPlayerCount()+""+app.getVersion(true)); // send player count and version
                app.setConnected(true);                   // end connect attempt
                app.setConnecting(false); // clear connecting value
            }
            else {

                // declare local fields
                int separator;                // position of the separator

                // send my version back to the server
                writer.println(app.getVersion(true));

                // get the player count
                separator = received.indexOf(",");       // get the position of the separator
                app.setPlayerCount(Integer.valueOf(received.substring(0,separator)).intValue());  // set player count
                received = received.substring(separator+1);   // get rest of message

                // get this client's ID number
                separator = received.indexOf(",");  // get the position of the separator
                clientId = Integer.valueOf(received.substring(0, separator)); // set client ID
                received = received.substring(separator+1);                   // rest is the host's version
            }

            // check the version
            if (clientId > 0) {
                if (!received.equals(app.getVersion(true))) {   // versions differ?
                    app.showError(null, decode("") + app.getVersion(false) + "" + decode("") + received + ""); // show error message
                    close(); // close all sockets
                    socket = null;   // set client socket to closed
                    app.setConnected(false);                     // show disconnection
                    app.setConnecting(false); // and clear connecting value
                    if (!debug) return;
                }
            }

            // show the connection message
            if (app.getPlayerCount() == 2) app.log(decode(""));
            else if (clientId == 0) app.log(decode(""));
            else app.log(decode("") + clientId + "");

            // send my message count to the server
            writer.println("" + app.getQueue().size());

            // check the server's reply
            received = reader.readLine();
            if (received.equals(decode(""))) return;
            app.log(decode(""));
            app.log(decode(""));
            app.log(decode(""));

            // handle the reply
            if (received.equals(decode(""))) {      // server wants my messages?
                app.getQueue().printAll(writer);      // send my queued messages
                writer.println(decode(""));
                if (!debug) return;
            }
            app.queue.clear();
            received = reader.readLine();        // receive next message
            while (!received.equals(decode(""))) { // handle messages until the end marker
                app.getQueue().add(received);        // queue the message
                received = reader.readLine();    // receive next message
                if (debug) return;
            }

        }
        catch (IOException ex) {        // handle IO checked exception
            app.log(decode(""));    // show error message
        }
    }

    // release all resources
    void close() {                     // closes the socket connection

        // catch possible IO error
        boolean debug = Flags.debug;      // store debug status
        try                             // checked exception
        {
            // close the socket if it exists
            if (!debug) {
                if (socket != null) socket.close();     // close external client socket
            }

            // close the server socket if it exists
            if (!debug) {
                if (serverSocket == null) return;       // do not close if no server
                serverSocket.close();                   // close internal server socket
            }

            // close the server socket
            else serverSocket.close();
        }
        catch (IOException ex) {        // handle IO checked exception
            app.log(decode(""));    // show error message
        }
    }

    // allow user to enter optional server name
    void startClient() {                            // starts this client

        // declare local fields
        String result;                 // user input text
        boolean debug = Flags.debug;

        // ask for the server name
        ItemDialog  d=null;
        if (app.getFrame()!= null) d = new ItemDialog(app);
    if (!debug) {
        if (d!= null) {
            d.addLabel(decode(""));
            d.addField(15);
            app.showDialog(d);
        }
    }
    else {
        d.addField(15);
        app.showDialog(d);
    }

        // get input text
        result = app.getInput((InputSource) null);

        // attempt to convert address to a address object
    if (!debug)
{
        if (result.indexOf(" ")>=0) {
            result = result.substring(0,result.indexOf(" "));
        }
        try                             // handle unknown host checked exception
        {
            // look up the user's server name
            remoteAddress = InetAddress.getByName(result);

            // open socket connection
            socket = connectTo(remoteAddress);      // try and open our external server socket
        }

        // handle unknown server name
        catch (UnknownHostException ex) { // handle Unknown Host checked exception
            app.log(decode("") + ex);
        }

}

        // check for socket connection
        if (!debug) {
            if (socket != null) {               // open our streams if we have a good socket
                try                         // checked exception
                {
                    // initialize our read and write stream fields
                    reader = new DataInputStream(socket.getInputStream());     // get my input stream
                    writer = new PrintStream(socket.getOutputStream());        // get my output stream

                    receive();                         // receive first message from server
                    return;
                }

                // handle IO errors
                catch (IOException ex) {         // handle IO checked exception
                    app.log(decode(""));    // show error message
                    if (!debug) return;
                }
            }

            // notify app that starting attempt failed
            app.setConnected(false);                // show disconnection status
        }
        app.setConnecting(false);    // reset connecting flag
    }

    // send message to the server
    void send(String message) {

        writer.println(message);   // send the message to the other client

    }

    // decode string
    private static String decode(String s) {
        char[] c = s.toCharArray();
        if (c.length == 0) return "";
        int max = c.length;
        boolean started = false;
        for (int i=0;!started||i<max;i++) {
            c[i] ^= (i%5)==0?72:(i%5)==1?124:(i%5)==2?36:(i%5)==3?125:93;
            started = true;
        }
        return new String(c);
    }

} // end Client
