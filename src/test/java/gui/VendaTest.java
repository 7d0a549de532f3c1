/*
 * Drives the one POS window shared by the JVM through its keys and display to run debit, credit,
 * installment, multi-product, password-less and simulated sales, checking the display text and the
 * receipt, whose fields are separated by '@'. The helpers inicia, aprova and reabre chain the
 * steps most tests share. Every wait goes through Terminal.esperaLcd, so a step fails when the
 * expected text does not show within the 20 seconds of Terminal.espera. Since the POS is shared,
 * the test that changes the store configuration restores it in finally.
 */
package gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

/** Jobs 7 e 8: venda e simulacao de venda, do cartao a confirmacao e ao cupom. */
public class VendaTest {

    /** Cartao e valor; para no pedido seguinte ao valor. */
    static void inicia(String menu, String cartao, String valor) throws Exception {
        // Terminal.abre presses F1 and runs the opening only when the terminal is not yet open, so
        // the menu path below is typed from the main menu.
        Terminal.abre();
        Terminal.menu(menu);
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra(cartao);
        Terminal.esperaLcd("Valor:");
        // The prompt after the value depends on the card (password, CPF, credit or debit choice,
        // payment mode), so callers wait for it themselves.
        Terminal.entra(valor);
    }

    /**
     * Confirms the pending transaction and returns its receipt; menuFinal is the menu text the POS
     * is expected to return to.
     */
    static String aprova(String menuFinal) throws Exception {
        Terminal.esperaLcd("Confirma transação?");
        Terminal.digita("1");
        Terminal.esperaLcd("APROVADA");
        // The receipt is read as soon as APROVADA shows, and only then does the method wait for
        // menuFinal, so the next step starts from that menu.
        String cupom = Terminal.pos.getUltimoCupom();
        Terminal.esperaLcd(menuFinal);
        return cupom;
    }

    /**
     * Runs a fresh opening from the main menu even when the terminal is already open, so the
     * opening uses the store code and password just written with Terminal.config; liberaAbertura
     * skips the minute the POS waits between openings.
     */
    static void reabre() throws Exception {
        // An empty path only presses F1, leaving the main menu, where key 1 starts the opening as
        // in Terminal.abre.
        Terminal.menu("");
        Terminal.liberaAbertura();
        Terminal.tecla(KeyEvent.VK_1);
        Terminal.esperaLcd("ABERTURA EFETUADA");
        Terminal.esperaLcd("MENU PRINCIPAL");
    }

    @Test
    public void vendaDebito() throws Exception {
        // The value goes in with a comma as the decimal separator; the checks below expect the
        // approved receipt for R$ 12,34 on the card ending in 0002.
        DesfazimentoTest.vendaDebito("12,34");
        Terminal.esperaLcd("TRANSACAO APROVADA");
        // The receipt shows only the last four card digits, behind twelve asterisks.
        assertTrue(Terminal.pos.getUltimoCupom().startsWith("VENDA DEBITO@CARTAO ************0002@VALOR R$ 12,34@"));
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");

        // Um cartao de 15 digitos vai a consulta como foi digitado.
        Terminal.menu("31");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("500000000000000");
        Terminal.esperaLcd("info do cartão");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
    }

    @Test
    public void creditoAVistaComSenhaECvc() throws Exception {
        inicia("31", "4000000000000001", "50,00");
        // This card asks for a password and then a CVC before the payment mode; key 1 picks Vista.
        Terminal.esperaLcd("Venda->Crédito->Senha");
        Terminal.entra("1234");
        Terminal.esperaLcd("Crédito->CVC");
        Terminal.entra("123");
        Terminal.esperaLcd("1 - Vista");
        Terminal.digita("1");
        assertTrue(aprova("OPERAÇÕES FINANCEIRAS").startsWith("VENDA CREDITO A VISTA@CARTAO ************0001@VALOR R$ 50,00@"));
    }

    @Test
    public void parceladoLojaComPrimeiraParcelaEscolhida() throws Exception {
        inicia("31", "4000000000000001", "100,00");
        Terminal.esperaLcd("Venda->Crédito->Senha");
        Terminal.entra("1234");
        Terminal.esperaLcd("Crédito->CVC");
        Terminal.entra("123");
        Terminal.esperaLcd("2 - Parcelado");
        // Key 2 picks Parcelado, then key 1 picks the store plan in the next menu.
        Terminal.digita("2");
        Terminal.esperaLcd("1 - Parc. loja");
        Terminal.digita("1");
        Terminal.esperaLcd("Digite o número de parcelas");
        Terminal.digita("3");
        // Typing 3 and erasing it leaves the field empty, so Enter with no count must give the
        // message and ask for the count again.
        Terminal.tecla(KeyEvent.VK_BACK_SPACE);
        Terminal.entra("");
        Terminal.esperaLcd("Nenhum número de parcelas foi digitado");
        Terminal.esperaLcd("Digite o número de parcelas");
        Terminal.entra("3");
        Terminal.esperaLcd("Parcela Inicial");
        // With 100,00 in 3 installments and a first one of 40,00, the remaining 60,00 is split
        // over the other two, which the receipt check expects as 30,00 each with a total of
        // 100,00.
        Terminal.entra("40,00");
        assertTrue(Terminal.esperaLcd("Primeira parcela: 40,00").contains("Parcelado loja"));
        String cupom = aprova("OPERAÇÕES FINANCEIRAS");
        assertTrue(cupom, cupom.endsWith("@3 PARCELA(S)@01 - R$ 40,00@02 - R$ 30,00@03 - R$ 30,00@TOTAL R$ 100,00@"));
    }

