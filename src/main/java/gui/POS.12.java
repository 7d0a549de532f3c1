package gui;
import java.awt.EventQueue;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import teltadex.ConsultaWS;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import teltadex.FixedLengthDocument;
import utils.Formata;
import utils.TipoMenu;

/**
 * Swing frame for the terminal. Each flow is a state machine on g_estado; every call handles one
 * step, reading jEntrada and writing the next prompt to jLcd.
 */
public class POS extends JFrame {

    private ConsultaWS Consulta;
    public String BtAtual = null;
    public int g_estado = 0;
    public String NumeroCartao = "";
    public String Senha = "";
    public String g_cvc = "";
    public String Valor = "";
    public String Parcelas = "";
    public String g_valor_primeira_parcela = "";
    public String ParcelasQuem = "";
    public String CodigoVenda = "";
    public String g_idlistamenu = "";
    private String nsuTX_Cancel = "";
    private String codProc_Cancel = "";
    private String g_codvenda_cancel = "";
    public boolean g_silmulavenda = false;
    public int g_nrocaracterdigitado = 0;
    public String g_cpf = "";
    public String g_data_nascimento = "";
    public boolean g_entradanrodoc = false;
    public FixedLengthDocument g_fixedlengthdocument = null;
    public String g_nroCarne = "";
    public String g_nroDocumento = "";

    JTextArea jCupomTextArea;
    JPasswordField jPassword;
    JTextField jEntrada;
    JTextArea jLcd;


    public enum TipoFromatacao {
        eAlphaNumerico, eNumerico, eValor, eData, eCpf, eNroCeluar
    }

    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;

    /*Monta o menu de Cancelamento   */
    public void MenuCancelamentos() {
        g_tipomenu = TipoMenu.eMenuOperCancelamentos;
        EscreveLcd(Formata.lpad("CANCELAMENTOS", " ", 30) + "\n\n" +
                        "1 - Venda/Recarga de Celular\n" +
                        "2 - Pagamento\n" +
                        "3 - Saque\n" +
                        "4 - Transferência Dívida\n" +
                        "5 - Recarga\n" +
                        "6 - Pagamento de Carnê\n"
        );
        // The positions line up with the menu text: items 1 to 5 go to the generic "Cancelamento"
        // flow and item 6 to "CancelamentoPagtoCarne".
        setBotoes(null, "Cancelamento", "Cancelamento", "Cancelamento", "Cancelamento",
                "Cancelamento", "CancelamentoPagtoCarne", "null", null, null, null, "Entrada", null);
        jEntrada.setText("");
        jPassword.setText("");
        jLcd.requestFocus();
        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        // The chosen flow must start at its case 0.
        g_estado = 0;
    }

