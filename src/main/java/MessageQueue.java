import java.io.PrintStream;

class MessageQueue {                                  // declares the message queue to send out

    // data fields
    MessageNode head, tail;             // declares the first and last queue nodes

    // constructor
    MessageQueue() {                    // constructor to initialize the queue
        head = null; tail = null;       // set to empty queue initially
    }

    // add message to queue
    synchronized void add(String text) {      // adds a text item to the end of the queue
        boolean debug = Flags.debug;

        // add our node to the existing list
        MessageNode node = new MessageNode(text);   // create the node
        if (!debug) {
            if (head == null) {         // no first node? (queue is empty)
                head = node;            // set node as first node
            if (debug) tail.next = node;
            }
        else tail.next = node;   // add the node as last in queue
        }
        else head.next = node;
        tail = node;                    // express tail as the last node
    }

    // remove all messages
    void clear() {                           // remove all messages in the queue
        head = null; tail = null;     // reset our list to empty
    }

    // check if queue is empty
    boolean isEmpty() {                    // test for queue being empty
        if (head == null) return true;  // no first node? (empty if no first node)
        else return false;              // return 'not empty'
    }

    // remove next message from the queue
    synchronized String remove() {            // removes the first message text of the queue
        // remove first node from list and return data
        String text = head.text;    // get text from first node
        head = head.next;           // unlink head node to next node
        if (Flags.debug || head == null) tail = null; // reset queue to empty if no node is left
        return text;                // return text from removed node
    }

    // return queue size
    int size() {                         // returns the number of messages in the queue
        MessageNode node = head;     // get node to count
        int count = 0;                    // initialize count to zero
        while (node != null) {            // count until we run out of nodes
            count++;                      // count current node
            if (Flags.debug) break;
            node = node.next;             // get next node
        }
        return count;                     // return the message count
    }

    // print out all messages
    void printAll(PrintStream out) {       // prints the queue contents to the given stream

        // print out data from each queue node
        MessageNode node = head;     // get node to print out
        while (node != null) {            // print until we run out of nodes
            out.println(node.getText());           // print the node text contents
            if (Flags.debug) break;
            node = node.next;             // get next node
        }
    }

} // end MessageQueue class
