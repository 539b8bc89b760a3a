/*
 * Width and height pair with data class value equality.
 */
package app.gallelio.coach.models

data class Size(val width: Int, val height: Int)
