/*
 * Builds a window whose file menu and optional view menu all report to actionPerformed, which
 * dispatches on the event source. Exit and reset go to App methods, the view items map to numbered
 * App events, and an action from the App's input field is sent as chat. Reset shows a notice when
 * a session is active and adds a message otherwise.
 */
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainMenuFrame extends Frame implements ActionListener {
   App app;
   Menu fileMenu;
   Menu viewMenu;
   MenuBar menuBar;

   MenuItem exitItem;
   MenuItem resetItem;
   /**
    * These view items stay null until buildViewMenu runs, so their branches in actionPerformed
    * cannot match before then.
    */
   MenuItem zoomInItem;
   MenuItem zoomOutItem;
   MenuItem fitItem;
   MenuItem helpItem;
   MenuItem aboutItem;

	MainMenuFrame(App p, String t) {
		super(t);
    app = p;

		fileMenu = new Menu(decodeText(""));
		menuBar = new MenuBar();

		exitItem = new MenuItem(decodeText(""));
		resetItem = new MenuItem(decodeText(""));

		exitItem.addActionListener(this);
		resetItem.addActionListener(this);
		fileMenu.add(exitItem);
		fileMenu.add(resetItem);
		menuBar.add(fileMenu);
	}	

  public synchronized void actionPerformed(ActionEvent ev) {
    if (ev.getSource() == exitItem) {
      app.exit();
    }
    else if (ev.getSource() == resetItem) {
      // With an active session, a notice is shown and the status is blanked; with no session or an
      // inactive one, a message is added instead.
      if (app.getSession() != null && app.getSession().isActive()) {
        app.showNotice(decodeText(""));
        app.setStatus("");
      }
      else {
        app.addMessage(decodeText(""));
      }
    }
    else if (ev.getSource() == zoomInItem) {
      app.handleEvent(5);
    }
    else if (ev.getSource() == zoomOutItem) {
      app.handleEvent(8);
    }
    else if (ev.getSource() == fitItem) {
      app.handleEvent(10);
    }
    else if (ev.getSource() == helpItem) {
      app.handleEvent(15);
    }
    else if (ev.getSource() == aboutItem) {
      app.handleEvent(20);
    }
    else if (ev.getSource() == app.getInputField()) {
      String text = app.getInputField().getText();
      // The field is cleared before the client and local-player checks, so typed text is dropped
      // if either is missing.
      app.getInputField().setText("");
      Client cl = app.getClient();
      if (cl == null) {
        return;
      }
      if (app.getLocalPlayer() == null) return;
      // Echoes locally with the last entry of the name list, then sends CHAT, the local player's
      // code and the text as one string.
      app.addMessage(decodeText("")+app.nameAt(app.getNames().size()-1)+decodeText("")+text);
      cl.send(App.CHAT+app.getLocalPlayer().getCode()+text);
		}
	}

	void buildViewMenu() {
    viewMenu = new Menu(decodeText(""));

    zoomInItem = new MenuItem(decodeText(""));
    zoomOutItem = new MenuItem(decodeText(""));
    fitItem = new MenuItem(decodeText(""));
    helpItem = new MenuItem(decodeText(""));
    aboutItem = new MenuItem(decodeText(""));

    zoomInItem.addActionListener(this);
    zoomOutItem.addActionListener(this);
    fitItem.addActionListener(this);
    helpItem.addActionListener(this);
    aboutItem.addActionListener(this);

    viewMenu.add(zoomInItem);
    viewMenu.add(zoomOutItem);
    viewMenu.add(fitItem);
    viewMenu.add(helpItem);
    viewMenu.add(aboutItem);

		menuBar.add(viewMenu);
	}	

  // XOR-decodes an obfuscated string
  private static String decodeText(String text) {
    // Each character is XORed with one of five constants picked by index mod 5, so the output has
    // the same length as the input.
    char[] result = text.toCharArray();
    int size = result.length;
    for (int i = 0; i < size; i++) {
      char factor;
      switch (i % 5) {
        case 0: factor = 0x7A; break;
        case 1: factor = 0x4C; break;
        case 2: factor = 0x27; break;
        case 3: factor = 0x67; break;
        default: factor = 0x36; break;
      }
      result[i] ^= factor;
    }
    return new String(result);
  }

}
