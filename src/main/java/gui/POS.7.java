package gui;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jvnet.substance.skin.SubstanceModerateLookAndFeel;
import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import teltadex.FixedLengthDocument;
import teltadex.Imprimir;
import teltadex.LogCupom;

import utils.Criptografia;
import utils.Formata;
import utils.ManipulaArquivo;

public class POS extends JFrame {

    public static enum TipoFromatacao {

        eAlphaNumerico,
        eNumerico,
        eValor,
        eData,
        eCpf,
        eNroCeluar
    }

    private Component frame;				
    private Configuracao Config;			
    private Monitorador Monit;				
    public DadosConfig Dados; 				
    private Imprimir Imprimindo = null;		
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
    public String NumeroCartao = "";		
    public String Senha = "";				
    public String Valor = "";				
    public String Parcelas = "";			
    public String ParcelasQuem = "";		
    public String CodigoVenda = "";			
    public String CupomSegundaVia = "";     
    public String cpf = "";                 
    public String divida = "";              
    public String funcao = "";              
    public int g_nrocaracterdigitado = 0;
    public boolean g_entradanrodoc = false;
    public FixedLengthDocument g_fixedlengthdocument = null;
    public Boolean g_testeabertura = false;				
    private Boolean g_imprimindo_seg_via = false;		
    public Boolean g_venda_sem_senha = false;
    private DadosConstantes g_dodosconstantes = new DadosConstantes();

