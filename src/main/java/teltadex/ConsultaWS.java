/*
 * Sends the point-of-sale transactions (opening, balance and card queries, sales, payments,
 * cancellations, undo and closing) to a remote web service, and keeps a local undo log of
 * money-moving requests. Every public transaction follows the same order. ContaNSU raises and
 * saves the NSU and clears the response buffer. Card data is then formatted and the password
 * encrypted, and an undo entry may be written before the request goes out. ExecutaConsultaWS picks
 * SOAP or XML transport from the configured URL and retries. On approval, FinalizaConsultaOK saves
 * the returned NSU_TX and updates or removes the log entry; otherwise FinalizaConsultaFalha marks
 * or removes it, and ExceptionsWS is thrown carrying g_ret. The g_ret buffer and the Dados
 * configuration are shared by every transaction, and each call overwrites both.
 */
package teltadex;

import gui.POS;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;

import org.apache.axis.client.Call;

import utils.CallManager;
import utils.Criptografia;
import utils.Formata;
import utils.Hex;
import utils.TrataXML;

/**
 * All transactions write into the one g_ret buffer and the one Dados instance, so two transactions
 * running at once on the same object would overwrite each other's results. Only the NSU helpers
 * are synchronized.
 */
public class ConsultaWS {

    /**
     * Reloaded from disk after every configuration write and on every request (through
     * VerificaProxy), so its getters return the values last saved. If the reload throws, the field
     * keeps its previous instance; before the first successful load that is null.
     */
    private DadosConfig Dados;
    private Component frame;
    /**
     * Supplies the encryption key, the store installment setting and the debit-card flag used when
     * building requests.
     */
    private POS g_parent;
    private boolean CancelAcumulado = false;
    /**
     * Set by VerificaImpSegVia for each request sent and read through getImpSegVia.
     */
    private boolean g_segvia = false;
    /**
     * Controls whether ImprimeDados prints anything.
     */
    private boolean DEBUG;
    /**
     * Sequence used by TesteCriptografia; it counts 0 to 9998 and then restarts at 0.
     */
    private int g_contsenhacripto = 0;
    /**
     * Four-digit form of the last test sequence sent, exposed by getTesteSenha.
     */
    private String g_testesenhacripto = "";
    String g_numcartao = "";

    // Retornos do WebService
    private String g_ret[] = new String[DadosConstantes.TAM_BUF_RET];

    /**
     * The configuration is loaded at once, so Dados is ready before the first transaction calls
     * ContaNSU.
     */
    public ConsultaWS(POS p_parent) {
        this.g_parent = p_parent;
        CarregaDados();
    }

    /**
     * Returns the live buffer, not a copy. The next transaction's ContaNSU blanks every slot of
     * this same array, so a caller who keeps the reference sees it emptied.
     */
    public String[] GetResposta() {
        return g_ret;
    }

