package utils;

import teltadex.FixedLengthDocument;

/**
 * Documento de tamanho limitado dos campos da configuracao.
 */
public class DocumentSize extends FixedLengthDocument {

    public DocumentSize(int p_tamdoc) {
        super(p_tamdoc);
    }
}
