package utils;

/**
 * Two list kinds as constants: eTipoDivida and eMultiProduto.
 */
public enum TipoLista {
        
    eTipoDivida,
    eMultiProduto
}
