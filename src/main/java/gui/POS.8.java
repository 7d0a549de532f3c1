package gui;
import java.util.ArrayList;
import javax.swing.JFrame;

import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import teltadex.Log;
import utils.Formata;
import utils.TipoConsutaCartao;
import utils.TipoMenu;
import utils.TrataRecargaCel;

/**
 * The point-of-sale frame. It holds the state of the current transaction in public fields, and
 * g_estado and g_tipomenu drive which screen and input come next.
 */
public class POS extends JFrame {

    class DadosListaMenu {
        String iditemlista;
        String descricao;
        String index;
        Boolean todos;
    }

    class DadosCartaoMultiProd {
        String idproduto;
        String descricao;
        String dadoscartao;
    }

    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    public TipoConsutaCartao g_tipoconsutacartao;
    ArrayList<DadosListaMenu> g_listamenuproduto = new ArrayList<>();
    /**
     * ExecConsInfoCartao replaces this with the split reply, so its length then follows the reply
     * and not the initial 15.
     */
    private String[] g_dadoscartao = new String[15];
    private String[] g_dadosuario = new String[15];
    private String[] g_dados_fatura = null;
    ArrayList<DadosCartaoMultiProd> g_dadoscartaomultiprod = new ArrayList<>();
    private Monitorador Monit;
    public DadosConfig Dados;
    private ConsultaWS Consulta;
    public Log Log;
    public int g_estado = 0;
    public String NumeroCartao = "";
    public String g_tpartao = "";
    public String Senha = "";
    public String g_cvc = "";
    public String Valor = "";
    public String Parcelas = "";
    public String g_valor_primeira_parcela = "";
    public String ParcelasQuem = "";
    public String CupomSegundaVia = "";
    public String cpf = "";
    public String divida = "";
    public String g_idlistamenu = "";
    public boolean Debito = false;
    public boolean g_silmulavenda = false;
    public String g_cpf = "";
    public String g_data_nascimento = "";
    public boolean gIsRecargaCelular = false;
    public TrataRecargaCel gTabRecargaCel = new TrataRecargaCel(this);

    public synchronized void logInicial() {
        try {
            new Log(this.Monit).Registrar("TELTADEX INICIOU");
        } finally { //Registra dados de configuração
            new Log(this.Monit).Registrar("DADOS DE CONFIGURAÇÃO" + DadosConstantes.SEPARADOR_LINHA
                    + "Bandeira:" + Dados.getBandeira() + DadosConstantes.SEPARADOR_LINHA
                    + "Host Webservice:" + Dados.getHostWebService() + DadosConstantes.SEPARADOR_LINHA
                    + "Existe Proxy: " + Dados.getProxy() + DadosConstantes.SEPARADOR_LINHA
                    + "Proxy host:" + Dados.getProxyHost() + DadosConstantes.SEPARADOR_LINHA
                    + "Proxy porta:" + Dados.getProxyPorta() + DadosConstantes.SEPARADOR_LINHA
                    + "Razão Social:" + Dados.getRazao() + DadosConstantes.SEPARADOR_LINHA
                    + "CNPJ:" + Dados.getCNPJ() + DadosConstantes.SEPARADOR_LINHA
                    + "Código da Loja:" + Dados.getCodigoLoja() + DadosConstantes.SEPARADOR_LINHA
                    + "Numero terminal:" + Dados.getNumTerminal() + DadosConstantes.SEPARADOR_LINHA
                    + "Impressão: " + Dados.getImpressora() + DadosConstantes.SEPARADOR_LINHA
                    + "Mostra cupom na tela: " + Dados.ImpCupomTela() + DadosConstantes.SEPARADOR_LINHA);
        }
    }

