/**
 * Declares a text holder with reset, a readiness check, and setting and getting text.
 */
interface TextSource {
    public void reset();
    public boolean isReady();
    public void setText(String text);
    public String getText();
}