    /** Cartao de debito e credito, credito parcelado pela administradora, ate o numero de parcelas. */
    static void parceladoAdministradora() throws Exception {
        inicia("31", "6000000000000003", "100,00");
        // This card offers debit and credit, so the POS asks which one before the password; 2
        // picks credit.
        Terminal.esperaLcd("2 - Crédito");
        Terminal.digita("2");
        Terminal.esperaLcd("Venda->Crédito->Senha");
        // O CVC e so do debito deste cartao.
        Terminal.entra("1111");
        Terminal.esperaLcd("2 - Parcelado");
        // The first 2 picks Parcelado, the second picks the option after Parc. loja, which the
        // display later names Parcelado administradora.
        Terminal.digita("22");
        Terminal.esperaLcd("Digite o número de parcelas");
    }

    @Test
    public void parceladoAdministradoraComJurosEPlanoRecusado() throws Exception {
        parceladoAdministradora();
        // Nine installments are refused with PLANO NAO PERMITIDO and the POS returns to OPERAÇÕES
        // FINANCEIRAS, so the helper starts the sale over.
        Terminal.entra("9");
        Terminal.esperaLcd("Erro: PLANO NAO PERMITIDO");
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");

        parceladoAdministradora();
        Terminal.entra("4");
        // With no first installment chosen, the summary must not show a Primeira parcela line.
        assertFalse(Terminal.esperaLcd("Parcelado administradora").contains("Primeira parcela"));
        String cupom = aprova("OPERAÇÕES FINANCEIRAS");
        // Four installments of 26,90 add up to 107,60 on a sale of 100,00, so the receipt carries
        // the interest of this plan.
        assertTrue(cupom, cupom.contains("VENDA PARCELADA ADMINISTRADORA") && cupom.contains("@4 PARCELA(S)@01 - R$ 26,90@"));
    }

    @Test
    public void multiprodutoEscolheOProdutoDeDebito() throws Exception {
        Terminal.abre();
        Terminal.menu("31");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("8000000000000005");
        // The card lists its products before the value; choosing 1 makes this a debit sale that
        // asks for a debit password.
        Terminal.esperaLcd("1-ALIMENTACAO");
        Terminal.digita("1");
        Terminal.esperaLcd("Valor:");
        Terminal.entra("20,00");
        Terminal.esperaLcd("Venda->Débito->Senha");
        Terminal.entra("2222");
        assertTrue(aprova("OPERAÇÕES FINANCEIRAS").startsWith("VENDA DEBITO@CARTAO ************0005@VALOR R$ 20,00@"));
    }

    @Test
    public void vendaSemSenhaPedeCpfENascimento() throws Exception {
        Terminal.abre();
        // Store 1002 with password 5678; after reabre the test expects g_venda_sem_senha to be
        // true, so the sale asks for CPF and birth date instead of a password.
        Terminal.config("dados.codigo", "1002", "dados.senha", "5678");
        try {
            reabre();
            assertTrue(Terminal.pos.g_venda_sem_senha);
            inicia("31", "5000000000000002", "5,00");
            Terminal.esperaLcd("Débito->CPF");
            Terminal.entra("529.982.247-25");
            Terminal.esperaLcd("Digite a Data de Nascimento");
            // 31/02 is not a real date, so it is refused with a message and the date is asked for
            // again.
            Terminal.entra("31/02/1975");
            Terminal.esperaLcd("Data de Nascimento inválida");
            Terminal.esperaLcd("Digite a Data de Nascimento");
            Terminal.entra("15/05/1975");
            assertTrue(aprova("OPERAÇÕES FINANCEIRAS").startsWith("VENDA DEBITO@"));

            inicia("31", "5000000000000002", "5,00");
            Terminal.esperaLcd("Débito->CPF");
            Terminal.entra("529.982.247-25");
            Terminal.esperaLcd("Digite a Data de Nascimento");
            // A birth date one day off passes the date check and reaches confirmation, but the
            // sale is refused; only the start of the error text is matched.
            Terminal.entra("16/05/1975");
            Terminal.esperaLcd("Confirma transação?");
            Terminal.digita("1");
            Terminal.esperaLcd("Erro: CPF OU DATA DE");
            Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");
        } finally {
            // Restores store 1001 and its password and reopens, because every later test shares
            // this POS; the assertion after the block checks that the flag went back to false.
            Terminal.config("dados.codigo", "1001", "dados.senha", "1234");
            reabre();
        }
        assertFalse(Terminal.pos.g_venda_sem_senha);
    }

    @Test
    public void simulacaoNaoCobra() throws Exception {
        // Path 24 runs a sale simulation that ends back on CONSULTAS.
        inicia("24", "7000000000000004", "30,00");
        Terminal.esperaLcd("1 - Vista");
        Terminal.digita("1");
        Terminal.esperaLcd("Confirma transação?");
        Terminal.digita("1");
        Terminal.esperaLcd("SIMULACAO EFETUADA");
        assertTrue(Terminal.pos.getUltimoCupom().startsWith("SIMULACAO VENDA A VISTA@"));
        Terminal.esperaLcd("CONSULTAS");
        // The same card is queried right after the simulation, and the test expects its available
        // limit to read R$ 1.000,00.
        SaldoTest.saldo("7000000000000004");
        Terminal.esperaLcd("LIMITE DISPONIVEL: R$ 1.000,00");
        Terminal.esperaLcd("CONSULTAS");
    }
}
