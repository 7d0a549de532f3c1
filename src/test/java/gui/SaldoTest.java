/*
 * Runs balance queries through the keypad for debit, credit, debit-and-credit and multiproduct
 * cards, and for a wrong password. The static saldo helper opens the terminal, picks menu 21 and
 * enters the card, leaving the next prompt, which depends on the card, to each caller.
 * OperacoesTest and PagamentosTest reuse it.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

/** Job 4: saldo de cada tipo de cartao, com senha e CVC quando o cartao pede. */
public class SaldoTest {

    static void saldo(String cartao) throws Exception {
        Terminal.abre();
        Terminal.menu("21");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra(cartao);
    }

    @Test
    public void saldoDebitoECreditoComSenhaECvc() throws Exception {
        saldo("5000000000000002");
        Terminal.esperaLcd("Saldo->Débito->Senha");
        Terminal.entra("4321");
        // A debit balance is shown with dot-separated thousands and two decimals.
        assertTrue(Terminal.esperaLcd("SALDO: R$").matches("(?s)SALDO: R\\$ [\\d.]+,\\d\\d.*"));
        Terminal.esperaLcd("CONSULTAS");

        saldo("4000000000000001");
        // Credit card ...0001 asks first for the password and then for the CVC.
        Terminal.esperaLcd("Saldo->Crédito->Senha");
        Terminal.entra("1234");
        Terminal.esperaLcd("Saldo->Crédito->CVC");
        Terminal.entra("123");
        Terminal.esperaLcd("LIMITE DISPONIVEL: R$");
        assertTrue(Terminal.pos.getUltimoCupom().startsWith("LIMITE DISPONIVEL@CARTAO ************0001@"));
        Terminal.esperaLcd("CONSULTAS");
    }

    @Test
    public void cartaoDebitoECreditoEscolheDebito() throws Exception {
        // Card ...0003 offers debit or credit; key 1 picks debit, which here asks for both
        // password and CVC.
        saldo("6000000000000003");
        Terminal.esperaLcd("1 - Débito");
        Terminal.tecla(KeyEvent.VK_1);
        Terminal.esperaLcd("Saldo->Débito->Senha");
        Terminal.entra("1111");
        Terminal.esperaLcd("Saldo->Débito->CVC");
        Terminal.entra("456");
        Terminal.esperaLcd("SALDO: R$");
        Terminal.esperaLcd("CONSULTAS");
    }

    @Test
    public void multiprodutoEscolheOProduto() throws Exception {
        saldo("8000000000000005");
        String lista = Terminal.esperaLcd("Selecione o produto");
        assertTrue(lista, lista.contains("1-ALIMENTACAO") && lista.contains("2-CREDIARIO"));
        Terminal.tecla(KeyEvent.VK_2);
        Terminal.esperaLcd("Saldo->Crédito->Senha");
        Terminal.entra("2222");
        Terminal.esperaLcd("LIMITE DISPONIVEL: R$");
        // The chosen product 2 leaves id 102, padded with 50 zeros, between @ in g_idlistamenu.
        assertEquals("@102" + "0".repeat(50) + "@", Terminal.pos.g_idlistamenu);
        Terminal.esperaLcd("CONSULTAS");
    }

    @Test
    public void senhaErradaMostraOErroDoAutorizador() throws Exception {
        saldo("5000000000000002");
        Terminal.esperaLcd("Saldo->Débito->Senha");
        Terminal.entra("0000");
        Terminal.esperaLcd("Erro: SENHA INVALIDA");
        // The authorizer error comes after a fixed notice that the query could not be made.
        assertTrue(Terminal.pos.jLcd.getText().startsWith("Não foi possível realizar a consulta de"));
        Terminal.esperaLcd("CONSULTAS");
    }
}
