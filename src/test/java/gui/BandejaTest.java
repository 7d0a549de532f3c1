/*
 * Checks the tray behaviour. Iconifying the POS window hides it, the tray popup's first item
 * "Abrir" shows it again, and Esc from the main menu raises a Confirmar dialog. Answering with
 * that dialog's default button leaves the POS running.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

/** Job 24: minimizar esconde na bandeja, Abrir restaura, Esc no menu principal pergunta antes de sair. */
public class BandejaTest {

    @Test
    public void minimizaRestauraEPerguntaAntesDeSair() throws Exception {
        POS pos = Terminal.pos();
        // The window event is sent on the Swing thread, the same way a real minimise arrives.
        Terminal.naEdt(() -> pos.dispatchEvent(new WindowEvent(pos, WindowEvent.WINDOW_ICONIFIED)));
        assertFalse(pos.isVisible());
        // Takes the first tray icon, the one the POS added.
        TrayIcon icone = SystemTray.getSystemTray().getTrayIcons()[0];
        MenuItem abrir = icone.getPopupMenu().getItem(0);
        assertEquals("Abrir", abrir.getLabel());
        Terminal.naEdt(() -> abrir.getActionListeners()[0].actionPerformed(new ActionEvent(abrir, 0, "")));
        assertTrue(pos.isVisible());

        // F1 leads to the main menu, where Esc asks about quitting.
        Terminal.tecla(KeyEvent.VK_F1);
        Terminal.tecla(KeyEvent.VK_ESCAPE);
        Confirmar pergunta = Terminal.espera(() -> Terminal.janela(Confirmar.class));
        assertEquals("Deseja realmente sair do sistema ?", Terminal.procura(pergunta.getContentPane(), JLabel.class).getText());
        // The default button is the one Enter would press, and it must be "Não".
        JButton nao = (JButton) pergunta.getRootPane().getDefaultButton();
        assertEquals("Não", nao.getText());
        Terminal.naEdt(nao::doClick);
        // Answering "Não" closes only the dialog, so the POS window stays visible.
        assertFalse(pergunta.isShowing());
        assertTrue(pos.isVisible());
    }
}
