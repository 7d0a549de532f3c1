package gui;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import teltadex.Imprimir;

import utils.Criptografia;
import utils.Formata;
import utils.Hex;
import utils.TrataRecargaCel;

public class POS extends JFrame {

    /* Possíveis formatações para os dados recebidos do terminal   */
    public enum TipoFromatacao {
        eAlphaNumerico, //saida alphanumérica não formatada

        eNumerico, //saida numérica não formatada

        eValor,  // R$ 0,00

        eData, // 00/00

        eCpf, //123.456.789-12

        eNroCeluar  //(11) 01234-5678
    }

    //-------- Flag para controle de abertura do POS
    private Boolean g_aberturaOK = true;

    //------- Corpo do Cupom ----------------------------
    String g_corpoCupom = "";

    //------- Tipos de Produtos -------------------------
    ArrayList<DadosListaMenu> g_listamenutpdivida = new ArrayList<>();

    //------- Tipo de produto Selecionado ---------------
    private String[] g_dadoscartao = new String[15]; // dados do cartao atual

    //------- Produtos selecionados, para operação multi-produto -----------
    ArrayList<DadosCartaoMultiProd> g_dadoscartaomultiprod = new ArrayList<>();

    //------- Configuração do POS
    public DadosConfig Dados;
    //------- Classe para impressão
    private Imprimir Imprimindo = null;
    //------- Classe de Conexao com o consultas via WS
    private ConsultaWS Consulta;

    //------- Chaves de criptografia
    public String g_chavecriptografia = "";

    //------- estado do automato
    public int g_estado = 0;

    //valores digitados
    public String NumeroCartao = "";
    public String Senha = "";
    public String g_cvc = "";
    public String Valor = "";
    public String Parcelas = "";
    public String cpf = "";
    public String divida = "";
    public String g_idlistamenu = "";

    //Variaveis de Cancelamento
    private String nsuTX_Cancel = "";
    private String codProc_Cancel = "";
    private String g_codvenda_cancel = "";
    private String desfaErro = "";
    private boolean g_recargaprepago = false;

    //Flag para indicar se a apertura foi efetuada com sucesso
    private boolean g_posabreto = false;
    public boolean g_silmulasaque = false;
    public boolean g_silmulavenda = false;
    public String g_primparcela_variavel = "";

    // se a venda eh sem senha
    public Boolean g_venda_sem_senha = false;

    //Flag para indicar que a transação de número de celular
    public boolean gIsNroCelular = false;
    public boolean gIsRecargaCelular = false;
    // leitura de txt de recarga de celular
    public TrataRecargaCel gTabRecargaCel = new TrataRecargaCel(this);

    //Variaveis AWT
    JTextArea jCupomTextArea;
    JTextField jEntrada;
    JPasswordField jPassword;


