/*
 * Puts the application in the system tray with a popup menu of Abrir, Sobre and Sair, so the POS
 * window can be brought back after it is hidden. The constructor builds the icon and attaches one
 * listener to each menu item and one to the icon itself, then adds the icon to the tray. The
 * listeners use final copies of the frame and the constants because anonymous classes can only
 * read such locals.
 */
package teltadex;

import gui.POS;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class SysTray {

    private DadosConfig Dados;
    private String bandeira = "";

    /**
     * Classe que controla a inserção do programa como “ícone” na barra inferior
     * do windows, a parir daqui é possível recuperar a aplicação depois de
     * fechada
     *
     * @throws AWTException
     */
    public SysTray(POS FrameJanela, String bandeira) throws AWTException {

        final POS FrameJ = FrameJanela;
        final DadosConstantes dadosConst = new DadosConstantes();
        this.bandeira = bandeira;
        SystemTray tray = SystemTray.getSystemTray();
        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imagens/FwAutorizador.gif"));
        PopupMenu popup = new PopupMenu();
        MenuItem defaultItem = new MenuItem("Abrir");
        MenuItem sobreItem = new MenuItem("Sobre");
        MenuItem exitItem = new MenuItem("Sair");                       //Itens do menu

        popup.add(defaultItem);
        popup.add(sobreItem);
        popup.add(exitItem);

        // The tooltip joins the product name, the version and the bandeira string passed in.
        final TrayIcon trayIcon = new TrayIcon(image, DadosConstantes.produto + " " + DadosConstantes.versao + " - " + this.bandeira, popup);
        ActionListener sobreListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                trayIcon.displayMessage("Sobre", dadosConst.textoSystray, TrayIcon.MessageType.INFO);
            }
        };

        ActionListener exitListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Status 0 ends the whole process, not just the tray icon.
                System.exit(0);
            }
        };

        ActionListener abrirListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FrameJ.setVisible(true);
                // Setting NORMAL after making the frame visible restores it if it was minimized.
                FrameJ.setExtendedState(JFrame.NORMAL);
            }
        };

        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FrameJ.setVisible(true);
                FrameJ.setExtendedState(JFrame.NORMAL);
            }
        };

        trayIcon.setImageAutoSize(true);
        // Activating the icon itself does the same as the Abrir menu item.
        trayIcon.addActionListener(actionListener);     //Trata a ação sobre o ícone
        exitItem.addActionListener(exitListener);       //Trata a opção “Sair”
        defaultItem.addActionListener(abrirListener);   //Trata a opção “Abrir”
        sobreItem.addActionListener(sobreListener);     //Trata a opção “Sobre”
        // Adding the icon comes last, so it appears only after all its listeners are attached;
        // this throws AWTException if the desktop has no tray.
        tray.add(trayIcon);
    }
}
