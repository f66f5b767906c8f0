// Stand-in for maskara (com.santalu:maskara): not served by the registry (see README).
package com.santalu.maskara;

/**
 * A pattern such as "(__) _____-____": each occurrence of character is a slot for one letter or
 * digit, anything else is shown as it is.
 */
public class Mask {

    private final String value;
    private final char character;

    public Mask(String value, char character, MaskStyle style) {
        // PERSISTENT is the only style.
        this.value = value;
        this.character = character;
    }

    boolean isInput(char c) {
        return c != character && Character.isLetterOrDigit(c);
    }

    int slotCount() {
        int count = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == character) {
                count++;
            }
        }
        return count;
    }

    /**
     * The masked text for the given input; empty input gives "" so that a hint can show.
     */
    String apply(String input) {
        if (input.isEmpty()) {
            return "";
        }
        StringBuilder masked = new StringBuilder(value.length());
        int next = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            masked.append(c == character && next < input.length() ? input.charAt(next++) : c);
        }
        return masked.toString();
    }

    /**
     * Where the cursor goes after the given number of filled slots: at the next free slot, or at
     * the end when all are filled.
     */
    int cursorAfter(int filled) {
        int seen = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == character && seen++ == filled) {
                return i;
            }
        }
        return value.length();
    }
}
