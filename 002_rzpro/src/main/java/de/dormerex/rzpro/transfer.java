/*
 * main takes its arguments and returns at once without doing anything.
 */
package de.dormerex.rzpro;

public class transfer {
    public static void main(String args[])
    {
    }
}