    /**
     * The card number is masked by Formata before being logged.
     */
    public void logTransacao(String tipo, String cartao, String v_ret) {

        String numeroCartao_formatado = new Formata().mascaraCartao(cartao);

        String textoLog = "Cod. loja:" + Dados.getCodigoLoja() + " Terminal:" + Dados.getNumTerminal() + " - Transação:" + tipo + " Cartão:" + numeroCartao_formatado + " Resultado:" + v_ret + DadosConstantes.SEPARADOR_LINHA;
        Log.Registrar(textoLog);
    }

    public void logTransacaoTeste(String tipo, String cartao, String p_senha, String v_ret) {

        String numeroCartao_formatado = new Formata().mascaraCartao(cartao);

        // the card number and the password are never written in clear
        String textoLog = "Cod. loja:" + Dados.getCodigoLoja() + " Terminal:" + Dados.getNumTerminal() + " - Transação:" + tipo + " Cartão:" + numeroCartao_formatado + " Senha:" + "****" + " Resultado:" + v_ret + DadosConstantes.SEPARADOR_LINHA;
        Log.Registrar(textoLog);
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // The look and feel is loaded before the frame is built so that it applies to all
        // components.
        CarregaLookAndFeel();
        new POS();
    }

    private void DebitoFinaliza() throws Exception {
        String[] v_ret = new String[15];
        if (VerificaVarDebito()) {
            try {
                // Nothing is sent unless VerificaDesfazimento succeeds. When it does not succeed,
                // the method returns normally and ExecVenda still advances the state.
                if (VerificaDesfazimento()) {
                    try {
                        // The extra top-up data is only built when gIsRecargaCelular is set.
                        // Otherwise an empty string is sent.
                        v_ret = Consulta.Debito(NumeroCartao, Senha, g_cvc, Valor, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento, gIsRecargaCelular,
                                gIsRecargaCelular ? gTabRecargaCel.getDadosRecargaCel() : "");
                        FinalizaTransacaoOK(gIsRecargaCelular ? "Recarga Celular" : "Venda Débito", v_ret);
                        SegundaVia();
                    } catch (ExceptionsWS ex) {
                        v_ret = ex.GetMsg();
                        FinalizaTransacaoFalha(gIsRecargaCelular ? "Recarga Celular" : "Venda Débito", "Não foi possível realizar a venda débito", v_ret);
                        ex.printStackTrace();
                        throw new Exception();
                    }
                }
            } catch (Exception ex) {
                throw new Exception();
            }
        }
    }

