package gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Regras do POS em que os jobs se apoiam. */
public class RegrasPOSTest {

    @Test
    public void montaMsgQuebraNasPalavras() throws Exception {
        POS pos = Terminal.pos();
        assertEquals("abc\ndef\n", pos.MontaMsg("abc def", 3));
        assertEquals("ab \ncd\n", pos.MontaMsg("ab cd", 3));
        assertEquals("Erro: \nSENHA \nINVALIDA \nPARA ESTE \nCARTAO \nAGORA\n", pos.MontaMsg("Erro: SENHA INVALIDA PARA ESTE CARTAO AGORA", 10));
        assertEquals("ABCDEFGHIJKL", pos.MontaMsg("ABCDEFGHIJKL", 5));
    }
}
