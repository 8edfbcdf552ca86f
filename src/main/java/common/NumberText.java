/*
 * Builds the numeral from the thousands digit down, writing digit plus unit for each non-zero
 * digit. A single 零 stands for any run of zeros between non-zero digits. Values above 9999 lose
 * their higher digits.
 */
package common;

/** Chinese numerals for 0..9999: 12 -> 十二, 101 -> 一百零一, 1010 -> 一千零一十. */
public class NumberText {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String toText(int n) {
        if (n == 0) {
            return "零";
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int pos = 3; pos >= 0; pos--) {
            // The digit at this place: for n = 1010 at pos 2, 1010 / 100 % 10 = 0.
            int d = n / (int) Math.pow(10, pos) % 10;
            if (d == 0) {
                // A zero counts only once something has been written, so leading zeros add
                // nothing. Trailing zeros set the flag, but no later digit uses it, so 1010 ends
                // in 十.
                zero = sb.length() > 0;
                continue;
            }
            // A run of zeros still gives one 零: 1001 gives 一千零一.
            if (zero) {
                sb.append('零');
                zero = false;
            }
            // A leading 1 in the tens place is dropped, so 12 gives 十二, while 112 keeps it as
            // 一百一十二.
            if (!(pos == 1 && d == 1 && sb.length() == 0)) {
                sb.append(DIGITS.charAt(d));
            }
            sb.append(UNITS[pos]);
        }
        return sb.toString();
    }
}
