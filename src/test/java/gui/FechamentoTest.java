/*
 * Runs one debit sale of 10,00 on an opened terminal, then runs menu option 9 and checks four
 * results: the closing receipt totals, the private g_posaberto flag set to false, exactly one more
 * logtranscripto_ file in the working directory, and logtrans_cripto.xml present again. Key 2 is
 * then refused with a request to open the terminal, so closing leaves it needing a new opening.
 */
package gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Test;

/** Job 20: o fechamento traz os totais do autorizador, fecha o terminal e renova o log de transacoes. */
public class FechamentoTest {

    @Test
    public void fechamentoTotalizaFechaERenovaOLog() throws Exception {
        POS pos = Terminal.pos();
        Terminal.abre();
        VendaTest.reabre();
        DesfazimentoTest.vendaDebito("10,00");
        Terminal.esperaLcd("TRANSACAO APROVADA");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
        // The count is taken before closing, so the later check can require exactly one new
        // rotated log file.
        File[] antes = new File(".").listFiles((d, n) -> n.startsWith("logtranscripto_"));

        Terminal.menu("9");
        Terminal.esperaLcd("FECHAMENTO EFETUADO");
        String cupom = pos.getUltimoCupom();
        // The receipt uses @ between lines; one sale of 10,00 gives a single debit line and a
        // total of 10,00.
        assertTrue(cupom, cupom.matches("FECHAMENTO DO TERMINAL 01@VENDA DEBITO@  1 TRANS\\. R\\$ 10,00@TOTAL R\\$ 10,00@"));
        assertFalse((Boolean) Terminal.campo(pos, "g_posaberto"));
        assertTrue(new File(".").listFiles((d, n) -> n.startsWith("logtranscripto_")).length == antes.length + 1);
        assertTrue(new File("logtrans_cripto.xml").exists());
        Terminal.esperaLcd("MENU PRINCIPAL");

        Terminal.tecla(KeyEvent.VK_2);
        assertTrue(Terminal.fechaDialogo().startsWith("Favor fazer Abertura"));
    }
}
