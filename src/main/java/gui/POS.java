/*
 * A Swing window that plays the part of a card payment terminal: a text area works as the LCD for
 * menus and prompts, a numeric keypad and the keyboard feed keys, and a side pane shows the
 * printed coupon. Each key is bound to an action name by setBotoes or setBotoesAll, and Acoes
 * turns that name into a menu or into one step of an operation's state machine, whose position is
 * kept in g_estado. Server calls through ConsultaWS are queued with EventQueue.invokeLater; when
 * they return, they store their results in shared fields and call the same state machine again to
 * continue. An opening (Abertura) must succeed before most operations run, and each transaction
 * first replays pending reversals from the encrypted transaction log. Results are logged and
 * printed, and timers then return the screen to a menu.
 */
package gui;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;
import org.jvnet.substance.skin.SubstanceModerateLookAndFeel;
import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.ExceptionsWS;
import teltadex.FixedLengthDocument;
import teltadex.Imprimir;
import teltadex.Log;
import teltadex.LogCupom;
import teltadex.LogTransacoes;
import teltadex.SysTray;
import utils.Criptografia;
import utils.Formata;
import utils.Hex;
import utils.ManipulaArquivo;
import utils.TipoConsutaCartao;
import utils.TipoLista;
import utils.TipoMenu;
import utils.TrataRecargaCel;

/**
 * All transaction state lives in instance fields shared by the menus, the state machines and the
 * Exec methods. Several callbacks come from java.util.Timer threads, so the ones that change Swing
 * components first move to the event thread through EventQueue.invokeLater. Only ExecSaldo,
 * ExecRecargaPrePago, the card and invoice queries, InicializaAutomato and logInicial are
 * synchronized.
 */
public class POS extends JFrame {

    public static enum EstadosUpdateApl {

        eAtualizado,
        eDownload,
        eDescompactacao,
        eAtualizacao
    };

    /**
     * *********************************
     * Enumeradores
     ***********************************
     */
    public enum TipoFromatacao {
        /**
         * Each constant picks a branch in TrataEntrada. eAlphaNumerico appends the key as typed.
         * The others pass the whole text to Formata.getFormatado with a mode: eData 1, eNumerico
         * 2, eValor 3, eCpf 4 and eNroCeluar 5. Back also reformats after a deletion, but only for
         * eValor.
         */
        eAlphaNumerico,
        eNumerico,
        eValor,
        eData,
        eCpf,
        eNroCeluar

    };

    class DadosListaMenu {

        String iditemlista;
        String descricao;
        String index;
        Boolean todos;
    }

    /**
     * One product of a multi-product card, as parsed by ConvertePadraoTpDivida. dadoscartao keeps
     * three fields of the product line joined with '@'. VerificaLista splits that string with
     * SEPARADOR_PARAM_RESPOSTA to rebuild g_dadoscartao once the product is chosen.
     */
    class DadosCartaoMultiProd {

        String idproduto;
        String descricao;
        String dadoscartao;
    }

    /**
     * *********************************
     * Controle de Ambiente
     ***********************************
     */
    private Boolean g_aberturaOK = true;

    /**
     * *********************************
     * Controle de Estado
     ***********************************
     */
    private Boolean isPagtoCartao = false;
    /**
     * Body of the last coupon returned by the server. FinalizaTransacaoOK sets it, using empty
     * text when the response has no coupon, and imprimeCupom returns without printing when it is
     * empty.
     */
    String g_corpoCupom = "";
    /**
     * Which menu or step the terminal is on. TrataEscMenu, TrataRedirecionamento and
     * getRedirecionamento read it to choose where Esc or a timed redirect goes. Confirmation
     * screens set it to eConfirmacao, which sends both to the main menu.
     */
    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    /**
     * How TrataEntrada formats the entry field. Prompts set it through setTipoEntrada before
     * waiting for keys, and the steps that read a value usually set it back to eAlphaNumerico.
     */
    TipoFromatacao g_tipoformatacao = TipoFromatacao.eAlphaNumerico;
    public TipoConsutaCartao g_tipoconsutacartao;

    /**
     * Debt types received in field 3 of the opening response. TransfereDivida lists them, and it
     * refuses to start while this list is empty.
     */
    ArrayList<DadosListaMenu> g_listamenutpdivida = new ArrayList<DadosListaMenu>();
    /**
     * Products of the current multi-product card, rebuilt by ConvertePadraoTpDivida after each
     * card query. MontaListaTela and VerificaLista choose between this list and the debt-type list
     * by TipoLista.
     */
    ArrayList<DadosListaMenu> g_listamenuproduto = new ArrayList<DadosListaMenu>();

    /**
     * Card flags from the last card query, after the leading status field is removed. Position 0
     * is the kind (C, D or A) and positions 1 and 2 are the password and CVC flags. For kind A the
     * debit pair is at 3 and 4. The is* and tem* helpers read only this array.
     */
    private String[] g_dadoscartao = new String[15];
    /**
     * Card holder fields returned by ExecConsUsuarioCartao, split with SEPARADOR_MSG_RESPOSTA and
     * shown in state 5 of Pagamento.
     */
    private String[] g_dadosusuario = new String[15];
    /**
     * Invoice fields from ExecConsValorFatura. Pagamento reads 0 as the value (or 'X'), 1 as the
     * updated value, 2 as the invoice kind and 3 as the invoice number. It stays null until the
     * first invoice query.
     */
    private String[] g_dados_fatura = null;
    /**
     * Products of the last card query. An empty list means a single-product card, which is exactly
     * what isMultiProduto tests. ExecConsInfoCartao clears it before each query.
     */
    ArrayList<DadosCartaoMultiProd> g_dadoscartaomultiprod = new ArrayList<DadosCartaoMultiProd>();

    /**
     * Set to this at the end of the constructor and used as the parent of most message dialogs.
     * Dialogs shown before then, such as the missing-settings warning in configValida, get a null
     * parent and center on the screen.
     */
    private Component frame;
    /**
     * Configuration window. configValida creates it when required settings are empty, and
     * ConfigVisualizacao creates it on Ctrl+Shift+I.
     */
    private Configuracao Config;
    /**
     * Log viewer window created in Inicializa. It is handed to the Log writer, the configuration
     * window and the Senha dialog, and MostraArqLog shows it.
     */
    private Monitorador Monit;

    /**
     * Settings read from file. configValida, atualizaConfig and formWindowIconified each replace
     * it with a fresh DadosConfig.
     */
    public DadosConfig Dados;

    /**
     * Printer helper. After each print, the coupon pane shows its getTextoFinal text, cut as
     * described in FinalizaTransacaoOK.
     */
    private Imprimir Imprimindo = null;

    /**
     * Web-service client created in Inicializa with this frame. Every opening, closing, query and
     * transaction goes through it.
     */
    private ConsultaWS Consulta;
    public Image image; // imagem
    /**
     * Operation log writer, linked to the monitor in Inicializa. logTransacao and
     * logTransacaoTeste write through it.
     */
    public Log Log;

    /**
     * Key produced by getChaveCripto from field 1 of the opening response. Abertura treats an
     * empty result as a failed opening.
     */
    public String g_chavecriptografia = "";

    /**
     * Bt0 to Bt9, BtCancel, BtEntrar and BtBackspace hold the action name bound to each key for
     * the current screen. setBotoes, setBotoesAll and setBotoesZerar fill them, and Acoes
     * dispatches them. A null name makes the key do nothing.
     */
    private String Bt0 = null;
    private String Bt1 = null;
    private String Bt2 = null;
    private String Bt3 = null;
    private String Bt4 = null;
    private String Bt5 = null;
    private String Bt6 = null;
    private String Bt7 = null;
    private String Bt8 = null;
    private String Bt9 = null;
    private String BtCancel = null;
    private String BtEntrar = null;
    private String BtBackspace = null;
    /**
     * Last digit pressed, or ',' for the decimal key. Choice steps compare it with "1" or "2".
     * Several steps also set it themselves before calling their state machine again, so the next
     * step sees a choice.
     */
    public String BtAtual = null;
    /**
     * Step of the running state machine. Every menu resets it to 0, and the Exec methods usually
     * add one to it after a successful server call.
     */
    public int g_estado = 0;
    /**
     * Card number of the current operation. Flows fill it from the entry field, and Cancelamento
     * replaces it with the card stored with the logged transaction. ZeraVar, iniDadosTransacao and
     * limpaDadosVenda clear it.
     */
    public String NumeroCartao = ""; //Entrada
    public String g_tpcartao = "";//Tipo Cartao
    /**
     * Password typed on the hidden field. A non-empty value stops the debit/credit steps from
     * asking for it again.
     */
    public String Senha = ""; //Entrada
    public String g_cvc = "";
    /**
     * Amount as formatted in the entry field. The Exec methods pass this text to ConsultaWS.
     */
    public String Valor = "";
    /**
     * Installment count. ExecVenda treats an empty value as a cash credit sale and any other value
     * as an installment sale.
     */
    public String Parcelas = "";
    public String g_valor_primeira_parcela = "";
    /**
     * "1" when the store finances the installments and "2" when the card administrator does, as
     * chosen in Venda state 6. Withdrawal and debt transfer set "2" themselves.
     */
    public String ParcelasQuem = "";
    /**
     * DOC code of the transaction to cancel, left-padded with zeros to six digits before
     * ProcuraTransacao searches for it.
     */
    public String CodigoVenda = "";
    /**
     * Date and time field of the last balance or prepaid top-up response.
     */
    public String CupomSegundaVia = "";
    /**
     * CPF, CNPJ or card number typed in Pagamento or ConsultaFaturas.
     */
    public String cpf = "";
    /**
     * Invoice identifier typed in Pagamento. When it is empty, the payment is treated as a card
     * payment.
     */
    public String divida = "";
    /**
     * Id string sent with sales, balances and plan queries. VerificaLista builds it from the
     * chosen debt type or product, and iniDadosTransacao clears it.
     */
    public String g_idlistamenu = "";
    /**
     * Description of the chosen debt type, shown on the debt transfer confirmation screen.
     */
    public String g_tpdividadescr = "";
    public String g_codbarras = "";
    public String g_datavencimento = "";

    /**
     * nsuTX_Cancel, codProc_Cancel and g_codvenda_cancel are fields of the logged transaction
     * found by ProcuraTransacao. ExecCancelamento and ExecCancelamentoPagtoCarne send them to the
     * server.
     */
    private String nsuTX_Cancel = "";
    private String codProc_Cancel = "";
    private String g_codvenda_cancel = "";
    /**
     * Server message from the last failed reversal or transaction. Error screens print it below
     * their own text.
     */
    private String desfaErro = "";

    protected boolean primeiraVez = true;
    /**
     * Passed to Consulta and Imprimindo in Inicializa.
     */
    private boolean DEBUG = true;
    /**
     * True when the operator chose debit. It picks the debit branch in ExecSaldo and ExecVenda and
     * which flags temCvc reads.
     */
    public boolean Debito = false;
    /**
     * True when the transaction chosen for cancellation is a prepaid top-up. It hides the value on
     * the confirmation screen, goes to Consulta.Cancelamento, and makes VerificaLista use a filler
     * width of 35 instead of 50.
     */
    private boolean g_recargaprepago = false;
    /**
     * Set by a successful Abertura and cleared by a successful Fechamento. While it is false,
     * Acoes refuses every operation other than the main menu, opening, and the entry keys.
     */
    private boolean g_posaberto = false;

    /**
     * g_simulasaque and g_simulavenda switch the withdrawal and sale flows to simulation. They
     * change the labels and action names, and the simulation flag is also sent with the credit
     * calls.
     */
    public boolean g_simulasaque = false;
    public boolean g_simulavenda = false;

    /**
     * Coupon field of the plan query in ExecConsInfoPlano. "1" makes Venda ask for a
     * first-installment value, and "0" makes the confirmation step send -1 as that value.
     */
    public String g_primparcela_variavel = "";

    /**
     * Action that Redireciona's pending timer will run. The task reads this field when it fires,
     * so a newer Redireciona call changes the action of one still waiting.
     */
    public String funcao = "";
    /**
     * Number of characters typed while g_entradanrodoc is on. TrataEntrada and jEntradaKeyPressed
     * keep it at or below DadosConstantes.MAX_CARACTER.
     */
    public int g_nrocaracterdigitado = 0;
    /**
     * Width of the list indexes on screen, set by MontaListaTela. The list steps count typed
     * digits in g_nrodigitoslistadigitados and collect them in g_digitolistastr until the count
     * equals this width.
     */
    public int g_nrodigitosmenulista = 0;
    public int g_nrodigitoslistadigitados = 0;
    public String g_digitolistastr = "";

    public String g_cpf = "";
    public String g_data_nascimento = "";
    /**
     * On while a document number or identifier is typed. It turns on character counting in
     * TrataEntrada, Back and jEntradaKeyPressed.
     */
    public boolean g_entradanrodoc = false;
    /**
     * Document installed in jEntrada by Inicializa. The flows set it to
     * DadosConstantes.MAX_CARACTER while a document number is typed and set it back to -1
     * afterwards.
     */
    public FixedLengthDocument g_fixedlengthdocument = null;
    /**
     * Toggled by F9. While it is on, each opening attempt queues the next one after TMP_MSG_ERRO
     * seconds.
     */
    public Boolean g_testeabertura = false;
    /**
     * Set while a second copy is being printed, so that repeated presses during the following
     * three seconds are ignored.
     */
    private Boolean g_imprimindo_seg_via = false;
    /**
     * Read from field 2 of the opening response ("1" means true). When it is true, sale and
     * loyalty flows ask for CPF and birth date instead of a password, and the debit/credit checks
     * stop requiring Senha.
     */
    public Boolean g_venda_sem_senha = false;
    /**
     * Instance used for the file paths that ArquivosExistem checks.
     */
    private DadosConstantes g_dadosconstantes = new DadosConstantes();

    public boolean gIsCartao = false; // usar para testar se o Usuario já digitou um número de cartão de Crédito/Debito
    /**
     * gIsNroCelular and gIsRecargaCelular belong to the mobile top-up flow run by gTabRecargaCel.
     * While gIsRecargaCelular is set, the debit and credit calls send the top-up data and log the
     * operation as a top-up.
     */
    public boolean gIsNroCelular = false;
    public boolean gIsRecargaCelular = false; // usar para testar se a compra é de Pré-Pago
    public String g_nroCarne = "";
    public String g_nroDocumento = "";

    /**
     * Mobile top-up handler, given this frame. Abertura fills its table from the opening response,
     * and Acoes and ExecConsInfoCartao call its RecargaCelular step.
     */
    public TrataRecargaCel gTabRecargaCel = new TrataRecargaCel(this);

    JButton btImprimir;
    JButton btLogViewer;
    JLabel jBandeira;
    JButton jBt0;
    JButton jBt1;
    JButton jBt2;
    JButton jBt3;
    JButton jBt4;
    JButton jBt5;
    JButton jBt6;
    JButton jBt7;
    JButton jBt8;
    JButton jBt9;
    JButton jBtBackspace;
    JButton jBtCancela;
    JButton jBtConf;
    JButton jBtEntra;
    JButton jBtMenu;
    JScrollPane jCupom;
    JTextArea jCupomTextArea;
    JTextField jEntrada;
    JScrollPane jGrade;
    JLabel jLabel1;
    JLabel jLabel2;
    JLabel jLabel3;
    JLabel jLabel4;
    JLayeredPane jLayeredPane1;
    JTextArea jLcd;
    JPanel jPanel1;
    JPanel jPanel2;
    JPanel jPanel3;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanelPrincipal;
    JPasswordField jPassword;
    JLabel lbCnpj;
    JLabel lbCodLoja;
    JLabel lbNroTerminal;
    JLabel lbRazaoSocial;
    JPanel pnMostraCupomTela;

    /**
     * Creates new form POS
     */
    public POS() {
        // The order matters. The data files are checked before the settings are read, and
        // configValida either opens the configuration window or runs Inicializa, which shows the
        // frame. frame is assigned last, so dialogs raised during these steps have no parent.
        ArquivosExistem();
        initComponents();
        configValida();
        frame = this;
    }

    private void TrataEscMenu() {

        // Esc leaves any document or card entry in progress, so the counters and the card
        // formatting flag are reset before moving.
        g_nrocaracterdigitado = 0;
        g_entradanrodoc = false;
        gIsCartao = false;

        // Items return to their parent menu. For example, Esc on a Saldo screen
        // (eItemMenuConsulta) shows the Consultas menu. On the Consultas menu itself
        // (eMenuConsulta) the default branch is taken, and Entrada shows the main menu.
        switch (g_tipomenu) {
            case eItemMenuConsulta:
                BtCancel = "MenuConsulta";
                break;

            case eItemMenuOperFinanceiras:
                g_recargaprepago = false;
                BtCancel = "MenuOperacoesFinanceiras";
                break;

            case eItemMenuCancelamentos:
                BtCancel = "MenuCancelamentos";
                break;

            case eMenuPricipal:
                // On the main menu, Esc asks whether to quit. The early return also leaves
                // BtCancel and the length rule untouched.
                confirmaSaida();
                return;

            default:
                BtCancel = "Entrada";
                break;
        }

        // This runs for every case that reaches it, so the entry field drops the document length
        // limit before the next screen appears.
        g_fixedlengthdocument.setTamDoc(-1);
        // BtCancel is also the Cancel key's binding, so that key keeps pointing at this parent
        // menu until the next screen rebinds it.
        Acoes(BtCancel);
    }

    /**
     * Unlike Esc, this also matches the eMenu* states and leaves the entry counters and length
     * rule untouched. Keep its mapping in step with getRedirecionamento.
     */
    private void TrataRedirecionamento() {

        // Turns off card formatting so TrataEntrada stops reformatting whatever the next screen
        // types.
        gIsCartao = false;

        switch (g_tipomenu) {
            case eItemMenuConsulta:
            case eMenuConsulta:
                BtCancel = "MenuConsulta";
                break;

            case eItemMenuOperFinanceiras:
            case eMenuOperFinanceiras:
                BtCancel = "MenuOperacoesFinanceiras";
                break;

            case eItemMenuCancelamentos:
                BtCancel = "MenuCancelamentos";
                break;
            default:
                BtCancel = "Entrada";
                break;
        }

        // The timers that redirect run off the event thread, where Swing must not be touched.
        String v_acao = BtCancel;
        // The action name is copied into a local first, so a later change to BtCancel before the
        // queued call runs cannot change which menu opens.
        EventQueue.invokeLater(() -> Acoes(v_acao));

    }

    /**
     * Same menu-to-action mapping as TrataRedirecionamento, but it only returns the action name.
     * Anything not listed falls back to "Entrada".
     */
    private String getRedirecionamento() {

        // Used by SegundaVia to bind the "No" key and the Cancel key of the second-copy prompt to
        // the parent menu.
        String result = "";

        switch (g_tipomenu) {
            case eItemMenuConsulta:
            case eMenuConsulta:
                result = "MenuConsulta";
                break;

            case eItemMenuOperFinanceiras:
            case eMenuOperFinanceiras:
                result = "MenuOperacoesFinanceiras";
                break;

            case eItemMenuCancelamentos:
                result = "MenuCancelamentos";
                break;
            default:
                result = "Entrada";
                break;
        }

        return result;

    }

    /**
     * Runs once, from configValida, when the settings are complete. After it returns, Monit, Log,
     * Consulta, Imprimindo and g_fixedlengthdocument exist, and the menus, Exec methods and entry
     * handlers depend on all of them.
     */
    public void Inicializa() {
        gIsCartao = false;
        // The log button and its F2 shortcut show only when DadosConstantes.MOSTRA_BOTAO_LOG
        // allows it; BotoesAcao checks the button's visibility before opening the viewer.
        btLogViewer.setVisible(DadosConstantes.MOSTRA_BOTAO_LOG);
        Monit = new Monitorador();
        Log = new Log();
        Log.setMonit(Monit);
        // The first-run configuration window logs its change through the monitor made here.
        if (Config != null) {
            Config.setMonit(Monit);
        }
        // The main menu is drawn before the frame is shown, so the first painted screen already
        // lists the options and binds keys 1 to 9.
        MenuPrincipal();
        jLcd.setBorder(null);
        jLcd.requestFocus();
        image = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/imagens/FwAutorizador.gif"));
        this.setIconImage(image);
        // The title names the product, its version and the brand from the settings; the brand
        // image is loaded from DadosConstantes.pathBandeira next.
        this.setTitle(DadosConstantes.produto + " " + DadosConstantes.versao + " - " + Dados.getBandeira());
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        Icon bandeira = new ImageIcon(DadosConstantes.pathBandeira + Dados.getBandeiraImg());
        this.jBandeira.setIcon(bandeira);
        // Consulta receives this frame, which lets the calls that take this (RecargaPrePago,
        // Saque, TransfereDivida) read the public fields of the current operation.
        Consulta = new ConsultaWS(this);
        Consulta.setDebug(DEBUG);
        try {
            new SysTray(this, Dados.getBandeira());
        } catch (AWTException ex) {
            ex.printStackTrace();
        }
        // Imprimindo must exist before verBotaoImprimir and before any transaction finishes,
        // because FinalizaTransacaoOK prints through it.
        Imprimindo = new Imprimir();
        verBotaoImprimir();
        Imprimindo.setDebug(DEBUG);

        // The document starts with the length rule -1, the same value that TrataEscMenu, ZeraVar
        // and the document steps restore.
        g_fixedlengthdocument = new FixedLengthDocument(-1);
        jEntrada.setDocument(g_fixedlengthdocument);

        primeiraVez = false;

        // jLayeredPane1 places its children by their bounds, not by a layout, so both fields are
        // sized by hand. They share the same spot, and SetTipoEntradaSenha shows one at a time.
        jEntrada.setSize(327, 35);
        jPassword.setSize(327, 35);
        // The password field starts hidden, so keypad input first goes to jEntrada through
        // TrataEntrada.
        jPassword.setVisible(false);

        // The merchant panel is filled from the settings. CNPJ and terminal number are trimmed
        // before display.
        this.lbRazaoSocial.setText(Dados.getRazao());
        this.lbCnpj.setText(Dados.getCNPJ().trim());
        this.lbCodLoja.setText(Dados.getCodigoLoja());
        this.lbNroTerminal.setText(Dados.getNumTerminal().trim());

        // Writes the start message and the configuration record. It needs Monit and Dados, which
        // exist by this point.
        logInicial();
    }


