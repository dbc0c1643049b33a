/*
 * Filters file names for a directory listing by comparing each name's last four characters with a
 * constant recovered by decode. decode XORs each character with a key picked by its position
 * modulo five.
 */
import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
    // accepts names longer than four characters that end in the expected extension
    public boolean accept(File dir, String name) {
        if (name == null) {
            return false;
        }

        // A name of exactly four characters is rejected, so at least one character must precede
        // the four-character suffix; "abcd" fails here.
        if (name.length() <= 4) {
            return false;
        }
        if ((name.substring(name.length() - 4)).
                equals(decode(""))) return true;
        return false;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s) {
        char[] a = s.toCharArray();
        // Empty input returns at once, so the do-while body never indexes an empty array.
        if (a.length == 0) return "";
        int i;
        int k = 0;

        do {
            switch (k % 5) {
                case 0:
                    i = 0x3d;
                    break;
                case 1:
                    i = 0x42;
                    break;
                case 2:
                    i = 0x18;
                    break;
                case 3:
                    i = 0x03;
                    break;
                default:
                    i = 0x4b;
                    break;
            }
            a[k] = (char) (a[k] ^ i);
            k++;
        } while (k < a.length);
        return new String(a);
    }

}
