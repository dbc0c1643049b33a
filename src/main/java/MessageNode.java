class MessageNode {                              // declares a message queue node
    String text;                    // declares the message node text data
    MessageNode next;               // declares the next pointer

    MessageNode(String t) {         // constructor to initialize the node
        text = ""; next = null;     // initialize the node text and next pointer
        text = t;                   // set the text to the one we got
    }

    String getText() { return text; }  // return the node text data
}
