package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import teltadex.DadosConfig;
import teltadex.DadosConstantes;
import utils.Criptografia;
import utils.ManipulaArquivo;

/**
 * Sobe o POS uma vez por JVM como o main o junta, na pasta de trabalho dos testes, contra o
 * substituto do autorizador (stubs/Autorizador.java), e o opera pelas teclas e pelas janelas.
 */
public class Terminal {

    static final String BASE = System.getProperty("basedir", new File("").getAbsolutePath());
    static POS pos;
    static int porta;
    static String primeiroAviso;
    static boolean configuracaoPrimeiraVez;
    static String lcdInicial;

    static synchronized POS pos() throws Exception {
        if (pos == null) {
            inicia();
        }
        return pos;
    }

    static String host() {
        return "http://127.0.0.1:" + porta + "/axis/Servico.jws";
    }

    private static void inicia() throws Exception {
        for (String nome : new String[]{"dadosconfig.properties", "logtrans_cripto.xml", "logcupom.xml", "log.txt"}) {
            new File(nome).delete();
        }
        ManipulaArquivo.deleteDir(new File("log_cripto"));
        try (PrintWriter bandeira = new PrintWriter("bandeira.txt")) {
            bandeira.println("TELTADEX");
        }
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        Process host = new ProcessBuilder("java", BASE + "/stubs/Autorizador.java", String.valueOf(porta),
                BASE + "/stubs/autorizador.txt", BASE + "/stubs/tabela-recarga.xml").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(host::destroy));
        BufferedReader saida = new BufferedReader(new InputStreamReader(host.getInputStream()));
        while (!saida.readLine().contains("ouvindo")) {
        }
        new Thread(() -> saida.lines().forEach(System.out::println)).start();

