/*
 * Covers invoice queries, invoice and booklet payments, anticipation of credit sales,
 * cancellations, receipt reprint and the receipt log, using the keypad helpers of OperacoesTest
 * and SaldoTest. Several tests read the latest NSU from DadosConfig right after an approval and
 * use it as the DOC code of a later cancellation. The private POS method ProcuraTransacao is
 * reached through reflection to check the local transaction log: after a cancellation, a null
 * NSU_TX slot shows the entry is no longer found.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;

import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.LogCupom;
import utils.Criptografia;

/** Jobs 5, 9, 10, 14, 17, 18 e 19: faturas, pagamentos, carne, antecipacao, cancelamentos e reimpressao. */
public class PagamentosTest {

    /**
     * Delegates so both test classes share one confirmation sequence.
     */
    static String confirma(String resposta, String menuFinal) throws Exception {
        return OperacoesTest.confirma(resposta, menuFinal);
    }

    /**
     * Calls the private ProcuraTransacao with a DOC and returns its array, indexed by
     * DadosConstantes positions such as NSU_TX, NRO_CARTAO and COD_PROC.
     */
    static String[] procura(String doc) throws Exception {
        Method procura = POS.class.getDeclaredMethod("ProcuraTransacao", String.class);
        // The method is private, so without this invoke throws IllegalAccessException.
        procura.setAccessible(true);
        return (String[]) procura.invoke(Terminal.pos, doc);
    }

    @Test
    public void consultaFaturasDoCpf() throws Exception {
        Terminal.abre();
        // Esc no pedido da senha deixa o campo da senha a vista; a consulta volta a entrada comum.
        Terminal.menu("21");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("5000000000000002");
        Terminal.esperaLcd("Saldo->Débito->Senha");
        Terminal.tecla(KeyEvent.VK_ESCAPE);
        Terminal.esperaLcd("CONSULTAS");
        // From the queries menu, option 2 is the invoice lookup by CPF or card number.
        Terminal.digita("2");
        Terminal.esperaLcd("Digite seu CPF/Nº cartão");
        Terminal.entra("39053344705");
        Terminal.esperaLcd("2 FATURA(S) EM ABERTO");
        // This CPF has two open invoices, of 50,00 and 71,00, each on its own receipt line,
        // followed by the count.
        assertEquals("FATURAS EM ABERTO@FATURA 900003 R$ 50,00@FATURA 900004 R$ 71,00@2 FATURA(S)@", Terminal.pos.getUltimoCupom());
        Terminal.esperaLcd("CONSULTAS");
    }

    @Test
    public void pagamentoDeFaturaDeCarneEDaFaturaDoCartao() throws Exception {
        Terminal.abre();
        Terminal.menu("32");
        Terminal.esperaLcd("Digite o Nº identificador");
        Terminal.entra("900001");
        Terminal.esperaLcd("Digite seu CPF/CNPJ/Nº cartão");
        // An empty CPF is refused and asked for again before any invoice data appears.
        Terminal.entra("");
        Terminal.esperaLcd("Nenhum CPF/CNPJ/Nº cartão foi digitado");
        Terminal.esperaLcd("Digite seu CPF/CNPJ/Nº cartão");
        Terminal.entra("11144477735");
        // Invoice 900001 of 150,00 shows 153,00 as its updated value, and that updated amount is
        // what gets paid.
        assertTrue(Terminal.esperaLcd("Digite o valor").contains("Nº Fatura: 900001\nValor: 150,00\nValor Atualizado: 153,00"));
        Terminal.entra("153,00");
        assertEquals("PAGAMENTO DE FATURA@FATURA 900001@VALOR R$ 153,00@", confirma("PAGAMENTO APROVADO", "OPERAÇÕES FINANCEIRAS"));

        Terminal.menu("32");
        Terminal.esperaLcd("Digite o Nº identificador");
        Terminal.entra("900002");
        Terminal.esperaLcd("Digite seu CPF/CNPJ/Nº cartão");
        Terminal.entra("52998224725");
        Terminal.esperaLcd("Valor Atualizado: 82,40");
        // 80,00 is below the updated 82,40, so the value prompt returns and the full amount is
        // entered.
        Terminal.entra("80,00");
        Terminal.esperaLcd("menor que o valor esperado");
        Terminal.esperaLcd("Digite o valor");
        Terminal.entra("82,40");
        assertEquals("PAGAMENTO DE FATURA@FATURA 900002@VALOR R$ 82,40@", confirma("PAGAMENTO APROVADO", "OPERAÇÕES FINANCEIRAS"));

        Terminal.menu("32");
        Terminal.esperaLcd("Digite o Nº identificador");
        // An empty identifier followed by a card number pays that card's own invoice of 320,00,
        // with the holder's name shown on confirmation.
        Terminal.entra("");
        Terminal.esperaLcd("Digite seu CPF/CNPJ/Nº cartão");
        Terminal.entra("4000000000000001");
        Terminal.esperaLcd("Valor: 320,00");
        Terminal.entra("320,00");
        assertTrue(Terminal.esperaLcd("Confirma o Pagamento").contains("Usuário: MARIA SILVA"));
        assertEquals("PAGAMENTO DE FATURA@FATURA DO CARTAO@VALOR R$ 320,00@", confirma("PAGAMENTO APROVADO", "OPERAÇÕES FINANCEIRAS"));
    }

