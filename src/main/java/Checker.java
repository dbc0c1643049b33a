/**
 * Single contract whose check() takes no input and answers true or false.
 */
interface Checker {
    boolean check();
}
