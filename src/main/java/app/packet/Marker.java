/*
 * Declares an empty public class with no fields or methods.
 */
package app.packet;

public class Marker {
}
