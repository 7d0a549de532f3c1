/*
 * Builds a reply with SetDados and Finaliza, reads it back with PegaValoresXml, and expects &, <
 * and > in a value to survive the round trip.
 */
package utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrataXMLTest {

    @Test
    public void valorComMarcacaoVoltaComoFoiEnviado() {
        TrataXML xml = new TrataXML();
        xml.SetDados("p_result", "0");
        xml.SetDados("p_desctrans", "A&B <C>");
        xml.Finaliza();
        String[] retorno = new String[7];
        new TrataXML().PegaValoresXml(xml.GetStrxml(), retorno);
        assertEquals("0", retorno[0]);
        assertEquals("A&B <C>", retorno[2]);
    }
}
