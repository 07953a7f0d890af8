/*
 * Fixed set of navigation drawer states, with NONE for no selection.
 */
package com.ralrotia.smartfitness.ui.activity

enum class DrawerState {
    NONE,
    PROFILE,
    HOME,
    PROGRAM_RECEIVED,
    LANGUAGE,
    NUTRITION,
    TRACK,
    GPS,
    FEEDBACK,
    SHARE,
    ABOUT,
    LOGOUT
}
