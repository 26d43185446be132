/*
 * Gives the shapes Gson fills from the server's mods JSON, where each text field is an object
 * holding a text string.
 */
package com.alnefen.inmult.logic.data

/** One mod as the server sends it; [file] is the address of the mod's file to install. */
class ModData(val id: Int, val title: ModText, val content: ModText, val excerpt: ModText, val file: String)

class ModText(val text: String)

/** The mods list that the server sends: a JSON array of [ModData]. */
class ModsList : ArrayList<ModData>()
