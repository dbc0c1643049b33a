import java.awt.Button;

// Button that passes its command to the handler.
class ActionButton extends Button implements Refreshable {
	
	// Handler responsible for processing button commands.
	App handler;
	
	// Command associated with the button.
	// 与此按钮关联的命令。
	String command;
	
	ActionButton(App handler, String label, String command) {
		// Initialize the button with a label.
		super(label);
		// Store the handler that will process commands.
		this.handler = handler;
		this.command = command;
	}
	
	// Executes the associated command through the handler.
	public void refresh() {
		// Pass the stored command to the handler for execution.
		handler.handleCommand(command);
	}
}
