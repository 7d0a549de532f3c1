package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.SystemTray;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

import teltadex.DadosConfig;

/** Job 2: F3 com a senha da loja, gravacao criptografada, visualizacao somente leitura. */
public class ConfiguracaoTest {

    /**
     * Presses F3, types the password into the Senha field named g_senha and presses that window's
     * default button, OK. The window is returned so a caller can close it after a refusal.
     */
    private Senha pedeSenha(String senha) throws Exception {
        Terminal.tecla(KeyEvent.VK_F3);
        Senha janela = Terminal.espera(() -> Terminal.janela(Senha.class));
        Terminal.naEdt(() -> Terminal.texto(janela, "g_senha", senha));
        Terminal.age(() -> janela.getRootPane().getDefaultButton().doClick());
        return janela;
    }

    @Test
    public void senhaDaLojaAbreEOkGravaCriptografado() throws Exception {
        POS pos = Terminal.pos();
        Senha errada = pedeSenha("9999");
        assertEquals("Senha inválida!", Terminal.fechaDialogo());
        assertNull(Terminal.janela(Configuracao.class));
        // A wrong password leaves the Senha window open, so the test disposes it itself.
        Terminal.naEdt(errada::dispose);

        pedeSenha("1234");
        Configuracao config = Terminal.espera(() -> Terminal.janela(Configuracao.class));
        Terminal.naEdt(() -> Terminal.texto(config, "jTxtRazao", "LOJA NOVA LTDA"));
        Terminal.clica(Terminal.campo(config, "btOK"));

        assertFalse(config.isVisible());
        assertEquals("LOJA NOVA LTDA", new DadosConfig().getRazao());
        String arquivo = Files.readString(Path.of("dadosconfig.properties"), java.nio.charset.StandardCharsets.ISO_8859_1);
        // The saved file must not contain the new company name or the store number as plain text.
        assertFalse(arquivo.contains("LOJA NOVA") || arquivo.contains("1001"));
        // Saving refreshes the window title, and the tray tooltip must match it.
        assertEquals("POS Virtual  v5.04.0 - TELTADEX", pos.getTitle());
        assertEquals(pos.getTitle(), SystemTray.getSystemTray().getTrayIcons()[0].getToolTip());
        Terminal.espera(() -> String.join("\n", Terminal.log()).contains("CONFIGURAÇÃO ALTERADA"));
        Terminal.espera(() -> String.join("\n", Terminal.log()).contains("Razão Social:LOJA NOVA LTDA"));
    }

    @Test
    public void ctrlShiftIMostraSomenteLeitura() throws Exception {
        Terminal.pos();
        Terminal.tecla(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
        Configuracao config = Terminal.espera(() -> Terminal.janela(Configuracao.class));
        // In read-only mode both the OK button and the fields are disabled.
        assertFalse(((JButton) Terminal.campo(config, "btOK")).isEnabled());
        assertFalse(((JTextField) Terminal.campo(config, "jTxtRazao")).isEnabled());
        Terminal.naEdt(() -> Terminal.texto(config, "jTxtRazao", "SOMENTE LEITURA"));
        // Clicking the disabled OK must not save the text that was forced into the field.
        Terminal.clica(Terminal.campo(config, "btOK"));
        assertFalse(new DadosConfig().getRazao().equals("SOMENTE LEITURA"));
        Terminal.clica(Terminal.campo(config, "btCancelar"));
        assertFalse(config.isVisible());
    }
}
