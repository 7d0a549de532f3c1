package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import utils.TipoConsutaCartao;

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
        assertTrue(converte(pos, "2@101;ALIMENTACAO;D;1;0@102;CREDIARIO;C;1;1"));
        assertEquals(2, pos.g_listamenuproduto.size());
        assertEquals("2", pos.g_listamenuproduto.get(1).index);
        assertEquals("CREDIARIO", pos.g_listamenuproduto.get(1).descricao);
        assertEquals("C@1@1@", pos.g_dadoscartaomultiprod.get(1).dadoscartao);

        pos.g_tipoconsutacartao = TipoConsutaCartao.eRecargaPrePago;
        assertTrue(converte(pos, "2@101;ALIMENTACAO;D;1;0@102;CREDIARIO;C;1;1"));
        assertEquals("TODOS", pos.g_listamenuproduto.get(2).descricao);
        assertTrue(pos.g_listamenuproduto.get(2).todos);

        assertFalse(converte(pos, "1@101;ALIMENTACAO"));
        pos.g_dadoscartaomultiprod.clear();
    }
}
