package gui;
import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import teltadex.DadosConstantes;
import utils.Formata;
import utils.TipoConsutaCartao;
import utils.TipoLista;
import utils.TipoMenu;

public class POS extends javax.swing.JFrame {

    public enum TipoFromatacao {

        eAlphaNumerico, eNumerico, eValor, eData, eCpf, eNroCeluar
    };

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
    private Boolean g_aberturaOK = true;
    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    TipoFromatacao g_tipofromatacao = TipoFromatacao.eAlphaNumerico;
    public TipoConsutaCartao g_tipoconsutacartao;
    ArrayList<DadosListaMenu> g_listamenutpdivida = new ArrayList<>();
    ArrayList<DadosListaMenu> g_listamenuproduto = new ArrayList<>();
    private String g_dadoscartao[] = new String[15];
    ArrayList<DadosCartaoMultiProd> g_dadoscartaomultiprod = new ArrayList<>();
    private Component frame;
    public String BtAtual = null;
    public int g_estado = 0;
    public String NumeroCartao = "";
    public String g_tpartao = "";
    public String Senha = "";
    public String g_cvc = "";
    public String Valor = "";
    public String g_valor_primeira_parcela = "";
    public String ParcelasQuem = ""; //Parcela Loja ?
    public String g_idlistamenu = "";
    public String g_tpdividadescr = "";
    public boolean Debito = false;
    private boolean g_recargaprepago = false;
    public String g_primparcela_variavel = "";
    public int g_nrocaracterdigitado = 0;
    public int g_nrodigitosmenulista = 0;
    public int g_nrodigitoslistadigitados = 0;
    public String g_digitolistastr = "";
    public String g_cpf = "";
    public String g_data_nascimento = "";
    public boolean g_entradanrodoc = false;
    public Boolean g_venda_sem_senha = false;
    public boolean gIsCartao = false;
    JTextArea jCupomTextArea;
    JTextField jEntrada;
    JTextArea jLcd;
    JPasswordField jPassword;

    public void setTipoEntrada(TipoFromatacao p_tipo) {
        g_tipofromatacao = p_tipo;
    }

    private TipoFromatacao getTipoEntrada() {
        return g_tipofromatacao;
    }

    private void TrataEntrada(String p_valor) {

        String ret;
        boolean v_valorok = true;
        // In document-number entry, each key counts against MAX_CARACTER. Once the limit is
        // reached the key is dropped, but the card reformat below still runs.
        if (g_entradanrodoc) {
            if (g_nrocaracterdigitado <= DadosConstantes.MAX_CARACTER - 1) {
                g_nrocaracterdigitado++;
            } else {
                v_valorok = false;
            }
        }
        if (v_valorok) {
            ret = "";
            // Each format receives the full text plus the new key, not the key alone. The numeric
            // argument picks the Formata mode for that entry type.
            switch (getTipoEntrada()) {
                case eAlphaNumerico:
                    //Retorna a mesma entrada
                    ret = jEntrada.getText() + p_valor;
                    break;
                case eData:
                    ret = new Formata().getFormatado(jEntrada.getText() + p_valor, 1);
                    break;
                case eNumerico:
                    ret = new Formata().getFormatado(jEntrada.getText() + p_valor, 2);
                    break;
                case eValor:
                    ret = new Formata().getFormatado(jEntrada.getText() + p_valor, 3);
                    break;
                case eCpf:
                    ret = new Formata().getFormatado(jEntrada.getText() + p_valor, 4);
                    break;
                case eNroCeluar:
                    ret = new Formata().getFormatado(jEntrada.getText() + p_valor, 5);
                    break;
            }
            jEntrada.setText(ret);
        }

        // This reformats the whole field as a card number after every key, including dropped ones.
        if (gIsCartao) {
            String cartao = Formata.FormataCartao(jEntrada.getText());
            jEntrada.setText(cartao);
        }
    }

