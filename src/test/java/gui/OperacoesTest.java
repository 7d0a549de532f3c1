/*
 * Drives financial operations through the simulated keypad: withdrawal, withdrawal simulation,
 * debt transfer, prepaid and mobile top-ups, and loyalty redemption. Each test opens the terminal,
 * picks a menu code, waits for each LCD prompt, answers it, and checks the receipt string, where @
 * separates lines. The static helpers cartao, valorSenhaCvc and confirma hold the shared prompt
 * sequence; PagamentosTest reuses confirma.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import teltadex.DadosConstantes;

/** Jobs 6, 11, 12, 13, 15 e 16: saque, transferencia de divida, recargas e resgate. */
public class OperacoesTest {

    /**
     * Opens the terminal, enters the menu code and types the card number. Callers continue from
     * whatever comes next, which depends on the card: a value prompt, a product list or an error
     * message.
     */
    static void cartao(String menu, String cartao) throws Exception {
        Terminal.abre();
        Terminal.menu(menu);
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra(cartao);
    }

    /** Valor, senha e CVC do cartao 4000000000000001. */
    static void valorSenhaCvc(String valor) throws Exception {
        Terminal.esperaLcd("Valor:");
        Terminal.entra(valor);
        Terminal.esperaLcd("Digite a senha");
        Terminal.entra("1234");
        Terminal.esperaLcd("Digite o CVC");
        Terminal.entra("123");
    }

    /**
     * Answers 1 at the Confirma prompt and waits for the result message. It then reads the receipt
     * and waits for the menu the flow returns to, and returns that receipt so callers can match
     * it.
     */
    static String confirma(String resposta, String menuFinal) throws Exception {
        Terminal.esperaLcd("Confirma");
        Terminal.digita("1");
        Terminal.esperaLcd(resposta);
        // The receipt is read after the result message appears, so it is the one produced by this
        // operation.
        String cupom = Terminal.pos.getUltimoCupom();
        Terminal.esperaLcd(menuFinal);
        return cupom;
    }

    @Test
    public void saqueParceladoERecusaNoMultiproduto() throws Exception {
        cartao("34", "4000000000000001");
        Terminal.esperaLcd("Valor:");
        // An empty value is rejected with a message and the value prompt comes back, so the flow
        // goes on in the same screen.
        Terminal.entra("");
        Terminal.esperaLcd("Nenhum valor foi digitado");
        Terminal.esperaLcd("Valor:");
        Terminal.entra("100,00");
        Terminal.esperaLcd("Digite a senha");
        // An empty password is handled the same way, and the message names the operation.
        Terminal.entra("");
        Terminal.esperaLcd("Saque->Nenhuma senha foi digitada");
        Terminal.esperaLcd("Digite a senha");
        Terminal.entra("1234");
        Terminal.esperaLcd("Digite o CVC");
        Terminal.entra("123");
        Terminal.esperaLcd("Digite o número de parcelas");
        Terminal.entra("2");
        String cupom = confirma("TRANSACAO APROVADA", "OPERAÇÕES FINANCEIRAS");
        // Two installments of 51,88 sum to 103,76 on a 100,00 withdrawal, and the card number is
        // masked down to its last four digits.
        assertTrue(cupom, cupom.matches("SAQUE@CARTAO \\*+0001@VALOR R\\$ 100,00@2 PARCELA\\(S\\)@01 - R\\$ 51,88@02 - R\\$ 51,88@TOTAL R\\$ 103,76@"));

        // Card ...0005 is multiproduct, and withdrawal refuses it with a message before any value
        // prompt.
        cartao("34", "8000000000000005");
        Terminal.esperaLcd("Cartão com multiproduto");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
    }

    @Test
    public void simulacaoDeSaqueNaoTiraDoLimite() throws Exception {
        // A simulation on card ...0004 asks only for the value and the installments, with no
        // password or CVC.
        cartao("23", "7000000000000004");
        Terminal.esperaLcd("Valor:");
        Terminal.entra("300,00");
        Terminal.esperaLcd("Digite o número de parcelas");
        Terminal.entra("3");
        String cupom = confirma("SIMULACAO EFETUADA", "CONSULTAS");
        assertTrue(cupom, cupom.startsWith("SIMULACAO SAQUE@CARTAO ************0004@VALOR R$ 300,00@3 PARCELA(S)@"));
        // The limit still reads 1.000,00 after a 300,00 simulation, so the simulation reserved
        // nothing.
        SaldoTest.saldo("7000000000000004");
        Terminal.esperaLcd("LIMITE DISPONIVEL: R$ 1.000,00");
        Terminal.esperaLcd("CONSULTAS");
    }