    private void CreditoVista() throws Exception {
        String[] v_ret = new String[15];
        String v_tptrans = (g_silmulavenda ? "Simulação Crédito à vista" : "Crédito à vista");
        String v_tpmens = (g_silmulavenda ? "Não foi possível realizar a simulação de venda crédito à vista" : "Não foi possível realizar a venda crédito à vista");
        // The top-up label replaces the sale or simulation label. The failure message still
        // follows g_silmulavenda.
        if (gIsRecargaCelular) {
            v_tptrans = "Recarga Celular";
        }

        if (VerificaVarCreditoVista()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.CreditoVista(NumeroCartao, Senha, g_cvc, Valor, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento, g_silmulavenda, gIsRecargaCelular,
                                gIsRecargaCelular ? gTabRecargaCel.getDadosRecargaCel() : "");
                        FinalizaTransacaoOK(v_tptrans, v_ret);
                        SegundaVia();
                    } catch (ExceptionsWS ex) {
                        v_ret = ex.GetMsg();
                        FinalizaTransacaoFalha(v_tptrans, v_tpmens, v_ret);
                        ex.printStackTrace();
                        throw new Exception();
                    }
                }
            } catch (Exception ex) {
                throw new Exception();
            }
        }
    }

    /**
     * Fidelity redemption is the only finalizer that handles its own failure here. It resets the
     * state machine and does not rethrow.
     */
    private void execResgateFidelidade() {
        String[] v_ret = new String[15];
        try {
            if (VerificaVarCancelamento())
                if (VerificaDesfazimento()) {
                    v_ret = Consulta.ResgateFidelidade(NumeroCartao, Senha, g_cvc, Valor, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento);
                    FinalizaTransacaoOK("Resgate Fidelidade", v_ret);
                    SegundaVia();
                }
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Resgate Fidelidade", "Não foi possível realizar a venda crédito à vista", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    private void CreditoParcFinaliza() throws Exception {
        String[] v_ret = new String[15];
        String v_tptrans = (g_silmulavenda ? "Simulação de Crédito parcelado" : "Crédito parcelado");
        String v_tpmens = (g_silmulavenda ? "Não foi possível realizar a simulação de venda crédito parcelado" : "Não foi possível realizar a venda crédito parcelado");
        if (VerificaVarCreditoParc()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        // Installment credit also sends who pays the installments and the first
                        // installment value.
                        v_ret = Consulta.CreditoParc(NumeroCartao, Valor, Parcelas, ParcelasQuem, Senha, g_cvc, g_valor_primeira_parcela, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento,
                                g_silmulavenda);
                        FinalizaTransacaoOK(v_tptrans, v_ret);
                        SegundaVia();
                    } catch (ExceptionsWS ex) {
                        v_ret = ex.GetMsg();
                        FinalizaTransacaoFalha(v_tptrans, v_tpmens, v_ret);
                        ex.printStackTrace();
                        throw new Exception();
                    }
                }
            } catch (Exception ex) {
                throw new Exception();
            }
        }
    }

    public void ExecGetAntecipacaoRecebiveis() {
        String[] v_ret = new String[15];
        try {
            v_ret = Consulta.GetAntecipacaoRecebiveis();
            FinalizaTransacaoOK("Antecipação Recebíveis", v_ret);
            // On success the state advances and the menu switches to eConfirmacao, so the next key
            // press answers the prompt shown here.
            g_estado++;
            EscreveLcd("Deseja efetuar a antecipação ?\n1 - Sim\n2 - Não");
            g_tipomenu = TipoMenu.eConfirmacao;
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Consulta Antecipação Recebíveis", "Não foi possível realizar a consulta de antecipação de recebíveis", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public void ExecAntecipacaoRecebiveis() {
        String[] v_ret = new String[15];
        try {
            v_ret = Consulta.AntecipacaoRecebiveis();
            FinalizaTransacaoOK("Antecipação Recebíveis", v_ret);
            // InicializaAutomato runs on success as well as on failure, so the state machine
            // restarts whichever way the request ends.
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Antecipação Recebíveis", "Não foi possível realizar a antecipação de recebíveis", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public synchronized void ExecSaldo() {
        String[] v_ret = new String[15];
        String v_tipotransacao = "Saldo Debito";
        try {
            if (Debito) {
                v_ret = Consulta.SaldoDebito(NumeroCartao, Senha, g_cvc, g_idlistamenu, "");
            } else {
                v_ret = Consulta.SaldoCredito(NumeroCartao, Senha, g_cvc, g_idlistamenu, "");
                v_tipotransacao = "Saldo Credito";
            }
            FinalizaTransacaoOK(v_tipotransacao, v_ret);
            // The DATA_HORA_WS field is stored before SegundaVia runs.
            CupomSegundaVia = v_ret[DadosConstantes.DATA_HORA_WS];
            SegundaVia();
            // The state only advances when the balance query succeeds. A failure restarts the
            // state machine instead.
            g_estado++;
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha(v_tipotransacao, "Não foi possível realizar a consulta de saldo", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public synchronized void ExecRecargaPrePago() {
        String[] v_ret = new String[15];
        try {
            v_ret = Consulta.RecargaPrePago(this);
            FinalizaTransacaoOK("Recarga de Produto Pré-Pago", v_ret);
            CupomSegundaVia = v_ret[DadosConstantes.DATA_HORA_WS];
            SegundaVia();
            g_estado++;
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Recarga de Produto Pré-Pago", "Não foi possível realizar a recarga de Produto pré-pago", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    // p_dadoscartao holds pairs of item id and description
    private Boolean MontaMenuLista(String[] p_dadoscartao, ArrayList<DadosListaMenu> p_dadoslistamenu) {
        String v_qtde;
        try {
            p_dadoslistamenu.clear();
            int v_length = p_dadoscartao.length;
            if (g_tipoconsutacartao == TipoConsutaCartao.eRecargaPrePago)
                v_length += 1;
            v_qtde = ((v_length / 2) <= 9 ? "1" : (p_dadoscartao.length / 2) > 99 ? "3" : "2");
            int j = 1;
            // The inner i++ consumes the description, so entries must come in id/description
            // pairs. A null slot is skipped on its own. If a non-null id sits in the last slot,
            // the read goes past the array end, the catch below clears the list and the method
            // returns false.
            for (int i = 0; i < p_dadoscartao.length; i++) {
                if (p_dadoscartao[i] != null) {
                    DadosListaMenu v_tpdctos = new DadosListaMenu();
                    v_tpdctos.iditemlista = p_dadoscartao[i++];
                    v_tpdctos.index = String.format("%0" + v_qtde + "d", j++);
                    v_tpdctos.descricao = p_dadoscartao[i];
                    v_tpdctos.todos = false;
                    p_dadoslistamenu.add(v_tpdctos);
                }
            }
            if (g_tipoconsutacartao == TipoConsutaCartao.eRecargaPrePago) {
                DadosListaMenu v_tpdctos = new DadosListaMenu();
                v_tpdctos.iditemlista = "9999";
                v_tpdctos.index = String.format("%0" + v_qtde + "d", j);
                v_tpdctos.descricao = "TODOS";
                v_tpdctos.todos = true;
                p_dadoslistamenu.add(v_tpdctos);
            }
            return true;
        } catch (Exception ex) {
            p_dadoslistamenu.clear();
            ex.printStackTrace();
        }
        return false;
    }

    private Boolean ConvertePadraoTpDivida() {
        int j = 0;
        try {
            g_dadoscartaomultiprod.clear();
            // Index 0 is skipped. Each later entry must have at least 5 ";" fields or the split
            // read throws and the method returns false. For example, "10;X;a;b;c" gives product
            // "10", description "X" and card data "a@b@c@".
            for (int i = 1; i < g_dadoscartao.length; i++) {
                String[] v_itemlista = g_dadoscartao[i].split(";");
                DadosCartaoMultiProd v_dadoscartaomultiprod = new DadosCartaoMultiProd();
                v_dadoscartaomultiprod.idproduto = v_itemlista[0];
                v_dadoscartaomultiprod.descricao = v_itemlista[1];
                v_dadoscartaomultiprod.dadoscartao = String.format("%s@%s@%s@", v_itemlista[2], v_itemlista[3], v_itemlista[4]);
                g_dadoscartaomultiprod.add(v_dadoscartaomultiprod);
            }
            // The products are flattened back into id/description pairs, which is the layout
            // MontaMenuLista expects.
            String[] v_lista = new String[g_dadoscartaomultiprod.size() * 2];
            j = 0;
            for (int i = 0; i < g_dadoscartaomultiprod.size(); i++) {
                v_lista[j++] = g_dadoscartaomultiprod.get(i).idproduto;
                v_lista[j++] = g_dadoscartaomultiprod.get(i).descricao;
            }
            return MontaMenuLista(v_lista, g_listamenuproduto);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public synchronized void ExecConsInfoCartao() {
        String[] v_ret = new String[15];
        Boolean v_dadosok = true;
        try {
            g_dadoscartaomultiprod.clear();
            v_ret = Consulta.ConsInfoCartao(NumeroCartao, g_tpartao);
            // Field 4 of the reply is split here. When its first entry is "0", every entry shifts
            // one place left. The array keeps its length, so the last entry then appears twice and
            // the length checks below count it. An "A" card needs at least 5 entries and any other
            // needs at least 3.
            g_dadoscartao = v_ret[4].split(DadosConstantes.SEPARADOR_PARAM_RESPOSTA);
            if (g_dadoscartao[0].equals("0")) {
                for (int i = 1; i < g_dadoscartao.length; i++) {
                    g_dadoscartao[i - 1] = g_dadoscartao[i];
                }
                if ((!g_dadoscartao[0].equals("A") && (g_dadoscartao.length < 3)) ||
                        (g_dadoscartao[0].equals("A") && (g_dadoscartao.length < 5)))
                    v_dadosok = false;
            } else {
                // A first entry other than "0" is handled as a multiproduct card. Withdrawal and
                // debt transfer are refused with code "-1", and every other query kind is rebuilt
                // by ConvertePadraoTpDivida.
                if (g_tipoconsutacartao == TipoConsutaCartao.eOperacoesSaque
                        || g_tipoconsutacartao == TipoConsutaCartao.eTranfereDivida) {
                    v_ret[DadosConstantes.RETORNO_WS] = "-1"; //Retorno inválido
                    String v_str = (g_tipoconsutacartao == TipoConsutaCartao.eOperacoesSaque ? "saque" : "transferência de dívida");
                    v_ret[DadosConstantes.MSG_RET_WS] = String.format("Cartão com multiproduto, transação de %s não implementada", v_str);
                    // The locally built "-1" reply goes through the same ExceptionsWS failure path
                    // as a web service error.
                    throw new ExceptionsWS(v_ret);
                } else
                    v_dadosok = ConvertePadraoTpDivida();
            }
            if (!v_dadosok) {
                v_ret[DadosConstantes.RETORNO_WS] = "-1"; //Retorno inválido
                v_ret[DadosConstantes.MSG_RET_WS] = "Dados do Cartão Inconsistente";
                throw new ExceptionsWS(v_ret);
            }
            switch (g_tipoconsutacartao) {
                case eSaldo:
                    Saldo();
                    break;
                case eVenda:
                    Venda();
                    break;
                case eOperacoesSaque:
                    OperacoesSaque();
                    break;
                case eTranfereDivida:
                    TransfereDivida();
                    break;
                case eRecargaPrePago:
                    RecargaPrePago();
                    break;
                case eResgateFidelidade:
                    ResgateFidelidade();
                    break;
                case eRecargaCelular:
                    gTabRecargaCel.RecargaCelular();
                    break;
                default:
                    break;
            }
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Consulta Cartão", "Não foi possível realizar a consulta da info do cartão", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public synchronized void ExecConsUsuarioCartao() {
        String[] v_ret = new String[15];
        try {
            v_ret = Consulta.ConsUsuarioCartao(cpf);
            // These replies are split on SEPARADOR_MSG_RESPOSTA, not on the parameter separator
            // used for card info.
            g_dadosuario = v_ret[4].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);
            Pagamento();
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Consulta Usuario Cartão", "Não foi possível realizar a consulta do usuário através do cartão", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public synchronized void ExecConsValorFatura() {
        String[] v_ret = new String[15];
        try {
            v_ret = Consulta.ConsValorFatura(divida, cpf);
            g_dados_fatura = v_ret[4].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);
            Pagamento();
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Consulta Valor da Fatura", "Não foi possível realizar a consulta do valor da fatura", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public void ExecVenda() {
        try {
            // Debit is checked first. An empty Parcelas selects single-payment credit, and
            // anything else selects installments. Parcelas must not be null.
            if (Debito) {
                DebitoFinaliza();
            } else if (Parcelas.isEmpty()) {
                CreditoVista();
            } else {
                CreditoParcFinaliza();
            }
            // Reached only when the chosen finalizer does not throw. A failure restarts the state
            // machine without advancing it.
            g_estado++;
        } catch (Exception ex) {
            ex.printStackTrace();
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }
}
