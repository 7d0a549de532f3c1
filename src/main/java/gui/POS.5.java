package gui;

import java.awt.Component;
import java.awt.EventQueue;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import teltadex.DadosConstantes;
import utils.Formata;
import utils.TipoConsutaCartao;
import utils.TipoLista;
import utils.TipoMenu;

public class POS extends JFrame {

    public enum TipoFromatacao {

        /**
         * Input formats passed to setTipoEntrada for jEntrada.
         */
        eAlphaNumerico,
        eNumerico,
        eValor,
        eData,
        eCpf,
        eNroCeluar
    }
    /**
     * The key last pressed. The states compare it with "1" and "2".
     */
    public String BtAtual = null;
    /**
     * 0 starts a new sale and clears the earlier sale data.
     */
    public int g_estado = 0;
    /**
     * An empty string means no password has been typed yet in this sale.
     */
    public String Senha = "";
    //Máquina de estados da venda com cartão
    private void Venda() {
        String v_str = "";
        switch (g_estado) {
            case 0: {
                limpaDadosVenda();
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd(getMsgVenda() + "\nDigite o número do cartão:\n");
                setBotoesAll("Lcd",
                        getTipoVenda());
                //Proximo estado
                g_estado = 1;
                iniDadosTransacao();
                // gIsCartao is true only while the card number is awaited. It is cleared as soon
                // as a card number is accepted.
                gIsCartao = true;
                break;
            }
            case 1: {
                //Entrada do cartão
                if (NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "\nNenhum cartão foi digitado");
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                } else {
                    gIsCartao = false;
                    // Spaces are stripped and only the first 16 characters are kept. For example,
                    // "1234 5678 9012 3456 78" becomes "1234567890123456". With fewer than 16
                    // characters left, substring throws StringIndexOutOfBoundsException.
                    NumeroCartao = jEntrada.getText().replaceAll(" ", "").substring(0, 16);
                    jEntrada.setText("");
                    jEntrada.requestFocus();
                    setBotoesAll("Lcd",
                            getTipoVenda());
                    //ProxEstado
                    g_estado = 10;
                    g_tipoconsutacartao = TipoConsutaCartao.eVenda;
                    EscreveLcd("Conectando, aguarde...");
                    g_tpartao = "";
                    // The card lookup is deferred until this handler returns, so state 10 and the
                    // waiting text are already set when it runs.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecConsInfoCartao();
                        }
                    });
                }
                break;
            }
            case 2: {
                //Entrada do valor
                if (Valor.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "\nNenhum valor foi digitado");
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                    // State 13 shows the value prompt again and sets the state back to 2.
                    g_estado = 13;
                } else {
                    setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                    Valor = jEntrada.getText();
                    jEntrada.setText("");
                    g_estado = 3;
                    if (isCreditoDebito()) {
                        //Seleção da forma de pagamento
                        EscreveLcd(getMsgVenda() + "\n1 - Débito\n2 - Crédito");
                        //Botoes
                        setBotoesAll(getTipoVenda(),
                                getTipoVenda());
                    } else {
                        // With a single payment method the choice screen is skipped. BtAtual is
                        // preset to the key state 3 expects. If both checks were true, credit
                        // would win because it is tested last.
                        if (isDebito()) {
                            BtAtual = "1";
                        }
                        if (isCredito()) {
                            BtAtual = "2";
                        }
                        if (g_silmulavenda) {
                            SimulacaoVenda();
                        } else {
                            Venda_1();
                        }
                    }
                }
                break;
            }
            case 3: {
                //Forma de pagamento
                if (BtAtual.equals("1")) {
                    Debito = true;
                    // The password or CPF is asked only while Senha is empty, so coming back to
                    // state 3 after a CVC error does not ask for it again.
                    if (temSenhaDebito() && Senha.isEmpty()) {
                        // Without a password the CPF is asked instead. State 4 then stores it in
                        // g_cpf and continues to the birth date in state 400.
                        if (g_venda_sem_senha) {
                            setTipoEntrada(TipoFromatacao.eCpf);
                        } else {
                            SetTipoEntradaSenha(true);
                        }
                        EscreveLcd((g_venda_sem_senha) ? getMsgVenda() + "->"
                                + "Débito->CPF"
                                + "\nDigite o CPF:\n" : "Venda->Débito->Senha"
                                + "\nDigite a senha:\n");
                        setBotoesAll("Lcd",
                                getTipoVenda());
                        g_estado = 4;
                    } else if (temCvcDebito() && g_cvc.isEmpty()) {
                        SetTipoEntradaSenha(true);
                        EscreveLcd(getMsgVenda() + "->"
                                + "Débito->CVC"
                                + "\nDigite o CVC:\n");
                        setBotoesAll("Lcd",
                                getTipoVenda());
                        g_estado = 31;
                    } else {
                        //Proximo estado
                        g_estado = 41;
                        if (g_silmulavenda) {
                            SimulacaoVenda();
                        } else {
                            Venda_1();
                        }
                    }
                } else if (BtAtual.equals("2")) {
                    Debito = false;
                    if (temSenhaCredito() && Senha.isEmpty()) {
                        if (g_venda_sem_senha) {
                            setTipoEntrada(TipoFromatacao.eCpf);
                        } else {
                            SetTipoEntradaSenha(true);
                        }
                        EscreveLcd((g_venda_sem_senha) ? getMsgVenda() + "->"
                                + "Crédito->CPF"
                                + "\nDigite o CPF:\n"
                                : getMsgVenda() + "->"
                                + "Crédito->Senha"
                                + "\nDigite a senha:\n");
                        setBotoesAll("Lcd",
                                getTipoVenda());
                        g_estado = 4;
                    } else if (temCvcCredito() && g_cvc.isEmpty()) {
                        SetTipoEntradaSenha(true);
                        EscreveLcd(getMsgVenda() + "->"
                                + "Crédito->CVC"
                                + "\nDigite o CVC:\n");
                        setBotoesAll("Lcd",
                                getTipoVenda());
                        g_estado = 31;
                    } else {
                        //Proximo estado
                        g_estado = 41;
                        if (g_silmulavenda) {
                            SimulacaoVenda();
                        } else {
                            Venda_1();
                        }
                    }
                }
                break;
            }
            case 4: {
                //Entrada da senha ou do CPF
                String v_entrada = jPassword.getText();
                // The password field is switched off before the result is known, so every branch
                // below starts from normal input.
                SetTipoEntradaSenha(false);
                // In a sale without a password the CPF is typed into jEntrada, not into the
                // password field.
                if (g_venda_sem_senha) {
                    v_entrada = jEntrada.getText();
                }
                if (v_entrada.isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + (Debito ? "Débito" : "Crédito")
                            + (g_venda_sem_senha ? "\nNenhuma CPF foi digitado"
                                    : "\nNenhuma senha foi digitada"));
                    // BtAtual is restored to the chosen method before going back to state 3, so
                    // state 3 takes the same debit or credit branch again. Without this, BtAtual
                    // would still hold the last key pressed.
                    BtAtual = "2";
                    if (Debito) {
                        BtAtual = "1";
                    }
                    g_estado = 3;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    if (g_venda_sem_senha) {
                        g_cpf = v_entrada;
                        jEntrada.setText("");
                        // State 400 is next, so Venda_1 or SimulacaoVenda goes on to ask for the
                        // birth date.
                        g_estado = 400;
                        if (g_silmulavenda) {
                            SimulacaoVenda();
                        } else {
                            Venda_1();
                        }
                    } else {
                        Senha = v_entrada;
                        if (temCvcDebito() || temCvcCredito()) {
                            EscreveLcd(getMsgVenda() + "->"
                                    + (Debito ? "Débito" : "Crédito") + v_str + "->"
                                    + "CVC"
                                    + "\nDigite o CVC:\n");
                            SetTipoEntradaSenha(true);
                            jPassword.setText("");
                            setBotoesAll("Lcd",
                                    getTipoVenda());
                            g_estado = 31;
                        } else {
                            g_estado = 41;
                            if (g_silmulavenda) {
                                SimulacaoVenda();
                            } else {
                                Venda_1();
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                // "1" means payment in full, which goes straight to the confirmation in state 21.
                // "2" means installments, which asks who finances them.
                if (BtAtual.equals("1")) {
                    //Parcela Á vista
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito->Vista\n"
                            + "Cartão: " + NumeroCartao + "\n"
                            + "Valor: " + Valor + "\n"
                            + "Confirma transação?\n"
                            + "1 - Sim \n2 - Não");
                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoesAll(getTipoVenda(),
                            getTipoVenda());
                    g_estado = 21;
                } else if (BtAtual.equals("2")) {
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito->Parcelas"
                            + "\n1 - Parc. loja"
                            + "\n2 - Parc. administradora");
                    setBotoesAll(getTipoVenda(),
                            getTipoVenda());
                    g_estado = 6;
                }
                break;
            }
            case 6: {
                if (BtAtual.equals("1") || BtAtual.equals("2")) {
                    // "1" stands for installments by the store and "2" for installments by the
                    // card administrator. State 20 turns this into the text it shows.
                    ParcelasQuem = BtAtual;
                    setTipoEntrada(TipoFromatacao.eNumerico);
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito->Parcelas"
                            + "\nDigite o número de parcelas:");
                    setBotoesAll("Lcd",
                            getTipoVenda());
                    g_estado = 7;
                }
                break;
            }
            case 7: {
                if (jEntrada.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito->Parcelas\n"
                            + "Nenhum número de parcelas foi digitado");
                    g_estado = 6;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    g_estado = 8;
                    Parcelas = jEntrada.getText();
                    jEntrada.setText("");
                    jEntrada.requestFocus();
                    setBotoesAll("Lcd",
                            getTipoVenda());
                    EscreveLcd("Conectando, aguarde...");
                    // The plan lookup is deferred in the same way as the card lookup, with state 8
                    // already set.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecConsInfoPlano();
                        }
                    });
                }
                break;
            }
            case 8: {
                //Parcela com primeira parcela variavel ?
                if (g_primparcela_variavel.equals("1")) {
                    // The old value is cleared, so the confirmation in state 20 shows a first
                    // installment line only when one was typed in state 9.
                    g_valor_primeira_parcela = "";
                    //Entrada da primeira parcela
                    SetTipoEntradaSenha(false);
                    setTipoEntrada(TipoFromatacao.eValor);
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito->Parcela Inicial"
                            + "\nDigite o valor:");
                    setBotoesAll("Lcd",
                            getTipoVenda());
                    g_estado = 9;
                } else {
                    //Proximo estado
                    g_estado = 20;
                    if (g_silmulavenda) {
                        SimulacaoVenda();
                    } else {
                        Venda_1();
                    }
                }
                break;
            }
            case 9: {
                //Entrada do valor da primeira parcela
                if (jEntrada.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito->Parcela Inicial\n"
                            + "Nenhum valor foi digitado");
                    g_estado = 8;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    //Proximo estado
                    g_valor_primeira_parcela = jEntrada.getText();
                    g_estado = 20;
                    if (g_silmulavenda) {
                        SimulacaoVenda();
                    } else {
                        Venda_1();
                    }
                }
                break;
            }
            case 10: {
                // State 10 is set before the card lookup and is entered afterwards. It chooses
                // between the product list and the value prompt.
                if (isMultiProduto()) {
                    g_estado = 11;
                } else {
                    g_estado = 13;
                    // Without multiproduct the list counters are reset, and the flow goes straight
                    // to the value prompt.
                    g_nrodigitoslistadigitados = -1;
                    g_digitolistastr = "";
                    g_nrodigitosmenulista = 0;
                }
                if (g_silmulavenda) {
                    SimulacaoVenda();
                } else {
                    Venda_1();
                }
                break;
            }
            case 11: {
                if (!MontaListaTela(getMsgVenda() + "->" + "Produto"
                        + "\nSelecione o produto:\n", TipoLista.eMultiProduto)) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !",
                            getMsgVenda(), JOptionPane.WARNING_MESSAGE);
                    MenuOperacoesFinanceiras();
                }
                setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 12;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";
                // The list is shown and its digits are read in state 12.
                setBotoesAll(getTipoVenda(), getTipoVenda());
                break;
            }
            case 12: {
                // Each key press adds one digit. The code is checked only once as many digits as
                // g_nrodigitosmenulista have been typed. For example, with a two-digit menu, "0"
                // then "3" checks "03".
                g_digitolistastr += BtAtual;
                g_nrodigitoslistadigitados++;
                if (g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
                    if (!VerificaLista(g_digitolistastr, TipoLista.eMultiProduto)) {
                        JOptionPane.showMessageDialog(frame, "Produto inválido !",
                                getMsgVenda(), JOptionPane.WARNING_MESSAGE);
                        jEntrada.setText("");
                        // On an invalid product the flow goes back to state 11, which shows the
                        // list again and resets the typed digits.
                        g_estado = 11;
                    } else {
                        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                        jEntrada.setText("");
                        g_estado = 13;
                        setBotoesAll("Lcd", getTipoVenda());
                    }
                    if (g_silmulavenda) {
                        SimulacaoVenda();
                    } else {
                        Venda_1();
                    }
                }
                break;
            }
            case 13: {
                //Entrada do valor
                SetTipoEntradaSenha(false);
                setTipoEntrada(TipoFromatacao.eValor);
                EscreveLcd(getMsgVenda() + "\nValor:\n");
                setBotoesAll("Lcd",
                        getTipoVenda());
                // The value typed at this prompt is read in state 2.
                g_estado = 2;
                break;
            }
            case 20: {
                //Parcelado
                //Confirmação da venda
                jEntrada.setText("");
                String tipo = "";
                if (ParcelasQuem.equals("1")) {
                    tipo = "loja";
                }
                if (ParcelasQuem.equals("2")) {
                    tipo = "administradora";
                }
                v_str = "";
                if (!g_valor_primeira_parcela.isEmpty()) {
                    v_str = "Primeira parcela: "
                            + g_valor_primeira_parcela + "\n";
                }
                EscreveLcd(getMsgVenda() + "->"
                        + "Crédito->Parcelado\n"
                        + "Cartão: " + NumeroCartao + "\n"
                        + "Valor: " + Valor + "\n"
                        + "Parcelado " + tipo + "\n"
                        + "Nº parcelas: " + Parcelas + "\n"
                        + v_str
                        + "Confirma transação?\n"
                        + "1 - Sim \n2 - Não");
                //Botoes
                g_tipomenu = TipoMenu.eConfirmacao;
                setBotoesAll(getTipoVenda(),
                        getTipoVenda());
                g_estado = 21;
                break;
            }
            case 21: {
                //Confirmação da transação
                if (BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");
                    // A flag of "0" sends "-1" as the first installment value. Any other flag
                    // leaves the typed value or the empty string as it is.
                    if (g_primparcela_variavel.equals("0")) {
                        g_valor_primeira_parcela = "-1";
                    }
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecVenda();
                        }
                    });
                    // This runs before the deferred ExecVenda does, because invokeLater only
                    // queues it. ExecVenda therefore already sees the menu chosen here: the
                    // consultation menu for a simulation, the financial operations menu otherwise.
                    g_tipomenu = g_silmulavenda ? TipoMenu.eMenuConsulta
                            : TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")) {
                    //Volta para o menu de consulta ou de operações financeiras
                    if (g_silmulavenda) {
                        MenuConsulta();
                    } else {
                        MenuOperacoesFinanceiras();
                    }
                }
                break;
            }
            case 22: {
                if (BtAtual.equals("1")) {
                    // Confirming a simulated sale clears the simulation flag and runs the real
                    // sale. MenuConsulta is called either way and runs before the deferred
                    // ExecVenda.
                    g_silmulavenda = false;
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecVenda();
                        }
                    });
                }
                MenuConsulta();
                break;
            }
            case 31: {
                //Entrada do CVC
                SetTipoEntradaSenha(false);
                if (jPassword.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + (Debito ? "Débito" : "Crédito")
                            + "\nNenhum CVC foi digitado");
                    // Same restore as in state 4. Senha is already filled, so state 3 skips the
                    // password and asks for the CVC again, because g_cvc is still empty.
                    BtAtual = "2";
                    if (Debito) {
                        BtAtual = "1";
                    }
                    g_estado = 3;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    g_cvc = jPassword.getText();
                    g_estado = 41;
                    if (g_silmulavenda) {
                        SimulacaoVenda();
                    } else {
                        Venda_1();
                    }
                }
                break;
            }

            case 41: {
                //Transação débito ou crédito
                jPassword.setText("");
                if (Debito) {
                    //Confirmação da venda
                    EscreveLcd(getMsgVenda() + "->"
                            + "Débito\n"
                            + "Cartão: " + NumeroCartao + "\n"
                            + "Valor: " + Valor + "\n"
                            + "Confirma transação?\n"
                            + "1 - Sim\n2 - Não");
                    // The debit path always ends at the confirmation in state 21.
                    g_tipomenu = TipoMenu.eConfirmacao;
                    //Botoes
                    setBotoesAll(getTipoVenda(),
                            getTipoVenda());
                    g_estado = 21;
                } else {
                    //Tipo da Parcela, Ávista ou Parcelado
                    EscreveLcd(getMsgVenda() + "->"
                            + "Crédito"
                            + "\n1 - Vista"
                            + "\n2 - Parcelado");
                    //Botoes
                    setBotoesAll(getTipoVenda(),
                            getTipoVenda());
                    // The credit path asks for payment in full or in installments first, then
                    // reaches state 21.
                    g_estado = 5;
                }
                break;
            }
            case 400: {
                g_data_nascimento = "";
                EscreveLcd(getMsgVenda() + "->"
                        + (Debito ? "Débito" : "Crédito") + "->Data de Nascimento"
                        + "\nDigite a Data de Nascimento:\n");
                setBotoesAll("Lcd",
                        getTipoVenda());
                setTipoEntrada(TipoFromatacao.eData);
                g_estado = 410;
                break;
            }
            case 410: {
                if (jEntrada.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + (Debito ? "Débito" : "Crédito") + "->Data de Nascimento"
                            + "\nNenhuma Data de Nasc. foi digitado\n");
                    g_estado = 400;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    setTipoEntrada(TipoFromatacao.eNumerico);
                    g_data_nascimento = jEntrada.getText();
                    Formata v_formata = new Formata();
                    if (!v_formata.ValidaData(g_data_nascimento)) {
                        EscreveLcd(getMsgVenda() + "->"
                                + (Debito ? "Débito" : "Crédito") + "->Data de Nascimento"
                                + "\nData de Nascimento inválida\n");
                        // An invalid date goes back to state 400, which clears the stored date and
                        // asks again.
                        g_estado = 400;
                        Redireciona(getTipoVenda(),
                                DadosConstantes.TAM_MOSTRAR_MSG);
                    } else {
                        jEntrada.setText("");
                        if (temCvcDebito() || temCvcCredito()) {
                            EscreveLcd(getMsgVenda() + "->"
                                    + (Debito ? "Débito" : "Crédito") + v_str + "->"
                                    + "CVC"
                                    + "\nDigite o CVC:\n");
                            SetTipoEntradaSenha(true);
                            setBotoesAll("Lcd",
                                    getTipoVenda());
                            g_estado = 31;
                        } else {
                            g_estado = 41;
                            if (g_silmulavenda) {
                                SimulacaoVenda();
                            } else {
                                Venda_1();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    public TipoConsutaCartao g_tipoconsutacartao;
    private Component frame;
    public String NumeroCartao = "";
    public String g_tpartao = "";
    public String g_cvc = "";
    public String Valor = "";
    public String Parcelas = "";
    public String g_valor_primeira_parcela = "";
    public String ParcelasQuem = "";
    public boolean Debito = false;
    public boolean g_silmulavenda = false;
    /**
     * "1" marks a variable first installment, and "0" makes state 21 send "-1".
     */
    public String g_primparcela_variavel = "";
    /**
     * Number of digits needed to pick a list entry.
     */
    public int g_nrodigitosmenulista = 0;
    /**
     * Digits typed so far. State 10 sets it to -1 when no list is used.
     */
    public int g_nrodigitoslistadigitados = 0;
    public String g_digitolistastr = "";
    public String g_cpf = "";
    public String g_data_nascimento = "";
    public Boolean g_venda_sem_senha = false;
    public boolean gIsCartao = false;
    JTextArea jCupomTextArea;
    JTextField jEntrada;
    JPasswordField jPassword;
}