    //Wrapper deJLcd
    public void EscreveLcd(String p_msg) {

        jLcd.setText(p_msg);
        setCaretPosition(0);
    }

    private void timerAbertura() {

        // g_aberturaOK stays false until the timer fires. Every call starts a new Timer.
        g_aberturaOK = false;
        TimerTask t = new TimerTask() {

            @Override
            public void run() {

                // This runs on the Timer's own thread, not the Swing event thread, after
                // TMP_TIMER_ABERTURA.
                g_aberturaOK = true;

            }
        };
        Timer timer = new Timer();
        timer.schedule(t, DadosConstantes.TMP_TIMER_ABERTURA);
    }

    /**
     * Step-by-step loyalty redemption driven by g_estado. Each call handles one step. Steps that
     * need no input set the next state and call this method again. Card goes to 10, then product
     * (11/12), then value (13/2), then debit or credit (3). Next come password or CPF (4), birth
     * date (400/410) and CVC (31), then confirmation (41/21).
     */
    private void ResgateFidelidade() {

        String v_str = "";
        switch (g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd("Resgate Fidelidade" + "\n" + "Digite o número do cartão:" + "\n");
                setBotoesAll("Lcd", "ResgateFidelidade");
                g_estado = 1;
                iniDadosTransacao();
                gIsCartao = true;
                break;
            case 1:
                if (NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Resgate Fidelidade" + "\n" + "Nenhum cartão foi digitado");
                    Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                } else {
                    gIsCartao = false;
                    // Only the first 16 characters are kept once spaces are removed. Input shorter
                    // than that makes substring throw.
                    NumeroCartao = jEntrada.getText().replaceAll(" ", "").substring(0, 16);


                    jEntrada.setText("");
                    jEntrada.requestFocus();
                    setBotoesAll("Lcd", "ResgateFidelidade");
                    g_estado = 10;
                    g_tipoconsutacartao = TipoConsutaCartao.eResgateFidelidade;

                    EscreveLcd("Conectando, aguarde...");

                    g_tpartao = "";
                    // invokeLater lets this handler finish with the state already at 10 and the
                    // message set. The card query then runs later on the event thread.
                    EventQueue.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            ExecConsInfoCartao();
                        }
                    });
                }
                break;
            case 2:
                // Empty value input returns to state 13, which shows the value prompt again.
                if (Valor.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Resgate Fidelidade" + "\n" + "Nenhum valor foi digitado");
                    Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 13;
                } else {
                    setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                    Valor = jEntrada.getText();
                    jEntrada.setText("");
                    g_estado = 3;
                    // When only one of debit or credit applies, BtAtual is preset and state 3 runs
                    // at once, with no key press.
                    if (isCreditoDebito()) {
                        EscreveLcd("Resgate Fidelidade" + "\n1 - Débito" + "\n2 - Crédito");
                        setBotoesAll("ResgateFidelidade", "ResgateFidelidade");
                    } else {
                        if (isDebito()) {
                            BtAtual = "1";
                        }
                        if (isCredito()) {
                            BtAtual = "2";
                        }
                        ResgateFidelidade();
                    }
                }
                break;
            case 3:
                // If BtAtual is neither "1" nor "2", nothing changes and the flow stays in state
                // 3.
                if (BtAtual.equals("1")) {
                    Debito = true;
                    if (temSenhaDebito()) {
                        if (Senha.isEmpty()) {
                            // In sale-without-password mode, state 4 reads a CPF from jEntrada
                            // instead of a password from jPassword.
                            if (g_venda_sem_senha) {
                                setTipoEntrada(TipoFromatacao.eCpf);
                            } else {
                                SetTipoEntradaSenha(true);
                            }
                            EscreveLcd((g_venda_sem_senha ? "Resgate Fidelidade->Débito->CPF\nDigite o CPF:\n"
                                    : "Resgate Fidelidade->Débito->Senha\nDigite a senha:\n"));
                            setBotoesAll("Lcd", "ResgateFidelidade");
                            g_estado = 4;
                        } else {
                            if (temCvcDebito() && g_cvc.isEmpty()) {
                                SetTipoEntradaSenha(true);
                                EscreveLcd("Resgate Fidelidade->Débito->CVC\nDigite o CVC:\n");
                                setBotoesAll("Lcd", "ResgateFidelidade");
                                g_estado = 31;
                            } else {
                                g_estado = 41;
                                ResgateFidelidade();
                            }
                        }
                    } else {
                        if (temCvcDebito() && g_cvc.isEmpty()) {
                            SetTipoEntradaSenha(true);
                            EscreveLcd("Resgate Fidelidade->Débito->CVC\nDigite o CVC:\n");
                            setBotoesAll("Lcd", "ResgateFidelidade");
                            g_estado = 31;
                        } else {
                            g_estado = 41;
                            ResgateFidelidade();
                        }
                    }
                } else if (BtAtual.equals("2")) {
                    Debito = false;
                    if (temSenhaCredito()) {
                        if (Senha.isEmpty()) {
                            if (g_venda_sem_senha) {
                                setTipoEntrada(TipoFromatacao.eCpf);
                            } else {
                                SetTipoEntradaSenha(true);
                            }
                            EscreveLcd((g_venda_sem_senha ? "Resgate Fidelidade->Crédito->CPF\nDigite o CPF:\n"
                                    : "Resgate Fidelidade->Crédito->Senha\nDigite a senha:\n"));
                            setBotoesAll("Lcd", "ResgateFidelidade");
                            g_estado = 4;
                        } else {
                            if (temCvcCredito() && g_cvc.isEmpty()) {
                                SetTipoEntradaSenha(true);
                                EscreveLcd("Resgate Fidelidade->Crédito->CVC\nDigite o CVC:\n");
                                setBotoesAll("Lcd", "ResgateFidelidade");
                                g_estado = 31;
                            } else {
                                g_estado = 41;
                                ResgateFidelidade();
                            }
                        }
                    } else {
                        if (temCvcCredito() && g_cvc.isEmpty()) {
                            SetTipoEntradaSenha(true);
                            EscreveLcd("Resgate Fidelidade->Crédito->CVC\nDigite o CVC:\n");
                            setBotoesAll("Lcd", "ResgateFidelidade");
                            g_estado = 31;
                        } else {
                            g_estado = 41;
                            ResgateFidelidade();
                        }
                    }
                }
                break;
            case 4:
                String v_entrada = jPassword.getText();
                SetTipoEntradaSenha(false);
                if (!g_venda_sem_senha) {
                    if (v_entrada.isEmpty()) {
                        EscreveLcd("Resgate Fidelidade->"
                                + ((Debito) ? "Débito" : "Crédito")
                                + v_str
                                + ((g_venda_sem_senha) ? "\nNenhuma CPF foi digitado" : "\nNenhuma senha foi digitada"));
                        // BtAtual is restored from Debito so that state 3 prompts again in the
                        // same branch after the message.
                        BtAtual = "2";
                        if (Debito) {
                            BtAtual = "1";
                        }
                        g_estado = 3;
                        Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    } else {
                        Senha = new String(v_entrada);
                        if (temCvcDebito() || temCvcCredito()) {
                            EscreveLcd("Resgate Fidelidade->"
                                    + ((Debito) ? "Débito" : "Crédito")
                                    + v_str
                                    + "->CVC"
                                    + "\nDigite o CVC:\n");
                            SetTipoEntradaSenha(true);
                            jPassword.setText("");
                            setBotoesAll("Lcd", "ResgateFidelidade");
                            g_estado = 31;
                        } else {
                            g_estado = 41;
                            ResgateFidelidade();
                        }
                    }
                } else {
                    v_entrada = jEntrada.getText();
                    if (v_entrada.isEmpty()) {
                        EscreveLcd("Resgate Fidelidade->"
                                + ((Debito) ? "Débito" : "Crédito")
                                + v_str
                                + ((g_venda_sem_senha) ? "\nNenhuma CPF foi digitado" : "\nNenhuma senha foi digitada"));
                        BtAtual = "2";
                        if (Debito) {
                            BtAtual = "1";
                        }
                        g_estado = 3;
                        Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    } else {
                        // The CPF path always continues to birth-date entry before CVC or
                        // confirmation.
                        g_cpf = v_entrada;
                        jEntrada.setText("");
                        g_estado = 400;
                        ResgateFidelidade();
                    }
                }
                break;
            case 10:
                if (isMultiProduto()) {
                    g_estado = 11;
                } else {
                    g_estado = 13;
                    // Single-product mode skips product selection and goes straight to value entry
                    // in state 13.
                    g_nrodigitoslistadigitados = -1;
                    g_digitolistastr = "";
                    g_nrodigitosmenulista = 0;
                }
                ResgateFidelidade();
                break;
            case 11:
                if (!MontaListaTela("Resgate Fidelidade->Produto\nSelecione o produto:\n", TipoLista.eMultiProduto)) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !", "ResgateFidelidade", JOptionPane.WARNING_MESSAGE);
                    MenuOperacoesFinanceiras();
                }
                setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 12;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";

                setBotoesAll("ResgateFidelidade", "ResgateFidelidade");
                break;
            case 12:
                // Each key press adds one digit. The choice is checked only when the count reaches
                // the index width from MontaListaTela. For width 2, keys "0" then "3" check "03".
                g_digitolistastr += BtAtual;
                g_nrodigitoslistadigitados++;
                if (g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
                    if (!VerificaLista(g_digitolistastr, TipoLista.eMultiProduto)) {
                        JOptionPane.showMessageDialog(frame, "Produto inválido !", "Resgate Fidelidade", JOptionPane.WARNING_MESSAGE);
                        jEntrada.setText("");
                        // An invalid product goes back to state 11, which shows the list again and
                        // restarts the digit count.
                        g_estado = 11;
                    } else {
                        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                        jEntrada.setText("");
                        g_estado = 13;
                        setBotoesAll("Lcd", "ResgateFidelidade");
                    }
                    ResgateFidelidade();
                }
                break;
            case 13:
                SetTipoEntradaSenha(false);
                setTipoEntrada(TipoFromatacao.eValor);
                EscreveLcd("Resgate Fidelidade" + "\n" + "Valor:" + "\n");
                setBotoesAll("Lcd", "ResgateFidelidade");
                g_estado = 2;


                break;


            case 21:
                if (BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");

                    // When the first instalment is not variable, "-1" is sent as its value.
                    if (g_primparcela_variavel.equals("0")) {
                        g_valor_primeira_parcela = "-1";

                    }

                    // The card query is only queued here, so g_tipomenu below is already changed
                    // when execResgateFidelidade runs.
                    EventQueue.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            execResgateFidelidade();
                        }
                    });
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")) {

                    MenuOperacoesFinanceiras();
                }
                break;

            case 31:
                SetTipoEntradaSenha(false);
                if (jPassword.getText().isEmpty()) {
                    EscreveLcd("Resgate Fidelidade->"
                            + ((Debito) ? "Débito" : "Crédito")
                            + "\nNenhum CVC foi digitado");
                    // An empty CVC sends the flow back through state 3, which asks for the CVC
                    // again in the same branch.
                    BtAtual = "2";
                    if (Debito) {
                        BtAtual = "1";
                    }
                    g_estado = 3;
                    Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    g_cvc = jPassword.getText();
                    g_estado = 41;
                    ResgateFidelidade();
                }
                break;


            case 41:
                // The password field is cleared before confirmation so neither the password nor
                // the CVC stays in it.
                jPassword.setText("");
                EscreveLcd("Resgate Fidelidade" + "\n\nCartão: " + NumeroCartao + "\n"
                        + "Valor: " + Valor + "\n"
                        + "Confirma transação?\n"
                        + "1 - Sim\n"
                        + "2 - Não");
                g_tipomenu = TipoMenu.eConfirmacao;
                setBotoesAll("ResgateFidelidade", "ResgateFidelidade");

                // Only "1" confirms in state 21; "2" returns to the financial operations menu.
                g_estado = 21;
                break;
            case 400:
                g_data_nascimento = "";
                EscreveLcd("Resgate Fidelidade->"
                        + ((Debito) ? "Débito" : "Créito")
                        + "->Data de Nascimento\nDigite a Data de Nascimento:\n");
                setBotoesAll("Lcd", "ResgateFidelidade");
                setTipoEntrada(TipoFromatacao.eData);
                g_estado = 410;
                break;

            case 410:
                if (jEntrada.getText().isEmpty()) {
                    EscreveLcd("Resgate Fidelidade->"
                            + ((Debito) ? "Débito" : "Créito")
                            + "->Data de Nascimento\nNenhuma Data de Nasc. foi digitado\n");
                    g_estado = 400;
                    Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    setTipoEntrada(TipoFromatacao.eNumerico);
                    g_data_nascimento = jEntrada.getText();
                    // An invalid date returns to state 400, which clears g_data_nascimento and
                    // asks again.
                    if (!new Formata().ValidaData(g_data_nascimento)) {
                        EscreveLcd("Resgate Fidelidade->"
                                + ((Debito) ? "Débito" : "Créito")
                                + "->Data de Nascimento\nData de Nascimento inválida\n");
                        g_estado = 400;
                        Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    } else {
                        jEntrada.setText("");
                        if (temCvcDebito() || temCvcCredito()) {
                            EscreveLcd("Resgate Fidelidade->"
                                    + ((Debito) ? "Débito" : "Crédito")
                                    + v_str
                                    + "->CVC"
                                    + "\nDigite o CVC:\n");
                            SetTipoEntradaSenha(true);
                            setBotoesAll("Lcd", "ResgateFidelidade");
                            g_estado = 31;
                        } else {
                            g_estado = 41;
                            ResgateFidelidade();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the product list for eMultiProduto, otherwise the debt-type list. Returns false when
     * the chosen list is empty or building the text fails.
     */
    public Boolean MontaListaTela(String p_titulo, TipoLista p_tipo) {
        ArrayList<DadosListaMenu> v_listamenu = g_listamenutpdivida;
        if (p_tipo == TipoLista.eMultiProduto) {
            v_listamenu = g_listamenuproduto;
        }
        if (v_listamenu.isEmpty()) {
            return false;
        } else {
            try {
                String v_lista = p_titulo;
                DadosListaMenu v_dados;
                for (int i = 0; i < v_listamenu.size(); i++) {
                    v_dados = new DadosListaMenu();
                    v_dados = v_listamenu.get(i);
                    // Only the last entry's index length is kept, so all indices are assumed to
                    // have the same width. With indices "01" to "12" the value is 2, and case 12
                    // checks after two keys.
                    g_nrodigitosmenulista = v_dados.index.length();
                    v_lista += "\n" + v_dados.index + "-" + v_dados.descricao;
                }
                EscreveLcd(v_lista);
                setCaretPosition(0);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Empty input is always rejected. A match sets g_idlistamenu, plus the description for debt
     * types or the card data for products.
     */
    public Boolean VerificaLista(String p_index, TipoLista p_tipo) {
        if (p_index.isEmpty()) {
            return false;
        } else if (!isMultiProduto()) {
            // Outside multi-product mode, any non-empty input is treated as index "1", so the
            // first entry with that index is selected.
            p_index = "1";
        }
        try {
            DadosListaMenu v_dados;
            ArrayList<DadosListaMenu> v_listamenu = g_listamenutpdivida;
            if (p_tipo == TipoLista.eMultiProduto) {
                v_listamenu = g_listamenuproduto;
            }
            for (int i = 0; i < v_listamenu.size(); i++) {
                v_dados = new DadosListaMenu();
                v_dados = v_listamenu.get(i);
                if (p_index.equals(v_dados.index)) {
                    switch (p_tipo) {
                        case eTipoDivida:
                            g_idlistamenu = v_dados.iditemlista;
                            g_tpdividadescr = v_dados.descricao;
                            break;
                        case eMultiProduto:
                            boolean v_temsenha, v_temcvc;
                            String v_valor;
                            v_valor = null;
                            // The pad width is 35 during a prepaid recharge and 50 otherwise. It
                            // is appended after every product id in g_idlistamenu.
                            v_valor = Formata.lpad(v_valor, "0", (g_recargaprepago == true ? 35 : 50));
                            if (v_dados.todos) {
                                g_idlistamenu = DadosConstantes.SEPARADOR_PARAM_RESPOSTA;
                                v_temcvc = false;
                                v_temsenha = false;
                                // The all-products entry must be last in the list, because this
                                // loop reuses i and stops one short of the end. It builds one
                                // record per other product. For products P1 and P2 the result is
                                // SEP + P1 + pad + SEP + P2 + pad + SEP, where SEP is
                                // SEPARADOR_PARAM_RESPOSTA. The method returns right after, so
                                // reusing i does not resume the outer search.
                                for (i = 0; i < v_listamenu.size() - 1; i++) {
                                    v_dados = new DadosListaMenu();
                                    v_dados = v_listamenu.get(i);
                                    // The split result replaces the array, so its length follows
                                    // the stored data rather than the initial 15 slots.
                                    g_dadoscartao = getDadosCartao(v_dados.iditemlista).split(DadosConstantes.SEPARADOR_PARAM_RESPOSTA);
                                    v_temsenha |= temSenhaDebito();
                                    v_temcvc |= temCvcDebito();
                                    g_idlistamenu = g_idlistamenu + v_dados.iditemlista + v_valor + DadosConstantes.SEPARADOR_PARAM_RESPOSTA;
                                }
                                // After the loop, g_dadoscartao holds the last product's fields.
                                // Only slots 1 and 2 are overwritten, each with "1" if any
                                // product's check was true.
                                g_dadoscartao[1] = v_temsenha ? "1" : "0";
                                g_dadoscartao[2] = v_temcvc ? "1" : "0";


                            } else {
                                g_idlistamenu = DadosConstantes.SEPARADOR_PARAM_RESPOSTA + v_dados.iditemlista + v_valor + DadosConstantes.SEPARADOR_PARAM_RESPOSTA;
                                g_dadoscartao = getDadosCartao(v_dados.iditemlista).split(DadosConstantes.SEPARADOR_PARAM_RESPOSTA);


                            }
                            break;
                    }
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The first product with a matching id wins. A missing id or empty card data throws.
     */
    private String getDadosCartao(String p_idproduto) throws Exception {

        DadosCartaoMultiProd v_dados;
        String v_ret = "";
        for (int i = 0; i < g_dadoscartaomultiprod.size(); i++) {
            v_dados = new DadosCartaoMultiProd();
            v_dados = g_dadoscartaomultiprod.get(i);
            if (p_idproduto.equals(v_dados.idproduto)) {
                v_ret = v_dados.dadoscartao;
                break;
            }
        }
        if (v_ret.isEmpty()) {
            throw new Exception("Dados do cartão nulo");
        }
        return v_ret;

    }

    public boolean isCartaoDebito() {

        return Debito;
    }

    public String getTipoParcelaLoja() {

        return ParcelasQuem;
    }

}
