// Button that always sends an empty command.
class EmptyActionButton extends ActionButton {
	
	EmptyActionButton(App handler, String label) {
		// Initialize as an ActionButton with an empty command.
		super(handler, label, "");
	}
	
	// Calls the handler with an empty command.
	@Override
	public void refresh() {
		handler.handleCommand("");
	}
}