    private void ExecCancelamento() {
        String[] v_ret = new String[15];
        try {
            if (VerificaVarCancelamento()) {
                if (VerificaDesfazimento()) {
                    v_ret = Consulta.Cancelamento(NumeroCartao, codProc_Cancel, g_codvenda_cancel, nsuTX_Cancel, g_recargaprepago);
                    // Reset only after a successful call. When an exception is thrown the flag
                    // keeps its value.
                    g_recargaprepago = false;
                    FinalizaTransacaoOK("Cancelamento", v_ret);
                    SegundaVia();
                    // g_estado moves on only on success. Every failure restarts the automaton with
                    // TMP_MSG_ERRO instead.
                    g_estado++;
                }
            }

        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Cancelamento", "Não foi possível realizar o cancelamento", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    private void ExecConsultaFaturas() {

        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        String[] v_ret = new String[15];

        if (VerificaVarConsFaturas()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.ConsultaFaturas(cpf, divida);
                        FinalizaTransacaoOK("Pagamento", v_ret);
                        SegundaVia();
                        g_estado++;

                    } catch (ExceptionsWS ex) {
                        v_ret = ex.GetMsg();
                        FinalizaTransacaoFalha("Consulta Faturas", "Não foi possível realizar a consulta de faturas", v_ret);
                        InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    private void ExecPagamento() {

        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        String[] v_ret = new String[15];

        if (VerificaVarPagamento()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.Pagamento(cpf, divida, Valor);
                        FinalizaTransacaoOK("Pagamento", v_ret);
                        SegundaVia();
                        g_estado++;

                    } catch (ExceptionsWS ex) {
                        v_ret = ex.GetMsg();
                        FinalizaTransacaoFalha("Pagamento", "Não foi possível realizar o pagamento", v_ret);
                        InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }


    private void ExecConsInfoPlano() {
        String[] v_ret = new String[15];
        // Cleared first so that a failed query leaves no value from an earlier plan. In this reply
        // the receipt slot carries the first installment value.
        g_primparcela_variavel = "";
        try {
            v_ret = Consulta.ConsInfoPlano(NumeroCartao, Parcelas, g_idlistamenu);
            g_primparcela_variavel = v_ret[DadosConstantes.CUMPOM_WS];
            // The sale runs only after the plan query succeeds.
            Venda();
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("ConsInfoPlano", "Não foi possível realizar a conuslta de plano", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    private void Abertura() {
        String[] v_ret = new String[15];
        String[] v_campos = new String[15];

        try {
            if (VerificaDesfazimento()) {
                v_ret = Consulta.Abertura();
                // This runs on v_ret[7] before any check of v_ret[4].
                gTabRecargaCel.criaTabRecarga(v_ret[7]);

                // CHAVE DE CRIPTOGRAFIA
                if (v_ret[4] == null) {
                    v_ret[DadosConstantes.RETORNO_WS] = "-1";
                    v_ret[DadosConstantes.MSG_RET_WS] = "Campos de inicialização nulo (Falha na Recepção)";
                    throw new ExceptionsWS(v_ret);
                }

                // Field 0 is the opening message, field 1 the encrypted key, field 2 the "1" flag
                // for selling without a password, and field 3 the product list. Only the first two
                // fields are required.
                v_campos = v_ret[4].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);

                if (v_campos.length < 2) {
                    v_ret[DadosConstantes.RETORNO_WS] = "-1";
                    v_ret[DadosConstantes.MSG_RET_WS] = "Chave de Criptografia não Inicializada (Falha na Recepção)";
                    throw new ExceptionsWS(v_ret);
                }

                String v_chavecriptografia = v_campos[1];
                // From here v_ret[4] holds only field 0, so the key string is no longer in v_ret
                // when it is logged and shown.
                v_ret[4] = v_campos[0];
                // Any decryption failure comes back as "", and the check below turns that into an
                // opening failure.
                g_chavecriptografia = getChaveCripto(v_chavecriptografia);
                if (g_chavecriptografia.isEmpty()) {
                    v_ret[DadosConstantes.RETORNO_WS] = "-1";
                    v_ret[DadosConstantes.MSG_RET_WS] = "Chave de Criptografia não Inicializada (Falha na descriptografia)";
                    throw new ExceptionsWS(v_ret);
                }

                // VENDA SEM SENHA
                g_venda_sem_senha = false;
                if (v_campos.length >= 3)
                    g_venda_sem_senha = v_campos[2].equals("1");

                // TIPOS PRODUTOS
                if (v_campos.length >= 4) {
                    try {
                        String[] v_tpdctosarray = v_campos[3].split(DadosConstantes.SEPARADOR_PARAM_RESPOSTA);
                        // A false result leaves without setting g_posabreto, printing or advancing
                        // g_estado. An exception while building the list is only printed, and
                        // opening goes on.
                        if (!MontaMenuLista(v_tpdctosarray, g_listamenutpdivida))
                            return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                g_posabreto = true;

                FinalizaTransacaoOK("Inicialização", v_ret);
                SegundaVia();

                g_estado++;
            }

        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Inicialização", "Não foi possível realizar a inicialização", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public void FinalizaTransacaoFalha(String p_transacao, String p_msg, String[] p_ret) {

        // Reset to true on every failure.
        g_aberturaOK = true;
        // Fills a null exception message so the log line does not contain "null".
        if (p_ret[DadosConstantes.MSG_EXCEPTION_WS] == null)
            p_ret[DadosConstantes.MSG_EXCEPTION_WS] = "";

        logTransacao(p_transacao, mascaraCartao(NumeroCartao), p_ret[DadosConstantes.MSG_RET_WS] + " " + p_ret[DadosConstantes.MSG_EXCEPTION_WS]);
        desfaErro = p_ret[DadosConstantes.MSG_RET_WS];
        String v_msg2 = "";
        String v_msg1 = "";
        v_msg1 = MontaMsg(p_msg, 42);
        // The first display line wraps at 42 characters and the error text at 30.
        v_msg2 = MontaMsg(desfaErro, 30);
        EscreveLcd(v_msg1 + "\n" + v_msg2);

    }

    public void FinalizaTransacaoFalha_Teste(String p_transacao, String p_msg, String[] p_ret) {
        if (p_ret[DadosConstantes.MSG_EXCEPTION_WS] == null)
            p_ret[DadosConstantes.MSG_EXCEPTION_WS] = "";

        // The password is passed only as "****" when present, and as its null or empty value
        // otherwise.
        logTransacaoTeste(p_transacao, mascaraCartao(NumeroCartao), (Senha == null || Senha.isEmpty()) ? Senha : "****", p_ret[DadosConstantes.MSG_RET_WS] + " " + p_ret[DadosConstantes.MSG_EXCEPTION_WS]);

        desfaErro = p_ret[DadosConstantes.MSG_RET_WS];
        String v_msg2 = "";
        String v_msg1 = "";
        v_msg1 = MontaMsg(p_msg, 42);
        v_msg2 = MontaMsg(desfaErro, 30);

        EscreveLcd(v_msg1 + "\n" + v_msg2);

        String CorpoCupom = p_ret[DadosConstantes.CUMPOM_WS];
        setUltimaData(Formata.FormataDataHora(p_ret[DadosConstantes.DATA_HORA_WS]));

        Imprimindo.Cupom(CorpoCupom, getUltimaData());
        String v_straux = Imprimindo.getTextoFinal();
        // Drops the last 8 characters of the printed text. Text shorter than 8 is shown whole.
        jCupomTextArea.setText(v_straux.substring(0, v_straux.length() < 8 ? v_straux.length() : v_straux.length() - 8));
    }


    /**
     * Breaks p_msg into lines of at most p_qtde characters and ends each line with "\n". "abc def"
     * with 3 gives "abc\ndef\n", since a space that lands on the break is dropped. "ab cd" with 3
     * gives "ab \ncd\n". An empty p_msg gives "\n". Past 15 lines, or on a null p_msg, the
     * exception handler returns p_msg unchanged.
     */
    public String MontaMsg(String p_msg, int p_qtde) {
        String v_straux = "";
        String v_msg = p_msg;
        String[] v_msgs = new String[15];

        try    // Aqui eu preciso montar uma msg com \n e partir de tal quantidade que o p_qtde disser
        {
            int z = 0;
            int j = 0;
            int k = 0;
            int l = 0;
            v_msgs[j] = "";

            for (int i = 0; i < v_msg.length(); i++) {
                if (z < p_qtde) {
                    v_straux = v_straux + v_msg.charAt(i);
                    z++;
                } else {
                    if (v_msg.charAt(i) != ' ') {
                        String v_straux1 = "";

                        for (k = z; k > 0; k--) {
                            if (v_msg.charAt(k) == ' ') {
                                v_msgs[l++] = v_straux1;
                                v_straux = "";
                                z = 0;
                                break;
                            } else {
                                v_straux1 = v_straux.substring(0, k);
                                i--;
                            }
                        }
                    } else {
                        v_msgs[l++] = v_straux;
                        v_straux = "";
                        z = 0;
                    }
                }
            }

            if (z <= p_qtde) {
                v_msgs[l++] = v_straux;
            }

            v_straux = "";

            for (k = 0; k < l; k++) {
                v_straux = v_straux + v_msgs[k] + "\n";
            }

        } catch (Exception e) {
            v_straux = p_msg;
        }
        if (v_straux.isEmpty())
            v_straux = p_msg;
        return v_straux;
    }

    public void FinalizaTransacaoOK(String p_transacao, String[] p_ret) {

        logTransacao(p_transacao, mascaraCartao(NumeroCartao), p_ret[DadosConstantes.MSG_RET_WS]);

        EscreveLcd(p_ret[DadosConstantes.MSG_RET_WS] + DadosConstantes.MSG_IMPRESSAO);
        // A missing receipt is stored as "", so the later steps never see null.
        g_corpoCupom = p_ret[DadosConstantes.CUMPOM_WS] == null ? "" : p_ret[DadosConstantes.CUMPOM_WS];

        setUltimoCupom(g_corpoCupom);
        setUltimaData(Formata.FormataDataHora(p_ret[DadosConstantes.DATA_HORA_WS]));

        // Prints automatically only when ImpManual is exactly the string "false".
        imprimeCupom(Dados.getImpManual().equals("false"), false);
        String v_straux = Imprimindo.getTextoFinal();
        // Drops the last 8 characters of the printed text. Text shorter than 8 is shown whole.
        jCupomTextArea.setText(v_straux.substring(0, v_straux.length() < 8 ? v_straux.length() : v_straux.length() - 8));
    }

    private String mascaraCartao(String p_cartao) {
        // Null or empty is returned as is, so the log receives it unchanged.
        if (p_cartao == null || p_cartao.isEmpty())
            return p_cartao;
        // Up to four characters keep nothing visible. "1234567890123456" becomes twelve '*'
        // followed by "3456", and "1234" becomes "****".
        int v_visiveis = p_cartao.length() > 4 ? 4 : 0;
        StringBuilder v_sb = new StringBuilder();
        for (int i = 0; i < p_cartao.length() - v_visiveis; i++)
            v_sb.append('*');
        v_sb.append(p_cartao.substring(p_cartao.length() - v_visiveis));
        return v_sb.toString();
    }

    /**
     * Only one of the two input fields is visible at a time, and it receives the focus.
     */
    public void SetTipoEntradaSenha(boolean p_tipo) {
        jPassword.setVisible(p_tipo);
        jEntrada.setVisible(!p_tipo);
        if (p_tipo) {
            jPassword.requestFocus();
        } else {
            jEntrada.requestFocus();
        }
    }

    public String getChaveCriptografia() {
        return g_chavecriptografia;
    }

    public void writeCupomTextArea(String p_msg) {
        jCupomTextArea.append(p_msg);
    }

    public String getChaveCripto(String p_chave) {
        String v_senhadecripto = "";
        try {
            Criptografia instance = new Criptografia(DadosConstantes.MASTER_KEY);
            Hex hexa = new Hex();
            //Converte a senha (ascii) em Hexa
            byte[] v_senhaascii = hexa.AsciiToHexa(p_chave);
            byte[] v_senhaadecripto = instance.decrypt(v_senhaascii);
            v_senhadecripto = new String(v_senhaadecripto);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v_senhadecripto;
    }

    public boolean isCredito() {
        // Position 0 holds the card type: "C", "D" or "A". A null there counts as none of them.
        return g_dadoscartao[0] == null ? false : g_dadoscartao[0].equals("C");
    }

    public boolean isDebito() {
        return g_dadoscartao[0] == null ? false : g_dadoscartao[0].equals("D");
    }

    public boolean isCreditoDebito() {
        return g_dadoscartao[0] == null ? false : g_dadoscartao[0].equals("A");
    }

    public boolean temSenhaCredito() {
        return g_dadoscartao[1] == null ? false : g_dadoscartao[1].equals("1");
    }

    public boolean temCvcCredito() {
        return g_dadoscartao[2] == null ? false : g_dadoscartao[2].equals("1");
    }

    public boolean temSenhaDebito() {
        // For type "A" the debit flags sit at 3 and 4, after the credit flags at 1 and 2. This
        // needs g_dadoscartao[0] to be non-null.
        int i = g_dadoscartao[0].equals("A") ? 3 : 1;
        return g_dadoscartao[i] == null ? false : g_dadoscartao[i].equals("1");
    }

    public boolean temCvcDebito() {
        int i = g_dadoscartao[0].equals("A") ? 4 : 2;
        return g_dadoscartao[i] == null ? false : g_dadoscartao[i].equals("1");
    }

    private String getMsgSaque() {
        return g_silmulasaque ? "Simulação de Saque" : "Saque";
    }

    private String getTipoSaque() {
        return g_silmulasaque ? "SimulacaoSaque" : "Saque";
    }

    private String getMsgVenda() {
        return g_silmulavenda ? "Simulação Venda" : "Venda";
    }

    private String getTipoVenda() {
        return g_silmulavenda ? "SimulacaoVenda" : "Venda";
    }

    public boolean isMultiProduto() {
        // A non-empty product list means a multi-product operation.
        return g_dadoscartaomultiprod.size() > 0;
    }

    /**
     * Clears the per-transaction input. Parcelas, cpf and divida are kept as they are.
     */
    public void iniDadosTransacao() {
        NumeroCartao = "";
        Valor = "";
        g_cvc = "";
        Senha = "";
        g_idlistamenu = "";
        gIsNroCelular = false;
        gIsRecargaCelular = false;
    }


}