    /**
     * Builds the window. The top holds the log button and brand icon, then the LCD area and the
     * stacked entry and password fields, then the menu and configuration buttons, the keypad and
     * the merchant panel. The coupon pane and its print button sit to the right. Each listener
     * only forwards the event to a handler method of this frame.
     */
    private void initComponents() {
        this.jPanelPrincipal = new JPanel();
        this.jPanel4 = new JPanel();
        this.jBandeira = new JLabel();
        this.btLogViewer = new JButton();
        this.jPanel1 = new JPanel();
        this.jGrade = new JScrollPane();
        this.jLcd = new JTextArea();
        this.jLayeredPane1 = new JLayeredPane();
        this.jEntrada = new JTextField();
        this.jPassword = new JPasswordField();
        this.jPanel3 = new JPanel();
        this.jBt1 = new JButton();
        this.jBt2 = new JButton();
        this.jBt3 = new JButton();
        this.jBt4 = new JButton();
        this.jBt5 = new JButton();
        this.jBt6 = new JButton();
        this.jBt7 = new JButton();
        this.jBt8 = new JButton();
        this.jBt9 = new JButton();
        this.jBt0 = new JButton();
        this.jBtEntra = new JButton();
        this.jBtCancela = new JButton();
        this.jBtBackspace = new JButton();
        this.jPanel2 = new JPanel();
        this.jBtMenu = new JButton();
        this.jBtConf = new JButton();
        this.jPanel5 = new JPanel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.lbRazaoSocial = new JLabel();
        this.lbCnpj = new JLabel();
        this.lbCodLoja = new JLabel();
        this.lbNroTerminal = new JLabel();
        this.pnMostraCupomTela = new JPanel();
        this.jCupom = new JScrollPane();
        this.jCupomTextArea = new JTextArea();
        this.btImprimir = new JButton();
        // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the close box does nothing by itself.
        // Closing goes through formWindowClosing and its confirmation dialog.
        setDefaultCloseOperation(0);
        setTitle("POS Virtual");
        setIconImage(getIconImage());
        // The size is fixed. SetImpCupomTela later changes only the width, to show or hide the
        // coupon pane.
        setResizable(false);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                POS.this.formWindowClosing(evt);
            }

            public void windowIconified(WindowEvent evt) {
                POS.this.formWindowIconified(evt);
            }