    @Test
    public void antecipacaoDasVendasACredito() throws Exception {
        // A credit sale of 40,00 paid at sight leaves a sale that the anticipation can offer.
        VendaTest.inicia("31", "7000000000000004", "40,00");
        Terminal.esperaLcd("1 - Vista");
        Terminal.digita("1");
        VendaTest.aprova("OPERAÇÕES FINANCEIRAS");

        Terminal.menu("33");
        Terminal.esperaLcd("Deseja efetuar a antecipação ?");
        String disponivel = Terminal.pos.getUltimoCupom();
        assertTrue(disponivel, disponivel.startsWith("ANTECIPACAO DISPONIVEL@VENDAS R$ "));
        Terminal.digita("1");
        Terminal.esperaLcd("ANTECIPADO: R$");
        // The done receipt equals the offer receipt with DISPONIVEL swapped for EFETUADA, so the
        // amounts match exactly.
        assertEquals(disponivel.replace("DISPONIVEL", "EFETUADA"), Terminal.pos.getUltimoCupom());
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
        Terminal.menu("33");
        Terminal.esperaLcd("Deseja efetuar a antecipação ?");
        // The second offer shows sales of 0,00, so sales already anticipated are not offered
        // again; option 2 declines.
        assertTrue(Terminal.pos.getUltimoCupom().startsWith("ANTECIPACAO DISPONIVEL@VENDAS R$ 0,00@"));
        Terminal.digita("2");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
    }

    /** Pagamento do documento 2 do carne 777, ate a confirmacao. */
    static void carne() throws Exception {
        Terminal.menu("37");
        Terminal.esperaLcd("Digite o Nro do Carnê");
        Terminal.entra("777");
        Terminal.esperaLcd("Digite o Nro do Documento");
        Terminal.entra("2");
        Terminal.esperaLcd("Digite o Valor de Pagamento");
        // Stops after the value, because callers answer the confirmation themselves and expect
        // different results.
        Terminal.entra("100,00");
    }

    @Test
    public void pagamentoDeCarneSoUmaVezECancelamentoDesfaz() throws Exception {
        Terminal.abre();
        carne();
        assertEquals("PAGAMENTO DE CARNE@CARNE 777 DOCUMENTO 2@VALOR R$ 100,00@", confirma("PAGAMENTO APROVADO", "OPERAÇÕES FINANCEIRAS"));
        // The NSU is read right after approval, so it identifies this payment.
        String doc = new DadosConfig().getNSU();

        // Menu 5 reprints the last receipt marked as the second copy for the customer.
        Terminal.menu("5");
        Terminal.esperaLcd("Reimprimindo o cupom");
        assertTrue(Terminal.pos.jCupomTextArea.getText().contains("2ª VIA - CLIENTE"));
        assertTrue(Terminal.pos.jCupomTextArea.getText().contains("CARNE 777 DOCUMENTO 2"));
        Terminal.esperaLcd("MENU PRINCIPAL");

        // Paying the same document again is refused by the authorizer as already paid.
        carne();
        Terminal.esperaLcd("Confirma");
        Terminal.digita("1");
        Terminal.esperaLcd("Erro: DOCUMENTO JA PAGO");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");

        Terminal.menu("46");
        Terminal.esperaLcd("Cancelamento Carnê\nDigite o código do DOC");
        // parseInt drops any leading zeros of the stored NSU, while the confirmation below must
        // still show the NSU as stored.
        Terminal.entra(String.valueOf(Integer.parseInt(doc)));
        assertTrue(Terminal.esperaLcd("Cancelar transação?").contains("Código DOC:" + doc));
        Terminal.digita("1");
        Terminal.esperaLcd("CANCELAMENTO EFETUADO");
        // A null NSU_TX means the cancelled payment is no longer found in the local log.
        assertNull(procura(doc)[DadosConstantes.NSU_TX]);
        Terminal.esperaLcd("CANCELAMENTOS");

        carne();
        // After cancellation the same document can be paid again.
        confirma("PAGAMENTO APROVADO", "OPERAÇÕES FINANCEIRAS");

        // Depois de um cancelamento deixado na confirmacao, um DOC vazio pede o DOC de novo.
        Terminal.menu("46");
        Terminal.esperaLcd("Digite o código do DOC");
        Terminal.entra(String.valueOf(Integer.parseInt(new DadosConfig().getNSU())));
        Terminal.esperaLcd("Cancelar transação?");
        Terminal.menu("46");
        Terminal.esperaLcd("Digite o código do DOC");
        Terminal.entra("");
        Terminal.esperaLcd("Nenhum código de DOC foi digitado");
        Terminal.esperaLcd("Digite o código do DOC");
    }