    private void SegundaViaImprimir() {
        // Re-entry guard: while a second copy is being printed, further requests are ignored until
        // the timer below clears the flag.
        if (g_imprimindo_seg_via) {
            return;
        }

        // The first argument is true only when ImpManual is exactly the string "false".
        imprimeCupom(Dados.getImpManual().equals("false"), true);

        // Shows the printed text minus its last 8 characters, e.g. 20 characters show the first
        // 12, while a 5-character text is shown whole.
        String v_straux = Imprimindo.getTextoFinal();
        //Posso ter impresso menos de 8 caracteres
        jCupomTextArea.setText(v_straux.substring(0, (v_straux.length() < 8) ? (v_straux.length()) : (v_straux.length() - 8)));
        EscreveLcd("Imprimindo 2º via...");
        g_imprimindo_seg_via = true;
        // This task runs on the Timer's own thread 3 s later. The flag is cleared only after
        // TrataRediredionamento returns, so the guard above also covers the redirect.
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                TrataRediredionamento();
                g_imprimindo_seg_via = false;
            }
        };

        Timer timer = new Timer();
        timer.schedule(t, 3000);

    }

    /**
     * Runs the action after a delay of the given number of seconds. The task reads the field
     * funcao when it fires, not when it is scheduled, so a second call within the delay makes both
     * tasks run the newer action.
     */
    public void Redireciona(String tmp, int segundos) {
        funcao = tmp;
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
                Acoes(funcao);
            }
        };
        Timer timer = new Timer();
        timer.schedule(t, 1000 * segundos);
    }

    /**
     * While the password field is visible the key goes straight into it; otherwise it goes through
     * TrataEntrada.
     */
    private void Lcd(String Valor) {
        if (jPassword.isVisible()) {
            jPassword.setText(jPassword.getText() + Valor);
        } else {
            TrataEntrada(Valor);
        }
    }

    /**
     * Removes one character from whichever field is visible, password first. An empty field is
     * left unchanged.
     */
    private void Back() {
        if (jPassword.isVisible() && jPassword.getText().length() > 0) {
            jPassword.setText(jPassword.getText().substring(0, jPassword.getText().length() - 1));
        } else if (jEntrada.isVisible() && jEntrada.getText().length() > 0) {
            String v_straux = jEntrada.getText().substring(0, jEntrada.getText().length() - 1);
            // For money input the shortened text is reformatted instead of being shown raw.
            if (getTipoEntrada() == POS.TipoFromatacao.eValor) {
                v_straux = new Formata().getFormatado(v_straux, 3);
            }
            jEntrada.setText(v_straux);

            // The typed-character count follows deletions only in document-number entry mode, and
            // never goes below 0.
            if (g_entradanrodoc && g_nrocaracterdigitado > 0) {
                --g_nrocaracterdigitado;
            }
        }
    }

    private void Entrada() {
        MenuPrincipal();
    }

    /**
     * Clears all transaction data. g_fixedlengthdocument must already be set, or the last line
     * throws.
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
     * Collects every missing field into one message instead of stopping at the first. A password
     * is required only when temSenhaDebito() is true and g_venda_sem_senha is off. Returns true or
     * throws, never false.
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

    private boolean VerificaVarCreditoVista() throws Exception {
        String tipo = null;
        if (NumeroCartao.isEmpty()) {
            tipo = "\nNº Cartão";
        }
        if (Valor.isEmpty()) {
            tipo = (tipo == null ? "" : tipo) + "\nNº Valor";
        }
        // Same password rule as the debit check, using temSenhaCredito().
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
     * Parcelas and ParcelasQuem count as missing only when they equal "0"; an empty string passes.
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
     * Unlike the debit and credit checks, this and the checks below report on the LCD and return
     * false instead of throwing.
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

    private boolean VerificaVarCancelamento() {
        //DADOS PARA CANCELAR: NUMERO CARTAO, CODIGO DA VENDA
        String tipo = "Faltam dados: ";
        if (NumeroCartao.isEmpty()) {
            tipo += "\nNº Cartão";
        }
        if (CodigoVenda.equals("0")) {
            tipo += "\nCódigo da venda";
        }
        if (tipo == null) {
            EscreveLcd(tipo);
            return false;
        }

        return true;

    }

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

    /**
     * True only for a single-digit string "0" to "9"; "10", "" and "," give false.
     */
    private boolean SouNumero(String Valor) {
        boolean SouNumero = false;
        for (int i = 0; i < 10; i++) {
            if (Integer.toString(i).equalsIgnoreCase(Valor)) {
                SouNumero = true;
            }
        }
        return SouNumero;
    }

    private void Finalizando() {
        setBotoesZerar();
        ZeraVar();
    }

    /**
     * Maps a key press to the action bound to that key. BtAtual is set before Acoes so the action
     * can read which digit was pressed.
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
            jBtMenu.setSelected(true);
            MenuPrincipal();
        } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
            if (btLogViewer.isVisible()) {
                btLogViewer.setSelected(true);
                MostraArqLog();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F3) {
            jBtConf.setSelected(true);
            // F3 opens the password window, which gets this frame and the monitor it needs.
            Senha pede = new Senha();
            pede.setVisible(true);
            pede.setFrame(this);
            pede.setMonit(Monit);
	} else if (evt.getKeyCode() == KeyEvent.VK_F9) {
            // F9 flips the test flag and then runs "Abertura" with the new value.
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
            BtAtual = ",";
            Acoes("Lcd");
        }
        // Checked separately from the chain above. It matches only when exactly Ctrl and Shift are
        // held; adding Alt gives a different text.
        if ((KeyEvent.getKeyModifiersText(evt.getModifiers()).equals("Ctrl+Shift")) && evt.getKeyCode() == KeyEvent.VK_I) {
            ConfigVisualizacao();
        }
        // Always scheduled, so any highlight set above is cleared.
        BotoesNormal();
    }

    /**
     * No highlight while the password field is visible, so digits typed into it leave no trace on
     * the keypad.
     */
    void setSelected(JButton pButton) {
        pButton.setSelected(!jPassword.isVisible());
    }

    /**
     * Clears all key highlights 125 ms later, so a pressed key stays highlighted briefly.
     */
    public void BotoesNormal() {
        TimerTask t = new TimerTask() {
            @Override
            public void run() {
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
            }
        };

        Timer timer = new Timer();
        timer.schedule(t, 125);
    }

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
     * Every digit gets the same action. Cancel always maps to "Entrada" and backspace to "Back".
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
     * After this every key maps to null, so Acoes receives null until new bindings are set.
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
     * Both setters write through addCupom. The getters read positions 0 and 1 of the stored list.
     */
    public void setUltimoCupom(String ultimoCupom) {


        LogCupom dados = new LogCupom();

        dados.addCupom(ultimoCupom);



    }

    public void setUltimaData(String ultimaData) {


        LogCupom dados = new LogCupom();

        dados.addCupom(ultimaData);



    }

    /**
     * Expects position 0 of the list to hold a list whose first element is the encrypted coupon.
     * Any failure, whether missing data or a failed decryption, shows a dialog and returns "".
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
     * Same layout as getUltimoCupom, but at position 1. On failure it returns "".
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
     * Clears the current directory first, then creates each required file only when it is missing;
     * existing files are left as they are.
     */
    public void ArquivosExistem() {

        ManipulaArquivo.deleteArqsDir(new File(this.g_dodosconstantes.DIR_CORRENTE + this.g_dodosconstantes.SEPARADOR_ARQUIVO));


        File arquivoTransacoes = new File(g_dodosconstantes.ARQ_LOG_TRANSACOES_CRIPTO);
        File arquivoLog = new File(g_dodosconstantes.ARQ_LOG);
        File arquivoConfig = new File(g_dodosconstantes.ARQ_DADOS_CONFIG);
        File v_arquivoCupom = new File(g_dodosconstantes.ARQ_CUPOM);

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
     * Inicializa runs only when every required setting is present. Otherwise the configuration
     * window opens in first-run mode. The coupon pane width is applied in both cases.
     */
    public void configValida() {
        try {
            // If this throws, Dados keeps its previous value.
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
        SetImpCupomTela();
    }
    //fim conf valida

    protected void SetImpCupomTela() {
        // Only the exact string "true" widens the window to 724 to show the coupon pane. Any other
        // value, including "TRUE", gives the narrow 354 width.
        if (Dados.ImpCupomTela().equals("true")) {
            setSize(724, this.getHeight());
        } else {
            setSize(354, this.getHeight());
        }
    }

    /**
     * All seven fields must be non-empty. An exception from any getter, including a null Dados,
     * also yields false.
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

    /**
     * Static, so it can be called before any frame exists. Components created earlier do not pick
     * up the new look and feel by themselves.
     */
    public static void CarregaLookAndFeel() {
        try {
            UIManager.setLookAndFeel(new SubstanceModerateLookAndFeel());
        } catch (UnsupportedLookAndFeelException ex) {
            ex.printStackTrace();
        }

    }

    // Variables declaration - do not modify                     
    JButton btLogViewer;                         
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
    JButton jBtConf;
    JButton jBtEntra;
    JButton jBtMenu;
    JTextArea jCupomTextArea;
    JTextField jEntrada;
    JPasswordField jPassword;
}
