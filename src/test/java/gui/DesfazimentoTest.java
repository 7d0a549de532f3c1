/*
 * Checks the undo of a debit sale whose response was lost. A relay forwards POS requests to the
 * authorizer but withholds the reply to the first request that contains a chosen marker. The log
 * is then expected to mark the sale pending, a failed undo attempt is shown, and the next
 * operation must leave the balance as before with no pending entries.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import teltadex.DadosConstantes;
import teltadex.LogTransacoes;
import utils.Criptografia;

/** Job 21: uma venda cuja resposta nao chegou e desfeita no autorizador antes da operacao seguinte. */
public class DesfazimentoTest {

    /** Venda a debito no cartao 5000000000000002 pelo teclado, ate a confirmacao. */
    static void vendaDebito(String valor) throws Exception {
        // Runs a debit sale on card 5000000000000002 with PIN 4321, from the menu through to
        // confirmation.
        Terminal.menu("31");
        Terminal.esperaLcd("Digite o número do cartão");
        Terminal.entra("5000000000000002");
        Terminal.esperaLcd("Valor:");
        Terminal.entra(valor);
        Terminal.esperaLcd("Venda->Débito->Senha");
        Terminal.entra("4321");
        Terminal.esperaLcd("Confirma transação?");
        Terminal.digita("1");
    }

    static String saldo() throws Exception {
        SaldoTest.saldo("5000000000000002");
        Terminal.esperaLcd("Saldo->Débito->Senha");
        Terminal.entra("4321");
        // Returns only the first LCD line, the one holding the balance, and waits for the menu to
        // come back.
        String saldo = Terminal.esperaLcd("SALDO: R$").split("\n")[0];
        Terminal.esperaLcd("CONSULTAS");
        return saldo;
    }

    /** Leva os pedidos ao autorizador; a resposta do que traz a marca nao volta ao POS. */
    static int perdeResposta(String marca) throws Exception {
        // Port 0 gives a free port. The caller points dados.host at it.
        ServerSocket servidor = new ServerSocket(0);
        new Thread(() -> {
            try (servidor) {
                while (true) {
                    try (Socket pos = servidor.accept(); Socket host = new Socket("127.0.0.1", Terminal.porta)) {
                        InputStream entrada = pos.getInputStream();
                        ByteArrayOutputStream pedido = new ByteArrayOutputStream();
                        // Reads the request one byte at a time until the blank line that ends the
                        // HTTP headers.
                        while (!pedido.toString().contains("\r\n\r\n")) {
                            pedido.write(entrada.read());
                        }
                        // Takes the Content-Length value, matched case-insensitively across lines,
                        // so that exactly the body bytes are read.
                        int tamanho = Integer.parseInt(pedido.toString().replaceAll("(?is).*content-length: *(\\d+).*", "$1"));
                        pedido.write(entrada.readNBytes(tamanho));
                        host.getOutputStream().write(pedido.toByteArray());
                        // Reading to end of stream needs the authorizer to close the connection
                        // after replying.
                        byte[] resposta = host.getInputStream().readAllBytes();
                        if (pedido.toString().contains(marca)) {
                            // Returning closes both sockets without answering the POS and also
                            // ends the relay, so only the first marked request is lost.
                            return;
                        }
                        pos.getOutputStream().write(resposta);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }).start();
        return servidor.getLocalPort();
    }

    /** Cartoes das transacoes marcadas para desfazimento no log de transacoes. */
    static List<String> pendentes() throws Exception {
        List<String> cartoes = new ArrayList<>();
        Criptografia cript = new Criptografia();
        // Each log entry is a list of encrypted fields, decrypted with the default key.
        for (Object linha : new LogTransacoes().getLista()) {
            List<?> campos = (List<?>) linha;
            if (cript.decryptString((String) campos.get(DadosConstantes.DESFAZIMENTO)).equals("true")) {
                cartoes.add(cript.decryptString((String) campos.get(DadosConstantes.NRO_CARTAO)));
            }
        }
        return cartoes;
    }

    @Test
    public void vendaSemRespostaEDesfeitaAntesDaProxima() throws Exception {
        Terminal.abre();
        String antes = saldo();
        // The sale request carrying this marker reaches the authorizer but gets no answer.
        Terminal.config("dados.host", "http://127.0.0.1:" + perdeResposta(">004030<") + "/axis/Servico.jws");
        try {
            vendaDebito("25,00");
            Terminal.esperaLcd("Erro: WEBSERVICE NÃO RESPONDEU");
        } finally {
            Terminal.config("dados.host", Terminal.host());
        }
        List<String> pendentes = pendentes();
        // The lost sale is recorded as pending for this card.
        assertEquals(List.of("5000000000000002"), pendentes);
        Terminal.esperaLcd("OPERAÇÕES FINANCEIRAS");

        // Um desfazimento sem resposta e mostrado e o terminal volta ao menu.
        Terminal.config("dados.host", "http://127.0.0.1:" + perdeResposta(">0420<") + "/axis/Servico.jws");
        try {
            Terminal.menu("22");
            Terminal.esperaLcd("Digite seu CPF/Nº cartão");
            Terminal.entra("39053344705");
            Terminal.esperaLcd("Não foi possível realizar o desfazimento");
            Terminal.esperaLcd("CONSULTAS");
        } finally {
            Terminal.config("dados.host", Terminal.host());
        }

        // The balance must match the one read before the sale, and no entry may still be pending,
        // which requires the pending sale to have been undone.
        assertEquals(antes, saldo());
        assertTrue(pendentes().isEmpty());
        assertTrue(String.join("\n", Terminal.log()).contains("Transação:Desfazimento"));
    }
}
