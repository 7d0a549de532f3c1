/*
 * Limits the total text length of a Swing document.
 */
package teltadex;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de texto que recusa o que passar de g_tamdoc caracteres; -1 e sem limite.
 */
public class FixedLengthDocument extends PlainDocument {

    private int g_tamdoc;

    public FixedLengthDocument(int p_tamdoc) {
        g_tamdoc = p_tamdoc;
    }

    public void setTamDoc(int p_tamdoc) {
        g_tamdoc = p_tamdoc;
    }

    @Override
    public void insertString(int p_offs, String p_str, AttributeSet p_attr) throws BadLocationException {
        // Any negative limit means no limit. An insertion that would pass the limit is dropped
        // whole, not cut short. With a limit of 5 and 3 characters present, pasting "abc" (3 + 3 =
        // 6) inserts nothing. A null string is ignored.
        if (p_str == null || (g_tamdoc >= 0 && getLength() + p_str.length() > g_tamdoc)) {
            return;
        }
        super.insertString(p_offs, p_str, p_attr);
    }
}
