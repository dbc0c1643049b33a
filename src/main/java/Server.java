import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

class Server extends Client {                   // declares a class that spawns client handler threads

    // declare all handlers
    CardCollection clients;                        // collection of server client handlers

    // declare id fields
    int currentId;
    int activeId;

    // access to fields
    CardCollection getClients() { return clients; }
    @Override ServerSocket getServerSocket() { return serverSocket; }
    int getCurrentId() { return currentId; }
    int getActiveId() { return activeId; }

    void setCurrentId(int i) { currentId = i; }           // set the current Id
    void setActiveId(int i) { activeId = i; }            // set the active Id

    ClientHandler getHandler(int i) {
        return (ClientHandler) clients.getItem(i);
    }

    // constructor - let parent initializer do most of the work
    Server(App a) {
        super(a,false);     // let parent initializer do most of the work
        currentId = 0; activeId = 0;
        clients = new CardCollection(a);
        currentId = app.getQueue().size();   // get the number of queued messages
    }

    // stop all threads
    void closeAll() {
        boolean debug = Flags.debug;
        for (int i=1;i<=clients.size();i++) {
            getHandler(i).stopThread();   // stop the handler's thread
            if (debug) return;
        }
    }

    // start all threads
    void startAll() {
        boolean debug = Flags.debug;
        for (int i=1;i<=clients.size();i++) {
            getHandler(i).startThread();   // start the handler's thread
            if (debug) return;
        }
    }

    // send message to all clients
    @Override void send(String message) {
        sendExcept(message, null);
    }

    // send message to all except one
    void sendExcept(String message, ClientHandler handler) {
        boolean debug = Flags.debug;
    for (int i=1;i<=clients.size();i++){
        if (!debug) {
            if (getHandler(i) != handler)
                getHandlerWriter(i).println(message);   // send the message to the other client
        }
        else getHandlerWriter(i).println(message);
        if (debug) return;
    }
    }

    // wait for all clients and exchange the start messages
    @Override void startClient(){                         // starts this server

        // show our address
        boolean debug = Flags.debug;
        app.resetGame();                 // reset game
        StringList sl=new StringList(app,decode18("")+hostName);// create a string list
        sl.addText(decode18("")+app.countText(app.getPlayerCount()-1)+decode18(""));                     // add a line to the list
        app.showText(null,sl);// fill the text area

        // start listen for new clients
        ClientHandler ch;

    try // checked exception
    {
        app.log(decode18(""));
        serverSocket=new ServerSocket(2222);//        create a new server socket
        currentId = app.getQueue().size();              // get the number of queued messages

        // connect all clients
        while (clients.size()<app.getPlayerCount()-1){ //    loop until we have all our clients connected
            ch = new ClientHandler(app,this,clients.size()+1);
            boolean succ=ch.acceptConnection(); //       try to accept a client connection
            if (debug) break;
            if (succ) succ = ch.openStreams();         //       if connected, then open streams
            if (succ) succ = ch.handshake();               //       if opened, then do handshake
            if (succ) clients.addItem(ch);          //       if handshaked, then add handler to clients
        }

        int count = currentId;
        if (count > 0) {    // some side has queued messages
                for (int i=1;i<=app.getPlayerCount()-1;i++){    //    for all clients...
                if (activeId != i) getHandlerWriter(i).println(decode18(""));
                if (debug) break;
        }   //       loop end
        if (activeId != 0) {  // receive the messages of the active client
                getHandler(activeId).receive();
        }
        }
        else {
        for (int i=1;i<=app.getPlayerCount()-1;i++){

                getHandlerWriter(i).println(decode18(""));  //       notify each client
                if (debug) return;
                if (debug)break;}
        }

        count = app.getQueue().size();  // get the number of queued messages
        if (count <= 0) return;

        for (int i=1;i<=clients.size();i++){      //    for all clients...
            if (i != activeId) getHandler(i).sendGreeting(); //       send the queued messages
            if (debug) return; }

    }
    catch (IOException ex) {        // handle IO checked exception
        app.log(decode18(""));  // show error message
      }
    }

    // return the streams of a client handler
    Socket getHandlerSocket(int clientNumber) { return getHandler(clientNumber).getSocket(); }
    DataInputStream getHandlerReader(int clientNumber)       { return getHandler(clientNumber).getReader();    }
    PrintStream getHandlerWriter(int clientNumber)           { return getHandler(clientNumber).getWriter();    }

    private static String decode18(String s) {
        char[] c = s.toCharArray();
        if (c.length == 0) return "";
        int max = c.length;
        boolean started = false;
        for (int i=0;!started||i<max;i++) {
            c[i] ^= (i%5)==0?49:(i%5)==1?89:(i%5)==2?60:52;
            started = true;
        }
        return new String(c);
    }

} // end class Server
