/*
 * Holds two public, mutable static int values shared across classes.
 */
package app.packet;

public class Constants {
    public static int magicValue = 1895825407;
    public static int maxValue = Integer.MAX_VALUE;
}
