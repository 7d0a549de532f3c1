/*
 * Tests POS rules directly instead of through the keypad: word wrapping of LCD messages,
 * conversion of a multiproduct reply into menu lists, card flags read from the private
 * g_dadoscartao array, product and debt type selection, and the mobile top-up table. Private
 * fields and methods are set and called through reflection. Tests that fill g_dadoscartaomultiprod
 * clear it at the end, so later tests start without leftover products.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import java.nio.file.Files;
import java.nio.file.Path;

import utils.TipoConsutaCartao;
import utils.TipoLista;
import utils.TrataRecargaCel;

import org.junit.Test;

/** Regras do POS em que os jobs se apoiam. */
public class RegrasPOSTest {

    @Test
    public void montaMsgQuebraNasPalavras() throws Exception {
        POS pos = Terminal.pos();
        // At width 3 each word gets its own line followed by a newline; with ab cd the space stays
        // after ab, giving ab, space, newline, cd, newline.
        assertEquals("abc\ndef\n", pos.MontaMsg("abc def", 3));
        assertEquals("ab \ncd\n", pos.MontaMsg("ab cd", 3));
        // At width 10 the words are broken one per line, each keeping its trailing space except
        // the last.
        assertEquals("Erro: \nSENHA \nINVALIDA \nPARA ESTE \nCARTAO \nAGORA\n", pos.MontaMsg("Erro: SENHA INVALIDA PARA ESTE CARTAO AGORA", 10));
        // A single word longer than the width comes back unchanged, with no newline added.
        assertEquals("ABCDEFGHIJKL", pos.MontaMsg("ABCDEFGHIJKL", 5));
    }

    /**
     * Sets g_dadoscartao to the reply split on @ and runs the private ConvertePadraoTpDivida,
     * returning its boolean result.
     */
    private boolean converte(POS pos, String resposta) throws Exception {
        Field dados = POS.class.getDeclaredField("g_dadoscartao");
        dados.setAccessible(true);
        dados.set(pos, resposta.split("@"));
        Method converte = POS.class.getDeclaredMethod("ConvertePadraoTpDivida");
        converte.setAccessible(true);
        return (Boolean) converte.invoke(pos);
    }

    @Test
    public void respostaMultiprodutoViraListaDeProdutos() throws Exception {
        POS pos = Terminal.pos();
        pos.g_tipoconsutacartao = TipoConsutaCartao.eSaldo;
        // The reply gives the product count, then id;name;type;password flag;CVC flag for each
        // product. Product 2 keeps its type and flags as C@1@1@.
        assertTrue(converte(pos, "2@101;ALIMENTACAO;D;1;0@102;CREDIARIO;C;1;1"));
        assertEquals(2, pos.g_listamenuproduto.size());
        assertEquals("2", pos.g_listamenuproduto.get(1).index);
        assertEquals("CREDIARIO", pos.g_listamenuproduto.get(1).descricao);
        assertEquals("C@1@1@", pos.g_dadoscartaomultiprod.get(1).dadoscartao);

        pos.g_tipoconsutacartao = TipoConsutaCartao.eRecargaPrePago;
        assertTrue(converte(pos, "2@101;ALIMENTACAO;D;1;0@102;CREDIARIO;C;1;1"));
        assertEquals("TODOS", pos.g_listamenuproduto.get(2).descricao);
        assertTrue(pos.g_listamenuproduto.get(2).todos);

        // A product entry with only an id and a name makes the conversion return false.
        assertFalse(converte(pos, "1@101;ALIMENTACAO"));
        pos.g_dadoscartaomultiprod.clear();
    }

    private void dados(POS pos, String cartao) throws Exception {
        Field dados = POS.class.getDeclaredField("g_dadoscartao");
        dados.setAccessible(true);
        dados.set(pos, cartao.split("@"));
    }

    @Test
    public void flagsDoCartaoCreditoDebitoEAmbos() throws Exception {
        POS pos = Terminal.pos();
        // Fields are the type (C, D or A), then the password and CVC flags; A carries two pairs,
        // credit first and debit second.
        dados(pos, "C@1@0");
        assertTrue(pos.isCredito() && pos.temSenhaCredito() && !pos.temCvcCredito());
        assertFalse(pos.isDebito() || pos.isCreditoDebito());
        dados(pos, "D@0@1");
        assertTrue(pos.isDebito() && !pos.temSenhaDebito() && pos.temCvcDebito());
        dados(pos, "A@1@0@0@1");
        assertTrue(pos.isCreditoDebito() && pos.temSenhaCredito() && !pos.temCvcCredito());
        assertTrue(!pos.temSenhaDebito() && pos.temCvcDebito());
    }

    @Test
    public void verificaListaDeProdutoDeTodosEDeTipoDeDivida() throws Exception {
        POS pos = Terminal.pos();
        pos.g_tipoconsutacartao = TipoConsutaCartao.eRecargaPrePago;
        assertTrue(converte(pos, "2@101;ALIMENTACAO;D;1;0@102;CREDIARIO;C;0;1"));
        String pad = "0".repeat(50);
        // Choosing 2 puts its id, padded with 50 zeros, between @ in g_idlistamenu and loads that
        // product's flags.
        assertTrue(pos.VerificaLista("2", TipoLista.eMultiProduto));
        assertEquals("@102" + pad + "@", pos.g_idlistamenu);
        assertTrue(pos.isCredito() && !pos.temSenhaCredito() && pos.temCvcCredito());
        assertTrue(pos.VerificaLista("3", TipoLista.eMultiProduto));
        assertEquals("@101" + pad + "@102" + pad + "@", pos.g_idlistamenu);
        assertTrue(pos.temSenhaCredito() && pos.temCvcCredito());
        // 4 is past the three entries, and an empty choice is also refused.
        assertFalse(pos.VerificaLista("4", TipoLista.eMultiProduto));
        assertFalse(pos.VerificaLista("", TipoLista.eMultiProduto));
        pos.g_dadoscartaomultiprod.clear();

        Terminal.abre();
        // After opening, debt type option 2 maps to code 20 and the description CONTA DE AGUA.
        assertTrue(pos.VerificaLista("2", TipoLista.eTipoDivida));
        assertEquals("20", pos.g_idlistamenu);
        assertEquals("CONTA DE AGUA", pos.g_tpdividadescr);
    }

    @Test
    public void tabelaDeRecargaDeCelular() throws Exception {
        TrataRecargaCel recarga = new TrataRecargaCel(Terminal.pos());
        // Loads the stub XML table; the empty-string call that follows must leave it in place,
        // because the next assertion reads it.
        recarga.criaTabRecarga(Files.readString(Path.of(Terminal.BASE, "stubs", "tabela-recarga.xml")));
        recarga.criaTabRecarga("");
        assertEquals("OPERADORA B", recarga.gTabRecargaCel.getFileData().getProductFile().getCategory().get(1).getName());
        // getNroDigito counts decimal digits: 9 gives 1, 10 gives 2, 100 gives 3.
        assertEquals(1, recarga.getNroDigito(9));
        assertEquals(2, recarga.getNroDigito(10));
        assertEquals(3, recarga.getNroDigito(100));
        // Numbers of 11 and 10 digits pass, while 9 digits, a letter or null fail.
        assertTrue(recarga.verNroCelular("11987654321") && recarga.verNroCelular("1198765432"));
        assertFalse(recarga.verNroCelular("119876543") || recarga.verNroCelular("11a87654321") || recarga.verNroCelular(null));
    }
}
