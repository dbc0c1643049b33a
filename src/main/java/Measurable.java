interface Measurable { // Items with a length
	public int getLength();
	public boolean isResizable();
}