            public void windowClosed(WindowEvent evt) {
                POS.this.formWindowClosed(evt);
            }
        });
        // 4 is SwingConstants.RIGHT, so the brand image sits at the right edge of the header.
        this.jBandeira.setHorizontalAlignment(4);
        this.btLogViewer.setFont(new Font("Tahoma", 1, 11));
        this.btLogViewer.setText("F2 - Visualizar Log");
        this.btLogViewer.setToolTipText("Exibe arquivo de log de operação");
        this.btLogViewer.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.btLogViewerMouseClicked(evt);
            }
        });
        this.btLogViewer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.btLogViewerActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup().addComponent(this.btLogViewer).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 5, 32767).addComponent(this.jBandeira, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jBandeira, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.btLogViewer)).addContainerGap()));
        this.jGrade.setBorder(BorderFactory.createEtchedBorder());
        this.jLcd.setColumns(20);
        // The LCD is read-only. Its key listener still receives keys, so the menus give it focus
        // to capture digit and function keys.
        this.jLcd.setEditable(false);
        this.jLcd.setFont(new Font("Verdana", 1, 14));
        this.jLcd.setLineWrap(true);
        this.jLcd.setRows(5);
        this.jLcd.setBorder(null);
        // Keys pressed while the LCD has focus go to BotoesAcao, the same path that digit,
        // function and navigation keys take from the coupon pane.
        this.jLcd.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jLcdKeyPressed(evt);
            }
        });
        this.jGrade.setViewportView(this.jLcd);
        this.jEntrada.setFont(new Font("Tahoma", 0, 18));
        this.jEntrada.setBorder(BorderFactory.createEtchedBorder());
        this.jEntrada.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jEntradaActionPerformed(evt);
            }
        });
        this.jEntrada.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                POS.this.jEntradaFocusGained(evt);
            }
        });
        // keyPressed handles Enter, Esc and the character count, and keyReleased re-runs the
        // formatting after each typed key.
        this.jEntrada.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jEntradaKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                POS.this.jEntradaKeyReleased(evt);
            }

            public void keyTyped(KeyEvent evt) {
                POS.this.jEntradaKeyTyped(evt);
            }
        });
        // Both fields are placed at 0,0 on the same layer. Inicializa resizes them, and only the
        // visible one can be seen.
        this.jEntrada.setBounds(0, 0, 330, 35);
        this.jLayeredPane1.add(this.jEntrada, JLayeredPane.DEFAULT_LAYER);
        this.jPassword.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jPasswordKeyPressed(evt);
            }
        });
        this.jPassword.setBounds(0, 0, 320, 30);
        this.jLayeredPane1.add(this.jPassword, JLayeredPane.DEFAULT_LAYER);
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLayeredPane1).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(-1, 32767).addComponent(this.jGrade, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE).addGap(19, 19, 19)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(this.jGrade, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLayeredPane1, GroupLayout.DEFAULT_SIZE, 37,  32767)));
        this.jBt1.setFont(new Font("Tahoma", 1, 18));
        this.jBt1.setText("1");
        this.jBt1.setPreferredSize(new Dimension(45, 30));
        // The digit buttons act through mouseClicked, which sets BtAtual and calls Acoes with the
        // button's binding.
        this.jBt1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt1MouseClicked(evt);
            }
        });
        this.jBt1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBt1ActionPerformed(evt);
            }
        });
        this.jBt2.setFont(new Font("Tahoma", 1, 18));
        this.jBt2.setText("2");
        this.jBt2.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt2MouseClicked(evt);
            }
        });
        this.jBt2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBt2ActionPerformed(evt);
            }
        });
        this.jBt3.setFont(new Font("Tahoma", 1, 18));
        this.jBt3.setText("3");
        this.jBt3.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt3MouseClicked(evt);
            }
        });
        this.jBt4.setFont(new Font("Tahoma", 1, 18));
        this.jBt4.setText("4");
        this.jBt4.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt4MouseClicked(evt);
            }
        });
        this.jBt5.setFont(new Font("Tahoma", 1, 18));
        this.jBt5.setText("5");
        this.jBt5.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt5MouseClicked(evt);
            }
        });
        this.jBt6.setFont(new Font("Tahoma", 1, 18));
        this.jBt6.setText("6");
        this.jBt6.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt6MouseClicked(evt);
            }
        });
        this.jBt7.setFont(new Font("Tahoma", 1, 18));
        this.jBt7.setText("7");
        this.jBt7.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt7MouseClicked(evt);
            }
        });
        this.jBt8.setFont(new Font("Tahoma", 1, 18));
        this.jBt8.setText("8");
        this.jBt8.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt8MouseClicked(evt);
            }
        });
        this.jBt9.setFont(new Font("Tahoma", 1, 18));
        this.jBt9.setText("9");
        this.jBt9.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt9MouseClicked(evt);
            }
        });
        this.jBt9.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBt9ActionPerformed(evt);
            }
        });
        this.jBt0.setFont(new Font("Tahoma", 1, 18));
        this.jBt0.setText("0");
        this.jBt0.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBt0MouseClicked(evt);
            }
        });
        this.jBtEntra.setFont(new Font("Tahoma", 1, 16));
        this.jBtEntra.setText("OK");
        // OK, Cancelar and Apagar dispatch whatever BtEntrar, BtCancel and BtBackspace hold for
        // the current screen.
        this.jBtEntra.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtEntraMouseClicked(evt);
            }
        });
        this.jBtCancela.setFont(new Font("Tahoma", 1, 16));
        this.jBtCancela.setText("Cancelar");
        this.jBtCancela.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtCancelaMouseClicked(evt);
            }
        });
        this.jBtBackspace.setFont(new Font("Tahoma", 1, 12));
        this.jBtBackspace.setText("Apagar");
        this.jBtBackspace.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtBackspaceMouseClicked(evt);
            }
        });
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jBtCancela, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 104, 32767).addComponent(this.jBt1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jBt0, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt8, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBt5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jBtBackspace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jBt9, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE).addComponent(this.jBtEntra, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt6, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))).addGroup(jPanel3Layout.createSequentialGroup().addGap(0, 0, 32767).addComponent(this.jBt2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jBt3, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))).addGap(18, 18, 18)));
        // linkSize with axis 0 (horizontal) gives keys 3 and 6 the same width.
        jPanel3Layout.linkSize(0, new Component[]{this.jBt3, this.jBt6});
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false).addComponent(this.jBt1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt2, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt3, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false).addComponent(this.jBt4, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt5, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt6, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE, false).addComponent(this.jBt7, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt8, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE).addComponent(this.jBt9, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jBtCancela, GroupLayout.DEFAULT_SIZE, 69,  32767).addGroup(jPanel3Layout.createSequentialGroup().addComponent(this.jBt0, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jBtBackspace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addComponent(this.jBtEntra, GroupLayout.DEFAULT_SIZE, 69, 32767)).addContainerGap()));
        this.jBtMenu.setFont(new Font("Tahoma", 1, 11));
        this.jBtMenu.setText("F1 - Menu");
        this.jBtMenu.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtMenuMouseClicked(evt);
            }
        });
        this.jBtConf.setFont(new Font("Tahoma", 1, 11));
        this.jBtConf.setText("F3 - Configuração");
        this.jBtConf.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jBtConfMouseClicked(evt);
            }
        });
        this.jBtConf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.jBtConfActionPerformed(evt);
            }
        });
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(this.jBtMenu, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.jBtConf, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jBtConf).addComponent(this.jBtMenu));
        this.jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Dados Credenciado", 0, 0, new Font("Tahoma", 1, 11)));
        this.jLabel3.setText("Razão social:");
        this.jLabel4.setText("CNPJ:");
        this.jLabel1.setHorizontalAlignment(2);
        this.jLabel1.setText("Código da loja:");
        this.jLabel2.setText("Nº do terminal:");
        this.lbRazaoSocial.setText("Razao Social");
        this.lbCnpj.setText("CNPJ");
        this.lbCodLoja.setHorizontalAlignment(2);
        this.lbCodLoja.setText("Cod. Loja");
        this.lbNroTerminal.setText("Terminal");
        GroupLayout jPanel5Layout = new GroupLayout(this.jPanel5);
        this.jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addComponent(this.jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbRazaoSocial, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup().addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbCodLoja, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel5Layout.createSequentialGroup().addComponent(this.jLabel4).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbCnpj, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.lbNroTerminal, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel3).addComponent(this.lbRazaoSocial)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel4).addComponent(this.jLabel2).addComponent(this.lbCnpj).addComponent(this.lbNroTerminal)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.lbCodLoja, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))));
        GroupLayout jPanelPrincipalLayout = new GroupLayout(this.jPanelPrincipal);
        this.jPanelPrincipal.setLayout(jPanelPrincipalLayout);
        jPanelPrincipalLayout.setHorizontalGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanelPrincipalLayout.createSequentialGroup().addGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jPanel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addGroup(GroupLayout.Alignment.LEADING, jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jPanel1, GroupLayout.Alignment.LEADING, 0, 330, 32767).addComponent(this.jPanel2, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, 32767))).addContainerGap()));
        jPanelPrincipalLayout.setVerticalGroup(jPanelPrincipalLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelPrincipalLayout.createSequentialGroup().addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel3, GroupLayout.DEFAULT_SIZE, -1,  32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)));
        this.pnMostraCupomTela.setBorder(BorderFactory.createTitledBorder(null, "Impressão do cupom", 0, 0, new Font("Tahoma", 1, 11)));
        this.jCupomTextArea.setBackground(new Color(255, 255, 248));
        this.jCupomTextArea.setColumns(20);
        this.jCupomTextArea.setEditable(false);
        // The coupon text comes as plain characters laid out in columns, so a fixed-width font
        // keeps the columns aligned.
        this.jCupomTextArea.setFont(new Font("Courier New", 0, 12));
        this.jCupomTextArea.setLineWrap(true);
        this.jCupomTextArea.setRows(5);
        this.jCupomTextArea.setBorder(null);
        this.jCupomTextArea.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                POS.this.jCupomTextAreaMouseClicked(evt);
            }
        });
        // Keys pressed while the coupon pane has focus still reach BotoesAcao, so the terminal
        // keeps working after the operator clicks the coupon.
        this.jCupomTextArea.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                POS.this.jCupomTextAreaKeyPressed(evt);
            }
        });
        this.jCupom.setViewportView(this.jCupomTextArea);
        this.btImprimir.setFont(new Font("Tahoma", 1, 11));
        this.btImprimir.setText("Imprimir");
        // Printing by hand is disabled until imprimeCupom has a coupon to print.
        this.btImprimir.setEnabled(false);
        this.btImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                POS.this.btImprimirActionPerformed(evt);
            }
        });
        GroupLayout pnMostraCupomTelaLayout = new GroupLayout(this.pnMostraCupomTela);
        this.pnMostraCupomTela.setLayout(pnMostraCupomTelaLayout);
        pnMostraCupomTelaLayout.setHorizontalGroup(pnMostraCupomTelaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, pnMostraCupomTelaLayout.createSequentialGroup().addContainerGap().addGroup(pnMostraCupomTelaLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jCupom, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 342, 32767).addComponent(this.btImprimir)).addContainerGap()));
        pnMostraCupomTelaLayout.setVerticalGroup(pnMostraCupomTelaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, pnMostraCupomTelaLayout.createSequentialGroup().addComponent(this.jCupom, GroupLayout.DEFAULT_SIZE, 572, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.btImprimir)));
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jPanelPrincipal, GroupLayout.PREFERRED_SIZE, 336, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.pnMostraCupomTela, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(-1, 32767)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(this.pnMostraCupomTela, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767).addComponent(this.jPanelPrincipal, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)).addContainerGap(-1, 32767)));
        // pack sets the natural size. SetImpCupomTela then overrides the width according to the
        // settings.
        pack();
    }

    
    private void jEntradaFocusGained(java.awt.event.FocusEvent evt) {                                     

    }                                    

    /**
     * When a card number is being typed, Enter reformats the field as a card number.
     */
    private void jEntradaActionPerformed(java.awt.event.ActionEvent evt) 
    {                                         
      if (gIsCartao)
      {
      String cartao = Formata.FormataCartao(jEntrada.getText());
      jEntrada.setText(cartao);
      }
     }                                        

    /**
     * The password field is not wired to BotoesAcao, so Enter and Esc are handled here and other
     * keys type straight into the field.
     */
    private void jPasswordKeyPressed(java.awt.event.KeyEvent evt) {                                     

        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            Acoes(BtEntrar);
        else    
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            TrataEscMenu();
    }                                    

    /**
     * After each released key, the text is run through TrataEntrada with nothing appended. Typed
     * characters therefore get the same formatting as keypad keys, and card formatting is applied
     * again.
     */
    private void jEntradaKeyReleased(java.awt.event.KeyEvent evt) {                                     
          TrataEntrada("");        
    }                                    

    private void jEntradaKeyTyped(java.awt.event.KeyEvent evt) {                                  
      
    }                                 

    private void jCupomTextAreaKeyPressed(java.awt.event.KeyEvent evt) { 
        BotoesAcao(evt);
        
    }                                        
    
    private void jCupomTextAreaMouseClicked(java.awt.event.MouseEvent evt) {                                            

    }                                           

    private void jLcdKeyPressed(java.awt.event.KeyEvent evt) 
    { 
        BotoesAcao(evt);
    }                                        

    private void jBtBackspaceMouseClicked(java.awt.event.MouseEvent evt) 
    { 
        // Backspace, OK and Cancel have no digit, so BtAtual is left as it was.
        Acoes(BtBackspace);
    }                                        

    private void jBtEntraMouseClicked(java.awt.event.MouseEvent evt) 
    { 
        Acoes(BtEntrar);
    }                                        

    private void jBtCancelaMouseClicked(java.awt.event.MouseEvent evt) 
    { 
        Acoes(BtCancel);
    }                                        

    private void jBt0MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        // The digit is stored before dispatching, because the handlers behind Acoes read the
        // pressed key from BtAtual, not from the action name. Lcd appends it, and the choice steps
        // compare it with "1" or "2".
        BtAtual = "0";                                                                                
        Acoes(Bt0);
    }                                       

    private void jBt9MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "9";                                                                                
        Acoes(Bt9);
    }        

    private void jBt8MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "8";                                                                                
        Acoes(Bt8);
    }                                       

    private void jBt7MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "7";                                                                                
        Acoes(Bt7);
    }                                       

    private void jBt6MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "6";                                                                                
        Acoes(Bt6);
    }                                       

    private void jBt5MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "5";                                                                                
        Acoes(Bt5);
    }                                       

    private void jBt4MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "4";                                                                                
        Acoes(Bt4);
    }                                       

    private void jBt3MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "3";                                                                                
        Acoes(Bt3);
    }                                       

    private void jBt2MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "2";                                                                                
        Acoes(Bt2);
    }                                       

    private void jBt1MouseClicked(java.awt.event.MouseEvent evt) 
    { 
        BtAtual = "1";                                                                                
        Acoes(Bt1);
    }     
    
    /**
     * Loads a filled report from a report server with JRLoader, casts it to JasperPrint and opens
     * JasperViewer. The false argument keeps the program running when the viewer closes. A
     * malformed URL is only logged, which leaves jPrint null so no viewer opens. A JRException
     * shows its message in a dialog.
     */
    public void execPrint()
    {
        try 
        {
            JasperPrint jPrint = null;
            new File("cupom.jasper");

            Map parameters = new HashMap();

            parameters.put("cupom_1", "1111111");
            parameters.put("cupom_2", "2222222");

            // Gera o relatório
            
                try {
                    Object v_obj = JRLoader.loadObject(new URL("https://report-host.example:8081/relatorios/procrel_novo_1.jsp"));
                    jPrint = (JasperPrint) v_obj;
                } catch (MalformedURLException ex) {
                    Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
                }

            // Abre a tela de visualização de impressão
            if (jPrint != null)
                JasperViewer.viewReport(jPrint, false);

        } 
        catch (JRException e) 
        {
            JOptionPane.showMessageDialog(this, "Falha:" + e.getMessage());
             e.printStackTrace();
          }
    }


    private void jBtConfMouseClicked(java.awt.event.MouseEvent evt) 
    {                                       
        // Opens the Senha dialog and passes it this frame and the monitor. F3 in BotoesAcao does
        // the same.
        Senha pede = new Senha();
        pede.setVisible(true);
        pede.setFrame(this);
        pede.setMonit(Monit);
    }                                                        
    
    private void verBotaoImprimir() 
    {                                                        
        // The manual print button is visible only when the ImpManual setting is the text "true".
        btImprimir.setVisible(Dados.getImpManual().equals("true"));                                                                                                                   
    }   

    
    /**
     * Reloads the settings and the printer helper, then applies the coupon-pane width and
     * print-button visibility again. If reading the settings fails, the steps after the failure
     * are skipped and the previous objects stay in use.
     */
    public void atualizaConfig()
    {
        try
        {
           Dados = new DadosConfig();
           Imprimindo = new Imprimir();
           SetImpCupomTela();
           verBotaoImprimir();
        }
        catch(FileNotFoundException ex)
        {
          ex.printStackTrace();        
        }
        catch(IOException ex)
        {
          ex.printStackTrace();        
        }
    }

    
    private void btLogViewerMouseClicked(java.awt.event.MouseEvent evt) 
    {                                         
       MostraArqLog();
    }                                                                                    

    
    private void MostraArqLog()
    {                                    
       // The grid is reloaded before the viewer is shown, so it reflects the log as written so
       // far.
       Monit.carregaGrid();
       Monit.setVisible(true);
    }                                            

    
    private void jBtMenuMouseClicked(java.awt.event.MouseEvent evt)
    {                                     
        // On the main menu this button does nothing, unlike Esc, which offers to quit there.
        if (g_tipomenu != TipoMenu.eMenuPricipal)
           TrataEscMenu();     
    }                                    

    private void jEntradaKeyPressed(java.awt.event.KeyEvent evt) 
    {                      
        // Enter and Esc are handled here because the entry field has focus while typing. Backspace
        // lowers the count only during document entry and only above zero.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            Acoes(BtEntrar);
        else    
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            TrataEscMenu();
        else
        if ((evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) && (g_entradanrodoc) && (g_nrocaracterdigitado > 0))
                 g_nrocaracterdigitado--;
        
        // This check is separate from the chain above. Any key code from 32 to 126 raises the
        // count, whether or not document entry is on, until the count reaches MAX_CARACTER. At
        // MAX_CARACTER - 1, one more key brings it to MAX_CARACTER, and later keys leave it there.
        if ((evt.getKeyCode() >= 32) && (evt.getKeyCode() <= 126) && (g_nrocaracterdigitado  <= DadosConstantes.MAX_CARACTER-1))
               g_nrocaracterdigitado++;
            
    }                                     
    
    private void formWindowIconified(java.awt.event.WindowEvent evt) 
    {                                      
       // Minimizing hides the frame and shows a balloon on the first tray icon.
       this.setVisible(false); 
            SystemTray tray = SystemTray.getSystemTray();
            TrayIcon[] trayIcon = tray.getTrayIcons();
            
            try
            {
               // The settings are reloaded so the balloon names the brand currently configured.
               Dados = new DadosConfig();
            }
            catch(FileNotFoundException ex)
            {
                ex.printStackTrace();        
            }
            catch(IOException ex)
            {
              ex.printStackTrace();        
            }
                    
            trayIcon[0].displayMessage("POS Virtual foi minimizado", "Bandeira " + Dados.getBandeira() , TrayIcon.MessageType.INFO);
                
    }                                     

    private void formWindowClosed(java.awt.event.WindowEvent evt)
    {
        
    }                                  

    private void jBt1ActionPerformed(java.awt.event.ActionEvent evt) 
    {    
        
        
    }                                    

    
    private void jBtConfActionPerformed(java.awt.event.ActionEvent evt) 
    {                                             
    }                                            

    
    private void formWindowClosing(java.awt.event.WindowEvent evt) 
    {                                   
       // The close box goes through the same yes/no confirmation as Esc on the main menu.
       confirmaSaida();
    }                                  
    
    /**
     * p_imprime is true when printing is automatic (callers pass ImpManual equal to "false") or
     * when the operator presses Imprimir. p_segvia marks a reprint. The extra second copy requires
     * both the graphic-printer setting and Consulta.getImpSegVia(). An empty coupon body returns
     * early and leaves the print button as it was.
     */
    private void imprimeCupom(Boolean p_imprime, Boolean p_segvia)
    {
        if ((g_corpoCupom != null) && (g_corpoCupom.isEmpty()))
          return;
        
        Imprimindo.setSegVia( (Dados.getImpGrafica().equals("true") && Consulta.getImpSegVia()) );
        Imprimindo.Cupom(g_corpoCupom,getUltimaData(), p_segvia, p_imprime);
        // Once a coupon has been handled, the operator can print it again with the Imprimir
        // button.
        btImprimir.setEnabled(true);
               
    }
    
      
   private void confirmaSaida()
   {
       // getResult is read right after setVisible(true), so the dialog has to block until it
       // closes for the answer to exist by then. Only a yes hides the window and ends the JVM with
       // status 0.
       Confirmar v_confirmar = new Confirmar(this, true, "Deseja realmente sair do sistema ?");
       v_confirmar.setVisible(true);                   
       if (v_confirmar.getResult())
       {
           this.setVisible(false);
           System.exit(0); 
       }
           
   }
   
   private void btImprimirActionPerformed(java.awt.event.ActionEvent evt) {                                           
      imprimeCupom(true,false);      
   }                                          

    private void btLogViewerActionPerformed(java.awt.event.ActionEvent evt) 
    {                                            
    }                                           

    private void jBt9ActionPerformed(java.awt.event.ActionEvent evt) 
    {                                     
    }                                    

    private void jBt2ActionPerformed(java.awt.event.ActionEvent evt) 
    {                                     
    }                                    

    
    public void MenuPrincipal()
    {
      // Keys 1 to 5 open opening, queries, financial operations, cancellations and reprint, key 9
      // runs closing, and Cancel redraws this menu. Resetting g_estado makes the next operation
      // start at its state 0.
      g_tipomenu = TipoMenu.eMenuPricipal;
      EscreveLcd(Formata.lpad("MENU PRINCIPAL", " ", 30) + "\n\n" + "1 - Abertura\n" + "2 - Consulta\n" +  "3 - Operações Financeiras\n" + "4 - Cancelamento\n" + "5 - Reimpressão\n"  + "9 - Fechamento");
      setBotoes(null, "Abertura", "MenuConsulta", "MenuOperacoesFinanceiras", "MenuCancelamentos", "Reimp", null,null, null, "Fechamento", null, "Entrada", null);
      jEntrada.setText("");  
      jPassword.setText("");       
      jLcd.requestFocus();
      setTipoEntrada(TipoFromatacao.eAlphaNumerico);
      g_estado = 0;    
    }		    
   
    
    public void MenuConsulta()
    {
      // Keys 1 to 4 start balance, invoices and the two simulations. Enter has no action here.
      g_tipomenu = TipoMenu.eMenuConsulta;
      EscreveLcd(Formata.lpad("CONSULTAS", " ", 30) + "\n\n" + "1 - Saldo\n" + "2 - Faturas\n" + "3 - Simulação Saque\n" + "4 - Simulação Venda");
      setBotoes(null, "Saldo", "ConsultaFaturas", "SimulacaoSaque", "SimulacaoVenda", null, null,null, null, null, null, "Entrada", null);
      jEntrada.setText("");  
      jPassword.setText("");     
      jLcd.requestFocus();
      setTipoEntrada(TipoFromatacao.eAlphaNumerico);
      g_estado = 0;    
    }		

    
    public void MenuOperacoesFinanceiras()
    {
      // Keys 1 to 9 map in order to the nine listed operations, so pressing 9 starts the mobile
      // top-up through gTabRecargaCel.
      g_tipomenu = TipoMenu.eMenuOperFinanceiras;
      EscreveLcd(Formata.lpad("OPERAÇÕES FINANCEIRAS", " ", 30) + "\n1 - Venda\n2 - Pagamento\n" + "3 - Antecipação Recebíveis\n4 - Saque\n5 - Transferência Dívida\n6 - Recarga de Produto Pré-Pago\n" + "7 - Pagamento de Carnê\n8 - Resgate Fidelidade\n9 - Recarga de Celular");
      setBotoes(null, "Venda", "Pagamento", "AntecipacaoRecebiveis", "Saque", "TransfereDivida", "RecargaProdutoPrePago", "PagamentoCarne", "ResgateFidelidade", "RecargaCelular", null, "Entrada", null);
      jEntrada.setText("");   
      jPassword.setText("");     
      jLcd.requestFocus();
      setTipoEntrada(TipoFromatacao.eAlphaNumerico);
      g_estado = 0;    
    }	    
    
    
    private void SimulacaoSaque()
    {
        // Both withdrawal entry points share OperacoesSaque. The flag picks labels, action names
        // and the web-service call, and the menu value decides where Esc and redirects return.
        g_tipomenu = TipoMenu.eMenuConsulta;
        g_simulasaque = true;
        OperacoesSaque();
    }
    
    
    private void Saque()
    {
        // Saque is reached again on every step of the real withdrawal, so each step clears the
        // simulation flag and marks the operation as a financial-operations item.
        g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
        g_simulasaque = false;
        OperacoesSaque();
    }		

    
    private void SimulacaoVenda()
    {
        // Venda keeps calling back through this method during a simulation, so each step keeps
        // g_simulavenda on and Esc pointed at the Consultas menu.
        g_tipomenu = TipoMenu.eMenuConsulta;
        g_simulavenda = true;
        Venda();
    }	
    
    
    private void VendaEfetiva()
    {
        // Each step of a real sale passes through here, which keeps the simulation flag off and
        // makes Esc return to the financial operations menu.
        g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
        g_simulavenda = false;
        Venda();
    }		    

    
    /**
     * Central dispatcher for action names. MenuPrincipal, Abertura, Entrada, Lcd and Back work at
     * any time. Every other name is accepted only while g_posaberto is set; otherwise a warning
     * asks for the opening. Unknown names do nothing. Handlers run on the caller's thread; the
     * timers call this through invokeLater.
     */
    private void Acoes(String Acao)
    {
        // A key with no action in the current menu does nothing.
        if (Acao == null) return;
    	if (Acao.equals("MenuPrincipal"))
            MenuPrincipal();
        else
    	if (Acao.equals("Abertura"))
        {
            // g_aberturaOK is cleared by timerAbertura. It is set again by that timer, by
            // Fechamento and by FinalizaTransacaoFalha, so a failed opening can be retried at
            // once.
            if (! g_aberturaOK)
            {
                JOptionPane.showMessageDialog(this.frame, "Abertura já efetuada. A próxima abertura somente poderá ser efetuada após 1 minuto", "Abertura", JOptionPane.WARNING_MESSAGE); 
                return;
            }

            // The lockout starts before the call is queued, so a second key press in the meantime
            // is refused.
            timerAbertura();
            EscreveLcd("Conectando, aguarde...");
            // Abertura is queued on the event thread instead of being called inline, so this
            // handler returns before the blocking server call starts.
            java.awt.EventQueue.invokeLater(
                 new Runnable()
                 {
                    public void run() 
                    {
                         Abertura();
                    }	    	
                 }
               );  

                jLcd.requestFocus();

                // While the F9 test mode is on, the opening is queued again after TMP_MSG_ERRO
                // seconds. A repeat that arrives while g_aberturaOK is false only shows the
                // lockout warning and schedules nothing more.
                if (g_testeabertura)
                   Redireciona("Abertura", DadosConstantes.TMP_MSG_ERRO);
                return;
        }
        else
    	if (Acao.equals("Entrada"))
        {
            Entrada();
            return;
        }
        else
    	if (Acao.equals("Lcd"))
        {
            Lcd(BtAtual);
            return;
        }
        else
    	if (Acao.equals("Back"))
        {
            Back();
            return;
        }

            if (g_posaberto)
            {
                   if (Acao.equals("MenuConsulta"))
                           MenuConsulta();
                   else
                   if (Acao.equals("MenuOperacoesFinanceiras"))  
                           MenuOperacoesFinanceiras();
                   else                                     
                   if (Acao.equals("MenuCancelamentos"))  
                           MenuCancelamentos();
                   else
                   if (Acao.equals("Saldo"))
                   {
                           // Setting the item state before entering the flow makes Esc return to
                           // the Consultas menu instead of the main menu.
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           Saldo();
                   }
                   else
                   if (Acao.equals("RecargaCelular"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           // The mobile top-up flow is handled by TrataRecargaCel, which drives
                           // this frame through its public fields and accessors.
                           gTabRecargaCel.RecargaCelular();
                   }
                   else
                   if (Acao.equals("Venda"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           VendaEfetiva();
                   }
                   else
                   if (Acao.equals("ResgateFidelidade"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           ResgateFidelidade();
                   }
                   else
                   if (Acao.equals("PagamentoCarne"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           PagamentoCarne();
                   }
                   else
                   if (Acao.equals("CancelamentoPagtoCarne"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuCancelamentos;
                           CancelamentoPagtoCarne();
                   } 
                   else
                   if (Acao.equals("Cancelamento"))
                           Cancelamento();
                   else
                   if (Acao.equals("Pagamento"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;                                         
                           Pagamento();
                   }
                   else
                   if (Acao.equals("Reimp"))
                           Reimpressao();	
                   else
                   if (Acao.equals("Reimp"))
                           Reimpressao();	
                    else
                   if (Acao.equals("SegundaViaImprimir"))
                           SegundaViaImprimir();	
                   else
                   if (Acao.equals("ConsultaFaturas"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           ConsultaFaturas();
                   }
                   else
                   if (Acao.equals("Saque"))
                           Saque();	
                   else
                   if (Acao.equals("TransfereDivida"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           TransfereDivida();		    
                   }	
                   else
                   if (Acao.equals("RecargaProdutoPrePago"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           RecargaPrePago();		    
                   }		
                   else
                   if (Acao.equals("SimulacaoSaque"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           SimulacaoSaque();           
                   }
                   else
                   if (Acao.equals("SimulacaoVenda"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuConsulta;
                           SimulacaoVenda();
                   }
                   else
                   if (Acao.equals("Fechamento"))
                   {
                           // The message is written first, and the closing call is queued so this
                           // handler returns before the server call blocks the event thread.
                           EscreveLcd("Conectando, aguarde...");
                           java.awt.EventQueue.invokeLater(
                                                           new Runnable() 
                                                            {
                                                             public void run() 
                                                              {
                                                                Fechamento();
                                                              }	    	
                                                            }
                                                          );
                   }  
                   else
                   if (Acao.equals("AntecipacaoRecebiveis"))
                   {
                           g_tipomenu = TipoMenu.eItemMenuOperFinanceiras;
                           AntecipacaoRecebiveis();		    
                   }		
            }
            else JOptionPane.showMessageDialog(frame, "Favor fazer Abertura do POS Virtual", "POS Virtual", JOptionPane.WARNING_MESSAGE);
            // Focus goes back to the LCD, so the next key reaches BotoesAcao through its key
            // listener.
            jLcd.requestFocus();
    }

    // </editor-fold>
    
    /**************************************************************************/
    /*                         Saldo                                          */
    /**************************************************************************/
    private void Saldo(){
        // Balance query as a state machine on g_estado. 0 asks for the card and 1 queries it. 10,
        // 11 and 12 pick a product on multi-product cards. 13 offers debit or credit, and 2
        // decides whether a password (3) or CVC (21) is needed. 4 runs ExecSaldo. Each step either
        // waits for a key bound to Saldo or Lcd or calls Saldo again with the next state.
        String s = "";
        switch(g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd("Saldo"+"\n"+"Digite o número do cartão:\n");
                // Digits type into the field (Lcd) and Enter comes back here, so state 1 reads the
                // card when Enter is pressed.
                setBotoesAll("Lcd","Saldo");
                iniDadosTransacao();
                g_estado = 1;
                gIsCartao = true;
                break;
            case 1:
                // With no card typed, the message shows for TAM_MOSTRAR_MSG seconds and the
                // redirect restarts the flow at state 0.
                if(jEntrada.getText().isEmpty()) {
                    EscreveLcd("Saldo"+"\n"+"Nenhum cartão foi digitado");
                    Redireciona("Saldo", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    break;    
                }
                gIsCartao = false;
                NumeroCartao = jEntrada.getText();
                jEntrada.setText("");
                Debito = false;
                // State 10 is set before the query, because ExecConsInfoCartao calls Saldo when
                // the card data arrives and the flow must resume at the product check.
                g_estado = 10;   
                EscreveLcd("Conectando, aguarde...");
                g_tipoconsutacartao = TipoConsutaCartao.eSaldo;
                // An empty card type lets the query return the card's own kind. The prepaid top-up
                // asks with "D" instead.
                g_tpcartao = "";
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ExecConsInfoCartao();
                    }
                });
                break;
            case 2:
                // Key 1 selects debit. Steps 13 and 3 also set BtAtual here themselves, so a
                // single-kind card or a retry lands on the right branch.
                if(BtAtual.equals("1")){
        		Debito = true;
        		// The password is asked only when the card flag requires it and none is held yet.
        		// The CVC branch also checks g_cvc, so a CVC already typed is not asked again.
        		if(temSenhaDebito() && Senha.isEmpty()) {
                            SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Débito->Senha\nDigite sua senha:\n");
                            setBotoesAll("Lcd","Saldo");
                            g_estado = 3;
                            break;
        		}
        		else if((temCvcDebito()) && g_cvc.isEmpty()) {
                            SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Débito->CVC\nDigite o CVC:\n");
                            setBotoesAll("Lcd","Saldo");
                            g_estado = 21;
                            break;
        		}
        		else {
                            g_estado = 4;
                            Saldo();
                            break;
        		}
                }
                else if(BtAtual.equals("2")){
        		Debito = false;
        		if(temSenhaCredito() && Senha.isEmpty()) {
			    SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Crédito->Senha\nDigite sua senha:\n");
                            setBotoesAll("Lcd","Saldo");
			    g_estado = 3;
                            break;
        		}
        		else if(temCvcCredito()) {
			    SetTipoEntradaSenha(true);
                            EscreveLcd("Saldo->Crédito->CVC\nDigite o CVC:\n");
                            setBotoesAll("Lcd","Saldo");
			    g_estado = 21;
                            break;
        		}
        		else {
                            g_estado = 4;
                            Saldo();
        		}
                }
                break;
            case 3:
                SetTipoEntradaSenha(false);
                // For an empty password, BtAtual is set back to the chosen kind and the state to
                // 2, so the redirect re-enters the same debit or credit branch and asks again.
                if(jPassword.getText().isEmpty()) {
                    EscreveLcd("Saldo->Nenhuma senha foi digitada");
                    BtAtual = "2";
                    if(Debito) BtAtual = "1";
                    g_estado = 2;
                    Redireciona("Saldo", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                }
                Senha = jPassword.getText();
        	// After the password, temCvc reads the CVC flag of the kind chosen in Debito.
        	if(temCvc()) {
                    EscreveLcd("Saldo->"+(Debito ? "Débito":"Crédito")+s+"->CVC" +"\n"+ "Digite o CVC:\n" );
                    SetTipoEntradaSenha(true);
                    jPassword.setText("");
                    setBotoesAll("Lcd","Saldo");
	            g_estado = 21;
                    break;
        	}
        	else {
                    g_estado = 4;
                    Saldo();
                }
                break;
            case 4:
                // VerificaDados checks only the card number. VerificaDesfazimento first replays
                // any pending reversals; if one fails it throws, and the catch schedules a reset
                // instead of querying the balance.
                if (VerificaDados()) {
                    try {
                        if (VerificaDesfazimento()) {
                            EscreveLcd("Conectando, aguarde...");
                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    ExecSaldo();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
                    }
                } else 
                    Redireciona("MenuConsulta", DadosConstantes.TMP_MSG_ERRO);
                // Moves the flow back to the Consultas menu, so Esc or a redirect after the result
                // returns there.
                g_tipomenu = TipoMenu.eMenuConsulta;
                break;
            case 10:
                // Single-product cards go straight to the debit/credit step (13). Cards with a
                // product list go to 11 to choose one.
                g_estado = 13;
                if(isMultiProduto()) {
                    g_estado = 11;
                }
                Saldo();
                break;
            case 11:
        	// MontaListaTela returns false when the product list is empty. The flow then warns and
        	// leaves for the financial operations menu.
        	if(MontaListaTela("Saldo->Produto\nSelecione o produto:\n",TipoLista.eMultiProduto) == false) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !", "Saldo",2);
                    MenuOperacoesFinanceiras();
                    break;
        	}
            	setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 12;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";
                // Digits are bound to Saldo instead of Lcd, so each key comes back here with
                // BtAtual set and is collected in state 12.
                setBotoesAll("Saldo","Saldo");
                break;
            case 12:
        	// Worked example: with 12 products, MontaMenuLista gives indexes 01 to 12, so the
        	// width is 2. Pressing 0 and then 3 builds "03", and the second key triggers
        	// VerificaLista.
        	g_digitolistastr = g_digitolistastr + BtAtual;
            g_nrodigitoslistadigitados++;
            if(g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
		if(VerificaLista(g_digitolistastr,TipoLista.eMultiProduto) == false) {
                    JOptionPane.showMessageDialog(frame, "Produto inválido !", "Saldo",2);
                    jEntrada.setText("");
                    // An invalid index goes back to state 11, and the call to Saldo below redraws
                    // the list with the counters reset.
                    g_estado = 11;
		}
                else {
                    setTipoEntrada(TipoFromatacao.eAlphaNumerico);
            	    jEntrada.setText("");
            	    g_estado = 13;
                    setBotoesAll("Lcd","Saldo");
            	}
                Saldo();
        	
            }
            break;
            case 13:
        	// Only a kind-A card offers the choice. For C or D cards BtAtual is set from the kind,
        	// and state 2 runs at once.
        	g_estado = 2;
        	if(isCreditoDebito()) {
                    EscreveLcd("Saldo" + "\n" + 
                                       "1 - Débito" + "\n" + 
                                       "2 - Crédito");
                    setBotoesAll("Saldo","Saldo");
                    break;
        	}
        	else {
                    if(isDebito()) BtAtual = "1";
                    if(isCredito()) BtAtual = "2";
                    Saldo();
        	}
                break;
            // An empty CVC returns to the debit/credit step with the same kind. A typed CVC is
            // kept, and the query runs in state 4.
            case 21:
        	SetTipoEntradaSenha(false);
                if(jPassword.getText().isEmpty()) {
                    EscreveLcd("Saldo"+"\n"+"Nenhum CVC foi digitado");
                    BtAtual = "2";
                    if(Debito) BtAtual = "1";
                    g_estado = 2;
                    Redireciona("Saldo", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                }
                g_cvc = jPassword.getText();
                g_estado = 4;
                Saldo();
                break;
            default: 
                break;
        }
    }
    
    /**************************************************************************/
    /*                   Recarga de Produto Pre-Pago                          */
    /**************************************************************************/
    private void RecargaPrePago() {
        // Prepaid product top-up. 0 and 1 read and query the card, 2 to 4 choose a product on
        // multi-product cards, 5 and 6 read the value, and 7 confirms and queues
        // ExecRecargaPrePago. No password or CVC is asked here.
        switch(g_estado) {
            case 0:
        	SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Digite o número do cartão:\n");
                setBotoesAll("Lcd","RecargaProdutoPrePago");
        	iniDadosTransacao();
                g_estado = 1;
                gIsCartao = true;
        	break;
            case 1:
                if(jEntrada.getText().isEmpty()) {
                    EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Nenhum cartão foi digitado");
                    Redireciona("RecargaProdutoPrePago", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    break;    
                }
                gIsCartao = false;
                NumeroCartao = jEntrada.getText();
                jEntrada.setText("");
                Debito = false;
                g_estado = 2;
                EscreveLcd("Conectando, aguarde...");
                g_tipoconsutacartao = TipoConsutaCartao.eRecargaPrePago;
                // The card query for a top-up is sent with type "D", unlike Saldo and Venda, which
                // send an empty type.
                g_tpcartao = "D";
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ExecConsInfoCartao();
                    }
                });
                break;
            case 2:
                // State 5 (value) for single-product cards, state 3 (product list) otherwise.
                g_estado = 5;
                if(isMultiProduto()) {
                    g_estado = 3;
                }
                RecargaPrePago();
                break;
            case 3:
        	if(MontaListaTela("Saldo->Produto\nSelecione o produto:\n",TipoLista.eMultiProduto) == false) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !", "RecargaProdutoPrePago",2);
                    MenuOperacoesFinanceiras();
                    break;
        	}
            	setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 4;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";
                setBotoesAll("RecargaProdutoPrePago","RecargaProdutoPrePago");
                break;
            case 4:
        	g_digitolistastr = g_digitolistastr + BtAtual;
            	g_nrodigitoslistadigitados++;
            	if(g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
                    if(VerificaLista(g_digitolistastr,TipoLista.eMultiProduto) == false) {
                        JOptionPane.showMessageDialog(frame, "Produto inválido !", "RecargaProdutoPrePago",2);
                        jEntrada.setText("");
                        g_estado = 3;
                    }
            	    else {
                        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                        jEntrada.setText("");
                        g_estado = 5;
                        setBotoesAll("Lcd","RecargaProdutoPrePago");
                    }
                    RecargaPrePago();	
                }
                break;
            case 5:
        	SetTipoEntradaSenha(false);
        	setTipoEntrada(TipoFromatacao.eValor);
                EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Valor:\n");
                setBotoesAll("Lcd","RecargaProdutoPrePago");
		g_estado = 6;
                break;
            case 6:
        	// Valor is cleared by iniDadosTransacao in state 0, so in practice an empty field
        	// means no value was typed.
        	if((Valor.isEmpty()) && (jEntrada.getText().isEmpty())) {
                    EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"Nenhum valor foi digitado");
                    Redireciona("RecargaProdutoPrePago", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 5;
                    break;    
                }
		setTipoEntrada(TipoFromatacao.eAlphaNumerico);
		Valor = jEntrada.getText();
		g_estado = 7;
                EscreveLcd("Regarga de Produto Pré-Pago"+"\n"+"\n" +
                                "Cartão: " + NumeroCartao + "\n" +
                                "Valor: " + Valor + "\n" +
                                "Deseja efetuar a Recarga?" + "\n" +
                                "1 - Sim " + "\n" +
                                "2 - Não");
                // The confirmation state sends Esc and redirects to the main menu through the
                // default branch of TrataEscMenu.
                g_tipomenu = TipoMenu.eConfirmacao;
                setBotoesAll("RecargaProdutoPrePago","RecargaProdutoPrePago");
                break;
            case 7:
                // "Yes" runs the pending reversals and then the top-up. If the card number is
                // missing, VerificaDados has already written the message, and nothing is sent.
                if(BtAtual.equals("1")) {
                    if (VerificaDados()) {
                        try {
                            if (VerificaDesfazimento()) {
                                EscreveLcd("Conectando, aguarde...");
                                EventQueue.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        ExecRecargaPrePago();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
                        }
                    }
                    break;
                }
                else if(BtAtual.equals("2")) {
                    // "No" clears the prepaid flag, so a later cancellation confirmation is not
                    // affected by it.
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                    g_recargaprepago = false;
                    MenuOperacoesFinanceiras();
                }
                break;
        }
    }

    /**************************************************************************/
    /*		Antecipacao de Recebiveis                                         */
    /**************************************************************************/
    private void AntecipacaoRecebiveis () {
	// Two steps. State 0 fetches the offer. On success, ExecGetAntecipacaoRecebiveis moves to
	// state 1 and asks for confirmation, and state 1 then runs or abandons it. All digits stay
	// bound to AntecipacaoRecebiveis, so the choice key comes back here with BtAtual set.
	switch(g_estado) {
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
        	setBotoesAll("AntecipacaoRecebiveis","AntecipacaoRecebiveis");
                EscreveLcd("Conectando, aguarde...");
                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        ExecGetAntecipacaoRecebiveis();
                    }
                });
        	break;
            case 1:
        	if(BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            ExecAntecipacaoRecebiveis();
                        }
                    });
                    // The menu is set while the call is still queued, so the redirect after the
                    // result returns to the financial operations menu.
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                    break;
        	}
            else  if(BtAtual.equals("2")) {
                MenuOperacoesFinanceiras();
        	}
		break;
            default:
                break;
	}
    }

    //Máquina de estados da venda com cartão
    private void Venda() {
        // Sale with a card. 0 and 1 read and query the card, 10 to 12 choose a product, 13 and 2
        // read the value and pick the kind, and 3, 4 and 31 collect the password or CPF and the
        // CVC. 400 and 410 read the birth date. 41 confirms a debit sale or offers cash or
        // installments. 5 to 9 handle installments and the plan query, and 20 and 21 confirm and
        // run ExecVenda.
        String v_str = "";
        switch (g_estado) {
            case 0: {
                // The previous sale's data is cleared before the prompt, including CPF, birth date
                // and first-installment value, which iniDadosTransacao leaves alone.
                limpaDadosVenda();
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                EscreveLcd(getMsgVenda() + "\nDigite o número do cartão:\n");
                setBotoesAll("Lcd",
                        getTipoVenda());
                //Proximo estado
                g_estado = 1;
                iniDadosTransacao();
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
                    // Spaces are stripped and at most the first 16 characters are kept. For
                    // example, "1234 5678 9012 3456 78" becomes "1234567890123456". An empty entry
                    // keeps the card number already held.
                    String v_cartao = jEntrada.getText().replaceAll(" ", "");
                    if (!v_cartao.isEmpty()) NumeroCartao = v_cartao.substring(0, Math.min(v_cartao.length(), 16));
                    jEntrada.setText("");
                    jEntrada.requestFocus();
                    setBotoesAll("Lcd",
                            getTipoVenda());
                    //ProxEstado
                    g_estado = 10;
                    // The query type tells ExecConsInfoCartao to call Venda when the card data
                    // arrives, which resumes at state 10.
                    g_tipoconsutacartao = TipoConsutaCartao.eVenda;
                    EscreveLcd("Conectando, aguarde...");
                    g_tpcartao = "";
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
                    g_estado = 13;
                } else {
                    setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                    Valor = jEntrada.getText();
                    jEntrada.setText("");
                    g_estado = 3;
                    // Only a kind-A card shows the debit/credit choice. Otherwise BtAtual is
                    // preset from the card kind and state 3 runs at once.
                    if (isCreditoDebito()) {
                        //Seleção da forma de pagamento
                        EscreveLcd(getMsgVenda() + "\n1 - Débito\n2 - Crédito");
                        //Botoes
                        setBotoesAll(getTipoVenda(),
                                getTipoVenda());
                    } else {
                        if (isDebito()) {
                            BtAtual = "1";
                        }
                        if (isCredito()) {
                            BtAtual = "2";
                        }
                        // The recursive call goes through SimulacaoVenda or VendaEfetiva instead
                        // of Venda, so g_simulavenda and g_tipomenu are set again for the mode in
                        // use.
                        if (g_simulavenda) {
                            SimulacaoVenda();
                        } else {
                            VendaEfetiva();
                        }
                    }
                }
                break;
            }
            case 3: {
                //Forma de pagamento
                if (BtAtual.equals("1")) {
                    Debito = true;
                    if (temSenhaDebito() && Senha.isEmpty()) {
                        // With sale without password, the visible entry field takes a CPF (CPF
                        // formatting) instead of showing the password field.
                        if (g_venda_sem_senha) {
                            setTipoEntrada(TipoFromatacao.eCpf);
                        } else {
                            SetTipoEntradaSenha(true);
                        }
                        EscreveLcd((g_venda_sem_senha) ? getMsgVenda() + "->"
                                + "Débito->CPF"
                                + "\nDigite o CPF:\n" : getMsgVenda() + "->Débito->Senha"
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
                        if (g_simulavenda) {
                            SimulacaoVenda();
                        } else {
                            VendaEfetiva();
                        }
                    }
                } else if (BtAtual.equals("2")) {
                    // Key 2 takes the credit branch. After password and CVC it reaches state 41,
                    // which offers cash or installments instead of confirming at once.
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
                        if (g_simulavenda) {
                            SimulacaoVenda();
                        } else {
                            VendaEfetiva();
                        }
                    }
                }
                break;
            }
            case 4: {
                //Entrada da senha ou do CPF
                String v_entrada = jPassword.getText();
                SetTipoEntradaSenha(false);
                if (g_venda_sem_senha) {
                    v_entrada = jEntrada.getText();
                }
                if (v_entrada.isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + (Debito ? "Débito" : "Crédito")
                            + (g_venda_sem_senha ? "\nNenhuma CPF foi digitado"
                                    : "\nNenhuma senha foi digitada"));
                    // For an empty entry, BtAtual is set back to the chosen kind and the state to
                    // 3, so the redirect asks again on the same branch.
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
                        // State 400 is next, so VendaEfetiva or SimulacaoVenda goes on to ask for the
                        // birth date.
                        g_estado = 400;
                        if (g_simulavenda) {
                            SimulacaoVenda();
                        } else {
                            VendaEfetiva();
                        }
                    } else {
                        // The password is kept, and the CVC prompt follows only if the chosen kind
                        // requires one.
                        Senha = v_entrada;
                        if (temCvc()) {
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
                            if (g_simulavenda) {
                                SimulacaoVenda();
                            } else {
                                VendaEfetiva();
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                // Key 1 (cash) leaves Parcelas empty, and that is how ExecVenda later picks
                // CreditoVista over CreditoParcFinaliza.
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
                // Any key other than 1 or 2 is ignored, and the step keeps waiting.
                if (BtAtual.equals("1") || BtAtual.equals("2")) {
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
                    // BtAtual is restored to who finances, so state 6 asks again.
                    BtAtual = ParcelasQuem;
                    g_estado = 6;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    // State 8 is set before the plan query, because ExecConsInfoPlano calls Venda
                    // when the answer arrives.
                    g_estado = 8;
                    Parcelas = jEntrada.getText();
                    jEntrada.setText("");
                    jEntrada.requestFocus();
                    setBotoesAll("Lcd",
                            getTipoVenda());
                    EscreveLcd("Conectando, aguarde...");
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
                    if (g_simulavenda) {
                        SimulacaoVenda();
                    } else {
                        VendaEfetiva();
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
                    if (g_simulavenda) {
                        SimulacaoVenda();
                    } else {
                        VendaEfetiva();
                    }
                }
                break;
            }
            case 10: {
                if (isMultiProduto()) {
                    g_estado = 11;
                } else {
                    g_estado = 13;
                    g_nrodigitoslistadigitados = -1;
                    g_digitolistastr = "";
                    g_nrodigitosmenulista = 0;
                }
                if (g_simulavenda) {
                    SimulacaoVenda();
                } else {
                    VendaEfetiva();
                }
                break;
            }
            case 11: {
                if (!MontaListaTela(getMsgVenda() + "->" + "Produto"
                        + "\nSelecione o produto:\n", TipoLista.eMultiProduto)) {
                    JOptionPane.showMessageDialog(frame, "Tabela multiproduto não carregada !",
                            getMsgVenda(), JOptionPane.WARNING_MESSAGE);
                    MenuOperacoesFinanceiras();
                    break;
                }
                setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 12;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";
                setBotoesAll(getTipoVenda(), getTipoVenda());
                break;
            }
            case 12: {
                g_digitolistastr += BtAtual;
                g_nrodigitoslistadigitados++;
                if (g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
                    if (!VerificaLista(g_digitolistastr, TipoLista.eMultiProduto)) {
                        JOptionPane.showMessageDialog(frame, "Produto inválido !",
                                getMsgVenda(), JOptionPane.WARNING_MESSAGE);
                        jEntrada.setText("");
                        g_estado = 11;
                    } else {
                        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                        jEntrada.setText("");
                        g_estado = 13;
                        setBotoesAll("Lcd", getTipoVenda());
                    }
                    if (g_simulavenda) {
                        SimulacaoVenda();
                    } else {
                        VendaEfetiva();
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
                g_estado = 2;
                break;
            }
            case 20: {
                //Parcelado
                //Confirmação da venda
                jEntrada.setText("");
                // ParcelasQuem "1" reads as store and "2" as administrator on the confirmation
                // screen.
                String tipo = "";
                if (ParcelasQuem.equals("1")) {
                    tipo = "loja";
                }
                if (ParcelasQuem.equals("2")) {
                    tipo = "administradora";
                }
                v_str = "";
                // The first-installment line appears only when a value was typed in state 9.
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
                    // When the plan has no variable first installment ("0"), -1 is sent in place
                    // of its value.
                    if (g_primparcela_variavel.equals("0")) {
                        g_valor_primeira_parcela = "-1";
                    }
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecVenda();
                        }
                    });
                    // The menu is set while the call is still queued, so the redirect after the
                    // result returns to Consultas for a simulation and to the financial operations
                    // menu for a real sale.
                    g_tipomenu = g_simulavenda ? TipoMenu.eMenuConsulta
                            : TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")) {
                    //Volta para o menu de consulta ou de operações financeiras
                    if (g_simulavenda) {
                        MenuConsulta();
                    } else {
                        MenuOperacoesFinanceiras();
                    }
                }
                break;
            }
            case 22: {
                if (BtAtual.equals("1")) {
                    g_simulavenda = false;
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
                // An empty CVC returns to state 3 with the same kind, and the redirect asks again.
                if (jPassword.getText().isEmpty()) {
                    EscreveLcd(getMsgVenda() + "->"
                            + (Debito ? "Débito" : "Crédito")
                            + "\nNenhum CVC foi digitado");
                    BtAtual = "2";
                    if (Debito) {
                        BtAtual = "1";
                    }
                    g_estado = 3;
                    Redireciona(getTipoVenda(), DadosConstantes.TAM_MOSTRAR_MSG);
                } else {
                    g_cvc = jPassword.getText();
                    g_estado = 41;
                    if (g_simulavenda) {
                        SimulacaoVenda();
                    } else {
                        VendaEfetiva();
                    }
                }
                break;
            }

            case 41: {
                //Transação débito ou crédito
                jPassword.setText("");
                // For debit, this state confirms the sale. For credit, it asks cash or
                // installments, and the confirmation comes later.
                if (Debito) {
                    //Confirmação da venda
                    EscreveLcd(getMsgVenda() + "->"
                            + "Débito\n"
                            + "Cartão: " + NumeroCartao + "\n"
                            + "Valor: " + Valor + "\n"
                            + "Confirma transação?\n"
                            + "1 - Sim\n2 - Não");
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
                    g_estado = 5;
                }
                break;
            }
            case 400: {
                // The birth date is cleared so the prompt always starts empty, and date formatting
                // is turned on for the entry field.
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
                    // The typed date must pass Formata.ValidaData. Otherwise state 400 asks for it
                    // again after the message.
                    Formata v_formata = new Formata();
                    if (!v_formata.ValidaData(g_data_nascimento)) {
                        EscreveLcd(getMsgVenda() + "->"
                                + (Debito ? "Débito" : "Crédito") + "->Data de Nascimento"
                                + "\nData de Nascimento inválida\n");
                        g_estado = 400;
                        Redireciona(getTipoVenda(),
                                DadosConstantes.TAM_MOSTRAR_MSG);
                    } else {
                        jEntrada.setText("");
                        // After a valid birth date, the flow asks for the CVC when the chosen kind
                        // needs one, and otherwise goes to confirmation.
                        if (temCvc()) {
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
                            if (g_simulavenda) {
                                SimulacaoVenda();
                            } else {
                                VendaEfetiva();
                            }
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * Cancels a logged transaction. 0 asks for the card, 1 asks for the DOC code with the entry
     * length limited, 2 looks the code up in the encrypted transaction log and shows a
     * confirmation, and 3 queues ExecCancelamento. The card held is then replaced by the one
     * stored with the transaction found.
     */
    private void Cancelamento(){
              
         switch (g_estado){
            case 0:
                SetTipoEntradaSenha(false);
                jCupomTextArea.setText("");
                g_entradanrodoc = false;
                EscreveLcd("Cancelamento\nDigite o número do cartão:\n");
                setBotoesAll("Lcd", "Cancelamento");
                g_tipomenu = TipoMenu.eItemMenuCancelamentos;
                // Adianta o próximo estado
                g_estado = 1;
                gIsCartao = true;
                iniDadosTransacao(); 
                break;                
            case 1:
                if (NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()){
                    EscreveLcd("Cancelamento\nNenhum cartão foi digitado");
                    g_estado = 0;
                    Redireciona("Cancelamento", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;                                
                } else { gIsCartao = false;
                    // A card typed now replaces the stored one. An empty field keeps the card
                    // already held.
                    if (!jEntrada.getText().isEmpty()) NumeroCartao = jEntrada.getText();
                    jEntrada.setText("");
                }
                // Reinicia controlador de caracteres digitados
                g_nrocaracterdigitado = 0;    
                // Habilita a entrada do número do documento
                g_entradanrodoc = true;
                // CodigoVenda is cleared, so state 2 takes the code from the entry field.
                CodigoVenda = "";
                // While the DOC code is typed, the field accepts at most MAX_CARACTER characters.
                g_fixedlengthdocument.setTamDoc(DadosConstantes.MAX_CARACTER);
                EscreveLcd("Cancelamento\nDigite o código do DOC:\n");
                setBotoesAll("Lcd", "Cancelamento");
                g_estado = 2;
                break;
            case 2:                
                g_entradanrodoc = false;
                // Reestaura o tamanho para nro de documento original
                g_fixedlengthdocument.setTamDoc(-1);
                
                if (CodigoVenda.isEmpty() && (jEntrada.getText().isEmpty())){
                    EscreveLcd("Cancelamento\nNenhum código de DOC foi digitado");
                    g_estado = 1;
                    Redireciona("Cancelamento", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;                                
                } else
                    CodigoVenda = jEntrada.getText();
                    jEntrada.setText("");
                
                String[] trans = { null, null, null, null, null, null };
                // Normaliza 6 digitos e remove os zeros não significativos
                String v_aux = CodigoVenda.substring(0, CodigoVenda.length() > 6 ? 6 : CodigoVenda.length());
                // For example, an entry of 42 is padded to 000042, and 12345678 is first cut to
                // 123456.
                int v_int = Integer.parseInt(v_aux);
                // Codigo com seis digitos, completado com zeros à esquerda
                CodigoVenda = String.format("%06d", v_int);
                
                trans = ProcuraTransacao(CodigoVenda);
                    
                    // ProcuraTransacao returns null when there is no log and an all-null array
                    // when nothing matches. A null NSU_TX therefore means the transaction was not
                    // found, and the flow goes back to asking for the DOC code.
                    if ((trans == null) || (trans[DadosConstantes.NSU_TX] == null)){
                        EscreveLcd("Transação não encontrada");
                        g_estado = 1;
                        Redireciona("Cancelamento", DadosConstantes.TAM_MOSTRAR_MSG);
                        break;
                    }

                                // The logged NSU, processing code and message code are kept for
                                // ExecCancelamento, and the logged card replaces the one typed.
                                nsuTX_Cancel = trans[DadosConstantes.NSU_TX];
                                codProc_Cancel = trans[DadosConstantes.COD_PROC];

                                g_codvenda_cancel = trans[DadosConstantes.COD_MENS];
                                NumeroCartao = trans[DadosConstantes.NRO_CARTAO];
                            
                                // Verifica se é recarga pre pago
                                g_recargaprepago = trans[DadosConstantes.COD_PROC].equals(DadosConstantes.RecargaPrePagoCodProc); 

                                // The logged value is formatted with mode 3, the same formatting
                                // used for value entry.
                                String m_valor = new Formata().getFormatado(trans[DadosConstantes.VALOR], 3);

                                String v_msg = "Cancelar transação?"
                                        + "\nCartão:" + NumeroCartao
                                        + "\nCódigo DOC:" + CodigoVenda;

                                if (!g_recargaprepago) // Caso não seja recarga pre pago
                                    v_msg = v_msg + "\nValor:" + m_valor;
                                v_msg = v_msg + "\n\n1 - Sim  \n2 - Não";

                                EscreveLcd(v_msg);

                                setBotoesAll("Cancelamento", "Cancelamento");

                                // Confirmation state, so Esc now leads to the main menu.
                                g_tipomenu = TipoMenu.eConfirmacao;
                                g_estado = 3;
                                break;   
                
         case 3:
                // "Yes" queues the cancellation, and "No" returns to the main menu.
                if(BtAtual.equals(("1"))){
                    EscreveLcd("Conectando, aguarde...");
                    // Executa o método de maneira confiável                  
                    EventQueue.invokeLater(new Runnable() 
                    {@Override
                     public void run()
                        { ExecCancelamento();  
                        }
                    });
                } else if (BtAtual.equals(("2"))){
                    MenuPrincipal();
                }       
                
        }
        
    }
    
    /**
     * Payment of an invoice or a card bill. 0 takes an optional identifier with the length limit
     * on, 1 keeps it and asks for CPF, CNPJ or card, 2 queries the invoice, 3 shows it and asks
     * the value, 4 checks the value and then looks up the card holder or confirms, and 6 sends. An
     * empty identifier makes it a card payment.
     */
    private void Pagamento(){
        
        
         switch (g_estado){
            case 0:
               // The card-payment flag is reset at the start, because state 2 sets it only when a
               // document is typed.
               isPagtoCartao = false;
               SetTipoEntradaSenha(false);
               jCupomTextArea.setText("");
               
               // The identifier is typed as a document number, so counting starts at zero and the
               // length limit applies.
               g_nrocaracterdigitado = 0;    
                // Habilita a entrada do número do documento
               g_entradanrodoc = true;
               g_fixedlengthdocument.setTamDoc(DadosConstantes.MAX_CARACTER);
               setTipoEntrada(TipoFromatacao.eAlphaNumerico);
               EscreveLcd("Pagamento\nDigite o Nº identificador:");
                setBotoesAll("Lcd", "Pagamento");
                g_estado = 1;
                iniDadosTransacao(); 
                break;                                
                // idendificação da fatura
            case 1:    
                // Reestaura o tamanho para nro de documento original
                g_fixedlengthdocument.setTamDoc(-1);
                
                // The identifier is read only while document entry is still on, as set in state 0.
                if (g_entradanrodoc)
                    divida = jEntrada.getText();
                jEntrada.setText("");
                g_entradanrodoc = false;
                EscreveLcd("Pagamento\nDigite seu CPF/CNPJ/Nº cartão:");
                setBotoesAll("Lcd", "Pagamento");
                g_estado = 2;
                break;
            case 2:
                // When a CPF is already held and the field is empty, the step ends without moving
                // on.
                if (cpf.isEmpty() && (jEntrada.getText().isEmpty())){
                    EscreveLcd("Pagamento\nNenhum CPF/CNPJ/Nº cartão foi digitado");
                    Redireciona("Pagamento", DadosConstantes.TAM_MOSTRAR_MSG);
                    jEntrada.setText("");
                    g_estado = 1;
                    break;
                }
                
                setTipoEntrada(TipoFromatacao.eValor);
                // Only a typed entry sets cpf and queues the invoice query. ExecConsValorFatura
                // calls Pagamento again, which resumes at state 3.
                if (!(jEntrada.getText().isEmpty()))
                    {
                        // Sem número identificador é pagamento de cartão
                        isPagtoCartao = divida.isEmpty() ? true : false;
                        cpf = jEntrada.getText();
                        g_estado = 3;
                        EscreveLcd("Conectando, aguarde...");
                        EventQueue.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                ExecConsValorFatura();
                            }
                        });
                    }
                
                break;
            case 3:
                    jEntrada.setText("");
                    // Mostra os dados da fatura, se houver
                    String v_msg = "Pagamento\n";
                    // When field 0 of the invoice is "X", the invoice lines are left out and only
                    // the value prompt appears.
                    if (!g_dados_fatura[0].equals("X")){
                        v_msg += "\nNº Fatura: "+g_dados_fatura[3] +"\nValor: "+ g_dados_fatura[0];
                        // The updated value appears only when it differs from the original.
                        if (!g_dados_fatura[1].equals(g_dados_fatura[0]))
                            v_msg += "\nValor Atualizado: "+ g_dados_fatura[1];
                         
                    }
                    
                    v_msg += "\n\nDigite o valor:";
                    EscreveLcd(v_msg);
                    setBotoesAll("Lcd","Pagamento");
                    setTipoEntrada(TipoFromatacao.eValor);
                    g_estado = 4;
                    break;
            case 4:                
                
                // An empty value goes back to state 3, which shows the invoice and the prompt
                // again.
                if (Valor.isEmpty() && jEntrada.getText().isEmpty()){
                    EscreveLcd("Pagamento\nNenhum valor foi digitado");
                    g_estado = 3;
                    Redireciona("Pagamento", DadosConstantes.TAM_MOSTRAR_MSG);
                    break;
                } 
                
                if (!jEntrada.getText().isEmpty()){
                    Valor = jEntrada.getText();
                
                    if (g_dados_fatura[2].equals(DadosConstantes.ID_FATURA_CARNE)){
                        // Se o valor for menor que o esperado deve avisar!
                        double valorDigitado = Formata.stringToDouble(Valor);
                        double valorEsperado = Formata.stringToDouble(g_dados_fatura[1]);
                        
                        if (valorDigitado < valorEsperado){
                            EscreveLcd("Pagamento\n\nValor foi digitado menor que o valor esperado");
                            g_estado = 3;
                            Redireciona("Pagamento", DadosConstantes.TAM_MOSTRAR_MSG);
                            break;
                        }
                        
                    }
                }


                    // A card payment first looks up the card holder. ExecConsUsuarioCartao calls
                    // Pagamento again, which resumes at state 5.
                    if (isPagtoCartao){
                        setBotoesAll("Lcd","Pagamento");
                        g_estado = 5;
                        EscreveLcd("Conectando, aguarde...");
                        EventQueue.invokeLater(new Runnable() 
                        {@Override
                         public void run()
                            { ExecConsUsuarioCartao();
                            }
                        });
                        break;
                    }
                    
                    jEntrada.setText("");
                    EscreveLcd("Pagamento:\n"
                    + "CPF/CNPJ/Cartão:" + cpf +"\n"
                    + "Nº identificador: "+ divida +"\n"
                    + "Valor: "+ Valor + "\n\n"
                    + "Confirma transação?\n" + "1 - Sim \n2 - Não");
                    
                    // Confirmation state, so Esc leads to the main menu. Key 1 in state 6 sends
                    // the payment.
                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoesAll("Pagamento", "Pagamento");
                    g_estado = 6;
                    break;
                    
            case 5:
                    // Shows the card holder returned by ExecConsUsuarioCartao together with the
                    // value, for confirmation.
                    jEntrada.setText("");
                    EscreveLcd("Pagamento:\n"
                    + "Nro Cartão: " + (g_dadosusuario.length>= 0 ? g_dadosusuario[0] : "") +"\n"
                    + "Usuário: " + (g_dadosusuario.length>= 1 ? g_dadosusuario[1] : "") + "\n"
                    + "CPF: "+ (g_dadosusuario.length>= 2 ? g_dadosusuario[2] : "") + "\n"
                    + "Data Nascimento: " + (g_dadosusuario.length>= 4 ? g_dadosusuario[3] : "") + "\n" 
                    + "Valor de Pagamento: " + Valor +"\n\n"
                    + "Confirma o Pagamento ?\n"
                    + "1 - Sim   2 - Não");
                    
                    g_tipomenu = TipoMenu.eConfirmacao;
                    setBotoesAll("Pagamento", "Pagamento");
                    g_estado = 6;
                    break;
            case 6:
                // "Yes" queues ExecPagamento and points the redirect at the financial operations
                // menu. "No" returns there at once.
                if(BtAtual.equals("1")){
                    EscreveLcd("Conectando, aguarde...");
                    // Executa o método de maneira confiável
                    EventQueue.invokeLater(new Runnable() 
                    {@Override
                     public void run()
                        { ExecPagamento();
                        }
                    });
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")){
                    MenuOperacoesFinanceiras();                    
                }
                
                break;
        }
    }
    
     private void ConsultaFaturas(){
        
        // 0 asks for a CPF or card, and 1 keeps it and queues ExecConsultaFaturas. The invoices
        // appear as the coupon printed by FinalizaTransacaoOK.
        switch (g_estado){
            case 0:
                SetTipoEntradaSenha(false);
                jEntrada.setText("");
                EscreveLcd("Consulta Faturas\nDigite seu CPF/Nº cartão:");
                setBotoesAll("Lcd", "ConsultaFaturas");
                g_estado = 1;
                break;                                
        
            case 1: 
                if((cpf.isEmpty()) && (jEntrada.getText().isEmpty())){
                    EscreveLcd("Consulta Faturas\nNenhum CPF/Nº cartão foi digitado");
                    Redireciona("ConsultaFaturas", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 0;
                    break;    
                } else
                    cpf = jEntrada.getText();
                    EscreveLcd("Conectando, aguarde...");
                // Executa o método de maneira confiável
                EventQueue.invokeLater(new Runnable() 
                {@Override
                 public void run()
                    { ExecConsultaFaturas();
                    }
                });
                // The result screen returns to the Consultas menu on Esc or on the redirect.
                g_tipomenu = TipoMenu.eMenuConsulta;
                
                break;
        }

    }
    
    /**
     * Sends one reversal with fields read from the log. On success, the response coupon and its
     * date become the last coupon for reprint. On failure, the server message is kept in
     * desfaErro. Returns false only when the return code equals RETORNO_ERRO_WS.
     */
    private boolean Desfazimento(String Cancel_NumeroCartao, String Cancel_CodigoVenda
            , String Cancel_CodProc) {
        
        String[] v_ret;
        
        desfaErro = "";
        
        try {
            Consulta.setCancelAcumulado(true);
            v_ret = Consulta.Desfazimento(Cancel_NumeroCartao, Cancel_CodigoVenda, Cancel_CodProc);
            logTransacao("Desfazimento", NumeroCartao, v_ret[DadosConstantes.MSG_RET_WS]);

            this.setUltimoCupom(v_ret[DadosConstantes.CUPOM_WS]);
            this.setUltimaData(Formata.FormataDataHora(v_ret[DadosConstantes.DATA_HORA_WS]));
        } catch (ExceptionsWS ex) {

            v_ret = ex.GetMsg();
            
            // A null exception text is replaced by empty text, so the log line does not end in
            // "null".
            if (v_ret[DadosConstantes.MSG_EXCEPTION_WS] == null)
                v_ret[DadosConstantes.MSG_EXCEPTION_WS] = "";
            logTransacao("Desfazimento", NumeroCartao, v_ret[DadosConstantes.MSG_RET_WS] + " " + v_ret[DadosConstantes.MSG_EXCEPTION_WS]);
            desfaErro = v_ret[DadosConstantes.MSG_RET_WS];
            ex.printStackTrace();
        }
                
        return !((boolean) v_ret[DadosConstantes.RETORNO_WS].equals(DadosConstantes.RETORNO_ERRO_WS));               
    }
    
     /**
      * Walks the encrypted transaction log. For each entry whose reversal flag decrypts to "true",
      * it calls Desfazimento with that entry's card, message code and processing code. The first
      * failed reversal stops the walk, shows desfaErro and throws ExceptionsWS, which callers
      * catch to abort the new transaction. A missing log counts as nothing pending, and an entry
      * that cannot be read only shows a message.
      */
     private boolean VerificaDesfazimento() throws ExceptionsWS{ //verifica a pendência no log para desfazimento
        boolean v_ret = true;
       
        Criptografia v_cript = null;
        try {
            v_cript = new Criptografia();
        } catch (Exception ex) {
            Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
            EscreveLcd("VerificaDesfazimento: Falha criação do objeto utils.Criptografia\n"+ desfaErro);
        }
        
        LogTransacoes LogT = new LogTransacoes();
        ArrayList v_lista = LogT.getLista();
        
        if(v_lista == null)
            return true;
        int qtd = v_lista.size();
        
        for(int i=0; i<qtd; i++){
            ArrayList saida = (ArrayList) v_lista.get(i);
            
            try {
                if(v_cript.decryptString(((String) saida.get(DadosConstantes.DESFAZIMENTO))).equals("true")){
                    if(!Desfazimento(v_cript.decryptString((String) saida.get(DadosConstantes.NRO_CARTAO))
                                   , v_cript.decryptString((String) saida.get(DadosConstantes.COD_MENS))
                                   , v_cript.decryptString((String) saida.get(DadosConstantes.COD_PROC))
                   )) {
                    v_ret = false;
                    this.logTransacao("Desfazimento", NumeroCartao, desfaErro);
                    break;
                    }
                }
            } catch (Exception ex) {
                Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
                EscreveLcd("VerificaDesfazimento: Falha na obtenção dos dados da transação\n" + desfaErro);
            }
        }
        

        // Throwing, instead of returning false, lets callers skip the new transaction and schedule
        // their reset in a single catch.
        if(!v_ret){
            // Trata o aviso de desfazimento
            EscreveLcd("Não foi possível realizar o desfazimento\n" + desfaErro);
            throw new ExceptionsWS();
        }
        return v_ret;
    }

    //reimpressao
    private void Reimpressao(){
        // Reprints the last stored coupon when both the coupon and its date read back non-empty,
        // and otherwise reports that there is none. Either way only Cancel stays bound (to
        // Entrada), and the main menu comes back after TAM_MOSTRAR_MSG seconds.
        jCupomTextArea.setText("");
        if (!getUltimoCupom().isEmpty() && !getUltimaData().isEmpty()){
            EscreveLcd("Reimprimindo o cupom ...");
            Imprimindo.setSegVia(Consulta.getImpSegVia());
            // The reprint is flagged as a second copy, and it goes to the printer only when
            // printing is automatic.
            imprimeCupom(Dados.getImpManual().equals("false"), true);
            jCupomTextArea.setText(Imprimindo.getTextoFinal());
        }
        else{
            EscreveLcd("Não exite cupom \npara reimpressão.");
        }
        setBotoes(null, null, null, null, null, null, null, null, null, null, null, "Entrada", null);
        Redireciona("MenuPrincipal", DadosConstantes.TAM_MOSTRAR_MSG);
    }
    
    /**
     * Fechamento
     */
    public void Fechamento(){
        String[] v_ret;
        jCupomTextArea.setText("");
        // Lifts the opening lockout, so a new Abertura may follow right after closing.
        g_aberturaOK = true;
        
        try {          
                
                // Só faz o fechamento se o desfazimento tiver ocorrido.
                if (VerificaDesfazimento()) {
                    
                try {
                    v_ret = Consulta.Fechamento();
                    // Cleared right after the server accepts the closing, so every later operation
                    // needs a new opening.
                    g_posaberto = false;
                    FinalizaTransacaoOK("Fechamento", v_ret);
                    // Trata o nome do arquivo de transação do POS
                    Dados.TrataNomeArqTransacao();

                    // Verifica se os arquivos existem após o fechamento.
                    this.ArquivosExistem();
                            
                    SegundaVia();
                        
                } catch (ExceptionsWS ex) {

                    v_ret = ex.GetMsg();                 
                    FinalizaTransacaoFalha("Fechamento", "Não foi possível realizar o fechamento", v_ret);
                    ex.printStackTrace();
                    InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);                
                    
                }
            }
        } catch (Exception ex) {
            // Reached when a pending reversal fails. The closing is not sent, and the screen
            // returns to a menu after TMP_MSG_ERRO seconds.
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
        }
    }
    
    // Método de procura de Transações
    // Recupera os dados da transação do POS pelo código da venda
    private String[] ProcuraTransacao(String CodigoVenda){        
       
        Criptografia v_cript = null;
        try {
            v_cript = new Criptografia();
        } catch (Exception ex) {
            Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
            EscreveLcd("ProcuraTransacao: Falha criação do objeto utils.Criptografia\n"+ desfaErro);
        }
        
        LogTransacoes LogT = new LogTransacoes();
        ArrayList lista = LogT.getLista();
        
        if(lista == null)
            return null;
        
        // Caso nenhuma transação seja encontrada o vetor retorna vazio
        String[] trans = { null, null, null, null, null, null };
        int qtd = lista.size();
        
        for(int i=0; i<qtd; i++){
            ArrayList saida = (ArrayList) lista.get(i);
            
            try {
                if 
                    ((v_cript.decryptString(((String) saida.get(0)))).equals(CodigoVenda) && 
                                    (!v_cript.decryptString(((String) saida.get(5))).isEmpty() ) ) 
                        {
                            trans[DadosConstantes.COD_MENS] = v_cript.decryptString((String) saida.get(DadosConstantes.COD_MENS));
                            trans[DadosConstantes.NRO_CARTAO] = v_cript.decryptString((String) saida.get(DadosConstantes.NRO_CARTAO));
                            trans[DadosConstantes.COD_PROC] = v_cript.decryptString((String) saida.get(DadosConstantes.COD_PROC));
                            trans[DadosConstantes.VALOR] = v_cript.decryptString((String) saida.get(DadosConstantes.VALOR));
                            trans[DadosConstantes.DESFAZIMENTO] = v_cript.decryptString((String) saida.get(DadosConstantes.DESFAZIMENTO));
                            trans[DadosConstantes.NSU_TX] = v_cript.decryptString((String) saida.get(DadosConstantes.NSU_TX));                            
                            return trans;
                    }
            } catch (Exception ex) {
                Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
                EscreveLcd("ProcuraTransacao: Falha na obtenção dos dados da transação\n" + desfaErro);
            }
        }

        // Nenhuma transação encontrada
        return trans;
                
    }
    
    /**
     * Ends a successful operation. With the graphic printer, the menu redirect is queued at once.
     * Otherwise, after three seconds, a configured printer gets the second-copy prompt (1 prints,
     * 2 and Cancel go to the parent menu), and without a printer the screen just redirects. In
     * that path, Finalizando clears the keys and data at once, before the timer fires.
     */
    private void SegundaVia(){
        
         if (Dados.getImpGrafica().equals("true")){
            TrataRedirecionamento();
        }
        else {
            getSize();
        
         // Verifica se tem impressora associada
            if(!Dados.getImpressora().equals("")){
                TimerTask t1 = new TimerTask() {               
                    @Override
                    public void run() {
                    // The timer thread hands the LCD and key changes to the event thread.
                    EventQueue.invokeLater(() -> {
                    EscreveLcd("Imprimir 2º via?\n1 - Sim\n2 - Não");   
                    g_tipomenu = TipoMenu.eConfirmacao;
                    // getRedirecionamento is read when the prompt appears, so "No" returns to the
                    // parent menu of the operation still recorded in g_tipomenu.
                    setBotoes(null, "SegundaViaImprimir",getRedirecionamento(),null, null, null, null, null, null, null, null, getRedirecionamento(), null);                                
                    });
                    }
                };          
                Timer timer = new Timer();        
                timer.schedule(t1, 3000);
            }
            else{
                TimerTask t1 = new TimerTask() {            
                    @Override
                    public void run()                     { 
                    // This runs on the timer thread. TrataRedirecionamento changes fields there
                    // and queues only the Acoes call onto the event thread.
                    TrataRedirecionamento();                     
                    }               
                };          
                Timer timer = new Timer();        
                timer.schedule(t1, 3000);
         }             
         // finaliza a aplicação.
         Finalizando();
        }
    }
    
    // Inicializa o autômato pós transação de acordo com o tempo proposto em 
    // segundos
    private synchronized void InicializaAutomato(int p_tempo){        
        // Task que irá tratar o redirecionamento
                TimerTask t1 = new TimerTask() {
            
                    @Override
                    public void run()
                    {
                        TrataRedirecionamento();
                    }

                    
                };

                // p_tempo is in seconds. For example, 3 schedules the redirect 3000 ms later.
                Timer timer = new Timer();
                timer.schedule(t1, (1000*p_tempo));  // Agenda a task após p_tempo segundos
                // Finalizando runs now, so the keys stop responding and the transaction data is
                // cleared while the error text stays on screen until the redirect.
                Finalizando();
    }


    /**
     * Prints the stored coupon as a reprint, shows it in the pane and redirects after three
     * seconds. The flag makes further presses of 1 during those seconds return here without
     * printing again.
     */
    private void SegundaViaImprimir() {
        if (g_imprimindo_seg_via) {
            return;
        }

        imprimeCupom(Dados.getImpManual().equals("false"), true);

        String v_straux = Imprimindo.getTextoFinal();
        //Posso ter impresso menos de 8 caracteres
        jCupomTextArea.setText(v_straux.substring(0, (v_straux.length() < 8) ? (v_straux.length()) : (v_straux.length() - 8)));
        EscreveLcd("Imprimindo 2º via...");
        g_imprimindo_seg_via = true;
        // This task runs on the Timer's own thread 3 s later. The flag is cleared only after
        // TrataRedirecionamento returns, so the guard above also covers the redirect.
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                TrataRedirecionamento();
                g_imprimindo_seg_via = false;
            }
        };

        Timer timer = new Timer();
        timer.schedule(t, 3000);

    }

    /**
     * Runs the named action after the given seconds, on the event thread. The name passes through
     * the shared funcao field. For example, Redireciona("Saldo", 2) followed within two seconds by
     * Redireciona("Venda", 5) runs Venda at both times.
     */
    public void Redireciona(String tmp, int segundos) {
        funcao = tmp;
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                EventQueue.invokeLater(() -> Acoes(funcao));
            }
        };
        Timer timer = new Timer();
        timer.schedule(t, 1000 * segundos);
    }

    private void Lcd(String Valor) {
        // Keypad digits go to the password field when it is visible. Otherwise they pass through
        // TrataEntrada, which formats them.
        if (jPassword.isVisible()) {
            jPassword.setText(jPassword.getText() + Valor);
        } else {
            TrataEntrada(Valor);
        }
    }

    private void Back() {
        // Removes one character from whichever field is visible and has text. A value field is
        // reformatted after the cut. During document entry the character count drops by one, down
        // to zero at most.
        if (jPassword.isVisible() && jPassword.getText().length() > 0) {
            jPassword.setText(jPassword.getText().substring(0, jPassword.getText().length() - 1));
        } else if (jEntrada.isVisible() && jEntrada.getText().length() > 0) {
            String v_straux = jEntrada.getText().substring(0, jEntrada.getText().length() - 1);
            if (getTipoEntrada() == POS.TipoFromatacao.eValor) {
                v_straux = new Formata().getFormatado(v_straux, 3);
            }
            jEntrada.setText(v_straux);

            if (g_entradanrodoc && g_nrocaracterdigitado > 0) {
                --g_nrocaracterdigitado;
            }
        }
    }

    private void Entrada() {
        // Cancel and the Entrada action lead here, so they always show the main menu.
        MenuPrincipal();
    }

    /**
     * Clears the entry data and turns off the document length limit. g_cvc and g_idlistamenu are
     * left for iniDadosTransacao and limpaDadosVenda.
     */
    private void ZeraVar() {
        NumeroCartao = "";
        Senha = "";
        Parcelas = "";
        ParcelasQuem = "";
        Valor = "";
        CodigoVenda = "";
        CupomSegundaVia = "";
        cpf = "";
        divida = "";
        g_nrocaracterdigitado = 0;
        g_entradanrodoc = false;
        g_fixedlengthdocument.setTamDoc(-1);
    }

    /**
     * Collects every missing item into one message before throwing, instead of stopping at the
     * first. The password is required only when the card asks for a debit password and sale
     * without password is off. Example: with an empty card and value, the message is "Faltam
     * dados: " followed by the card and value lines.
     */
    private boolean VerificaVarDebito() throws Exception {
        String tipo = null;
        if (NumeroCartao.isEmpty()) {
            tipo = "\nNº Cartão";
        }
        if (temSenhaDebito() && !g_venda_sem_senha) {
            if (Senha.isEmpty()) {
                tipo = (tipo == null ? "" : tipo) + "\nNº Senha";
            }

        }

        if (Valor.isEmpty()) {
            tipo = (tipo == null ? "" : tipo) + "\nNº Valor";
        }

        if (tipo != null) {
            throw new Exception("Faltam dados: " + tipo);
        }

        return true;
    }

    /**
     * Same rule as the debit check, using the credit password flag. Withdrawal and debt transfer
     * also call it before sending.
     */
    private boolean VerificaVarCreditoVista() throws Exception {
        String tipo = null;
        if (NumeroCartao.isEmpty()) {
            tipo = "\nNº Cartão";
        }
        if (Valor.isEmpty()) {
            tipo = (tipo == null ? "" : tipo) + "\nNº Valor";
        }
        if (temSenhaCredito() && !g_venda_sem_senha) {
            if (Senha.isEmpty()) {
                tipo = (tipo == null ? "" : tipo) + "\nNº Senha";
            }

        }



        if (tipo != null) {
            throw new Exception("Faltam dados: " + tipo);
        }

        return true;
    }

    /**
     * Parcelas and ParcelasQuem count as missing only when they are the text "0".
     */
    private boolean VerificaVarCreditoParc() throws Exception {
        String tipo = null;
        if (NumeroCartao.isEmpty()) {
            tipo = "\nNº Cartão";
        }
        if (Parcelas.equals("0")) {
            tipo = (tipo == null ? "" : tipo) + "\nNº Parcelas";
        }
        if (Valor.isEmpty()) {
            tipo = (tipo == null ? "" : tipo) + "\nValor";
        }
        if (ParcelasQuem.equals("0")) {
            tipo = (tipo == null ? "" : tipo) + "Parcelado por quem";
        }
        if (tipo != null) {
            throw new Exception("Faltam dados: " + tipo);
        }

        return true;
    }

    /**
     * Checks only the card number. It writes the message itself and returns false, instead of
     * throwing.
     */
    private boolean VerificaDados() {
        String tipo = null;
        if (NumeroCartao.isEmpty()) {
            tipo = "\nNº Cartão";
        }
        if (tipo != null) {
            EscreveLcd("Faltam dados: " + tipo);
            return false;
        }
        return true;
    }

    /**
     * Starts from the prefix and compares against it at the end. Any added line means something is
     * missing, and the whole text goes to the LCD.
     */
    private boolean VerificaVarCancelamento() {
        //DADOS PARA CANCELAR: NUMERO CARTAO, CODIGO DA VENDA
        String tipo = "Faltam dados: ";
        if (NumeroCartao.isEmpty()) {
            tipo += "\nNº Cartão";
        }
        if (CodigoVenda.equals("0")) {
            tipo += "\nCódigo da venda";
        }
        if (!tipo.equals("Faltam dados: ")) {
            EscreveLcd(tipo);
            return false;
        }

        return true;

    }

    /**
     * The invoice query needs only the CPF or card held in cpf.
     */
    private boolean VerificaVarConsFaturas() {
        String tipo = null;
        if (cpf.isEmpty()) {
            tipo = "\nCPF/Nº Cartão";
        }

        if (tipo != null) {
            EscreveLcd("Faltam dados: " + tipo);
            return false;
        }

        return true;
    }

    /**
     * Payment needs both the CPF/CNPJ/card and the value. Both missing lines are shown together.
     */
    private boolean VerificaVarPagamento() {
        String tipo = null;
        if (cpf.isEmpty()) {
            tipo = "\nCPF/CNPJ/Nº cartão";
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

    private boolean SouNumero(String Valor) {
        // True when the text is exactly one digit from 0 to 9, compared as text.
        boolean SouNumero = false;
        for (int i = 0; i < 10; i++) {
            if (Integer.toString(i).equalsIgnoreCase(Valor)) {
                SouNumero = true;
            }
        }
        return SouNumero;
    }

    private void Finalizando() {
        // Called when an operation ends. All keys are unbound, so input stops until a menu binds
        // them again, and ZeraVar clears the entry data.
        setBotoesZerar();
        ZeraVar();
    }

    /**
     * Keyboard path into the same actions as the keypad. Digit keys, main row or numpad, highlight
     * their button, set BtAtual and dispatch their binding. F1 shows the main menu, F2 the log, F3
     * the settings dialog, and F9 toggles the opening test. Esc backs out, Enter and Backspace
     * dispatch their bindings, and the decimal or comma key types ",".
     */
    public void BotoesAcao(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_0 || evt.getKeyCode() == KeyEvent.VK_NUMPAD0) {
            setSelected(jBt0);
            BtAtual = "0";
            Acoes(Bt0);
        } else if (evt.getKeyCode() == KeyEvent.VK_1 || evt.getKeyCode() == KeyEvent.VK_NUMPAD1) {
            setSelected(jBt1);
            BtAtual = "1";
            Acoes(Bt1);
        } else if (evt.getKeyCode() == KeyEvent.VK_2 || evt.getKeyCode() == KeyEvent.VK_NUMPAD2) {
            setSelected(jBt2);
            BtAtual = "2";
            Acoes(Bt2);
        } else if (evt.getKeyCode() == KeyEvent.VK_3 || evt.getKeyCode() == KeyEvent.VK_NUMPAD3) {
            setSelected(jBt3);
            BtAtual = "3";
            Acoes(Bt3);
        } else if (evt.getKeyCode() == KeyEvent.VK_4 || evt.getKeyCode() == KeyEvent.VK_NUMPAD4) {
            setSelected(jBt4);
            BtAtual = "4";
            Acoes(Bt4);
        } else if (evt.getKeyCode() == KeyEvent.VK_5 || evt.getKeyCode() == KeyEvent.VK_NUMPAD5) {
            setSelected(jBt5);
            BtAtual = "5";
            Acoes(Bt5);
        } else if (evt.getKeyCode() == KeyEvent.VK_6 || evt.getKeyCode() == KeyEvent.VK_NUMPAD6) {
            setSelected(jBt6);
            BtAtual = "6";
            Acoes(Bt6);
        } else if (evt.getKeyCode() == KeyEvent.VK_7 || evt.getKeyCode() == KeyEvent.VK_NUMPAD7) {
            setSelected(jBt7);
            BtAtual = "7";
            Acoes(Bt7);
        } else if (evt.getKeyCode() == KeyEvent.VK_8 || evt.getKeyCode() == KeyEvent.VK_NUMPAD8) {
            setSelected(jBt8);
            BtAtual = "8";
            Acoes(Bt8);
        } else if (evt.getKeyCode() == KeyEvent.VK_9 || evt.getKeyCode() == KeyEvent.VK_NUMPAD9) {
            setSelected(jBt9);
            BtAtual = "9";
            Acoes(Bt9);
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            // Unlike Esc, F1 always goes to the main menu, never asks to quit, and resets the
            // document and card entry state first.
            jBtMenu.setSelected(true);
            g_nrocaracterdigitado = 0;
            g_entradanrodoc = false;
            gIsCartao = false;
            g_fixedlengthdocument.setTamDoc(-1);
            MenuPrincipal();
        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            if (btLogViewer.isVisible()) {
                btLogViewer.setSelected(true);
                MostraArqLog();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F3) {
            jBtConf.setSelected(true);
            Senha pede = new Senha();
            pede.setVisible(true);
            pede.setFrame(this);
            pede.setMonit(Monit);
	} else if (evt.getKeyCode() == KeyEvent.VK_F9) {
            // Each press toggles the test flag and tries an opening, so pressing F9 once starts
            // repeating openings and pressing it again stops them.
            g_testeabertura = !g_testeabertura;
            Acoes("Abertura");
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {

            TrataEscMenu();

        } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            jBtEntra.setSelected(true);
            Acoes(BtEntrar);
        } else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            jBtBackspace.setSelected(true);
            Acoes(BtBackspace);
        } else if (evt.getKeyCode() == KeyEvent.VK_DECIMAL || evt.getKeyCode() == KeyEvent.VK_COMMA) {
            // The comma skips the key bindings and always types, even on screens where digits are
            // bound to a menu action.
            BtAtual = ",";
            Acoes("Lcd");
        }
        if ((KeyEvent.getKeyModifiersText(evt.getModifiers()).equals("Ctrl+Shift")) && evt.getKeyCode() == KeyEvent.VK_I) {
            ConfigVisualizacao();
        }
        // The button highlights set above are cleared by a timer 125 ms later.
        BotoesNormal();
    }

    void setSelected(JButton pButton) {
        // A button lights up only while the password field is hidden, so digits typed as a
        // password do not show on the keypad.
        pButton.setSelected(!jPassword.isVisible());
    }

    public void BotoesNormal() {
        // The highlight reset runs once, 125 ms later, on the event thread.
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                EventQueue.invokeLater(() -> {
                jBt0.setSelected(false);
                jBt1.setSelected(false);
                jBt2.setSelected(false);
                jBt3.setSelected(false);
                jBt4.setSelected(false);
                jBt5.setSelected(false);
                jBt6.setSelected(false);
                jBt7.setSelected(false);
                jBt8.setSelected(false);
                jBt9.setSelected(false);
                jBtBackspace.setSelected(false);
                jBtEntra.setSelected(false);
                jBtMenu.setSelected(false);
                if (btLogViewer.isVisible()) {
                    btLogViewer.setSelected(false);
                }
                jBtConf.setSelected(false);
                });
            }
        };

        Timer timer = new Timer();
        timer.schedule(t, 125);
    }

    /**
     * Binds each key to an action name for the current screen, and null leaves a key without
     * action. The arguments run 0 to 9, then Enter, Cancel, Backspace.
     */
    private void setBotoes(String Bot0, String Bot1, String Bot2, String Bot3, String Bot4, String Bot5, String Bot6, String Bot7, String Bot8, String Bot9, String BotEntrar, String BotCancel, String BotBack) {
        this.Bt0 = Bot0;
        this.Bt1 = Bot1;
        this.Bt2 = Bot2;
        this.Bt3 = Bot3;
        this.Bt4 = Bot4;
        this.Bt5 = Bot5;
        this.Bt6 = Bot6;
        this.Bt7 = Bot7;
        this.Bt8 = Bot8;
        this.Bt9 = Bot9;
        this.BtEntrar = BotEntrar;
        this.BtCancel = BotCancel;
        this.BtBackspace = BotBack;
    }

    /**
     * Binds all ten digits to one action: Lcd when they type, or the flow's name when they are
     * menu choices. Enter goes to the flow. Cancel always goes to Entrada, which shows the main
     * menu, and Backspace goes to Back.
     */
    public void setBotoesAll(String p_botaoall, String p_funcao) {
        this.Bt0 = p_botaoall;
        this.Bt1 = p_botaoall;
        this.Bt2 = p_botaoall;
        this.Bt3 = p_botaoall;
        this.Bt4 = p_botaoall;
        this.Bt5 = p_botaoall;
        this.Bt6 = p_botaoall;
        this.Bt7 = p_botaoall;
        this.Bt8 = p_botaoall;
        this.Bt9 = p_botaoall;
        this.BtEntrar = p_funcao;
        this.BtCancel = "Entrada";
        this.BtBackspace = "Back";
    }

    /**
     * With every binding null, Acoes returns at once for any key until a menu binds them again.
     */
    private void setBotoesZerar() {
        this.Bt0 = null;
        this.Bt1 = null;
        this.Bt2 = null;
        this.Bt3 = null;
        this.Bt4 = null;
        this.Bt5 = null;
        this.Bt6 = null;
        this.Bt7 = null;
        this.Bt8 = null;
        this.Bt9 = null;
        this.BtEntrar = null;
        this.BtCancel = null;
        this.BtBackspace = null;
    }

    /**
     * The setters write through addCupom and addData. The getters read positions 0 and 1 of the
     * stored list.
     */
    public void setUltimoCupom(String ultimoCupom) {


        LogCupom dados = new LogCupom();

        dados.addCupom(ultimoCupom);



    }

    public void setUltimaData(String ultimaData) {


        LogCupom dados = new LogCupom();

        try {
            dados.addData(ultimaData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }



    }

    /**
     * Reads the stored last coupon and decrypts it. Any exception prints, shows a dialog and
     * yields empty text, and Reimpressao then reports that there is no coupon.
     */
    public String getUltimoCupom() {

        String ret = "";
        try {
            LogCupom dados = new LogCupom();


            ArrayList lista = dados.getLista();
            ArrayList ultimoCupom = (ArrayList) lista.get(0);
            Criptografia cript = new Criptografia();
            ret = cript.decryptString((String) ultimoCupom.get(0));
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(frame,
                    "Erro ao descriptografar o cupom, talvez tenha sido alterado manualmente");
        }
        return ret;
    }

    /**
     * Same as getUltimoCupom for the date, which is kept at position 1 of the stored list.
     */
    public String getUltimaData() {

        String ret = "";
        try {
            LogCupom dados = new LogCupom();


            ArrayList lista = dados.getLista();
            ArrayList ultimaData = (ArrayList) lista.get(1);
            Criptografia cript = new Criptografia();
            ret = cript.decryptString((String) ultimaData.get(0));
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(frame, "Falha ao obter a data do ultimo cupom.");
        }
        return ret;
    }

    /**
     * First passes the working directory to ManipulaArquivo.deleteArqsDir. It then creates each of
     * the four data files that does not exist yet through Formata.IniArquivo, with true for the
     * transaction log and the coupon file and false for the operation log and the settings. The
     * constructor runs it before the settings are read, and Fechamento runs it again.
     */
    public void ArquivosExistem() {

        ManipulaArquivo.deleteArqsDir(new File(this.g_dadosconstantes.DIR_CORRENTE + this.g_dadosconstantes.SEPARADOR_ARQUIVO));


        File arquivoTransacoes = new File(g_dadosconstantes.ARQ_LOG_TRANSACOES_CRIPTO);
        File arquivoLog = new File(g_dadosconstantes.ARQ_LOG);
        File arquivoConfig = new File(g_dadosconstantes.ARQ_DADOS_CONFIG);
        File v_arquivoCupom = new File(g_dadosconstantes.ARQ_CUPOM);

        //cria os arquivos que ainda nao existem
        if (!arquivoTransacoes.exists()) {
            (new Formata()).IniArquivo(arquivoTransacoes, true, this);
        }
        if (!arquivoLog.exists()) {
            (new Formata()).IniArquivo(arquivoLog, false, this);
        }
        if (!arquivoConfig.exists()) {
            (new Formata()).IniArquivo(arquivoConfig, false, this);
        } if (!v_arquivoCupom.exists()) {
            (new Formata()).IniArquivo(v_arquivoCupom, true, this);
        }


    }

    public void ConfigVisualizacao() {
        try {
            // Opens the configuration window in view mode. A settings file that cannot be read is
            // only logged.
            Config = new Configuracao();
            Config.setVisible(true);
            Config.setFrame(this);
            Config.setVisuzalizacao();
        } catch (FileNotFoundException ex) {
            Logger.getLogger("global").log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger("global").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the settings and checks the required ones. When any is empty, the configuration window
     * opens in first-run mode and the terminal is not started here; otherwise Inicializa runs. A
     * settings file that cannot be read leaves Dados null, which configValidaItens reports as
     * incomplete.
     */
    public void configValida() {
        try {
            Dados = new DadosConfig();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (!configValidaItens()) {
            JOptionPane.showMessageDialog(frame, "Faltam dados de configuração! \nPor favor preencha corretamente", "Aviso", JOptionPane.INFORMATION_MESSAGE);
            try {
                Config = new Configuracao();
                Config.setVisible(true);
                Config.setFrame(this);
                Config.setPrimeira(true);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(frame, "Faltam dados críticos de configuração! \nFavor entrar em contado com a administradora", "Aviso", JOptionPane.INFORMATION_MESSAGE);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            Inicializa();
        }
        // Runs on both paths, so the window width follows the coupon-pane setting even while the
        // configuration window is open.
        SetImpCupomTela();
    }
    //fim conf valida

    protected void SetImpCupomTela() {
        // 724 px shows the coupon pane beside the terminal, and 354 px keeps only the terminal
        // column. The height is kept.
        if (Dados.ImpCupomTela().equals("true")) {
            setSize(724, this.getHeight());
        } else {
            setSize(354, this.getHeight());
        }
    }

    /**
     * All seven settings checked must be non-empty. Proxy settings are not required. Any
     * exception, such as Dados being null, counts as invalid.
     */
    protected boolean configValidaItens() {
        boolean flag = true;
        try {
            if (Dados.getBandeira().equals("")) {
                flag = false;
            }
            if (Dados.getCNPJ().equals("")) {
                flag = false;
            }
            if (Dados.getCodigoLoja().equals("")) {
                flag = false;
            }

            if (Dados.getHostWebService().equals("")) {
                flag = false;
            }
            if (Dados.getNumTerminal().equals("")) {
                flag = false;
            }

            if (Dados.getRazao().equals("")) {
                flag = false;
            }

            if (Dados.getSenhaLoja().equals("")) {
                flag = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static void CarregaLookAndFeel() {
        try {
            // The look and feel applies to components created after it is set, which is why main
            // sets it before building the frame.
            UIManager.setLookAndFeel(new SubstanceModerateLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        }

    }


    public synchronized void logInicial() {
        try {
            // The configuration record is written in the finally block, so it is logged even if
            // the start message fails.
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

    public void logTransacao(String tipo, String cartao, String v_ret) {

        // Callers in this class pass a card already masked by the local mascaraCartao.
        // Formata.mascaraCartao is applied again here, so the log never gets the number in clear.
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
        // The look and feel and the frame are created on the event thread. The constructor shows
        // the frame through configValida and Inicializa when the settings are complete.
        EventQueue.invokeLater(() -> {
            CarregaLookAndFeel();
            new POS();
        });
    }

    /**
     * Debit sale or, when gIsRecargaCelular is set, a mobile top-up paid by debit. Missing data
     * throws before any call. A failed reversal or a web-service error ends as a plain Exception,
     * which ExecVenda turns into a reset. The web-service error screen is shown before rethrowing.
     */
    private void DebitoFinaliza() throws Exception {
        String[] v_ret;
        if (VerificaVarDebito()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.Debito(NumeroCartao, Senha, g_cvc, Valor, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento, gIsRecargaCelular,
                                gIsRecargaCelular ? gTabRecargaCel.getDadosRecargaCel() : "");
                        // The log label follows the top-up flag, so a top-up is logged as such
                        // even though it uses the debit call.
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

    /**
     * Cash credit sale, simulation or mobile top-up, depending on the flags. Failures follow the
     * same rethrow pattern as DebitoFinaliza.
     */
    private void CreditoVista() throws Exception {
        String[] v_ret;
        String v_tptrans = (g_simulavenda ? "Simulação Crédito à vista" : "Crédito à vista");
        String v_tpmens = (g_simulavenda ? "Não foi possível realizar a simulação de venda crédito à vista" : "Não foi possível realizar a venda crédito à vista");
        // The top-up label replaces the sale or simulation label. The failure message still
        // follows g_simulavenda.
        if (gIsRecargaCelular) {
            v_tptrans = "Recarga Celular";
        }

        // The card, value and credit password (unless sale without password) must be present
        // before anything is sent.
        if (VerificaVarCreditoVista()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.CreditoVista(NumeroCartao, Senha, g_cvc, Valor, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento, g_simulavenda, gIsRecargaCelular,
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
     * Sends the loyalty redemption after the data check and the pending reversals. Success prints
     * and goes to SegundaVia. A web-service failure shows the error and schedules a reset after
     * TMP_MSG_ERRO seconds.
     */
    private void execResgateFidelidade() {
        String[] v_ret;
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

    /**
     * Installment sale or its simulation. It sends the installment count, who finances, and the
     * first-installment value, which is -1 when the plan has no variable first installment.
     */
    private void CreditoParcFinaliza() throws Exception {
        String[] v_ret;
        String v_tptrans = (g_simulavenda ? "Simulação de Crédito parcelado" : "Crédito parcelado");
        String v_tpmens = (g_simulavenda ? "Não foi possível realizar a simulação de venda crédito parcelado" : "Não foi possível realizar a venda crédito parcelado");
        if (VerificaVarCreditoParc()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.CreditoParc(NumeroCartao, Valor, Parcelas, ParcelasQuem, Senha, g_cvc, g_valor_primeira_parcela, g_idlistamenu, g_idlistamenu, g_cpf, g_data_nascimento,
                                g_simulavenda);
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
     * On success the offer is printed through FinalizaTransacaoOK, g_estado goes from 0 to 1 and
     * the screen asks yes or no. The digits are still bound to AntecipacaoRecebiveis from state 0,
     * so the answer reaches state 1.
     */
    public void ExecGetAntecipacaoRecebiveis() {
        String[] v_ret;
        try {
            v_ret = Consulta.GetAntecipacaoRecebiveis();
            FinalizaTransacaoOK("Antecipação Recebíveis", v_ret);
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

    /**
     * Success and failure both schedule the return after TMP_MSG_ERRO seconds, so the result stays
     * on screen for that long.
     */
    public void ExecAntecipacaoRecebiveis() {
        String[] v_ret;
        try {
            v_ret = Consulta.AntecipacaoRecebiveis();
            FinalizaTransacaoOK("Antecipação Recebíveis", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Antecipação Recebíveis", "Não foi possível realizar a antecipação de recebíveis", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    /**
     * Debito picks the debit or credit balance call, and the log label follows. On success, the
     * response date and time are kept in CupomSegundaVia.
     */
    public synchronized void ExecSaldo() {
        String[] v_ret;
        String v_tipotransacao = "Saldo Debito";
        try {
            if (Debito) {
                v_ret = Consulta.SaldoDebito(NumeroCartao, Senha, g_cvc, g_idlistamenu, "");
            } else {
                v_ret = Consulta.SaldoCredito(NumeroCartao, Senha, g_cvc, g_idlistamenu, "");
                v_tipotransacao = "Saldo Credito";
            }
            FinalizaTransacaoOK(v_tipotransacao, v_ret);
            CupomSegundaVia = v_ret[DadosConstantes.DATA_HORA_WS];
            SegundaVia();
            // The state advances only after a successful query. A failure leaves it and schedules
            // a reset instead.
            g_estado++;
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha(v_tipotransacao, "Não foi possível realizar a consulta de saldo", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    public synchronized void ExecRecargaPrePago() {
        String[] v_ret;
        try {
            // Consulta receives this frame and reads the card, value and product fields from it.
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
            // Example: 24 entries make 12 pairs, which gives width 2 and indexes 01 to 12. 220
            // entries make 110 pairs, which gives width 3.
            v_qtde = ((v_length / 2) <= 9 ? "1" : (p_dadoscartao.length / 2) > 99 ? "3" : "2");
            int j = 1;
            for (int i = 0; i < p_dadoscartao.length; i++) {
                if (p_dadoscartao[i] != null) {
                    DadosListaMenu v_tpdctos = new DadosListaMenu();
                    // The index i moves twice per pair, once here and once in the loop header, so
                    // the description is read from the next place.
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
            // On any error the list is emptied, so MontaListaTela reports it as not loaded.
            p_dadoslistamenu.clear();
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * For a multi-product card, each g_dadoscartao entry after the first reads as
     * id;description;three flag fields. Example: "P1;Food;D;1;0" stores idproduto P1, descricao
     * Food and dadoscartao "D@1@0@". The id/description pairs then feed MontaMenuLista for the
     * product list. Any line with too few fields ends in false.
     */
    private Boolean ConvertePadraoTpDivida() {
        int j = 0;
        try {
            g_dadoscartaomultiprod.clear();
            for (int i = 1; i < g_dadoscartao.length; i++) {
                String[] v_itemlista = g_dadoscartao[i].split(";");
                DadosCartaoMultiProd v_dadoscartaomultiprod = new DadosCartaoMultiProd();
                v_dadoscartaomultiprod.idproduto = v_itemlista[0];
                v_dadoscartaomultiprod.descricao = v_itemlista[1];
                v_dadoscartaomultiprod.dadoscartao = String.format("%s@%s@%s@", v_itemlista[2], v_itemlista[3], v_itemlista[4]);
                g_dadoscartaomultiprod.add(v_dadoscartaomultiprod);
            }
            // The pairs are laid out as id, description, id, description, and so on, the form
            // MontaMenuLista reads.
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

    /**
     * Queries the card and splits the response's coupon field with SEPARADOR_PARAM_RESPOSTA. A
     * leading "0" marks a single-product answer, and anything else a product list, which
     * withdrawal and debt transfer refuse. On success, the flow named by g_tipoconsutacartao
     * resumes at the state set before the query. On failure, the error shows and a reset follows.
     */
    public synchronized void ExecConsInfoCartao() {
        String[] v_ret;
        Boolean v_dadosok = true;
        try {
            g_dadoscartaomultiprod.clear();
            v_ret = Consulta.ConsInfoCartao(NumeroCartao, g_tpcartao);
            g_dadoscartao = v_ret[DadosConstantes.CUPOM_WS].split(DadosConstantes.SEPARADOR_PARAM_RESPOSTA);
            // The fields move one place left over the status, and the array keeps its length. For
            // example, fields 0, C, 1, 0 become C, 1, 0, 0.
            if (g_dadoscartao[0].equals("0")) {
                for (int i = 1; i < g_dadoscartao.length; i++) {
                    g_dadoscartao[i - 1] = g_dadoscartao[i];
                }
                // The length checked is the one before the shift. At least 3 fields are needed, or
                // 5 when the kind is A, so that the debit pair at 3 and 4 exists.
                if ((!g_dadoscartao[0].equals("A") && (g_dadoscartao.length < 3)) ||
                        (g_dadoscartao[0].equals("A") && (g_dadoscartao.length < 5)))
                    v_dadosok = false;
            } else {
                if (g_tipoconsutacartao == TipoConsutaCartao.eOperacoesSaque
                        || g_tipoconsutacartao == TipoConsutaCartao.eTranfereDivida) {
                    v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS; //Retorno inválido
                    String v_str = (g_tipoconsutacartao == TipoConsutaCartao.eOperacoesSaque ? "saque" : "transferência de dívida");
                    v_ret[DadosConstantes.MSG_RET_WS] = String.format("Cartão com multiproduto, transação de %s não implementada", v_str);
                    throw new ExceptionsWS(v_ret);
                } else
                    v_dadosok = ConvertePadraoTpDivida();
            }
            if (!v_dadosok) {
                v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS; //Retorno inválido
                v_ret[DadosConstantes.MSG_RET_WS] = "Dados do Cartão Inconsistente";
                throw new ExceptionsWS(v_ret);
            }
            // Each flow is resumed directly, on the event thread that runs this queued call.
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

    /**
     * Stores the card holder fields and resumes Pagamento, which is at state 5 by now.
     */
    public synchronized void ExecConsUsuarioCartao() {
        String[] v_ret;
        try {
            v_ret = Consulta.ConsUsuarioCartao(cpf);
            g_dadosusuario = v_ret[DadosConstantes.CUPOM_WS].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);
            Pagamento();
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Consulta Usuario Cartão", "Não foi possível realizar a consulta do usuário através do cartão", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    /**
     * Stores the invoice fields and resumes Pagamento at state 3, which shows them.
     */
    public synchronized void ExecConsValorFatura() {
        String[] v_ret;
        try {
            v_ret = Consulta.ConsValorFatura(divida, cpf);
            g_dados_fatura = v_ret[DadosConstantes.CUPOM_WS].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);
            Pagamento();
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Consulta Valor da Fatura", "Não foi possível realizar a consulta do valor da fatura", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    /**
     * Debito picks DebitoFinaliza. Otherwise an empty Parcelas means a cash credit sale and any
     * other value an installment sale. g_estado advances only when the chosen path returns
     * normally. Any exception schedules a reset after TMP_MSG_ERRO seconds.
     */
    public void ExecVenda() {
        try {
            if (Debito) {
                DebitoFinaliza();
            } else if (Parcelas.isEmpty()) {
                CreditoVista();
            } else {
                CreditoParcFinaliza();
            }
            g_estado++;
        } catch (Exception ex) {
            ex.printStackTrace();
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }



    /**
     * Sends the cancellation with the fields kept from the logged transaction after the pending
     * reversals are replayed. g_recargaprepago is cleared once the call returns.
     */
    private void ExecCancelamento() {
        String[] v_ret;
        try {
            if (VerificaVarCancelamento()) {
                if (VerificaDesfazimento()) {
                    v_ret = Consulta.Cancelamento(NumeroCartao, codProc_Cancel, g_codvenda_cancel, nsuTX_Cancel, g_recargaprepago);
                    g_recargaprepago = false;
                    FinalizaTransacaoOK("Cancelamento", v_ret);
                    SegundaVia();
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

    /**
     * The invoice query also replays pending reversals first. A failed reversal schedules a reset,
     * and no query is sent.
     */
    private void ExecConsultaFaturas() {

        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        String[] v_ret;

        if (VerificaVarConsFaturas()) {
            try {
                if (VerificaDesfazimento()) {
                    try {
                        v_ret = Consulta.ConsultaFaturas(cpf, divida);
                        FinalizaTransacaoOK("Consulta Faturas", v_ret);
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
                InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            }
        }
    }

    /**
     * Payment is sent only with both CPF/CNPJ/card and value. Missing data leaves its message on
     * the LCD, and no reset is scheduled.
     */
    private void ExecPagamento() {

        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        String[] v_ret;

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
                InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            }
        }
    }


    /**
     * Asks the server about the chosen installment count. The coupon field tells whether the first
     * installment is variable, and Venda resumes at state 8. The field is cleared first, so a
     * failed query leaves nothing from the previous sale.
     */
    private void ExecConsInfoPlano() {
        String[] v_ret;
        g_primparcela_variavel = "";
        try {
            v_ret = Consulta.ConsInfoPlano(NumeroCartao, Parcelas, g_idlistamenu);
            g_primparcela_variavel = v_ret[DadosConstantes.CUPOM_WS];
            Venda();
        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("ConsInfoPlano", "Não foi possível realizar a conuslta de plano", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    /**
     * Opens the terminal. Pending reversals are replayed, then Consulta.Abertura is called. The
     * response builds the mobile top-up table. Its coupon field, split with
     * SEPARADOR_MSG_RESPOSTA, must hold at least a message and an encrypted key. Field 2 turns on
     * sale without password with "1", and field 3 lists debt types. g_posaberto is set only after
     * every check passes.
     */
    private void Abertura() {
        String[] v_ret;
        String[] v_campos = new String[15];

        try {
            if (VerificaDesfazimento()) {
                v_ret = Consulta.Abertura();
                // This runs on position 7 before any check of the coupon field.
                gTabRecargaCel.criaTabRecarga(v_ret[DadosConstantes.POS_7_WS]);

                // CHAVE DE CRIPTOGRAFIA
                if (v_ret[DadosConstantes.CUPOM_WS] == null) {
                    // Each failed check marks the response as an error and throws, so the common
                    // catch logs it, shows it and schedules a reset.
                    v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS;
                    v_ret[DadosConstantes.MSG_RET_WS] = "Campos de inicialização nulo (Falha na Recepção)";
                    throw new ExceptionsWS(v_ret);
                }

                v_campos = v_ret[DadosConstantes.CUPOM_WS].split(DadosConstantes.SEPARADOR_MSG_RESPOSTA);

                if (v_campos.length < 2) {
                    v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS;
                    v_ret[DadosConstantes.MSG_RET_WS] = "Chave de Criptografia não Inicializada (Falha na Recepção)";
                    throw new ExceptionsWS(v_ret);
                }

                String v_chavecriptografia = v_campos[1];
                // From here the coupon field holds only field 0, so the key string is no longer in
                // v_ret when it is logged and shown.
                v_ret[DadosConstantes.CUPOM_WS] = v_campos[0];
                // getChaveCripto returns empty text when decryption fails, so an empty key aborts
                // the opening.
                g_chavecriptografia = getChaveCripto(v_chavecriptografia);
                if (g_chavecriptografia.isEmpty()) {
                    v_ret[DadosConstantes.RETORNO_WS] = DadosConstantes.RETORNO_ERRO_WS;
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
                        // A false result leaves without setting g_posaberto, printing or advancing
                        // g_estado. An exception while building the list is only printed, and
                        // opening goes on.
                        if (!MontaMenuLista(v_tpdctosarray, g_listamenutpdivida))
                            return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // From here, Acoes accepts operations other than opening, the main menu and the
                // entry keys.
                g_posaberto = true;

                FinalizaTransacaoOK("Inicialização", v_ret);
                SegundaVia();

                // The state advances after the result has been printed and SegundaVia has run.
                g_estado++;
            }

        } catch (ExceptionsWS ex) {
            v_ret = ex.GetMsg();
            FinalizaTransacaoFalha("Inicialização", "Não foi possível realizar a inicialização", v_ret);
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
            ex.printStackTrace();
        }
    }

    /**
     * Common failure ending. It lifts the opening lockout, logs the message and exception text
     * with the masked card, and keeps the server message in desfaErro. It shows the caller's text
     * wrapped at 42 characters over the server's text wrapped at 30. The return to a menu is left
     * to the caller's InicializaAutomato.
     */
    public void FinalizaTransacaoFalha(String p_transacao, String p_msg, String[] p_ret) {

        g_aberturaOK = true;
        if (p_ret[DadosConstantes.MSG_EXCEPTION_WS] == null)
            p_ret[DadosConstantes.MSG_EXCEPTION_WS] = "";

        logTransacao(p_transacao, mascaraCartao(NumeroCartao), p_ret[DadosConstantes.MSG_RET_WS] + " " + p_ret[DadosConstantes.MSG_EXCEPTION_WS]);
        desfaErro = p_ret[DadosConstantes.MSG_RET_WS];
        String v_msg1 = MontaMsg(p_msg, 42);
        String v_msg2 = MontaMsg(desfaErro, 30);
        EscreveLcd(v_msg1 + "\n" + v_msg2);

    }

    /**
     * Test variant of the failure ending. It also prints the response coupon and shows it in the
     * pane. The password argument is masked as "****" when present.
     */
    public void FinalizaTransacaoFalha_Teste(String p_transacao, String p_msg, String[] p_ret) {
        if (p_ret[DadosConstantes.MSG_EXCEPTION_WS] == null)
            p_ret[DadosConstantes.MSG_EXCEPTION_WS] = "";

        logTransacaoTeste(p_transacao, mascaraCartao(NumeroCartao), (Senha == null || Senha.isEmpty()) ? Senha : "****", p_ret[DadosConstantes.MSG_RET_WS] + " " + p_ret[DadosConstantes.MSG_EXCEPTION_WS]);

        desfaErro = p_ret[DadosConstantes.MSG_RET_WS];
        String v_msg1 = MontaMsg(p_msg, 42);
        String v_msg2 = MontaMsg(desfaErro, 30);

        EscreveLcd(v_msg1 + "\n" + v_msg2);

        String CorpoCupom = p_ret[DadosConstantes.CUPOM_WS];
        setUltimaData(Formata.FormataDataHora(p_ret[DadosConstantes.DATA_HORA_WS]));

        Imprimindo.Cupom(CorpoCupom, getUltimaData());
        String v_straux = Imprimindo.getTextoFinal();
        jCupomTextArea.setText(v_straux.substring(0, v_straux.length() < 8 ? v_straux.length() : v_straux.length() - 8));
    }


    /**
     * Wraps text into lines of at most p_qtde characters, breaking at spaces, and ends each line
     * with a newline. Example: MontaMsg("ab cd", 2) gives "ab\ncd\n", and the space at the break
     * is dropped. Any exception, such as more than 15 lines, returns the text unchanged, as does
     * an empty result.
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
                            if (v_msg.charAt(i) == ' ') {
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

    /**
     * Common success ending. It logs with the masked card and shows the server message followed by
     * MSG_IMPRESSAO. It stores the coupon and its date as the last coupon for reprints, prints it
     * (automatically when ImpManual is "false"), and copies the printed text, minus its last 8
     * characters, to the coupon pane.
     */
    public void FinalizaTransacaoOK(String p_transacao, String[] p_ret) {

        logTransacao(p_transacao, mascaraCartao(NumeroCartao), p_ret[DadosConstantes.MSG_RET_WS]);

        EscreveLcd(p_ret[DadosConstantes.MSG_RET_WS] + DadosConstantes.MSG_IMPRESSAO);
        // A null coupon is stored as empty text, which makes imprimeCupom skip printing.
        g_corpoCupom = p_ret[DadosConstantes.CUPOM_WS] == null ? "" : p_ret[DadosConstantes.CUPOM_WS];

        setUltimoCupom(g_corpoCupom);
        setUltimaData(Formata.FormataDataHora(p_ret[DadosConstantes.DATA_HORA_WS]));

        imprimeCupom(Dados.getImpManual().equals("false"), false);
        String v_straux = Imprimindo.getTextoFinal();
        jCupomTextArea.setText(v_straux.substring(0, v_straux.length() < 8 ? v_straux.length() : v_straux.length() - 8));
    }

    /**
     * Keeps the last four characters and stars the rest. Four or fewer characters are all starred.
     * Example: "1234567890123456" becomes twelve stars followed by "3456", and "1234" becomes
     * "****". Null and empty text are returned as they are.
     */
    private String mascaraCartao(String p_cartao) {
        if (p_cartao == null || p_cartao.isEmpty())
            return p_cartao;
        int v_visiveis = p_cartao.length() > 4 ? 4 : 0;
        StringBuilder v_sb = new StringBuilder();
        for (int i = 0; i < p_cartao.length() - v_visiveis; i++)
            v_sb.append('*');
        v_sb.append(p_cartao.substring(p_cartao.length() - v_visiveis));
        return v_sb.toString();
    }

    /**
     * Shows one of the two stacked fields, hides the other and focuses the one shown. Lcd and Back
     * decide where keypad input goes by which field is visible.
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

    /**
     * Converts the key text with Hex.AsciiToHexa, decrypts it with a Criptografia built on
     * DadosConstantes.MASTER_KEY, and turns the bytes into text with the platform's default
     * charset. Any failure returns empty text.
     */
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

    /**
     * Card kind letters from g_dadoscartao[0]. "A" is the kind for which Saldo, Venda and
     * ResgateFidelidade offer the debit/credit choice. A null kind reads as false.
     */
    public boolean isCredito() {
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

    /**
     * For a kind-A card, the debit flags follow the credit pair, at 3 and 4. For other kinds, the
     * pair at 1 and 2 serves both. Example: A, 1, 0, 0, 1 means a credit password, no credit CVC,
     * no debit password and a debit CVC.
     */
    public boolean temSenhaDebito() {
        int i = g_dadoscartao[0].equals("A") ? 3 : 1;
        return g_dadoscartao[i] == null ? false : g_dadoscartao[i].equals("1");
    }

    public boolean temCvcDebito() {
        int i = g_dadoscartao[0].equals("A") ? 4 : 2;
        return g_dadoscartao[i] == null ? false : g_dadoscartao[i].equals("1");
    }

    /**
     * The CVC flag of the kind chosen in Debito.
     */
    public boolean temCvc() {
        return Debito ? temCvcDebito() : temCvcCredito();
    }

    private String getMsgSaque() {
        return g_simulasaque ? "Simulação de Saque" : "Saque";
    }

    private String getTipoSaque() {
        return g_simulasaque ? "SimulacaoSaque" : "Saque";
    }

    private String getMsgVenda() {
        return g_simulavenda ? "Simulação Venda" : "Venda";
    }

    private String getTipoVenda() {
        return g_simulavenda ? "SimulacaoVenda" : "Venda";
    }

    /**
     * True only when the last card query returned a product list.
     */
    public boolean isMultiProduto() {
        return g_dadoscartaomultiprod.size() > 0;
    }

    /**
     * Clears the input of each new operation, including the mobile top-up flags, so a later sale
     * is not sent as a top-up.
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


  /**
   * Cash withdrawal, always charged as credit. 0 and 1 read and query the card (then 11), 11 and 2
   * read the value, 3 and 4 ask for the password, 31 for the CVC, 6 and 7 for installments, and 8
   * confirms and queues ExecOperacoesSaque. A card query that returns a product list is refused.
   */
  private void OperacoesSaque() {

    switch (g_estado) {
      case 0:
        SetTipoEntradaSenha(false);
        jCupomTextArea.setText("");
        EscreveLcd(getMsgSaque() + "\nDigite o número do cartão:\n");
        setBotoesAll("Lcd", getTipoSaque());
        iniDadosTransacao();
        g_estado = 1;
        gIsCartao = true;
        break;
      case 1://Verificando se foi digitado um cartao
        // Proceeds if either the stored number or the field has text; typed text then replaces the
        // stored number.
        if (this.NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "\nNenhum cartão foi digitado");
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 0;
        } else {
          
          gIsCartao = false;
          
          // Value formatting is set before the query, because the value prompt in state 11 comes
          // next.
          setTipoEntrada(TipoFromatacao.eValor);
          if (!this.jEntrada.getText().isEmpty()) this.NumeroCartao = this.jEntrada.getText();
          jEntrada.setText("");
          this.jEntrada.requestFocus();
          setBotoesAll("Lcd", getTipoSaque());
          
          // State 11 is set before the query, because ExecConsInfoCartao calls OperacoesSaque when
          // the card data arrives.
          g_estado = 11;
          EscreveLcd("Conectando, aguarde...");
          g_tipoconsutacartao = TipoConsutaCartao.eOperacoesSaque;
          this.g_tpcartao = "";
          EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
              ExecConsInfoCartao();
            }
          });
        }
        break;
      case 2://Valor
        if (this.Valor.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "\nNenhum valor foi digitado");
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 11;
        } else {
          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          this.Valor = this.jEntrada.getText();
          jEntrada.setText("");

          g_estado = 3;
          if (this.g_simulasaque) {
            SimulacaoSaque();
          } else {
            Saque();
          }

        }
        break;
      case 3://Debito
        // Withdrawal uses only the credit flags for password and CVC.
        Debito = false;

        if (temSenhaCredito() && this.Senha.isEmpty()) {
          SetTipoEntradaSenha(true);
          EscreveLcd(getMsgSaque() + "->Senha" + "\nDigite a senha:\n");
          setBotoesAll("Lcd", getTipoSaque());
          g_estado = 4;
        } else if (temCvcCredito() && this.g_cvc.isEmpty()) {
          SetTipoEntradaSenha(true);
          EscreveLcd(getMsgSaque() + "->CVC" + "\nDigite o CVC:\n");
          setBotoesAll("Lcd", getTipoSaque());
          g_estado = 31;
        } else {
          g_estado = 6;
          if (this.g_simulasaque) {
            SimulacaoSaque();
          } else {
            Saque();
          }
        }

        break;
      case 4: //Senha
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "->Nenhuma senha foi digitada");
          BtAtual = "2";
          if (Debito) {
            BtAtual = "1";
          }
          g_estado = 3;
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.Senha = jPassword.getText();

          if (temCvcCredito()) {
            SetTipoEntradaSenha(true);
            EscreveLcd(getMsgSaque() + "->CVC" + "\nDigite o CVC:\n");
            jPassword.setText("");
            setBotoesAll("Lcd", getTipoSaque());
            g_estado = 31;
          } else {
            g_estado = 6;
            if (this.g_simulasaque) {
              SimulacaoSaque();
            } else {
              Saque();
            }
          }

        }
        break;
      case 31: //CVC
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "\nNenhum CVC foi digitado");
          // An empty CVC sends the flow back to state 3 to ask again.
          BtAtual = "2";

          g_estado = 3;
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_cvc = jPassword.getText();
          g_estado = 6;
          if (this.g_simulasaque) {
            SimulacaoSaque();
          } else {
            Saque();
          }
        }
        break;
      case 6://Nro. de Parcelas
        jPassword.setText("");
        // The administrator finances the withdrawal, and Parcelas is preset to "1" before the
        // count is typed.
        ParcelasQuem = "2";
        Parcelas = "1";
        setTipoEntrada(TipoFromatacao.eNumerico);
        EscreveLcd(getMsgSaque() + "->Parcelas" + "\nDigite o número de parcelas:");
        setBotoesAll("Lcd", getTipoSaque());
        g_estado = 7;
        break;
      case 7://Validando numero de parcelas
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd(getMsgSaque() + "->Parcelas" + "\n" + "Nenhum número de parcelas foi digitado");
          g_estado = 6;
          Redireciona(getTipoSaque(), DadosConstantes.TAM_MOSTRAR_MSG);

        } else {
          this.Parcelas = jEntrada.getText();
          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          jEntrada.setText("");
          EscreveLcd(getMsgSaque() + "->Parcelado\n"
                  + "Cartão: " + NumeroCartao + "\n"
                  + "Valor: " + Valor + "\n"
                  + "Nº parcelas: " + Parcelas + "\n"
                  + "Confirma transação?\n"
                  + "1 - Sim " + "\n"
                  + "2 - Não");
          g_tipomenu = TipoMenu.eConfirmacao;
          setBotoesAll(getTipoSaque(), getTipoSaque());
          g_estado = 8;
        }
        break;
      case 8:
        // "Yes" queues the withdrawal. The redirect then returns to Consultas for a simulation and
        // to the financial operations menu for a real withdrawal.
        if (BtAtual.equals("1")) {
          EscreveLcd("Conectando, aguarde...");

          EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
              ExecOperacoesSaque();
            }
          });

          g_tipomenu = g_simulasaque ? TipoMenu.eMenuConsulta : TipoMenu.eMenuOperFinanceiras;
        } else if (BtAtual.equals("2")) {
          if (this.g_simulasaque) {
            MenuConsulta();
          } else {
            MenuOperacoesFinanceiras();
          }
        }
        break;
      //Auxiliares
      case 11: //Solicita o valor apos a consulta do cartao
        SetTipoEntradaSenha(false);
        // Asks for the value after the card query and waits in state 2.
        EscreveLcd(getMsgSaque() + "\nValor:\n");
        setBotoesAll("Lcd", getTipoSaque());
        g_estado = 2;

        break;
    }

  }

  /**
   * Both ExceptionsWS and other exceptions lead to the same failure screen and reset. Missing data
   * from VerificaVarCreditoVista lands in the second catch, with its "Faltam dados" text as the
   * message.
   */
  private void ExecOperacoesSaque() {
    String v_ret[] = new String[15];
    Boolean v_exception = false;

    String v_tptrans = this.g_simulasaque ? "Simula saque" : "Saque";
    String v_tpmens = this.g_simulasaque ? "Não foi possível realizar a simulação de saque" : "Não foi possível realizar o saque";

    try {
      if (VerificaVarCreditoVista()) {
        if (VerificaDesfazimento()) {
          if (this.g_simulasaque) {
            // The simulation and the real withdrawal both receive this frame, and Consulta reads
            // the card, value, password and installments from it.
            v_ret = Consulta.SimulaSaque(this);
          } else {
            v_ret = Consulta.Saque(this);
          }

          FinalizaTransacaoOK(v_tptrans, v_ret);
          SegundaVia();

        }
      }
    } catch (ExceptionsWS ex) {
      v_exception = true;
      v_ret = ex.GetMsg();
      ex.printStackTrace();
    } catch (Exception ex) {
      // Other exceptions store their message and take the same failure screen and reset.
      v_exception = true;
      v_ret[DadosConstantes.MSG_RET_WS] = ex.getMessage();
      ex.printStackTrace();
    }

    if (v_exception) {
      FinalizaTransacaoFalha(v_tptrans, v_tpmens, v_ret);
      InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
    }

  }
  
  /**
   * Debt transfer, charged as credit. It needs the debt-type table from the opening. 0 and 1 read
   * and query the card (then 101), 101 and 2 read the value, 3, 4 and 31 collect the password and
   * CVC, 6 and 7 the installments, and 8 and 9 the due date. 10 and 11 choose a debt type, 13 and
   * 14 read the barcode, and 15 confirms.
   */
  private void TransfereDivida() {
    String v_str = "";
    switch (g_estado) {
      case 0:
        // Without the table, only the warning shows and the menu stays as it was.
        if (g_listamenutpdivida.isEmpty()) {
          g_tipomenu = TipoMenu.eMenuOperFinanceiras;
          JOptionPane.showMessageDialog(frame, "Tabela de tipos de dividas não carregada !", "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
        } else {
          SetTipoEntradaSenha(false);
          jCupomTextArea.setText("");
          EscreveLcd("Transferência Dívida\nDigite o número do cartão:\n");
          setBotoesAll("Lcd", "TransfereDivida");
          g_estado = 1;
          iniDadosTransacao();
          gIsCartao = true;
        }
        break;
      case 1: //Verificando se foi digitado um cartao
        if (this.NumeroCartao.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhum cartão foi digitado");
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 0;
        } else {
          gIsCartao = false;
          
          setTipoEntrada(TipoFromatacao.eValor);
          if (!this.jEntrada.getText().isEmpty()) this.NumeroCartao = this.jEntrada.getText();
          jEntrada.setText("");
          this.jEntrada.requestFocus();
          setBotoesAll("Lcd", "TransfereDivida");
          g_estado = 101;
          EscreveLcd("Conectando, aguarde...");
          g_tipoconsutacartao = TipoConsutaCartao.eTranfereDivida;
          this.g_tpcartao = "";

          EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
              ExecConsInfoCartao();
            }
          });
        }
        break;
      case 2:// Valor
        if (this.Valor.isEmpty() && jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhum valor foi digitado");
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
          g_estado = 101;
        } else {
          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          this.Valor = this.jEntrada.getText();
          jEntrada.setText("");
          g_estado = 3;
          
          // BtAtual is set to "2" so state 3 takes its credit branch, which is the only one it
          // has.
          BtAtual = "2";
          TransfereDivida();
        }
        break;
      case 3://Debito
        if (BtAtual.equals("2")) {
          Debito = false;
          if (temSenhaCredito() && this.Senha.isEmpty()) {
            SetTipoEntradaSenha(true);
            EscreveLcd("Transferência Dívida" + "->Senha" + "\nDigite a senha:\n");
            setBotoesAll("Lcd", "TransfereDivida");
            g_estado = 4;
          } else if (temCvcCredito() && this.g_cvc.isEmpty()) {
            SetTipoEntradaSenha(true);
            EscreveLcd("Transferência Dívida" + "->CVC" + "\nDigite o CVC:\n");
            setBotoesAll("Lcd", "TransfereDivida");
            g_estado = 31;
          } else {
            g_estado = 6;
            TransfereDivida();
          }
        }
        break;
      case 4: // Senha
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhuma senha foi digitada");
          BtAtual = "2";
          if (Debito) {
            BtAtual = "1";
          }
          g_estado = 3;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.Senha = jPassword.getText();
          if (temCvcCredito()) {
            SetTipoEntradaSenha(true);
            EscreveLcd("Transferência Dívida" + "->" + v_str + "->CVC" + "\nDigite o CVC:\n");
            SetTipoEntradaSenha(true);
            jPassword.setText("");
            setBotoesAll("Lcd", "TransfereDivida");
            g_estado = 31;
          } else {
            g_estado = 6;
            TransfereDivida();
          }
        }
        break;
      case 31: //CVC
        SetTipoEntradaSenha(false);
        if (jPassword.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida\nNenhum CVC foi digitado");
          BtAtual = "2";
          g_estado = 3;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_cvc = jPassword.getText();
          g_estado = 6;
          TransfereDivida();
        }
        break;
      case 6: //Nro. de Parcelas
        jEntrada.setText("");
        ParcelasQuem = "2";
        // The administrator finances the transfer. Numeric formatting applies while the count is
        // typed.
        setTipoEntrada(TipoFromatacao.eNumerico);
        EscreveLcd("Transferência Dívida->Parcelas\nDigite o número de parcelas:");
        setBotoesAll("Lcd", "TransfereDivida");
        g_estado = 7;
        break;
      case 7: //Validando numero de parcelas
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Parcelas\nNenhum número de parcelas foi digitado");
          g_estado = 6;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {

          setTipoEntrada(TipoFromatacao.eAlphaNumerico);
          this.Parcelas = jEntrada.getText();
          jEntrada.setText("");
          g_estado = 8;
          setBotoesAll("Lcd", "TransfereDivida");
          TransfereDivida();
        }
        break;
      case 8: //Data Vencimento
        jEntrada.setText("");
        setTipoEntrada(TipoFromatacao.eData);
        EscreveLcd("Transferência Dívida->Data Vencimento\nDigite a data vencimento:");
        setBotoesAll("Lcd", "TransfereDivida");
        g_estado = 9;
        break;
      // The due date must pass Formata.ValidaData. Otherwise a dialog shows it and state 8 asks
      // again.
      case 9://Consistência da data de vencimento.
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Data Vencimento\nNenhuma data vencimento foi digitada:");
          g_estado = 8;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_datavencimento = jEntrada.getText();
          Formata v_fat = new Formata(); //validando o numero da data.
          if (!v_fat.ValidaData(g_datavencimento)) {
            JOptionPane.showMessageDialog(frame, "Data invalida: " + this.g_datavencimento, "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
            jEntrada.setText("");
            g_estado = 8;
            Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
          } else {
            jEntrada.setText("");
            g_estado = 10;
            setBotoesAll("Lcd", "TransfereDivida");
            TransfereDivida();
          }
        }
        break;
      case 10: // Tipo de Dívida
        if (!MontaListaTela("Transferência Dívida->Tipo de Dívida\nSelecione o tipo de dívida:\n", TipoLista.eTipoDivida)) {
          JOptionPane.showMessageDialog(frame, "Tabela de tipos de dividas não carregada !", "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
          MenuOperacoesFinanceiras();
        }
        setTipoEntrada(TipoFromatacao.eNumerico);
        g_estado = 11;
        g_nrodigitoslistadigitados = 0;
        g_digitolistastr = "";
        // Digits are bound to TransfereDivida, so each key comes back to state 11 to build the
        // list index.
        setBotoesAll("TransfereDivida","TransfereDivida");
        break;
      case 11: //Tipo de Dívida Digitado
        // Collects digits until their count equals the list width, then checks the index. A valid
        // type is stored through VerificaLista, and an invalid one redraws the list.
        g_digitolistastr = g_digitolistastr + BtAtual;
        g_nrodigitoslistadigitados++;
        if (g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
          if (!VerificaLista(g_digitolistastr, TipoLista.eTipoDivida)) {
            JOptionPane.showMessageDialog(frame, "Tipo de dívida inválido !", "Transferência Dívida", JOptionPane.WARNING_MESSAGE);
            jEntrada.setText("");
            g_estado = 10;
          } else {
            setTipoEntrada(TipoFromatacao.eAlphaNumerico);
            jEntrada.setText("");
            g_estado = 13;
            setBotoesAll("Lcd", "TransfereDivida");
          }
           TransfereDivida();
        }
        break;
      case 13: //Codigo de barras do documento
        // The barcode prompt appears only while the field is empty. The previous step clears the
        // field before coming here.
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Documento\nDigite o código de  barras:");
          setBotoesAll("Lcd", "TransfereDivida");
          jEntrada.setText("");
          g_estado = 14;
        }
        break;

      case 14:
        if (this.jEntrada.getText().isEmpty()) {
          EscreveLcd("Transferência Dívida->Documento\nNenhum código de  barras foi digitado");
          g_estado = 13;
          Redireciona("TransfereDivida", DadosConstantes.TAM_MOSTRAR_MSG);
        } else {
          this.g_codbarras = jEntrada.getText();
          //Confirmação
          jEntrada.setText("");
          EscreveLcd("Transferência Dívida->Parcelado\n"
                  + "Cartão: " + NumeroCartao + "\n"
                  + "Valor: " + Valor + "\n"
                  + "Nº parcelas: " + Parcelas + "\n"
                  + "Tipo: " + g_tpdividadescr + "\n"
                  + "Vencto: " + g_datavencimento + "\n"
                  + "Docto: " + g_codbarras + "\n"
                  + "Confirma transação?  1 - Sim    2- Não");
          // Confirmation state, so Esc leads to the main menu.
          g_tipomenu = TipoMenu.eConfirmacao;
          setBotoesAll("TransfereDivida","TransfereDivida");
          g_estado = 15;
        }
        break;
      case 15://Tratando a confimacao.
        if (BtAtual.equals("1")) {
          EscreveLcd("Conectando, aguarde...");

          EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
              ExecTransfereDivida();
            }
          });

          g_tipomenu = TipoMenu.eMenuOperFinanceiras;
        } else if (BtAtual.equals("2")) {
          MenuOperacoesFinanceiras();
        }
        break;

      case 101: //Solicita o valor apos a consulta do cartao
        // Asks for the value after the card query and waits in state 2.
        SetTipoEntradaSenha(false);
        EscreveLcd("Transferência Dívida\nValor:\n");
        setBotoesAll("Lcd", "TransfereDivida");
        g_estado = 2;

        break;
    }

  }

  /**
   * Sends the transfer after the data check and the pending reversals. Consulta reads every field
   * from this frame. Every failure leads to the same error screen and reset.
   */
  private void ExecTransfereDivida() {
    String v_ret[] = new String[15];
    Boolean v_exception = false;

    try {
      if (VerificaVarCreditoVista()) { //verificando se nao e cartao de credito a vista
        if (VerificaDesfazimento()) {
          v_ret = Consulta.TransfereDivida(this);
          FinalizaTransacaoOK("Transferência Dívida", v_ret);
          SegundaVia();          
        }
      }
    } catch (ExceptionsWS ex) {
      v_exception = true;
      v_ret = ex.GetMsg();

      ex.printStackTrace();
    } catch (Exception ex) {
      v_exception = true;
      v_ret[DadosConstantes.MSG_RET_WS] = ex.getMessage();
      ex.printStackTrace();
    }

    if (v_exception) {
      FinalizaTransacaoFalha("Transferência Dívida", "Não foi possível realizar a transferência de dívida", v_ret);
      InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
    }
  }


    public void setTipoEntrada(TipoFromatacao p_tipo) {
        g_tipoformatacao = p_tipo;
    }

    private TipoFromatacao getTipoEntrada() {
        return g_tipoformatacao;
    }

    /**
     * Appends p_valor (a keypad character, or nothing after a typed key) and reformats the field
     * by g_tipoformatacao. During document entry each call counts one character, and once the
     * count equals MAX_CARACTER the text is left as it is. Card formatting then applies on top
     * when a card is being typed.
     */
    private void TrataEntrada(String p_valor) {

        String ret;
        boolean v_valorok = true;
        if (g_entradanrodoc) {
            if (g_nrocaracterdigitado <= DadosConstantes.MAX_CARACTER - 1) {
                g_nrocaracterdigitado++;
            } else {
                v_valorok = false;
            }
        }
        if (v_valorok) {
            ret = "";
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

        if (gIsCartao) {
            String cartao = Formata.FormataCartao(jEntrada.getText());
            jEntrada.setText(cartao);
        }
    }

    //Wrapper de jLcd
    public void EscreveLcd(String p_msg) {

        // The caret goes to 0 so long menus and lists stay scrolled to their first line.
        jLcd.setText(p_msg);
        setCaretPosition(0);
    }

    /**
     * Blocks a new opening until TMP_TIMER_ABERTURA milliseconds pass. The flag is set on the
     * event thread and cleared from the timer thread.
     */
    private void timerAbertura() {

        g_aberturaOK = false;
        TimerTask t = new TimerTask() {

            @Override
            public void run() {

                g_aberturaOK = true;

            }
        };
        Timer timer = new Timer();
        timer.schedule(t, DadosConstantes.TMP_TIMER_ABERTURA);
    }

    /**
     * Loyalty redemption, built like Venda without installments. The flow reads the card, chooses
     * a product on multi-product cards and reads the value. It then chooses debit or credit and
     * collects a password, or a CPF and birth date, and the CVC. The confirmation at 21 queues
     * execResgateFidelidade.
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
                    // At most the first 16 characters are kept once spaces are removed. An empty
                    // entry keeps the card number already held.
                    String v_cartao = jEntrada.getText().replaceAll(" ", "");
                    if (!v_cartao.isEmpty()) NumeroCartao = v_cartao.substring(0, Math.min(v_cartao.length(), 16));


                    jEntrada.setText("");
                    jEntrada.requestFocus();
                    setBotoesAll("Lcd", "ResgateFidelidade");
                    // State 10 is set before the query, because ExecConsInfoCartao calls
                    // ResgateFidelidade when the card data arrives.
                    g_estado = 10;
                    g_tipoconsutacartao = TipoConsutaCartao.eResgateFidelidade;

                    EscreveLcd("Conectando, aguarde...");

                    g_tpcartao = "";
                    EventQueue.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            ExecConsInfoCartao();
                        }
                    });
                }
                break;
            case 2:
                if (Valor.isEmpty() && jEntrada.getText().isEmpty()) {
                    EscreveLcd("Resgate Fidelidade" + "\n" + "Nenhum valor foi digitado");
                    Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    g_estado = 13;
                } else {
                    setTipoEntrada(TipoFromatacao.eAlphaNumerico);
                    Valor = jEntrada.getText();
                    jEntrada.setText("");
                    g_estado = 3;
                    // Only a kind-A card offers the choice. Otherwise BtAtual is preset from the
                    // card kind and state 3 runs at once.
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
                if (BtAtual.equals("1")) {
                    Debito = true;
                    // A password already held skips straight to the CVC check, and a card without
                    // a password flag goes there directly.
                    if (temSenhaDebito()) {
                        if (Senha.isEmpty()) {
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
                // With sale without password, the CPF is read from the entry field and the birth
                // date is asked next (state 400). Otherwise the password comes from the hidden
                // field.
                if (!g_venda_sem_senha) {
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
                        // The password is copied into a new string before being kept in Senha.
                        Senha = new String(v_entrada);
                        if (temCvc()) {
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
                    // Single-product cards go straight to the value prompt (13). Multi-product
                    // cards go to the list (11).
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
                    break;
                }
                setTipoEntrada(TipoFromatacao.eNumerico);
                g_estado = 12;
                g_nrodigitoslistadigitados = 0;
                g_digitolistastr = "";

                setBotoesAll("ResgateFidelidade", "ResgateFidelidade");
                break;
            case 12:
                // Digits are collected until they fill the list width, then VerificaLista picks
                // the product and rebuilds the card flags.
                g_digitolistastr += BtAtual;
                g_nrodigitoslistadigitados++;
                if (g_nrodigitoslistadigitados == g_nrodigitosmenulista) {
                    if (!VerificaLista(g_digitolistastr, TipoLista.eMultiProduto)) {
                        JOptionPane.showMessageDialog(frame, "Produto inválido !", "Resgate Fidelidade", JOptionPane.WARNING_MESSAGE);
                        jEntrada.setText("");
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

                    if (g_primparcela_variavel.equals("0")) {
                        g_valor_primeira_parcela = "-1";

                    }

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
                // The password field is cleared before the confirmation screen, so it is empty for
                // the next operation.
                jPassword.setText("");
                EscreveLcd("Resgate Fidelidade" + "\n\nCartão: " + NumeroCartao + "\n"
                        + "Valor: " + Valor + "\n"
                        + "Confirma transação?\n"
                        + "1 - Sim\n"
                        + "2 - Não");
                g_tipomenu = TipoMenu.eConfirmacao;
                setBotoesAll("ResgateFidelidade", "ResgateFidelidade");

                g_estado = 21;
                break;
            // Birth date prompt after the CPF, with date formatting on. State 410 checks the date.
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
                    // Only a date accepted by Formata.ValidaData moves on. Otherwise state 400
                    // asks again after the message.
                    if (!new Formata().ValidaData(g_data_nascimento)) {
                        EscreveLcd("Resgate Fidelidade->"
                                + ((Debito) ? "Débito" : "Créito")
                                + "->Data de Nascimento\nData de Nascimento inválida\n");
                        g_estado = 400;
                        Redireciona("ResgateFidelidade", DadosConstantes.TAM_MOSTRAR_MSG);
                    } else {
                        jEntrada.setText("");
                        if (temCvc()) {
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
     * Draws the chosen list on the LCD as "index-description" lines under the title.
     * g_nrodigitosmenulista is set from the width of the last row's index. An empty list returns
     * false so the caller can warn and leave.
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
     * Finds the row whose index equals the typed digits. For a debt type it keeps the row's id and
     * description. For a product it rebuilds g_dadoscartao from that product's flags and sets
     * g_idlistamenu to the separator, the id, a zero filler and the separator. It returns false
     * for an empty or unknown index or on any exception.
     */
    public Boolean VerificaLista(String p_index, TipoLista p_tipo) {
        if (p_index.isEmpty()) {
            return false;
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
                            // The filler is built by Formata.lpad with width 35 when
                            // g_recargaprepago is set and 50 otherwise.
                            v_valor = Formata.lpad(v_valor, "0", (g_recargaprepago == true ? 35 : 50));
                            if (v_dados.todos) {
                                g_idlistamenu = DadosConstantes.SEPARADOR_PARAM_RESPOSTA;
                                v_temcvc = false;
                                v_temsenha = false;
                                for (i = 0; i < v_listamenu.size() - 1; i++) {
                                    v_dados = new DadosListaMenu();
                                    v_dados = v_listamenu.get(i);
                                    g_dadoscartao = getDadosCartao(v_dados.iditemlista).split(DadosConstantes.SEPARADOR_PARAM_RESPOSTA);
                                    v_temsenha |= temSenhaDebito();
                                    v_temcvc |= temCvcDebito();
                                    g_idlistamenu = g_idlistamenu + v_dados.iditemlista + v_valor + DadosConstantes.SEPARADOR_PARAM_RESPOSTA;
                                }
                                // The combined flags go into positions 1 and 2 of the last
                                // product's flag array.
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
     * Returns the "@"-joined flags stored for the product id. An unknown id throws, which
     * VerificaLista treats as an invalid choice.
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


    /*Monta o menu de Cancelamento   */
    public void MenuCancelamentos() {
        // Keys 1 to 5 all start the generic Cancelamento, which finds the operation in the logged
        // transaction. Key 6 starts the carnê cancellation. Cancel shows the main menu.
        g_tipomenu = TipoMenu.eMenuOperCancelamentos;
        EscreveLcd(Formata.lpad("CANCELAMENTOS", " ", 30) + "\n\n" +
                        "1 - Venda/Recarga de Celular\n" +
                        "2 - Pagamento\n" +
                        "3 - Saque\n" +
                        "4 - Transferência Dívida\n" +
                        "5 - Recarga\n" +
                        "6 - Pagamento de Carnê\n"
        );
        setBotoes(null, "Cancelamento", "Cancelamento", "Cancelamento", "Cancelamento",
                "Cancelamento", "CancelamentoPagtoCarne", "null", null, null, null, "Entrada", null);
        jEntrada.setText("");
        jPassword.setText("");
        jLcd.requestFocus();
        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        g_estado = 0;
    }

    /*-----Metodos Pagamento de Carnê -----*/
    /*Realiza transação de PagamentoCarnê, com ajuda da Maquina de estados*/
    private void PagamentoCarne() {

        // Carnê payment. 0 asks for the carnê number, 1 keeps it and asks for the document number,
        // 2 keeps it and asks for the value, 3 confirms, and 4 queues ExecPagamentoCarne. A number
        // already held is kept when the field is left empty.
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
                // The document length limit is turned off before the carnê number is read.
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
                    g_estado = 2;
                    Redireciona("PagamentoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    return;
                }

                // The confirmation appears only for a typed value. An empty field with a value
                // already held leaves the step waiting.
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
                if (BtAtual.equals("1")) {
                    EscreveLcd("Conectando, aguarde...");
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            ExecPagamentoCarne();
                        }
                    });
                    g_tipomenu = TipoMenu.eMenuOperFinanceiras;
                } else if (BtAtual.equals("2")) {
                    // "No" clears the entry data before returning to the financial operations
                    // menu.
                    ZeraVar();
                    MenuOperacoesFinanceiras();
                }
                break;


        }
    }

    /**
     * Cancels a carnê payment found by its DOC code in the transaction log. The carnê number is
     * taken from the card-number position of the logged entry.
     */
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
                if (jEntrada.getText().isEmpty()) {
                    EscreveLcd("Cancelamento Carnê\nNenhum código de DOC foi digitado");
                    g_estado = 0;
                    Redireciona("CancelamentoPagtoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    return;
                }
                g_entradanrodoc = true;
                CodigoVenda = jEntrada.getText();
                jEntrada.setText("");

                // The same six-digit padding as in Cancelamento. For example, 42 becomes 000042.
                String v_aux =  CodigoVenda.substring(0, CodigoVenda.length() > 6 ? 6 : CodigoVenda.length());
                int v_int =  Integer.parseInt(v_aux);
                CodigoVenda = String.format("%06d", v_int);

                trans = ProcuraTransacao(CodigoVenda);

                // A null NSU means no stored transaction matched. CodigoVenda is cleared.
                if (trans[DadosConstantes.NSU_TX] == null) {
                    EscreveLcd("Transação não Localizada");
                    CodigoVenda = "";
                    g_estado = 0;
                    Redireciona("CancelamentoPagtoCarne", DadosConstantes.TAM_MOSTRAR_MSG);
                    return;
                }
                // The logged NSU, processing code and message code are kept for
                // ExecCancelamentoPagtoCarne.
                nsuTX_Cancel = trans[DadosConstantes.NSU_TX];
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
                    // The redirect after the result returns to the cancellations menu.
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
        // Collects every missing item before showing them. Example: an empty document and value
        // give "Faltam dados: " followed by the document and value lines.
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
        // The code counts as missing only when it is the text "0".
        String tipo = "Faltam dados: ";

        if (CodigoVenda.equals("0")) {
            tipo = tipo + "\nCódigo da venda";
        }
        if (!tipo.equals("Faltam dados: ")) {
            EscreveLcd(tipo);
            return false;
        }
        return true;
    }

    /**
     * Missing data returns after showing what is missing, with no reset scheduled. Otherwise the
     * pending reversals are replayed, the payment is sent, and the result is printed and followed
     * by SegundaVia.
     */
    private void ExecPagamentoCarne() {
        setTipoEntrada(TipoFromatacao.eAlphaNumerico);
        String[] v_ret;

        //Verifica se possui todas as variaves para realizar transação
        if (!VerificaVarPagamentoCarne())
            return;

        try {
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
            InicializaAutomato(DadosConstantes.TMP_MSG_ERRO);
        }
    }

    /*Função para realizar a transação de CancelamentoPagtoCarne*/
    private void ExecCancelamentoPagtoCarne() {
        // The carnê number, processing code, message code and NSU all come from the logged
        // transaction found in CancelamentoPagtoCarne.
        String[] v_ret;
        try {
            if (!VerificaVarCancelamentoCarne())
                return;
            if (VerificaDesfazimento()) {
                //comunicação com os webserviços
                v_ret = Consulta.CancelamentoCarne(g_nroCarne, codProc_Cancel, g_codvenda_cancel, nsuTX_Cancel);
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
        // Moves the LCD caret. EscreveLcd and MontaListaTela use it to keep the text scrolled to
        // the top.
        jLcd.setCaretPosition(pPos);
    }

    /**
     * Accessors for code that holds this frame, such as the mobile top-up handler, so it can drive
     * the entry and password fields without touching the components.
     */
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
        // Clears everything a sale collects, including CPF, birth date and first-installment
        // value, which iniDadosTransacao leaves alone.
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
    }
}
