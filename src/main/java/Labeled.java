interface Labeled { // Items with a label to display
	public String getLabel();
}
