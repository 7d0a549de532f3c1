/*
 * Converts lists to text split on spaces, new lines or any of several separator characters, and
 * back again.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 27: texto para lista e de volta. */
public class ArrayUtilsTest {

    @Test
    public void textoParaListaEDeVolta() {
        // Repeated spaces and empty lines give no empty items, and the spaced form puts a space
        // after every item, the last one included.
        List lista = ArrayUtils.fromSpacedStringToArray("a  b c");
        assertEquals(Arrays.asList("a", "b", "c"), lista);
        assertEquals("a b c ", ArrayUtils.fromArrayToSpacedString(lista));
        assertEquals(Arrays.asList("x", "y"), ArrayUtils.fromNewLinedStringToArray("x\n\ny\n"));
        assertEquals("x\ny\n", ArrayUtils.fromArrayToNewLinedString(Arrays.asList("x", "y")));
        // Each character of the second argument works as a separator.
        assertEquals(Arrays.asList("1", "2", "3"), ArrayUtils.fromStringToArray("1;2,3", ";,"));
        assertEquals("", ArrayUtils.fromArrayToString(Arrays.asList(), "@"));
    }
}
