/*
 * An empty class with no fields or methods.
 */
package teltadex;

public class JTextFieldMaxCarc {
}
