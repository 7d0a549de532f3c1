/*
 * Checks the first start of the terminal: the startup notice about missing data, the configuration
 * dialog flagged as first-time, four data files created in the working directory, the window title
 * and store labels filled from configuration, and one system tray icon.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.SystemTray;
import java.io.File;

import org.junit.Test;

/** Job 1: o primeiro inicio pede a configuracao e depois mostra o terminal. */
public class InicioTest {

    @Test
    public void primeiroInicioPedeConfiguracaoEAbreOTerminal() throws Exception {
        POS pos = Terminal.pos();
        assertTrue(Terminal.primeiroAviso.contains("Faltam dados"));
        assertTrue("primeira configuracao comeca sem OK", Terminal.configuracaoPrimeiraVez);
        for (String nome : new String[]{"logtrans_cripto.xml", "log.txt", "dadosconfig.properties", "logcupom.xml"}) {
            assertTrue(nome, new File(nome).exists());
        }
        assertEquals("POS Virtual  v5.04.0 - TELTADEX", pos.getTitle());
        assertEquals("LOJA EXEMPLO LTDA", pos.lbRazaoSocial.getText());
        assertEquals("1001", pos.lbCodLoja.getText());
        assertEquals("01", pos.lbNroTerminal.getText());
        assertTrue(pos.lbCnpj.getText().contains("0001-99"));
        assertTrue(Terminal.lcdInicial.contains("1 - Abertura"));
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
        // A non-empty properties file shows the first configuration was written to disk.
        assertFalse(new File("dadosconfig.properties").length() == 0);
    }
}
