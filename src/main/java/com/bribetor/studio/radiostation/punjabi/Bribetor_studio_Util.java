/*
 * Holds the saved music volume, starting at 5, shared by the player screen.
 */
package com.bribetor.studio.radiostation.punjabi;

public class Bribetor_studio_Util {

    public static int volume = 5;
}