    /**
     * Called at the start of every ExecutaConsultaWS. It rereads the configuration so a changed
     * proxy setting takes effect on the next request without a restart.
     */
    public void VerificaProxy() {
        try {
            Dados = new DadosConfig();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Caso tenha de usar proxy na conexão
        if (Dados.getProxy().equals("true")) {
            // Only the exact text "true" turns the proxy on; "TRUE" or a value with spaces counts
            // as off. These are JVM-wide system properties, so they affect every HTTP connection
            // in the process that honours them.
            System.setProperty("http.proxySet", "true");
            System.setProperty("http.proxyTimeout", "10");
            System.setProperty("http.proxyHost", Dados.getProxyHost());
            System.setProperty("http.proxyPort", Dados.getProxyPorta());
        } else {
            // Clearing the host, port and timeout is needed because properties set by an earlier
            // call stay in the JVM until removed; without this, turning the proxy off would leave
            // the old proxy in use.
            System.setProperty("http.proxySet", "false");
            System.clearProperty("http.proxyTimeout");
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Turns the console dump in ImprimeDados on or off for later transactions.
     */
    public void setDebug(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    //**********************************************************
    //	Funcoes de controle do NSU
    //**********************************************************
    private synchronized void ContaNSU() {
        // Reloads before incrementing so the count starts from the value on disk, not from a
        // possibly stale in-memory copy.
        CarregaDados();
        try {
            int NSU = 0;
            // An empty stored NSU counts as 0, so the first transaction gets 1; stored "41" gives
            // "42". Non-numeric text makes parseInt throw NumberFormatException, which is not
            // caught here and leaves the transaction method before any request is sent.
            // Incrementing 2147483647 wraps to -2147483648.
            if (!Dados.getNSU().equals("")) {
                NSU = Integer.parseInt(Dados.getNSU());
            }
            NSU++;
            // Saving and then reloading makes Dados.getNSU() return the new number. Both the
            // request and the undo entry read it afterwards, so they share the same NSU.
            Dados.Mudar("dados.NSU", String.valueOf(NSU));
            Dados.Gravar();
            Dados = new DadosConfig();
            // Empties every response slot so values from the previous transaction cannot be
            // mistaken for this one. FinalizaConsultaFalha and ExecutaConsultaWS rely on an empty
            // MSG_RET_WS to mean the service did not answer.
            for (int i = 0; i < g_ret.length; i++) {
                g_ret[i] = "";
            }
        } catch (IOException ex) {
            // A failed save is only printed. The transaction still continues with the NSU that
            // Dados reports.
            ex.printStackTrace();
        }
    }

    /**
     * Stores the service's NSU_TX from the last approved response. Pagamento, PagamentoCarne,
     * ConsultaFaturas and Fechamento send it back as p_nsutx. An IOException propagates to
     * FinalizaConsultaOK's caller.
     */
    private synchronized void GravaNSUTX(String nsu_tx) throws IOException {
        Dados.Mudar("dados.NSUTX", nsu_tx);
        Dados.Gravar();
        Dados = new DadosConfig();
    }

    //**********************************************************************************
    //	Abertura()
    //	Esta transacao e responsavel por solicitar aprovacao ao sistema gerenciador
    //	para o funcionamento do terminal.
    //**********************************************************************************
    public String[] Abertura() throws ExceptionsWS {
        // Must run before any Dados.getNSU() read below, so the request carries the newly
        // incremented NSU and a clean buffer.
        ContaNSU();
        try {
            // The opening request carries only the store code, store password, terminal number and
            // NSU; every card and value slot is empty.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.IniCodMens,
                    DadosConstantes.IniCodProc,
                    Dados.getNSU(),
                    "", "", "", "", "", "", "", "", "", "");

            // Repeats the status check made inside ExecutaConsultaWS. A plain Exception thrown
            // here reaches the same catch as an ExceptionsWS from the call.
            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            // Because this call sits inside the try, a failure while saving NSU_TX after an
            // approved response also takes the failure path and is rethrown as ExceptionsWS.
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            // With p_verdesfazimento false the undo log is left untouched. Only the error fields
            // of g_ret are filled before they travel inside ExceptionsWS.
            FinalizaConsultaFalha("", DadosConstantes.IniCodProc, ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    // Transacao de teste de criptografia.
    //**********************************************************************************
    public String getTesteSenha() {
        // Joins the last test sequence and the POS encryption key with '-', for example "0007-"
        // followed by the key.
        return g_testesenhacripto + '-' + g_parent.getChaveCriptografia();
    }

    public String getTesteNumCartao() {
        return g_numcartao;
    }

    /**
     * Exercises the password encryption end to end. It sends a plain string built from the key and
     * a sequence together with the encrypted form of that sequence.
     */
    public String[] TesteCriptografia() throws ExceptionsWS {
        ContaNSU();

        String v_testesenha = "";
        // The counter is formatted and then incremented, so the first call sends "0000". After
        // "9998" is sent the counter reaches 9999 and is reset, so "9999" is never used.
        g_testesenhacripto = String.format("%04d", g_contsenhacripto++);
        if (g_contsenhacripto == 9999) {
            g_contsenhacripto = 0;
        }

        // Monta a senha
        v_testesenha = g_parent.getChaveCriptografia() + g_testesenhacripto + "0000";
        // SenhaCriptoHexa pads the sequence to eight characters, so "0007" is encrypted as
        // "00070000". That is the same text as the tail of the plain string sent in the
        // card-number slot.
        String v_senhacripto = SenhaCriptoHexa(g_testesenhacripto);
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.TesteCriptoCodMens,
                    DadosConstantes.TesteCriptoCodProc,
                    Dados.getNSU(),
                    "", v_testesenha, v_senhacripto, "", "0", "", "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            // With p_verdesfazimento false, the processing code given here is not used for any log
            // lookup.
            FinalizaConsultaFalha(g_numcartao, DadosConstantes.TesteCriptoCodProc, ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	SaldoDebito();
    //	Esta transacao e responsavel por efetuar a consulta de saldo do extrato de contas.
    //	Efetua a criptografia da senha e envia a solicitacao.
    //**********************************************************************************
    public String[] SaldoDebito(String NumCartao,
            String Senha,
            String p_cvc,
            String p_infoproduto,
            String p_inforecarga) throws ExceptionsWS {
        // A balance query carries no amount, so the value slot is always sent empty.
        String Valor = "";

        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        Senha = Formata.FormataPalavra(Senha);
        // Encryption follows the formatting. An empty password stays empty because SenhaCriptoHexa
        // skips encryption for "".
        Senha = SenhaCriptoHexa(Senha);

        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.SaldoDebCodMens,
                    DadosConstantes.SaldoDebCodProc,
                    Dados.getNSU(),
                    "", NumCartao, Senha, p_cvc, Valor, "", "", "", p_infoproduto, p_inforecarga);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            // Queries add no undo entry, so the failure path is told not to touch the log.
            FinalizaConsultaFalha(NumCartao, DadosConstantes.SaldoDebCodProc, ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	ConsInfoCartao();
    //	Esta transacao e responsavel por efetuar a consulta de informacoes do cartao.
    //**********************************************************************************
    public String[] ConsInfoCartao(String p_numcartao, String p_tpcartao) throws ExceptionsWS {
        ContaNSU();

        // Formatacao dos campos para envio
        p_numcartao = Formata.FormataPalavra(p_numcartao);

        // The card type travels in the p_documento slot, the fourteenth argument of
        // ExecutaConsultaWS.
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.ConsInfoCartaoCodMens,
                    DadosConstantes.ConsInfoCartaoCodProc,
                    Dados.getNSU(),
                    "", p_numcartao, "", "", "", "", "", p_tpcartao, "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(p_numcartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	ConsInfoPlano();
    //	Esta transacao e responsavel por efetuar a consulta dos planos do cliente.
    //**********************************************************************************
    public String[] ConsInfoPlano(String p_id_cartao,
            String p_parcela,
            String p_info_prod) throws ExceptionsWS {
        ContaNSU();

        // Formatacao dos campos para envio
        p_id_cartao = Formata.FormataPalavra(p_id_cartao);
        // Combines the store installment setting from the POS with D when isCartaoDebito is true
        // (C otherwise), enclosed and separated by '@'. The result is sent in the p_documento
        // slot.
        String v_doc = '@' + g_parent.getTipoParcelaLoja() + '@' + (g_parent.isCartaoDebito() ? "D" : "C") + '@';

        try {
            // The requested installment count goes in the p_parcelas slot and the product
            // information in p_infoproduto.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.ConsInfoPlanoCodMens,
                    DadosConstantes.ConsInfoPlanoCodProc,
                    Dados.getNSU(),
                    "", p_id_cartao, "", "", "", p_parcela, "", v_doc, p_info_prod, "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(p_id_cartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	ConsUsuarioCartao();
    //	Esta transacao e responsavel por efetuar a consulta da identificacao do usuario.
    //**********************************************************************************
    public String[] ConsUsuarioCartao(String p_id_cartao) throws ExceptionsWS {
        ContaNSU();

        // Formatacao dos campos para envio
        p_id_cartao = Formata.FormataPalavra(p_id_cartao);

        try {
            // Only the card identifier is sent; no password is needed to look up the card holder.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.ConsUsuCartaoCodMens,
                    DadosConstantes.ConsUsuCartaoCodProc,
                    Dados.getNSU(),
                    /*NSU_TX*/ "", p_id_cartao, "", "", "", "", "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(p_id_cartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	ConsValorFatura();
    //	Esta transacao e responsavel por efetuar a consulta dos valores da fatura.
    //**********************************************************************************
    public String[] ConsValorFatura(String p_id_fatura, String p_id_cartao_cpf) throws ExceptionsWS {
        ContaNSU();

        // Formatacao dos campos para envio
        p_id_fatura = Formata.FormataPalavra(p_id_fatura);

        try {
            // The card-or-CPF value has its spaces removed and goes in the card slot. The
            // formatted invoice id goes in p_documento.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.ConsValFaturaCodMens,
                    DadosConstantes.ConsValFaturaCodProc,
                    Dados.getNSU(),
                    "", p_id_cartao_cpf.replace(" ", ""), "", "", "", "", "", p_id_fatura, "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            // The invoice id, not the card, is what the failure path writes into the NRO_CARTAO_WS
            // slot of the error buffer.
            FinalizaConsultaFalha(p_id_fatura, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	SaldoCredito();
    //	Esta transacao e responsavel por efetuar a consulta de saldo do extrato de contas.
    //	Efetua a criptografia da senha e envia a solicitacao.
    //**********************************************************************************
    public String[] SaldoCredito(String NumCartao,
            String p_senha,
            String p_cvc,
            String p_infoproduto,
            String p_inforecarga) throws ExceptionsWS {
        String Valor = "";
        String senhaHexa = "";

        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        p_senha = Formata.FormataPalavra(p_senha);
        // The password is encrypted after formatting, the same way as in SaldoDebito; the query
        // sends an empty value.
        p_senha = SenhaCriptoHexa(p_senha);

        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.SaldoCredCodMens,
                    DadosConstantes.SaldoCredCodProc,
                    Dados.getNSU(),
                    /*NSU_TX*/ "", NumCartao, p_senha, p_cvc, Valor, "", "", "", p_infoproduto, p_inforecarga);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(NumCartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    /**
     * Packs four sale extras into one '@'-led string: first-installment value, filtered CPF,
     * filtered birth date and recharge data. Debit and cash sales pass "" for the first field, so
     * their string starts with "@@".
     */
    private String formataDadosVenda(String p_valor_1_parcela, String p_cpf, String p_data_nascimento, String p_dados_recargacel) {
        return "@" + p_valor_1_parcela
                + "@" + Formata.filtraNumerico(p_cpf)
                + "@" + Formata.filtraNumerico(p_data_nascimento)
                + "@" + p_dados_recargacel;
    }

    //**********************************************************************************
    //	Debito();
    //	Esta transacao e responsavel por efetuar a compra debitando do extrato bancario
    //	do cliente o valor atribuido.
    //**********************************************************************************
    public String[] Debito(String NumCartao,
            String Senha,
            String p_cvc,
            String Valor,
            String p_infoproduto,
            String p_inforecarga,
            String p_cpf,
            String p_data_nascimento,
            boolean p_recarga_cel,
            String p_dados_recargacel) throws ExceptionsWS {

        // The NSU is raised before the undo entry is written below, so the entry is keyed by the
        // same NSU the request carries.
        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        Senha = Formata.FormataPalavra(Senha);
        // The card is formatted before AdicionaDesfazimento. Later lookups in FinalizaConsultaOK
        // and FinalizaConsultaFalha compare this exact formatted string, so formatting after
        // logging would make the entry unfindable.
        Valor = Formata.FormataPalavra(Valor);

        String vCodMens = DadosConstantes.VendaDebCodMens;
        String vCodProc = DadosConstantes.VendaDebCodProc;
        // A cellular recharge paid by debit replaces both the message code and the processing
        // code, and the undo entry is stored under the recharge processing code.
        if (p_recarga_cel) {
            vCodMens = DadosConstantes.RecargaCelCodMens;
            vCodProc = DadosConstantes.RecCelDebitoCodProc;
        }
        // The entry is written before the request is sent. If the call times out or the process
        // stops mid-request, the log still holds the card, NSU, processing code and amount needed
        // to undo it later.
        AdicionaDesfazimento(NumCartao, Dados.getNSU(), vCodProc, Valor);
        Senha = SenhaCriptoHexa(Senha);

        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    vCodMens,
                    vCodProc,
                    Dados.getNSU(),
                    "", NumCartao, Senha, p_cvc, Valor, "", "",
                    formataDadosVenda("", p_cpf, p_data_nascimento, p_dados_recargacel),
                    p_infoproduto, p_inforecarga);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            // apagatransacao is false, so the approved sale stays in the log with its undo flag
            // cleared and the service's NSU_TX saved. Cancelamento later removes it by this NSU.
            FinalizaConsultaOK(NumCartao, Dados.getNSU(), vCodProc, true, false);

        } catch (Exception ex) {
            // The failure path deletes the entry when the service answered with a message. When
            // there was no answer, it keeps the entry and flags it "true" for a later
            // Desfazimento.
            FinalizaConsultaFalha(NumCartao, vCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //  GetAntecipacaoRecebiveis();
    //**********************************************************************************
    public String[] GetAntecipacaoRecebiveis() throws ExceptionsWS {
        ContaNSU();

        try {
            // The receivables query sends "0" in both the value and the installment slots and no
            // card data.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.SaldoAntRecCodMens,
                    DadosConstantes.SaldoAntRecCodProc,
                    Dados.getNSU(),
                    /*NSU_TX*/ "", "", "",
                    "", "0", "0", "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha("", "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //  AntecipacaoRecebiveis();
    //**********************************************************************************
    public String[] AntecipacaoRecebiveis() throws ExceptionsWS {
        ContaNSU();

        try {
            // Same slots as the balance query above, but sent with the receivables-advance message
            // and processing codes.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.AntRecCodMens,
                    DadosConstantes.AntRecCodProc,
                    Dados.getNSU(),
                    /*NSU_TX*/ "", "", "",
                    "", "0", "0", "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha("", "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	CreditoVista();
    //	Esta transacao e responsavel por efetuar a compra debitando do extrato de contas
    //	do cliente o valor atribuido.
    //**********************************************************************************
    public String[] CreditoVista(String NumCartao, String p_senha, String p_cvc, String Valor,
            String p_infoproduto, String p_inforecarga, String p_cpf, String p_data_nascimento,
            boolean p_silmulavenda,
            boolean p_recarga_cel,
            String p_dados_recargacel) throws ExceptionsWS {

        ContaNSU();
        // A simulated sale switches both codes but still goes through the undo log below like a
        // real sale.
        String vCodMens = p_silmulavenda ? DadosConstantes.SimulaVendaVistaCodMens : DadosConstantes.VendaCredVCodMens;
        String vCodProc = p_silmulavenda ? DadosConstantes.SimulaVendaVistaCodProc : DadosConstantes.VendaCredVCodProc;
        // The recharge choice is applied last, so it overrides the simulation codes when both
        // flags are set.
        if (p_recarga_cel) {
            vCodMens = DadosConstantes.RecargaCelCodMens;
            vCodProc = DadosConstantes.RecCelCreditoCodProc;
        }
        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        Valor = Formata.FormataPalavra(Valor);
        p_senha = Formata.FormataPalavra(p_senha);
        p_senha = SenhaCriptoHexa(p_senha);
        // The entry is written after the card and value are formatted, so its key matches the
        // later lookups.
        AdicionaDesfazimento(NumCartao, Dados.getNSU(), vCodProc, Valor);
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    vCodMens,
                    vCodProc,
                    Dados.getNSU(),
                    "", NumCartao, p_senha, p_cvc, Valor, "", "",
                    formataDadosVenda("", p_cpf, p_data_nascimento, p_dados_recargacel),
                    p_infoproduto, p_inforecarga);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(NumCartao, Dados.getNSU(), vCodProc, true, false);

        } catch (Exception ex) {
            // The undo lookup uses the same processing code that was used when the entry was
            // written, which the match in AtualizaDesfazimento requires.
            FinalizaConsultaFalha(NumCartao, vCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }
    //**********************************************************************************
    //	ResgateFidelidade()
    //**********************************************************************************

    public String[] ResgateFidelidade(String NumCartao, String p_senha, String p_cvc, String Valor, String p_infoproduto, String p_inforecarga,
            String p_cpf, String p_data_nascimento) throws ExceptionsWS {

        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        Valor = Formata.FormataPalavra(Valor);
        p_senha = Formata.FormataPalavra(p_senha);
        p_senha = SenhaCriptoHexa(p_senha);
        // Loyalty redemption is logged under its own processing code, and the recharge field of
        // formataDadosVenda is always empty.
        AdicionaDesfazimento(NumCartao, Dados.getNSU(), DadosConstantes.ResgateFidelidadeCodProc, Valor);
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.ResgateFidelidadeCodMens,
                    DadosConstantes.ResgateFidelidadeCodProc,
                    Dados.getNSU(),
                    "", NumCartao, p_senha, p_cvc, Valor, "", "",
                    formataDadosVenda("", p_cpf, p_data_nascimento, ""),
                    p_infoproduto, p_inforecarga);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(NumCartao, Dados.getNSU(), DadosConstantes.ResgateFidelidadeCodProc, true, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(NumCartao, DadosConstantes.ResgateFidelidadeCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    // CreditoParc();
    //**********************************************************************************
    public String[] CreditoParc(String NumCartao, String Valor, String Parcelas, String ParcelasQuem, String p_senha, String p_cvc,
            String p_doc, String p_infoproduto, String p_inforecarga, String p_cpf, String p_data_nascimento,
            boolean p_silmulavenda) throws ExceptionsWS {
        String QuemCodProc = "";
        String QuemCodMens = "";
        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        Valor = Formata.FormataPalavra(Valor);
        p_senha = Formata.FormataPalavra(p_senha);
        p_senha = SenhaCriptoHexa(p_senha);

        // "1" selects store-financed codes and "2" administrator-financed codes, each with its
        // simulation variant. Any other value leaves both codes "", so the request, the log entry
        // and both finalize lookups all use an empty processing code.
        if (ParcelasQuem.equals("1")) { // Parcelamento na loja
            QuemCodMens = p_silmulavenda ? DadosConstantes.SimulaVendaParLojaCodMens : DadosConstantes.VendaCredPLCodMens;
            QuemCodProc = p_silmulavenda ? DadosConstantes.SimulaVendaParLojaCodProc : DadosConstantes.VendaCredPLCodProc;
        } else if (ParcelasQuem.equals("2")) { // Parcelamento ADM
            QuemCodMens = p_silmulavenda ? DadosConstantes.SimulaVendaParAdmCodMens : DadosConstantes.VendaCredPACodMens;
            QuemCodProc = p_silmulavenda ? DadosConstantes.SimulaVendaParAdmCodProc : DadosConstantes.VendaCredPACodProc;
        }

        AdicionaDesfazimento(NumCartao, Dados.getNSU(), QuemCodProc, Valor);
        try {
            // The installment count goes in p_parcelas, and p_doc becomes the first '@' field of
            // the sale data string.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    QuemCodMens,
                    QuemCodProc,
                    Dados.getNSU(),
                    "", NumCartao, p_senha, p_cvc, Valor, Parcelas, "",
                    formataDadosVenda(p_doc, p_cpf, p_data_nascimento, ""),
                    p_infoproduto, p_inforecarga);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(NumCartao, Dados.getNSU(), QuemCodProc, true, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(NumCartao, QuemCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	Pagamento();
    //	Esta transacao e responsavel por efetuar o pagamento.
    //**********************************************************************************
    public String[] Pagamento(String cpf, String divida, String valor) throws ExceptionsWS {

        // Payments are keyed by CPF instead of a card. Desfazimento relies on this and moves the
        // key to p_documento when it sees PagamentoCodProc.
        ContaNSU();

        // Formatacao dos campos para envio
        cpf = Formata.FormataPalavra(cpf);
        valor = Formata.FormataPalavra(valor);

        AdicionaDesfazimento(cpf, Dados.getNSU(), DadosConstantes.PagamentoCodProc, valor);
        try {
            // The NSU_TX saved by the last approved transaction is sent as p_nsutx.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.PagamentoCodMens,
                    DadosConstantes.PagamentoCodProc,
                    Dados.getNSU(),
                    Dados.getNSUTX(),
                    "", // numcartao
                    "", // senha
                    "", // p_cvc
                    valor,
                    "", // parcelas
                    divida, // p_divida
                    cpf, // p_documento
                    "",
                    "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(cpf, Dados.getNSU(), DadosConstantes.PagamentoCodProc, true, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(cpf, DadosConstantes.PagamentoCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	PagamentoCarne();
    //	Esta transacao e responsavel por efetuar o pagamento de carne.
    //**********************************************************************************
    public String[] PagamentoCarne(String pNroCarne, String pNroDocumento, String pValor) throws ExceptionsWS {

        // The booklet number is used as the log key without formatting; only the amount is
        // formatted.
        ContaNSU();

        // Formatacao dos campos para envio
        pValor = Formata.FormataPalavra(pValor);

        AdicionaDesfazimento(pNroCarne, Dados.getNSU(), DadosConstantes.PagamentoCarneCodProc, pValor);
        try {
            // The document number goes in p_divida and the booklet number in p_documento.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.PagamentoCarneCodMens,
                    DadosConstantes.PagamentoCarneCodProc,
                    Dados.getNSU(),
                    Dados.getNSUTX(),
                    "", "", "", pValor, "", pNroDocumento, pNroCarne, "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(pNroCarne, Dados.getNSU(), DadosConstantes.PagamentoCarneCodProc, true, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(pNroCarne, DadosConstantes.PagamentoCarneCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	ConsultaFaturas();
    //	Esta transacao e responsavel por efetuar a consulta de faturas ja criadas.
    //**********************************************************************************
    public String[] ConsultaFaturas(String cpf, String divida) throws ExceptionsWS {
        // A query that writes no undo entry, yet both finalize calls below ask for a log lookup.
        ContaNSU();

        // Formatacao dos campos para envio
        cpf = Formata.FormataPalavra(cpf);

        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.ConsFaturasCodMens,
                    DadosConstantes.ConsFaturasCodProc,
                    Dados.getNSU(),
                    Dados.getNSUTX(),
                    "", // numcartao
                    "", // senha
                    "", // p_cvc
                    "", // valor
                    "", // parcelas
                    divida, // divida
                    cpf, // documento
                    "",
                    "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            // The lookup uses an empty processing code. It changes an entry only if one exists for
            // this CPF, this NSU and an empty code, but the log is rewritten either way.
            FinalizaConsultaOK(cpf, Dados.getNSU(), "", true, false);

        } catch (Exception ex) {
            // The failure lookup searches for this CPF, the current NSU and PagamentoCodProc. This
            // method added no entry under the current NSU.
            FinalizaConsultaFalha(cpf, DadosConstantes.PagamentoCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	Cancelamento(Numcartao, CodVenda)
    //	Esta transacao e responsavel por efetuar o cancelamento de uma venda.
    //	Utilizando o numero do cartão e o codigo de venda para realizar o cancelamento.
    //**********************************************************************************
    public String[] Cancelamento(String NumCartao, String p_codproc, String CodVenda, String nsuTX, Boolean p_recargaprepago) throws ExceptionsWS {
        // Keeps the original processing code so the original sale's log entry can still be found
        // by p_codproc after v_codproc is remapped.
        String v_codproc = p_codproc;

        // The Boolean is unboxed here, so null throws NullPointerException before any NSU is used.
        if (p_recargaprepago) {
            v_codproc = DadosConstantes.CancelPrePagoCodProc;
        } else if (!v_codproc.equals(DadosConstantes.SaqueCodProc)
                && !v_codproc.equals(DadosConstantes.TransfereDividaCodProc)
                && !v_codproc.equals(DadosConstantes.PagamentoCodProc)
                && !v_codproc.equals(DadosConstantes.RecCelDebitoCodProc)
                && !v_codproc.equals(DadosConstantes.RecCelCreditoCodProc)) {
            // Withdrawal, debt transfer, payment and both cellular recharge codes keep their own
            // processing code for cancellation. Every other code is replaced by the generic
            // cancellation code.
            v_codproc = DadosConstantes.CancelCodProc;
        }

        String Valor = "";
        String Senha = "";

        // The NSU is raised only after the codes are chosen, so an invalid flag fails before the
        // counter moves.
        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);

        // The cancellation is logged with an empty value under the remapped code, so an unanswered
        // cancellation can itself be undone later.
        AdicionaDesfazimento(NumCartao, Dados.getNSU(), v_codproc, Valor);

        try {
            // The original sale's nsuTX goes in p_nsutx so the service can identify the sale being
            // cancelled.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    p_recargaprepago ? DadosConstantes.CancelPrePagoCodMens : DadosConstantes.CancelCodMens,
                    v_codproc,
                    Dados.getNSU(),
                    /*NSU_TX*/ nsuTX, NumCartao, Senha, Valor, "", "", "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            // On approval, the first call deletes the cancellation's own undo record (this NSU).
            // The next call deletes the entry for the sale being cancelled (CodVenda), stored
            // under the sale's own processing code.
            FinalizaConsultaOK(NumCartao, Dados.getNSU(), v_codproc, true, true);
            AtualizaDesfazimento(NumCartao, CodVenda, p_codproc, "", "", true);

        } catch (Exception ex) {
            // FinalizaConsultaFalha first deletes or flags the cancellation's own entry.
            FinalizaConsultaFalha(NumCartao, v_codproc, ex, true);
            // A response saying the sale was already cancelled means the original sale needs no
            // further action, so its entry is removed as well.
            if (g_ret[DadosConstantes.COD_RESP_WS].equals(DadosConstantes.TRANS_JA_CANCELADA_WS)) {
                //Transacao ja cancelada, apaga a transacao do .log
                AtualizaDesfazimento(NumCartao,
                        CodVenda,
                        p_codproc,
                        "",
                        "",
                        true);
            }
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	CancelamentoCarne()
    //	Esta transacao e responsavel por efetuar o cancelamento de um pagamento de carne.
    //	Utilizando o numero do carne e o codigo de venda para realizar o cancelamento.
    //**********************************************************************************
    public String[] CancelamentoCarne(String p_nroCarne, String p_codproc, String CodVenda, String nsuTX) throws ExceptionsWS {

        String Valor = "";
        String Senha = "";

        // The booklet cancellation logs itself under the caller's p_codproc, not under
        // CancelPreCarneCodProc. Its entry and the original payment's entry therefore differ only
        // in NSU.
        ContaNSU();

        AdicionaDesfazimento(p_nroCarne, Dados.getNSU(), p_codproc, Valor);
        try {
            // Only the original nsuTX identifies the payment; the booklet number is not sent.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.CancelPreCarneCodMens,
                    DadosConstantes.CancelPreCarneCodProc,
                    Dados.getNSU(),
                    /*NSU_TX*/ nsuTX, "", Senha, Valor, "", "", "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            // Deletes this cancellation's entry by the current NSU, then the original payment's
            // entry by CodVenda.
            FinalizaConsultaOK(p_nroCarne, Dados.getNSU(), p_codproc, true, true);
            AtualizaDesfazimento(p_nroCarne, CodVenda, p_codproc, "", "", true);

        } catch (Exception ex) {
            FinalizaConsultaFalha(p_nroCarne, p_codproc, ex, true);
            if (g_ret[DadosConstantes.COD_RESP_WS].equals(DadosConstantes.TRANS_JA_CANCELADA_WS)) {
                //Transacao ja cancelada, apaga a transacao do .log
                AtualizaDesfazimento(p_nroCarne,
                        CodVenda,
                        p_codproc,
                        "",
                        "",
                        true);
            }
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    //	Desfazimento()
    //	Utilizado para desfazer uma transacao de acordo com as informações existentes no
    //	log de transacoes
    //**********************************************************************************
    public String[] Desfazimento(String NumCartao, String CodVenda, String CodProc) throws ExceptionsWS {
        // Resends a logged transaction for undoing. CodVenda is the NSU under which the entry was
        // stored, and it travels in the p_nsutx slot with the cumulative-cancellation message
        // code.
        String v_documento = "";
        String v_numcartao = "";

        ContaNSU();

        // Formatacao dos campos para envio
        NumCartao = Formata.FormataPalavra(NumCartao);
        CodVenda = Formata.FormataPalavra(CodVenda);

        // Payment entries were stored under a CPF, so that key goes in p_documento; every other
        // processing code is a card and goes in the card slot.
        if (CodProc.equals(DadosConstantes.PagamentoCodProc)) {
            v_documento = NumCartao;
        } else {
            v_numcartao = NumCartao;
        }
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.CancelCodMensAcumulado,
                    CodProc,
                    Dados.getNSU(),
                    CodVenda, v_numcartao, "", "", "", "", "", v_documento, "", "");
            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);
            // An approved undo removes the entry so it is not sent again.
            AtualizaDesfazimento(NumCartao, CodVenda, CodProc, "", "", true);

        } catch (Exception ex) {
            // This check must come before FinalizaConsultaFalha, which fills an empty MSG_RET_WS
            // with a placeholder. Any service message removes the entry so it is not retried. With
            // no answer the message is empty and the entry stays for the next attempt.
            if (!g_ret[DadosConstantes.MSG_RET_WS].isEmpty()) {
                AtualizaDesfazimento(NumCartao, CodVenda, CodProc, "", "", true);
            }

            // p_verdesfazimento is false because the entry was already handled just above.
            FinalizaConsultaFalha(NumCartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    /**
     * Stores the flag only; no other code in this class reads it.
     */
    public void setCancelAcumulado(boolean valor) {
        this.CancelAcumulado = valor;
    }

    public String[] Fechamento() throws ExceptionsWS {
        String Senha = "", Valor = "", NumCartao = "";

        // Closing sends the last saved NSU_TX with empty card, password and value slots.
        ContaNSU();
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.FechaCodMens,
                    DadosConstantes.FechaCodProc,
                    Dados.getNSU(),
                    Dados.getNSUTX(), NumCartao, Senha, Valor, "", "", "", "", "", "");
            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);
        } catch (Exception ex) {
            FinalizaConsultaFalha(NumCartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    /**
     * Pads the password with zeros and cuts it to eight characters: "1234" becomes "12340000" and
     * "123456789" becomes "12345678". It encrypts the result with the POS key and converts the
     * bytes with Hex.HexToAscii. An empty password returns "" without encryption.
     */
    public String SenhaCriptoHexa(String p_senha) {
        String senhaHexa = "";
        try {
            // Criptografia da senha

            if (!p_senha.equals("")) {
                p_senha += "00000000";
                p_senha = p_senha.substring(0, 8);

                // Utiliza a criptografia
                Criptografia instance = new Criptografia(g_parent.getChaveCriptografia());
                byte[] v_senhacripto = instance.encrypt(p_senha);
                Hex hexa = new Hex();
                senhaHexa = hexa.HexToAscii(v_senhacripto);
            }
        } catch (Exception ex) {
            // Any failure, including a null password (whose equals call is inside the try), is
            // only printed, and "" is returned as if no password had been given.
            ex.printStackTrace();
        }
        return senhaHexa;
    }

    // Carrega Configuracoes
    public void CarregaDados() {
        // Errors are only printed, and Dados keeps its previous instance.
        try {
            Dados = new DadosConfig();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The parameter hides the g_ret field; the caller always passes the field itself. Output goes
     * to the console only when DEBUG is set.
     */
    public void ImprimeDados(String[] g_ret, boolean p_tipo) {
        if (DEBUG) {
            if (p_tipo) {
                System.out.println("Transação OK:\n");
            } else {
                System.out.println("Transação Falha:\n");
            }
            // NSU and NSUTX are read from the configuration, so they show the values saved for
            // this transaction rather than what the service returned.
            System.out.println("E - NSU -->" + Dados.getNSU());
            System.out.println("E - NSUTX -->" + Dados.getNSUTX());
            System.out.println("S-->" + g_ret[DadosConstantes.RETORNO_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.COD_RESP_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.DESCR_TRANS_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.NSU_TX_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.CUPOM_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.MSG_RET_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.DATA_HORA_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.POS_7_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.NRO_CARTAO_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.NSU_WS]);
            System.out.println("S-->" + g_ret[DadosConstantes.MSG_EXCEPTION_WS]);
            System.out.println("-------------------------");

        }
    }

    // FinalizaConsultaOK
    public void FinalizaConsultaOK(String p_numerocartao, String v_codigovenda,
            String p_codproc, boolean p_verdesfazimento, boolean p_apagatransacao) throws Exception {
        // Runs on every approved transaction, queries included, so the next request that sends the
        // stored NSU_TX always uses the most recent one.
        GravaNSUTX(g_ret[DadosConstantes.NSU_TX_WS]);
        ImprimeDados(g_ret, true);
        // With apagatransacao true the matching entry is deleted. With false it stays, its undo
        // flag is set to "" and the service's NSU_TX is stored in it.
        if (p_verdesfazimento) {
            AtualizaDesfazimento(p_numerocartao,
                    v_codigovenda,
                    p_codproc,
                    g_ret[DadosConstantes.NSU_TX_WS],
                    "",
                    p_apagatransacao);
        }
    }

    // Atualiza registros de desfazimento
    private void AtualizaDesfazimento(String p_numerocartao, String v_codigovenda,
            String p_codproc, String p_nsutx, String p_ok, boolean p_apagatransacao) {

        // If the cipher cannot be built, v_cript stays null. Every decrypt in the loop then throws
        // NullPointerException, which is caught per entry, so nothing matches, but the log is
        // still written back.
        Criptografia v_cript = null;
        try {
            v_cript = new Criptografia();
        } catch (Exception ex) {
            Logger.getLogger(ConsultaWS.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("VerificaDesfazimento: Falha criação do objeto utils.Criptografia");
        }

        // A fresh LogTransacoes is created for each update, so the list reflects whatever
        // AdicionaDesfazimento last wrote.
        LogTransacoes LogT = new LogTransacoes();
        ArrayList lista = LogT.getLista();

        // With no list there is nothing to match, and the log is not rewritten.
        if (lista == null) {
            return;
        }

        // The size is taken once. This is enough because the loop stops with break right after the
        // only Remove it performs.
        int qtd = lista.size();
        for (int i = 0; i < qtd; i++) {

            ArrayList saida = (ArrayList) lista.get(i);

            try {
                // An entry matches only when card, the column read at COD_MENS (callers pass an
                // NSU here) and processing code all equal their decrypted stored values. Only the
                // first match is changed; duplicates after it stay as they are.
                if (v_cript.decryptString((String) saida.get(DadosConstantes.NRO_CARTAO)).equals(p_numerocartao)) {
                    if (v_cript.decryptString((String) saida.get(DadosConstantes.COD_MENS)).equals(v_codigovenda)) {
                        if (v_cript.decryptString((String) saida.get(DadosConstantes.COD_PROC)).equals(p_codproc)) {
                            if (p_apagatransacao) {
                                LogT.Remove((ArrayList) lista.get(i));
                            } else {
                                // The flag and NSU_TX are stored encrypted, like every other
                                // column. They change the list element in place, and LogT.Grava()
                                // below writes the list.
                                saida.set(DadosConstantes.DESFAZIMENTO, v_cript.encryptString(p_ok));
                                saida.set(DadosConstantes.NSU_TX, v_cript.encryptString(p_nsutx));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(ConsultaWS.class.getName()).log(Level.SEVERE, null, ex);
                // A failure on one entry is logged, and the search moves on to the next entry.
                System.out.println("Não foi possível realizar o desfazimento");
            }
        }
        // Runs whether or not any entry matched.
        LogT.Grava();
    }

    // FinalizaConsultaFalha
    public void FinalizaConsultaFalha(String NumCartao, String p_codproc, Exception p_ex, boolean p_verdesfazimento) {
        // By default the failure path deletes the entry, because a service answer means the
        // request reached the service and was settled there.
        boolean v_apagatransacao = true;

        // An empty message means no answer arrived, since ContaNSU cleared the buffer. A
        // placeholder message and the error status are filled in, and the entry is kept so that
        // "true" marks it for a later undo.
        if (g_ret[DadosConstantes.MSG_RET_WS].isEmpty()) {
            g_ret[DadosConstantes.MSG_RET_WS] = "WEBSERVICE NÃO RESPONDEU";
            g_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS;
            v_apagatransacao = false;
        }
        // The prefix is added to service messages too, so a reply "X" is shown as "Erro: X" and a
        // timeout as "Erro: WEBSERVICE NÃO RESPONDEU".
        g_ret[DadosConstantes.MSG_RET_WS] = "Erro: " + g_ret[DadosConstantes.MSG_RET_WS];
        // The error buffer carries the key and NSU of this attempt so the caller can show or retry
        // it.
        g_ret[DadosConstantes.NRO_CARTAO_WS] = NumCartao;
        g_ret[DadosConstantes.NSU_WS] = Dados.getNSU();

        // The plain Exceptions thrown by the status checks have no message, so this slot is filled
        // only by exceptions that carry text.
        if (p_ex.getMessage() != null) {
            g_ret[DadosConstantes.MSG_EXCEPTION_WS] = p_ex.getMessage();
        }
        // Looks up the entry by the current NSU, which is the key AdicionaDesfazimento used at the
        // start of the transaction.
        if (p_verdesfazimento) {
            AtualizaDesfazimento(NumCartao,
                    Dados.getNSU(),
                    p_codproc,
                    g_ret[DadosConstantes.NSU_TX_WS],
                    "true",
                    v_apagatransacao);
        }
        ImprimeDados(g_ret, false);
        p_ex.printStackTrace();
    }

    //**********************************************************************************
    //	AdicionaDesfazimento()
    //	Utilizada para registrar a transacao no log de desfazimento
    //**********************************************************************************
    private void AdicionaDesfazimento(String NumeroCartao, String CodigoVenda,
            String CodProc, String Valor) {
        // Adiciona os dados a lista
        System.out.print("Adicionado para desfazimento: " + NumeroCartao + " - " + CodigoVenda + " - " + CodProc + "\n");
        // Each entry is added through a new LogTransacoes and written at once, so it is on disk
        // before the request is sent.
        LogTransacoes LogT = new LogTransacoes();
        try {
            LogT.addDesfazimento(CodigoVenda, NumeroCartao, CodProc, Valor);
        } catch (Exception ex) {
            Logger.getLogger(ConsultaWS.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("AdicionaDesfazimento: Falha no log da transação");
        }
        // The log is written even when adding the entry failed.
        LogT.Grava();
    }

    /**
     * Only the debit-sale and cancellation message codes ask for a second receipt copy. Every
     * other request resets the flag to false, so getImpSegVia reflects the last request sent.
     */
    private void VerificaImpSegVia(String p_codmens) {
        g_segvia = false;

        if (p_codmens.equals(DadosConstantes.VendaDebCodMens)
                || p_codmens.equals(DadosConstantes.CancelCodMens)) {
            g_segvia = true;
        }
    }

    public Boolean getImpSegVia() {
        return g_segvia;
    }

    //********************************************************************
    // public String[] ExecutaConsultaWS()
    // Demais funcoes utilizadas pela camada de transacoes
    //********************************************************************
    public String[] ExecutaConsultaWS(String p_param_1, String p_param_2, String p_param_3, String p_param_4, String p_param_5, String p_param_6,
            String p_param_7, String p_param_8, String p_param_9, String p_param_10, String p_param_11, String p_param_12, String p_param_13, String p_param_14, String p_param_15, String p_param_16) throws ExceptionsWS {
        // The sixteen parameters are positional: store code, store password, terminal, message
        // code, processing code, NSU, NSU_TX, card, password, CVC, value, installments, debt,
        // document, product info and recharge info. The XML branch below names them in this order,
        // and SOAP sends them in the same order.
        int i;
        // Computed before any attempt, so the flag reflects this request even if every attempt
        // fails.
        VerificaImpSegVia(p_param_4);
        // Also reloads Dados, so the attempt count, timeout and URL read below come from the file
        // as it is now.
        VerificaProxy();
        // Este loop tenta executar o webservice
        for (i = 0; i < Dados.getNroTentativasWS(); i++) {
            // Exceptions from an attempt are caught here. Transport and parsing failures therefore
            // lead to another attempt, while a rejection forces the loop to end.
            try {
                // Verifica se a conexao e XML ou SOAP
                String v_url = Dados.getHostWebService();

                int v_pos = -1, v_pos2 = -1, j, k;

                // A URL containing "/Servico.jws" after its first character selects SOAP through
                // Axis; any other URL uses the XML call.
                v_pos2 = v_url.indexOf("/Servico.jws");
                if (v_pos2 > 0) {
                    // Cria e prepara a chamada para o WS (SOAP)
                    Call call = CallManager.getCall();
                    call.setMaintainSession(true);
                    // The configured timeout is in seconds, and Axis expects milliseconds, so 30
                    // becomes 30000.
                    call.setTimeout(Dados.getTimeOutWS() * 1000);

                    // Extrai o nome da instancia para passar por parametro
                    for (j = v_pos2 - 1; j > 0; j--) {
                        // Scans backwards from just before "/Servico.jws" to the first ':', which
                        // in a URL with a port is the port separator.
                        if (v_url.charAt(j) == ':') {
                            break;
                        }
                    }
                    v_pos = j;
                    for (k = v_pos + 1; k < v_url.length(); k++) {
                        if (v_url.charAt(k) == '/') {
                            break;
                        }
                    }
                    v_pos = k;
                    // Extrai o nome da instancia
                    String v_paramurl = v_url.substring(v_pos + 1, v_pos2);
                    call.setTargetEndpointAddress(v_url);
                    // The instance name and VERSAO_WS precede the sixteen fields. The returned
                    // array replaces g_ret entirely, so its length comes from the service, not
                    // from TAM_BUF_RET.
                    g_ret = (String[]) call.invoke("", "Servico", new Object[]{v_paramurl, DadosConstantes.VERSAO_WS, p_param_1, p_param_2, p_param_3,
                                p_param_4, p_param_5, p_param_6, p_param_7, p_param_8, p_param_9, p_param_10, p_param_11, p_param_12, p_param_13, p_param_14, p_param_15, p_param_16
                            });
                } else {
                    // Conexao XML (TrataXML)
                    TrataXML v_paramxml = new TrataXML();
                    // Each field is added under its parameter name, and Finaliza completes the XML
                    // string sent below.
                    v_paramxml.SetDados("p_numcred", p_param_1);
                    v_paramxml.SetDados("p_senhacred", p_param_2);
                    v_paramxml.SetDados("p_numterm", p_param_3);
                    v_paramxml.SetDados("p_codmens", p_param_4);
                    v_paramxml.SetDados("p_codproc", p_param_5);
                    v_paramxml.SetDados("p_nsu", p_param_6);
                    v_paramxml.SetDados("p_nsutx", p_param_7);
                    v_paramxml.SetDados("p_numcartao", p_param_8);
                    v_paramxml.SetDados("p_senha", p_param_9);
                    v_paramxml.SetDados("p_cvc", p_param_10);
                    v_paramxml.SetDados("p_valor", p_param_11);
                    v_paramxml.SetDados("p_parcelas", p_param_12);
                    v_paramxml.SetDados("p_divida", p_param_13);
                    v_paramxml.SetDados("p_documento", p_param_14);
                    v_paramxml.SetDados("p_infoproduto", p_param_15);
                    v_paramxml.SetDados("p_inforecarga", p_param_16);

                    v_paramxml.Finaliza();

                    // A dynamic JAX-RPC call with an empty service name, sending one string
                    // parameter and expecting one string back.
                    Service service = ServiceFactory.newInstance().createService(new QName(""));
                    javax.xml.rpc.Call call = service.createCall();

                    call.setTargetEndpointAddress(v_url);
                    call.setOperationName(new QName("urn:pkg-posvirtualxml-tr-posvirtualxml-tr-pkg_posvirtualxml_tr", "posvirtualxmlTr"));
                    call.setProperty("javax.xml.rpc.encodingstyle.namespace.uri", "http://schemas.xmlsoap.org/soap/encoding/");
                    // The connect timeout is also converted from seconds to milliseconds.
                    call.setProperty("axis.connect.timeout", new Integer(Dados.getTimeOutWS() * 1000));
                    String NS_XSD = "http://www.w3.org/2001/XMLSchema";
                    QName QNAME_TYPE_STRING = new QName(NS_XSD, "string");
                    call.addParameter("p_parametros", QName.valueOf("xs:string"), ParameterMode.IN);
                    call.setReturnType(QNAME_TYPE_STRING);
                    String v_ret = (String) call.invoke(new Object[]{v_paramxml.GetStrxml()});
                    // The XML reply is parsed into the existing g_ret array in place, keeping its
                    // TAM_BUF_RET slots.
                    v_paramxml.PegaValoresXml(v_ret, g_ret);
                }
                // Verifica o retorno do WS
                if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                    // Setting i to the limit makes the catch rethrow at once, so a rejection from
                    // the service is never retried. Only thrown failures get another attempt.
                    i = Dados.getNroTentativasWS();
                    throw (new Exception());
                }
                break;
            } catch (Exception ex) {
                // After an ordinary failure on the last attempt, i is still one below the limit,
                // so nothing is thrown here. Example with 3 attempts: three timeouts leave the
                // loop with i = 3, and the empty-message check below throws.
                if (i == Dados.getNroTentativasWS()) {
                    throw (new ExceptionsWS(g_ret));
                }
            }
        }

        // Covers two cases: all attempts failed, or the attempt count was zero or less so no
        // request was sent. An approved reply with no message is also treated as a failure.
        if (g_ret[DadosConstantes.MSG_RET_WS].isEmpty()) {
            throw (new ExceptionsWS(g_ret));
        }

        return g_ret;
    }

    //**********************************************************************************
    // public String[] Saque()
    // Saque com o cartao
    //**********************************************************************************
    public String[] Saque(POS p_pos) throws ExceptionsWS {
        // Card, value, password, CVC and installments are read directly from the POS fields
        // instead of from parameters.
        ContaNSU();

        // Formatacao dos campos para envio
        String v_numCartao = Formata.FormataPalavra(p_pos.NumeroCartao);
        String v_valor = Formata.FormataPalavra(p_pos.Valor);
        String v_senha = Formata.FormataPalavra(p_pos.Senha);
        v_senha = SenhaCriptoHexa(v_senha);

        // A withdrawal moves money, so it is logged under SaqueCodProc before sending.
        // Cancelamento keeps that code when undoing it.
        AdicionaDesfazimento(v_numCartao, Dados.getNSU(), DadosConstantes.SaqueCodProc, v_valor);
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.SaqueCodMens,
                    DadosConstantes.SaqueCodProc,
                    Dados.getNSU(),
                    /*NSUTX*/ "", v_numCartao, v_senha, p_pos.g_cvc, v_valor, p_pos.Parcelas, "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(v_numCartao, Dados.getNSU(), DadosConstantes.SaqueCodProc, true, false);
        } catch (Exception ex) {
            FinalizaConsultaFalha(v_numCartao, DadosConstantes.SaqueCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    // public String[] SimulaSaque()
    // Simulacao de saque com o cartao
    //**********************************************************************************
    public String[] SimulaSaque(POS p_pos) throws ExceptionsWS {
        // A simulated withdrawal sends the same fields as a real one but writes no undo entry, and
        // its failure path leaves the log untouched.
        ContaNSU();

        // Formatacao dos campos para envio
        String v_numCartao = Formata.FormataPalavra(p_pos.NumeroCartao);
        String v_valor = Formata.FormataPalavra(p_pos.Valor);
        String v_senha = Formata.FormataPalavra(p_pos.Senha);
        v_senha = SenhaCriptoHexa(v_senha);
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.SimulaSaqueCodMens,
                    DadosConstantes.SimulaSaqueCodProc,
                    Dados.getNSU(),
                    /*NSUTX*/ "", v_numCartao, v_senha, p_pos.g_cvc, v_valor, p_pos.Parcelas, "", "", "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK("", "", "", false, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(v_numCartao, "", ex, false);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    // TransfereDivida()
    // Transfere divida
    //**********************************************************************************
    public String[] TransfereDivida(POS p_pos) throws ExceptionsWS {
        ContaNSU();

        // Formatacao dos campos para envio
        String v_numCartao = Formata.FormataPalavra(p_pos.NumeroCartao);
        String v_valor = Formata.FormataPalavra(p_pos.Valor);
        String v_senha = Formata.FormataPalavra(p_pos.Senha);

        // Menu item id, barcode and due date are each followed by the response separator and sent
        // together in p_documento.
        String v_doc = p_pos.g_idlistamenu + DadosConstantes.SEPARADOR_PARAM_RESPOSTA
                + p_pos.g_codbarras + DadosConstantes.SEPARADOR_PARAM_RESPOSTA
                + p_pos.g_datavencimento + DadosConstantes.SEPARADOR_PARAM_RESPOSTA;

        v_senha = SenhaCriptoHexa(v_senha);

        // Logged under TransfereDividaCodProc, which Cancelamento keeps unchanged when undoing a
        // transfer.
        AdicionaDesfazimento(v_numCartao, Dados.getNSU(),
                DadosConstantes.TransfereDividaCodProc, v_valor);
        try {
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.TransfereDividaCodMens,
                    DadosConstantes.TransfereDividaCodProc,
                    Dados.getNSU(),
                    "", v_numCartao, v_senha, p_pos.g_cvc, v_valor,
                    p_pos.Parcelas, /*P_DIVIDA*/ "", /*P_DOCUMENTO*/ v_doc, "", "");

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(v_numCartao, Dados.getNSU(),
                    DadosConstantes.TransfereDividaCodProc, true, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(v_numCartao, DadosConstantes.TransfereDividaCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }

    //**********************************************************************************
    // Recarga Pré Pago
    //**********************************************************************************
    public String[] RecargaPrePago(POS p_pos) throws ExceptionsWS {

        ContaNSU();

        // Formatacao dos campos para envio
        String v_numCartao = Formata.FormataPalavra(p_pos.NumeroCartao);
        String v_valor = Formata.FormataPalavra(p_pos.Valor);
        // The entry stores "000" as its value instead of the formatted amount, and no password is
        // collected for this transaction.
        AdicionaDesfazimento(v_numCartao, Dados.getNSU(), DadosConstantes.RecargaPrePagoCodProc, "000");
        try {
            // The POS menu item id travels in the p_inforecarga slot, the last argument.
            g_ret = ExecutaConsultaWS(Dados.getCodigoLoja(),
                    Dados.getSenhaLoja(),
                    Dados.getNumTerminal(),
                    DadosConstantes.RecargaPrePagoCodMens,
                    DadosConstantes.RecargaPrePagoCodProc, Dados.getNSU(),
                    "", v_numCartao, "", "", v_valor, "", "", "", "", p_pos.g_idlistamenu);

            if (!g_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_OK_WS)) {
                throw (new Exception());
            }
            FinalizaConsultaOK(v_numCartao, Dados.getNSU(), DadosConstantes.RecargaPrePagoCodProc, true, false);

        } catch (Exception ex) {
            FinalizaConsultaFalha(v_numCartao, DadosConstantes.RecargaPrePagoCodProc, ex, true);
            throw (new ExceptionsWS(g_ret));
        }
        return g_ret;
    }
}
