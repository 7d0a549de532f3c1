/*
 * Drives terminal opening from the keyboard through the Terminal helper against the configured
 * authorizer. The tests cover key "1" and F9, the one-per-minute refusal, a wrong store password,
 * session-key decryption and the crypto check, and opening over the XML transport with no recharge
 * table. Tests that change a setting restore it in finally, so later tests see the usual
 * configuration.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

import teltadex.ConsultaWS;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import utils.Criptografia;
import utils.TrataRecargaCel;

/** Job 3 (menu 1 e F9) e job 25, contra o substituto do autorizador. */
public class AberturaTest {

    @Test
    public void aberturaRecebeChaveTiposDeDividaETabelaERecusaSegundaNoMinuto() throws Exception {
        POS pos = Terminal.pos();
        Terminal.menu("");
        // Called before each opening attempt so the per-minute refusal does not block the first
        // attempt.
        Terminal.liberaAbertura();
        // Clearing the key first means the 8-character key checked below must come from this
        // opening.
        pos.g_chavecriptografia = "";
        Terminal.tecla(KeyEvent.VK_1);
        Terminal.esperaLcd("ABERTURA EFETUADA");
        assertEquals(8, pos.g_chavecriptografia.length());
        assertFalse(pos.g_venda_sem_senha);
        // Index 1 is the second of the two debt types received.
        assertEquals(2, pos.g_listamenutpdivida.size());
        assertEquals("CONTA DE AGUA", pos.g_listamenutpdivida.get(1).descricao);
        // The recharge table arrives with the opening, and its first category is OPERADORA A.
        assertEquals("OPERADORA A", pos.gTabRecargaCel.gTabRecargaCel.getFileData().getProductFile().getCategory().get(0).getName());
        assertTrue(pos.getUltimoCupom().startsWith("ABERTURA DO TERMINAL 01@LOJA 1001@"));
        Terminal.esperaLcd("MENU PRINCIPAL");

        // A second opening within the same minute is refused with a dialog. The terminal then
        // still answers menu "2".
        Terminal.tecla(KeyEvent.VK_1);
        assertTrue(Terminal.fechaDialogo().startsWith("Abertura já efetuada"));
        Terminal.menu("2");
        Terminal.esperaLcd("CONSULTAS");
    }

    @Test
    public void f9AbreEmTesteERepeteAAbertura() throws Exception {
        POS pos = Terminal.pos();
        Terminal.menu("");
        Terminal.liberaAbertura();
        String chaveAnterior = pos.g_chavecriptografia;
        Terminal.tecla(KeyEvent.VK_F9);
        Terminal.esperaLcd("ABERTURA EFETUADA");
        assertTrue(pos.g_testeabertura);
        // The test opening replaces the session key.
        assertFalse(chaveAnterior.equals(pos.g_chavecriptografia));
        // A repeticao do teste chega dentro do minuto e e recusada.
        assertTrue(Terminal.fechaDialogo().startsWith("Abertura já efetuada"));
        Terminal.tecla(KeyEvent.VK_F9);
        // The refused F9 attempt clears g_testeabertura.
        assertTrue(Terminal.fechaDialogo().startsWith("Abertura já efetuada"));
        assertFalse(pos.g_testeabertura);
    }

    @Test
    public void senhaDaLojaErradaRecusaAAbertura() throws Exception {
        Terminal.pos();
        Terminal.menu("");
        // A wrong store password makes the opening fail on the LCD, and the terminal still returns
        // to the main menu.
        Terminal.config("dados.senha", "9999");
        try {
            Terminal.liberaAbertura();
            Terminal.tecla(KeyEvent.VK_1);
            Terminal.esperaLcd("Erro: LOJA, SENHA OU TERMINAL");
            assertTrue(Terminal.pos.jLcd.getText().startsWith("Não foi possível realizar a"));
        } finally {
            Terminal.config("dados.senha", "1234");
        }
        Terminal.esperaLcd("MENU PRINCIPAL");
    }

    @Test
    public void chaveDeSessaoDecifradaEConfirmadaPeloTesteDeCriptografia() throws Exception {
        POS pos = Terminal.pos();
        // getChaveCripto decrypts hex produced with the master key back to the plain key. Input
        // that does not decrypt, such as "00", gives "".
        assertEquals("ABCD1234", pos.getChaveCripto(new Criptografia(DadosConstantes.MASTER_KEY).encryptString("ABCD1234")));
        assertEquals("", pos.getChaveCripto("00"));

        Terminal.abre();
        ConsultaWS consulta = (ConsultaWS) Terminal.campo(pos, "Consulta");
        String[] resposta = consulta.TesteCriptografia();
        assertEquals("CRIPTOGRAFIA OK", resposta[DadosConstantes.MSG_RET_WS]);
        String chave = pos.g_chavecriptografia;
        // A wrong session key makes TesteCriptografia throw ExceptionsWS carrying the invalid-key
        // message. The real key is put back in finally.
        pos.g_chavecriptografia = "ZZZZ9999";
        try {
            consulta.TesteCriptografia();
            throw new AssertionError("chave errada aceita");
        } catch (ExceptionsWS ex) {
            assertEquals("Erro: CHAVE DE CRIPTOGRAFIA INVALIDA", ex.GetMsg()[DadosConstantes.MSG_RET_WS]);
        } finally {
            pos.g_chavecriptografia = chave;
        }
        assertNotNull(consulta.getTesteSenha());
    }

    @Test
    public void transporteXmlAbreSemTabelaDeRecarga() throws Exception {
        POS pos = Terminal.pos();
        Terminal.menu("");
        // Points the host at the XML path. Opening there still yields an 8-character session key.
        Terminal.config("dados.host", "http://127.0.0.1:" + Terminal.porta + "/posvirtualxml");
        try {
            Terminal.liberaAbertura();
            pos.g_chavecriptografia = "";
            Terminal.tecla(KeyEvent.VK_1);
            Terminal.esperaLcd("ABERTURA EFETUADA");
            assertEquals(8, pos.g_chavecriptografia.length());
        } finally {
            Terminal.config("dados.host", Terminal.host());
        }
        Terminal.esperaLcd("MENU PRINCIPAL");

        // Num terminal que so abriu pelo XML, a recarga de celular avisa que nao ha tabela e deixa
        // o menu de operacoes como estava.
        TrataRecargaCel tabela = pos.gTabRecargaCel;
        // A fresh TrataRecargaCel holds no table, just as after an XML-only opening. The original
        // is restored in finally.
        pos.gTabRecargaCel = new TrataRecargaCel(pos);
        try {
            Terminal.menu("39");
            assertEquals("Tabela operadora não carregada !", Terminal.fechaDialogo());
            // After the warning, "1" still starts a sale, which shows that the operations menu
            // stayed in place.
            Terminal.digita("1");
            Terminal.esperaLcd("Venda\nDigite o número do cartão");
        } finally {
            pos.gTabRecargaCel = tabela;
        }
    }
}
