/*
 * Accepts an insertion only when Formata.FormataPalavra returns it unchanged; otherwise the whole
 * inserted string is dropped, as is a null string.
 */
package utils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento que aceita somente digitos.
 */
public class DocumentInteger extends PlainDocument {

    @Override
    public void insertString(int p_offs, String p_str, AttributeSet p_attr) throws BadLocationException {
        if (p_str != null && Formata.FormataPalavra(p_str).equals(p_str)) {
            super.insertString(p_offs, p_str, p_attr);
        }
    }
}