    @Test
    public void transferenciaDeDividaComTipoDaLista() throws Exception {
        cartao("35", "4000000000000001");
        valorSenhaCvc("200,00");
        Terminal.esperaLcd("Digite o número de parcelas");
        Terminal.entra("3");
        Terminal.esperaLcd("Digite a data vencimento");
        // November 31 does not exist, so the date is refused in a dialog that fechaDialogo closes,
        // returning its text.
        Terminal.entra("31/11/2027");
        assertEquals("Data invalida: 31/11/2027", Terminal.fechaDialogo());
        // O visor ja mostra o pedido; a volta a ele vem depois de TAM_MOSTRAR_MSG segundos.
        Thread.sleep(DadosConstantes.TAM_MOSTRAR_MSG * 1000 + 500);
        Terminal.entra("10/01/2027");
        String lista = Terminal.esperaLcd("Selecione o tipo de dívida");
        assertTrue(lista, lista.contains("1-CONTA DE LUZ") && lista.contains("2-CONTA DE AGUA"));
        // Option 2 picks CONTA DE AGUA, which the confirmation screen and the receipt then carry.
        Terminal.digita("2");
        Terminal.esperaLcd("Digite o código de  barras");
        Terminal.entra("83640000001");
        assertTrue(Terminal.esperaLcd("Confirma").contains("Tipo: CONTA DE AGUA"));
        String cupom = confirma("TRANSACAO APROVADA", "OPERAÇÕES FINANCEIRAS");
        assertTrue(cupom, cupom.startsWith("TRANSFERENCIA DE DIVIDA@CONTA DE AGUA@COD. BARRAS 83640000001@VENCIMENTO 10/01/2027@"));
    }

    @Test
    public void recargaPrePagoDeUmProdutoEDeTodos() throws Exception {
        cartao("36", "8000000000000005");
        assertTrue(Terminal.esperaLcd("Selecione o produto").contains("3-TODOS"));
        Terminal.digita("3");
        Terminal.esperaLcd("Valor:");
        Terminal.entra("15,00");
        Terminal.esperaLcd("Deseja efetuar a Recarga?");
        Terminal.digita("1");
        Terminal.esperaLcd("TRANSACAO APROVADA");
        String todos = Terminal.pos.getUltimoCupom();
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");

        cartao("36", "8000000000000005");
        Terminal.esperaLcd("Selecione o produto");
        Terminal.digita("2");
        Terminal.esperaLcd("Valor:");
        Terminal.entra("5,00");
        Terminal.esperaLcd("Deseja efetuar a Recarga?");
        Terminal.digita("1");
        Terminal.esperaLcd("TRANSACAO APROVADA");
        String um = Terminal.pos.getUltimoCupom();
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
        assertTrue(todos, todos.startsWith("RECARGA PRE-PAGO@2 PRODUTO(S)@SALDO R$ "));
        assertTrue(um, um.startsWith("RECARGA PRE-PAGO@1 PRODUTO(S)@SALDO R$ "));
    }

    @Test
    public void resgateFidelidadeTiraPontosERecusaAlemDoSaldo() throws Exception {
        cartao("38", "4000000000000001");
        valorSenhaCvc("50,00");
        String cupom = confirma("TRANSACAO APROVADA", "OPERAÇÕES FINANCEIRAS");
        assertTrue(cupom, cupom.startsWith("RESGATE FIDELIDADE@PONTOS RESTANTES "));

        cartao("38", "4000000000000001");
        // 900,00 is more points than the card holds, so the authorizer answers PONTOS
        // INSUFICIENTES after confirmation.
        valorSenhaCvc("900,00");
        Terminal.esperaLcd("Confirma");
        Terminal.digita("1");
        Terminal.esperaLcd("Erro: PONTOS INSUFICIENTES");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
        // O autorizador respondeu: a operacao seguinte nao manda desfazimento.
        int linhas = Terminal.log().size();
        DesfazimentoTest.saldo();
        // Only log lines written after the count, that is by the balance query, are searched.
        assertFalse(String.join("\n", Terminal.log().subList(linhas, Terminal.log().size())).contains("Transação:Desfazimento"));
    }

    @Test
    public void recargaDeCelularDaTabelaDaAbertura() throws Exception {
        Terminal.abre();
        Terminal.menu("39");
        // Operator and region lists come from the recharge table the terminal holds after opening.
        String operadoras = Terminal.esperaLcd("Selecione o operadora");
        assertTrue(operadoras, operadoras.contains("1-OPERADORA A") && operadoras.contains("2-OPERADORA B"));
        Terminal.digita("1");
        assertTrue(Terminal.esperaLcd("Selecione a região").contains("2-RIO DE JANEIRO"));
        Terminal.digita("1");
        Terminal.esperaLcd("Digite o número do celular");
        Terminal.entra("11987654321");
        Terminal.esperaLcd("Confirme o número do celular");
        // A confirmation that differs in the last digit sends the flow back to the first number
        // prompt.
        Terminal.entra("11987654320");
        Terminal.esperaLcd("Numeros não conferem");
        Terminal.esperaLcd("Digite o número do celular");
        Terminal.entra("11987654321");
        Terminal.esperaLcd("Confirme o número do celular");
        Terminal.entra("11987654321");
        // Option 2 is the 20,00 value, which the confirmation and the receipt then show.
        assertTrue(Terminal.esperaLcd("Selecione o valor").contains("2- 20,00"));
        Terminal.digita("2");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("5000000000000002");
        // Debit card ...0002 asks only for a password in this flow.
        Terminal.esperaLcd("Débito->Senha");
        Terminal.entra("4321");
        assertTrue(Terminal.esperaLcd("Confirma").contains("Valor: 20,00"));
        String cupom = confirma("TRANSACAO APROVADA", "OPERAÇÕES FINANCEIRAS");
        // The first two digits of the phone number are printed apart, in parentheses.
        assertTrue(cupom, cupom.startsWith("RECARGA DE CELULAR@PRODUTO OPA11@CELULAR (11) 987654321@CARTAO ************0002@VALOR R$ 20,00@"));
    }
}