        DadosConstantes.MOSTRA_BOTAO_LOG = true;
        // Nenhum minuto de espera entre aberturas vence no meio dos testes; liberaAbertura o encurta.
        DadosConstantes.TMP_TIMER_ABERTURA = 3600000;
        POS.main(new String[0]);
        primeiroAviso = fechaDialogo();
        Configuracao config = espera(() -> janela(Configuracao.class));
        // configValida mostra a janela antes de lhe entregar o POS (setFrame); espera o evento acabar.
        naEdt(() -> { });
        configuracaoPrimeiraVez = ((AbstractButton) campo(config, "btOK")).isEnabled() == false;
        naEdt(() -> {
            texto(config, "jTxtHostWebService", host());
            texto(config, "jTxtRazao", "LOJA EXEMPLO LTDA");
            texto(config, "jTxtCnpj", "12.345.678/0001-99");
            texto(config, "jTxtCodigo", "1001");
            texto(config, "jTxtTerminal", "01");
            texto(config, "jTxtSenha", "1234");
            config.setaOk();
        });
        clica(campo(config, "btOK"));
        pos = espera(() -> janela(POS.class));
        lcdInicial = esperaLcd("MENU PRINCIPAL");
    }

    // ------------------------------------------------------------ janelas e componentes
    static <T> T espera(Callable<T> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < fim) {
            T valor = condicao.call();
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Tempo esgotado esperando a condicao");
    }

    static <T extends Window> T janela(Class<T> tipo) {
        for (Window w : Window.getWindows()) {
            if (tipo.isInstance(w) && w.isShowing()) {
                return tipo.cast(w);
            }
        }
        return null;
    }

    /** Espera um JOptionPane aberto, o fecha e devolve a sua mensagem. */
    static String fechaDialogo() throws Exception {
        JOptionPane painel = espera(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane p = procura(w, JOptionPane.class);
                    if (p != null) {
                        return p;
                    }
                }
            }
            return null;
        });
        String mensagem = String.valueOf(painel.getMessage());
        naEdt(() -> ((Window) painel.getTopLevelAncestor()).dispose());
        return mensagem;
    }

    static <T> T procura(Container raiz, Class<T> tipo) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T achado = procura((Container) c, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    static Object campo(Object dono, String nome) throws Exception {
        java.lang.reflect.Field f = dono.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(dono);
    }

    static void texto(Object dono, String nome, String valor) {
        try {
            ((JTextComponent) campo(dono, nome)).setText(valor);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Os botoes da configuracao respondem ao clique do mouse, nao a acao. */
    static void clica(Object botao) throws Exception {
        Component c = (Component) botao;
        age(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    static void naEdt(Runnable acao) throws Exception {
        EventQueue.invokeAndWait(acao);
    }

    /** Para acoes que podem abrir uma janela modal: nao espera a janela fechar. */
    static void age(Runnable acao) throws Exception {
        EventQueue.invokeLater(acao);
        naEdt(() -> { });
    }

    // ------------------------------------------------------------ teclado e visor
    static void tecla(int codigo) throws Exception {
        tecla(codigo, 0);
    }

    static void tecla(int codigo, int modificadores) throws Exception {
        age(() -> pos.BotoesAcao(new KeyEvent(pos, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modificadores, codigo, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Digitos pelo teclado do POS. */
    static void digita(String digitos) throws Exception {
        for (char c : digitos.toCharArray()) {
            tecla(c == ',' ? KeyEvent.VK_COMMA : KeyEvent.VK_0 + (c - '0'));
        }
    }

    /** Texto direto no campo visivel (entrada ou senha) seguido de Enter. */
    static void entra(String valor) throws Exception {
        naEdt(() -> (pos.jPassword.isVisible() ? pos.jPassword : (JTextField) pos.jEntrada).setText(valor));
        tecla(KeyEvent.VK_ENTER);
    }

    static String esperaLcd(String trecho) throws Exception {
        try {
            String lcd = espera(() -> pos.jLcd.getText().contains(trecho) ? pos.jLcd.getText() : null);
            // O evento que escreveu no visor termina antes de seguir.
            naEdt(() -> { });
            return lcd;
        } catch (AssertionError ex) {
            throw new AssertionError("Visor sem \"" + trecho + "\": " + pos.jLcd.getText());
        }
    }

    /** Volta ao menu principal e faz a abertura quando o terminal ainda nao foi aberto. */
    static void abre() throws Exception {
        pos();
        tecla(KeyEvent.VK_F1);
        if (!(Boolean) campo(pos, "g_posaberto")) {
            liberaAbertura();
            tecla(KeyEvent.VK_1);
            esperaLcd("ABERTURA EFETUADA");
            esperaLcd("MENU PRINCIPAL");
        }
    }

    /** Grava pares chave/valor na configuracao e faz o POS reler. */
    static void config(String... pares) throws Exception {
        DadosConfig dados = new DadosConfig();
        for (int i = 0; i < pares.length; i += 2) {
            dados.Mudar(pares[i], pares[i + 1]);
        }
        dados.Gravar();
        naEdt(pos()::atualizaConfig);
    }

    /** Faz de conta que o minuto entre duas aberturas ja passou. */
    static void liberaAbertura() throws Exception {
        java.lang.reflect.Field f = POS.class.getDeclaredField("g_aberturaOK");
        f.setAccessible(true);
        f.set(pos(), true);
    }

    /** Menu principal e as teclas do caminho, por exemplo "21" para Consulta, Saldo. */
    static void menu(String teclas) throws Exception {
        tecla(KeyEvent.VK_F1);
        digita(teclas);
    }

    /** Linhas do log de operacoes corrente, decifradas. */
    static List<String> log() throws Exception {
        List<String> linhas = new ArrayList<>();
        Criptografia cript = new Criptografia();
        List<?> buffer = new ManipulaArquivo().getBufferLog();
        for (Object linha : buffer == null ? linhas : buffer) {
            linhas.add(cript.decryptString((String) linha));
        }
        return linhas;
    }
}
