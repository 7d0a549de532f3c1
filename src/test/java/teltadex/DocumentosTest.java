/*
 * Checks that the length-limited and digits-only documents drop any single insert that breaks
 * their rule while keeping what was inserted before it.
 */
package teltadex;

import static org.junit.Assert.assertEquals;

import javax.swing.text.PlainDocument;

import org.junit.Test;

import utils.DocumentInteger;
import utils.DocumentSize;

public class DocumentosTest {

    /**
     * Appends each text at the end, one insert per text, and returns the whole content.
     */
    private String insere(PlainDocument p_doc, String... p_textos) throws Exception {
        for (String v_texto : p_textos) {
            p_doc.insertString(p_doc.getLength(), v_texto, null);
        }
        return p_doc.getText(0, p_doc.getLength());
    }

    @Test
    public void tamanhoFixoRecusaOQuePassaDoLimite() throws Exception {
        FixedLengthDocument v_doc = new FixedLengthDocument(-1);
        assertEquals("12345678901", insere(v_doc, "12345678901"));
        v_doc.remove(0, v_doc.getLength());
        v_doc.setTamDoc(3);
        // With a limit of 3, "12" and "3" fit, while "4" and "56" are each dropped whole.
        assertEquals("123", insere(v_doc, "12", "3", "4", "56"));
        assertEquals("12", insere(new DocumentSize(2), "1", "2", "3"));
    }

    @Test
    public void documentoInteiroSoAceitaDigitos() throws Exception {
        assertEquals("1234", insere(new DocumentInteger(), "12", "a", "3-", "34"));
    }
}
