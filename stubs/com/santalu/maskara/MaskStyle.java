// Stand-in for maskara (com.santalu:maskara): not served by the registry (see README).
package com.santalu.maskara;

/**
 * PERSISTENT: once something is typed, the whole mask shows, with the slot character in the slots
 * not filled yet, e.g. "(11) 9____-____".
 */
public enum MaskStyle {
    PERSISTENT
}