    /*-----Metodos Pagamento de Carnê -----*/
    /*Realiza transação de PagamentoCarnê, com ajuda da Maquina de estados*/
    private void PagamentoCarne() {

        // The steps are 0 ask for the carnê, 1 store it and ask for the document, 2 store it and
        // ask for the value, 3 store it and confirm, 4 act on the key. After success
        // ExecPagamentoCarne moves to 5, which matches no case, so later calls do nothing until
        // g_estado is reset.
        switch (g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                g_nrocaracterdigitado = 0;
                setTipoEntrada(TipoFromatacao.eNumerico);
                EscreveLcd("Pagamento Carnê\n" +
                                "Digite o Nro do Carnê:"
                );
                setBotoesAll("Lcd", "PagamentoCarne");
                g_estado++;
                iniDadosTransacao();
                break;

            case 1:
                g_fixedlengthdocument.setTamDoc(-1);
                if (g_nroCarne.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Pagamento Carnê\n" +
                                    "Nenhum Nro do Carnê foi digitado"
                    );
                    Redireciona("PagamentoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    return;
                }
                g_entradanrodoc = false;
                // An empty entry keeps a carnê number already stored, so re-entering this step
                // does not lose it.
                if (!jEntrada.getText().isEmpty())
                    g_nroCarne = jEntrada.getText();
                jEntrada.setText("");
                setTipoEntrada(TipoFromatacao.eNumerico);


                EscreveLcd("Pagamento Carnê\n" +
                                "Digite o Nro do Documento:"
                );
                setBotoesAll("Lcd", "PagamentoCarne");
                g_estado++;
                break;


            case 2:
                if (g_nroDocumento.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Pagamento Carnê\n" +
                                    "Nenhum Nro do Documento foi digitado"
                    );
                    Redireciona("PagamentoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    // Going back to 1 with an empty entry keeps g_nroCarne and shows the document
                    // prompt again.
                    g_estado = 1;
                    return;
                }
                setTipoEntrada(TipoFromatacao.eValor);

                if (!jEntrada.getText().isEmpty())
                    g_nroDocumento = jEntrada.getText();
                jEntrada.setText("");


                EscreveLcd("Pagamento Carnê\n" +
                                "Digite o Valor de Pagamento:"
                );
                setBotoesAll("Lcd", "PagamentoCarne");
                setTipoEntrada(TipoFromatacao.eValor);
                g_estado++;
                break;

            case 3:
                if (Valor.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Pagamento Carnê\n" +
                                    "Nenhum valor foi digitado"
                    );
                    // Going back to 2 keeps g_nroDocumento and asks for the value again.
                    g_estado = 2;
                    Redireciona("PagamentoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    return;
                }

                // A stored Valor alone does not reach the confirmation. The value must be typed on
                // this pass, otherwise nothing changes.
                if (!jEntrada.getText().isEmpty()) {
                    Valor = jEntrada.getText();
                    jEntrada.setText("");
                    EscreveLcd("Pagamento de Carnê:\n" +
                                    "Nro do Carnê: " + g_nroCarne + "\n" +
                                    "Nro do Documento: " + g_nroDocumento + "\n" +
                                    "Valor de Pagamento: " + Valor + "\n\n" +
                                    "Confirma a transação?\n1 - Sim   2 - Não"
                    );

                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoesAll("PagamentoCarne", "PagamentoCarne");
                    g_estado++;
                } else
                    return;
                break;


            case 4:
                // BtAtual holds the key pressed on the confirmation screen. Only "1" and "2" act;
                // any other key leaves the state at 4.
                if (BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");
                    // The web-service call is queued to run after this handler returns, so
                    // "Conectando, aguarde..." can be painted first. g_tipomenu below is set
                    // before the call runs.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecPagamentoCarne();
                        }
                    });
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")) {
                    ZeraVar();
                    MenuOperacoesFinanceiras();
                }
                break;


        }
    }

    private void CancelamentoPagtoCarne() {
        String[] trans = {null, null, null, null, null, null};
        switch (g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                setTipoEntrada(TipoFromatacao.eNumerico);
                jCupomTextArea.setText("");
                g_entradanrodoc = false;
                EscreveLcd("Cancelamento Carnê\nDigite o código do DOC:\n");
                setBotoesAll("Lcd" ,"CancelamentoPagtoCarne");

                g_estado++;
                break;

            case 1:
                g_fixedlengthdocument.setTamDoc(-1);
                if (CodigoVenda.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Cancelamento Carnê\nNenhum código de DOC foi digitado");
                    g_estado = 0;
                    Redireciona("CancelamentoPagtoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    return;
                }
                g_entradanrodoc = true;
                // Unlike the payment flow, the code is always taken from the entry, with no
                // fallback to an earlier value.
                CodigoVenda = jEntrada.getText();
                jEntrada.setText("");

                // The code is cut to its first 6 characters, read as an integer and left-padded
                // with zeros. For example, "12345678" becomes "123456" and "42" becomes "000042".
                // A non-numeric entry makes Integer.parseInt throw.
                String v_aux =  CodigoVenda.substring(0, CodigoVenda.length() > 6 ? 6 : CodigoVenda.length());
                int v_int =  Integer.parseInt(v_aux);
                CodigoVenda = String.format("%06d", v_int);

                trans = ProcuraTransacao(CodigoVenda);

                // A null NSU means no stored transaction matched. CodigoVenda is cleared so that
                // the guard above only accepts a fresh entry.
                if (trans[DadosConstantes.NUS_TX] == null) {
                    EscreveLcd("Transação não Localizada");
                    CodigoVenda = "";
                    g_estado = 0;
                    Redireciona("CancelamentoPagtoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    return;
                }
                // These values are kept for ExecCancelamentoPagtoCarne. The carnê number comes
                // from the card-number slot of the stored transaction.
                nsuTX_Cancel = trans[DadosConstantes.NUS_TX];
                codProc_Cancel = trans[DadosConstantes.COD_PROC];
                g_codvenda_cancel = trans[DadosConstantes.COD_MENS];
                g_nroCarne = trans[DadosConstantes.NRO_CARTAO];
                new Formata().getFormatado(trans[DadosConstantes.VALOR], 3);

                String v_msg = "Cancelar transação?\nCódigo DOC:" + CodigoVenda;
                v_msg += "\n\n1 - Sim  \n2 - Não";
                EscreveLcd(v_msg);
                setBotoesAll("CancelamentoPagtoCarne", "CancelamentoPagtoCarne");
                g_tipomenu = TipoMenu.eConfirmacao;
                g_estado++;
                break;

            case 2:
                if (BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecCancelamentoPagtoCarne();
                        }
                    });
                    g_tipomenu = TipoMenu.eItemMenuCancelamentos;
                } else if (BtAtual.equals("2")) {
                    MenuCancelamentos();
                }
                break;

        }
    }

    /*lFUNÇÂO para ver se esta preenchidas as variaveis minimas para realizar a transacao de pagamentoCarne
    * em caso de erro ele mostrara na tela o que falta */
    private boolean VerificaVarPagamentoCarne() {
        // tipo stays null only when nothing is missing. Otherwise it lists each missing field on
        // its own line, for example "Faltam dados: \nNro do Carnê\nValor".
        String tipo = null;

        if (g_nroCarne.isEmpty()) {
            tipo = "\nNro do Carnê";
        }
        if (g_nroDocumento.isEmpty()) {
            tipo = (tipo == null ? "" : tipo) + "\nNro do Documento";
        }
        if (Valor.isEmpty()) {
            tipo = (tipo == null ? "" : tipo) + "\nValor";
        }
        if (tipo != null) {
            EscreveLcd("Faltam dados: " + tipo);
            return false;
        }
        return true;
    }

    /*lFUNÇÂO para ver se esta preenchidas as variaveis minimas para realizar a transacao de
    *  CancelamentoPagtoCarne em caso de erro ele mostrara na tela o que falta*/
    private boolean VerificaVarCancelamentoCarne() {
        String tipo = "Faltam dados: ";

        if (CodigoVenda.equals("0")) {
            tipo = tipo + "\nCódigo da venda";
        }
        if (tipo == null) {
            EscreveLcd(tipo);
            return false;
        }
        return true;
    }

    private void ExecPagamentoCarne() {
        // The entry goes back to alphanumeric before any check, so this happens even when data is
        // missing.
        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        String[] v_ret = new String[15];

        //Verifica se possui todas as variaves para realizar transação
        if (!VerificaVarPagamentoCarne())
            return;

        try {
            // When VerificaDesfazimento returns false, no request is sent and the state is left as
            // it is.
            if (VerificaDesfazimento()) {
                try {
                    //comunicação com os webserviços
                    v_ret = Consulta.PagamentoCarne(g_nroCarne, g_nroDocumento, Valor);

                    //Finalizar transacao como Acertivo
                    FinalizaTransacaoOK("PagamentoCarne", v_ret);

                    //Gera a segunda via
                    SegundaVia();

                    g_estado++;
                } catch (ExceptionsWS ex) {
                    // The messages from the web service are passed on to the failure screen.
                    v_ret = ex.GetMsg();

                    //Finalizar a transacao como Negativo
                    FinalizaTransacaoFalha("Pagamento de Carnê",
                            "Não foi possível realizar o pagamento do carne", v_ret);
                    //Reinicia a maquina de estados
                    InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
        }
    }

    /*Função para realizar a transação de CancelamentoPagtoCarne*/
    private void ExecCancelamentoPagtoCarne() {
        String[] v_ret = new String[15];
        try {
            if (!VerificaVarCancelamentoCarne())
                return;
            if (VerificaDesfazimento()) {
                //comunicação com os webserviços
                v_ret = Consulta.CancelamentoCarne(g_nroCarne, DadosConstantes.CancelPreCarneCodProc, g_codvenda_cancel, nsuTX_Cancel);
                //Finalizar a transacao como Acertivo
                FinalizaTransacaoOK("CancelamentoPagtoCarne", v_ret);

                SegundaVia();

                g_estado++;
            }
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();

            //Finalizar a transacao como Negativo
            FinalizaTransacaoFalha("CancelamentoPagtoCarne", "Não foi possível realizar o cancelamento", v_ret);
            //Reinicia a maquina de estados
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

/*------fIM ---metodos Pagamento de Carnê -----*/

    /*metodos auxiliares da classe POS*/

    /* Funcao para mover o cursor do jTextArea da lcd*/
    public void setCaretPosition(int pPos) {
        jLcd.setCaretPosition(pPos);
    }

    public void setFocusEntrada() {
        jEntrada.requestFocus();
    }

    public String getTextEntrada() {
        return jEntrada.getText();
    }

    public String getPassWord() {
        return jPassword.getText();
    }

    public boolean entradaIsEmpty() {
        return jEntrada.getText().isEmpty();
    }

    public void entradaLimpa() {
        jEntrada.setText("");
    }

    public boolean passwordIsEmpty() {
        return jPassword.getText().isEmpty();
    }

    public void passwordLimpa() {
        jPassword.setText("");
    }

    /*Função para limpar Dados de transações */
    private void limpaDadosVenda() {
        g_cvc = "";
        Senha = "";
        ParcelasQuem = "";
        Parcelas = "";
        Valor = "";
        NumeroCartao = "";
        g_data_nascimento = "";
        g_cpf = "";
        g_idlistamenu = "";
        g_idlistamenu = "";
        g_valor_primeira_parcela = "";
        g_silmulavenda = false;
    }

}
