package gui;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import teltadex.ConsultaWS;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.FixedLengthDocument;
import teltadex.Imprimir;
import teltadex.Log;
import teltadex.SysTray;
import utils.TipoConsutaCartao;
import utils.TipoMenu;
import utils.TrataRecargaCel;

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
    String g_corpoCupom = "";
    public TipoMenu g_tipomenu = TipoMenu.eMenuPricipal;
    TipoFromatacao g_tipofromatacao = TipoFromatacao.eAlphaNumerico;
    public TipoConsutaCartao g_tipoconsutacartao;

    ArrayList<DadosListaMenu> g_listamenutpdivida = new ArrayList<DadosListaMenu>();
    ArrayList<DadosListaMenu> g_listamenuproduto = new ArrayList<DadosListaMenu>();

    /**
     * Fixed 15 slots each; indexes past 14 throw.
     */
    private String[] g_dadoscartao = new String[15];
    private String[] g_dadosuario = new String[15];
    /**
     * Stays null until invoice data is loaded, so check it before reading.
     */
    private String[] g_dados_fatura = null;
    ArrayList<DadosCartaoMultiProd> g_dadoscartaomultiprod = new ArrayList<DadosCartaoMultiProd>();

    private Component frame;
    private Configuracao Config;
    private Monitorador Monit;

    public DadosConfig Dados;

    private Imprimir Imprimindo = null;

    private ConsultaWS Consulta;
    public Image image; // imagem
    public Log Log;

    public POS FramePOS; // referencia a propria janela para esta ser passada para as class criadas
    public String g_chavecriptografia = "";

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
    public String BtAtual = null;
    public int g_estado = 0;
    public String NumeroCartao = ""; //Entrada
    public String g_tpartao = "";//Tipo Cartao
    public String Senha = ""; //Entrada
    public String g_cvc = "";
    public String Valor = "";
    public String Parcelas = "";
    public String g_valor_primeira_parcela = "";
    public String ParcelasQuem = "";
    public String CodigoVenda = "";
    public String CupomSegundaVia = "";
    public String cpf = "";
    public String divida = "";
    public String g_idlistamenu = "";
    public String g_tpdividadescr = "";
    public String g_codbarras = "";
    public String g_datavecimento = "";

    private String nsuTX_Cancel = "";
    private String codProc_Cancel = "";
    private String g_codvenda_cancel = "";
    private String desfaErro = "";

    protected boolean primeiraVez = true;
    private boolean DEBUG = true;
    public boolean Debito = false;
    private boolean g_recargaprepago = false;
    private boolean g_posabreto = false;

    public boolean g_silmulasaque = false;
    public boolean g_silmulavenda = false;

    public String g_primparcela_variavel = "";

    public String funcao = "";
    public int g_nrocaracterdigitado = 0;
    public int g_nrodigitosmenulista = 0;
    public int g_nrodigitoslistadigitados = 0;
    public String g_digitolistastr = "";

    public String g_cpf = "";
    public String g_data_nascimento = "";
    public boolean g_entradanrodoc = false;
    public FixedLengthDocument g_fixedlengthdocument = null;
    public Boolean g_testeabertura = false;
    private Boolean g_imprimindo_seg_via = false;
    public Boolean g_venda_sem_senha = false;
    private DadosConstantes g_dodosconstantes = new DadosConstantes();

    public boolean gIsCartao = false; // usar para testar se o Usuario já digitou um número de cartão de Crédito/Debito
    public boolean gIsNroCelular = false;
    public boolean gIsRecargaCelular = false; // usar para testar se a compra é de Pré-Pago
    public String g_nroCarne = "";
    public String g_nroDocumento = "";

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
        // Runs before initComponents, so it cannot touch any Swing field; configValida runs only
        // after the components exist.
        ArquivosExistem();
        initComponents();
        configValida();
        // frame is assigned last, so it is still null while the three setup calls above run.
        frame = this;
    }

    /**
     * Esc handling. It clears the per-entry counters and the card flag before leaving the current
     * screen.
     */
    private void TrataEscMenu() {

        g_nrocaracterdigitado = 0;
        g_entradanrodoc = false;
        gIsCartao = false;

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

            // Esc on the main menu asks to quit and returns early, so the entry length is not
            // reset and Acoes is not called.
            case eMenuPricipal:
                confirmaSaida();
                return;

            default:
                BtCancel = "Entrada";
                break;
        }

        // g_fixedlengthdocument is only assigned in Inicializa, so this line needs Inicializa to
        // have run. -1 is the value the document is created with there, so this puts the startup
        // length rule back before the next screen.
        g_fixedlengthdocument.setTamDoc(-1);
        Acoes(BtCancel);
    }

    /**
     * Unlike Esc, this also matches the eMenu* states and leaves the entry counters and length
     * rule untouched. Keep its mapping in step with getRediredionamento.
     */
    private void TrataRediredionamento() {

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

        Acoes(BtCancel);

    }

    /**
     * Same menu-to-action mapping as TrataRediredionamento, but it only returns the action name.
     * Anything not listed falls back to "Entrada".
     */
    private String getRediredionamento() {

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
     * Dados must already be non-null here; it is read for the title, flag icon and labels but
     * never assigned in this method.
     */
    public void Inicializa() {
        gIsCartao = false;
        btLogViewer.setVisible(DadosConstantes.MOSTRA_MOTAO_LOG);
        // Monit is created before Log so that setMonit receives a live monitor.
        Monit = new Monitorador();
        Log = new Log();
        Log.setMonit(Monit);
        MenuPrincipal();
        jLcd.setBorder(null);
        jLcd.requestFocus();
        // The icon is loaded from the classpath under /imagens, not from the file system.
        image = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/imagens/FwAutorizador.gif"));
        this.setIconImage(image);
        this.setTitle(DadosConstantes.produto + " " + DadosConstantes.versao + " - " + Dados.getBandeira());
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        // Unlike the window icon, the flag image is a file path built from pathBandeira plus the
        // configured image name.
        Icon bandeira = new ImageIcon(DadosConstantes.pathBandeira + Dados.getBandeiraImg());
        this.jBandeira.setIcon(bandeira);
        Consulta = new ConsultaWS(this);
        Consulta.setDebug(DEBUG);
        // A tray failure is only printed, and startup continues without the tray icon.
        try {
            new SysTray(this, Dados.getBandeira());
        } catch (AWTException ex) {
            ex.printStackTrace();
        }
        Imprimindo = new Imprimir();
        verBotaoImprimir();
        Imprimindo.setDebug(DEBUG);

        // The text field keeps this single document instance. Other methods change its allowed
        // length through g_fixedlengthdocument instead of replacing it.
        g_fixedlengthdocument = new FixedLengthDocument(-1);
        jEntrada.setDocument(g_fixedlengthdocument);

        // Cleared only after the console, printer and entry document exist.
        primeiraVez = false;

        jEntrada.setSize(327, 35);
        // The password field gets the same size as jEntrada and starts hidden.
        jPassword.setSize(327, 35);
        jPassword.setVisible(false);

        this.lbRazaoSocial.setText(Dados.getRazao());
        // Only CNPJ and terminal number are trimmed; company name and store code are shown as
        // stored.
        this.lbCnpj.setText(Dados.getCNPJ().trim());
        this.lbCodLoja.setText(Dados.getCodigoLoja());
        this.lbNroTerminal.setText(Dados.getNumTerminal().trim());

        logInicial();
    }
}