    @Test
    public void cancelamentoDeVendaPeloDocDoCupom() throws Exception {
        Terminal.abre();
        // The balance before the sale; the last check compares it with the balance after the
        // cancellation.
        String antes = DesfazimentoTest.saldo();
        DesfazimentoTest.vendaDebito("7,00");
        Terminal.esperaLcd("TRANSACAO APROVADA");
        String doc = new DadosConfig().getNSU();
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");

        Terminal.menu("41");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("5000000000000002");
        Terminal.esperaLcd("Digite o código do DOC");
        // An unknown DOC gives a message and brings back the DOC prompt.
        Terminal.entra("999999");
        Terminal.esperaLcd("Transação não encontrada");
        Terminal.esperaLcd("Digite o código do DOC");
        Terminal.entra(String.valueOf(Integer.parseInt(doc)));
        // The confirmation lists card, DOC and value on separate lines.
        assertTrue(Terminal.esperaLcd("Cancelar transação?").contains("Cartão:5000000000000002\nCódigo DOC:" + doc + "\nValor:7,00"));
        Terminal.digita("1");
        Terminal.esperaLcd("CANCELAMENTO EFETUADO");
        assertNull(procura(doc)[DadosConstantes.NSU_TX]);
        Terminal.esperaLcd("MENU PRINCIPAL");

        // F1 no pedido do DOC deixa a entrada como o Esc: o cartao seguinte cabe inteiro.
        Terminal.menu("41");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("5000000000000002");
        Terminal.esperaLcd("Digite o código do DOC");
        Terminal.tecla(KeyEvent.VK_F1);
        // An equal balance shows the cancellation returned the 7,00.
        assertEquals(antes, DesfazimentoTest.saldo());
    }

    @Test
    public void jaCanceladaNoAutorizadorSaiDoLog() throws Exception {
        Terminal.abre();
        DesfazimentoTest.vendaDebito("3,00");
        Terminal.esperaLcd("TRANSACAO APROVADA");
        String doc = new DadosConfig().getNSU();
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
        String[] venda = procura(doc);
        // The local record of the sale holds the card number and the debit sale processing code,
        // which the direct cancellation call reuses.
        assertEquals("5000000000000002", venda[DadosConstantes.NRO_CARTAO]);
        assertEquals(DadosConstantes.VendaDebCodProc, venda[DadosConstantes.COD_PROC]);
        // Cancelada no autorizador por outro caminho; o log do POS ainda a tem.
        ((ConsultaWS) Terminal.campo(Terminal.pos, "Consulta")).Cancelamento(venda[DadosConstantes.NRO_CARTAO], venda[DadosConstantes.COD_PROC], "outra", venda[DadosConstantes.NSU_TX], false);

        Terminal.menu("41");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("5000000000000002");
        Terminal.esperaLcd("Digite o código do DOC");
        // Here the DOC is typed exactly as stored, without parseInt.
        Terminal.entra(doc);
        Terminal.esperaLcd("Cancelar transação?");
        Terminal.digita("1");
        // The authorizer reports the sale as already cancelled, yet the local entry is still
        // removed.
        Terminal.esperaLcd("Erro: TRANSACAO JA CANCELADA");
        assertNull(procura(doc)[DadosConstantes.NSU_TX]);
        Terminal.esperaLcd("MENU PRINCIPAL");
    }

    @Test
    public void logDoCupomGuardaOUltimoCupomESuaData() throws Exception {
        Terminal.abre();
        SaldoTest.saldo("7000000000000004");
        Terminal.esperaLcd("LIMITE DISPONIVEL");
        // The list holds two entries, each an inner list whose first item is encrypted: the last
        // receipt first, then its date and time.
        ArrayList lista = new LogCupom().getLista();
        assertEquals(2, lista.size());
        Criptografia cript = new Criptografia();
        assertTrue(cript.decryptString((String) ((ArrayList) lista.get(0)).get(0)).startsWith("LIMITE DISPONIVEL@CARTAO ************0004@"));
        assertTrue(cript.decryptString((String) ((ArrayList) lista.get(1)).get(0)).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        Terminal.esperaLcd("CONSULTAS");

        // O cupom novo fica no lugar do anterior e a data continua na segunda posicao.
        Object data = ((ArrayList) lista.get(1)).get(0);
        // Writing a new receipt replaces only the first entry; the stored date must remain the
        // same encrypted string.
        Terminal.pos.setUltimoCupom("OUTRO CUPOM");
        lista = new LogCupom().getLista();
        assertEquals("OUTRO CUPOM", cript.decryptString((String) ((ArrayList) lista.get(0)).get(0)));
        assertEquals(data, ((ArrayList) lista.get(1)).get(0));
    }
}
